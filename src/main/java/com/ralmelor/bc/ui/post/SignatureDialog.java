/*
 * Shows a full-screen dialog where the user draws a signature on a SignatureView, optionally over
 * an existing bitmap and a background drawable. The result is handed to a SignatureDialogListener.
 * show reads the public fields drawColor and bgndImageDrawable, so they must be set before calling
 * it. show also creates the Dialog and the view, so dismiss, close and getSignature need it to
 * have run first. OK reports the drawing, while Cancel and a system cancel both report a
 * cancellation.
 */
package com.ralmelor.bc.ui.post;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.ui.SignatureView;
import com.ralmelor.widgets.SignatureDialogListener;

public class SignatureDialog implements View.OnClickListener {
	public int drawColor = Color.BLACK;			
	SignatureView signatureView;
	Bitmap image;
	Context owner;
	public boolean isBodyMapDialog;
	Dialog dialog;
	RelativeLayout dialogView;
	public SignatureDialogListener listener;
	int titleId = R.string.Signature;
	/**
	 * Drawable resource id for a background image; 0 means none is set.
	 */
	public int bgndImageDrawable;
	
	public SignatureDialog(Context ow, Bitmap img, SignatureDialogListener lis) {
		owner = ow;
		image = img;
		listener = lis;
	}

	public void show() {
		LayoutInflater inflater = (LayoutInflater)owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = (RelativeLayout)inflater.inflate(R.layout.dialog_signature, null);
		signatureView = (SignatureView) dialogView.findViewById(R.id.SignatureView);
		
		// An existing image becomes the view's background and marks it as painting. OK then passes
		// getSignature's bitmap rather than null even before any new stroke.
		if (image != null) {
			BitmapDrawable bm = new BitmapDrawable(signatureView.getResources(), image);
			signatureView.setBackgroundDrawable(bm);
			signatureView.setPainting(true);
		}
		else {
			signatureView.setPainting(false);
		}
		signatureView.setDrawColor(drawColor);
		if (bgndImageDrawable != 0)
			signatureView.bgndImage = owner.getDrawable(bgndImageDrawable);
		
		dialogView.findViewById(R.id.layoutTitle).setBackgroundColor(BCPreferences.getPopupTitleBackgroundColor());
		Button okButton = (Button)dialogView.findViewById(R.id.OkButton);
		okButton.getBackground().setColorFilter(BCPreferences.getColorButtonTextForKid(null), PorterDuff.Mode.SRC_ATOP);
		
		// The theme has no system title; the header is the layoutTitle view tinted above.
		dialog = new Dialog(owner, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		dialogView.findViewById(R.id.OkButton).setOnClickListener(this);
		dialogView.findViewById(R.id.CancelButton).setOnClickListener(this);
		dialogView.findViewById(R.id.dialogClear).setOnClickListener(this);
		((TextView)dialogView.findViewById(R.id.dialogTitle)).setText(titleId);
		
		// A cancel such as the back key bypasses the buttons, so the listener is told here
		// instead.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				listener.onSignatureCancel();
			}
		});
		dialog.show();
	}

	/**
	 * Closes without notifying the listener, unlike close.
	 */
	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * Dismisses first, then reports. With save, it passes the bitmap, or null when nothing was
	 * painted; without save, it reports a cancellation.
	 */
	public void close(boolean save) {
		dialog.dismiss();
		if (save) {
			// return the signature image
			listener.onSignatureClose(signatureView.isPainting() ? signatureView.getSignature() : null);
		}
		else
			listener.onSignatureCancel();
	}
	
	public Bitmap getSignature() {
		return(signatureView.isPainting() ? signatureView.getSignature() : null);
	}

	@Override
	public void onClick(View b) {
		switch(b.getId()) {
		case R.id.OkButton: {
			close(true);
			break;
		}

		case R.id.CancelButton: {
			close(false);
			break;
		}

		// Clearing also replaces any starting image background with plain white.
		case R.id.dialogClear: {
			signatureView.clearSignature();
			signatureView.setBackgroundColor(Color.WHITE);
			break;
		}

		default: break;
		}
	}
}
