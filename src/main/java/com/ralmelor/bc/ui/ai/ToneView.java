/*
 * A panel that shows AI tone suggestions in a swiping pager, with a wait indicator until the tones
 * arrive and a close button. setToneModels fills the pager, hides the indicator and records which
 * model produced the tones. A tone picked on any page comes back through the adapter to
 * onToneSelected, which adds that model and forwards all three values to the ToneListener.
 */
package com.ralmelor.bc.ui.ai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralmelor.bc.R;
import com.ralmelor.bc.business.ai.model.AiToneModel;

import java.util.List;

public class ToneView extends FrameLayout {
    private String model;
    private ViewPager viewPager;
    private TonePagerAdapter adapter;
    private RelativeLayout waitIndicator;
    private ToneListener toneListener;

    public ToneView(Context context) {
        super(context);
        init(context);
    }

    public ToneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_tone_pager, this, true);

        viewPager = findViewById(R.id.toneViewPager);
        viewPager.setClipChildren(false);
        // Up to three pages on each side are kept alive. Together with unclipped children and a 40
        // pixel margin, this lets the neighbouring pages show beside the current one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(40);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Position 0 is the centred page and ±1 is one full page away. At 0 a page gets
                // scale 1 and alpha 1, at 0.5 it gets scale 0.95 and alpha 0.85, and at 1 it gets
                // scale 0.9 and alpha 0.7.
                float scale = 0.9f + (1 - Math.abs(position)) * 0.1f;
                page.setScaleY(scale);
                float alpha = 0.7f + (1 - Math.abs(position)) * 0.3f;
                page.setAlpha(alpha);
            }
        });

        waitIndicator = findViewById(R.id.waitIndicator);

        ImageButton closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(v -> {
            if (toneListener != null) {
                toneListener.onClose();
            }
        });

        // The adapter needs a FragmentManager, so the view can only be built inside a
        // FragmentActivity and throws otherwise.
        if (context instanceof FragmentActivity) {
            adapter = new TonePagerAdapter(((FragmentActivity) context).getSupportFragmentManager());
        } else {
            throw new RuntimeException("Context must be a FragmentActivity");
        }

        adapter.setOnToneSelectedListener(this::onToneSelected);
        viewPager.setAdapter(adapter);
    }

    public void setToneModels(List<AiToneModel> toneModels, String model) {
        adapter.setToneItems(toneModels);
        waitIndicator.setVisibility(GONE);
        // The model is read at selection time, so a tone picked after a later call is reported
        // with the newer model.
        this.model = model;
    }

    public void setToneListener(ToneListener toneListener) {
        this.toneListener = toneListener;
    }

    public void onToneSelected(String text, String key) {
        if (toneListener != null) {
            toneListener.onToneSelected(text, key, model);
        }
    }
}
