/*
 * Supplies the photo cells for a diary post grid, using either the photos already attached to an
 * existing status (loaded by URL) or bitmaps picked locally and handed in through setListPhotos.
 * getCount and getView check the same sources in the same order: no status, then the status photo
 * list, then a single status photo, then the local bitmaps. Because of the final cap in getCount,
 * the grid only ever asks for position 0.
 */
package com.ralmelor.bc.ui.post.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.post.PostDiaryLayout;

import java.util.ArrayList;
import java.util.List;

public class DiaryPhotosGridViewAdapter extends BaseAdapter
{
	private PostDiaryLayout contextActivity;
        /**
         * Local bitmaps with no nulls; it starts empty and setListPhotos replaces it as a whole.
         */
        private List<Bitmap> listPhotos;
	private BCStatus status;

	public DiaryPhotosGridViewAdapter(PostDiaryLayout context, BCStatus status)
	{
            this.contextActivity = context;
            this.status = status;
                listPhotos = new ArrayList<Bitmap>();
	}

	/**
	 * Every branch gives at least 1, because an empty local list gives 0 + 1, so after the cap the
	 * result is always 1. For example, two local bitmaps give 3, which is capped to 1.
	 */
	public int getCount()
	{
            int count = 0;
            if (this.status != null)
            {
                if (this.status.photos != null && this.status.photos.length() > 0)
                    count = this.status.photos.length();
                else if (this.status.hasPhoto())
                    count = 1;
                else
                    if(listPhotos.size() == 1){
                        count = 1;
                    }else{
                    count = listPhotos.size() + 1;
                    }
            }
            else
            {
                if(listPhotos.size() == 1){
                    count = 1;
                }else{
                    count = listPhotos.size() + 1;
                }
            }
                // only a single cell is ever shown
                if(count > 1) count = 1;
            return count;
	}

	/**
	 * Items are not looked up by position or id; each cell is built directly in getView.
	 */
	public Object getItem(int position)
	{
            return null;
	}

	public long getItemId(int position)
	{
            return 0;
	}

	/**
	 * Builds a new cell on each call and ignores convertView. A position past the end of the local
	 * list gives a null bitmap, so that cell shows the empty placeholder.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
            if (this.status == null)
            {
                Bitmap bitmap = null;
                if(position < listPhotos.size()){
                    bitmap = listPhotos.get(position);
                }
                return new DiaryPhotosGridViewCell(this.contextActivity,position,bitmap);
            }
            if (this.status.photos != null && this.status.photos.length() > 0)
            {
                String photoUrl = this.status.photoGetImageUrl(false,position);
                return new DiaryPhotosGridViewCell(this.contextActivity,position, photoUrl);
            }

            // Unlike getCount, this branch also needs a positive photoId; otherwise it falls
            // through to the local bitmaps.
            if (this.status.photoId > 0 && this.status.hasPhoto())
            {
                // Passes -1 instead of the position, which is the only difference from the
                // photo-list branch above.
                String photoUrl = this.status.photoGetImageUrl(false,-1);
                return new DiaryPhotosGridViewCell(this.contextActivity,position, photoUrl);
            }

            Bitmap bitmap = null;
            if(position < listPhotos.size()){
                bitmap = listPhotos.get(position);
            }

            return new DiaryPhotosGridViewCell(this.contextActivity,position,bitmap);
    }
        /**
         * Copies into a new list and drops nulls, so later changes to the caller's list do not
         * reach the adapter; the bitmaps themselves are shared.
         */
        public void setListPhotos(List<Bitmap> listPhotos){
            this.listPhotos = new ArrayList<Bitmap>();
            for(Bitmap bitmap : listPhotos){
                if(bitmap != null){
                this.listPhotos.add(bitmap);
                }
            }
        }
}
