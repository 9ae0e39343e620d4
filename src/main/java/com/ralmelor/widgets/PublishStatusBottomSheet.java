/*
 * Builds a bottom sheet for one status with two actions. Each button closes the sheet before
 * running its callback, so the sheet is already closing when the edit or publish code runs.
 */
package com.ralmelor.widgets;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.databinding.BottomSheetActionPublishBinding;

/**
 * Offers, for an entry held back from parents, to edit it or to publish it now
 * (R.layout.bottom_sheet_action_publish).
 */
public class PublishStatusBottomSheet extends BottomSheetDialog {

    public PublishStatusBottomSheet(Context context, BCStatus status, final Runnable onEdit, final Runnable onPublish) {
        super(context);
        BottomSheetActionPublishBinding binding = BottomSheetActionPublishBinding.inflate(LayoutInflater.from(getContext()));
        String text = status.text();
        // A null or empty status text leaves the layout's own title in place.
        if (text != null && text.length() > 0) {
            binding.titleTextView.setText(text);
        }
        binding.editButton.setOnClickListener(v -> {
            dismiss();
            onEdit.run();
        });
        binding.sendNowButton.setOnClickListener(v -> {
            dismiss();
            onPublish.run();
        });
        setContentView(binding.getRoot());
    }
}
