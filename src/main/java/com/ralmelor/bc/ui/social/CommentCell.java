/*
 * A list row that displays one comment: the constructor inflates the layout and binds the views,
 * then setComment stores the comment and whether actions are allowed and calls update to fill the
 * views. update sizes the avatar by whether the comment is a reply, chooses a staff or user photo
 * and name, and shows the relative date, the text and the not-approved marker. When actions are
 * shown, taps on like and reply and taps on more or a long press are forwarded to the owning
 * CommentActivity together with this comment's data.
 */
package com.ralmelor.bc.ui.social;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.widgets.RoundedImageView;

public class CommentCell extends LinearLayout {
    /**
     * Owning screen that receives like, reply and long-press callbacks; set once in the
     * constructor.
     */
    CommentActivity commentActivity;

    // The comment
    private Comment comment;
    /**
     * Default before setComment runs; each setComment call overwrites it.
     */
    private boolean showActions = true;



    // Views
    private RoundedImageView photo;
    private TextView name;
    private TextView date;
    private TextView commentText;
    private LikeCommentButton likeCommentButton;
    private Button replyButton;
    private Button moreButton;
    private ImageView notApprovalImage;

    /*********************************
     * public methods
     *********************************/
    public CommentCell(Context context, CommentActivity comment) {
        super(context);
        this.commentActivity = comment;
        // Views must be bound here, before any setComment, because update dereferences every view
        // field.
        this.init();
    }

    /**
     * Set the BCComment for this cell
     */
    public void setComment(Comment comment,boolean showActions) {
        // Both fields are assigned before update because update reads each of them.
        this.comment = comment;
        this.showActions = showActions;
        this.update();
    }

    /*********************************
     * private methods
     *********************************/
    public void init() {
        // Inflate the layout
        inflate(getContext(), R.layout.comment_cell_layout, this);

        // Load views
        photo = (RoundedImageView) findViewById(R.id.photo);
        name = (TextView) findViewById(R.id.username);
        date = (TextView) findViewById(R.id.date);
        commentText = (TextView) findViewById(R.id.comment);
        likeCommentButton = (LikeCommentButton) findViewById(R.id.likeButton);
        replyButton = (Button) findViewById(R.id.replyButton);
        moreButton = (Button) findViewById(R.id.moreButton);
        notApprovalImage = (ImageView) findViewById(R.id.photoApprovalImage);
    }

    /**
     * Update the cell with the comment
     */
    public void update() {
        // With no comment the views keep whatever they showed before.
        if (comment == null) {
            return;
        }

        String parentId = comment.getParent();
        int margin;
        // A parent id marks a reply: it gets a 30dp avatar with the indent view shown, while a
        // top-level comment gets 40dp with the indent gone; a radius of half the size makes the
        // image round, e.g. 40dp gives a radius of 20dp in pixels.
        if (parentId != null) {
            margin = BCUtils.dpToPixel(30);
            findViewById(R.id.cellMargin).setVisibility(View.VISIBLE);
            photo.setCornerRadius((float) margin / 2);
            photo.getLayoutParams().width = margin;
            photo.getLayoutParams().height = margin;
        } else {
            margin = BCUtils.dpToPixel(40);
            findViewById(R.id.cellMargin).setVisibility(View.GONE);
            photo.setCornerRadius((float) margin / 2);
            photo.getLayoutParams().width = margin;
            photo.getLayoutParams().height = margin;
        }

        // Load the photo
        String photoUrl = BCUser.getPhotoUrl(comment.getBy(), false);
        // Only a positive staff id replaces the author's photo; a null or 0 id keeps the user
        // photo.
        if (comment.getStaff() != null && comment.getStaff() > 0) {
            // Comment posted by a staff
            photoUrl = BCUser.getStaffPhotoUrl(comment.getStaff(), true);
        }

        GlideUtils.loadImage(photoUrl, photo, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Swaps in the no_photo placeholder; returning false still lets Glide run its own
                // failure handling.
                photo.setImageResource(R.drawable.no_photo);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the drawable into the view as usual.
                return false;
            }
        });

        // User name
        String postedBy = BCStatus.getPostedBy(comment.getBy());

        if (comment.getStaff() != null && comment.getStaff() > 0) {
            // Use staff name
            String staffName = BCStatus.getStaffName(comment.getStaff());
            // If the staff name lookup returns null, the author's posted-by name stays.
            if (staffName != null) {
                // Comment posted by a staff
                postedBy = staffName;
            }
        }
        name.setText(postedBy);

        // Date
        date.setText(BCDateUtils.timeAgoSince(comment.getDate()));

        // Comment
        commentText.setText(comment.getText());

        // Actions
        if(showActions) {
            likeCommentButton.setVisibility(VISIBLE);
            replyButton.setVisibility(VISIBLE);
            moreButton.setVisibility(VISIBLE);
            // The like button takes its state from the comment before its listener is attached.
            likeCommentButton.update(comment);
            likeCommentButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onLike();
                }
            });
            replyButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onReply();
                }
            });
            moreButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onMore();
                }
            });

            findViewById(R.id.commentCellLayout).setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press so no ordinary click follows it.
                    commentActivity.onLongPress(comment, CommentCell.this);
                    return true;
                }
            });
        }else{
            // Like collapses completely, while reply and more stay INVISIBLE and so keep their
            // space in the row.
            likeCommentButton.setVisibility(GONE);
            replyButton.setVisibility(INVISIBLE);
            moreButton.setVisibility(INVISIBLE);
        }
        // A true getNa() shows the not-approved marker.
        notApprovalImage.setVisibility(comment.getNa() ? VISIBLE : GONE);
    }

    // User tapped on the like button
    public void onLike() {
        if (comment == null) {
            return;
        }
        // The button updates itself first; the activity then receives the comment id and the liked
        // flag read after the tap.
        likeCommentButton.onTap();
        commentActivity.onLike(comment.getId(), comment.isLikedByYou());
    }

    // User tapped on the reply button
    public void onReply() {
        if (comment == null) {
            return;
        }

        // Threads are one level deep: a reply to a child goes to the child's parent, with the
        // child's id as the last argument; a top-level comment passes its own id as both the
        // thread and the target.
        if (comment.getParent() != null) {
            // Comment is child: comment mentions username on the parent as it's only a level
            commentActivity.onReply(comment.getParent(), comment.getBy(), comment.getId());
        } else {
            commentActivity.onReply(comment.getId(), comment.getBy(), comment.getId());
        }
    }

    // User tapped on the more button
    public void onMore() {
        if (comment == null) {
            return;
        }
        // More opens the same handler as a long press on the row.
        commentActivity.onLongPress(comment, CommentCell.this);
    }

    public Comment getComment(){
        return this.comment;
    }
}
