/*
 * Shows photos grouped into month sections in a sticky-header grid. The map keys are month
 * timestamps used as section headers, and each value list holds that month's PhotoItems. Edit mode
 * and month selection live in the BrowsePhotosActivity, which both header and cell bindings read
 * and update; tapping a header in edit mode toggles the whole month and rebinds that section.
 * Cells are sized square from the display width and load an image or video thumbnail through
 * Glide. A tap opens the slideshow, or in edit mode toggles that photo's selection.
 */
package com.ralmelor.bc.ui.gridview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.BrowsePhotosActivity;
import com.ralmelor.bc.ui.PhotoItem;
import com.ralmelor.bc.ui.photoslideshow.PhotoSlideShowLayout;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoGridViewAdapter extends StickyHeaderGridAdapter {

	public static class PhotoHeaderViewHolder extends HeaderViewHolder {
		TextView headerText;
		ImageView headerImage;

		PhotoHeaderViewHolder(View itemView) {
			super(itemView);
			headerText = itemView.findViewById(R.id.gridHeaderCellText);
			headerImage = itemView.findViewById(R.id.gridHeaderCellImage);
		}
	}

	public static class PhotoItemViewHolder extends ItemViewHolder {
		ImageView itemImage;
		FrameLayout itemSelected;
		ImageView notApproval;
		ProgressBar spinner;

		PhotoItemViewHolder(View itemView) {
			super(itemView);
			itemImage = itemView.findViewById(R.id.gridItemCellImage);
			itemSelected = itemView.findViewById(R.id.gridItemCellSelected);
			notApproval = itemView.findViewById(R.id.gridItemCellNotApproval);
			spinner = itemView.findViewById(R.id.spinner);
		}
	}

	private BrowsePhotosActivity context;
	/**
	 * Month key to the photos of that month; each key must be a numeric timestamp string, because
	 * headers are parsed with Long.valueOf.
	 */
	private Map<String, List<PhotoItem>> items;
	/**
	 * Section order comes from the map's keySet order at construction; keys added to the map later
	 * are not picked up.
	 */
	private List<String> headers;

	public PhotoGridViewAdapter(BrowsePhotosActivity context, Map<String, List<PhotoItem>> items) {
		this.context = context;
		this.items = items;
		headers = new ArrayList<>(items.keySet());
	}

	@Override
	public int getSectionCount() {
		return items.size();
	}

	@Override
	public int getSectionItemCount(int section) {
		// Looks up the section's key through headers, so a section index must be below
		// getSectionCount.
		return items.get(headers.get(section)).size();
	}

	@Override
	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_header, parent, false);
		return new PhotoHeaderViewHolder(view);
	}

	@Override
	public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemViewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_item, parent, false);
		return new PhotoItemViewHolder(view);
	}

	@Override
	public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, final int section) {
		final PhotoHeaderViewHolder holder = (PhotoHeaderViewHolder) viewHolder;
		final String month = headers.get(section);
		// A key that is not a number throws NumberFormatException here.
		holder.headerText.setText(BCDateUtils.formatMonth(BCDateUtils.getDateWithDayTimeStamp(Long.valueOf(month))));
		if (context.isEditMode()) {
			holder.headerImage.setVisibility(View.VISIBLE);
		} else {
			holder.headerImage.setVisibility(View.GONE);
		}
		// A selected month gets the checked drawable; otherwise the empty circle is picked for the
		// night or day theme.
		if (context.isMonthSelected(month)) {
			holder.headerText.setTextColor(BCActivity.getThemeColor(context, 29));
			holder.headerImage.setImageResource(R.drawable.photo_checked_plain);
		} else {
			holder.headerText.setTextColor(BCActivity.getThemeColor(context, 7));
			if (ThemeUtils.getInstance().isNightModeEnabled()) {
				holder.headerImage.setImageResource(R.drawable.circle_gray_night);
			} else {
				holder.headerImage.setImageResource(R.drawable.circle_gray);
			}
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context.isEditMode()) {
					context.selectUnselectAllPhotoForMonth(month);
					// Only this section is rebound, so its cells redraw their selection overlays
					// after the whole month is toggled.
					notifySectionDataSetChanged(section);
				}
			}
		});
	}

	@Override
	public void onBindItemViewHolder(final ItemViewHolder viewHolder, int section, int position) {
		final PhotoItemViewHolder holder = (PhotoItemViewHolder) viewHolder;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		boolean showMorePhoto = context.getResources().getBoolean(R.bool.show_more_photos);
		// Cells are square, a quarter or an eighth of the display width; for example a 1080-pixel
		// display gives 270 or 135 pixels.
		int width = showMorePhoto ? display.getWidth() / 8 : display.getWidth() / 4;

		ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width;
		holder.itemView.setLayoutParams(layoutParams);
		final PhotoItem photoItem = items.get(headers.get(section)).get(position);
		final BCStatus status = photoItem.getStatus();

		String getImgUrl = null;

		// Three cases: a video with a thumbnail loads the thumbnail, a video that is not ready
		// shows a fixed placeholder, and anything else loads the status photo at this item's
		// index.
		if (photoItem.isVideoThumbnail()) {
			getImgUrl = photoItem.getVideoThumbnail();
		} else if (photoItem.isVideo() && !photoItem.isVideoReady()) {
			// Clears any pending Glide load on this recycled view so a late image cannot replace
			// the placeholder.
			Glide.with(holder.itemImage).clear(holder.itemImage);
			if (photoItem.isError()) {
				holder.itemImage.setImageResource(R.drawable.video_default_error);
			} else {
				holder.itemImage.setImageResource(R.drawable.video_default_new);
			}
		} else {
			getImgUrl = status.photoGetImageUrl(true, photoItem.getIndex(), photoItem.getTs());
		}
		if (getImgUrl != null) {
			GlideUtils.loadImage(getImgUrl, holder.itemImage, new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					// Returning false lets Glide continue its normal failure handling, and the
					// spinner stays visible.
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					// The spinner is hidden only after a successful load; returning false still
					// lets Glide place the image.
					if (holder.spinner != null) {
						holder.spinner.setVisibility(View.GONE);
					}
					return false;
				}
			});
		}
		// Rebinding restores the selection overlay from the item, since holders are recycled
		// across photos.
		selectPhoto(holder, photoItem.isSelected());

		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!context.isEditMode()) {
					context.setEditMode(true);
					// A long press outside edit mode turns it on and selects the pressed photo at
					// once.
					photoItem.setSelected(true);
					selectPhoto(holder, photoItem.isSelected());
				}
				return true;
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!context.isEditMode()) {
					Intent photoSlideShowIntent = new Intent(context, PhotoSlideShowLayout.class);
					// The slideshow receives the whole status and this photo's index within it.
					photoSlideShowIntent.putExtra("Status", status);
					photoSlideShowIntent.putExtra("index", photoItem.getIndex());
					context.startActivity(photoSlideShowIntent);
				} else {
					photoItem.setSelected(!photoItem.isSelected());
					selectPhoto(holder, photoItem.isSelected());
				}
			}
		});
		// Any positive na count marks the photo as not approved.
		if (status.na > 0) {
			holder.notApproval.setVisibility(View.VISIBLE);
		} else {
			holder.notApproval.setVisibility(View.GONE);
		}
	}

	private void selectPhoto(PhotoItemViewHolder viewHolder, boolean selected) {
		viewHolder.itemSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
		// Called on every selection change, so the activity can refresh its select-all button from
		// the new selection.
		context.updateSelectAllButton();
	}
}
