package com.ralmelor.bc.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KidPhoneListActivity extends BCActivity implements DialogInterface.OnClickListener, BCConnectAsynchResult {
    ListView list;
    LayoutInflater inflater;

    BCKid kid;
    /**
     * Points at the contacts array inside the model objects, not a local copy. It is re-fetched by
     * initKid, and is null when there is no kid and no active user.
     */
    JSONArray contacts;
    /**
     * Set by remove() and read when the confirmation dialog returns. The removal request
     * identifies the contact by this name, not by position.
     */
    String contactToRemove;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonelist);

        initKid();

        list = (ListView) findViewById(R.id.list);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        addOnClickListener();
    }

    protected void initKid() {
        Intent intent = getIntent();
        Uri data = intent == null ? null : intent.getData();
        String kidId = data == null ? null : data.getQueryParameter("kid");
        // The "kid" parameter is parsed with Long.parseLong, so a non-numeric value throws
        // NumberFormatException. With no parameter, kid stays null and the user's own list is
        // shown.
        kid = kidId == null ? null : BCUser.getActiveUser().getKid(Long.parseLong(kidId));

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(this.kid == null ? R.string.phoneListPrivateDesc : R.string.phoneListDesc);

        // Without a kid, contacts falls back to the active user's list, or to null when there is
        // no active user. getCount then reports 0.
        contacts = kid == null ? (BCUser.getActiveUser() == null ? null : BCUser.getActiveUser().contacts) : kid.contacts;
    }

    @Override
    protected void onResume() {
        super.onResume();

        resetList();
    }

    protected void resetList() {
        initKid();

        // A new adapter is built on every reset rather than reusing one, so it always reads the
        // contacts reference that initKid just refreshed.
        BaseAdapter adapter = new BaseAdapter() {
            public long getItemId(int pos) {
                return pos;
            }

            public int getCount() {
                return contacts == null ? 0 : contacts.length();
            }

            public Object getItem(int pos) {
                try {
                    return contacts.get(pos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Recycled rows are reused, but both click listeners are set again each time, so the
            // captured pos always matches the row being shown.
            public View getView(final int pos, View view, ViewGroup group) {
                JSONObject contact = (JSONObject) getItem(pos);

                if (view == null)
                    view = inflater.inflate(R.layout.listitem_phone, null);

                TextView text = (TextView) view.findViewById(R.id.name);
                text.setText(contact.optString("name"));

                text = (TextView) view.findViewById(R.id.phone);
                text.setText(contact.optString("phone"));

                ImageButton remove = view.findViewById(R.id.delete);
                // isNightMode picks the white delete icon for dark themes.
                remove.setImageResource(isNightMode ? R.drawable.delete_white : R.drawable.delete);
                remove.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        remove(pos);
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(KidPhoneListActivity.this, PhoneContactSetActivity.class);
                        String parameters = "content://noskip?" + (kid == null ? "" : "kid=" + kid.kidId + "&") + "position=" + pos;

                        Uri data = Uri.parse(parameters);
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
                return view;
            }
        };

        list.setAdapter(adapter);
    }

    public void remove(int position) {
        JSONObject contact;

        try {

            // An index outside the array, or a contact without "name", throws JSONException. The
            // catch then prints it and no dialog appears.
            contact = (JSONObject) contacts.get(position);

            // Show an alert to confirm the remove
            String title = BCUtils.getLabel(R.string.kidRemoveConfirm);
            contactToRemove = contact.getString("name");
            title = title.replace("%1", contactToRemove);
            BCUtils.showYesNoAlert(this, title, BCUtils.getLabel(R.string.Confirm), this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the yes/no alert opened in remove(), which passes this activity as its listener.
     * The dialog is always cancelled first. Only the positive button sends a request; any other
     * button just dismisses.
     */
    public void onClick(DialogInterface dialog, int which) {
        // Removal confirmed: ask the server to drop the contact
        dialog.cancel();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String request = kid == null ? "UserSetInfo" : "KidSetInfo&kid=" + kid.kidId;
            // For kid 42 and the contact "Ann Lee", the request becomes
            // "KidSetInfo&kid=42&removecontact=Ann+Lee".
            request += "&removecontact=" + URLEncoder.encode(contactToRemove);
            BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, request, this, null);
        }
    }

    @Override
    public void redirectToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onError(String error, int errorCode) {
        BCUtils.showError(KidPhoneListActivity.this, error);

    }

    @Override
    public void onSuccess(JSONObject result) throws JSONException {
        // Saving the returned user replaces the model data. resetList then re-reads the contacts
        // from it, so the removed entry disappears.
        BCUser.setAndSaveActiveUser(result);
        resetList();
    }

    public void addOnClickListener() {
        findViewById(R.id.ButtonAddNew).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(KidPhoneListActivity.this, PhoneContactSetActivity.class);
                // Without a kid, no URI is set at all. With a kid, the URI carries only the kid
                // id, and neither case sends a position.
                if (KidPhoneListActivity.this.kid != null) {
                    Uri data = Uri.parse("content://noskip?kid=" + kid.kidId);
                    intent.setData(data);
                }
                startActivity(intent);
            }
        });
    }
}
