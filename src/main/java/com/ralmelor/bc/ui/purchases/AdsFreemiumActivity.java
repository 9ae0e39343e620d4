/*
 * Shows a freemium promotion screen whose close button stays disabled for three seconds. onCreate
 * wires the subscribe button, then sets up the close button, attaches the circular progress
 * drawable as its background and starts the countdown, in that order, because the countdown
 * animates that drawable and rewrites the button's text. When the timer finishes, the button
 * switches to a close icon and becomes enabled. Subscribing opens the premium page and closes this
 * screen.
 */
package com.ralmelor.bc.ui.purchases;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import com.ralmelor.bc.R;
import com.ralmelor.bc.ui.BCActivity;

public class AdsFreemiumActivity extends BCActivity {


    /**
     * Seconds left before the close button can be used; it is shown as the button label and
     * decremented on each timer tick.
     */
    private int countdown = 3;
    private Button closeButton;
    private CircularProgressDrawable circularProgressDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ads_bc_freemium);

        Button all = (Button)findViewById(R.id.allPlanSubscribeButton);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPremiumSubscriptionPage();
                finish();
            }
        });

        closeButton = findViewById(R.id.closeButton);
        setupCloseButton();
        setupBorderAnimation();
        startCountdown();
    }

    private void setupCloseButton() {
        closeButton.setText(String.valueOf(countdown));
        closeButton.setEnabled(false);
        closeButton.setOnClickListener(view -> doClose());
    }

    private void setupBorderAnimation() {
        circularProgressDrawable = new CircularProgressDrawable();
        closeButton.setBackground(circularProgressDrawable);
    }

    private void startCountdown() {
        // The 3000 ms timer and the 3000 ms animator run side by side, so the ring completes about
        // when the button becomes enabled.
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                countdown--;
                closeButton.setText(String.valueOf(countdown));
            }

            public void onFinish() {
                showCloseButton();
            }
        }.start();

        // ObjectAnimator calls setProgress through the "progress" property name and sweeps
        // linearly from 0 to 360 degrees, about 120 degrees per second over 3000 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(circularProgressDrawable, "progress", 0, 360);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private void showCloseButton() {
        closeButton.setText(null);
        closeButton.setPadding(10,10,10,10);
        // Replacing the background removes the progress ring in favour of the close icon.
        closeButton.setBackgroundResource(R.drawable.close_icon_white);
        closeButton.setEnabled(true);
    }

    public void doClose(){
        finish();
    }

    private static class CircularProgressDrawable extends ShapeDrawable {
        private float progress = 0;
        private Paint paint;
        private RectF ovalBounds;

        public CircularProgressDrawable() {
            super(new OvalShape());
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setAntiAlias(true);
            ovalBounds = new RectF();
        }

        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            // Draws only an arc, using its own white stroke paint and not the paint passed in. The
            // arc starts at -90 degrees (the top), sweeps clockwise by progress and is inset 10
            // pixels from each edge.
            int width = getBounds().width();
            int height = getBounds().height();
            ovalBounds.set(10, 10, width - 10, height - 10);
            canvas.drawArc(ovalBounds, -90, progress, false, this.paint);
        }

        public void setProgress(float progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

}
