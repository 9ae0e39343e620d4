/*
 * Shows a medical hub for the active kid: a header with the kid's name, photo and toolbar buttons,
 * and a list of medical categories served by ListMedicalAdapter. The header is built by
 * buildKidHeader. onCreate calls it once, and the kid picker calls it again after the active kid
 * changes, followed by notifyDataSetChanged so the list redraws for the new kid. onClick handles
 * the header buttons, which buildKidHeader registers on this activity.
 */
package com.ralmelor.bc.ui.post;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.graph.GraphActivity;
import com.ralmelor.bc.ui.post.adapter.ListMedicalAdapter;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.widgets.SelectMultipleKidDialog;
import com.ralmelor.widgets.SelectMultipleKidListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class PostMedicalLayout extends BCActivity implements View.OnClickListener {
    private ListView listView;
    private ListMedicalAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        buildKidHeader();

        // These nine categories are given to the adapter in this fixed order.
        List<Integer> listCategory = Arrays.asList(BCStatus.SCSTATUS_WEIGHT,
                BCStatus.SCSTATUS_HEIGHT,
                BCStatus.SCSTATUS_HEADSIZE,
                BCStatus.SCSTATUS_VACCINE,
                BCStatus.SCSTATUS_MEDICINE,
                BCStatus.SCSTATUS_SICKNESS,
                BCStatus.SCSTATUS_TEMPERATURE,
                BCStatus.SCSTATUS_DOCTORVISIT,
                BCStatus.SCSTATUS_TEETH);

        this.listView = (ListView) this.findViewById(R.id.medicalListView);
        adapter = new ListMedicalAdapter(this, listCategory);
        listView.setAdapter(adapter);
    }

    public void buildKidHeader() {
        setHeaderTitle();

        BCKid activeKid = BCKid.getActiveKid();

        TextView childNameTextView = (TextView) this.findViewById(R.id.childName);
        // With no active kid the name is blank and the photo falls back to the default image.
        childNameTextView.setText(activeKid == null ? "" : activeKid.name);

        ImageView img = (ImageView) this.findViewById(R.id.childImage);
        String photoUrl = activeKid == null ? null : activeKid.getPhotoUrl(true);
        if (photoUrl == null) {
            img.setImageResource(R.drawable.baby_photo);
        } else {
            // Glide loads the remote photo, and a failed load sets the default image. Both
            // callbacks return false, so Glide's own target handling still runs.
            GlideUtils.loadImage(photoUrl, img, new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            img.setImageResource(R.drawable.baby_photo);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });
        }

        // The kid drop-down button is shown only when the user has more than one kid or is a
        // child-care admin. Otherwise it is made invisible but still keeps its space.
        boolean bActiveDropDownKid = false;

        BCUser activeUser = BCUser.getActiveUser();
        if (activeUser != null && activeUser.kids != null && (activeUser.kids.size() > 1 || activeUser.isAdminChildCare()))
            bActiveDropDownKid = true;

        View toolbar = findViewById(R.id.MainToolbar);
        toolbar.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));

        View buttonRight = findViewById(R.id.ButtonRight);
        buttonRight.setVisibility(bActiveDropDownKid ? View.VISIBLE : View.INVISIBLE);

        // The shared toolbar is adjusted here: the list button is hidden and the growth button is
        // shown.
        View buttonList = this.findViewById(R.id.ButtonList);
        buttonList.setVisibility(View.GONE);

        View buttonGrowth = this.findViewById(R.id.ButtonGrowth);
        buttonGrowth.setVisibility(View.VISIBLE);
        // The growth, home and child-name buttons all route to onClick below.
        BCUtils.safeSetOnClickListener(R.id.ButtonGrowth, this, this);
        BCUtils.safeSetOnClickListener(R.id.ButtonHome, this, this);
        BCUtils.safeSetOnClickListener(R.id.childNameButton, this, this);
    }

    public void setHeaderTitle() {
        TextView categoryNameTextView =  (TextView) this.findViewById(R.id.categoryName);
        categoryNameTextView.setText(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MEDICAL));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ButtonHome:
                this.finish();
                break;

            case R.id.ButtonGrowth: {
                Intent newActivity = new Intent(this, GraphActivity.class);
                // Growth charts open on the weight category.
                newActivity.putExtra("category", BCStatus.SCSTATUS_WEIGHT);
                startActivity(newActivity);
            }
            break;

            case R.id.childNameButton: {
                BCUser activeUser = BCUser.getActiveUser();
                BCKid activeKid = activeUser == null ? null : activeUser.getActiveKid();

                // The picker starts with the current kid preselected, or with none when there is
                // no active kid.
                HashSet<Long> filterSelectedKid = new HashSet<>();
                if ( activeKid != null )
                    filterSelectedKid.add(activeKid.kidId);

                SelectMultipleKidDialog kidTypeDialog = new SelectMultipleKidDialog(this, filterSelectedKid, null, false, BCStatus.SCSTATUS_WEIGHT, new SelectMultipleKidListener() {
                    @Override
                    public void onReturn(HashSet<Long> listKid) {
                        // A null or empty result changes nothing. Otherwise the first id from the
                        // set's iterator becomes the active kid, so with several ids it is
                        // whichever one the HashSet yields first.
                        if (listKid != null && listKid.size() > 0) {
                            long selectedKid = listKid.iterator().next();
                            BCUser.getActiveUser().setActiveKid(selectedKid);
                            // The header and the list are refreshed so that both show the newly
                            // chosen kid.
                            buildKidHeader();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                kidTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                kidTypeDialog.show();
            }
            break;
        }
    }

    public int getLayoutId() {
        return R.layout.postmedicallayout;
    }
}
