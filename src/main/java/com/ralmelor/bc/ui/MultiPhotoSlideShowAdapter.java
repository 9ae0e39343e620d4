/*
 * Pages a list of photo items through a ViewPager, four per page, laid out as a 2x2 grid of
 * top-left, top-right, bottom-left and bottom-right cards. Each page sorts the shared list by item
 * index and then fills its slots in order from that page's start offset, hiding cards with no
 * item. A slot shows a video thumbnail URL, a placeholder for an unready video, or the status
 * photo URL loaded through GlideUtils. A tap on any filled slot passes its item to the
 * PhotoSlideShowListener. When the whole list holds one or two items, the grid collapses unused
 * rows.
 */
package com.ralmelor.bc.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.PhotoSlideShowListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiPhotoSlideShowAdapter extends PagerAdapter {
    List<PhotoItem> listPhotos;
    List<RelativeLayout> listLayouts = new ArrayList<>();
    /**
     * Photos per page. It sets both the page count and each page's start offset.
     */
    int maxPhotos = 4;
    Context context;
    PhotoSlideShowListener listener;
    MultiPhotoSlideShowAdapter(Context context, List<PhotoItem> listPhotos, PhotoSlideShowListener listener) {
        this.context = context;
        this.listPhotos = listPhotos;
        this.listener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the ViewPager destroy and re-instantiate all pages
        // on notifyDataSetChanged, so setListPhotos takes effect on pages already shown.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Rounds up so that a partial last page still counts. For example, 5 photos give ceil(5/4)
        // = 2 pages, and 0 photos give 0 pages.
        return (int)Math.ceil((double)listPhotos.size() / maxPhotos);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the inflated view itself, because instantiateItem returns the view as
        // the page object.
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // Index of the first photo for this page. Page 1 starts at 4, for example. It is then
        // advanced after each filled slot.
        int startQuadri = maxPhotos * position;
        if (startQuadri < 0) {
            startQuadri = 0;
        }
        ViewGroup view = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.pager_items, container, false);
        ImageView topLeftImage = view.findViewById(R.id.top_left_image);
        ImageView topRightImage = view.findViewById(R.id.top_right_image);
        ImageView bottomLeftImage = view.findViewById(R.id.bottom_left_image);
        ImageView bottomRightImage = view.findViewById(R.id.bottom_right_image);
        ProgressBar top_left_spinner = view.findViewById(R.id.top_left_spinner);
        ProgressBar top_right_spinner = view.findViewById(R.id.top_right_spinner);
        ProgressBar bottom_left_spinner = view.findViewById(R.id.bottom_left_spinner);
        ProgressBar bottom_right_spinner = view.findViewById(R.id.bottom_right_spinner);
        // Sorts the shared list in place on every page build, so the slot to photo mapping follows
        // getIndex order. Callers holding the same list see it reordered.
        Collections.sort(listPhotos, new Comparator<PhotoItem>() {
            @Override
            public int compare(PhotoItem photoItem, PhotoItem t1) {
                return Integer.compare(photoItem.getIndex(), t1.getIndex());
            }
        });
        // Shared across the four slots and reset in every branch, so a slot never inherits the
        // previous slot's URL.
        String imageUrl = null;
        if (startQuadri < listPhotos.size()) {
            PhotoItem photoItem = listPhotos.get(startQuadri);
            // Signatures are fit inside the card instead of using the layout's scale type.
            if (photoItem.isSignature()) {
                topLeftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // A thumbnail URL wins over the ready check. A video without one that is not ready
            // gets a local error or new placeholder and no network load.
            if (photoItem.isVideoThumbnail()) {
                imageUrl = photoItem.getVideoThumbnail();
            } else if (photoItem.isVideo() && !photoItem.isVideoReady()) {
                if (photoItem.isError()) {
                    topLeftImage.setImageResource(R.drawable.video_default_error);
                } else {
                    topLeftImage.setImageResource(R.drawable.video_default_new);
                }
                imageUrl = null;
            } else {
                imageUrl = photoItem.getStatus().photoGetImageUrl(false, photoItem.getIndex(), photoItem.getTs());
            }
            if (imageUrl != null) {
                // Both callbacks only hide this slot's spinner, whether the load fails or
                // succeeds.
                GlideUtils.loadImage(imageUrl, topLeftImage, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        top_left_spinner.setVisibility(View.GONE);
                        // Returning false lets Glide run its normal failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        top_left_spinner.setVisibility(View.GONE);
                        return false;
                    }
                });
            }
            // photoItem is final per slot block, so each card's listener reports its own item.
            topLeftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPhotoClicked(photoItem);
                }
            });
            // Moves to the next photo only when this slot was filled. Once the list runs out, the
            // later slots all hide.
            startQuadri++;
        } else {
            // INVISIBLE rather than GONE keeps the empty card's space, so a partial last page
            // keeps the grid shape.
            view.findViewById(R.id.top_left_card_view).setVisibility(View.INVISIBLE);
        }
        // Same steps as the top-left slot, for the second photo of the page.
        if (startQuadri < listPhotos.size()) {
            PhotoItem photoItem = listPhotos.get(startQuadri);
            if (photoItem.isSignature()) {
                topRightImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            if (photoItem.isVideoThumbnail()) {
                imageUrl = photoItem.getVideoThumbnail();
            } else if (photoItem.isVideo() && !photoItem.isVideoReady()) {
                if (photoItem.isError()) {
                    topRightImage.setImageResource(R.drawable.video_default_error);
                } else {
                    topRightImage.setImageResource(R.drawable.video_default_new);
                }
                imageUrl = null;
            } else {
                imageUrl = photoItem.getStatus().photoGetImageUrl(false, photoItem.getIndex(), photoItem.getTs());
            }
            if (imageUrl != null) {
                GlideUtils.loadImage(imageUrl, topRightImage, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        top_right_spinner.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        top_right_spinner.setVisibility(View.GONE);
                        return false;
                    }
                });
            }
            topRightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPhotoClicked(photoItem);
                }
            });
            startQuadri++;
        } else {
            view.findViewById(R.id.top_right_card_view).setVisibility(View.INVISIBLE);
        }
        // Same steps for the third photo of the page.
        if (startQuadri < listPhotos.size()) {
            PhotoItem photoItem = listPhotos.get(startQuadri);
            if (photoItem.isSignature()) {
                bottomLeftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            if (photoItem.isVideoThumbnail()) {
                imageUrl = photoItem.getVideoThumbnail();
            } else if (photoItem.isVideo() && !photoItem.isVideoReady()) {
                if (photoItem.isError()) {
                    bottomLeftImage.setImageResource(R.drawable.video_default_error);
                } else {
                    bottomLeftImage.setImageResource(R.drawable.video_default_new);
                }
                imageUrl = null;
            } else {
                imageUrl = photoItem.getStatus().photoGetImageUrl(false, photoItem.getIndex(), photoItem.getTs());
            }
            if (imageUrl != null) {
                GlideUtils.loadImage(imageUrl, bottomLeftImage, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        bottom_left_spinner.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        bottom_left_spinner.setVisibility(View.GONE);
                        return false;
                    }
                });
            }
            bottomLeftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPhotoClicked(photoItem);
                }
            });
            startQuadri++;
        } else {
            view.findViewById(R.id.bottom_left_card_view).setVisibility(View.INVISIBLE);
        }
        // Fourth and last slot. startQuadri is not advanced afterwards because nothing reads it
        // again.
        if (startQuadri < listPhotos.size()) {
            PhotoItem photoItem = listPhotos.get(startQuadri);
            if (photoItem.isSignature()) {
                bottomRightImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            if (photoItem.isVideoThumbnail()) {
                imageUrl = photoItem.getVideoThumbnail();
            } else if (photoItem.isVideo() && !photoItem.isVideoReady()) {
                if (photoItem.isError()) {
                    bottomRightImage.setImageResource(R.drawable.video_default_error);
                } else {
                    bottomRightImage.setImageResource(R.drawable.video_default_new);
                }
                imageUrl = null;
            } else {
                imageUrl = photoItem.getStatus().photoGetImageUrl(false, photoItem.getIndex(), photoItem.getTs());
            }
            if (imageUrl != null) {
                GlideUtils.loadImage(imageUrl, bottomRightImage, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        bottom_right_spinner.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        bottom_right_spinner.setVisibility(View.GONE);
                        return false;
                    }
                });
            }
            bottomRightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPhotoClicked(photoItem);
                }
            });
        } else {
            view.findViewById(R.id.bottom_right_card_view).setVisibility(View.INVISIBLE);
        }
        // These checks use the whole list's size, not the page's, so they only change the layout
        // when the adapter has one page.
        if(listPhotos.size() == 1) {
            PhotoItem photoItem = listPhotos.get(0);
            // The context is cast to Activity here, so a single-photo list needs an Activity
            // context.
            if(BCUtils.isTablet((Activity )context)) {
                view.findViewById(R.id.top_right_card_view).setVisibility(View.INVISIBLE);
            } else {
                // On phones the empty top-right card keeps its space for signatures and
                // show-status-on-click items. Otherwise it collapses so the single photo can use
                // the row.
                if (photoItem.isSignature() || photoItem.isShowStatusOnClick()) {
                    view.findViewById(R.id.top_right_card_view).setVisibility(View.INVISIBLE);
                } else {
                    view.findViewById(R.id.top_right_card_view).setVisibility(View.GONE);
                }
            }
            // With one or two photos the bottom row is never needed, so it is removed from the
            // layout.
            view.findViewById(R.id.bottom_linear_layout).setVisibility(View.GONE);
        } else if(listPhotos.size() == 2) {
            view.findViewById(R.id.bottom_linear_layout).setVisibility(View.GONE);
        }
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    public List<PhotoItem> getListPhotos() {
        return listPhotos;
    }

    public void setListPhotos(List<PhotoItem> listPhotos) {
        // Replaces the list read by getCount and instantiateItem. Pages change only after
        // notifyDataSetChanged, which rebuilds them all because of POSITION_NONE.
        this.listPhotos = listPhotos;
    }
}
