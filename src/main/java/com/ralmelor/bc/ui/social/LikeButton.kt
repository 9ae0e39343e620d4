/*
 * Shows the like state of a BCStatus as a heart icon with an optional like count. update() must be
 * called whenever the status changes, because it redraws the icon, tint and count from that
 * status. onTap() only gives feedback: a short vibration and a shrink-and-restore animation. It
 * never changes the like state, so the caller must update the status and then call update() again.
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
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCStatus
import com.ralmelor.bc.ui.BCActivity

class LikeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val icon: ImageView
    private val title: TextView
    private val likeButton: LinearLayout

    private var status: BCStatus? = null

    init {
        // The layout must be inflated before the findViewById lookups, otherwise they return null
        // and the non-null fields cannot be assigned.
        inflate(context, R.layout.likebutton, this)
        icon = findViewById(R.id.like_icon)
        title = findViewById(R.id.like_title)
        likeButton = findViewById(R.id.like_button_layout)
        build()
    }

    private fun build() {
        // The count stays hidden until update() reports a positive number of likes.
        title.visibility = View.GONE
    }

    fun update(status: BCStatus) {
        this.status = status
        val liked = status.isStatusLikedByYou
        icon.setImageResource(if (liked) R.drawable.heart_fill else R.drawable.heart)

        if (!liked) {
            // Only the outline heart is tinted with the theme colour; the filled heart keeps the
            // colours of its drawable.
            icon.setColorFilter(BCActivity.getThemeColor(context, 38))
        } else {
            icon.clearColorFilter()
        }

        val totalLikes = status.numberOfLikes
        // Zero or a negative count hides the label; 3 likes shows "3".
        if (totalLikes > 0) {
            title.visibility = View.VISIBLE
            title.text = "$totalLikes"
        } else {
            title.visibility = View.GONE
        }
    }

    fun onTap() {
        triggerHapticFeedback()
        animateIcon()
    }

    private fun animateIcon() {
        // The icon shrinks to 80% over 100 ms, then grows back over another 100 ms, 200 ms in
        // total; the second step starts only in the end action, so the two never overlap.
        icon.animate().scaleX(0.8f).scaleY(0.8f).setDuration(100).withEndAction {
            icon.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
        }.start()
    }

    private fun triggerHapticFeedback() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            // API 26 and later use VibrationEffect, and older versions use the millisecond
            // overload; both vibrate for 50 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(50)
            }
        }
    }
}
