/*
 * Posts a free-text message with optional photos, with the flag for future-dated saving turned on.
 * Saving is refused with an alert while the text is empty. When refine is enabled, a button passes
 * the text field to refineNotes.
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

public class PostMessageLayout extends PostGenericLayout2 {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        category = BCStatus.SCSTATUS_MESSAGE;
        canSaveInFuture = true;

        super.onCreate(savedInstanceState);

        // One null slot is added per possible photo before initGridView builds the grid.
        for (int i=0;i<NB_MAX_PHOTOS;i++) {
            listPhotos.add(null);
        }

        this.initGridView();
    }

    @Override
    public void redrawTintedView() {
        super.redrawTintedView();
        // The message field's background takes the current tint colour.
        text.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void initControls() {
        super.initControls();

        // The refine button appears only when refine is enabled and the layout contains the refine
        // block.
        if (withRefine) {
            RelativeLayout mRefineMessageLayout = (RelativeLayout) findViewById(R.id.refineMessageLayout);
            if (mRefineMessageLayout != null) {
                mRefineMessageLayout.setVisibility(View.VISIBLE);
                MaterialButton mRefinemessageButton = (MaterialButton) findViewById(R.id.refineMessageButton);

                mRefinemessageButton.setIconTint(ColorStateList.valueOf(getTintColor()));
                mRefinemessageButton.setTextColor(getTintColor());

                if (mRefinemessageButton != null) {
                    mRefinemessageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refineNotes(text);
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onClick(View sender) {
        if (sender.getId() == R.id.ButtonSave) {
            // An empty message stops here with an alert, so super.onClick never gets to save it.
            if (text.getText().length() == 0) {
                BCUtils.showAlert(this, R.string.errorEmptyText);
                return;
            }
        }

        super.onClick(sender);
    }

    @Override
    public boolean doSave() {
        // Saving also stores any attached photos.
        return super.doSaveWithPhotos();
    }


    @Override
    public int getLayoutId() {
        return R.layout.postmessagelayout;
    }

}
