/*
 * Shows one AI tone suggestion as a page. The factory packs a tone's type, text and key into the
 * fragment arguments, onCreateView reads them back to fill the title and body, and the use button
 * hands the text and key to a listener set from outside. The listener is held only in a field, so
 * the host must set it again whenever the fragment is recreated.
 */
package com.ralmelor.bc.ui.ai;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralmelor.bc.R;
import com.ralmelor.bc.business.ai.model.AiToneModel;

public class ToneFragment extends Fragment {
    private static final String ARG_TEXT = "arg_text";
    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_KEY = "arg_key";

    private OnToneSelectedListener listener;

    public interface OnToneSelectedListener {
        void onToneSelected(String toneText, String toneKey);
    }

    public void setOnToneSelectedListener(OnToneSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The values go into arguments rather than fields so that they survive when the system
     * recreates the fragment.
     */
    public static ToneFragment newInstance(AiToneModel item) {
        ToneFragment fragment = new ToneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, item.getType());
        args.putString(ARG_TEXT, item.getText());
        args.putString(ARG_KEY, item.getKey());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tone, container, false);
        TextView toneTypeText = view.findViewById(R.id.toneTypeText);
        TextView toneContentText = view.findViewById(R.id.toneContentText);

        final Bundle args = getArguments();
        if (args != null) {
            toneTypeText.setText(getType(args.getString(ARG_KEY), args.getString(ARG_TYPE)));
            toneContentText.setText(args.getString(ARG_TEXT));
        }

        Button buttonUseTone = view.findViewById(R.id.buttonUseTone);
        buttonUseTone.setOnClickListener(row -> {
            // A click does nothing while no listener is attached or no arguments were supplied.
            if (listener != null && args != null) {
                listener.onToneSelected(args.getString(ARG_TEXT), args.getString(ARG_KEY));
            }
        });

        return view;
    }

    /**
     * Prefixes the type with an emoji chosen by key, so key "WARM" with type "Warm" gives "🧸
     * Warm", and any other key gets the default prefix. The key must not be null, as a switch on a
     * String requires.
     */
    public String getType(String key, String type) {
        switch (key) {
            case "PROFESSIONAL":
                return "✍️ " + type;
            case "FRIENDLY":
                return "🪄 " + type;
            case "REFLECTIVE":
                return "🧠 " + type;
            case "WARM":
                return "🧸 " + type;

            default:
                return "\uD83D\uDCAC " + type;
        }
    }
}
