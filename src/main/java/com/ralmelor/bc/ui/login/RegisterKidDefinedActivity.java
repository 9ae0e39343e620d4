/*
 * Lists the active user's kids with photo and name, for accounts whose kids were already linked
 * when they were created. Tapping a kid's image opens that kid's settings; Continue or back closes
 * the screen and starts a synchronization. With no active user or no kids the screen closes as
 * soon as it is created.
 */
package com.ralmelor.bc.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.LazyAdapter;

public class RegisterKidDefinedActivity extends BCActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // display kid auto created from connect response
        setContentView(R.layout.registerkidexist);
        findViewById(R.id.continueButton).setOnClickListener(this);

        // Load listview of kids
        ListView listView = (ListView) findViewById(R.id.list);

        // get kids from active user
        BCUser user = BCUser.getActiveUser();
        // Stays 0 when there is no active user, which leads to the early finish below.
        int kidMax = 0;

        if (user != null) {
            kidMax = user.kids.size();
        }

        // Returns right after finish so the list is never built for zero kids.
        if (kidMax == 0) {
            finish();
            return;
        }

        String[] kidImageList = new String[kidMax];
        String[] kidNameList = new String[kidMax];
        // Fills two parallel arrays, where index i holds the photo URL and name of kid i.
        for (int kidIndex=0; kidIndex<kidMax; kidIndex++) {
            BCKid kid = user.kids.get(kidIndex);
            kidImageList[kidIndex] = kid.getPhotoUrl(true);
            kidNameList[kidIndex] = kid.name;
        }

        final LazyAdapter adapter = new LazyAdapter(this, kidNameList, kidImageList, R.layout.listitem_kids) {
            @Override
            public View getView(int kidIndex, View convertView, ViewGroup parent) {
                View v = super.getView(kidIndex, convertView, parent);
                // ADD CLICK KID IMAGE TO CHANGE KID
                v.findViewById(R.id.kid).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the kid up again from the active user by position when the image
                        // is tapped, rather than using the arrays built earlier.
                        BCKid kid = BCUser.getActiveUser().kids.get(kidIndex);
                        KidSettingsActivity.startActivity(RegisterKidDefinedActivity.this, kid);
                    }
                });
                return v;
            }
        };

        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed(){
        // Back acts exactly like the Continue button.
        doAction(R.id.continueButton);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        doAction(id);
    }

    public boolean doAction(int id){
        switch(id){
            case R.id.continueButton:
                // finish does not end this method, so the synchronization still starts.
                finish();
                BCSynchronizer.getSynchronizer().synchronizeNow();
                return true;
        }
        // Any id other than the Continue button is left unhandled and returns false.
        return false;
    }
}
