/*
 * Shows a camera2 preview in a SurfaceView, passes frames from an ImageReader to an ML Kit QR-only
 * scanner, and posts each newly read code to the server as a sign-in/out command, with the outcome
 * shown in a full-screen dialog. Startup takes two calls: the first startCameraPreview registers
 * this object as the surface callback, fixes the surface size and returns, then surfaceChanged
 * marks the surface ready and calls it again to open the camera. Frames come from one-shot capture
 * requests, each reissued from the image listener, until a code is accepted and the captured flag
 * stops the loop. The feedback dialog closes after 4 seconds, which restarts capture, and the same
 * code text is ignored for a further 10 seconds. The caller sets the public scan fields before
 * scanning to add optional request parameters.
 */
package com.ralmelor.bc.ui.qrcode;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.ImageReader.OnImageAvailableListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.util.Size;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareStaff;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SurfaceHolder.Callback so that opening the camera waits until the preview surface
 * exists and has a size.
 */
public class QRCodeScanner implements SurfaceHolder.Callback{
	
	/**
	 * These values equal camera2's LENS_FACING_FRONT (0) and LENS_FACING_BACK (1), which
	 * getCameraId compares directly with cameraType.
	 */
	public final static int CAMERA_FRONT = 0;
	public final static int CAMERA_BACK = 1;
	public long cameraType = CAMERA_BACK;

	/**
	 * True from openCamera until onOpened, onDisconnected or onError, so a second start in between
	 * returns early instead of opening the camera twice.
	 */
	boolean isStarting = false;
	
	/**
	 * Set on the first surfaceChanged and cleared in surfaceDestroyed; while false,
	 * startCameraPreview only prepares the surface.
	 */
	boolean surfaceViewCreated = false;
	/**
	 * True while ML Kit is processing one frame; frames that arrive meanwhile are not acquired.
	 */
	boolean detectingBarcode = false;
	/**
	 * True from the moment a new code is accepted until its dialog closes; while set, the image
	 * listener stops requesting new frames.
	 */
	boolean captured;
	
	
	Activity activity;
	SurfaceView scannerView;
	BarcodeScanner barcodeScanner;
	
	ImageReader imgReader;
	CameraCaptureSession captureSession;
	CameraDevice cameraDevice;
	
	MediaPlayer sound_beep;
	MediaPlayer sound_out;
	MediaPlayer sound_in;
	MediaPlayer sound_error;
	
	/**
	 * Text of the last accepted code; a scan with the same text is ignored until resetLastCapture
	 * clears it.
	 */
	String veryLastCapture;
	/**
	 * Run after a successful scan's dialog closes, never after an error.
	 */
	public Runnable blockToRunOnSuccess;
	
	/**
	 * Dialog of the scan in progress; delayCloseFeedbackDialog sets it back to null.
	 */
	Dialog qrFeedbackDialog = null;
	
	/**
	 * Optional extras for the request: a null or zero value means the parameter is left out.
	 */
	public String surveyForParentQRScan;
	public Map<Long, Long> selectedRoomByKid;
	public long staffIdQRScan;
	public long photoIdForParentQRScan;
	public long signatureIdForParentQRScan;
	
	/**
	 * Request code passed to requestPermissions, so the activity's permission result can be
	 * matched to this request.
	 */
	public final static int MY_PERMISSIONS_REQUEST_CAMERA= 4;
	
	public QRCodeScanner(Activity activity, SurfaceView scannerView, Runnable blockToRunOnSuccess) {
		
		this.scannerView = scannerView;
		this.activity = activity;
		this.blockToRunOnSuccess = blockToRunOnSuccess;
		
		// Restricts detection to QR codes, so other barcode formats in view are never reported.
		BarcodeScannerOptions options =
				new BarcodeScannerOptions.Builder()
					.setBarcodeFormats(
							com.google.mlkit.vision.barcode.common.Barcode.FORMAT_QR_CODE)
					.build();
		
		barcodeScanner = BarcodeScanning.getClient(options);
		
		// Beep on detection, then ding for a pick-up, note for a drop-off, and the error sound on
		// failure.
		sound_beep = MediaPlayer.create(activity, R.raw.short_beep);
		sound_out = MediaPlayer.create(activity, R.raw.ding);
		sound_in = MediaPlayer.create(activity, R.raw.note);
		sound_error = MediaPlayer.create(activity, R.raw.beep_error);
	}
	
