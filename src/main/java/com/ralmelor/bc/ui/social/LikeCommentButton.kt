/*
 * Same heart control as the status like button, but driven by a Comment, whose isLikedByYou() and
 * getNumberOfLikes() decide the icon and the label. Call update() with the current comment after
 * each change. onTap() plays haptic and scale feedback only, and the caller must apply the like
 * itself and call update() again.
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
import com.ralmelor.bc.ui.BCActivity

class LikeCommentButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val icon: ImageView
    private val title: TextView
    private val likeButton: LinearLayout

    private var comment: Comment? = null

    init {
        // Inflating first gives the lookups below views to find inside this layout.
        inflate(context, R.layout.likecommentbutton, this)
        icon = findViewById(R.id.like_icon)
        title = findViewById(R.id.like_title)
        likeButton = findViewById(R.id.like_button_layout)
        build()
    }

    private fun build() {
        // The label starts hidden, so a comment with no likes never shows a count.
        title.visibility = View.GONE
    }

    fun update(comment: Comment) {
        this.comment = comment
        val liked = comment.isLikedByYou()
        icon.setImageResource(if (liked) R.drawable.heart_fill else R.drawable.heart)

        if (!liked) {
            // An unliked heart is drawn as a tinted outline; a liked one clears the tint so the
            // filled drawable shows its own colours.
            icon.setColorFilter(BCActivity.getThemeColor(context, 38))
        } else {
            icon.clearColorFilter()
        }

        val totalLikes = comment.getNumberOfLikes()
        // A count above zero is shown as plain digits, for example 12 shows "12", and anything
        // else hides the label.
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
        // Two chained 100 ms animations: first down to 0.8 scale, then back to 1.0 once the first
        // ends.
        icon.animate().scaleX(0.8f).scaleY(0.8f).setDuration(100).withEndAction {
            icon.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
        }.start()
    }

    private fun triggerHapticFeedback() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Devices without a vibrator skip feedback silently.
        if (vibrator.hasVibrator()) {
            // The branch picks the VibrationEffect API where available, and both paths vibrate for
            // 50 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(50)
            }
        }
    }
}
