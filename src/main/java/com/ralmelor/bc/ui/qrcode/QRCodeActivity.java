/*
 * Runs the QR code check-in and check-out screen, either for a parent's kids or for one staff
 * member. onCreate picks the kids and their rooms, and onStart shows them. A chain of optional
 * steps (survey, selfie, sign-in or sign-out message, signature) then runs before the final code
 * is offered. Depending on qrcodeMode, the screen either shows a generated QR image that encodes
 * the selection or runs a camera QRCodeScanner that is handed the same state. selectedRoomByKid,
 * isSignIn, the survey answers and the uploaded signature and photo ids are shared by every step,
 * and resetQRCode must run after any of them changes so the image or scanner carries the latest
 * values.
 */
package com.ralmelor.bc.ui.qrcode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareStaff;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.ui.post.ParentSurveyDialog;
import com.ralmelor.bc.ui.post.PostDropoffLayout;
import com.ralmelor.bc.ui.post.SignatureDialog;
import com.ralmelor.bc.ui.post.adapter.QRCodeKidAdapter;
import com.ralmelor.bc.ui.selfie.SelfieActivity;
import com.ralmelor.bc.ui.slide.ListStaffAdapter;
import com.ralmelor.bc.ui.slide.StaffItem;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.SignatureDialogListener;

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

/***
 * Activity used for check-in and check-out based on qrcode
 *
 */
public class QRCodeActivity extends BCActivity implements View.OnClickListener {
	/**
	 * Single kid taken from the forKidId extra; when it is set, onCreate, qrcodeMode and the
	 * survey lookup use only this kid's data.
	 */
	public BCKid forKid;
	/**
	 * Staff id from the staffId extra; a non-zero value switches to staff mode, where no kid list
	 * is built and the payload or scanner carries this id instead.
	 */
	long forStaffId;
	// list de enfants (s'il y en a plusieurs pour un seul parent)
	public HashMap<Long, BCKid> kidList;
	/**
	 * Stays null until some kid has at least one room, and that null is what allows the P2
	 * fallback in onCreate and in showSurveyOrSignatureDialogIfNeeded.
	 */
	public HashMap<Long, List<BCUser>> roomListByKid;
	public HashMap<Long, Long> selectedRoomByKid; // kid id -> room (ou P2) user id, negatif si non selectionne
	
	/**
	 * True when qrcodeMode is non-zero: the camera scanner is shown instead of a generated QR
	 * image.
	 */
	boolean showQRCodeScanner;
	
	boolean allowManual = true;
	/**
	 * -2 marks kids whose own modes disagree; the parent branch of onCreate replaces any negative
	 * value, and checking a kid in the list overwrites it with that kid's mode.
	 */
	int isSignIn = -1; // 1: sign in, 0: sign out, <0: undetermined
	public JSONObject survey;
	public String signInMessage,signOutMessage;
	/**
	 * Answers from the survey dialog; while non-null they add the survey part to the QR payload,
	 * the scanner and the manual-entry extras.
	 */
	Map<String, String> surveyResult;
	ParentSurveyDialog surveyDialog;

	ImageView qrcodeImage;
	SurfaceView scannerView;
	QRCodeScanner qrcodeScanner;
	ListView listKidsview;
	
	SignatureDialog signatureDialog;
	/**
	 * True while the signature dialog is open, so onSaveInstanceState can capture the drawing and
	 * onRestoreInstanceState can reopen it.
	 */
	boolean isSignatureDialogShow;
	/**
	 * Server ids of the uploaded signature and selfie; 0 means none yet, which keeps that part out
	 * of the payload and lets askSignature request a selfie.
	 */
	long signatureFileId, photoFileId;
	
	boolean askForSignature,askPhoto;
	/**
	 * Set by onCreate when there is no kid selection step, so onStart launches the survey chain
	 * once and then clears it.
	 */
	boolean showShowSurveyOnStart = false;
	
	/**
	 * Returns the first enabled parent entry whose sub is "P2", or null; its userId stands in as
	 * the target id for kids that have no room list.
	 */
	BCUser getP2UserForKid(BCKid k) {
		for(BCUser p : k.parents) {
			if(!p.isDisabled() && p.getSub() != null && p.getSub().equals("P2")) {
				return p;
			}
		}
		return null;
	}
	