	public void startCameraPreview() {
		BCUtils.log(Level.INFO, "startCameraPreview");
		CameraManager camManager = (CameraManager)activity.getSystemService(Context.CAMERA_SERVICE);
		
		String cameraId = getCameraId(camManager);
		
		// No camera faces the chosen direction, for example a back camera requested on a device
		// with only a front camera.
		if (cameraId == null) {
			BCUtils.showError(activity, R.string.QRCode_error_video);
			return;
		}
		
		if (cameraDevice != null || isStarting) {
			BCUtils.log(Level.INFO, "Already started... cancel");
			return;
		}
		// First pass: set the surface size and return; surfaceChanged later sets
		// surfaceViewCreated and calls this method again, which then opens the camera.
		if (!surfaceViewCreated) {
			scannerView.getHolder().addCallback(this);
			
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			
			// The display width caps the preview width, so on a 1080-pixel-wide display
			// findBestSize only picks sizes no wider than 1080.
			int width = display.getWidth();
			
			Size finalSize = findBestSize(camManager, cameraId, width);
			
			BCUtils.log(Level.INFO, "Using camera size: (" + finalSize.getWidth() + ", " + finalSize.getHeight() + ")");
			
			scannerView.getHolder().setFixedSize(finalSize.getWidth(), finalSize.getHeight());
			BCUtils.log(Level.INFO, "SurfaceView not created... cancel");
			return;
		}
		CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

			@Override
			public void onOpened(CameraDevice camera) {
				cameraDevice = camera;
				// The reader matches the surface frame and holds at most one image, so each frame
				// must be closed (scanBarcodes' listeners do this) before another can be acquired.
				imgReader = ImageReader.newInstance(scannerView.getHolder().getSurfaceFrame().width(), scannerView.getHolder().getSurfaceFrame().height(), ImageFormat.YUV_420_888, 1);
				imgReader.setOnImageAvailableListener(new OnImageAvailableListener() {
					@Override
					public void onImageAvailable(ImageReader reader) {
						if (!detectingBarcode) {
							Image image = reader.acquireNextImage();
							if (image != null) {
								scanBarcodes(image);
							}
						}
						// Each delivered frame triggers the next single capture, so repeated
						// one-shot requests play the part of a repeating request and stop as soon
						// as captured is set.
						if (!captured) {
							startCameraCapture();
						}
					}
		    	}, null);
				
				// Once the session is configured it is stored and the first one-shot capture is
				// issued, which starts the frame loop.
				CameraCaptureSession.StateCallback sessionCallback = new CameraCaptureSession.StateCallback() {
					
					@Override
					public void onConfigured(CameraCaptureSession session) {
						captureSession = session;
						startCameraCapture();
					}
					
					@Override
					public void onConfigureFailed(CameraCaptureSession session) {
						BCUtils.log(Level.INFO, "onConfigureFailed");
						BCUtils.showError(activity, R.string.QRCode_error_video);
					}
				};
				
				if (camera == null)
		            return;
		        try {
		        	
		        	// Both surfaces must belong to the session, because every capture request
		        	// targets both the reader and the preview.
		        	ArrayList<Surface> list = new ArrayList<Surface>();
			        list.add(imgReader.getSurface());
			        list.add(scannerView.getHolder().getSurface());
			        
			        cameraDevice.createCaptureSession(list, sessionCallback, null);
				} catch (CameraAccessException e) {
					BCUtils.log(Level.INFO, "error", e);
					BCUtils.showError(activity, R.string.QRCode_error_video);
				} 
				catch (Exception e) {
					BCUtils.log(Level.INFO, "error", e);
					BCUtils.showError(activity, R.string.QRCode_error_video);
				}
				
				// Cleared even when session creation threw, so a later startCameraPreview is not
				// blocked.
				isStarting = false;
			}
			
			@Override
			public void onDisconnected(CameraDevice camera) {
				// Closing and resetting here lets a later start reopen the camera from a clean
				// state.
				BCUtils.log(Level.INFO, "onDisconnected");
				isStarting = false;
				camera.close();
				stopCameraPreview();
			}
			
			@Override
			public void onError(CameraDevice camera, int error) {
				// Codes 1 to 5 are CameraDevice.StateCallback's ERROR_CAMERA_IN_USE to
				// ERROR_CAMERA_SERVICE; any other value is logged as a number.
				if (error == 1) {
					BCUtils.log(Level.WARNING, "ERROR_CAMERA_IN_USE");
				} else 
				if (error == 2) {
					BCUtils.log(Level.WARNING, "ERROR_MAX_CAMERAS_IN_USE");
				} else 
				if (error == 3) {
					BCUtils.log(Level.WARNING, "ERROR_CAMERA_DISABLED");
				} else 
				if (error == 4) {
					BCUtils.log(Level.WARNING, "ERROR_CAMERA_DEVICE");	
				} else 
				if (error == 5) {
					BCUtils.log(Level.WARNING, "ERROR_CAMERA_SERVICE");
				} else {
					BCUtils.log(Level.WARNING, "Camera Error " + error);
				}
				isStarting = false;
				camera.close();
				stopCameraPreview();
			}
		};
		
