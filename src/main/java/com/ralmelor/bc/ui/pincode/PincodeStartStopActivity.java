/*
 * Drives the pin-code sign-in and sign-out screen from a JSON payload passed in the intent extra
 * "datas". It lists either the family's kids or a single staff entry, and lets the user pick items
 * and classrooms. The shared flag modeDrop decides between sign-in and sign-out for every item
 * sent at once. A send runs doSend, then the optional survey dialog, then a selfie (askPhoto),
 * then the signature (drawSignature), then performSend and internalSendStatus for each item. Kid
 * statuses are queued locally and synchronized, while staff statuses are posted to the server.
 * List, images, dialog flag and mode are kept across recreation through the saved instance state.
 */
package com.ralmelor.bc.ui.pincode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.post.ParentSurveyDialog;
import com.ralmelor.bc.ui.post.SignatureDialog;
import com.ralmelor.bc.ui.selfie.SelfieActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.SignatureDialogListener;

import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PincodeStartStopActivity extends BCActivity {

	private JSONArray rooms;
	private Button sendButton;
	/**
	 * True means sign-in (category 101, texts[0]/texts[1], roomIn set) and false means sign-out
	 * (category 102, texts[2]/texts[3], roomOut set); only items whose isSignInMode matches this
	 * flag are preselected or counted as selectable.
	 */
	private boolean modeDrop;
	private ListView list;
	private ListPinCodeKidAdapter adapter;
	/**
	 * Serialized into the saved state so selections, classrooms and messages survive recreation.
	 */
	private PincodeItemContainer listItems;
	private JSONObject datas;
	private boolean isStaff;
	/**
	 * Keyed by kidId; in staff mode it holds one placeholder under key 0, and its key set is what
	 * the survey builders receive.
	 */
	HashMap<Long, BCKid> kidList;
	/**
	 * Start/stop labels: index 0 and 2 are button texts, 1 and 3 are status texts, for sign-in and
	 * sign-out respectively.
	 */
	private String[] texts;
	private Button buttonSelectAll;
	JSONObject survey;
	/**
	 * Stays null until the survey dialog returns; once set, doSend no longer shows the survey.
	 */
	Map<String, String> surveyResult;
	/**
	 * Survey notes per kidId; key 0 is the fallback used for staff and for kids without their own
	 * entry.
	 */
	Map<Long, String> surveyNotesByKid;
	String signInMessage, signOutMessage;
	
	private SignatureDialog signatureDialog;
	private Bitmap signatureImage;
	private Bitmap photoImage;
	/**
	 * Set when the signature dialog opens and cleared when it closes, so a recreated activity can
	 * reopen it.
	 */
	private boolean isSignatureDialogShow;
	public static final int REQUEST_CODE = 101;
	
	boolean askPhoto;	// Should we ask for a photo ? -> read from the ChildCare object
	boolean ccSignature;	// Should we ask for a signature ? -> read from the ChildCare object
	boolean prefAskSignature;	// Should we ask for a signature ? -> read from the Preferences
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (BCUtils.isTablet(this))
			setContentView(R.layout.pincodestartstop_tablet);
		else
			setContentView(R.layout.pincodestartstop);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			try {
				// Every later step reads from datas, so the screen depends entirely on this
				// payload.
				datas = new JSONObject(bundle.getString("datas"));
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "error while parsing json", e);
			}
		}
		// Staff mode depends only on the presence of the "isStaff" key, not on its value.
		isStaff = datas.has("isStaff");
		survey = datas.optJSONObject("survey");
		// The null fallback keeps absent messages null, so performSend skips their alerts.
		signInMessage = datas.optString("signInMessage", null);
		signOutMessage = datas.optString("signOutMessage", null);
		
		
		prefAskSignature=BCPreferences.pincodeAskSignature();
		
		// What mode for selfies and signature. The settings is set for the kiosk (set in the childcare)
		BCChildCare cc = BCUser.getActiveUser().getChildCare();
		// Without a childcare both kiosk options default to false.
		askPhoto = cc == null ? false : cc.kioskPhoto;
		ccSignature = cc == null ? false : cc.qrcodeSignature;
		
		
		// Only reports the mismatch; whether the signature dialog appears is decided by
		// prefAskSignature alone in drawSignature.
		if (prefAskSignature!=ccSignature)	// Report a mismatch between the device preference and the childcare setting.
		{
			String sMessage = new StringBuilder("ccid ").append(cc == null ? 0 : cc.ccId).append(" - Pin Code Signature preference on Device ").append(prefAskSignature == true ? "true":"false").append(" / Childcare SignIn Kiosk Settings ").append(ccSignature == false ? "false":"true").toString();
			BCUtils.sendCriticalErrorMessageToServer(sMessage);
		}
		

		texts = CategoryLabels.getLabelsText(BCStatus.SCSTATUS_STARTSTOP, this,false);
		list = (ListView) findViewById(R.id.listview);

		// Always null on a new instance; after recreation onRestoreInstanceState later replaces
		// this freshly built list with the saved one.
		if (listItems == null) {
			listItems = new PincodeItemContainer();
			if (!this.isStaff) {

				try {
					JSONArray kids = datas.getJSONArray("kids");
					for (int i = 0; i < kids.length(); i++) {
						JSONObject kidJson = kids.getJSONObject(i);
						JSONObject summary = kidJson.optJSONObject("summary");
						BCKid kid = new BCKid();
						kid.setFromJSON(kidJson);
						PincodeItem item = new PincodeItem(kid);
						if (summary != null) {
							// optLong yields 0 when the key is absent, so a missing or zero
							// lastRoomIn falls back to prevRoomIn.
							long roomId = summary.optLong("lastRoomIn");
							if (roomId == 0)
								roomId = summary.optLong("prevRoomIn");
							item.setClassroom(roomId);
						}
						String timeOfLastDropOff = summary == null ? null : summary.optString("timeOfLastDropOff", null);
						if (timeOfLastDropOff != null) {
							try {
								// The pattern takes unpadded month, day, hour and minute; a string
								// it cannot parse is logged and leaves the item without a drop-off
								// time.
								item.setTimeOfLastDropOff(new SimpleDateFormat("M/d/yyyy H:m").parse(timeOfLastDropOff));
							} catch (ParseException e) {
								BCUtils.log(Level.SEVERE, "error while parsing json", e);
							}
						}
						// The first kid alone sets the starting mode, e.g. a first kid awaiting
						// sign-in starts the screen in sign-in mode.
						if (i == 0) {
							modeDrop = item.isSignInMode();
						}
						listItems.getItems().add(item);
						
					}
				} catch (JSONException e) {
					BCUtils.log(Level.SEVERE, "error while parsing json", e);
				}
				((TextView)findViewById(R.id.headerTitle)).setText(R.string.pincodeListTitleKids);

			} else {
				// Staff mode has exactly one item, built from the whole payload.
				PincodeItem item = new PincodeItem(datas);
				listItems.getItems().add(item);
				JSONObject lastStatus = datas.optJSONObject("lastStatus");
				long lastCategory = lastStatus == null ? 0 : lastStatus.optLong("Cat");
				// Sign-in unless the last category was drop-off or room change, i.e. unless the
				// staff member is currently in.
				modeDrop = (lastCategory != BCStatus.SCSTATUS_DROPOFF) && (lastCategory != BCStatus.SCSTATUS_CHANGEROOM);
				((TextView)findViewById(R.id.headerTitle)).setText(R.string.ListStaffTitle);
			}
		}

		findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
		
		if (datas.has("rooms")) {
			try {
				rooms = datas.getJSONArray("rooms");
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "error while parsing json", e);
			}
		}

		findViewById(R.id.backButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		buttonSelectAll = (Button) findViewById(R.id.selectAllButton);
		buttonSelectAll.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doSelectAll();
					}
				});
		buttonSelectAll.setTextColor(BCPreferences.getButtonColor(null));

		kidList = new HashMap<Long, BCKid>();

		// Preselects the kids matching the current mode, e.g. with modeDrop true a kid awaiting
		// sign-in is selected and an already signed-in kid is not.
		if (!isStaff) {
			for(PincodeItem item : listItems.getItems()) {
				BCKid kid = item.getKid();
				if (modeDrop && item.isSignInMode()) {
					item.setSelected(true);
				} else if (!modeDrop && !item.isSignInMode()) {
					item.setSelected(true);
				}
				kidList.put(kid.kidId, kid);
			}
			// Select-all is pointless with a single kid.
			if (listItems.getItems().size() == 1)
				buttonSelectAll.setVisibility(View.GONE);
		} else {
			buttonSelectAll.setVisibility(View.GONE);
			BCKid kid = new BCKid();
			kid.name = datas.optString("name");
			// Placeholder under key 0 so the survey helpers get one key for the staff member.
			kidList.put(new Long(0L), kid);
			JSONObject lastStatus = datas.optJSONObject("lastStatus");
			// Recomputed from lastStatus; a missing lastStatus means sign-in.
			modeDrop = (lastStatus == null) || ((lastStatus.optLong("Cat") != BCStatus.SCSTATUS_DROPOFF) && (lastStatus.optLong("Cat") != BCStatus.SCSTATUS_CHANGEROOM));
		}

		sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doSend();
					}
				});
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Captures the current drawing and dismisses the dialog before saving;
		// onRestoreInstanceState reopens it prefilled with this image.
		if (isSignatureDialogShow == true && signatureDialog != null) {
			signatureImage = signatureDialog.getSignature();
			signatureDialog.dismiss();
			signatureDialog = null;
		}
		savedInstanceState.putSerializable("listItems", listItems);
		// Images are stored as compressed bytes; a missing image leaves its key unset, so restore
		// leaves the field null.
		byte[] signatureImageData = (signatureImage == null) ? null : BCUtils.compress(signatureImage, 200, 1);
		if (signatureImageData != null) {
			savedInstanceState.putByteArray("signatureImageData", signatureImageData);
		}
		byte[] photoImageData = (photoImage == null) ? null : BCUtils.compress(photoImage, 500, 1);
		if (photoImage != null) {
			savedInstanceState.putByteArray("photoImageData", photoImageData);
		}
		savedInstanceState.putBoolean("isSignatureDialogShow", isSignatureDialogShow);
		savedInstanceState.putBoolean("modeDrop", modeDrop);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		isSignatureDialogShow = savedInstanceState.getBoolean("isSignatureDialogShow");
		// Overrides the list rebuilt in onCreate, restoring selections and chosen classrooms.
		listItems = (PincodeItemContainer) savedInstanceState.getSerializable("listItems");
		byte[] signatureImageData = savedInstanceState.getByteArray("signatureImageData");
		if (signatureImageData != null) {
			signatureImage = BitmapFactory.decodeByteArray(signatureImageData,0,signatureImageData.length);
		}
		byte[] photoImageData = savedInstanceState.getByteArray("photoImageData");
		if (photoImageData != null) {
			photoImage = BitmapFactory.decodeByteArray(photoImageData,0,photoImageData.length);
		}
		modeDrop = savedInstanceState.getBoolean("modeDrop");
		// Reopens the signature dialog that was dismissed in onSaveInstanceState.
		if (isSignatureDialogShow) {drawSignature();}

		
	}
	
	private void hideKeyboard() {
	    final InputMethodManager _imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    _imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		hideKeyboard();
		// The adapter is rebuilt on every resume from listItems, so restored state is what gets
		// shown.
		resetList();
		if (!isStaff) {
			updateSelectAllLabel();
		}
		recalcSendButtonText();
	}

	protected void resetList() {
		// A uid above 0 is passed to the adapter as hasUid.
		boolean hasUid = datas.optLong("uid") > 0;
		adapter = new ListPinCodeKidAdapter(this, listItems.getItems(),rooms,isStaff,hasUid);
		list.setAdapter(adapter);
		list.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
					}
				});
		recalcSendButtonText();
	}

	
	/**
	 * Toggles the tapped item; tapping an item whose mode differs from modeDrop flips the mode and
	 * deselects all others, because one send is either all sign-ins or all sign-outs. Example: in
	 * sign-in mode, tapping an unselected signed-in kid sets modeDrop false and leaves only that
	 * kid selected.
	 */
	public void onItemClic(int item) {
		PincodeItem pincodeItem = listItems.getItems().get(item);
		pincodeItem.setSelected(!pincodeItem.isSelected());

		if (modeDrop) {
			if (!pincodeItem.isSignInMode()) {
				modeDrop = false;
				// si on a selectionné transfert, on ne devrait avoir aucun autre selectionné
				for(PincodeItem pItem : listItems.getItems()) {
					if (pItem != pincodeItem) pItem.setSelected(false);
				}
			}
		} else {
			if (pincodeItem.isSignInMode()) {
				modeDrop = true;
				// si on a selectionné transfert, on ne devrait avoir aucun autre selectionné
				for(PincodeItem pItem : listItems.getItems()) {
					if (pItem != pincodeItem) pItem.setSelected(false);
				}
			}
		}
		updateSelectAllLabel();
		recalcSendButtonText();
		adapter.notifyDataSetChanged();
	}

	public void onClassroomChange(int selItem, long roomId) {
		PincodeItem pincodeItem = listItems.getItems().get(selItem);
		// The classroom later feeds the status text and roomIn/roomOut.
		pincodeItem.setClassroom(roomId);
		adapter.notifyDataSetChanged();
	}

	public void onMessageChange(int selItem, String text) {
		PincodeItem pincodeItem = listItems.getItems().get(selItem);
		pincodeItem.setMessage(text);
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	private void doSelectAll() {
		// The button's current label decides the action: "select all" clears everything and then
		// selects the items matching the mode, while any other label deselects all.
		if (buttonSelectAll.getText().equals(BCUtils.getLabel(R.string.selectAll))) {
			for(PincodeItem item : listItems.getItems()) {
				item.setSelected(false);
				if (modeDrop && item.isSignInMode()) {
					item.setSelected(true);
				} else if (!modeDrop && !item.isSignInMode()) {
					item.setSelected(true);
				}
			}
		} else {
			for(PincodeItem item : listItems.getItems()) {
				item.setSelected(false);
			}
		}
		updateSelectAllLabel();
		recalcSendButtonText();
		adapter.notifyDataSetChanged();
	}

	private void updateSelectAllLabel() {
		if (isAllKidSelected()) {
			buttonSelectAll.setText(BCUtils.getLabel(R.string.deselectAll));
		} else {
			buttonSelectAll.setText(BCUtils.getLabel(R.string.selectAll));
		}
	}

	/**
	 * Items of the other mode are ignored; an empty list returns true, so the label shows deselect
	 * all.
	 */
	private boolean isAllKidSelected() {
		for(PincodeItem item : listItems.getItems()) {
			if (modeDrop && item.isSignInMode() && !item.isSelected()) return false;
			if (!modeDrop && !item.isSignInMode() && !item.isSelected()) return false;
		}
		return true;
	}

	private void recalcSendButtonText() {
		if (modeDrop) {
			sendButton.setText(texts[0]);
		} else {
			sendButton.setText(texts[2]);
		}
	}

	private boolean isChildSelected() {
		for(PincodeItem item : listItems.getItems()) {
			if (item.isSelected()) return true;
		}
		return false;
	}

	private void doSend() {
		// Staff mode has its one item sent regardless of selection.
		if (!isStaff && !isChildSelected()) {
			showError(BCUtils.getLabel(R.string.selectChildError));
			return;
		}

		JSONArray questions = (survey == null) ? null : survey.optJSONArray("questions");
		if (questions != null) {
			// The survey is asked only once and only on sign-in; its callback stores the result
			// and re-enters doSend, which then skips this block. A null result closes the screen
			// without sending.
			if (surveyResult == null) {
				if (modeDrop) {
					HashMap<Long, BCKid> kids = null;

					// With perChild set to 1, the selected kids are passed so questions can be
					// answered per kid; otherwise kids stays null.
					if (survey.optLong("perChild", 0) == 1 && !isStaff) {
						kids = new HashMap<Long, BCKid>();
						for(PincodeItem item : listItems.getItems()) {
							if (item.isSelected()) {
								BCKid kid = item.getKid();
								kids.put(kid.kidId, kid);
							}
						}
					}

					ParentSurveyDialog dialog = new ParentSurveyDialog(this, questions, survey.optJSONArray("responseTypes"),
							survey.optString("preventMsg"),
							kids,
							new ParentSurveyDialog.ParentSurveyDialogListener() {

								@Override
								public void onParentSurveyClose(Map<String, String> result) {
									if (result == null) {
										PincodeStartStopActivity.this.finish();
										return;
									}
									surveyResult = result;
									doSend();
								}
							});
					dialog.show();
					return;
				}
			}
		}

		// Staff skip the photo and signature steps.
		if (isStaff) {
			performSend();
		}
		else
			if (askPhoto)
				askPhoto();
			else
				drawSignature();
	}

	private void askPhoto()
	{
		// If we don't have any photoImage yet and if we should, ask for a picture before doing anything else.
		// but only on kid mode
		if (photoImage==null && askPhoto)
		{
			Intent intent = new Intent(this, SelfieActivity.class);
			startActivityForResult(intent, SelfieActivity.SELFIE_ACTIVITY_REQ);
		}
		else
			drawSignature();
	}
	
	  @Override
		protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
			super.onActivityResult(requestCode, resultCode, data);


			// A cancelled selfie or a missing bitmap ends the screen without sending.
			if (requestCode == SelfieActivity.SELFIE_ACTIVITY_REQ) {
				if (resultCode == RESULT_OK) {

					 photoImage = SelfieActivity.consumeLastBitmap();
					if (	photoImage!=null)
					drawSignature();
					else
						finish();
				} else {
					
					finish();
				}
			}
		}
	  
	/**
	 * The previous signature is passed in to prefill the dialog; cancelling does nothing further,
	 * while closing stores the bitmap and sends.
	 */
	private void drawSignature() {
		if (prefAskSignature) {
			isSignatureDialogShow = true;
			signatureDialog = new SignatureDialog(this,
					signatureImage,
					new SignatureDialogListener() {
				@Override
				public void onSignatureClose(Bitmap bitmap) {
					isSignatureDialogShow = false;

					signatureImage = bitmap;
					performSend();


				}
				@Override
				public void onSignatureCancel() {
				}
			});
			signatureDialog.show();
		} else {
			performSend();
		}
	}

	private void performSend() {
		// Each message is shown once: confirming the alert nulls it and re-enters performSend,
		// which then passes this check.
		if (signInMessage != null && signInMessage.trim().length() > 0 && modeDrop) {
			BCUtils.showAlert(this, signInMessage, null, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					signInMessage = null;
					performSend();
				}
			});
			return;
		}
		if (signOutMessage != null && signOutMessage.trim().length() > 0 && !modeDrop) {
			BCUtils.showAlert(this, signOutMessage, null, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					signOutMessage = null;
					performSend();
				}
			});
			return;
		}

		if (surveyResult != null) {
			surveyNotesByKid = ParentSurveyDialog.buildSurveyNoteForKids(surveyResult, survey, kidList.keySet());
		}


		// Staff send their single item unconditionally; kids send only the selected items, and a
		// JSON error skips just that item.
		for(PincodeItem item : listItems.getItems()) {
			if (isStaff || item.isSelected()) {
				try {
					internalSendStatus(item);
				} catch (JSONException e) {
					BCUtils.log(Level.SEVERE, "error while parsing json", e);
				}
			}
		}
		if (!isStaff) {
			// Pushes the statuses just queued by internalSendStatus.
			BCSynchronizer.getSynchronizer().synchronizeNow();
		}

		if (surveyResult != null) {
			Date date = new Date();
			long timeTm = BCDateUtils.getTimeTimeStampFromDate(date);
			long timeTd = BCDateUtils.getDayTimeStampFromDate(date);
			long ccid = getCcId();

			// The value sent is "email:idValAll": staff id 42 gives "-42:42", a kid account with
			// uid 7 gives "7:", and otherwise the payload email with an empty suffix.
			String idValAll = "";
			String email = "";
			long id = datas.optLong("uid");
			if (isStaff) {
				long staffId = datas.optLong("Id");
				idValAll = Long.toString(staffId);
				email = "-" + idValAll;
			} else {
				if (id > 0) email = Long.toString(id);
				else email = datas.optString("email");
			}

			String surveyResultStr = ParentSurveyDialog.buildSurveyResultForServer(surveyResult, survey, kidList.keySet());

			Map<String,String> params = new HashMap<String, String>();
			params.put("survey", surveyResultStr);
			params.put("value", email+":"+idValAll);
			params.put("pdt", Long.toString(timeTd));
			params.put("ptm", Long.toString(timeTm));
			params.put("ccid", Long.toString(ccid));

			BCConnect.asynchCommandRequest(this,R.string.pleaseWait,
					"StatusPostInOutFromQRCode",
					new BCConnectAsynchResult() {

				@Override
				public void onSuccess(JSONObject result) throws JSONException {
					Intent intent = new Intent();
					intent.putExtra("message", BCUtils.getLabel(modeDrop ? R.string.signInSaved : R.string.signOutSaved));
					setResult(RESULT_OK, intent);

					PincodeStartStopActivity.this.finish();
				}

				@Override
				public void onError(String result, int errorNb) {
					showError(result);			}

				@Override
				public void redirectToLogin() {
				}
			}, params);				
		} else if (!isStaff) {
			Intent intent = new Intent();
			String clsMessage = BCUtils.getLabel(modeDrop ? R.string.signInSaved : R.string.signOutSaved);
			intent.putExtra("message", clsMessage);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void internalSendStatus(PincodeItem pincodeItem) throws JSONException {
		if (isStaff) {

			long time = BCDateUtils.getTimeTimeStampFromDate(new Date());
			long day = BCDateUtils.getDayTimeStampFromDate(new Date());
			long ccid = getCcId();
			long staffId = datas.getLong("Id");
			// Staff send category 101 for sign-in and 102 for sign-out; room fields are added only
			// when cat matches the pickup or drop-off constant.
			long cat = modeDrop ? 101 : 102;

			Map<String, String> params = new HashMap<String, String>();
			params.put("forStaff", "true");
			params.put("staffId", Long.toString(staffId));
			params.put("pdt", Long.toString(day));
			params.put("ptm", Long.toString(time));
			params.put("cat", Long.toString(cat));
			params.put("ccid", Long.toString(ccid));
			if (surveyNotesByKid != null) {
				String notes = surveyNotesByKid.get(new Long(0));
				if (notes != null) params.put("n", notes);
			}

			switch((int)cat) {
			case BCStatus.SCSTATUS_PICKUP:
				params.put("uid_out", Long.toString(getRoomOut(pincodeItem)));
				break;
			case BCStatus.SCSTATUS_DROPOFF:
				params.put("uid_in", Long.toString(getRoomIn(pincodeItem)));
				break;
			}

			BCConnectAsynchResult callBack = new BCConnectAsynchResult() {

				@Override
				public void onSuccess(JSONObject result) throws JSONException {
					Intent intent = new Intent();
					intent.putExtra("message", BCUtils.getLabel(modeDrop ? R.string.signInSaved : R.string.signOutSaved));
					setResult(RESULT_OK, intent);
					finish();
				}

				@Override
				public void onError(String result, int errorNb) {
					showError(result);			}

				@Override
				public void redirectToLogin() {
				}
			};
			BCConnect.asynchCommandRequest(this, R.string.pleaseWait, "StatusPostInOut", callBack, params);
		} else {
			BCKid kid = pincodeItem.getKid();
			BCStatus status = new BCStatus(kid.kidId);
			status.localId = BCStatus.generateNewLocalId();

			// save the signature and the photo as local image files
			
			if (signatureImage != null) saveImage("img" + status.localId + "_1.jpg", signatureImage);
			if (photoImage != null) saveImage("img" + status.localId + "_0.jpg", photoImage);
			
			
			status.category = modeDrop ? 101 : 102;
			status.startDate = BCDateUtils.getDayTimeStampFromDate(new Date());
			status.startTime = BCDateUtils.getTimeTimeStampFromDate(new Date());
			status.setText(recalcStatusText(pincodeItem));

			// Records which images exist: "3" both, "2" signature only, "1" photo only, null none.
			String params= signatureImage!= null && photoImage!=null ? "3" : signatureImage!= null ? "2" : photoImage!= null ? "1" : null;
			status.params=params;
			// A missing "id" throws here; performSend logs it and skips this item.
			status.viaPinId = datas.getLong("id");
			// The poster is recorded by uid when it is above 0, otherwise an "by" note naming the
			// payload email is added.
			if (datas.has("uid") && datas.getLong("uid") > 0)
				status.postedById = datas.getLong("uid");
			else if (datas.has("email"))
				status.setNotes(BCUtils.getLabel(R.string.by) + " " + datas.getString("email"));

			if (surveyNotesByKid != null) {
				// A kid's own survey note wins over the key 0 fallback, and it is appended after a
				// blank line to any existing notes.
				String notes = surveyNotesByKid.get(kid.kidId);
				if (notes == null) notes = surveyNotesByKid.get(new Long(0));
				if (notes != null) {
					status.setNotes(status.notes() != null ? status.notes() + "\n\n" + notes : notes);
				}
			}
			status.roomIn = getRoomIn(pincodeItem);
			status.roomOut = getRoomOut(pincodeItem);
			status.ccid = getCcId();
			// Queued locally; performSend triggers synchronizeNow afterwards.
			kid.getLocalInfo().addEntryToSend(status, 0, 0, false);

			// A non-blank typed message becomes a separate message status with its own localId.
			if (pincodeItem.getMessage() != null && pincodeItem.getMessage().trim().length() > 0) {
				long localId = BCStatus.generateNewLocalId();
				BCStatus messageStatus = new BCStatus(pincodeItem.getKid().kidId);
				messageStatus.localId = localId;
				messageStatus.category = BCStatus.SCSTATUS_MESSAGE;
				messageStatus.startDate = BCDateUtils.getDayTimeStampFromDate(new Date());
				messageStatus.startTime = BCDateUtils.getTimeTimeStampFromDate(new Date());
				messageStatus.setText(pincodeItem.getMessage());
				messageStatus.viaPinId = datas.getLong("id");
				if (datas.has("uid")) messageStatus.postedById = datas.getLong("uid");
				if (datas.has("ccid")) messageStatus.ccid = datas.getLong("ccid");
				kid.getLocalInfo().addEntryToSend(messageStatus, 0, 0, false);
			}
		}

	}

	public String recalcStatusText(PincodeItem pincodeItem) {
		if (modeDrop) {
			String statusText = BCStatus.replaceTextForKid(texts[1], pincodeItem.getKid());
			// Example: with a classroom set, the sign-in text gets " (roomName)" appended;
			// sign-out text never includes the room.
			if (pincodeItem.getClassroom()>0) {
				statusText += " (" + pincodeItem.getClassroomName() + ")";
			}
			return statusText;
		} else {
			return BCStatus.replaceTextForKid(texts[3], pincodeItem.getKid());
		}
	}

	public void showError(String mess) {
		// Shows a red banner that hides itself after 3000 ms.
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.infoView);
		TextView infoMess = (TextView) findViewById(R.id.infoText);
		layout.setBackgroundColor(getResources().getColor(R.color.redColor));
		infoMess.setText(mess);
		layout.setVisibility(View.VISIBLE);
		layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				layout.setVisibility(View.GONE);
			}
		}, 3000);
	}

	/**
	 * Writes a JPEG at quality 60; failures are only logged, and the stream is closed in every
	 * case.
	 */
	public void saveImage(String filename, Bitmap imageToSave) {
		FileOutputStream fos = null;
		try {
			fos = BCUtils.openFileOutput(null, filename);
			if (!imageToSave.compress(Bitmap.CompressFormat.JPEG, 60, fos)) 
				BCUtils.log(Level.SEVERE, "Cannot write to the file " + filename);
				
		} catch (Exception e) {
			BCUtils.log(Level.SEVERE, "Cannot write to the file " + filename, e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {}
			}
		}
	}

	private long getRoomIn(PincodeItem pincodeItem) {
		// A room-in value exists only for sign-in.
		if (!modeDrop) return 0;
		return pincodeItem.getClassroom();
	}

	/**
	 * Sign-out only: staff use uid_in from lastStatus, while kids use their chosen classroom and
	 * otherwise the roomIn of their last drop-off from local info; 0 when none is found.
	 */
	private long getRoomOut(PincodeItem pincodeItem) {
		if (modeDrop) return 0;
		if (isStaff) {
			if (datas.has("lastStatus")) {
				try {
					JSONObject status = datas.getJSONObject("lastStatus");
					return status.getLong("uid_in");
				} catch (JSONException e) {
					BCUtils.log(Level.SEVERE, "error while parsing json", e);
				}
			}
		}
		else {
			if (pincodeItem.getClassroom() != 0) return pincodeItem.getClassroom();

			BCKid kid = pincodeItem.getKid();
			BCStatus status = kid.getLocalInfo().lastStatusOfCategory(BCStatus.SCSTATUS_DROPOFF, 7);
			if (status != null) {
				if (status.roomIn>0) return status.roomIn;
			}
		}
		return 0;
	}

	/**
	 * Precedence: the classroom childcare selected on the home screen, then the active user's
	 * childcare, then the payload "ccid", else 0.
	 */
	public long getCcId() {
		if (HomeActivity.classroomSelectedCCid != 0) {
			return HomeActivity.classroomSelectedCCid;
		}
		BCUser user = BCUser.getActiveUser();
		if (user.getChildCare() != null) return user.getChildCare().ccId;
		if (datas.has("ccid")) try {
			return datas.getLong("ccid");
		} catch (JSONException e) {
			BCUtils.log(Level.SEVERE, "error while parsing json", e);
		}
		return 0;
	}
}
