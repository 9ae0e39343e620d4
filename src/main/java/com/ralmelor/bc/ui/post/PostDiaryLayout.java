/*
 * Screen for writing a diary entry on top of PostGenericLayout2. onCreate sets the category and
 * the future-save and portfolio flags, runs the base creation, then fills the photo list with
 * NB_MAX_PHOTOS empty slots and builds the photo grid. Saving needs a non-empty title and then
 * goes through the photo-aware save. The status parameter only records whether at least one photo
 * slot is filled.
 */
package com.ralmelor.bc.ui.post;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.utils.BCUtils;

public class PostDiaryLayout extends PostGenericLayout2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These fields are assigned before super.onCreate, so any use of them during the base
		// creation sees these values.
		this.category = BCStatus.SCSTATUS_DIARY;
		
		canSaveInFuture = true;
		addToPortfolio = BCPreferences.canViewPortfolioButton();
		
		super.onCreate(savedInstanceState);
		
		// Every slot starts as null, and getStatusParam treats a null slot as no photo, so this
		// padding alone never marks the entry as having photos.
		for (int i=0; i<NB_MAX_PHOTOS; i++) {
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
	public int getLayoutId() {
		return R.layout.postdiarylayout;
	}
	
	@Override
	public String getStatusParam() {
		// Returns "1" at the first non-null slot. A null list, an empty list or all-null slots
		// give null; for example [null, photo, null] gives "1".
		if (listPhotos != null && ! listPhotos.isEmpty()) {
			for (Object li : listPhotos) {
				if (li != null) {
					return "1";
				}
			}
		}
		return null;
	}
	
	@Override
	public boolean doSave() {
		// An empty title shows an alert, and false reports that nothing was saved.
		if (text.getText().length() == 0) {
			BCUtils.showAlert(this, BCUtils.getLabel(R.string.error_title));
			return false;
		}
		
		return doSaveWithPhotos();
	}

	@Override
	public void doEmail() {
		final Intent emailIntent = new Intent();
		
		BCKid kid = getKid();
		if (kid != null) {
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					kid.getEmailListOfCaregiversExceptMe(BCUser.getActiveUser()));
		}
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				text.getText().toString());
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, notes.getText()
				.toString());
		emailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("text/plain");
		
		if (getImagesToShare() != null) {
			BCUtils.addImagesToEmail(this, getImagesToShare(), emailIntent, 100);
		}

		startActivity(Intent.createChooser(emailIntent,
				BCUtils.getLabel(R.string.pleaseWait)));
	}
	
	@Override
	public void share() {
		BCUtils.shareMultiple(this, getPhotoStatusToShare());
	}
}
