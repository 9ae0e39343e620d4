/*
 * Bottom sheet that lists who has read a status. newInstance puts the BCStatus into the arguments
 * as a Serializable, and onCreateView restores it. onViewCreated then looks up the views, wires
 * the close button, binds a ReadByAdapter to the status's readBy array and hides the list when
 * that array is null.
 */
package com.ralmelor.bc.ui.status;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;

public class StatusReadActivity extends BottomSheetDialogFragment {

    private Button closeButton;
    private ListView listView;
    private ReadByAdapter adapter;
    private BCStatus status;

    public StatusReadActivity() {

    }

    /**
     * Passing the status through the arguments lets it be restored when the fragment is recreated.
     */
    public static StatusReadActivity newInstance(BCStatus status) {
        StatusReadActivity fragment = new StatusReadActivity();
        Bundle args = new Bundle();
        args.putSerializable("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The status is read here so that it is set before onViewCreated, which uses it right
            // away.
            status = (BCStatus) getArguments().getSerializable("status");
        }
        return inflater.inflate(R.layout.readby_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setViews();
        this.setListener();
        this.initAdapter();
        this.reloadData();
    }

    private void reloadData() {
        if (status.readBy == null) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void initAdapter() {
        // A null readBy gives the adapter zero rows, and reloadData also hides the list in that
        // case.
        adapter = new ReadByAdapter(getContext(), status.readBy);
        listView.setAdapter(adapter);
        this.registerForContextMenu(listView);
    }

    private void setViews() {
        Dialog d = getDialog();

        closeButton = (Button) d.findViewById(R.id.closeButton);
        listView = (ListView) d.findViewById(R.id.readByListView);
    }

    private void setListener() {
        closeButton.setOnClickListener(v -> dismiss());
    }

    public BCStatus getStatus() {
        return status;
    }

    /**
     * When arguments exist, onCreateView overwrites this value with the status stored there.
     */
    public void setStatus(BCStatus status) {
        this.status = status;
    }
}
