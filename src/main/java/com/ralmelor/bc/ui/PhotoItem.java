package com.ralmelor.bc.ui;

import com.ralmelor.bc.core.BCStatus;

/**
 * One picture of a status, as the photo lists, the slideshow and the photo browser show it: the
 * status, the photo's index in it ("i"; -1 for the status's only picture, 99 and 100 for the parent
 * and staff signatures) and its modification stamp ("ts"). A video adds its id ("vid"), and once
 * processed a thumbnail ("th") or a player link ("lnk").
 */
public class PhotoItem {

	private BCStatus status;
	private final int index;
	private final long ts;
	private String videoThumbnail;
	private String videoId;
	private String videoLnk;
	private boolean error;
	private boolean signature;
	private boolean showStatusOnClick;
	private boolean selected;

	public PhotoItem(BCStatus status, int index, long ts) {
		this.status = status;
		this.index = index;
		this.ts = ts;
	}

	public BCStatus getStatus() {
		return status;
	}

	public void setStatus(BCStatus status) {
		this.status = status;
	}

	public int getIndex() {
		return index;
	}

	public long getTs() {
		return ts;
	}

	public String getVideoThumbnail() {
		return videoThumbnail;
	}

	public void setVideoThumbnail(String videoThumbnail) {
		this.videoThumbnail = videoThumbnail;
	}

	public boolean isVideoThumbnail() {
		return videoThumbnail != null;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public boolean isVideo() {
		return videoId != null;
	}

	public String getVideoLnk() {
		return videoLnk;
	}

	public void setVideoLnk(String videoLnk) {
		this.videoLnk = videoLnk;
	}

	/**
	 * The server has processed the video: it sent a player link or a thumbnail.
	 */
	public boolean isVideoReady() {
		return videoLnk != null || videoThumbnail != null;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public boolean isSignature() {
		return signature;
	}

	public void setSignature(boolean signature) {
		this.signature = signature;
	}

	/**
	 * A tap opens the status itself rather than the slideshow.
	 */
	public boolean isShowStatusOnClick() {
		return showStatusOnClick;
	}

	public void setShowStatusOnClick(boolean showStatusOnClick) {
		this.showStatusOnClick = showStatusOnClick;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
