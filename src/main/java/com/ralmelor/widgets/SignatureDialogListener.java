package com.ralmelor.widgets;

import android.graphics.Bitmap;

/**
 * Answers of the signature and body-map dialogs.
 */
public interface SignatureDialogListener {
    /** The drawing, or null when nothing was drawn. */
    void onSignatureClose(Bitmap bitmap);

    void onSignatureCancel();
}
