/*
 * Holds typed references to the views of the qrcode_pincode layout, so callers reach the camera
 * preview, buttons, pincode text views and password fields without repeated lookups. A caller
 * either inflates the layout through one of the inflate overloads or passes an existing root view
 * to bind. Both paths end in bind, which resolves every required child id in a fixed order and
 * then either builds the instance or throws. The instance keeps the root and twenty-six child
 * views in final fields, so it reflects the tree as it stood when bind ran and holds no other
 * state.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralmelor.bc.R;

/**
 * Instances can only be built through bind, because the constructor is private; that guarantees
 * every field was found in the view tree before any caller sees the object.
 */
public final class QrcodePincodeBinding implements ViewBinding {
    /**
     * The view handed to bind, cast to LinearLayout; getRoot returns this same object for the life
     * of the binding.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SurfaceView cameraPreview;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton clearButton;

    @NonNull
    public final MaterialButton closeButton;

    /**
     * currentPincode is a plain EditText, while password below is a Material TextInputEditText, so
     * text-field features of the Material library apply only to password and its passwordError
     * wrapper.
     */
    @NonNull
    public final EditText currentPincode;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final ImageView lockedImage;

    @NonNull
    public final LinearLayout lockedLayout;

    @NonNull
    public final TextView lockedText;

    @NonNull
    public final MaterialButton logoutButton;

    @NonNull
    public final RelativeLayout mainLayout;

    /**
     * password and passwordError are bound as two separate fields even though they come from the
     * same layout, so code can reach the inner field and the TextInputLayout around it
     * independently.
     */
    @NonNull
    public final TextInputEditText password;

    @NonNull
    public final TextInputLayout passwordError;

    @NonNull
    public final LinearLayout passwordLayout;

    /**
     * The four pincode views are bound one by one as separate fields rather than as an array, so
     * code that treats them as a sequence must list all four itself.
     */
    @NonNull
    public final TextView pincode1;

    @NonNull
    public final TextView pincode2;

    @NonNull
    public final TextView pincode3;

    @NonNull
    public final TextView pincode4;

    @NonNull
    public final LinearLayout pincodeLayout;

    @NonNull
    public final TextView qrcodeDesc;

    @NonNull
    public final LinearLayout qrcodeLayout;

    @NonNull
    public final ImageView qrcodePreview;

    @NonNull
    public final ImageButton switchCameraButton;

    @NonNull
    public final RelativeLayout synchFrameId;

    @NonNull
    public final TextView syncing;

    @NonNull
    public final MaterialButton unlockButton;

    /**
     * Stores each argument unchanged; no checks happen here because bind has already rejected null
     * views before calling it.
     */
    private QrcodePincodeBinding(@NonNull LinearLayout rootView, @NonNull SurfaceView cameraPreview,
            @NonNull MaterialButton cancelButton, @NonNull MaterialButton clearButton,
            @NonNull MaterialButton closeButton, @NonNull EditText currentPincode,
            @NonNull RelativeLayout header, @NonNull ImageView lockedImage,
            @NonNull LinearLayout lockedLayout, @NonNull TextView lockedText,
            @NonNull MaterialButton logoutButton, @NonNull RelativeLayout mainLayout,
            @NonNull TextInputEditText password, @NonNull TextInputLayout passwordError,
            @NonNull LinearLayout passwordLayout, @NonNull TextView pincode1,
            @NonNull TextView pincode2, @NonNull TextView pincode3, @NonNull TextView pincode4,
            @NonNull LinearLayout pincodeLayout, @NonNull TextView qrcodeDesc,
            @NonNull LinearLayout qrcodeLayout, @NonNull ImageView qrcodePreview,
            @NonNull ImageButton switchCameraButton, @NonNull RelativeLayout synchFrameId,
            @NonNull TextView syncing, @NonNull MaterialButton unlockButton) {
        this.rootView = rootView;
        this.cameraPreview = cameraPreview;
        this.cancelButton = cancelButton;
        this.clearButton = clearButton;
        this.closeButton = closeButton;
        this.currentPincode = currentPincode;
        this.header = header;
        this.lockedImage = lockedImage;
        this.lockedLayout = lockedLayout;
        this.lockedText = lockedText;
        this.logoutButton = logoutButton;
        this.mainLayout = mainLayout;
        this.password = password;
        this.passwordError = passwordError;
        this.passwordLayout = passwordLayout;
        this.pincode1 = pincode1;
        this.pincode2 = pincode2;
        this.pincode3 = pincode3;
        this.pincode4 = pincode4;
        this.pincodeLayout = pincodeLayout;
        this.qrcodeDesc = qrcodeDesc;
        this.qrcodeLayout = qrcodeLayout;
        this.qrcodePreview = qrcodePreview;
        this.switchCameraButton = switchCameraButton;
        this.synchFrameId = synchFrameId;
        this.syncing = syncing;
        this.unlockButton = unlockButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root LinearLayout, which is the view a caller adds to a window or parent
        // when it used the one-argument inflate.
        return rootView;
    }