		// Checked only once the surface is ready; when permission is missing the method returns
		// without opening, and nothing here calls it again after the permission is granted.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
				// permission has not been granted.
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
				return;
		}
		
		try {
			// Set before openCamera so that a call made before the callback fires is stopped by
			// the guard above.
			isStarting = true;
			camManager.openCamera(cameraId, stateCallback, null);
		} catch (CameraAccessException e) {
			BCUtils.showError(activity, R.string.QRCode_error_video);
		}
	}
	
	/**
	 * Clearing captureSession first makes startCameraCapture do nothing; each close is
	 * null-checked, so this can be called when nothing is open.
	 */
	public void stopCameraPreview() {
		BCUtils.log(Level.INFO, "stopCameraPreview");
		captureSession = null;
		
		if (cameraDevice != null) {
			cameraDevice.close();
		}
		cameraDevice = null;
		if (imgReader != null) {
			imgReader.close();
		}
		imgReader = null;
	}
	
	/**
	 * Issues one preview-template capture to both surfaces; it does nothing unless both device and
	 * session exist, and the frame it delivers to the reader leads to the next call.
	 */
	private void startCameraCapture() {
		try {
			if (cameraDevice != null && captureSession != null) {
				CaptureRequest.Builder request = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
		        request.addTarget(imgReader.getSurface());
		        request.addTarget(scannerView.getHolder().getSurface());
				CaptureRequest reqOp = request.build();
		        
		        captureSession.capture(reqOp, null, null);
			}
		}catch (CameraAccessException e) {
			BCUtils.log(Level.INFO, "error", e);
			BCUtils.showError(activity, R.string.QRCode_error_video);
		} 
	}
	
	/**
	 * Only stops a repeating request on the session; the one-shot loop itself ends because
	 * captured is set.
	 */
	private void stopCameraCapture() {
		try {
			if (captureSession != null) {
				captureSession.stopRepeating();
			}
		} catch (CameraAccessException e) {
			BCUtils.log(Level.INFO, "error", e);
		} 
	}
	
	/**
	 * Rotation 0 is passed to ML Kit. detectingBarcode is cleared in both the success and failure
	 * listeners, and the image is closed in both so the single reader slot becomes free again.
	 */
	private void scanBarcodes(final Image media) {
		if (media == null) {
			BCUtils.log(Level.WARNING, "scanBarcodes - null image");
			return;
		}
		detectingBarcode = true;
		InputImage image;
		image = InputImage.fromMediaImage(media, 0);
		
		barcodeScanner.process(image)
		.addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
			@Override
			public void onSuccess(List<Barcode> barcodes) {
				// Only the first code with a non-null raw value is handled, even when several are
				// in the frame.
				for (Barcode code : barcodes) {
					String barCode = code.getRawValue();
					if (barCode != null) {
						barcodeScanned(barCode);
						break;
					}
				}
				media.close();
				detectingBarcode = false;
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				BCUtils.log(Level.WARNING, "Error scanning bar code!!", e);
				media.close();
			detectingBarcode = false;
			}
		});
	}
	
	/**
	 * Returns the first camera id whose LENS_FACING equals cameraType, or null if none matches or
	 * the camera service throws; for example, cameraType 1 selects the first back-facing lens.
	 */
	private String getCameraId(CameraManager camManager) {
		try {
		    String[] cameraIds = camManager.getCameraIdList();
		    for (String id : cameraIds) {
			    CameraCharacteristics characteristics = camManager.getCameraCharacteristics(id);
			    Integer camType = characteristics.get(CameraCharacteristics.LENS_FACING);
			    if (camType!= null && camType == cameraType) {
			    	return id;
			    }
		    }
		}
		catch (CameraAccessException e) {
		    e.printStackTrace();
		    return null;
		}
		return null;
	}
	
	/**
	 * stopCameraPreview leaves surfaceViewCreated set, so the restart goes straight to opening the
	 * other camera.
	 */
	public void switchCamera() {
	    cameraType = (cameraType == CAMERA_FRONT) ? CAMERA_BACK : CAMERA_FRONT;
	    
	    stopCameraCapture();
	    stopCameraPreview();
	    startCameraPreview();
	}
	
	/**
	 * Ignored while a scan is being handled or when the text equals the last accepted code, so a
	 * code held in front of the lens is posted only once.
	 */
	public void barcodeScanned(String qrCodeText) {
		if (!captured) {
			if (!qrCodeText.equals(veryLastCapture)) {
				captured = true;
				veryLastCapture = qrCodeText;
				
				sound_beep.start();
				
				stopCameraCapture();
				
				final VideoView videoView;
				
				LayoutInflater inflater = activity.getLayoutInflater();
				LinearLayout dialogLayout = (LinearLayout) inflater.inflate(R.layout.qrcode_feedback_dialog, null);
				
				qrFeedbackDialog = new Dialog(activity);
				qrFeedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				qrFeedbackDialog.setContentView(dialogLayout);

				videoView = (VideoView) qrFeedbackDialog.findViewById(R.id.videoView);
				// The looping intro video plays only outside night mode; otherwise its view is
				// hidden.
				if (!ThemeUtils.getInstance().isNightModeEnabled()) {
					String path = "android.resource://" + activity.getPackageName() + "/" + R.raw.qrcode_scan_intro;
					videoView.setVideoURI(Uri.parse(path));
					
					videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.qrcode_scan_intro));
					videoView.setOnPreparedListener(
							new OnPreparedListener() {
								public void onPrepared(MediaPlayer mp) {							
									// Loops until the server reply arrives and onSuccess stops
									// playback.
									mp.setLooping(true);
									videoView.start();
								}
							});
					// Puts the VideoView's surface above the dialog window so the video is not
					// hidden behind it.
					videoView.setZOrderOnTop(true);
				} else  {
					videoView.setVisibility(View.INVISIBLE);
				}
				
				qrFeedbackDialog.setTitle("");
				qrFeedbackDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				qrFeedbackDialog.show();
		
				BCUser user = BCUser.getActiveUser();
				
				String urlString;
				
				String qrCodeCmd = null;
				
				// text after "***" is the survey part of the code
				int index = qrCodeText.indexOf("***");
				// For example, "ABC***S1" gives value "ABC" and survey "S1"; "ABC***" gives an
				// empty but non-null survey, which is still sent.
				if (index >= 0) {
					qrCodeCmd = qrCodeText.substring(index + 3);
					qrCodeText = qrCodeText.substring(0, index);
				}
				
				Map<String, String> params = new HashMap<String, String>();
				
				// The current moment split into a day stamp and a time-of-day stamp, computed by
				// BCDateUtils.
				long pdt = BCDateUtils.getDayTimeStampFromDate(new Date());
				long ptm = BCDateUtils.getTimeTimeStampFromDate(new Date());
				
				params.put("pdt", Long.toString(pdt));
				params.put("ptm", Long.toString(ptm));
				
				params.put("value", qrCodeText);
				
				BCChildCare ccare = user.getChildCare();
								
				// Users attached to a child care are identified by its ccid, all others by their
				// own user id as pid.
				if (ccare != null) {
					urlString = "ccid";
					params.put(urlString, Long.toString(ccare.ccId));
				}
				else {
					urlString = "pid";
					params.put(urlString, Long.toString(user.userId));
				}
				
				
				// A survey embedded in the code takes precedence over surveyForParentQRScan.
				if (qrCodeCmd != null) {
					params.put("survey", qrCodeCmd);
				}
				else {
					if (surveyForParentQRScan != null) {
						params.put("survey", surveyForParentQRScan);
					}
				}
				
				// Builds a flat "kid,room" list, for example {5→12, 7→0, 9→3} gives "5,12,9,3" in
				// the map's key order; kids with a null or non-positive room are skipped, and an
				// empty list is not sent.
				if (selectedRoomByKid != null) {
					String kidList = "";
					Iterator<Long> i = selectedRoomByKid.keySet().iterator();
					while (i.hasNext() ) {
						Long kidId = i.next();
						Long roomId = selectedRoomByKid.get(kidId);
						if (roomId!=null && roomId>0) {
					    	String pair = kidId.toString() + "," + roomId.toString();
							kidList += ((kidList.length() > 0)?(","):("")) + pair;
						}
				    }
					
					if (kidList.length() > 0) {						
						params.put("kidList", kidList);
					}
				}
				
				
				
				// A staff scan always sends an empty kidList, replacing any list built above.
				if (staffIdQRScan != 0) {
					params.put("staffId", Long.toString(staffIdQRScan));
					
					params.put("kidList", "");
				}
				
				if (signatureIdForParentQRScan != 0) {
					params.put("sigid", Long.toString(signatureIdForParentQRScan));
				}
				
				if (photoIdForParentQRScan != 0) {
						params.put("photoid", Long.toString(photoIdForParentQRScan));
				}
				
				// The callbacks read the qrFeedbackDialog field; it still holds this scan's dialog
				// because captured blocks new scans until delayCloseFeedbackDialog clears the
				// field.
				BCConnect.asynchCommandRequest(activity, 0, "StatusPostInOutFromQRCode", new BCConnectAsynchResult() {
							
								@Override
								public void onError(String message, int errCode) {
									// On error the message stays visible until the delayed close,
									// and blockToRunOnSuccess is not run.
									showErrorMessageInDialog(qrFeedbackDialog, message);
									delayCloseFeedbackDialog(false);
								}
						
								@Override
								public void redirectToLogin() {
									showErrorMessageInDialog(qrFeedbackDialog, BCUtils.getLabel(R.string.errorInvalidLogin));
									delayCloseFeedbackDialog(false);
								}
								
								@Override
								public void onSuccess(JSONObject response) throws JSONException
								{
									JSONArray list = response.optJSONArray("list");
									ArrayList<JSONObject> kidList = new ArrayList<JSONObject>();
									for (int i = 0; i < list.length();i++)
										kidList.add(list.getJSONObject(i));
									videoView.stopPlayback();
									videoView.setVisibility(View.GONE);
									final View layoutWaiting= qrFeedbackDialog.findViewById(R.id.layoutWaiting);
									layoutWaiting.setVisibility(View.GONE);
									final View layoutResult= qrFeedbackDialog.findViewById(R.id.layoutResult);
									layoutResult.setVisibility(View.VISIBLE);
									final TextView title = (TextView) qrFeedbackDialog.findViewById(R.id.qrcodeSuccessTitle);
									ListView listView = (ListView)qrFeedbackDialog.findViewById(R.id.qrcodeSuccessList);
									// The first item's pickUp flag chooses both the sound and the
									// title; an empty list counts as a drop-off.
									JSONObject resItem = (list.length() > 0 ? list.getJSONObject(0): null);
									Boolean pickUp = resItem != null ? resItem.optBoolean("pickUp") : false;
									if (pickUp) {
										sound_out.start();
									} else {
										sound_in.start();
									}
									String labels[] = CategoryLabels.getLabelsText(BCStatus.SCSTATUS_STARTSTOP, activity, false);
									// Index 2 of the start/stop category labels is used for a
									// pick-up, index 0 otherwise.
									String label = labels[(pickUp) ? 2 : 0];
									title.setText(BCUtils.getLabel(R.string.QRCod_SignInOutCompleted).replace(
											"%CATEGORY%", label));
									
									ArrayAdapter<JSONObject> arrayAdapter = new ArrayAdapter<JSONObject>(
											activity,
									            R.layout.kid_item,
									            kidList) {
										// Each row is inflated fresh; items that have a "staff"
										// key use the staff photo URL built from Photo and
										// PhotoInd, while all others are parsed as a kid.
										@Override
										public View getView(int position, View convertView, ViewGroup parent) {
											LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
											convertView = mInflater.inflate(R.layout.qrcode_result_list_item, parent, false);
											TextView title = (TextView) convertView.findViewById(R.id.kidListItemTitle);
											final ImageView imageView = (ImageView) convertView.findViewById(R.id.kidListItemImage);
									        JSONObject item = getItem(position);
									        String name = "";
									        String url = null;
									        try {
									        	if (item.has("staff"))
									        	{
									        		url = BCChildCareStaff.getPhotoUrl(item.getLong("Photo"), item.getInt("PhotoInd"), true);
									        		name = item.optString("name"); 
									        	}
									        	else
									        	{
										        	BCKid kid = new BCKid();
								            		kid.setFromJSON(item);
									        		name = kid.name;
									        		url = kid.getPhotoUrl(true);
									        	}
									        }
								            catch (JSONException e)
								            {
								            	BCUtils.log(Level.SEVERE, "Exception when reading kid json", e);
								            }
								            // A missing URL or a failed Glide load falls back to
								            // the default photo; returning false lets Glide
								            // continue its own handling.
								            if (url == null)
								            {
								            	imageView.setImageResource(R.drawable.baby_photo);
								            }
								            else
								            {
								            	GlideUtils.loadImage(url, imageView, new RequestListener<Drawable>() {
													
													@Override
													public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
															boolean isFirstResource) {
														return false;
													}
													
													@Override
													public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
														imageView.setImageResource(R.drawable.baby_photo);
														return false;
													}
												});
								            }

								            title.setText(name);
								            
								            
									        
									        // Return the completed view to render on screen
									        return convertView;
										}
									};
									
									listView.setAdapter (arrayAdapter);
									arrayAdapter.notifyDataSetChanged();
									
									// Success also closes after the delay, and passing true makes
									// the close run blockToRunOnSuccess.
									delayCloseFeedbackDialog(true);
								}
								
	       			
							}, params);
			}
		}
	}
	
	/**
	 * Works on the dialog it is given, not on the field: it hides the waiting layout and shows the
	 * message in red in the result title.
	 */
	public void showErrorMessageInDialog(Dialog qrFeedbackDialog, String message) {
		sound_error.start();
		final View layoutWaiting= qrFeedbackDialog.findViewById(R.id.layoutWaiting);
		layoutWaiting.setVisibility(View.GONE);
		final View layoutResult= qrFeedbackDialog.findViewById(R.id.layoutResult);
		layoutResult.setVisibility(View.VISIBLE);
		final TextView title = (TextView) qrFeedbackDialog.findViewById(R.id.qrcodeSuccessTitle);
		title.setText(message);
		title.setTextColor(Color.RED);
	}
	
	public void delayCloseFeedbackDialog(final boolean success) {
		// Taking the dialog and clearing the field means a second call before the first close
		// finds null and schedules nothing.
		final Dialog dialog = qrFeedbackDialog;
		qrFeedbackDialog = null; 
		if (dialog != null) {
			// After 4000 ms, on the UI thread, the dialog is dismissed, scanning resumes and the
			// success block runs if requested.
			new Handler().postDelayed(new Runnable() {
				
		        @Override
		        public void run() {
		        	activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
							}
							catch (Exception e) {
								BCUtils.log(Level.SEVERE, "Exception when closing QRCode dialog", e);	
							}
							
							// Restarts the one-shot frame loop, which stopped while captured was
							// set; clearing captured afterwards lets the next new code be
							// accepted.
							startCameraCapture();
							captured = false;
							resetLastCapture();
							
							if (success && blockToRunOnSuccess != null) {
								blockToRunOnSuccess.run();
							}
						}
						
					});
		        	
		        }
		    }, 4000);
		}
	}
	
	/**
	 * After 10000 ms, clears veryLastCapture only if it still holds the same text; for example, if
	 * code "B" is accepted after "A" in that time, the pending clear for "A" leaves "B" in place.
	 */
	public void resetLastCapture() {
		
		final String lastCapture = veryLastCapture;
		
		new Handler().postDelayed(new Runnable() {
			
	        @Override
	        public void run() {
	        	if (lastCapture != null && veryLastCapture != null && lastCapture.equals(veryLastCapture)) {
	        		veryLastCapture = null;
	        	}
	        }
	    }, 10000);
	}
	
	/**
	 * From the JPEG output sizes, three passes each keep the smallest width in (320, width]:
	 * square sizes first, then taller than wide, then any. With width 1080 and sizes 1920x1080,
	 * 1080x1080, 720x720 and 640x480, the square pass returns 720x720.
	 */
	Size findBestSize(CameraManager camManager, String cameraId, float width) {
		Size finalSize = null;
		Size [] sizes;
		try {
			CameraCharacteristics characteristics = camManager.getCameraCharacteristics(cameraId);
			StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
			sizes = map.getOutputSizes(ImageFormat.JPEG);
		} catch (CameraAccessException e) {
			BCUtils.log(Level.SEVERE, "", e);
			BCUtils.showError(activity, R.string.QRCode_error_video);
			// Falls back to a 480x480 size after showing the error when the characteristics cannot
			// be read.
			return new Size(480, 480);
		}
		
		String availSizesStr = "";
		for (Size size : sizes) {
			availSizesStr += " (" + size.getWidth() + ", " + size.getHeight() + ")";
		}
		BCUtils.log(Level.INFO, "Available camera sizes: " + availSizesStr);
		
		//search square preview first
		
		for (Size size : sizes) {
			if (size.getHeight() == size.getWidth() && (finalSize == null  || finalSize.getWidth() > size.getWidth()) && size.getWidth() > 320 && size.getWidth() <= width) {
				finalSize = size;
			}                            
		}
		
		if (finalSize != null) {
			return finalSize;
		}
		
		//if no square preview, try sizes taller than wide
		for (Size size : sizes) {
			if (size.getHeight() > size.getWidth() && (finalSize == null  || finalSize.getWidth() > size.getWidth()) && size.getWidth() > 320 && size.getWidth() <= width) {
				finalSize = size;
			}                            
		}
		
		if (finalSize != null) {
			return finalSize;
		}
		
		//if none of above, then just try the smallest one
		for (Size size : sizes) {
			if ((finalSize == null  || finalSize.getWidth() > size.getWidth()) && size.getWidth() > 320 && size.getWidth() <= width) {
				finalSize = size;
			}                            
		}
		
		if (finalSize != null) {
			return finalSize;
		}
		
		//if none of above, then just get the first one
		if (sizes.length > 0) {
			return sizes[0];
		}
		
		return new Size(480, 480);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		BCUtils.log(Level.INFO, "surfaceCreated");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		BCUtils.log(Level.INFO, "surfaceChanged");
		// Only the first change after creation starts the preview; later size changes do not
		// reopen the camera.
		if (!surfaceViewCreated) {
			surfaceViewCreated = true;
			
			startCameraPreview();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next startCameraPreview registers the callback and sets the surface size
		// again.
		surfaceViewCreated = false;
		BCUtils.log(Level.INFO, "surfaceDestroyed");
	}
}
