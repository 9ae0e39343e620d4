/*
 * Shows a comment icon with the post's comment count next to it. The constructor inflates the
 * layout and hides the count. update() sets and tints the icon, then shows the count only when it
 * is above zero. onTap() plays a short press animation on the icon.
 */
package com.ralmelor.bc.ui.social

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCStatus
import com.ralmelor.bc.ui.BCActivity

/**
 * Comment icon button with comment count display.
 */
class CommentButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val commentButton: LinearLayout
    private val icon: ImageView
    private val title: TextView
    private var status: BCStatus? = null

    init {
        // The layout must be inflated before the findViewById calls below, or they find no views
        // and the non-null fields cannot be set.
        inflate(context, R.layout.commentbutton, this)
        icon = findViewById<ImageView>(R.id.comment_icon)
        title = findViewById<TextView>(R.id.comment_title)
        commentButton = findViewById<LinearLayout>(R.id.comment_button_layout)
        build()
    }

    private fun build() {
        title.visibility = View.GONE
    }

    /** Update with a post (status). */
    fun update(status: BCStatus) {
        this.status = status
        icon.setImageResource(R.drawable.bubble_left)

        icon.setColorFilter(BCActivity.getThemeColor(context, 38))

        val numberOfComments = status.getNumberOfComments()
        // A count of zero or less hides the label rather than showing "0"; for example, 3 comments
        // show "3", while 0 leaves the label GONE.
        if( numberOfComments > 0)
        {
            title.visibility = View.VISIBLE
            title.text = numberOfComments.toString()
        }
        else
            title.visibility = View.GONE
    }

    /** Trigger icon scale-down/scale-up animation. */
    fun onTap() {
        animateIcon()
    }

    /** Animate icon: briefly shrink to 0.8x then grow back to 1.0x. */
    private fun animateIcon() {
        val button = this
        icon.animate()
            .scaleX(0.8f)
            .scaleY(0.8f)
            .setDuration(100)
            .withEndAction {
                // Runs once the 100 ms shrink has finished, so the press lasts about 200 ms and
                // the icon returns to full size.
                button.icon.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(100)
                    .start()
            }
            .start()
    }
}