    @NonNull
    public static QrcodePincodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the returned root has no layout
        // parameters from a container until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QrcodePincodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but false lets the inflater build the root's layout parameters from that
        // parent without attaching it yet; attaching is then done explicitly below.
        View root = inflater.inflate(R.layout.qrcode_pincode, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly; with false the parent may be null.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any addView, but the lookups search only below root, so attaching
        // does not change what bind finds.
        return bind(root);
    }

    @NonNull
    public static QrcodePincodeBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so when a lookup fails it names exactly the view
        // that was missing.
        int id;
        // Every failed lookup breaks out of this labeled block to the error path after it;
        // reaching the return inside means all twenty-six views were found.
        missingId: {
            // Lookups run in a fixed order, so if several views are missing only the first in this
            // order is reported; for example, with clearButton and header both absent the error
            // names clearButton.
            id = R.id.cameraPreview;
            // findChildViewById searches the descendants of rootView and returns null when no
            // match exists; a view with this id but another class would fail with a
            // ClassCastException instead of the missing-view error.
            SurfaceView cameraPreview = ViewBindings.findChildViewById(rootView, id);
            if (cameraPreview == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.clearButton;
            MaterialButton clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = R.id.closeButton;
            MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.currentPincode;
            EditText currentPincode = ViewBindings.findChildViewById(rootView, id);
            if (currentPincode == null) {
                break missingId;
            }

            id = R.id.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.lockedImage;
            ImageView lockedImage = ViewBindings.findChildViewById(rootView, id);
            if (lockedImage == null) {
                break missingId;
            }

            id = R.id.lockedLayout;
            LinearLayout lockedLayout = ViewBindings.findChildViewById(rootView, id);
            if (lockedLayout == null) {
                break missingId;
            }

            id = R.id.lockedText;
            TextView lockedText = ViewBindings.findChildViewById(rootView, id);
            if (lockedText == null) {
                break missingId;
            }

            id = R.id.logoutButton;
            MaterialButton logoutButton = ViewBindings.findChildViewById(rootView, id);
            if (logoutButton == null) {
                break missingId;
            }

            id = R.id.mainLayout;
            RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.password;
            TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.passwordError;
            TextInputLayout passwordError = ViewBindings.findChildViewById(rootView, id);
            if (passwordError == null) {
                break missingId;
            }

            id = R.id.passwordLayout;
            LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = R.id.pincode1;
            TextView pincode1 = ViewBindings.findChildViewById(rootView, id);
            if (pincode1 == null) {
                break missingId;
            }

            id = R.id.pincode2;
            TextView pincode2 = ViewBindings.findChildViewById(rootView, id);
            if (pincode2 == null) {
                break missingId;
            }

            id = R.id.pincode3;
            TextView pincode3 = ViewBindings.findChildViewById(rootView, id);
            if (pincode3 == null) {
                break missingId;
            }

            id = R.id.pincode4;
            TextView pincode4 = ViewBindings.findChildViewById(rootView, id);
            if (pincode4 == null) {
                break missingId;
            }

            id = R.id.pincodeLayout;
            LinearLayout pincodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (pincodeLayout == null) {
                break missingId;
            }

            id = R.id.qrcodeDesc;
            TextView qrcodeDesc = ViewBindings.findChildViewById(rootView, id);
            if (qrcodeDesc == null) {
                break missingId;
            }

            id = R.id.qrcodeLayout;
            LinearLayout qrcodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (qrcodeLayout == null) {
                break missingId;
            }

            id = R.id.qrcodePreview;
            ImageView qrcodePreview = ViewBindings.findChildViewById(rootView, id);
            if (qrcodePreview == null) {
                break missingId;
            }

            id = R.id.switchCameraButton;
            ImageButton switchCameraButton = ViewBindings.findChildViewById(rootView, id);
            if (switchCameraButton == null) {
                break missingId;
            }

            id = R.id.synchFrameId;
            RelativeLayout synchFrameId = ViewBindings.findChildViewById(rootView, id);
            if (synchFrameId == null) {
                break missingId;
            }

            id = R.id.syncing;
            TextView syncing = ViewBindings.findChildViewById(rootView, id);
            if (syncing == null) {
                break missingId;
            }

            id = R.id.unlockButton;
            MaterialButton unlockButton = ViewBindings.findChildViewById(rootView, id);
            if (unlockButton == null) {
                break missingId;
            }

            // The cast of rootView to LinearLayout throws a ClassCastException if the bound view
            // is some other type, even when every child was found.
            return new QrcodePincodeBinding((LinearLayout) rootView, cameraPreview, cancelButton,
                    clearButton, closeButton, currentPincode, header, lockedImage, lockedLayout,
                    lockedText, logoutButton, mainLayout, password, passwordError, passwordLayout,
                    pincode1, pincode2, pincode3, pincode4, pincodeLayout, qrcodeDesc, qrcodeLayout,
                    qrcodePreview, switchCameraButton, synchFrameId, syncing, unlockButton);
        }
        // getResourceName turns the numeric id into its full name in the package:type/entry form,
        // so for a missing clearButton the message ends in id/clearButton.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, which keeps the NonNull
        // contract of bind and its callers.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
