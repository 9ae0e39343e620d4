/*
 * Lists the kids not in childcare, and tapping one opens its planner if it is premium, or the
 * subscription page if not. With exactly one such kid the list is skipped: a premium kid's planner
 * opens at once and this screen closes, otherwise the subscription page opens and the list is
 * still set up. Any result returned to this screen closes it.
 */
package com.ralmelor.bc.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.LazyAdapter;

//Contient la liste des enfants : lorsqu'on clique dessus, ouvre le planner de l'enfant
public class PlannerSelectKid extends BCActivity {
    ListView list;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plannerselectkid);
        BCUser user = BCUser.getActiveUser();
        int nbKids = user.getKidsNotInChildcareCount();

        // With only one kid, open its planner directly, or the subscription page if not premium
        if (nbKids == 1) {
            if (BCPreferences.BabyConnect_isPremium((BCKid) user.getAllKidNotInChildcare().get(0))) {
                openPlanner((BCKid) user.getAllKidNotInChildcare().get(0));
                finish();
                return;
            } else {
                // No return here, so the list view below is still looked up and filled by
                // onResume.
                openPremiumSubscriptionPage();
            }
        }

        list = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on each resume, so changes to the kids made on other screens show
        // up.
        resetList();
    }


    // Remplit la liste avec photo et nom des enfants, et masque le bouton de suppression
    protected void resetList() {
        BCUser user = BCUser.getActiveUser();
        int nbKids = user.getKidsNotInChildcareCount();
        String[] urlImages = new String[nbKids];
        String[] desc = new String[nbKids];
        // Both arrays follow the order of getAllKidNotInChildcare, so a row's position equals its
        // kid's index there.
        for (int i = 0; i < nbKids; i++) {
            BCKid kid = user.getAllKidNotInChildcare().get(i);
            urlImages[i] = kid.getPhotoUrl(true);
            desc[i] = kid.name;
        }

        LazyAdapter ladapter = new LazyAdapter(this, desc, urlImages, R.layout.listitem_kids) {
            @Override
            public View getView(final int kidIndex, View convertView, ViewGroup parent) {
                View rowView = super.getView(kidIndex, convertView, parent);

                rowView.findViewById(R.id.kid).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        // The kid is read again from the active user when tapped, by row position,
                        // and not from the kid captured while the arrays were built.
                        BCKid kid = BCUser.getActiveUser().getAllKidNotInChildcare().get(kidIndex);
                        openPlanner(kid);

                    }
                });

                rowView.findViewById(R.id.delete).setVisibility(View.GONE);
                return rowView;
            }

        };
        list.setAdapter(ladapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen whenever any activity started from it returns a result.
        finish();
    }

    private void openPlanner(BCKid kid) {
        if (!BCPreferences.BabyConnect_isPremium(kid)) {
            openPremiumSubscriptionPage();
            return;
        }

        Intent intent = new Intent(this, PlannerActivity.class);
        // PlannerActivity reads this Serializable extra under the same "kid" key.
        intent.putExtra("kid", kid);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