	/**
	 * Returns true as soon as any enabled parent entry of any of the active user's kids or other
	 * kids has manual sign-in disabled; onCreate then keeps the manual entry button hidden.
	 */
	public static boolean disableManualSignin() {
		BCUser activeUser = BCUser.getActiveUser();
		for(BCKid k : activeUser.kids) for(BCUser p : k.parents) if(!p.isDisabled() && p.manualSigninDisable) { return true; }
		if(activeUser.otherKids != null) for(BCKid k : activeUser.otherKids) for(BCUser p : k.parents) if(!p.isDisabled() && p.manualSigninDisable) { return true; }
		return false;
	}	
	/**
	 * For a given kid, returns the mode of the first parent entry that has a QR code. For staff,
	 * returns the mode of the active user's child care, found through roomInfo if needed.
	 * Otherwise returns the first non-zero mode among the enabled parent entries of the user's
	 * kids and other kids. Every lookup that finds nothing returns 0, which selects the generated
	 * image over the scanner.
	 */
	public static int qrcodeMode(long forStaffId, BCKid forKid) {
		if(forKid != null) {
			for(BCUser p : forKid.getAllParents()) {
				if(p.hasQRCode()) return p.qrcodeMode;
			}
			return 0; // if no parent with qrcode
		}
		
		BCUser activeUser = BCUser.getActiveUser();
		if(forStaffId != 0) {
			BCChildCare cc = activeUser.getChildCare();
			if(cc == null && activeUser.roomInfo != null) cc =  activeUser.getChildCare(activeUser.roomInfo.ccId);
			if(cc == null) return 0; // if child care not found
			return cc.qrcodeMode;
		} else {
			for(BCKid k : activeUser.kids) for(BCUser p : k.parents) if(!p.isDisabled() && p.qrcodeMode != 0) return p.qrcodeMode;
			if(activeUser.otherKids != null) for(BCKid k : activeUser.otherKids) for(BCUser p : k.parents) if(!p.isDisabled() && p.qrcodeMode != 0) return p.qrcodeMode;
			return 0;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Missing extras fall back to manual entry allowed, no staff and no single kid.
		Bundle extras = getIntent().getExtras();
		allowManual = extras != null ? extras.getBoolean("manualEntryAvailable", true) : true;
		forStaffId = extras != null ? extras.getLong("staffId", 0) : 0;
		long forKidId = extras != null ? extras.getLong("forKidId", 0) : 0; 
		if(forKidId != 0) {
			forKid = BCUser.getActiveUser().getKid(forKidId);
		}
		showQRCodeScanner = qrcodeMode(forStaffId, forKid) != 0;

		setContentView(R.layout.qrcode_layout);
		TextView textTitle = (TextView) findViewById(R.id.toolBarName);
		textTitle.setText(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_STARTSTOP));
		
        qrcodeImage = (ImageView) findViewById(R.id.qrcode);
        listKidsview = (ListView) findViewById(R.id.ListView);
        scannerView = (SurfaceView) findViewById(R.id.cameraPreview);
        
        // Exactly one of the generated image and the camera preview is visible; the kid selection
        // step below may hide both until Next is pressed.
        qrcodeImage.setVisibility(showQRCodeScanner ? View.GONE : View.VISIBLE); 
        scannerView.setVisibility(showQRCodeScanner ? View.VISIBLE : View.GONE);

		if(showQRCodeScanner) {
			((TextView) findViewById(R.id.qrcode_title)).setText(R.string.QRCod_desc_parent);
			
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// reserve 60dp on each side and make square based on width
			int squaredInPx = (int)(metrics.widthPixels - 60*metrics.density * 2);
			// resize layout (make square)
			ViewGroup.LayoutParams lp = scannerView.getLayoutParams();
	        // Example: a 1080 px wide screen at density 3 reserves 2 × 180 px, giving a 720 × 720
	        // px preview.
	        lp.height=squaredInPx;
	        lp.width=squaredInPx;
	        scannerView.setLayoutParams(lp);
	        // create scanner 
			qrcodeScanner = new QRCodeScanner(this, scannerView,
					new Runnable() {	
						@Override
						public void run() {
							// The scanner runs this to close the screen.
							finish();
						}
					});
		}
		TextView qr_title = (TextView) findViewById(R.id.qrcode_title);
		qr_title.setText(showQRCodeScanner ? R.string.QRCode_desc_parent : R.string.QRCod_desc_parent);
		View mainToolBar = findViewById(R.id.MainToolbar);
		mainToolBar.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));

		BCUser activeUser = BCUser.getActiveUser();
		kidList = new HashMap<Long, BCKid>();
		roomListByKid = null;
		selectedRoomByKid = new HashMap<Long, Long>();
		
		// Single-kid mode: the kid is listed only if it has rooms, and its best sign-in room, or
		// else its first room, starts selected as a positive id.
		if(forKid!=null) {
			List<BCUser> roomList = forKid.getRooms(0);
			if(roomList != null && roomList.size() > 0)
			{
				if(roomListByKid == null)	roomListByKid = new HashMap<Long, List<BCUser>>();

				kidList.put(forKid.kidId,forKid);
				roomListByKid.put(forKid.kidId, roomList);
				
				long defaultRoomId = forKid.calcBestRoomForSignIn(0);
				if(defaultRoomId == 0)	defaultRoomId = roomList.get(0).userId;

				// Sign convention: a positive room id means the kid is selected and a negative one
				// means not selected. The single kid starts selected and isSignIn follows its mode.
				int tmp = forKid.isDropOffForSignIn() ? 0 : 1;
				if(isSignIn == -1) isSignIn = tmp;
				else if(isSignIn != tmp) isSignIn = -2;
				selectedRoomByKid.put(forKid.kidId, defaultRoomId);
			}
		}
		else if(forStaffId == 0) {
			// Parent mode: rooms come from the child care of the selected classroom when one is
			// set, else from the user's default child care; a null child care passes 0 to getRooms
			// and calcBestRoomForSignIn.
			BCChildCare childCare = null;
			// essayer recuperer childcare depuis classroom selected
			if(HomeActivity.classroomSelectedCCid > 0) {
				childCare = activeUser.getChildCare(HomeActivity.classroomSelectedCCid);
			} else childCare = activeUser.getChildCare();
			
			for(BCKid k : activeUser.getAllKidForPickup()) {
				List<BCUser> roomList = k.getRooms(childCare == null ? 0 : childCare.ccId);
				if(roomList != null && roomList.size() > 0)
				{
					if(roomListByKid == null)	roomListByKid = new HashMap<Long, List<BCUser>>();
				
					kidList.put(k.kidId,k);
					roomListByKid.put(k.kidId, roomList);
					
					long defaultRoomId = k.calcBestRoomForSignIn(childCare == null ? 0 : childCare.ccId);
					if(defaultRoomId == 0)	defaultRoomId = roomList.get(0).userId;

					int tmp = k.isDropOffForSignIn() ? 0 : 1;
					if(isSignIn == -1) isSignIn = tmp;
					else if(isSignIn != tmp) isSignIn = -2;
					// Sign-in kids start positive (selected) and sign-out kids start negative; the
					// loop after the time check realigns these with the final isSignIn.
					selectedRoomByKid.put(k.kidId, tmp>0 ? defaultRoomId : -defaultRoomId);
				}
				else if(roomListByKid == null) {
					BCUser p = getP2UserForKid(k);
					if(p != null) {
						int tmp = k.isDropOffForSignIn() ? 0 : 1;
						if(isSignIn == -1) isSignIn = tmp;
						else if(isSignIn != tmp) isSignIn = -2;

						kidList.put(k.kidId,k);
						selectedRoomByKid.put(k.kidId, tmp>0 ? p.userId : -p.userId);
					}
				}
			}
				
			// Reached when no kid set a mode or the modes were mixed; timestamp values below 800
			// choose sign in, others sign out.
			if(isSignIn < 0) { // detect sign in / sign out based on time of the day
				isSignIn = BCDateUtils.getTimeTimeStampFromDate(new Date()) < 800 ? 1 : 0;
			}
			// enforce isSignIn on selectedRoomByKid map
			for(Long kidId : kidList.keySet()) {
				Long tmp = selectedRoomByKid.get(kidId);
				int tmpInt = tmp > 0 ? 1 : 0;
				if( (isSignIn != tmpInt && tmp > 0) || 
					(isSignIn == tmpInt && tmp < 0) ) {
					selectedRoomByKid.put(kidId, tmp * -1);
				}
			}
			// With no kid listed there is nothing to encode, so an error is shown, the screen
			// closes on acknowledgement, and the button setup is skipped.
			if(selectedRoomByKid.size() == 0) {
				BCUtils.showError(this, R.string.qrCodeNoClassroomForSignIn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
				return;
			}
		}
		
		// The manual entry button appears only if the caller allows it and no parent entry
		// disables it.
		if(allowManual && !disableManualSignin()) {
			Button btnExtra = (Button) findViewById(R.id.ButtonExtra);
			btnExtra.setText(R.string.QRCode_manualEntry);
			btnExtra.setOnClickListener(this);
			btnExtra.setVisibility(View.VISIBLE);
		}
		BCUtils.safeSetOnClickListener(R.id.ButtonCancel, this, this);
		// Staff mode or an empty kid list skips the selection step and lets onStart start the
		// survey chain; otherwise the QR area is hidden until the user confirms the kids with
		// Next.
		if(forStaffId != 0 || kidList.size()<1) {
			showShowSurveyOnStart = true;
		} else {
			qrcodeImage.setVisibility(View.GONE);
	    	scannerView.setVisibility(View.GONE);
	
	    	((TextView)this.findViewById(R.id.qrcode_title)).setText(R.string.QRCode_selectChild);
	    	
	    	Button btnNext = (Button) this.findViewById(R.id.ButtonNext);
	    	btnNext.setVisibility(View.VISIBLE);
	    	btnNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					qrcodeImage.setVisibility(showQRCodeScanner ? View.GONE : View.VISIBLE); 
			        scannerView.setVisibility(showQRCodeScanner ? View.VISIBLE : View.GONE);
			
					// hide next button
					QRCodeActivity.this.findViewById(R.id.ButtonNext).setVisibility(View.GONE);
					
					// remove all uncheck kid
					for(Iterator<Long> it = kidList.keySet().iterator(); it.hasNext(); ) {
						long kidId = it.next();
						long ccRoomId = selectedRoomByKid.get(kidId);
						// Negative entries are unchecked kids; they are dropped from kidList so
						// the survey and payload see only the chosen kids, while selectedRoomByKid
						// keeps their negative ids, which resetQRCode ignores.
						if(ccRoomId >= 0) continue;
						it.remove();
					}
					showKidList();
					showSurveyOrSignatureDialogIfNeeded();
				}
			});
		}
	}
	
	@Override
	public void onStart() {
		super.onStart(); // mandatory
        // Keeps the screen on while a code is shown or scanned; onPause clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Rebuilding the list and the code on each start makes them reflect the current selection
        // and file ids.
        showKidList();
        resetQRCode();
        if(showShowSurveyOnStart) {
        	showSurveyOrSignatureDialogIfNeeded();
        	showShowSurveyOnStart = false;
        }
    }
    
	@Override
    public void onPause() {
		super.onPause(); // mandatory
	  	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	  	// The camera preview stops whenever the screen leaves the foreground; resetQRCode restarts
	  	// it.
	  	if(qrcodeScanner != null) {
	  		qrcodeScanner.stopCameraPreview();
	  	}
  	}
  
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		byte[] signatureImageData = null;
		// An open signature dialog is dismissed and its drawing is kept as compressed bytes, so it
		// can be redrawn after the activity is recreated.
		if(isSignatureDialogShow && signatureDialog != null) {
				Bitmap signatureBitmap = signatureDialog.getSignature();
				signatureDialog.dismiss();signatureDialog = null;
				if(signatureBitmap != null) signatureImageData = BCUtils.compress(signatureBitmap, 200, 1);
		}
		if(savedInstanceState != null) {
			savedInstanceState.putBoolean("isSignatureDialogShow", isSignatureDialogShow);
			savedInstanceState.putLong("signatureFileId", signatureFileId);
			savedInstanceState.putLong("photoFileId", photoFileId);
			if(signatureImageData != null) {
				savedInstanceState.putByteArray("signatureImageData", signatureImageData);
			}
		}
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		isSignatureDialogShow = savedInstanceState.getBoolean("isSignatureDialogShow");
		signatureFileId = savedInstanceState.getLong("signatureFileId");
		photoFileId = savedInstanceState.getLong("photoFileId");
		byte[] signatureImageData = savedInstanceState.getByteArray("signatureImageData");
		
		// Reopening with the saved bitmap also skips the selfie step, since askSignature only asks
		// for a selfie when no bitmap is passed.
		if(isSignatureDialogShow && signatureImageData != null) {
			Bitmap signatureBitmap = BitmapFactory.decodeByteArray(signatureImageData, 0, signatureImageData.length);
			askSignature(signatureBitmap);
		}
	}
	
	/**
	 * Loads the survey, the messages and the signature and photo flags from the parent entry that
	 * matches the current mode, then shows the survey or goes straight to askSignature.
	 */
	public void showSurveyOrSignatureDialogIfNeeded() {
    	// Single-kid mode takes the first parent entry with a non-zero ccId.
    	if(forKid != null) {
    		for(BCUser room : forKid.parents) {
				if(room.ccId != 0) {
					survey = room.survey;
					signInMessage = room.signInMessage; signOutMessage = room.signOutMessage;
					askForSignature = room.isSigWithQRCode(); askPhoto = room.isKioskPhoto();
					break;
				}
			}
    	} else if(forStaffId == 0) { // cas des childcare
			// recherche de la classroom
			for(BCKid k : kidList.values()) {
				// Each listed kid overwrites the shared survey fields, so with several kids the
				// last one visited in kidList order decides them.
				List<BCUser> rl = k.getRooms(0);
				if(rl != null && rl.size() > 0) {
					// The selected room is matched by absolute id, and the parent entry whose ccId
					// equals that room's roomccid supplies the settings; if no room matches, ccId
					// stays -1 and nothing is set.
					long ccRoomId = selectedRoomByKid.get(k.kidId);
					if(ccRoomId < 0) ccRoomId = -ccRoomId;
					long ccId = -1;
					for(BCUser room : rl) {
						if(room.userId != ccRoomId) continue;
						ccId = room.roomccid; break;
					}
	
					for(BCUser room : k.parents) {
						if(room.ccId != ccId) continue;
						survey = room.survey;
						askForSignature = room.isSigWithQRCode();
						signInMessage = room.signInMessage; signOutMessage = room.signOutMessage;
						askPhoto = room.isKioskPhoto();
						break;
					}
				}
				else if(roomListByKid == null) { // en cas de depose/recuperation sans qu'il y ait de classroom assigne dans l'objet user
					// Kids without rooms take their settings from their P2 entry and never require
					// a selfie.
					BCUser p2 = getP2UserForKid(k);
					if(p2 != null) {
						survey = p2.survey;
						askForSignature = p2.isSigWithQRCode();
						signInMessage = p2.signInMessage; signOutMessage = p2.signOutMessage;
						askPhoto = false;
					}
				}
			}
			
		} else { // cas de staff
			// Staff mode takes only the survey from the child care; messages and signature flags
			// keep whatever values they already had.
			BCUser activeUser = BCUser.getActiveUser();
			BCChildCare cc = activeUser.getChildCare();
			if(cc == null && activeUser.roomInfo != null) cc = activeUser.getChildCare(activeUser.roomInfo.ccId);
			if(cc != null) survey = cc.survey;
		}
		// Without a question list there is no survey, so the chain moves on to the selfie, message
		// and signature steps.
		final JSONArray questionList = survey == null ? null : survey.optJSONArray("questions");
		if(questionList == null) {
			askSignature(null); // display signature if needed
			return;
		}
		
		// The staff survey is shown only when StaffInfo reports no uid_in, and isSignIn is then
		// forced to 1; any other answer, including a missing staffStatus, goes to the signature
		// steps.
		if(forStaffId != 0) { // need to check with server if staff signed in today
			Map<String, String> params = new HashMap<String, String>();
			params.put("staff", Long.toString(forStaffId));
			params.put("pdt", Long.toString(BCDateUtils.getDayTimeStampFromDate(new Date()))); // Seul le jour compte
			BCConnect.asynchCommandRequest(this, R.string.pleaseWait, "StaffInfo", new BCConnectAsynchResult() {
				@Override
				public void onError(String serverMessage, int errorCode) {
					BCUtils.showError(QRCodeActivity.this, serverMessage);
				}
				
				@Override
				public void redirectToLogin() {
					QRCodeActivity.this.startActivity(new Intent(QRCodeActivity.this, LoginActivity.class));
				}
				
				@Override
				public void onSuccess(JSONObject json) throws JSONException {
					JSONObject staffStatus = json==null ? null : json.optJSONObject("staffStatus");
					if(staffStatus != null && staffStatus.optLong("uid_in") == 0) {
						isSignIn = 1; // FORCE signin
						showSurveyDialog(questionList);
					} else {
						askSignature(null); 
					}
				}
			}, params);
		} else if(isSignIn > 0) { // only SignIn get survey
			showSurveyDialog(questionList);
		} else {
			askSignature(null); // display signature if needed
		}
	}
	
	/**
	 * Stops the camera and shows the survey. The dialog gets the kid map only when the survey's
	 * perChild is 1; in staff mode it gets a single placeholder kid keyed 0 that carries the staff
	 * name.
	 */
	public void showSurveyDialog(final JSONArray questionList) {
		boolean bSurveyPerChild = survey.optLong("perChild", 0) == 1;
		
		if(qrcodeScanner != null) qrcodeScanner.stopCameraPreview();
		
		// construit la liste des enfants, elle sera null si le survey n'est pas par enfant
		HashMap<Long, BCKid> kl = bSurveyPerChild ? kidList : null;
		if(forStaffId != 0) {
			BCChildCareStaff p = null;
			BCUser activeUser = BCUser.getActiveUser();
			if(activeUser.roomInfo != null) {
				p = activeUser.roomInfo.getStaff(forStaffId);
			}
			BCKid forKidStaff = new BCKid();
				if(p != null) forKidStaff.name = p.name;
			kl = new HashMap<Long, BCKid>();
			kl.put(new Long(0), forKidStaff);
		}
			
		surveyDialog = new ParentSurveyDialog(this,questionList,survey.optJSONArray("responseTypes"), survey.optString("preventMsg"),kl,new ParentSurveyDialog.ParentSurveyDialogListener(){
			@Override
			public void onParentSurveyClose(Map<String, String> surveyResponse) {
				// Closing without answers abandons the whole check-in and closes the screen.
				if(surveyResponse == null) {	finish(); return;	}

				// construction de l'url en y ajoutans les resultats au niveau survey
				surveyResult = surveyResponse;
				surveyDialog = null;

				// The answers are stored before resetQRCode so that the survey part reaches the
				// payload or the scanner.
				askSignature(null); // display signature if needed
				resetQRCode();
			}
		});
		surveyDialog.show();
	}

	
	/**
	 * Pushes the current state into the scanner, or else rebuilds the QR image. Payload example:
	 * signature 12, no photo, user 5 and kid 7 selected in room 9 give "*12:5:7:9:"; staff 3 with
	 * user 5 gives "-3:3:5:"; any survey answers follow "***".
	 */
	public void resetQRCode() {
		if(qrcodeScanner != null) 
		{
			// The scanner gets the same map instance, so later selection changes reach it; the
			// preview only starts when its view is visible, which keeps it off during the kid
			// selection step.
			qrcodeScanner.signatureIdForParentQRScan = signatureFileId;
			qrcodeScanner.photoIdForParentQRScan = photoFileId;
			qrcodeScanner.selectedRoomByKid = selectedRoomByKid;
			qrcodeScanner.staffIdQRScan = forStaffId;
			qrcodeScanner.surveyForParentQRScan = ParentSurveyDialog.buildSurveyResultForServer(surveyResult, survey, kidList.keySet());
			if(scannerView.getVisibility() == View.VISIBLE) {
				qrcodeScanner.startCameraPreview();
			}
			return;
		}
		long userId = BCUser.getActiveUser().userId;
		String data = "";
		if(signatureFileId != 0) data += "*" + signatureFileId + ":";
		if(photoFileId != 0) data += "p" + photoFileId + ":";
		if(forStaffId == 0) {
			data += String.valueOf(userId) + ":";
			for(Long kidId : selectedRoomByKid.keySet()) {
				Long ccRoomId = selectedRoomByKid.get(kidId);
				// Only positive entries are encoded, so unchecked kids are left out.
				if(ccRoomId != null && ccRoomId > 0) data += kidId.toString() + ":" + ccRoomId.toString() + ":";
			}
		} else data += "-" + String.valueOf(forStaffId) + ":"+String.valueOf(forStaffId)+":" + String.valueOf(userId) + ":";
		
		if(surveyResult != null) {
			data += "***";
			data += ParentSurveyDialog.buildSurveyResultForServer(surveyResult, survey, kidList.keySet());
		}
		
		try {
            // The image is square and 20 px narrower than the screen; exceptions are only logged
            // and leave the current image in place.
            int  width = this.getResources().getDisplayMetrics().widthPixels - 20;
            Bitmap thumbnail = createQRCodeImage(data, width, width);
            qrcodeImage.setImageBitmap(thumbnail);
        } catch (Exception ex) {
        	BCUtils.log(Level.SEVERE, "cannot generate qrcode", ex);
        }
    }
	
	/**
	 * Encodes data as a QR code of the requested size into a black-on-white bitmap with one pixel
	 * per matrix cell; returns null when zxing rejects the input with IllegalArgumentException.
	 */
	public static Bitmap createQRCodeImage(String data, int width, int height) 
    		throws WriterException, NullPointerException {
    	BitMatrix bitMatrix = null;  
        try {  
            bitMatrix = new MultiFormatWriter().encode(data, BarcodeFormat.QR_CODE, width, height, null);  
        } catch (IllegalArgumentException e) {
        	return null;
        }  
  
        int bitMatrixWidth = bitMatrix.getWidth();  
  
        int bitMatrixHeight = bitMatrix.getHeight();  
  
        int[] colors = new int[bitMatrixWidth * bitMatrixHeight];  
  
        // Fills pixels row by row at index y * width + x: opaque black for set cells, opaque white
        // otherwise.
        for (int y = 0; y < bitMatrixHeight; y++) {
        	int offset = y * bitMatrixWidth;  
            for (int x = 0; x < bitMatrixWidth; x++) {  
                colors[offset + x] = (bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);  
            }  
        }
  
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(colors, 0, width, 0, 0, bitMatrixWidth, bitMatrixHeight);
  
        return bitmap;  
    }
	/**
	 * Staff mode shows only that staff member as a selected item with no click handling; otherwise
	 * each kid in kidList gets a row whose click toggles its selection.
	 */
	public void showKidList() {
		listKidsview = (ListView) findViewById(R.id.ListView);
		if(forStaffId != 0) {
			ArrayList<StaffItem> aItem = new ArrayList<StaffItem>();
			BCChildCareStaff p = null;
			BCUser activeUser = BCUser.getActiveUser();
			if(activeUser.roomInfo != null) {
				p = activeUser.roomInfo.getStaff(forStaffId);
			}
			if(p != null) {
				StaffItem item = new StaffItem(p);
				item.setSelected(true);
				aItem.add(item);
			}
			ListStaffAdapter adapter = new ListStaffAdapter(this, aItem);
			listKidsview.setAdapter(adapter);
			return;
		}
		ArrayList<BCKid> aItem = new ArrayList<BCKid>(kidList.values());
		final QRCodeKidAdapter adapter = new QRCodeKidAdapter(this,aItem);
		listKidsview.setAdapter(adapter);
		listKidsview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				QRCodeKidAdapter adapter = (QRCodeKidAdapter)parent.getAdapter();
		        BCKid item = adapter.getItem(position);

				final long ccRoomId = selectedRoomByKid.get(item.kidId);
		
		        // if sign out -> check if one kid is already selected in sign in mode
		        boolean bInBlocked = false;
		        // Unchecking is allowed only while another kid is still selected, so the last
		        // selected kid cannot be unchecked.
		        if(ccRoomId > 0) 
		        	for(Long kidId : selectedRoomByKid.keySet()) {
		        		if(kidId == item.kidId) continue;
		        		if(selectedRoomByKid.get(kidId) > 0) {
		        			bInBlocked = true; break;
		        		}
		        	}
		        // Checking a kid makes that kid's own mode the screen's mode and unchecks any
		        // other selected kid of the opposite mode. Example: A (sign in, 4) and B (sign
		        // out, -9) with isSignIn 1; clicking B sets isSignIn to 0, A becomes -4 and B
		        // becomes 9.
		        if(ccRoomId < 0) {
	        		//  inverse the selected room and uncheck kids not in same sign mode
	        		int tmp = item.isDropOffForSignIn() ? 0 : 1;
	        		isSignIn = tmp;
		        	for(BCKid localKid : kidList.values()) {
			        	if(localKid.kidId == item.kidId) continue;
						long kidCcRoomId = selectedRoomByKid.get(localKid.kidId);
		        		tmp = localKid.isDropOffForSignIn() ? 0 : 1;
			        	if(kidCcRoomId > 0 && tmp != isSignIn) selectedRoomByKid.put(localKid.kidId, -kidCcRoomId);
		        	}

		        }
		        // Flipping the sign toggles the clicked kid without losing its room id; the list
		        // and the code are then refreshed.
		        if(bInBlocked || ccRoomId < 0) {
					selectedRoomByKid.put(item.kidId, -ccRoomId);
					adapter.notifyDataSetChanged();
    				resetQRCode();
		        }
			}
		});
	}
	/**
	 * Stores the chosen room as a positive id, which also selects the kid, then refreshes the list
	 * and the code.
	 */
	public void changeClassroom(BCKid k, BCUser newRoom) {
		selectedRoomByKid.put(k.kidId, newRoom.userId);
		((QRCodeKidAdapter)listKidsview.getAdapter()).notifyDataSetChanged();
		resetQRCode();
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ButtonCancel) {
			finish(); return;
		}
		if(v.getId() == R.id.ButtonExtra) {
			// manual entry
			Context context = BCApplication.getContext();
            Intent intent = new Intent(context, PostDropoffLayout.class);
            // ajout data
            if(surveyResult != null) {
        		String [] data = new String[surveyResult.size() * 2];
        		int i = 0;
        		for(String k : surveyResult.keySet()) {
        			data[i++] = k;
        			data[i++] = surveyResult.get(k);
        		}
        		intent.putExtra("surveyResult", data);
            }
            
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // This screen closes once manual entry is launched.
            finish();
			return;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A captured selfie is compressed and uploaded as the photo; a cancelled capture, a
		// missing bitmap or failed compression closes the screen.
		if(requestCode == SelfieActivity.SELFIE_ACTIVITY_REQ) {
			if(resultCode == RESULT_OK) {
				Bitmap bitmap = SelfieActivity.consumeLastBitmap();
				if(bitmap != null) {
					byte[] imageData = BCUtils.compress(bitmap, 1024, 85);
					if(imageData != null) {
						tmpPhotoSave(imageData, false);
						return;
					}
				}
			}
			finish(); return;
		}
	}
	/**
	 * Runs the remaining steps in order, each one returning and re-entering this method when it is
	 * done. First comes a selfie if required and not yet uploaded, then the sign-in or sign-out
	 * message, then the signature dialog. When no signature is needed, the chain ends with
	 * resetQRCode.
	 */
	private void askSignature(final Bitmap signatureBitmap) {
        // take a selfie first if required and no restored signature
        if(askPhoto && photoFileId == 0 && signatureBitmap == null) { 
        	Intent selfieIntent = new Intent(this, SelfieActivity.class);
            startActivityForResult(selfieIntent, SelfieActivity.SELFIE_ACTIVITY_REQ);
        	return;
        }
        
        // display sign in / sign out message first
        if(isSignIn > 0 && signInMessage != null && signInMessage.trim().length() > 0) {
        	BCUtils.showAlert(this,signInMessage, null, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					signInMessage = null;
					askSignature(signatureBitmap);
				}
			});
        	return;
        }
        if(isSignIn == 0 && 
				signOutMessage != null && signOutMessage.trim().length() > 0) {
        	BCUtils.showAlert(this,signOutMessage, null, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					signOutMessage = null;
					askSignature(signatureBitmap);
				}
			});
        	return;
        }

		if(!askForSignature) {
			resetQRCode();
			return;
		}
		// The camera stays off while the signature is drawn; resetQRCode after the upload restarts
		// it.
		if(qrcodeScanner != null) qrcodeScanner.stopCameraPreview();
		isSignatureDialogShow = true;
		signatureDialog = new SignatureDialog(this,signatureBitmap, new SignatureDialogListener() {			
			@Override
			public void onSignatureClose(Bitmap signatureBitmap) {
				// A close without a drawing, like cancel, abandons the check-in and closes the
				// screen.
				isSignatureDialogShow = false;
				// no signature: close the screen
				if (signatureBitmap == null) {
					finish();
					return;
				}
				signatureDialog = null;
				// The drawing is compressed and uploaded, and resetQRCode adds its server id once
				// the upload succeeds.
				byte[] translation = BCUtils.compress(signatureBitmap,200,80);
				tmpPhotoSave(translation,true);
			}

			@Override
			public void onSignatureCancel() {
				finish();
			}
		});
		signatureDialog.show();
	}
	
	/**
	 * Uploads image bytes with PhotoTmpSave and stores the returned id as the signature id or the
	 * selfie photo id. On error, the user can retry with the same bytes or close the screen. After
	 * a signature the code is rebuilt. After a selfie askSignature runs again, and it moves past
	 * the selfie step once photoFileId is non-zero.
	 */
	public void tmpPhotoSave(final byte[] imageData,final boolean signatureOtherwiseSelfie) {
	    BCConnect.asynchUploadRequest(QRCodeActivity.this, R.string.savingPleaseWait, "PhotoTmpSave", new BCConnectAsynchResult() {  
	    	@Override
			public void onError(String serverMessage, int errorCode) {
	    		String errorMessage = getString(R.string.Error_Signature, serverMessage);
	    		BCUtils.showYesNoAlert(QRCodeActivity.this, errorMessage,BCUtils.getLabel(R.string.ErrorTitle), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) 
							tmpPhotoSave(imageData,signatureOtherwiseSelfie); // clic sur Retry
						else
							finish();
					}
	    		}, R.string.Retry, android.R.string.cancel);
	    	}
			@Override
			public void redirectToLogin() {
				// The login redirect goes through the home activity only when one is running;
				// otherwise nothing happens.
				if(HomeActivity.gMainActivity != null) HomeActivity.gMainActivity.redirectToLogin();
			}
			@Override
			public void onSuccess(JSONObject jsonObject) throws JSONException {
				if(signatureOtherwiseSelfie) {
					signatureFileId = jsonObject.optLong("id");
					resetQRCode();
				} else {
					photoFileId = jsonObject.optLong("id");
					askSignature(null);
				}
			}
    	}, imageData);
	}
}
