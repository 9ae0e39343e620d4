/*
 * Feeds a grid of photo cells for a post, drawing on one of three sources. These are the status's
 * JSON photos array, the status's single photo, or a local list set through setListPhotos.
 * getCount and getView choose the source with closely matching checks. A trailing extra cell acts
 * as the add button while photos can still be added, and the count is capped at
 * PostGenericLayout2.NB_MAX_PHOTOS. Every cell is a new PostPhotosGridViewCell tied to the owning
 * layout, which receives its taps.
 */
package com.ralmelor.bc.ui.post.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.post.PostGenericLayout2;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostPhotosGridViewAdapter extends BaseAdapter {
	
	private PostGenericLayout2 contextActivity;
	private List<Object> listPhotos;
	private boolean editPhotos;
	private BCStatus status;
	
	public PostPhotosGridViewAdapter(PostGenericLayout2 contextActivity, BCStatus status, boolean editPhoto){
		this.contextActivity = contextActivity;
		this.status = status;
		
		listPhotos = new ArrayList<Object>();
		this.editPhotos = editPhoto;
	}
	
	@Override
	public int getCount() {
		// The default of one cell covers a status that has a photo but an empty photos array.
		int count = 1;
		
		if(status != null){
			if( status.photos !=null && status.photos.length() > 0){
				// Edit mode adds one extra cell for adding photos. For example, 3 photos give 4
				// cells, unless the cap below applies.
				count = status.photos.length();
				if(editPhotos == true){
					count++;
				}
			}else if(!status.hasPhoto()){
				// A full local list gets no add cell. A shorter one gets exactly one add cell
				// after its photos.
				if(listPhotos.size() == PostGenericLayout2.NB_MAX_PHOTOS)
					count = PostGenericLayout2.NB_MAX_PHOTOS;
				else
					count = listPhotos.size()+1;//+1 for add button
			}
		}else{
			if(listPhotos.size() == PostGenericLayout2.NB_MAX_PHOTOS)
				count = PostGenericLayout2.NB_MAX_PHOTOS;
			else
				count = listPhotos.size()+1;//+1 for add button
		}
		// This final cap keeps the grid at NB_MAX_PHOTOS even when the photos array plus the edit
		// cell would exceed it.
		if(count > PostGenericLayout2.NB_MAX_PHOTOS) count = PostGenericLayout2.NB_MAX_PHOTOS;
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View cellLayout, ViewGroup arg2) {
		
		// Without a status, cells come from the local list. Positions past its end get a null
		// object, which the cell draws as an empty add slot.
		if(status == null){
			Object o = null;
			if(position < listPhotos.size()){
				o = listPhotos.get(position);
			}
			return new PostPhotosGridViewCell(contextActivity, position, o, 0);
		}else{
			
			if(status.photos !=null && status.photos.length() > 0){
				if(position < status.photos.length()){
					try{
						JSONObject photoObj = status.photos.getJSONObject(position);
						// Each array entry holds the photo index under "i" and an optional "ts".
						// Both go to photoGetImageUrl to build the image address, and a missing
						// "ts" is passed as 0.
						int photoIndex = photoObj.getInt("i");
						long ts =0;
						if(photoObj.has("ts")){
							ts =photoObj.getLong("ts");
						}
						String urlImage = status.photoGetImageUrl(false, photoIndex, ts);
						return new PostPhotosGridViewCell(contextActivity, position, urlImage, editPhotos, status.na, photoIndex);
					}catch(Exception e){
						BCUtils.log(Level.SEVERE, "error while parsing photo in status", e);
						return new PostPhotosGridViewCell(contextActivity, position,0);
					}
				}else{
					// Positions past the photos array are the trailing add cell.
					return new PostPhotosGridViewCell(contextActivity, position,0);
				}
				
			}else if(status.photoId >0 && status.hasPhoto()){
				String urlImage = status.photoGetImageUrl(false, -1, 0);
				// The single photo is requested with index -1 and ts 0, and the cell gets 0 as its
				// internal index.
				return new PostPhotosGridViewCell(contextActivity, position, urlImage, editPhotos, 0, 0);
			}else{
				Object o = null;
				if(position < listPhotos.size()){
					o = listPhotos.get(position);
				}
				return new PostPhotosGridViewCell(contextActivity, position, o, 0);
			}
		}
	}
	
	/**
	 * Copies the given list and leaves out nulls, so positions in getView line up with the
	 * non-null items only.
	 */
	public void setListPhotos(List<Object> _listPhotos) {
		listPhotos = new ArrayList<Object>();
		for(Object o: _listPhotos){
			if(o!= null){
				listPhotos.add(o);
			}
		}
	}
	public boolean isEditPhotos() {
		return editPhotos;
	}
	public void setEditPhotos(boolean editPhotos) {
		this.editPhotos = editPhotos;
	}
	
	public BCStatus getStatus() {
		return status;
	}

	public void setStatus(BCStatus status) {
		this.status = status;
	}

}
