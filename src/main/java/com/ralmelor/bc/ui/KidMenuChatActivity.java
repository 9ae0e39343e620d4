/*
 * Lists the family chat's title in code, then the active kid's name, then one line for each parent
 * returned by kid.getAllParents(). With no active kid, only the title shows.
 */
package com.ralmelor.bc.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;

/**
 * The family chat of the kid menu: the active kid and the members of its family (the parents,
 * those not yet registered included).
 */
public class KidMenuChatActivity extends BCActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BCKid kid = BCKid.getActiveKid();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels by the screen density: at density 3.0 this gives 48 pixels of
        // padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setTextAppearance(android.R.style.TextAppearance_Large);
        title.setText(getString(R.string.kid_menu_family_chat));
        layout.addView(title);

        if (kid != null) {
            TextView kidName = new TextView(this);
            kidName.setText(kid.name);
            layout.addView(kidName);
            // Each parent adds one TextView in the order getAllParents returns them.
            for (BCUser parent : kid.getAllParents()) {
                TextView member = new TextView(this);
                member.setText(parent.name);
                layout.addView(member);
            }
        }
        setContentView(layout);
        // The window title repeats the text of the on-screen title.
        setTitle(title.getText());
    }
}
