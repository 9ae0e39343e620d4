/*
 * Lets an activity get a photo or video from the camera or the device's gallery, then turns the
 * returned activity result into a scaled, correctly rotated Bitmap or a video Uri. getImage shows
 * a chooser dialog whose buttons check subscription, runtime permissions and quotas before calling
 * doUploadPhoto, doUploadVideo or doBrowsePhotos, each of which starts an activity with one of the
 * request codes declared here. The owner's onActivityResult is then expected to pass the result to
 * handleActivityResult, handleActivityMultiResult or handleVideoActivityResult according to that
 * code. Camera captures write to a temp file whose path is kept in the static tempFileName and
 * saved under the "CameraTempFileName" setting, so the result handlers can find the file even when
 * the static field is null.
 */
package com.ralmelor.bc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.BrowsePhotosActivity;
import com.ralmelor.bc.ui.Quotas;
import com.ralmelor.bc.ui.post.PostGenericLayout2;
import com.ralmelor.bc.ui.screens.purchases.DailyConnectSubscriptionChangeActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class BCImagePicker
{
	/**
	 * Request codes passed to startActivityForResult or permission requests; callers compare them
	 * in their result callbacks, so each value must stay distinct from the others and from codes
	 * the owner uses itself.
	 */
	public static final int REQUEST_READ_MEDIA_PERMISSIONS=14;
	public static final int REQUEST_READ_MEDIA_PERMISSIONS_MULTIPLE=15;
	public static final int SELECT_IMAGE=10;
	public static final int CAPTURE_PICTURE=11;
	public static final int CAPTURE_VIDEO=12;
	public static final int SELECT_IMAGE_MULTIPLE=13;
	
	/**
	 * Absolute path of the last camera temp file, shared between the launch methods and the result
	 * handlers; it stays null until a capture starts in this process, which is why both handlers
	 * fall back to the saved setting.
	 */
	static String tempFileName;
	
	/**
	 * Shorthand for the full overload with the delete button hidden and single selection.
	 */
	public static void getImage(final BCActivity owner,final boolean finishOnCancel,final boolean showBrowse,final boolean canVideo,boolean disableCancelOnTouch)
	{
		getImage(owner,finishOnCancel,showBrowse,false,false,canVideo,disableCancelOnTouch);
	}
	
	/**
	 * Shows the picker dialog only when the device reports a camera and is not on the
	 * hasImageCaptureBug list; otherwise it opens the system picker directly with SELECT_IMAGE.
	 * finishOnCancel closes the owner after Browse or Cancel, and disableCancelOnTouch keeps the
	 * dialog open on outside taps.
	 */
	public static void getImage(final BCActivity owner,final boolean finishOnCancel,final boolean showBrowse,final boolean showDelete,final boolean multiple,final boolean canVideo,boolean disableCancelOnTouch)
	{
		if(owner.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)&&!hasImageCaptureBug())
		{
			final LinearLayout ll = (LinearLayout)owner.getLayoutInflater().inflate(R.layout.dialog_photopicker,null);

			final Dialog dialog = new Dialog(owner);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(ll);
			dialog.setCanceledOnTouchOutside(!disableCancelOnTouch);
			final TextView title = (TextView) ll.findViewById(R.id.dialogTitle);
			title.setText(R.string.photoUploadTitle);
			ll.findViewById(R.id.layoutTitle).setBackgroundColor(BCPreferences.getPopupTitleBackgroundColor());

			// The Browse button is hidden here when showBrowse is false, but the body-map branch
			// below may show it again under a different label.
			ll.findViewById(R.id.ButtonBrowse).setVisibility(showBrowse?View.VISIBLE:View.GONE);
			
			if(showBrowse)
			{
				ll.findViewById(R.id.ButtonBrowse).setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						dialog.dismiss();
						
						final Intent intent = new Intent(owner,BrowsePhotosActivity.class);
						owner.startActivity(intent);
						if(finishOnCancel)owner.finish();
					}
				});
			}
			else if(BCPreferences.isBodyMapAvailable())
			{
				// Check if there is an "addBodyMap()" method
				try
				{
					// getMethod finds only a public method, declared or inherited, with no
					// parameters; when there is none it throws NoSuchMethodException rather than
					// returning null, so the button stays hidden.
					final Method addBodyMap = owner.getClass().getMethod("addBodyMap",(Class<?>[])null);
					
					if(addBodyMap!=null)
					{
						final Button button = (Button)ll.findViewById(R.id.ButtonBrowse);
						button.setVisibility(View.VISIBLE);
						button.setText(BCUtils.getLabel(R.string.AddBodyMapImage));
						button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v)
							{
								try
								{
									// Called reflectively on the owner, so any activity opts in
									// just by declaring the method; exceptions thrown inside it
									// are logged and the dialog still closes.
									addBodyMap.invoke(owner,(Object[])null);
								}
								catch(InvocationTargetException|IllegalAccessException e)
								{
									BCUtils.log(Level.SEVERE,"Invoking 'addBodyMap' exception",e);
								}
								dialog.dismiss();
							}
						});
					}
				}
				catch(NoSuchMethodException e)
				{
					// No 'addBodyMap()' method in the class, we just do nothing
				}
			}
			
			if(showDelete)
			{
				// showDelete requires the owner to be a PostGenericLayout2, because the click
				// handler casts it without a check.
				final Button button = (Button)ll.findViewById(R.id.ButtonDelete);
				
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						((PostGenericLayout2)owner).deletePhoto();
						dialog.dismiss();
					}
				});
			}

			ll.findViewById(R.id.ButtonTake).setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					// When the active child needs a subscription, the subscribe screen opens and
					// the dialog stays up, since this returns before dismiss.
					if(!BCPreferences.isDailyConnect() && BCPreferences.cannotSaveInfoOnChild_NeedToSubscribe(BCKid.getActiveKid())) {
						owner.startActivity(new Intent(owner, BCPreferences.getSubscribeActivity(true, false)));
						return;
					}
					dialog.dismiss();
					
					// Storage permission is only asked for on SDK 29 and below with a writable SD
					// card. Each permission request returns without starting the camera, and
					// nothing here resumes the capture after the grant, so the user taps Take
					// again.
					if(BCUtils.hasWritableSDCard() && Build.VERSION.SDK_INT <= 29){
						int permission = ContextCompat.checkSelfPermission(owner, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    	        	
	    	        	if(permission != PackageManager.PERMISSION_GRANTED){
	    	        		ActivityCompat.requestPermissions(owner, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
	    	        		return;
	    	        	}
					}
    	        	
    	        	int permission = ContextCompat.checkSelfPermission(owner, android.Manifest.permission.CAMERA);
	    	        
	    	        	if(permission != PackageManager.PERMISSION_GRANTED){
	    	        		ActivityCompat.requestPermissions(owner, new String[]{android.Manifest.permission.CAMERA}, 4);
	    	        		return;
	    	        	}
					
					// The quota check runs last and reaches doUploadPhoto only through its
					// callback.
					Quotas.showAlertIfNeeded(owner, () -> BCImagePicker.doUploadPhoto(owner));
				}
			});
			ll.findViewById(R.id.ButtonChoose).setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					if(!BCPreferences.isDailyConnect() && BCPreferences.cannotSaveInfoOnChild_NeedToSubscribe(BCKid.getActiveKid())) {
						owner.startActivity(new Intent(owner, BCPreferences.getSubscribeActivity(true, false)));
						return;
					}
					dialog.dismiss();
					
					// Choose asks for no runtime permission; the system picker returns a content
					// Uri.
					Quotas.showAlertIfNeeded(owner, () -> BCImagePicker.doBrowsePhotos(owner,multiple,canVideo));
				}
			});
			ll.findViewById(R.id.CancelButton).setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					dialog.dismiss();
					if(finishOnCancel)owner.finish();
				}
			});
			// Video options appear only when the preference allows the video button and the caller
			// passed canVideo; the title and button labels then switch to the photo-and-video
			// wording.
			if(BCPreferences.shouldShowTakeVideoButton() && canVideo)
			{
				title.setText(R.string.UploadPhotoVideo);
				final TextView videoUsageText = ll.findViewById(R.id.VideoUsageLimit);
				final String usageInfo = Quotas.showVideoUsageLimit();
				// A null or empty usage string leaves the usage text hidden.
				if(usageInfo!=null && usageInfo.length()>0)
				{
					videoUsageText.setVisibility(View.VISIBLE);
					videoUsageText.setText(usageInfo);
				}
				
				((Button)ll.findViewById(R.id.ButtonChoose)).setText(R.string.UploadFromLibrary);
				if(showBrowse)((Button)ll.findViewById(R.id.ButtonBrowse)).setText(R.string.BrowsePhotosVideos);
				ll.findViewById(R.id.ButtonTakeVideo).setVisibility(View.VISIBLE);
				ll.findViewById(R.id.ButtonTakeVideo).setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						// Without the video feature, a dialog offers Close or a subscription
						// screen opened with forceProfessional set, and no recording starts.
						if(BCPreferences.isVideoFeatureAvailable())
						{
							if(!BCPreferences.isDailyConnect() && BCPreferences.cannotSaveInfoOnChild_NeedToSubscribe(BCKid.getActiveKid())) {
								owner.startActivity(new Intent(owner, BCPreferences.getSubscribeActivity(true, false)));
								return;
							}
							dialog.dismiss();
							
							if(BCUtils.hasWritableSDCard() && Build.VERSION.SDK_INT <= 29){
			    	        	int permission = ContextCompat.checkSelfPermission(owner, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			    	        	
			    	        	if(permission != PackageManager.PERMISSION_GRANTED){
			    	        		ActivityCompat.requestPermissions(owner, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			    	        		return;
			    	        	}
			    	        }
			    	        
			    	        int permission = ContextCompat.checkSelfPermission(owner, android.Manifest.permission.CAMERA);
		    	        
		    	        	if(permission != PackageManager.PERMISSION_GRANTED){
		    	        		ActivityCompat.requestPermissions(owner, new String[]{android.Manifest.permission.CAMERA}, 4);
		    	        		return;
		    	        	}
							
							// Same order as Take: subscription, storage, camera, then the video
							// quota check.
							Quotas.showVideoAlertIfNeeded(owner, () -> BCImagePicker.doUploadVideo(owner));
						}
						else
						{
							final AlertDialog.Builder builder = new AlertDialog.Builder(owner);
							builder.setMessage(BCUtils.getLabel(R.string.p1VideoWarning)).setCancelable(true).setPositiveButton(R.string.Close, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									dialog.cancel();
								}
							});
							builder.setNeutralButton(R.string.learn_more,new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,int which)
								{
									final Intent intent = new Intent(owner,DailyConnectSubscriptionChangeActivity.class);
									intent.putExtra("forceProfessional",true);
									owner.startActivity(intent);
									dialog.cancel();
								}
							});
							builder.create().show();
								
						}
					}
				});
			}
			dialog.show();
		}
		else
		{
    		// Devices without a camera or on the capture-bug list go straight to the gallery for
    		// one image, ignoring the browse, delete, multiple and video flags.
    		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    		owner.startActivityForResult(intent,SELECT_IMAGE);
		}
	}
	
	public static void doBrowsePhotos(Activity owner,boolean multiple,boolean canVideo)
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
    	intent.setType("image/*");
    	if(BCPreferences.isVideoFeatureAvailable() && canVideo)
    	{
    		intent.putExtra(Intent.EXTRA_MIME_TYPES,new String[]{"image/*","video/*"});
    	}
    	if(multiple)
    	{
    		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
			owner.startActivityForResult(intent,SELECT_IMAGE_MULTIPLE);
    	}
    	else
    	{
    		owner.startActivityForResult(intent,SELECT_IMAGE);
    	}
	}
	
	public static void doUploadPhoto(Activity owner)
	{
		try
		{
            // The path is stored in the static field, as an intent extra and in settings before
            // launch, because the camera app may return no data and handleActivityResult then
            // reads the image from this file.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            
            File photoFile = getTempFile(owner, null);
            tempFileName = photoFile.getAbsolutePath();
            cameraIntent.putExtra("tempFileName",tempFileName);
            BCPreferences.setStringSettings("CameraTempFileName",tempFileName);
            
            BCUtils.log(Level.INFO,"Temp File before upload: "+tempFileName);
            
            // EXTRA_OUTPUT gets a Uri built by BCUtils for the file, and the read grant flag lets
            // the camera app open it.
            Uri photoURI = BCUtils.getUriForIntentFromFile(owner,photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Ensure that there's a camera activity to handle the intent
            if (cameraIntent.resolveActivity(owner.getApplicationContext().getPackageManager()) != null)
            {
            	// When no camera activity resolves, nothing is launched and the method returns
            	// without a message.
            	int permission = ContextCompat.checkSelfPermission(owner, android.Manifest.permission.CAMERA);
            	if(permission == PackageManager.PERMISSION_GRANTED)
	        	{
            		owner.startActivityForResult(cameraIntent,CAPTURE_PICTURE);
	        	}
            	else
	        	{
            		BCUtils.log(Level.INFO,"Request Permissions: "+permission);
            		ActivityCompat.requestPermissions(owner, new String[]{android.Manifest.permission.CAMERA}, 4);
	        	}
            }
		}
		catch(IOException e)
		{
			// An IOException while creating the temp file is reported with step "222", shown to
			// the user as "(e222)".
			showImageManipulationError(owner,e,"222");
		}
	}
	
	public static void doUploadVideo(Activity owner)
	{
		try
		{
	       	Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        	
			// The temp file is created first so its path is stored before launch, since
			// handleVideoActivityResult falls back to it when the result carries no Uri.
			File videoFile = getVideoTempFile(owner);
			tempFileName = videoFile.getAbsolutePath();
			intent.putExtra("tempFileName",tempFileName);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// Recording is limited to 120 seconds, and quality 1 is MediaStore's high-quality
			// setting.
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,120);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
			Uri videoURI = BCUtils.getUriForIntentFromFile(owner,videoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,videoURI);
            BCPreferences.setStringSettings("CameraTempFileName",tempFileName);
            
            BCUtils.log(Level.INFO,"Temp File before upload: "+tempFileName);
			
			if(intent.resolveActivity(owner.getApplicationContext().getPackageManager()) != null)
			{
				owner.startActivityForResult(intent,CAPTURE_VIDEO);
			}
		} catch (IOException e)
		{
			// Video temp-file failures show a plain alert rather than the report dialog used for
			// photos.
			e.printStackTrace();
			BCUtils.showAlert(owner,BCUtils.getLabel(R.string.VideoManipulationError),BCUtils.getLabel(R.string.ErrorTitle),null);
		}
	}
	
	/**
	 * A null name creates a new unique file named like "img<digits>.jpg" in the app's external
	 * pictures folder, or in the cache folder when that is unavailable; a non-null name is only
	 * wrapped in a File, with no check that it exists.
	 */
	protected static File getTempFile(Activity owner, String tempFileName) throws IOException {
    	if(tempFileName == null)
		{
            File dir = owner.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if(dir==null) {
            	dir = owner.getCacheDir();
            }
            if(!dir.exists()) {
            	dir.mkdirs();
            }
            String fileName = "img";
            File photoFile = File.createTempFile(fileName,".jpg",dir);
            BCUtils.deleteOnExit(photoFile);
            return photoFile;
        }
    	
    	return new File(tempFileName);
    }
	
	
	/**
	 * Same folder fallback as getTempFile but under the movies folder, with a "video" prefix and
	 * ".mp4" suffix; each call creates a new file.
	 */
	public static File getVideoTempFile(Activity owner) throws IOException
	{
		File dir = owner.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if(dir==null) {
        	dir = owner.getCacheDir();
        }
        if( !dir.exists()) {
        	dir.mkdirs();
        }
        String prefix = "video";
        String suffix = ".mp4";
        File videoFile = File.createTempFile(prefix,suffix,dir);
        BCUtils.deleteOnExit(videoFile);
        BCUtils.log(Level.SEVERE,"Can Write : "+videoFile.canWrite());
        return videoFile;
	}
	
	/**
	 * Returns null when the result code is not RESULT_OK. Otherwise the Uri comes from the result
	 * intent; when it has none, the temp path is parsed into a Uri, reloaded from settings if the
	 * static field is null, so the Uri may be a bare file path without a scheme.
	 */
	public static Uri handleVideoActivityResult(final Activity owner,int resultCode,Intent data,boolean finishOnError)
	{
		if(resultCode==Activity.RESULT_OK)
		{
			Uri videoUri = null;
			if(data== null) 
			{
				videoUri = null;
			}
			else
			{
				videoUri = data.getData();
			}
		
			if(videoUri==null)
			{
				if(tempFileName==null)
				{
					tempFileName = BCPreferences.getStringSettings("CameraTempFileName",null);
				}
				
				videoUri = Uri.parse(tempFileName);
			}
			
			// The listener closes the owner when the error alert is dismissed, and is only set
			// when finishOnError is true.
			DialogInterface.OnClickListener listener = null;
			if(finishOnError)
			{
				listener = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						owner.finish();
					}
				};
			}
		
			if(videoUri==null)
			{
				BCUtils.showAlert(owner,BCUtils.getLabel(R.string.VideoManipulationError),BCUtils.getLabel(R.string.ErrorTitle),listener);
			}
			else 
			{
				return videoUri;
			}
		}
		
		return null;
	}
	
	/**
	 * Collects the selected items, video Uris as Uri and decoded images as Bitmap, so callers must
	 * check each element's type. Multi-select results arrive as ClipData; a single pick arrives
	 * through getData and goes to the video or image handler. A non-OK result gives an empty list,
	 * not null.
	 */
	public static List<Object> handleActivityMultiResult(Activity owner,int maxImageSize,int requestCode,int resultCode,Intent data,boolean finishOnError)
	{
		List<Object> result = new ArrayList<Object>();
		
		if(resultCode==Activity.RESULT_OK)
		{
			if(data.getClipData() != null)
			{
				ClipData cData = data.getClipData();
				int count=cData.getItemCount();
				for (int i=0;i<count;i++)
				{
					Uri videoUri = cData.getItemAt(i).getUri();
					// Each item is classified by the resolver's MIME type; images that fail to
					// decode are dropped without an alert, so three items with one bad image give
					// a list of two.
					if(isVideoFile(owner, videoUri)) {
						result.add(videoUri);
						continue;
					}
					Bitmap photo = extractImageFromURI(owner, videoUri, maxImageSize);
					if(photo != null)
					{
						result.add(photo);
					}
				}
			}
			else if(data.getData() != null && isVideoFile(owner, data.getData())) {
				Uri videoUri = handleVideoActivityResult(owner, resultCode, data, finishOnError);
				if(videoUri != null) {
					result.add(videoUri);
				}
			}
			else
			{
				// A single pick is decoded through the SELECT_IMAGE branch whatever requestCode
				// was passed in, which also shows the alert on failure.
				Bitmap photo = handleActivityResult(owner, maxImageSize, SELECT_IMAGE, resultCode, data, finishOnError);
				if(photo != null)
				{
					result.add(photo);
				}
			}
		}
		
		return result;
		
	}
	
	/**
	 * Returns a Bitmap for SELECT_IMAGE or CAPTURE_PICTURE results, and null for other request
	 * codes, a non-OK result or a failure. Failure alerts finish the owner when dismissed if
	 * finishOnError is set.
	 */
	public static Bitmap handleActivityResult(final Activity owner,int maxImageSize,int requestCode,int resultCode,Intent data,boolean finishOnError)
	{
		Bitmap photo = null;
		
		if(resultCode == Activity.RESULT_OK)
		{
			Bitmap mBitmap=null;
			
			final DialogInterface.OnClickListener listener;
			if(finishOnError)
			{
				listener = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						owner.finish();
					}
				};
			}
			else
			{
				listener = null;
			}
			
			// step records which camera sources were present so error texts can be told apart: one
			// digit each for the intent, its extras and the extras bitmap, then "x" or "u" for the
			// data Uri, a digit for the file decode and "s" when scaling ran. An intent with
			// extras but no bitmap or Uri, and a failed file decode, give "110x0".
			String step = "";
			try
			{
				if(requestCode==SELECT_IMAGE)
				{
					// Gallery picks are rotated and scaled inside extractImageFromURI, and this
					// branch returns before the shared null check below.
					photo = extractImageFromURI(owner, data.getData(), maxImageSize);

					if(photo==null)
					{
						BCUtils.showAlert(owner,BCUtils.getLabel(R.string.ImageManipulationError),BCUtils.getLabel(R.string.ErrorTitle),listener);
					}
					return photo;
				}
				else if(requestCode==CAPTURE_PICTURE)
				{
					Bundle bundle = (data==null)?null:data.getExtras();
					// The "data" extra, when a camera app sets it, is read as a Bitmap and tried
					// before the data Uri and the temp file.
					mBitmap = (bundle==null)?null:(Bitmap)bundle.get("data");
	
					step=(data==null)?"0":"1";
					step += (bundle==null)?"0":"1";
					step += (mBitmap==null)?"0":"1";
					
					// Without a bitmap in the extras, try to load the image from the returned URI
					if(mBitmap==null && data!=null)
					{
						Uri capturedImageUri = data.getData();
						step += (capturedImageUri==null)?"x":"u";
						if(capturedImageUri!=null)
						{
							try
							{
								mBitmap = MediaStore.Images.Media.getBitmap(owner.getContentResolver(),capturedImageUri);
							}
							catch (IOException e)
							{
								BCUtils.log(Level.SEVERE,"Exception in getBitmap",e);
							}
						}
					}
					
					File tempFile;
					int angle = 0;
					// Falls back to the file written through EXTRA_OUTPUT: its path is the
					// intent's tempFileName extra, otherwise the static field, itself reloaded
					// from settings when null.
					if(mBitmap==null)
					{
						if(tempFileName == null)
						{
							tempFileName = BCPreferences.getStringSettings("CameraTempFileName",null);
						}
						
						String tempFullPath = (data==null)?tempFileName:data.getStringExtra("tempFileName");
						BCUtils.log(Level.INFO,"Full Path: "+ tempFullPath);
						if(tempFullPath==null)
						{
							tempFullPath = tempFileName;
							BCUtils.log(Level.INFO,"Full Path 2: "+ tempFullPath);
						}
						tempFile = getTempFile(owner,tempFullPath);
						
						// Must get the orientation from the exif info
						try
						{
							// The EXIF orientation gives the rotation passed to decodeFile; if
							// reading EXIF fails, the angle stays 0 and the image decodes
							// unrotated.
							ExifInterface exif = new ExifInterface(tempFile.getCanonicalPath());
							int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
							angle = BCUtils.exifOrientationToDegrees(exifOrientation);
						} catch (Exception e)
						{
							BCUtils.log(Level.INFO,"Exit exception",e);
							// Weird but let's try to continue
						}
						BCUtils.log(Level.INFO,"Capture - Decode image: "+ maxImageSize + " - rotation "+ angle);
						
						// A maxImageSize of 0 or less is passed as 0.
						mBitmap = BCUtils.decodeFile(null,tempFile.getCanonicalPath(),maxImageSize>0?maxImageSize:0,angle);
						step += (mBitmap!=null)?"1":"0";
					}
					else
					{
						BCUtils.log(Level.INFO,"Capture - Bitmap in Bundle");
					}

					// reduceImageSize may return the same instance, so the original is recycled
					// only when a distinct bitmap comes back, and the bitmap returned is never one
					// recycled here.
					if(mBitmap!=null && maxImageSize>0)
					{
						step += "s";
						
						// Scale down to the maximum size
						photo = BCUtils.reduceImageSize(mBitmap,maxImageSize);
						if(photo!=null && photo!=mBitmap)
						{
							mBitmap.recycle();
							mBitmap = photo;
						}
					}
				}
				else
				{
					return null;
				}
				
				if(mBitmap==null)
				{
					BCUtils.showAlert(owner,BCUtils.getLabel(R.string.ImageManipulationError)+" ("+step+")",BCUtils.getLabel(R.string.ErrorTitle),listener);
					BCUtils.log(Level.INFO,"Error while getting the image ("+step+")");
					return null;
				}
				
				return mBitmap;

			}
			catch (OutOfMemoryError e)
			{
				BCUtils.showAlert(owner,BCUtils.getLabel(R.string.ImageManipulationMemoryError),BCUtils.getLabel(R.string.ErrorTitle),listener);
				BCUtils.log(Level.INFO,"Error while getting the image (Not enough memory)");
			}
			catch (Exception e)
			{
				// Any other exception goes to the report dialog with "e" before the step reached
				// so far.
				showImageManipulationError(owner,e,step);
			}
		}
		else
		{
			BCUtils.log(Level.INFO,"ResultCode not OK " + resultCode);
		}
		
		return null;
	}
	
	/**
	 * Decodes an image from a content Uri, applying rotation and, when maxImageSize is positive, a
	 * size limit; returns null on any exception. It first asks the provider for a file path and
	 * orientation and decodes the file; when that gives nothing, it decodes the stream itself.
	 */
	public static Bitmap extractImageFromURI(Activity owner,Uri photoUri,int maxImageSize)
	{
		Bitmap bmap = null;
		String[] projection = new String[]{ MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION };
		Cursor cursor = null;

		try
		{
			cursor = owner.getContentResolver().query(photoUri, projection, null, null, null);
			
			int angle = 0;
			String imagePath = null;
			if(cursor!=null && cursor.moveToFirst())
			{
				imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
				int orientationIndex = cursor.getColumnIndex(projection[1]);
				// A missing orientation column is marked -1, which sends the code to EXIF just as
				// a missing path does.
				int orientation = orientationIndex>=0?cursor.getInt(orientationIndex):-1;
				
				if(orientation==-1 || imagePath==null)
				{
					try
					{
						ExifInterface exif;
						
						// Without a file path, EXIF is read from the content stream on API 24 and
						// above; on older versions the path constructor is used, and any exception
						// leaves the angle at 0.
						if(imagePath==null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
						{
							try(InputStream exifStream = owner.getContentResolver().openInputStream(photoUri))
							{
								exif = new ExifInterface(exifStream);
							}
						}
						else
						{
							exif = new ExifInterface(imagePath);
						}
						int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
						angle = BCUtils.exifOrientationToDegrees(exifOrientation);
					} catch (Exception e)
					{
						// weird but let's try to continue
					}
				}
				else
				{
					// The provider's orientation column is used directly as degrees.
					angle = orientation;
				}

				BCUtils.log(Level.INFO,"Select - Decode image: "+ maxImageSize + " - rotation "+ angle + " - imagePath: "+ imagePath);
				
				bmap = (imagePath!=null)?BCUtils.decodeFile(null,imagePath,maxImageSize>0?maxImageSize:0,angle):null;
			}
			
			// Also reached when the cursor is null or empty, in which case the angle is 0 and no
			// rotation is applied.
			if(bmap == null)
			{
				Bitmap tempBitmap;
				try(InputStream imageStream = owner.getContentResolver().openInputStream(photoUri))
				{
					tempBitmap = BitmapFactory.decodeStream(imageStream);
				}
				BCUtils.log(Level.INFO,"BitmapFactory.decodeStream " + tempBitmap);
				// Stream decoding ignores orientation, so the rotation found above is applied
				// here.
				if(angle!=0)
				{
					bmap = BCUtils.rotate(tempBitmap,angle);
				}
				else
				{
					bmap = tempBitmap;
				}
				if(maxImageSize>0)
				{
					Bitmap bcpy = BCUtils.reduceImageSize(bmap,maxImageSize);
					// The unscaled bitmap is recycled only when reduceImageSize returned a new
					// one.
					if(bcpy!=bmap)
					{
						bmap.recycle();
						bmap = bcpy;
					}
				}
			}
		} 
		catch (Exception e)
		{
			BCUtils.log(Level.INFO,"Exception in BCImagePicker.extractImageFromURI",e);
			return null;
		}
		finally
		{
			// The cursor is closed on every path, including the return from the catch.
			if(cursor != null) cursor.close();
		}
		
		return bmap;
	}
	
	/**
	 * Logs and shows the error with the step in parentheses after an "e", so step "222" becomes
	 * "(e222)", and offers to send a report.
	 */
	public static void showImageManipulationError(Activity owner,final Exception e,String step)
	{
		BCUtils.log(Level.SEVERE,BCUtils.getLabel(R.string.ImageManipulationError)+ " (e" +step+")",e);
		BCUtils.showErrorAndAskToSendReport(BCUtils.getLabel(R.string.ImageManipulationError)+ " (e"+step+")",owner,e);
	}
	
	/**
	 * Returns true when the device's brand, product and device strings, joined with "/", match one
	 * entry of a fixed list; getImage then skips its dialog.
	 */
	public static boolean hasImageCaptureBug()
	{
	    // list of known devices that have the bug
	    ArrayList<String> devices = new ArrayList<String>();
	    devices.add("android-devphone1/dream_devphone/dream");
	    devices.add("generic/sdk/generic");
	    devices.add("vodafone/vfpioneer/sapphire");
	    devices.add("tmobile/kila/dream");
	    devices.add("verizon/voles/sholes");
	    devices.add("google_ion/google_ion/sapphire");

	    return devices.contains(android.os.Build.BRAND + "/" + android.os.Build.PRODUCT + "/"
	            + android.os.Build.DEVICE);

	}

	/**
	 * Uses the MIME type the content resolver reports: "video/mp4" gives true, "image/jpeg" false,
	 * and an unknown (null) type false.
	 */
	public static boolean isVideoFile(Context context, Uri uri){
	    String mimeType = context.getContentResolver().getType(uri);
	    if(mimeType!= null){
	    	return  mimeType.contains("video");
	    }
	    
		return false;
	}
}
