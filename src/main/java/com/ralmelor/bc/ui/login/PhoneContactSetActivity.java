/*
 * Edits one phone contact, a name and a number, belonging either to a kid or to the active user.
 * initKid reads the optional kid and position query parameters from the launch URI, picks the
 * matching contacts array and prefills the fields from the contact at that position. Save sends
 * UserSetInfo or KidSetInfo with the fields, and onSuccess stores the returned user and closes the
 * screen. The contact button either shows the system contact for the typed number or opens a phone
 * picker, whose result refills the fields in onActivityResult.
 */
package com.ralmelor.bc.ui.login;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.net.URLEncoder;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContactSetActivity extends BCActivity implements View.OnClickListener, BCConnectAsynchResult {
    /**
     * Request code sent with the contact picker and checked in onActivityResult.
     */
    public final static int PICK_CONTACT = 1;

    BCKid kid;
    EditText nameField;
    EditText phoneField;
    /**
     * The contact's name when the screen opened; stays null when no existing contact was loaded.
     */
    String originalName;
    int selection;
    static final int SELECT_IMAGE = 10;    

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phonecontact_set);
        findViewById(R.id.ButtonSave).setOnClickListener(this);
        findViewById(R.id.SelectContact).setOnClickListener(this);
        nameField = findViewById(R.id.Name);
        phoneField = findViewById(R.id.Phone);
        
        initKid();
    }
    
    /**
     * For example, a URI with kid=42 and position=1 loads the second contact of kid 42. With no
     * kid parameter, the user's own contacts are used. A position beyond the array, or one that is
     * not a number, leaves both fields empty.
     */
    protected void initKid() {
    	Intent intent = getIntent();
    	Uri uri = intent != null ? intent.getData() : null;
		String kidid = uri == null ? null : uri.getQueryParameter("kid");
		kid = (kidid == null) ? null : BCUser.getActiveUser().getKid(Long.parseLong(kidid));
		
		String sposition = uri == null ? null : uri.getQueryParameter("position");
		JSONArray contacts = (kid == null) ? BCUser.getActiveUser().contacts : kid.contacts;
		if (sposition != null && sposition.length() > 0 && contacts != null) {
			try {
				int position = Integer.parseInt(sposition);
				JSONObject contact = position >= contacts.length() ? null : (JSONObject)contacts.get(position);
				if (contact != null) {
					originalName = contact.optString("name");
					nameField.setText(originalName);
					phoneField.setText(contact.optString("phone"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch(NumberFormatException e){
				e.printStackTrace();
			}

		}
    }
    
    /**
     * Renaming "Ann" to "Bob" sends cname=Bob plus the phone number and removecontact=Ann, so the
     * old entry is dropped. If the name is unchanged, or no contact was loaded, only cname and
     * cphone are sent.
     */
    public void doSend(String name, String phone) {
    	StringBuilder command = new StringBuilder(kid == null ? "UserSetInfo" : "KidSetInfo&kid=" + kid.kidId)
        	.append("&cname=").append(URLEncoder.encode(name))
        	.append("&cphone=").append(URLEncoder.encode(phone));
    	
    	if (originalName != null && !originalName.equals(name)) {
    		command.append("&removecontact=").append(URLEncoder.encode(originalName));
    	}
        
    	BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, command.toString(), this, null);
    }
    
    @Override
    public void onClick(View view) {
        doAction(view.getId());
    }
    
    public boolean doAction(int command)
    {
        boolean handled = false;
        if (command == R.id.ButtonSave) {
            doSend(nameField.getText().toString(), phoneField.getText().toString());
            handled = true;
        } else if (command == R.id.SelectContact) {
            // When both fields are filled, the system shows or creates a contact for that number
            // and the method returns false. If that activity cannot start, control falls through
            // to the picker below.
            if(nameField.getText().length() != 0 && phoneField.getText().toString().trim().length() != 0)
            {
                try
                {
                    String phone = String.format("tel: %s", phoneField.getText());
                    Uri number = Uri.parse(phone);
                    Intent i = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", number);
                    i.putExtra("name", nameField.getText());
                    i.putExtra("phone", phoneField.getText());
                    startActivity(i);
                    return handled;
                } catch (Exception e) {
                    BCUtils.log(Level.SEVERE,"can't start activity", e);
                }
            }
            
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Limits the picker to phone-number items, so the returned URI can be queried for
                // a number.
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                startActivityForResult(intent, PICK_CONTACT);
            } catch (Exception e) {
                BCUtils.log(Level.SEVERE,"can't start activity", e);
            }
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result for any other request, leaves the fields unchanged.
        if(resultCode != RESULT_OK || requestCode != PICK_CONTACT){
        	return;
        }
        Uri contactData = data != null ? data.getData() : null;
        if(contactData != null) {
            Cursor c =  null;
            try {
                c =  getContentResolver().query(contactData, new String[] {
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                }, null, null, null);
                // Column indexes follow the projection order: 0 is the display name and 1 is the
                // number. Only the first row is read, and null values become empty text.
                if (c != null && c.moveToFirst()) {
                    String number = c.getString(1);
                    String name = c.getString(0);
                    nameField.setText(name==null?"":name);
                    phoneField.setText(number==null?"":number);
                }
            }
            catch(Exception exc) 
            {
                BCUtils.log(Level.SEVERE,"Error",exc);
            }
            finally
            {
                // Closed in finally so the cursor is released even when the query or a read
                // throws.
                if(c != null)
                {
                   c.close();
                }
            }
        }
    }

	public void redirectToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	public void onError(String errorMessage, int errorCode) {
		BCUtils.showError(this, errorMessage);
	}
	
	public void onSuccess(JSONObject result) throws JSONException {
		// The server's response replaces the saved active user before the screen closes.
		BCUser.setAndSaveActiveUser(result);
		finish();
	}
}
