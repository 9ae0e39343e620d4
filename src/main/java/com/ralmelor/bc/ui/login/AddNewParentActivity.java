/*
 * Screen for adding another adult contact to a kid's record: a parent, nanny, extended family
 * member, pickup person or emergency contact. onCreate reads the kid id, childcare id and skip
 * flag from the intent, then wires the three buttons and the relationship radio group.
 * getParentRelationShip and updateRelationship keep the radio selection and the invite checkbox in
 * step. On save, doSend checks the email and sends a KidSetInfo request asynchronously. onSuccess
 * stores the returned user and closes through doClose, while onError shows the message it
 * receives.
 */
package com.ralmelor.bc.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputLayout;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.core.ParentRelationShip;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewParentActivity extends BCActivity implements View.OnClickListener, BCConnectAsynchResult {

    /**
     * Kid the contact is added to. 0 means none was passed, and onCreate then falls back to the
     * active kid.
     */
    private long kidId;
    /**
     * Childcare id from the intent. 0 means unset, and doSend then uses the classroom selected on
     * HomeActivity.
     */
    private long ccid;
    private boolean showSkipButton;
    private String email;
    private EditText emailField;
    private String name;
    private EditText nameField;
    private String phone;
    private EditText phoneField;


    private RadioGroup relationshipRadio;

    /**
     * Starts as PARENT, so the updateRelationship call in onCreate checks the parent radio before
     * the user picks anything.
     */
    private ParentRelationShip parentRelationShip = ParentRelationShip.PARENT;
    private CheckBox sendInviteCheckbox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnewparent);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            kidId = extras.getLong("kidId");
            ccid = extras.getLong("ccid");
            showSkipButton = extras.getBoolean("showSkip");
        }
        // Bundle.getLong returns 0 for an absent key, so a missing extra and a missing bundle both
        // end up here.
        if (kidId == 0) kidId = BCKid.getActiveKid().kidId;
        findViewById(R.id.ButtonSave).setOnClickListener(this);
        findViewById(R.id.ButtonSkipStepId).setOnClickListener(this);
        findViewById(R.id.backButton).setOnClickListener(this);
        emailField = (EditText) findViewById(R.id.emailField);
        nameField = (EditText) findViewById(R.id.nameField);
        phoneField = (EditText) findViewById(R.id.phoneField);

        relationshipRadio = (RadioGroup) findViewById(R.id.relationshipRadio);
        relationshipRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // Reads the new selection back and re-applies it, which also resets the invite
                // checkbox to fit the new relationship.
                parentRelationShip = getParentRelationShip();
                updateRelationship();
            }
        });
        sendInviteCheckbox = findViewById(R.id.SendEmailId);
        // The label text has a %1 marker that is replaced with the app name.
        sendInviteCheckbox.setText(BCUtils.getLabel(R.string.RegisterKid2Invite).replace("%1", BCPreferences.getAppName()));

        redrawNavBar();
        // Applies the starting relationship so the radio group and the invite checkbox agree from
        // the first frame.
        updateRelationship();

        if (showSkipButton) findViewById(R.id.ButtonSkipStepId).setVisibility(View.VISIBLE);
    }

    public void doClose() {
        // When the active user's exp1 is 0 and the preferences ask for a warning, the subscribe
        // screen opens with a trial URI; finish runs in both cases.
        if (BCUser.getActiveUser().exp1 == 0 && BCPreferences.BabyConnect_needWarningBeforeCreatingChildProfile()) {
            Intent intent = new Intent(this, BCPreferences.getSubscribeActivity(true, true));
            intent.setData(Uri.parse("content://trial?trial=1"));
            startActivity(intent);
        }
        finish();
    }

    public void redrawNavBar() {
        BCKid kid = BCUser.getActiveUser().getKid(kidId);
        findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(kid));
    }

    public void updateRelationship() {

        // The invite starts checked for every relationship, and only EMERGENCY clears it below.
        // PICKUP, for example, keeps it checked.
        sendInviteCheckbox.setChecked(true);
        switch (parentRelationShip) {
            case PARENT:
                ((RadioButton) findViewById(R.id.radio_parent)).setChecked(true);
                break;
            case NANNY:
                ((RadioButton) findViewById(R.id.radio_nanny)).setChecked(true);
                break;
            case EXTEND_FAMILY:
                ((RadioButton) findViewById(R.id.radio_extended_family)).setChecked(true);
                break;
            case PICKUP:
                ((RadioButton) findViewById(R.id.radio_pickup)).setChecked(true);
                break;
            case EMERGENCY:
                ((RadioButton) findViewById(R.id.radio_emergency)).setChecked(true);
                sendInviteCheckbox.setChecked(false);
                break;
            default:
                break;
        }
    }

    int selection;

    public ParentRelationShip getParentRelationShip() {
        // Maps the checked radio id to a relationship. No selection (getCheckedRadioButtonId
        // returns -1) or an unknown id falls back to PARENT.
        switch (relationshipRadio.getCheckedRadioButtonId()) {
            case R.id.radio_parent:
                return ParentRelationShip.PARENT;
            case R.id.radio_nanny:
                return ParentRelationShip.NANNY;
            case R.id.radio_extended_family:
                return ParentRelationShip.EXTEND_FAMILY;
            case R.id.radio_pickup:
                return ParentRelationShip.PICKUP;
            case R.id.radio_emergency:
                return ParentRelationShip.EMERGENCY;
        }
        return ParentRelationShip.PARENT;
    }


    public void doSend() {
        email = emailField.getText().toString();
        name = nameField.getText().toString();
        phone = phoneField.getText().toString();
        parentRelationShip = getParentRelationShip();

        // An empty email is accepted only for EMERGENCY and PICKUP, which send the literal string
        // noemailcontact. Any other relationship sets an error on the email field and returns
        // before any request is made.
        if (email == null || email.length() == 0) {
            if (parentRelationShip == ParentRelationShip.EMERGENCY || parentRelationShip == ParentRelationShip.PICKUP)
                email = "noemailcontact";
            else {
                ((TextInputLayout) findViewById(R.id.emailError)).setError(BCUtils.getLabel(R.string.errorEmail));
                return;
            }
        }

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("kid", String.valueOf(kidId));
        paramsMap.put("email", email);
        // A ccid is sent only when isDailyConnect is true. The intent's ccid wins, otherwise
        // HomeActivity's selected classroom is used, and if both are 0 the key is left out.
        if (BCPreferences.isDailyConnect()) {
            long currentCcid = ccid != 0 ? ccid : HomeActivity.classroomSelectedCCid;
            if (currentCcid != 0)
                paramsMap.put("ccid", String.valueOf(currentCcid));
        }
        if (name != null)
            paramsMap.put("parentName", name);
        if (phone != null)
            paramsMap.put("parentPhone", phone);
        // The relationship is sent as the enum constant's name, e.g. EXTEND_FAMILY, and sendInvite
        // is sent as 1 or 0 from the checkbox.
        paramsMap.put("parentRelationship", parentRelationShip.name());
        paramsMap.put("sendInvite", sendInviteCheckbox.isChecked() ? "1" : "0");
        // Passes this activity as the result callback, so onSuccess or onError runs when the
        // KidSetInfo command completes.
        BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, "KidSetInfo", this, paramsMap);
    }

    public void onClick(View v) {
        doAction(v.getId());
    }

    /**
     * Returns true only for save. Skip and back both finish without saving and return false, as
     * does any unknown id.
     */
    public boolean doAction(int viewId) {
        switch (viewId) {
            case R.id.ButtonSave:
                doSend();
                return true;
            case R.id.ButtonSkipStepId:
                finish();
                break;
            case R.id.backButton:
                finish();
                break;
        }

        return false;
    }

    @Override
    public void redirectToLogin() {
        // Starts the login screen without finishing this one.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onError(String returnValue, int responseCode) {
        BCUtils.showError(this, returnValue);

    }

    @Override
    public void onSuccess(JSONObject returnValue) throws JSONException {
        // The response replaces the active user before doClose runs, and doClose reads exp1 from
        // that user, so this order matters.
        BCUser.setAndSaveActiveUser(returnValue);
        doClose();
    }
}
