/*
 * Handles a widget click without showing any UI: an action of the form name-id goes to
 * WidgetUtils.processAction with the parsed id, no action opens HomeActivity, and the activity
 * finishes in both cases.
 */
package com.ralmelor.bc.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralmelor.bc.ui.HomeActivity;

public class WidgetActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().getAction()!=null){
            String action = getIntent().getAction();
            // The action needs a hyphen followed by a decimal integer; otherwise the index or the
            // number parsing throws.
            String []actionTab = action.split("-");
            WidgetUtils.processAction(this,actionTab[0],Integer.valueOf(actionTab[1]));
        }else{
            Intent jumpActivity = new Intent(this, HomeActivity.class);
            startActivity(jumpActivity);
        }
        finish();
    }
}
