package com.ralmelor.bc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;

import com.ralmelor.bc.R;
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
		// The rooms footer, as on the other room screens, for DC users eligible to the admin home.
		if (BCPreferences.isDailyConnect() && BCUser.getActiveUser() != null && BCUser.getActiveUser().isEligibleToChildcareAdministrationHomePage()) {
			ComposeView footer = new ComposeView(this);
			layout.addView(footer);
			FooterKt.summaryFooter(footer, this);
		}

		// The in/out/all filter of the kid drawer, which the base screen sets up on start; the summary shows no kid list.
		RadioGroup radios = new RadioGroup(this);
		radios.setId(R.id.radioGroup);
		for (int id : new int[] {R.id.inRadio, R.id.outRadio, R.id.allRadio}) { RadioButton b = new RadioButton(this); b.setId(id); radios.addView(b); }
		radios.setVisibility(View.GONE);
		layout.addView(radios);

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
