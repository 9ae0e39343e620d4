/*
 * Shows the picture or video passed in the launching intent and lets the user choose which kids to
 * tag, then returns that choice to the caller. onCreate loads the media, sets up the In/All
 * segmented buttons, builds listKids and binds it to a grid. Grid taps and Select All flip KidItem
 * selection and refresh the toolbar count through recalcTitle. Done gathers the selected kid ids
 * and returns them with RESULT_OK, and Cancel returns RESULT_CANCELED. listKids is shared by the
 * adapter and every handler, and it is rebuilt whenever the In/All filter changes.
 */
package com.ralmelor.bc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.slide.KidItem;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.SegmentedButtonView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PhotoTagChildrenLayout extends BCActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 101;

    // Parameters
    Bitmap image = null;
    Uri videoUri = null;
    /**
     * Filled from listKids only when Done is pressed, and returned as the "listKids" extra; being
     * a set, each kid id is stored once.
     */
    HashSet<Long> selectedKidIds = new HashSet<Long>();
    /**
     * Read once when the activity object is created; 0 means no stored classroom, and
     * getClassroomSelected then returns null.
     */
    private long classroomSelectedId = BCPreferences.getLongSettings("PrefsLastClassroomSelectedId", 0);

    SegmentedButtonView inButton, allButton;
    private List<KidItem> listKids;
    private KidTagGridViewAdapter adapter;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phototagchildrenlayout);

        findViewById(R.id.toolbarheaderShadow).setVisibility(View.GONE);
        View toolbar = findViewById(R.id.MainToolbar);
        toolbar.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
        // listKids is still null here, so getSelectedKidsCount gives 0 and the title falls back to
        // the tag_children text.
        recalcTitle();

        // The image path wins when both extras are present; with neither, image stays null and
        // doDone returns a null "video" extra.
        String imagePath = getIntent().getStringExtra("image");
        videoUri = getIntent().getParcelableExtra("video");

        if (imagePath != null) {
            image = BCUtils.getImageFromFile(this, imagePath);
            ImageView imageview = findViewById(R.id.image);
            imageview.setImageBitmap(image);
        }
        else if (videoUri != null) {
            findViewById(R.id.image).setVisibility(View.GONE);
            VideoView videoView = (VideoView) findViewById(R.id.video);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(videoUri);
            // Puts the video surface above the window's other content so the preview is not hidden
            // behind it.
            videoView.setZOrderOnTop(true);

            // Seek slightly into the video once prepared so a preview frame is shown
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) { //Called when the Video File has been loaded and is ready to play.
                    // The Handler is bound to the thread running onPrepared; the seek to 100 ms
                    // runs 500 ms after preparation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoView.seekTo(100);
                        }
                    }, 500);
                }
            });
        }

        // Order matters: getKids reads the segmented buttons' selected state and rewrites
        // inButton's label, so those buttons must exist first, and initGridView needs the list
        // getKids builds.
        initButtons();
        initSegmentedControl();

        boolean setDefaultSelected = true;
        getKids(setDefaultSelected);
        initGridView();

        // Cancel is routed to this activity's onClick, which checks for ButtonCancel before the
        // segmented buttons.
        BCUtils.safeSetOnClickListener(R.id.ButtonCancel, this, this);
    }

    private void initButtons() {

        Button selectAllButton = findViewById(R.id.selectAllButton);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only kids in the current filter are marked, so kids hidden by the In filter stay
                // unselected.
                for (KidItem k : listKids) {
                    k.setSelected(true);
                }
                getAdapter().notifyDataSetChanged();
                recalcTitle();
            }
        });
        selectAllButton.setTextColor(BCPreferences.getColorButtonTextForKid(null));


        Button doneButton = findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (KidItem k : listKids) {
                    if (k.isSelected()) {
                        selectedKidIds.add(k.getKid().kidId);
                    }
                }

                // Require at least one selected kid
                if (selectedKidIds.size() == 0) {
                    BCUtils.showError(PhotoTagChildrenLayout.this, BCUtils.getLabel(R.string.selectChildError));
                    return;
                }

                doDone();
            }
        });
    }

    /**
     * Called by Done, and it has no emptiness check of its own. The image is
     * returned under the fixed name "tmpimage.png", not the path it was loaded from.
     */
    private void doDone() {

        Intent returnIntent = new Intent();
        // HashSet is Serializable, so the whole set travels as one serializable extra.
        returnIntent.putExtra("listKids", selectedKidIds);
        if (image != null) {
            returnIntent.putExtra("image", "tmpimage.png");
        }
        else {
            returnIntent.putExtra("video", videoUri);
        }
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * The In label starts at a count of 0 until getKids replaces it; All starts selected, so the
     * first list shows every kid.
     */
    private void initSegmentedControl() {

        this.inButton = findViewById(R.id.inButton);
        this.inButton.setMainText(String.format(BCUtils.getLabel(R.string.dashboard_in) + " (%1$d)", 0));
        this.inButton.setTintColor(BCPreferences.getTintColor(null));
        this.allButton = findViewById(R.id.allButton);
        this.allButton.setMainText(BCUtils.getLabel(R.string.dashboard_all));
        this.allButton.setTintColor(BCPreferences.getTintColor(null));
        this.allButton.setSelected(true);

        this.inButton.setOnClickListener(this);
        this.allButton.setOnClickListener(this);
    }

    private void initGridView() {

        GridView gridView = findViewById(R.id.kidGridview);

        adapter = new KidTagGridViewAdapter(this);
        adapter.setListKids(listKids);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The position indexes listKids directly, so the adapter must show the same list
                // in the same order.
                KidItem k = listKids.get(position);
                k.setSelected(!k.isSelected());
                getAdapter().notifyDataSetChanged();
                recalcTitle();
            }
        });
    }

    /**
     * The source list is the user's own kids for room users or users without childcare entries,
     * otherwise the selected classroom's kids, falling back to the user's own kids when no
     * classroom matches. The In filter keeps only kids with an in/out status today, while All
     * keeps every kid. Each call makes fresh KidItem objects, so selections made on earlier items
     * do not carry over; the active kid is selected again.
     */
    private void getKids(boolean setDefaultSelected) {
        listKids = new ArrayList<KidItem>();
        List<BCKid> listAllKids = null;
        BCUser currentUser = BCUser.getActiveUser();
        if (currentUser.userType == BCUser.USERTYPE_ROOM || currentUser.getCcl() == null || currentUser.getCcl().size() <= 0) {
            listAllKids = currentUser.kids;
        }
        else {
            // Restrict to the selected classroom
            BCChildCareRoomInfo ccri = getClassroomSelected();
            listAllKids = (ccri != null) ? ccri.getKids() : currentUser.kids;
        }
        int nbIn = 0;
        // nbIn counts every kid with a status today whatever the filter: with 5 kids, 2 of them
        // in, the label reads "In (2)" even while All is shown.
        for (BCKid k : listAllKids) {

            KidItem kItem = new KidItem(k);
            // Select active kid
            if (BCKid.getActiveKid() != null
                    && BCKid.getActiveKid().kidId == k.kidId) {
                kItem.setSelected(true);
            }
            // A non-null result is what counts as "in" for both the filter and nbIn.
            BCStatus lastInOut = k.getLocalInfo().lastInOutStatusToday();
            if (inButton.isSelected() && lastInOut != null) {
                listKids.add(kItem);
            }
            else if (allButton.isSelected()) {
                listKids.add(kItem);
            }
            if (lastInOut != null) {
                nbIn++;
            }
        }
        inButton.setMainText(String.format(BCUtils.getLabel(R.string.dashboard_in) + " (%1$d)",nbIn));
    }

    public KidTagGridViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Scans only admin childcares that have rooms and returns the first room whose userId equals
     * classroomSelectedId; null when the id is 0 or nothing matches.
     */
    public BCChildCareRoomInfo getClassroomSelected() {
        BCChildCareRoomInfo ccri = null;
        if (classroomSelectedId != 0) {
            BCUser currentUser = BCUser.getActiveUser();
            for (BCChildCare lccp : currentUser.getCcl()) {
                if ((lccp != null) && (lccp.rooms != null) && (lccp.isAdmin())) {
                    for (BCChildCareRoomInfo lccri : lccp.rooms) {
                        if (lccri.userId == classroomSelectedId) {
                            return lccri;
                        }
                    }
                }
            }
        }
        return ccri;
    }

    public void setAdapter(KidTagGridViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ButtonCancel) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // The segmented buttons are matched by reference; clicks from any other view are ignored.
        if (v == inButton) {
            inButton.setSelected(true);
            allButton.setSelected(false);
        }
        else if (v == allButton) {
            inButton.setSelected(false);
            allButton.setSelected(true);
        }
        else {
            return;
        }

        // The list is rebuilt under the new filter and handed back to the same adapter before
        // redrawing.
        getKids(false);
        adapter.setListKids(listKids);
        getAdapter().notifyDataSetChanged();
    }

    public void recalcTitle() {
        int nbSelected = getSelectedKidsCount();

        // The counted title is used only when the language preference is "en"; with 3 selected,
        // "%1" in the Selected label becomes "3". In other languages, or with nothing selected,
        // the title is always tag_children.
        if (nbSelected > 0 && BCPreferences.lg.equals("en")) {
            TextView textView = (TextView) findViewById(R.id.toolBarName);
            String str = BCUtils.getLabel(R.string.Selected).replaceAll("%1",String.valueOf(nbSelected));
            textView.setText(str);
        } else {
            TextView textView = (TextView) findViewById(R.id.toolBarName);
            textView.setText(R.string.tag_children);
        }
    }

    /**
     * Counts selected items in the current listKids only; 0 while the list is null.
     */
    public int getSelectedKidsCount() {
        int nbSelected = 0;
        // Obtain number of selected kid(s)
        if (listKids != null) {
            for (KidItem k : listKids) {
                if (k.isSelected()) nbSelected++;
            }
        }
        return nbSelected;
    }

}
