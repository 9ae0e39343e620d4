/*
 * Screen for a text message post that may carry photos and videos. It fills listPhotos with
 * NB_MAX_PHOTOS empty slots for the grid, stops saving with an alert when the text is empty, and
 * saves through the shared doSaveComStatus path.
 */
package com.ralmelor.bc.ui.post;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCUtils;

public class PostComMessageLayout extends PostComGenericLayout {

	@Override
    public void onCreate(Bundle savedInstanceState) {
		category = BCStatus.SCSTATUS_MESSAGE;
		canSaveInFuture = true;
		super.onCreate(savedInstanceState);
		// Slots are added after super.onCreate. Null slots are skipped when the save builds its
		// media list.
		for (int i = 0; i < NB_MAX_PHOTOS; i++) {
			listPhotos.add(null);
		}
		initGridView();
	}
	
	@Override
	public void redrawTintedView() {
		super.redrawTintedView();
		text.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
	}
	
    @Override
	public void initControls() {
		super.initControls();

		// The refine button appears only when withRefine is set and the layout has the refine
		// container; a click passes the message field to refineNotes.
		if (withRefine) {
			RelativeLayout refineContainer = findViewById(R.id.refineMessageLayout);
			if (refineContainer != null) {
				refineContainer.setVisibility(View.VISIBLE);
				MaterialButton refineButton = findViewById(R.id.refineMessageButton);
				refineButton.setIconTint(ColorStateList.valueOf(getTintColor()));
				refineButton.setTextColor(getTintColor());
				if(refineButton != null) {
					refineButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							refineNotes(text);
						}
					});
				}
			}
		}
	}

    @Override
    public void onClick(View view) {
    	// Empty text stops the save before the base click handling runs; clicks on any other view
    	// go straight to it.
    	if (view.getId() == R.id.ButtonSave && text.getText().length() == 0) {
    		BCUtils.showAlert(this, R.string.errorEmptyText);
    		return;
    	}
    	super.onClick(view);
    }
    
    @Override
    public boolean doSave() {
        return doSaveComStatus();
    }
	
	@Override
	protected boolean checkBeforeSend() {
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.postcommessagelayout;
	}
	
}
