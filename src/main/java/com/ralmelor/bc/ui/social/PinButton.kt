/*
 * Shows whether a BCStatus is pinned. A pinned status shows an untinted filled pin to every user.
 * An unpinned status shows a tinted outline pin only to child care admins and hides the icon for
 * everyone else. update() recomputes all of this each time it is called, and onTap() adds only a
 * vibration and a scale animation, leaving the pin state unchanged.
 */
package com.ralmelor.bc.ui.social

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCStatus
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.BCActivity

class PinButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val icon: ImageView
    private val pinButton: LinearLayout

    private var status: BCStatus? = null

    init {
        // Inflation must come before the view lookups that fill the non-null fields.
        inflate(context, R.layout.pinbutton, this)
        icon = findViewById(R.id.pin_icon)
        pinButton = findViewById(R.id.pin_button_layout)
        build()
    }

    private fun build() {
    }

    fun update(status: BCStatus) {
        this.status = status
        val pinned = status.pinned
        icon.setImageResource(if (pinned) R.drawable.pin_fill else R.drawable.pin)
        // Visibility is reset here because an earlier update() may have hidden the icon, and a
        // status that is now pinned must show it again.
        icon.visibility = View.VISIBLE

        if (!pinned) {
            // Only child care admins see the unpinned icon
            if (BCUser.getActiveUser().isAdminChildCare) {
                icon.setColorFilter(BCActivity.getThemeColor(context, 38))
            } else {
                icon.visibility = View.GONE
            }
        } else {
            icon.clearColorFilter()
        }
    }

    fun onTap() {
        triggerHapticFeedback()
        animateIcon()
    }

    private fun animateIcon() {
        // The icon scales to 0.8 over 100 ms and back to 1.0 over 100 ms, with the return step
        // started from the end action.
        icon.animate().scaleX(0.8f).scaleY(0.8f).setDuration(100).withEndAction {
            icon.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
        }.start()
    }

    private fun triggerHapticFeedback() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            // On API 26 and later a one-shot VibrationEffect is used, and older devices use the
            // millisecond overload; both last 50 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(50)
            }
        }
    }
}
