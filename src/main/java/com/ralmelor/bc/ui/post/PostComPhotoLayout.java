/*
 * Screen for a photo post. On a new post it opens the image picker right after setting up the
 * grid; if the picker fails with a VerifyError, it logs it and closes the screen once the alert is
 * dismissed. Saving requires at least one photo, uses a default caption when the text is empty,
 * and goes through the shared doSaveComStatus path.
 */
package com.ralmelor.bc.ui.post;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCImagePicker;
import com.ralmelor.bc.utils.BCUtils;

import java.util.logging.Level;

public class PostComPhotoLayout extends PostComGenericLayout {

	@Override
    public void onCreate(Bundle savedInstanceState) {
		category = BCStatus.SCSTATUS_PHOTO;
		canSaveInFuture = true;
		addToPortfolio = false;
		isTabletFullScreen = true;
		super.onCreate(savedInstanceState);
		
		// Empty slots for the grid. Both getStatusParam and the save skip null entries.
		for (int i = 0; i < NB_MAX_PHOTOS; i++) {
			listPhotos.add(null);
		}
		initGridView();
		
		if (statusToEdit == null) {
			try {
				synchronized (PostComPhotoLayout.this) {
					BCImagePicker.getImage(PostComPhotoLayout.this, true, false, false, true, true, true);
				}
				return;
			} catch (VerifyError ex) {
				BCUtils.log(Level.SEVERE, "java.lang.VerifyError", ex);
				BCUtils.showAlert(PostComPhotoLayout.this, BCUtils.getLabel(R.string.imagePickerNotSupported), BCUtils.getLabel(R.string.ErrorTitle), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			}
		} 
	}
	
	@Override
	public void redrawTintedView() {
		super.redrawTintedView();
		text.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
	}
	
	/**
	 * Returns "1" as soon as any slot is non-null. Returns null when the list is missing, empty,
	 * or all null.
	 */
	@Override
    public String getStatusParam() {
		if(listPhotos != null && !listPhotos.isEmpty()) {
			for(Object photo : listPhotos) {
				if(photo != null) {
					return "1";
				}
			}
		}
		return null;
	}
    
    @Override
	public boolean doSave() {
    	if (!hasPhoto()) {
			BCUtils.showAlert(this, BCUtils.getLabel(R.string.errorPhotoCount));
			return false;
    	}
		return doSaveComStatus();
	}
    
    /**
     * An empty caption is replaced by the Photo label, so the status always has text.
     */
    @Override
    public BCStatus getStatusForSave(BCKid kid) {
    	String text = this.text.getText().toString();
    	if (text.length() == 0) {
    		text = BCUtils.getLabel(R.string.Photo);
    	}
    	return internalGetStatusForSave(kid, text);
    }
    
	@Override
	protected boolean checkBeforeSend() {
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.postcomphotolayout;
	}
}
