/*
 * Shows a live camera preview on a SurfaceView, takes one picture, then shows it with Retake and
 * Use. The camera is opened by startPreview, and only once all of these hold: the surface exists,
 * the permission is granted, no photo is shown and no camera is already open. onResume,
 * surfaceCreated, the permission result and showPreview all call it, and the first call to find
 * every condition met wins. onPause, surfaceDestroyed and the picture callback release the camera.
 * The JPEG is decoded at a reduced size and turned upright, kept in photo, and on Use handed to
 * the caller through a static slot.
 */
package com.ralmelor.bc.ui.selfie;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralmelor.bc.databinding.ActivitySelfieBinding;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.BCUtils;

import java.util.logging.Level;

/**
 * Takes a photo of the person signing in or out at the kiosk, with the front camera when there is
 * one: the preview, then the photo taken with Retake and Use. The caller starts it for
 * SELFIE_ACTIVITY_REQ; on RESULT_OK it takes the photo with consumeLastBitmap (too large for the
 * result intent). Without a camera, or when the camera is refused, it ends with RESULT_CANCELED.
 */
@SuppressWarnings("deprecation")
public class SelfieActivity extends BCActivity implements SurfaceHolder.Callback {

	/**
	 * The caller passes this code to startActivityForResult and checks for it in onActivityResult.
	 */
	public static final int SELFIE_ACTIVITY_REQ = 7411;
	private static final int CAMERA_PERMISSION_REQ = 7412;
	/** Larger photos are decoded at half size, and again, until under this side. */
	private static final int MAX_PHOTO_SIDE = 2048;

	/**
	 * The slot is static, so it outlives this activity after finish. The synchronized accessors
	 * keep its read-and-clear step whole.
	 */
	private static Bitmap lastBitmap;

	private ActivitySelfieBinding binding;
	private Camera camera;
	private int cameraId = -1;
	private boolean surfaceReady;
	/**
	 * A non-null photo means the taken picture is on screen, and startPreview does nothing while
	 * it is set.
	 */
	private Bitmap photo;

	/**
	 * The last photo taken, handed over once: a second call gives null.
	 */
	public static synchronized Bitmap consumeLastBitmap() {
		Bitmap bitmap = lastBitmap;
		lastBitmap = null;
		return bitmap;
	}

