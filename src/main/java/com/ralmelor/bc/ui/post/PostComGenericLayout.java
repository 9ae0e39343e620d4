/*
 * Shared save path for staff communication posts. doSaveComStatus first uploads a video still held
 * as a Uri, replaces it in listPhotos with a JSON id and size, and calls doSaveWithPhotos when the
 * upload finishes. Once no Uri remains, it builds the status, writes bitmaps to files, and queues
 * entries for synchronization. internalGetStatusForSave fills the status from the form, the active
 * user and the selected classroom. updateStatusToEditBeforeSend turns an edit whose day changed
 * into a delete plus a new entry.
 */
package com.ralmelor.bc.ui.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.status.StatusCommunicationHelper;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.videos.VimeoHelper;
import com.ralmelor.bc.videos.VimeoUploadListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostComGenericLayout extends PostGenericLayout2 {
	
	/**
	 * Returns false both when a video upload was started and when a save is already under way;
	 * otherwise it returns the result of onStatusSaved.
	 */
	public boolean doSaveComStatus() {		
		if (listPhotos != null) {
			
			// Returns right after starting the first upload it finds, so each call starts at most
			// one upload. On success, that slot becomes a JSON object and doSaveWithPhotos is
			// called.
			for(int indexPhoto = 0; indexPhoto < listPhotos.size(); indexPhoto++) {
				Object photo = listPhotos.get(indexPhoto);
                if(photo != null && (Uri.class.isInstance(photo))) {
                	final int index = indexPhoto;
                	VimeoHelper vHelper = new VimeoHelper(this);
                	vHelper.uploadNewVideo((Uri)photo,  text.getText().toString(), new VimeoUploadListener() {
                        @Override
                        public void onSuccess(String ticketId, long videoSizeSum) {
                            JSONObject jsonVideo = new JSONObject();
                            try {
                                // Keeps the third "/"-separated segment of the ticket id:
                                // "/videos/123" splits into "", "videos" and "123", giving "123".
                                // A JSON error leaves the object empty.
                                String[] idSplit = ticketId.split("/");
                                String id = idSplit[2];
                                jsonVideo.put("id", id).put("size", videoSizeSum);
                            } catch (JSONException e) {

                            }
                            listPhotos.set(index, jsonVideo);
                            doSaveWithPhotos();
                        }

                        @Override
                        public void onError(String errorMessage) {
                            BCUtils.showAlert(PostComGenericLayout.this, errorMessage);
                        }
                    });
                    return false;
                }
			}

		}

		// Checked before isSaving is set, so a date-changed edit is converted only once per save.
		if (statusToEdit != null && !isSaving) {
			updateStatusToEditBeforeSend();
		}
		
		if (!isSaving) {
		    isSaving = true;
			
		    long localId = BCStatus.generateNewLocalId();
		
		    
			// Each bitmap is written as img<localId>_<slot>.jpg and recorded as {"image": slot};
			// localId 7, slot 2 gives img7_2.jpg. JSON objects, which are uploaded videos, pass
			// through unchanged. Null slots are skipped, so the photo count includes filled slots
			// only.
			JSONArray jsonPhotos = new JSONArray();
			
			if(listPhotos != null && !listPhotos.isEmpty()) {
				for(int indexPhoto = 0; indexPhoto < listPhotos.size(); indexPhoto++) {
					Object photo = listPhotos.get(indexPhoto);
	                if(photo != null && (Bitmap.class.isInstance(photo))) {
	                	BCUtils.saveImage("img" + localId + "_" + indexPhoto + ".jpg", (Bitmap)photo);    	                    
	                    try {
	                        jsonPhotos.put(new JSONObject().put("image", indexPhoto));
	                    } catch (JSONException e) {
	                    }	                    
	                } else if(photo != null && (JSONObject.class.isInstance(photo))) {
	                	jsonPhotos.put(photo);
	                }
				}
			}
			BCStatus status = getStatusForSave(null);
			status.localId = localId;
			status.photosAndVideosToSend = jsonPhotos;
			status.setNbPhotos(jsonPhotos.length());

			// A new status with media is queued as one clone per item, keyed localId_index (7_0,
			// 7_1, …) and tagged with that index. Clones of non-image items carry the video JSON.
			// The original status is only stored locally. Any other status is queued once, keyed
			// by statusId if positive, else localId.
			if(status.photosAndVideosToSend != null && status.photosAndVideosToSend.length() > 0 && status.statusId == 0) {
				for(int indexPhoto = 0; indexPhoto < status.photosAndVideosToSend.length(); indexPhoto++) {
					BCStatus nextStatus = status.clone();
					nextStatus.setLocalidIndex(indexPhoto);
					JSONObject photoOrVideo = status.photosAndVideosToSend.optJSONObject(indexPhoto);
					if(!photoOrVideo.has("image")) {
						nextStatus.video = photoOrVideo.toString();
					}
					String statusIdToSend = String.valueOf(nextStatus.localId + "_" + Long.valueOf(indexPhoto));
					BCSynchronizer.getSynchronizer().addEntryToSend(nextStatus, statusIdToSend, false);
				}
				StatusCommunicationHelper.getInstance().addOrReplaceStatus(status);
			} else {
				String statusIdToSend = String.valueOf(status.statusId > 0 ? status.statusId : status.localId);
				StatusCommunicationHelper.getInstance().addOrReplaceStatus(status);
				BCSynchronizer.getSynchronizer().addEntryToSend(status, statusIdToSend, false);
			}
			BCKidLocalInfo.onPostAddEntryToSend();
			boolean rc = onStatusSaved();
			
			BCSynchronizer.getSynchronizer().synchronizeNowDebounced();
			
			
			BCUtils.showToast(PostComGenericLayout.this, BCUtils.getLabel(R.string.EntrySaved));
			
			Intent data = new Intent();
			// When this screen is hosted in a parent activity, the result goes to the parent.
			if (getParent() == null) {
				PostComGenericLayout.this.setResult(RESULT_OK, data);
			} else {
				getParent().setResult(RESULT_OK, data);
			}
			if (rc) {
				finish();
			}
			
			return rc;
		}
		return false;
	}
	
	/**
	 * If an edited status's day changed, the old entry is removed locally and queued for deletion.
	 * The status then gets a new local id and statusId 0, so it is sent as a new entry.
	 */
	protected void updateStatusToEditBeforeSend() {
		if (oldStatusStartDate != statusToEdit.startDate) {
			StatusCommunicationHelper.getInstance().removeStatus(statusToEdit.statusId);
			BCSynchronizer.getSynchronizer().addEntryToDelete(statusToEdit.statusId, statusToEdit.localId, 0);
			statusToEdit.localId = BCStatus.generateNewLocalId();
			statusToEdit.statusId = 0;
		}
	}


    @Override
	public BCStatus internalGetStatusForSave(BCKid kid, String text, BCStatus status) {
		BCStatus newStatus = statusToEdit == null ? new BCStatus() : statusToEdit;
		if (status == null) {
			status = newStatus;
		}
		
		BCUser user = BCUser.getActiveUser();
		
		status.category = getStatusCategory();
		status.duration = 0;
		status.endTime = null;
		status.setNotes(getNotesForSave());
		status.params = getStatusParam();
		status.photoId = 0;
		status.setText(text);
		
		// Génération d'un ID local
		if (statusToEdit == null) {
			status.localId = BCStatus.generateNewLocalId();
		}
		
		status.postedById = user.userId;
		if(user.staffId != 0) {
			status.staffId = user.staffId;
		} else {
			if(user.roomInfo != null) {
				status.staffId = user.roomInfo.activeStaffId;
			} else {
				if(HomeActivity.getClassroomSelected() != null) {
					BCChildCareRoomInfo ccri = HomeActivity.getClassroomSelected();
					status.staffId = ccri.activeStaffId;
					if(status.staffId != 0) {
						status.postedById = ccri.userId;
					}
				}
			}
		}
		// Définition des dates de l'entrée
		status.startDate = BCDateUtils.getDayTimeStampFromDate(dateActivity);
		status.startTime = BCDateUtils.getTimeTimeStampFromDate(dateActivity);

		status.ccid = StatusCommunicationHelper.getCcId();
		status.ccComId = StatusCommunicationHelper.getCcId();
		status.roomComId = StatusCommunicationHelper.getRoomId();
		
		return status;
	}


	/**
	 * Returns the trimmed notes, or null when there is no notes field or the text is blank.
	 */
	public String getNotesForSave() {
		String notes = this.notes == null ? null : this.notes.getText().toString().trim();
		return notes == null || notes.length() == 0 ? null : notes;
	}
		

	@Override
	public void buildKidHeader() {
		TextView label = (TextView)findViewById(R.id.childName);
		label.setText(BCUtils.getLabel(R.string.staff_communication));
		
		label = (TextView)findViewById(R.id.categoryName);
    	label.setText(BCStatus.getCategoryLabel(category + 1));
    	
    	ImageView imageView = (ImageView)findViewById(R.id.childImage);
    	imageView.setImageResource(BCStatus.getDrawableId2020Style(category + 1));
    	
    	findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
    	
    	findViewById(R.id.ButtonRight).setVisibility(View.GONE);
    	findViewById(R.id.ButtonList).setVisibility(View.GONE);
    	findViewById(R.id.ButtonGrowth).setVisibility(View.GONE);
    	redrawTintedView();
	}
}
