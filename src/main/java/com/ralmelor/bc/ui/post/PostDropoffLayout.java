/*
 * Drives the screen that signs one or several kids in or out. It picks drop-off or pickup from
 * each kid's last drop-off entry. When the user may move kids and the date is today, it also
 * offers a choice between pickup and change room, with a room wheel and a temporary or permanent
 * toggle. initValues and onMultipleKidChanged set the shared state: currentCategory, currentRoom,
 * lastRoom and listRooms; recalcStatusText, onChoiceChange and the click handlers then read and
 * change it. Saving runs doSave, then an optional parent survey sent to the server, then a sign-in
 * or sign-out message alert, and last the base doSave, which builds each status through
 * internalGetStatusForSave. The picked photo sits in a static field so it lasts across activity
 * recreation, and finish clears it.
 */
package com.ralmelor.bc.ui.post;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCPinCode;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.newdesign.wheel.OnWheelChangedListener;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.newdesign.wheel.adapters.RoomsWheelAdapter;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.qrcode.QRCodeActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCImagePicker;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDropoffLayout extends PostGenericLayout2 implements View.OnClickListener, OnWheelChangedListener  {
    RadioGroup radioGroup;
    RadioGroup radioGroupPickup;
    LinearLayout layoutRadioGroupPickup;
    LinearLayout layoutRadioGroupDropOff;
    WheelView wheelRoom;

    /**
     * Room the kid goes into, written as roomIn for drop-off and change room; 0 means no room is
     * chosen yet, which lets showClassroomChoice pick a default.
     */
    long currentRoom;
    int currentCategory;
    /**
     * Room the kid was last signed into; getRoomOut returns it, and getListRooms leaves it out of
     * the list so a change room cannot target the same room.
     */
    long lastRoom;
    /**
     * Set by getListRooms when it meets lastRoom, then used as %ROOMFROM% in the change-room text
     * and as %1 in the permanent-move description.
     */
    String lastRoomName;
    
    BCStatus lastDropOff;
    /**
     * Holds the exact text last written into notes by onChoiceChange, so an auto note is cleared
     * only while the user has not edited it.
     */
    String generatedNote = "";

    /**
     * 0 selects a temporary room move and 1 a permanent one; any other value greys out both
     * buttons in updateRoomMoveButton.
     */
    int roomMoveValue = 0;

    /**
     * Each entry has "id" and "name" keys and the list is sorted by name; getListRooms returns
     * null rather than an empty list.
     */
    List<JSONObject> listRooms;
    static final int MAXIMAGE_SIZE = 400;
    /**
     * Static, so the bitmap survives activity recreation and onRestoreInstanceState can show it
     * again; finish sets it back to null.
     */
    static Bitmap photoImage;

    /**
     * True when the QR code button is shown, either through the user's own QR code or through the
     * staff or parent cases below.
     */
    boolean hasSignInQRCode;
    boolean hasSignInQRCodeForStaff;

    /**
     * Kid whose parent owns a QR code; passed to QRCodeActivity as forKidId and to qrcodeMode to
     * choose the button label.
     */
    BCKid hasSignInQRCodeAsParent = null;

    /**
     * survey, signInMessage and signOutMessage are filled by doSave from the parent linked to the
     * kid's child care, and cleared or used across the save dialogs.
     */
    JSONObject survey;
    Map<String, String> surveyResult;
    /**
     * Child care id of the last kid checked in doSave; sent as "ccid" with the survey answers.
     */
    long ccidForSurvey;
    /**
     * Survey notes keyed by kid id, with key 0 used as a note for every kid;
     * internalGetStatusForSave appends them to the status notes.
     */
    Map<Long,String> surveyNotesByKid;
    String signInMessage;
    String signOutMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees the drop-off category and the
        // future-date permission while it builds the screen.
        category = BCStatus.SCSTATUS_DROPOFF;
        canSaveInFuture = true;
        Bundle extras = getIntent().getExtras();
        // Survey answers can arrive in the intent as a flat array of alternating keys and values;
        // for example {"q1","yes","q2","no"} gives the map q1=yes, q2=no. A filled surveyResult
        // later makes showSurveyDialog skip the dialog.
        String[] arr = extras == null ? null : extras.getStringArray("surveyResult");
        if (arr != null) {
            surveyResult = new HashMap<>();
            for (int i = 0; i < arr.length; i += 2) {
                surveyResult.put(arr[i], arr[i + 1]);
            }
        }
        super.onCreate(savedInstanceState);

        ((TextView)findViewById(R.id.dropoff)).setText(texts[0]);
        ((TextView)findViewById(R.id.pickup)).setText(texts[2]);

        // Listeners are attached after super.onCreate because the base class inflates the layout
        // that holds these views.
        addOnClickListener();
        findViewById(R.id.PhotoRow).setVisibility(View.VISIBLE);
        BCUtils.safeSetOnClickListener(R.id.PhotoRow, this, this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only a static photo still in memory is shown again; the signature is left to the base
        // class.
        if (photoImage != null) {
            ImageView ivAvatar = (ImageView) findViewById(R.id.PhotoImage);
            ivAvatar.setImageBitmap(photoImage);
            ivAvatar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getStatusCategory() {
        // Returns the live choice rather than the fixed category set in onCreate, so a save
        // records drop-off, pickup or change room as the user chose it.
        return currentCategory;
    }

    @Override
    public void initControls() {
        // The views are looked up before super.initControls so they are already set if the base
        // class code reaches methods of this class.
        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
        radioGroupPickup = (RadioGroup)findViewById(R.id.radioGroupPickup);
        layoutRadioGroupPickup = (LinearLayout)findViewById(R.id.layoutRadioGroupPickup);
        layoutRadioGroupDropOff = (LinearLayout)findViewById(R.id.layoutRadioGroupDropOff);
        wheelRoom = (WheelView)findViewById(R.id.wheelRoom);

        super.initControls();
    }

    @Override
    public int getLayoutId() {
        // Only a dialog in portrait uses the layout without scroll.
        if (isInDialog && !isLandscapeOrientation)
            return R.layout.postdropofflayout_noscroll;
        else
            return R.layout.postdropofflayout;
    }

    @Override
    public void redrawTintedView() {
        super.redrawTintedView();

        RadioButton pickupRadiobtn = findViewById(R.id.pickupPickup);
        RadioButton mpickupRadiobtn = findViewById(R.id.pickupChangeRoom);
        RadioButton pickupBtn = findViewById(R.id.pickup);
        RadioButton dropoffBtn = findViewById(R.id.dropoff);

        // The four radio buttons share the current tint color, so a theme change recolors them
        // all.
        pickupRadiobtn.setButtonTintList(ColorStateList.valueOf(getTintColor()));
        mpickupRadiobtn.setButtonTintList(ColorStateList.valueOf(getTintColor()));
        pickupBtn.setButtonTintList(ColorStateList.valueOf(getTintColor()));
        dropoffBtn.setButtonTintList(ColorStateList.valueOf(getTintColor()));
        findViewById(R.id.currentWheelItem).setBackgroundColor(BCPreferences.getWheelPickerSelectedBgndColor());
        final ImageView camera = findViewById(R.id.PhotoImageCamera);
        camera.setImageResource(isNightMode ? R.drawable.camera2_white : R.drawable.camera2);
    }
    /**
     * Room changes need at least one room in listRooms. For a user with exactly one child care, a
     * non-admin is also blocked when that child care sets cannotMoveKidToNewRoom; with several
     * child cares that flag is not checked.
     */
    public boolean canChangeClassroom() {
        if (this.listRooms == null || this.listRooms.size()==0)
            return false;
        BCUser user = BCUser.getActiveUser();
        ArrayList<BCChildCare> ccl = user == null ? null : user.getCcl();
        if (ccl != null && ccl.size() == 1) {
            BCChildCare cc = ccl.get(0);
            if (!cc.isAdmin() && cc.cannotMoveKidToNewRoom)
                return false;
        }
        return true;
    }

    @Override
    public void initValues() {
        super.initValues();

        // disableManualSignin returns -1 when signing is not allowed, 0 when it is, or the child
        // care id of a parent who disabled manual sign-in. A positive id first looks for that
        // center's PIN code, shows it and closes the screen.
        long disableCCId = disableManualSignin();
        if (disableCCId > 0) {
            BCUser user = BCUser.getActiveUser();
            if (user != null && user.lstPinCode != null) for (BCPinCode pc : user.lstPinCode) {
                if (Long.toString(disableCCId).equals(pc.getChildCareCenterId())) {
                    String message = getString(R.string.prefAccountPinCode, pc.getChildCareCenterName()) + ":\n\n"
                            + "\t\t\t\t" + pc.getPinCode() + '\n';
                    BCUtils.showAlert(this, message, getTitle()
                            .toString(), (dialog, id) -> finish());
                    return;
                }
            }
        }
        // Reached for -1, or for a positive id with no matching PIN code, e.g. id 12 and PIN codes
        // only for center 7; both show the disabled alert and close.
        if (disableCCId != 0) {
            BCUtils.showAlert(this, BCUtils.getLabel(R.string.SignIn_Disable_by_daycare), BCUtils.getLabel(R.string.Cannot_SignIn), (dialog, id) -> finish());
            return;
        }

        BCKid kid = getKid();

        // A new entry decides the QR code button and the default category; the else branch
        // restores both from the status being edited.
        if (statusToEdit == null) {
            BCUser user = BCUser.getActiveUser();
            if (user == null) return;


            // Order of checks: the user's own sign-in QR code for the kid, then a staff user whose
            // current child care has staff QR codes, then a parent QR code for a kid in the user's
            // list.
            hasSignInQRCode = user.hasSignInQRCode(kid == null ? 0 : kid.kidId);
            if (!hasSignInQRCode && user.staffId != 0) {
                BCChildCare currentCC = user.getChildCare();
                if (currentCC != null && currentCC.hasQRCodeForStaff()) {
                    hasSignInQRCode = true;
                    hasSignInQRCodeForStaff = true;
                }
            }

            // Only for non-room users with at least one child care. The labeled block stops at the
            // first user kid matching the selected kid, whether or not a parent with a QR code is
            // found.
            if (!hasSignInQRCode && kid != null && user.roomInfo == null && user.getCcl() != null && user.getCcl().size() > 0) {
                _lp:
                {
                    for (BCKid activeUserKid : user.getAllKids()) {
                        if (kid.kidId == activeUserKid.kidId) {
                            List<BCUser> parents = kid.getAllParents();
                            for (BCUser parent : parents)
                                if (parent.hasQRCode()) {
                                    hasSignInQRCode = true;
                                    hasSignInQRCodeAsParent = kid;
                                    break _lp;
                                }
                            break _lp;
                        }
                    }
                }
            }

            findViewById(R.id.qrcode).setVisibility(hasSignInQRCode ? View.VISIBLE : View.GONE);
            // Mode 1 relabels the button as a scan action.
            if (QRCodeActivity.qrcodeMode(user.staffId, hasSignInQRCodeAsParent) == 1) {
                MaterialButton button = findViewById(R.id.qrcodeBtn);
                button.setText(R.string.QRCode_scan_button);
            }

            // A room account is its own room, so its user id is the default target.
            if (user.roomInfo != null)
                currentRoom = user.userId;

            if (isMultipleKidSelected())
                currentCategory = currentCategoryForMultipleKids();
            else {
                // A drop-off entry that is not followed by a pickup means the kid is present, so
                // the default is pickup and the drop-off room becomes both currentRoom and
                // lastRoom.
                lastDropOff = getLastDropoffEntry(kid);
                if (lastDropOff != null && lastDropOff.roomIn > 0)
                    currentRoom = lastRoom = lastDropOff.roomIn;

                currentCategory = lastDropOff == null ? BCStatus.SCSTATUS_DROPOFF : BCStatus.SCSTATUS_PICKUP;
            }
            radioGroup.check(currentCategory == BCStatus.SCSTATUS_DROPOFF ? R.id.dropoff : R.id.pickup);
        } else {
            radioGroup.check(statusToEdit.category == BCStatus.SCSTATUS_DROPOFF ? R.id.dropoff : R.id.pickup);
            currentCategory = statusToEdit.category;
            if (currentCategory == BCStatus.SCSTATUS_DROPOFF) {
                currentRoom = statusToEdit.roomIn;
                lastRoom = statusToEdit.roomIn;
            } else if (currentCategory == BCStatus.SCSTATUS_PICKUP) {
                lastRoom = statusToEdit.roomOut;
            } else if (currentCategory == BCStatus.SCSTATUS_CHANGEROOM) {
                currentRoom = statusToEdit.roomIn;
                lastRoom = statusToEdit.roomOut;
                roomMoveValue = statusToEdit.permRoomMove?1:0;
                // Reloaded here because lastRoom has just been set and getListRooms uses it to
                // fill lastRoomName for the change-room text.
                listRooms = getListRooms();

                safeSetVisibility(R.id.photo_signature, View.GONE);
                safeSetVisibility(R.id.rowRoomMove, View.VISIBLE);
                updateRoomMoveButton();

                recalcStatusText();
            }

            // params follows getStatusParam: "1" photo, "2" signature, "3" both; matching images
            // are loaded from the server into the views.
            if (statusToEdit.params != null && statusToEdit.params.length()>0) {
                if (statusToEdit.params.equals("3") || statusToEdit.params.equals("1")) {
                    ImageView iv = (ImageView) findViewById(R.id.PhotoImage);

                    GlideUtils.loadImage(statusToEdit.photoGetImageUrl(false, 0,0L), iv, new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Storing the loaded bitmap keeps the photo flag in getStatusParam
                            // when the edited status is saved again.
                            photoImage = BCUtils.drawableToBitmap(resource);
                            iv.setVisibility(View.VISIBLE);
                            return false;
                        }
                    });
                }
                if (statusToEdit.params.equals("3") || statusToEdit.params.equals("2")) {
                    ImageView ivSignature = (ImageView) findViewById(R.id.SignatureImage);
                    LinearLayout layoutSignature = (LinearLayout)findViewById(R.id.SignatureLayout);


                    GlideUtils.loadImage(statusToEdit.photoGetImageUrl(false, 1,0L), ivSignature, new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            signatureImage = BCUtils.drawableToBitmap(resource);
                            ivSignature.setVisibility(View.VISIBLE);
                            layoutSignature.setVisibility(View.VISIBLE);
                            return false;
                        }
                    });
                }
            }
        }
        long ccId = 0;
        if (roomInfoForMultiSelect != null) {
            ccId = roomInfoForMultiSelect.getCcId();
        }

        if (ccId == 0) {
            BCUser user = BCUser.getActiveUser();
            ArrayList<BCChildCare> ccl = user == null ? null : user.getCcl();
            if (ccl != null && ccl.size() > 0) {
                if (kid != null) {
                    for (BCUser parent : kid.parents) {
                        if (parent.email == null) {
                            ccId = parent.userId;
                            break;
                        }
                    }
                }
            }
        }
        // Built after lastRoom is final so that room is left out and its name is captured.
        listRooms = getListRooms();

	    // The pickup or change-room choice and the classroom picker appear only when rooms exist,
	    // the user may view the kid and the activity date is today; otherwise only the plain
	    // drop-off or pickup radio group is shown.
	    if (canChangeClassroom() &&
	    		canViewChildInfo() &&
			BCDateUtils.isSameDay(new Date(), dateActivity)) {
		    layoutRadioGroupDropOff.setVisibility(View.GONE);
		    if (statusToEdit == null) {
			    // A present kid gets pickup preselected in the second radio group; a kid to sign
			    // in gets the classroom picker.
			    if (currentCategory == BCStatus.SCSTATUS_PICKUP) {
				    layoutRadioGroupPickup.setVisibility(View.VISIBLE);
				    radioGroupPickup.check(R.id.pickupPickup);
				    onPickupChoiceChange();
			    } else {
				    showClassroomChoice();
			    }
		    } else {
			    // Editing a change room reopens the wheel on the saved room.
			    if (statusToEdit.category == BCStatus.SCSTATUS_CHANGEROOM) {
				    layoutRadioGroupPickup.setVisibility(View.VISIBLE);
				    radioGroupPickup.check(R.id.pickupChangeRoom);
				    showWheel();
				    onPickupChoiceChange();
			    } else if (statusToEdit.category == BCStatus.SCSTATUS_PICKUP) {
				    layoutRadioGroupPickup.setVisibility(View.VISIBLE);
				    radioGroupPickup.check(R.id.pickupPickup);
				    onPickupChoiceChange();
			    } else {
				    layoutRadioGroupPickup.setVisibility(View.GONE);
				    showClassroomChoice();
			    }
		    }
	    } else {
		    // Without room changes the category comes only from the first radio group.
		    layoutRadioGroupDropOff.setVisibility(View.VISIBLE);
		    layoutRadioGroupPickup.setVisibility(View.GONE);
		    findViewById(R.id.classroomLayout).setVisibility(View.GONE);
		    onDropOffChoiceChange();
	    }

        // Runs last so the auto note uses the final currentCategory.
        onChoiceChange();
    }

	private boolean canViewChildInfo() {
      BCKid kid = getKid();
      long kidId = kid == null ? 0 : kid.kidId;
      // A null kid (several kids selected) is checked with id 0.
      return BCUser.getActiveUser().canViewChildInfo(kidId);
	}

    /**
     * For a child care admin, true only when the user's id equals a room id of one of its child
     * cares; for other users it depends on userType being 10.
     */
    private boolean isActiveUserARoom(){
        BCUser activeUser = BCUser.getActiveUser();
        if (activeUser.isAdminChildCare()) {
            for (BCChildCare bcChildCare : activeUser.getCcl()) {
                for (BCChildCareRoomInfo bcChildCareRoomInfo : bcChildCare.rooms) {
                    if (bcChildCareRoomInfo.userId == activeUser.userId ) return true;
                }
            }
            return false;
        } else
            return activeUser.userType == 10;
    }

    private void showClassroomChoice() {
        // Only an unset room is filled. Priority: the multi-select room, the user as a room, the
        // kid's rooms in the selected or current child care, then the first entry of listRooms.
        if (currentRoom == 0) {
            if (roomInfoForMultiSelect != null)
                currentRoom = roomInfoForMultiSelect.userId;
            else if (isActiveUserARoom()) {
                currentRoom = BCUser.getActiveUser().userId;
            } else {
                BCUser activeUser = BCUser.getActiveUser();
                BCChildCare currentChildCare = null;
                if (HomeActivity.classroomSelectedCCid > 0)
                    currentChildCare = activeUser.getChildCare(HomeActivity.classroomSelectedCCid);
                else
                    currentChildCare = activeUser.getChildCare();

                // On met par défaut la derniere salle de sign in
                BCKid currentKid = getKid();
                List<BCUser> listRooms = currentKid == null ? null : currentKid.getRooms(currentChildCare == null ? 0 :
                        currentChildCare.ccId);
                if (listRooms != null) {
                    // With one kid room that room is used; with several, the last drop-off found
                    // by lastExactStatusOfCategory with argument 7 wins if it has a room, else the
                    // first kid room.
                    if (listRooms.size() == 1)
                        currentRoom = listRooms.get(0).userId;
                    else {
                        BCStatus lastEntrySignIn = currentKid.getLocalInfo().lastExactStatusOfCategory(BCStatus.SCSTATUS_DROPOFF, 7);
                        if (lastEntrySignIn != null && lastEntrySignIn.roomIn > 0)
                            currentRoom = lastEntrySignIn.roomIn;
                        else if (listRooms.size() > 0) /*get first classe */
                            currentRoom = listRooms.get(0).userId;
                    }
                } else
                {
                    // The local listRooms shadows the field, so this.listRooms reaches the sorted
                    // JSON list.
                    try {
                        currentRoom = (this.listRooms == null || this.listRooms.size() == 0) ? 0 : this.listRooms.get(0).getLong("id");
                    } catch (JSONException e) {
                        currentRoom = 0;
                    }
                }
            }
        }

        findViewById(R.id.classroomLayout).setVisibility(View.VISIBLE);
        updateButtonClassroomLabel();

        // No rooms hides the button; one room shows it but blocks opening the wheel; several rooms
        // make it clickable.
        if (listRooms == null || listRooms.size()==0) {
            findViewById(R.id.ButtonClassroom).setVisibility(View.GONE);
	    } else if (listRooms.size() == 1){
            findViewById(R.id.ButtonClassroom).setVisibility(View.VISIBLE);
            findViewById(R.id.ButtonClassroom).setClickable(false);
        }else {
            findViewById(R.id.ButtonClassroom).setVisibility(View.VISIBLE);
            findViewById(R.id.ButtonClassroom).setClickable(true);
        }
    }

    private void updateButtonClassroomLabel() {
        try {
            if(listRooms != null) {
	            // With no room chosen the label shows the first listed room without setting
	            // currentRoom.
	            if(currentRoom > 0) {
	                ((Button)findViewById(R.id.ButtonClassroom)).setText(getRoomName(currentRoom));
	            }else {
	                String nameRoom = listRooms.get(0).getString("name");
	                ((Button)findViewById(R.id.ButtonClassroom)).setText(nameRoom);
	            }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks the id up in listRooms, then in the user's teachable rooms or the current child care's
     * rooms, then in the kid's rooms. Since listRooms leaves out lastRoom, the later sources can
     * still name that room.
     */
    private String getRoomName(long roomId) {
        try {
            if (listRooms != null && listRooms.size() > 0) {
                for (JSONObject room : listRooms) {
                    long id = room.getLong("id");
                    if (id == roomId) {
                        return room.getString("name");
                    }
                }
            }

            BCUser activeUser = BCUser.getActiveUser();
            ArrayList<BCChildCare> listCC = activeUser.getCcl();
            BCChildCare currentChildCare = null;
            // The selected classroom child care matters only when the user has more than one child
            // care.
            if (listCC != null && listCC.size() > 1) {
                if (HomeActivity.classroomSelectedCCid > 0)
                    currentChildCare = activeUser.getChildCare(HomeActivity.classroomSelectedCCid);
            }

            // Teachable rooms apply when no other child care is selected or the selected one is
            // the user's clccid.
            if (activeUser.roomsAvailableToTeach != null && activeUser.roomsAvailableToTeach.length() > 0 &&
                    (currentChildCare == null || currentChildCare.ccId == activeUser.clccid)) {
                for (int i = 0; i < activeUser.roomsAvailableToTeach.length(); i++) {
                    JSONObject room = activeUser.roomsAvailableToTeach.getJSONObject(i);
                    long id = room.getLong("id");
                    if (id == roomId) {
                        return room.getString("name");
                    }
                }
            } else {
                BCChildCare currentCC = activeUser.getChildCare();
                if (currentCC != null && currentCC.rooms != null && currentCC.rooms.size() > 0) {
                    for (BCChildCareRoomInfo room : currentCC.rooms) {
                        long id = room.userId;
                        if (id == roomId) {
                            return room.name;
                        }
                    }
                } else {
                    // get room from kid
                    BCKid kid = isMultipleKidSelected() ? activeUser.getKid(selectedKidIds.iterator().next()) : getKid();
                    if (kid != null) {
                        List<BCUser> rooms = kid.getRooms(0);
                        for (BCUser room : rooms) {
                            long id = room.userId;
                            if (id == roomId) {
                                return room.name;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            BCUtils.log(Level.WARNING, "error parsing json");
        }

        // default to the first room
        if (listRooms != null && listRooms.size() > 0) {
            JSONObject room = listRooms.get(0);
            currentRoom = room.optLong("id", currentRoom);
            return room.optString("name", BCUtils.getLabel(R.string.NoClassroom));
        }

        currentRoom = 0;
        return BCUtils.getLabel(R.string.NoClassroom);
    }

    @Override
    public void recalcStatusText() {
      // The change-room template fills %ROOMFROM% from lastRoomName, or "??" when unknown,
      // %ROOMTO% from the current room, and <name> when a single kid is selected.
      if (currentCategory == BCStatus.SCSTATUS_CHANGEROOM) {
          String currentRoomName = getRoomName(currentRoom);
          BCKid currentKid = getKid();
          String currentText = BCUtils.getLabel(R.string.changeClassroomText)
                  .replace("%ROOMFROM%", lastRoomName == null ? "??" : lastRoomName)
                  .replace("%ROOMTO%", currentRoomName);
          if (currentKid != null)
              currentText = currentText.replace("<name>", currentKid.name);
          text.setText(currentText);
          return;
      }

      // Drop-off text is texts[1] plus the room in brackets, e.g. "... (Blue)"; pickup text is
      // texts[3] with no room.
      if (radioGroup.getCheckedRadioButtonId() == R.id.dropoff) {
          String currentText = BCStatus.replaceTextForKid(texts[1], getKid());
          if (currentRoom > 0) currentText += " (" + getRoomName(currentRoom) + ")";
          text.setText(currentText);
      } else
          text.setText(BCStatus.replaceTextForKid(texts[3], getKid()));
    }

    public void onChoiceChange() {
        // With several kids on pickup, texts[4] is written with its placeholders left in;
        // getNotesForSave fills them per kid at save time.
        if ( currentCategory == BCStatus.SCSTATUS_PICKUP && isMultipleKidSelected()) {
            generatedNote = texts[4];
            notes.setText(generatedNote);
            return;
        }

        // A change room starts with empty notes, so no duration note from a pickup choice remains.
        if (currentCategory == BCStatus.SCSTATUS_CHANGEROOM) {
            notes.setText("");
        }

        BCKid kid = getKid();
        BCKidLocalInfo info = kid == null ? null : kid.getLocalInfo();
        BCStatus lastDropOff = info == null ? null : info.lastDropOffStatusToday();
        // Outside pickup, or with no drop-off today, the note is cleared only while it still
        // equals the generated text, so typed notes stay.
        if (currentCategory != BCStatus.SCSTATUS_PICKUP || lastDropOff == null) {
            if (generatedNote.equals(notes.getText().toString())) {
                generatedNote = "";
                notes.setText("");
            }
            return;
        }
        // Seconds between today's drop-off and the activity time; e.g. drop-off 08:00 and pickup
        // 16:30 gives 30600 s, passed as 510 minutes. A zero or negative gap leaves the notes as
        // they are.
        long dur = (dateActivity.getTime() - lastDropOff.getReportedDate().getDate().getTime()) / 1000;
        if (dur <= 0) {
            return;
        }
        String minutes = BCDateUtils.formatDuration(dur / 60);
        String time= BCDateUtils.formatTime(lastDropOff.getReportedDate());

        // texts[4] gets the duration, the drop-off time and the kid's name.
        generatedNote = BCStatus.replaceTimeTextForKid(texts[4], minutes, time, getKid());
        notes.setText(generatedNote);
    }

    public void onPickupChoiceChange(){
        // Any choice other than the pickup button counts as a change room.
        currentCategory = radioGroupPickup.getCheckedRadioButtonId() == R.id.pickupPickup ? BCStatus.SCSTATUS_PICKUP : BCStatus.SCSTATUS_CHANGEROOM;
    }

    public void onDropOffChoiceChange(){
        // Any choice other than the pickup button counts as a drop-off.
        currentCategory = radioGroup.getCheckedRadioButtonId() != R.id.pickup ? BCStatus.SCSTATUS_DROPOFF : BCStatus.SCSTATUS_PICKUP;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue indexes listRooms directly, so the wheel adapter must be built on the same
        // list; see showWheel.
        JSONObject room = listRooms.get(newValue);
        if(room != null){
            try {
                currentRoom = room.getLong("id");
                updateButtonClassroomLabel();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        recalcStatusText();
    }

    @Override
    public String getNotesForSave(BCKid kid) {
        // Blank notes are saved as null.
        String notes = this.notes.getText().toString().trim();
        if (notes.length() == 0) return null;

        // For several kids the shared template is filled per kid; a kid whose last entry is not a
        // drop-off, or whose gap is not positive, gets no duration, and a note still holding the
        // hour or time tag is dropped for that kid.
        if (isMultipleKidSelected()) {
            BCStatus lastDropOff = getLastDropoffEntry(kid);
            if (lastDropOff != null && lastDropOff.category != BCStatus.SCSTATUS_DROPOFF) lastDropOff = null;
            long dur = lastDropOff == null ? 0 : (dateActivity.getTime() - lastDropOff.getReportedDate().getDate().getTime()) / 1000;
            if (dur > 0) {
                String minutes = BCDateUtils.formatDuration(dur / 60);
                String time= BCDateUtils.formatTime(lastDropOff.getReportedDate());

                notes = BCStatus.replaceTimeTextForKid(notes, minutes, time, kid);
            } else {
                if (notes.indexOf("<" + BCUtils.getLabel(R.string.hourTag) + ">") >= 0 ||
                        notes.indexOf("<" + BCUtils.getLabel(R.string.timeTag) + ">") >= 0) notes = null;
            }
        }

        return notes;
    }

    /**
     * Uses the entry lastStatusOfCategory returns for the drop-off category and discards it when
     * that entry is a pickup; null means the kid counts as not signed in.
     */
    public BCStatus getLastDropoffEntry(BCKid selectedKid) {
        if (selectedKid == null) return null;

        BCStatus lastEntry = selectedKid.getLocalInfo().lastStatusOfCategory(BCStatus.SCSTATUS_DROPOFF, 0);
        if (lastEntry != null && lastEntry.category == BCStatus.SCSTATUS_PICKUP) lastEntry = null;
        return lastEntry;
    }

    public int currentCategoryForMultipleKids() {
        BCUser activeUser = BCUser.getActiveUser();
        // -1 means no kid checked yet. If all kids agree their category is used; any mix gives
        // pickup, e.g. kid A with no drop-off and kid B present gives pickup. No known kid also
        // gives pickup.
        int result = -1;
        for (Long selectedId : selectedKidIds) {
            BCKid kid = activeUser.getKid(Long.valueOf(selectedId));
            if (kid == null) continue;
            BCStatus lastEntry = getLastDropoffEntry(kid);
            int cat = lastEntry == null ? BCStatus.SCSTATUS_DROPOFF : BCStatus.SCSTATUS_PICKUP;
            if (result == -1) result = cat;
            else if (result != cat)
                return BCStatus.SCSTATUS_PICKUP;
        }
        if (result == -1) result = BCStatus.SCSTATUS_PICKUP;
        return result;
    }

    @Override
    public void onMultipleKidChanged() {
        // Any non-zero result, including a positive child care id, shows the disabled alert here
        // without the PIN code path of initValues.
        long disable = disableManualSignin();
        if (disable != 0) {
            BCUtils.showAlert(this, BCUtils.getLabel(R.string.SignIn_Disable_by_daycare), BCUtils.getLabel(R.string.Cannot_SignIn), (dialog, id) -> finish());
            return;
        }

        BCKid kid = getKid();

        // A null kid means several kids are selected, so the category is voted as in
        // currentCategoryForMultipleKids and the rooms are left unchanged.
        if (kid == null )
            currentCategory = currentCategoryForMultipleKids();
        else {
            lastDropOff = getLastDropoffEntry(kid);
            if (lastDropOff != null && lastDropOff.roomIn > 0)
                currentRoom = lastRoom = lastDropOff.roomIn;
            else
                currentRoom = 0;

            currentCategory = lastDropOff == null ? BCStatus.SCSTATUS_DROPOFF : BCStatus.SCSTATUS_PICKUP;
        }

        radioGroup.check(currentCategory == BCStatus.SCSTATUS_DROPOFF ? R.id.dropoff : R.id.pickup);
        listRooms = getListRooms();

        // Same visibility rules as initValues for a new entry, except that here the pickup radio
        // group is hidden when the classroom picker shows.
        if (canChangeClassroom() && canViewChildInfo() && BCDateUtils.isSameDay(new Date(), dateActivity)) {
            layoutRadioGroupDropOff.setVisibility(View.GONE);
            if (currentCategory == BCStatus.SCSTATUS_PICKUP) {
                layoutRadioGroupPickup.setVisibility(View.VISIBLE);
                radioGroupPickup.check(R.id.pickupPickup);
                onPickupChoiceChange();
            }else {
                layoutRadioGroupPickup.setVisibility(View.GONE);
                showClassroomChoice();
            }
        } else {
            layoutRadioGroupDropOff.setVisibility(View.VISIBLE);
            layoutRadioGroupPickup.setVisibility(View.GONE);
            findViewById(R.id.classroomLayout).setVisibility(View.GONE);
            onDropOffChoiceChange();
        }
        // The base update runs before onChoiceChange, so the note uses the new kid selection.
        super.onMultipleKidChanged();
        onChoiceChange();
    }

    @Override
    public void addOnClickListener() {
        BCUtils.safeSetOnClickListener(R.id.ButtonClassroom, this, this);
        BCUtils.safeSetOnClickListener(R.id.temporaryLayout, this, this);
        BCUtils.safeSetOnClickListener(R.id.permanentLayout, this, this);
        BCUtils.safeSetOnClickListener(R.id.pickupPickup, this, this);
        BCUtils.safeSetOnClickListener(R.id.pickupChangeRoom, this, this);
        BCUtils.safeSetOnClickListener(R.id.dropoff, this, this);
        BCUtils.safeSetOnClickListener(R.id.pickup, this, this);
        BCUtils.safeSetOnClickListener(R.id.qrcodeBtn, this, this);
        super.addOnClickListener();
    }

    @Override
    public void onClick(View v) {
        // Each category click updates currentCategory first, then the note, then the status text,
        // since both read the new category.
        switch (v.getId()) {
            case R.id.ButtonClassroom:
                showWheel();
                break;
            case R.id.dropoff:
            case R.id.pickup:
                onDropOffChoiceChange();
                onChoiceChange();
                recalcStatusText();
                break;
            case R.id.pickupPickup:
                onPickupChoiceChange();
                onChoiceChange();
                recalcStatusText();
                // Pickup hides the room wheel and the move toggle and brings back photo and
                // signature.
                safeSetVisibility(R.id.wheelLayout, View.GONE);
                safeSetVisibility(R.id.photo_signature, View.VISIBLE);
                safeSetVisibility(R.id.rowRoomMove, View.GONE);
                break;
            case R.id.PhotoRow:
                onPhotoRow();
                break;
            case R.id.qrcodeBtn: {
                // Manual entry is turned off in the QR code screen; the staff id or the parent's
                // kid id is added only for those cases.
                Intent intent = new Intent(getBaseContext(), QRCodeActivity.class);
                intent.putExtra("manualEntryAvailable",  false);
                if (hasSignInQRCodeForStaff) {
                    intent.putExtra("staffId",BCUser.getActiveUser().staffId);
                }
                if (hasSignInQRCodeAsParent != null) {
                    intent.putExtra("forKidId", hasSignInQRCodeAsParent.kidId);
                }
                startActivity(intent);
            } break;
            case R.id.pickupChangeRoom:
                showWheel();
                // currentRoom takes the room under the wheel, with the index checked against
                // listRooms; a JSON error leaves currentRoom unchanged.
                try {
                    int selectedRoom = wheelRoom == null ? 0 : wheelRoom.getCurrentItem();
                    if (listRooms != null && selectedRoom>=0 && selectedRoom < listRooms.size())
                    currentRoom = listRooms.get(selectedRoom).getLong("id");
                } catch (JSONException e) {}

                onPickupChoiceChange();
                onChoiceChange();
                recalcStatusText();
                safeSetVisibility(R.id.photo_signature, View.GONE);
                safeSetVisibility(R.id.rowRoomMove, View.VISIBLE);
                updateRoomMoveButton();
                break;
            case R.id.temporaryLayout:
                // Both move buttons also refresh the status text.
                roomMoveValue = 0;
                updateRoomMoveButton();
                recalcStatusText();
                break;
            case R.id.permanentLayout:
                roomMoveValue = 1;
                updateRoomMoveButton();
                recalcStatusText();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void onPhotoRow() {
        // Photos can be added only to new entries. Without camera permission it asks for it with
        // request code 4 and returns, so the user taps the row again after granting.
        if (statusToEdit == null) {
            try {

                if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
                    return;
                }

                BCImagePicker.doUploadPhoto(this); // signature not available
            } catch (VerifyError ve) { // java.lang.VerifyError
                BCUtils.log(Level.SEVERE, "java.lang.VerifyError", ve);
                BCUtils.showAlert(this, BCUtils.getLabel(R.string.imagePickerNotSupported), BCUtils.getLabel(R.string.ErrorTitle), null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks leave the current photo in place.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == BCImagePicker.SELECT_IMAGE || requestCode == BCImagePicker.CAPTURE_PICTURE) {
            // Filter photo selection
            photoImage = BCImagePicker.handleActivityResult(this, MAXIMAGE_SIZE, requestCode, resultCode, data, false);
            if (photoImage != null) {
                ImageView iv = (ImageView)findViewById(R.id.PhotoImage);
                iv.setVisibility(View.VISIBLE);
                iv.setImageBitmap(photoImage);
            }
        }
    }

    @Override
    void onDateChanged(Button dateButton, Date date) {
        super.onDateChanged(dateButton, date);
        // The date affects the same-day check, so the category and room choices are worked out
        // again.
        onMultipleKidChanged();
    }

    @Override
    public long getRoomIn() {
    	// Pickup has no target room; drop-off and change room write currentRoom.
    	return currentCategory == BCStatus.SCSTATUS_PICKUP ? 0 : currentRoom;
    }

	long disableManualSignin() {
		BCUser parentUser = BCUser.getActiveUser();
		// -1 blocks signing in; 0 allows it; a positive value is the child care id whose parent
		// has manualSigninDisable set.
		if (parentUser == null) return -1; // program error -> cannot signin

		// A user with a child care, or with a sub, is never blocked here.
		if (parentUser.getChildCare() != null || parentUser.getSub() != null) return 0;

		if (isMultipleKidSelected()) {
			// With several kids the first one that cannot be picked up, or has a blocking parent,
			// decides the result.
			for (Long selectedId : selectedKidIds) {

				if (!parentUser.canPickupChild(selectedId)) return -1; // not allowed to signIn

				BCKid kid = parentUser.getKidForPickup(selectedId);
				for (BCUser parent : kid.parents)
					if (parent.manualSigninDisable) return parent.ccId;
			}
		} else {
			BCKid kid = getKid();
			if(kid != null) {

				if (!parentUser.canPickupChild(kid.kidId)) return -1; // not allowed to signIn

				for (BCUser parent : kid.parents)
					if (parent.manualSigninDisable) return parent.ccId;
			}
		}

		return 0;
	}

    @Override
    public long getRoomOut() {
    	// Drop-off has no source room; pickup and change room write lastRoom.
    	return (currentCategory == BCStatus.SCSTATUS_DROPOFF) ? 0 : lastRoom;
    }

    @Override
    public long getCcId() {
    	BCKid kid = getKid();
        return getCcId(kid);
    }

    public long getCcId(BCKid kid) {
        // Uses the target room, else the source room, and returns that room's roomccid among the
        // kid's rooms; for example pickup from room 7 listed with roomccid 3 gives 3. With no room
        // or no match the base class decides.
        long room = getRoomIn();
        if (room == 0)
            room = getRoomOut();

        if (room != 0 && kid != null) {
            List<BCUser> rooms = kid.getRooms(0);
            for (BCUser curRoom : rooms)
            if (curRoom.userId == room) {
                return curRoom.roomccid;
            }
        }

        return super.getCcId();
    }

	/**
	 * The adapter is rebuilt on the current listRooms each time, and the wheel moves to the entry
	 * for currentRoom; with no match or no room it stays where it was. Any exception is logged as
	 * a warning.
	 */
	private void showWheel() {
        try {
            if(wheelRoom != null) {
                findViewById(R.id.wheelLayout).setVisibility(View.VISIBLE);
                wheelRoom.setViewAdapter(new RoomsWheelAdapter<>(this, listRooms));
                wheelRoom.addChangingListener(this);
                wheelRoom.requestFocus();
	            if (currentRoom > 0) {
		            for (int i = 0; i < listRooms.size(); i++) {
			            JSONObject listRoom = listRooms.get(i);
			            if (listRoom.getLong("id") == currentRoom) {
				            wheelRoom.setCurrentItem(i);
				            break;
			            }
		            }
	            }
            }
        } catch (Exception e) {
            BCUtils.log(Level.WARNING, "Error parsing json");
        }
	}

	/**
	 Builds the rooms list sorted by name
	 **/
	public List<JSONObject> getListRooms() {
		// A new list is always made, so callers may keep the old one until the new one replaces
		// it.
		List<JSONObject> listActiveRooms = new ArrayList<JSONObject>();
		try {
			BCUser activeUser = BCUser.getActiveUser();
			if (activeUser == null) return null;

			ArrayList<BCChildCare> listCC = activeUser.getCcl();
			BCChildCare currentChildCare = null;
			if (listCC != null && listCC.size() > 1) {
                if (HomeActivity.classroomSelectedCCid > 0)
                    currentChildCare = activeUser.getChildCare(HomeActivity.classroomSelectedCCid);
			}

			// Teachable rooms always leave out lastRoom and take its name; the child care and kid
			// sources keep lastRoom in the list when editing, so an edited status can still show
			// its own room.
			if (activeUser.roomsAvailableToTeach != null && activeUser.roomsAvailableToTeach.length() > 0 &&
					(currentChildCare == null || currentChildCare.ccId == activeUser.clccid)) {
				for (int i = 0; i < activeUser.roomsAvailableToTeach.length(); i++) {
					JSONObject room = activeUser.roomsAvailableToTeach.getJSONObject(i);
					if (room.getLong("id") != lastRoom)
						listActiveRooms.add(room);
					else
						lastRoomName = room.getString("name");
				}
			} else {
				BCChildCare currentCC = activeUser.getChildCare();
				if (currentCC != null && currentCC.rooms != null && currentCC.rooms.size() > 0) {
					for (BCChildCareRoomInfo room : currentCC.rooms) {
						if (statusToEdit != null || room.userId != lastRoom) {
							JSONObject roomJ = new JSONObject();
							roomJ.put("id", room.userId);
							roomJ.put("name", room.name);
							listActiveRooms.add(roomJ);
						}
						if (room.userId == lastRoom) lastRoomName = room.name;
					}
				} else {
					// get room from kid
					BCKid kid = isMultipleKidSelected() ?
							activeUser.getKid(selectedKidIds.iterator().next()) : getKid();
					if (kid != null) {
                        // Kid rooms are read for the current child care, or with 0 when there is
                        // none.
                        List<BCUser> rooms = kid.getRooms(currentCC == null ? 0 : currentCC.ccId);
						for (BCUser room : rooms) {
							if (statusToEdit != null || room.userId != lastRoom) {
								JSONObject roomJ = new JSONObject();
								roomJ.put("id", room.userId);
								roomJ.put("name", room.name);
								listActiveRooms.add(roomJ);
							}
							if (room.userId == lastRoom) lastRoomName = room.name;
						}
					}
				}
			}
		} catch (JSONException e) {
			return null;
		}
        if (listActiveRooms.size() > 0) {
            // Sorted by name with String.compareTo, so case counts; an entry with no name sorts
            // after named ones, and a JSON error counts as equal.
            Collections.sort(listActiveRooms, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    try {
                        String aName = a == null ? null : a.getString("name");
                        String bName = b == null ? null : b.getString("name");
                        int result = aName == null ? 1 : bName == null ? -1 : aName.compareTo(bName);
                        return result;
                    } catch (JSONException e) {
                        return 0;
                    }
                }
            });
        }
		// An empty result becomes null, which canChangeClassroom and showClassroomChoice treat as
		// no rooms.
		if(listActiveRooms.size()==0) return null;	return listActiveRooms;
	}

    @Override
    public void reinitLastStatus() {
        BCKid kid = getKid();
        // With several kids no single last status exists, so none is shown.
        lastStatus = isMultipleKidSelected() || kid == null || kid.getLocalInfo() == null ? null :
                kid.getLocalInfo().lastInOutStatusToday();
        if (lastStatus == null) {
            lastStatusText = null;
        } else {
            reinitLastStatusText();
        }
    }

    @Override
    public void reinitLastStatusText() {
        String lastStatusText = formatLastStatusFullText("");
        setLastStatusText(lastStatusText, " %1 %2");
    }

	@Override
	public String getStatusParam() {
		// The same codes initValues reads when editing: "3" photo and signature, "1" photo only,
		// "2" signature only, null neither.
		String param = null;
		if (photoImage != null && signatureImage != null)
			param = "3";
		else if (photoImage != null)
			param = "1";
		else if (signatureImage != null)
			param = "2";
		return param;
	}

    @Override
    public BCStatus internalGetStatusForSave(BCKid kid, String statusText) {
        return internalGetStatusForSave(kid, statusText, null);
    }

    @Override
    public BCStatus internalGetStatusForSave(BCKid kid, String statusText, BCStatus forceStatus) {
        if (kid == null) return null;
        // A new status is made for the kid unless one is being edited; when forceStatus is given,
        // the fields go onto it instead.
        BCStatus status = statusToEdit == null ? new BCStatus(kid.kidId) : statusToEdit;
        if (forceStatus == null) forceStatus = status;

        BCUser activeUser = BCUser.getActiveUser();

        forceStatus.setNotes(getNotesForSave(kid));
        forceStatus.category = getStatusCategory();
        forceStatus.params = getStatusParam();
        forceStatus.photoId = 0;
        forceStatus.setText(statusText);
        forceStatus.postedById = activeUser.userId;
        // The staff id comes from the user's staff id, else the room account's active staff, else
        // the selected classroom's active staff; in that last case the post is credited to the
        // room when a staff member is active.
        if (activeUser.staffId != 0) {
            forceStatus.staffId = activeUser.staffId;
        }
        else if (                   activeUser.roomInfo != null) {
            forceStatus.staffId =        activeUser.roomInfo.activeStaffId;
        }else if (HomeActivity.getClassroomSelected() != null) {
            BCChildCareRoomInfo room = HomeActivity.getClassroomSelected();
            forceStatus.staffId = room.activeStaffId;
            if(forceStatus.staffId!=0)
                forceStatus.postedById = room.userId;
        }
        forceStatus.startDate = BCDateUtils.getDayTimeStampFromDate(dateActivity);
        forceStatus.startTime = BCDateUtils.getTimeTimeStampFromDate(dateActivity);

        // For several kids lastRoom is reset per kid before getRoomOut runs below, so each status
        // gets that kid's own drop-off room; this must stay before the roomOut line.
        if (isMultipleKidSelected()) {
            lastStatus = getLastDropoffEntry(kid);
            lastRoom = lastStatus == null ? 0 : lastStatus.roomIn;
        }

        forceStatus.duration = 0;
        forceStatus.endTime = null;
        forceStatus.roomIn = getRoomIn();
        forceStatus.roomOut = getRoomOut();
        forceStatus.ccid = getCcId(kid);
        // permRoomMove is true only for a permanent room change.
        forceStatus.permRoomMove = currentCategory == BCStatus.SCSTATUS_CHANGEROOM && roomMoveValue == 1;

        // Only new statuses get a local id, and the images are saved as img<localId>_0.jpg for the
        // photo and img<localId>_1.jpg for the signature.
        if (statusToEdit == null) {
            forceStatus.localId = BCStatus.generateNewLocalId();
            if (photoImage != null)
                BCUtils.saveImage("img" + forceStatus.localId + "_0.jpg", photoImage);
            if (signatureImage != null)
                BCUtils.saveImage("img" + forceStatus.localId + "_1.jpg", signatureImage);
        }

        // The kid's own survey note is used, else the shared note under key 0; it is appended
        // after a blank line to any existing notes.
        if (surveyNotesByKid != null) {
            String surveyNote = surveyNotesByKid.get(kid.kidId);
            if (surveyNote == null) surveyNote = surveyNotesByKid.get(new Long(0L));
            if (surveyNote != null) forceStatus.setNotes(forceStatus.notes() != null ? forceStatus.notes() + "\n\n" + surveyNote : surveyNote);
        }

        return forceStatus;
    }

	@Override
	public void initOrientation() {
        // keeps the device orientation unchanged
	}


    @Override
    public void finish() {
        // Clears the static photo so the next screen does not start with it.
        photoImage = null;
        super.finish();
    }

    private void updateRoomMoveButton() {
        // Updates the description first, then colors the selected button and greys the other.
        updateRoomMoveDesc();
        switch (roomMoveValue) {
            case 0:
                activeRoomMoveButton(0);
                desactiveRoomMoveButton(1);
                break;
            case 1 :
                desactiveRoomMoveButton(0);
                activeRoomMoveButton(1);
                break;
            default:
                desactiveRoomMoveButton(0);
                desactiveRoomMoveButton(1);
                break;
        }
    }

    private void activeRoomMoveButton(int index) {
        // Night mode flips the text colors: a selected button has black text on the tint at night
        // and white text by day.
        if (isNightMode) {
            if (index == 0) {
                setBackground(R.id.temporaryLayout, true);
                setTextColor(R.id.temporaryText, Color.BLACK);
            } else if (index == 1) {
                setBackground(R.id.permanentLayout, true);
                setTextColor(R.id.permanentText, Color.BLACK);
            }
        } else {
            if (index == 0) {
                setBackground(R.id.temporaryLayout, true);
                setTextColor(R.id.temporaryText, Color.WHITE);
            } else if (index == 1) {
                setBackground(R.id.permanentLayout, true);
                setTextColor(R.id.permanentText, Color.WHITE);
            }
        }
    }

    private void desactiveRoomMoveButton(int index) {
        if (isNightMode) {
            if (index == 0) {
                setBackground(R.id.temporaryLayout, false);
                setTextColor(R.id.temporaryText, Color.WHITE);
            } else if (index == 1) {
                setBackground(R.id.permanentLayout, false);
                setTextColor(R.id.permanentText, Color.WHITE);
            }
        } else {
            if (index == 0) {
                setBackground(R.id.temporaryLayout, false);
                setTextColor(R.id.temporaryText, Color.BLACK);
            } else if (index == 1) {
                setBackground(R.id.permanentLayout, false);
                setTextColor(R.id.permanentText, Color.BLACK);
            }
        }
    }


    private void setTextColor(int id, int color) {
        TextView view = findViewById(id);
        if (view == null) return;
        view.setTextColor(color);
    }

    private void setBackground(int id, boolean selected) {
        LinearLayout view = findViewById(id);
        if (view == null) return;
        GradientDrawable gd = new GradientDrawable();
        // Selected buttons take the tint color; others take theme color 28. Both have rounded
        // corners.
        gd.setColor(selected ? getTintColor() : getThemeColor(28));
        gd.setCornerRadius(15);
        view.setBackground(gd);
    }

    private void updateRoomMoveDesc() {
        TextView roomMoveDesc = findViewById(R.id.roomMoveDesc);
        if (roomMoveDesc == null) return;
        // Values other than 0 and 1 leave the description as it was; a permanent move with no
        // known last room shows an empty text.
        switch (roomMoveValue) {
            case 0: roomMoveDesc.setText(BCUtils.getLabel(R.string.temporaryMove)); break;
            case 1: roomMoveDesc.setText(lastRoomName == null? "" : BCUtils.getLabel(R.string.permanentMove).replace("%1", lastRoomName)); break;
        }
    }

    @Override
    public boolean doSave() {
        BCUser activeUser = BCUser.getActiveUser();
        HashMap<Long,BCKid> kids = new HashMap<>();
        // With several kids each one is fetched for pickup; with one, the kid on screen is used
        // and must not be null here.
        if (isMultipleKidSelected()) {
            for (Long kidId : selectedKidIds)
                kids.put(kidId, activeUser.getKidForPickup(kidId));
        }
        else
            kids.put(getKid().kidId, getKid());

        // Only new drop-offs look for a survey. For each kid, it uses the parent in the kid's
        // child care, or, without one, the first enabled parent whose sub is "P2". The first kid
        // with a survey ends the loop.
        if (currentCategory == BCStatus.SCSTATUS_DROPOFF && statusToEdit == null) {
            for (BCKid kid : kids.values()) {
                ccidForSurvey = getCcId(kid);
                if (ccidForSurvey != 0) {
                    for (BCUser parent : kid.parents) {
                        if (parent.ccId == ccidForSurvey) {
                            survey = parent.survey;
                            signInMessage = parent.signInMessage;
                            break;
                        }
                    }
                } else
                    for (BCUser parent : kid.parents)
                       if (!parent.isDisabled() && parent.getSub() != null && parent.getSub().equals("P2")) {
                           survey = parent.survey;
                           signInMessage = parent.signInMessage;
                           break;
                       }

                // The survey is dropped when it opts out of teacher sign-ins and the user has a
                // child care.
                if (survey != null && survey.optBoolean("notWhenTeacherSignChild") && activeUser.getChildCare() != null)
                    survey = null;

                if (survey != null) break;
            }
            // The survey path takes over the save: false is returned now and sendSurveyAndSave
            // saves later.
            if (survey != null) {
                showSurveyDialog(kids);
                return false;
            }
        }

        // Only new pickups look for a sign-out message; there is no early exit, so a later kid's
        // matching parent replaces an earlier message.
        if (currentCategory == BCStatus.SCSTATUS_PICKUP && statusToEdit == null) {
            for (BCKid kid : kids.values()) {
                ccidForSurvey = getCcId(kid);
                if (ccidForSurvey != 0) {
                    for (BCUser parent : kid.parents) {
                        if (parent.ccId == ccidForSurvey) {
                            signOutMessage = parent.signOutMessage;
                            break;
                        }
                    }
                } else
                    for (BCUser parent : kid.parents)
                        if (!parent.isDisabled() && parent.getSub() != null && parent.getSub().equals("P2")) {
                            signOutMessage = parent.signOutMessage;
                            break;
                        }
            }
        }

        return showMessageAndDoSave();
    }

    public boolean doSaveWithoutSurvey() {
        // Goes straight to the message and save steps, so the survey lookup is not repeated after
        // answers were sent.
        return showMessageAndDoSave();
    }

    public boolean showMessageAndDoSave() {
        // The message is shown first and cleared in the alert handler before calling back in, so
        // the second pass skips the alert and reaches super.doSave; false means the save is
        // deferred.
        if (currentCategory == BCStatus.SCSTATUS_DROPOFF && statusToEdit == null && signInMessage!=null && signInMessage.trim().length()>0) {
            BCUtils.showAlert(this, signInMessage, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    signInMessage = null;
                    doSaveWithoutSurvey();
                }
            });
            return false;
        }
        // Same deferred pattern for the sign-out message on new pickups.
        if (currentCategory == BCStatus.SCSTATUS_PICKUP && statusToEdit == null && signOutMessage!=null && signOutMessage.trim().length()>0) {
            BCUtils.showAlert(this, signOutMessage, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    signOutMessage = null;
                    doSaveWithoutSurvey();
                }
            });
            return false;
        }
        return super.doSave();
    }

    public void showSurveyDialog(HashMap<Long,BCKid> kids) {
        // Answers from the intent skip the dialog. With no questions and no stored answers,
        // neither branch runs and nothing is saved.
        JSONArray questions = survey == null ? null : survey.optJSONArray("questions");

        if (questions != null && surveyResult == null) {
            // A perChild value of 1 asks the questions per kid; otherwise the kids map is not
            // passed.
            HashMap<Long,BCKid> kidsForSurvey = survey.optLong("perChild",0) == 1 ? kids : null;
            new ParentSurveyDialog(this, questions, survey.optJSONArray("responseTypes"), survey.optString("preventMsg"), kidsForSurvey,
                new ParentSurveyDialog.ParentSurveyDialogListener() {
                    @Override
                    public void onParentSurveyClose(Map<String, String> surveyResult) {
                        // Closing the dialog with no answers ends the screen without saving.
                        if (surveyResult == null) finish();
                        else {
                            PostDropoffLayout.this.surveyResult = surveyResult;
                            sendSurveyAndSave(kids);
                        }
                    }
                }).show();
        } else if (surveyResult != null) {
            sendSurveyAndSave(kids);
        }
    }

    public void sendSurveyAndSave(HashMap<Long,BCKid> kids) {
        // Per-kid notes are built before the request, so internalGetStatusForSave can append them
        // during the final save.
        surveyNotesByKid = ParentSurveyDialog.buildSurveyNoteForKids(surveyResult, survey, kids.keySet());

        // The survey's date and time come from the device clock, not from dateActivity.
        Date date = new Date();
        long ptm = BCDateUtils.getTimeTimeStampFromDate(date);
        long pdt = BCDateUtils.getDayTimeStampFromDate(date);

        String value = Long.toString(BCUser.getActiveUser().userId) + ":";
        String surveyResult = ParentSurveyDialog.buildSurveyResultForServer(PostDropoffLayout.this.surveyResult, survey, kids.keySet());
        Map<String, String> params = new HashMap<>();
        params.put("survey", surveyResult);
        params.put("value", value);
        params.put("pdt", Long.toString(pdt));
        params.put("ptm", Long.toString(ptm));
        params.put("ccid", Long.toString(ccidForSurvey));
        // The save continues only on success; on error the message is shown and the status stays
        // unsaved until the user tries again.
        BCConnect.asynchCommandRequest(PostDropoffLayout.this, R.string.pleaseWait, "StatusPostInOutFromQRCode",
                new BCConnectAsynchResult() {
                    @Override
                    public void redirectToLogin() {}
                    @Override
                    public void onError(String error, int errorCode) {
                        BCUtils.showError(PostDropoffLayout.this, error);
                    }
                    @Override
                    public void onSuccess(JSONObject result) throws JSONException {
                        doSaveWithoutSurvey();
                    }
                },
                params);
    }
}