	private static synchronized void setLastBitmap(Bitmap bitmap) {
		lastBitmap = bitmap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivitySelfieBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		binding.selfieSurface.getHolder().addCallback(this);
		binding.btnTakePhoto.setOnClickListener(v -> takePhoto());
		binding.btnRetake.setOnClickListener(v -> showPreview());
		binding.btnUsePhoto.setOnClickListener(v -> {
			// The photo is stored before finishing, so it is already in place when the caller
			// receives RESULT_OK.
			setLastBitmap(photo);
			setResult(RESULT_OK);
			finish();
		});
		// The screen starts in preview mode, with Take Photo disabled until a camera opens.
		showPreview();

		// When permission has to be asked for, startPreview is deferred to
		// onRequestPermissionsResult.
		if (!hasCameraPermission()) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQ);
		}
	}

	private boolean hasCameraPermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == CAMERA_PERMISSION_REQ) {
			// An empty result, as from an interrupted request, counts as a refusal and closes the
			// screen.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startPreview();
			} else {
				cancel();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startPreview();
	}

	@Override
	protected void onPause() {
		// The camera is released before super.onPause, so other apps can open it, and onResume
		// reopens it.
		releaseCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(@NonNull SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
		surfaceReady = false;
		// The preview needs its surface, so the camera goes with it.
		releaseCamera();
	}

	/** Front camera, else the first one; -1 when the device has none. */
	private static int findCamera() {
		// For example, with a back camera at 0 and a front camera at 1 this returns 1, with only a
		// back camera it returns 0, and with no camera it returns -1.
		int count = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return i;
			}
		}
		return count > 0 ? 0 : -1;
	}

	private void startPreview() {
		if (camera != null || photo != null || !surfaceReady || !hasCameraPermission()) {
			return;
		}
		cameraId = findCamera();
		if (cameraId < 0) {
			BCUtils.log(Level.WARNING, "Selfie: no camera");
			cancel();
			return;
		}
		try {
			// Camera.open throws when the camera is in use or cannot be reached, which leads to
			// the catch below.
			camera = Camera.open(cameraId);
			camera.setDisplayOrientation(previewRotation());
			camera.setPreviewDisplay(binding.selfieSurface.getHolder());
			camera.startPreview();
			binding.btnTakePhoto.setEnabled(true);
		} catch (Exception e) {
			BCUtils.log(Level.WARNING, "Selfie: camera not available", e);
			releaseCamera();
			cancel();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	private void takePhoto() {
		if (camera == null) {
			return;
		}
		// The button is disabled so that a second tap cannot call takePicture before the callback
		// arrives.
		binding.btnTakePhoto.setEnabled(false);
		// The rotation is taken at the shutter, so a turn of the device during capture does not
		// change it.
		final int rotation = pictureRotation();
		camera.takePicture(null, null, (data, cam) -> {
			// Capture stops the preview. Releasing the camera here lets showPreview open it afresh
			// on Retake.
			releaseCamera();
			photo = decode(data, rotation);
			// If the picture cannot be decoded, the screen returns to the preview, which reopens
			// the camera.
			if (photo == null) {
				showPreview();
			} else {
				showPhoto();
			}
		});
	}

	private static Bitmap decode(byte[] jpeg, int rotation) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled in, and no pixels
		// are allocated.
		BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
		int sample = 1;
		// The sample size only doubles. For example, a 4000x3000 JPEG gives 4000, which is above
		// 2048, then 2000 with a sample of 2, so it is decoded at 2000x1500.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_PHOTO_SIDE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
		// A null bitmap comes back when the bytes are not a decodable image.
		if (bitmap == null || rotation == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		// The true argument filters the pixels while the bitmap is rotated.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private int displayDegrees() {
		switch (getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90: return 90;
			case Surface.ROTATION_180: return 180;
			case Surface.ROTATION_270: return 270;
			default: return 0;
		}
	}

	/** How much the preview turns to stand upright on the screen (mirrored for the front camera). */
	private int previewRotation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// For example, a front sensor at 270 on a display at 0 gives (360 - 270) % 360 = 90.
			return (360 - (info.orientation + displayDegrees()) % 360) % 360;
		}
		// For example, a back sensor at 90 on a display at 90 gives (90 - 90 + 360) % 360 = 0.
		return (info.orientation - displayDegrees() + 360) % 360;
	}

	/** How much the picture, in the sensor's orientation, turns to stand upright. */
	private int pictureRotation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// For example, a front sensor at 270 on a display at 0 gives 270 here, where
			// previewRotation gives 90.
			return (info.orientation + displayDegrees()) % 360;
		}
		return (info.orientation - displayDegrees() + 360) % 360;
	}

	private void showPreview() {
		// photo is cleared first so that startPreview's guard lets the camera reopen.
		photo = null;
		binding.selfieImage.setImageDrawable(null);
		binding.selfieImage.setVisibility(View.GONE);
		binding.selfieSurface.setVisibility(View.VISIBLE);
		binding.btnTakePhoto.setVisibility(View.VISIBLE);
		// This is true only when a camera is already open; otherwise startPreview enables the
		// button once it opens one.
		binding.btnTakePhoto.setEnabled(camera != null);
		binding.btnRetake.setVisibility(View.GONE);
		binding.btnUsePhoto.setVisibility(View.GONE);
		startPreview();
	}

	private void showPhoto() {
		binding.selfieImage.setImageBitmap(photo);
		binding.selfieImage.setVisibility(View.VISIBLE);
		binding.selfieSurface.setVisibility(View.GONE);
		binding.btnTakePhoto.setVisibility(View.GONE);
		binding.btnRetake.setVisibility(View.VISIBLE);
		binding.btnUsePhoto.setVisibility(View.VISIBLE);
	}

	private void cancel() {
		// RESULT_CANCELED gives the caller no photo.
		setResult(RESULT_CANCELED);
		finish();
	}
}
