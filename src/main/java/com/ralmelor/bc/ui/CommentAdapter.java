package com.ralmelor.bc.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralmelor.bc.ui.social.Comment;
import com.ralmelor.bc.ui.social.CommentActivity;
import com.ralmelor.bc.ui.social.CommentCell;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of an entry, one CommentCell a row, in the order given (each root comment followed
 * by its replies), so a row's position is the comment's index in the list. A comment still waiting
 * for approval shows without the like, reply and more actions.
 */
public class CommentAdapter extends BaseAdapter {

	private final Context context;
	private final CommentActivity commentActivity;
	private List<Comment> comments;

	public CommentAdapter(Context context, CommentActivity commentActivity, List<Comment> comments) {
		this.context = context;
		this.commentActivity = commentActivity;
		this.comments = comments == null ? new ArrayList<>() : comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments == null ? new ArrayList<>() : comments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Comment getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentCell cell = new CommentCell(context, commentActivity);
		Comment comment = getItem(position);
		cell.setComment(comment, !comment.getNa());
		return cell;
	}
}
