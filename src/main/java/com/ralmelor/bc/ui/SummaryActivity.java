package com.ralmelor.bc.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;

import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.databinding.IncChildtopbarBinding;
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen;
import com.ralmelor.bc.ui.screens.roomsmanagement.footer.FooterKt;

/**
 * Day summary of the active kid: under the kid's top bar, the extended summary panel (today, the
 * day before and the average of the last days for each category).
 */
public class SummaryActivity extends ChildMenuAbstractActivity {

	private SummaryPanel summaryPanel;

	@Override
	public ChildcareAdminMenuScreen getScreen() {
		return ChildcareAdminMenuScreen.ROOMS_SUMMARY;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(IncChildtopbarBinding.inflate(getLayoutInflater(), layout, false).getRoot());

		summaryPanel = new SummaryPanel(this, true, false);
		layout.addView(summaryPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// The rooms footer, as on the other room screens, for DailyConnect users eligible to the admin home.
		if (BCPreferences.isDailyConnect() && BCUser.getActiveUser() != null && BCUser.getActiveUser().isEligibleToChildcareAdministrationHomePage()) {
			ComposeView footer = new ComposeView(this);
			layout.addView(footer);
			FooterKt.summaryFooter(footer, this);
		}

		setContentView(layout);
		// The panel then redraws itself every 15 seconds.
		summaryPanel.refresh();
	}

	@Override
	protected void onListChangedInternal() {
		summaryPanel.refresh();
	}

	@Override
	protected void onCustoChanged() {
		redrawNavBar();
	}
}
