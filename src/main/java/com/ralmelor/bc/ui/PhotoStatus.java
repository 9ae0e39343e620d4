/*
 * Pairs a status with either a bitmap image or a video URI. Each constructor sets only one of the
 * two and leaves the other null until its setter is called, and every field can be replaced
 * through its setter.
 */
package com.ralmelor.bc.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ralmelor.bc.core.BCStatus;

public class PhotoStatus {

	private BCStatus status;
	private Bitmap image;
	private Uri videoUri;

	public PhotoStatus(Bitmap image, BCStatus status) {
		super();
		this.status = status;
		this.image = image;
	}

	public PhotoStatus(Uri videoUri, BCStatus status) {
		super();
		this.status = status;
		this.videoUri = videoUri;
	}

	public BCStatus getStatus() {
		return status;
	}

	public void setStatus(BCStatus status) {
		this.status = status;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public Uri getVideoUri() {
		return videoUri;
	}

	public void setVideoUri(Uri videoUri) {
		this.videoUri = videoUri;
	}

}
