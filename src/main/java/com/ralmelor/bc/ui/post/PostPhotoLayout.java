/*
 * Screen for posting a photo entry, optionally tagged to several children at once. A new entry
 * opens the image picker straight away and pre-fills listPhotos with NB_MAX_PHOTOS empty slots.
 * When tagging is allowed, a grid of kids is built from either the selected classroom or the
 * user's own kids. An In/All segmented control filters that grid, and taps keep selectedKidIds in
 * step with each KidItem's selected flag. Saving requires at least one photo and goes through
 * doSaveWithPhotos, while email and share send the picked images out.
 */
package com.ralmelor.bc.ui.post;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.KidTagGridViewAdapter;
import com.ralmelor.bc.ui.gridview.WrappingGridView;
import com.ralmelor.bc.ui.slide.KidItem;
import com.ralmelor.bc.utils.BCImagePicker;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.SegmentedButtonView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

public class PostPhotoLayout extends PostGenericLayout2 {

    /**
     * Read once from preferences when the activity is constructed; 0 means no classroom, and
     * getClassroomSelected then returns null.
     */
    private long classroomSelectedId;
    private KidTagGridViewAdapter tagChildrenAdapter;
    private List<KidItem> listKids;

    SegmentedButtonView inButton;
    SegmentedButtonView allButton;

    public PostPhotoLayout() {
        classroomSelectedId = BCPreferences.getLongSettings("PrefsLastClassroomSelectedId", 0L);
    }

    public void onCreate(Bundle savedInstanceState) {
        category       = BCStatus.SCSTATUS_PHOTO;
        canSaveInFuture= true;
        addToPortfolio = BCPreferences.canViewPortfolioButton();
        isTabletFullScreen = true;
        super.onCreate(savedInstanceState);

        // Slots start as nulls, so getStatusParam has to look for a non-null entry rather than
        // just a non-empty list.
        for (int i = 0; i < NB_MAX_PHOTOS; i++) {
            listPhotos.add(null);
        }

        initGridView();

        if (statusToEdit == null) {
            try {
                synchronized(this) {
                    // If the picker throws VerifyError, an alert is shown and the activity
                    // finishes when it is dismissed.
                    BCImagePicker.getImage(this, true, true, false, true, true, true);
                }
            } catch (VerifyError e) {
                BCUtils.log(Level.SEVERE,"java.lang.VerifyError", e);
                BCUtils.showAlert(this, BCUtils.getLabel(R.string.imagePickerNotSupported), BCUtils.getLabel(R.string.ErrorTitle), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PostPhotoLayout.this.finish();
                    }
                });
            }
        }

        if (isTagChildrenEnable()) {
            BCKid kid = getKid();
            if (kid != null) {
                // The current kid is preselected before getKids runs, so its KidItem starts out
                // selected.
                selectedKidIds.add(kid.kidId);
            }

            // initSegmentedControl must run before getKids, because getKids reads inButton and
            // allButton; the grid is built last so it receives the filled listKids.
            initButtons();
            initSegmentedControl();
            getKids(true);
            initTagChildrenGridView();
        }
    }

    /**
     * Check if tag children feature is enabled, it depends on the user type and rights
     * @return true or false
     */
    private boolean isTagChildrenEnable() {
        // Tagging is never offered when editing an existing photo.
        if (statusToEdit != null) {
            return false;
        }
        BCUser activeUser = BCUser.getActiveUser();
        if (activeUser == null) {
            return false;
        }
        // For user type 10 or non-admin users, tagging needs the feature flag with a user type
        // other than 1, or a sub value other than the empty string; childcare admins need a saved
        // classroom id that is not 0.
        if (activeUser.userType == 10 || !activeUser.isAdminChildCare()) {
            return (BCPreferences.isPhotoTagFeatureAvailable() && activeUser.userType != 1) || !"".equals(activeUser.getSub());
        } else {
            if (BCPreferences.getLongSettings("PrefsLastClassroomSelectedId", 0L) != 0) {
                return true;
            }
        }
        return false;
    }

    private void initButtons() {
        Button selectAll = (Button) findViewById(R.id.selectAllButton);
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is rebuilt from only the kids currently listed, so with the In
                // filter active any selected kid who is not listed is dropped.
                selectedKidIds = new HashSet<>();
                for (KidItem kidItem : listKids) {
                    kidItem.setSelected(true);
                    selectedKidIds.add(kidItem.getKid().kidId);
                }
                getTagChildrenAdapter().notifyDataSetChanged();
                onMultipleKidChanged();
            }
        });
        selectAll.setTextColor(BCPreferences.getColorButtonTextForKid(null));
    }

    private void initSegmentedControl() {
        inButton = (SegmentedButtonView) findViewById(R.id.inButton);
        inButton.setMainText(String.format(BCUtils.getLabel(R.string.dashboard_in) + " "
                + "(%1$d)", 0));
        inButton.setTintColor(BCPreferences.getTintColor(null));

        allButton = (SegmentedButtonView) findViewById(R.id.allButton);
        allButton.setMainText(BCUtils.getLabel(R.string.dashboard_all));
        allButton.setTintColor(BCPreferences.getTintColor(null));
        allButton.setSelected(true);

        inButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inButton.setSelected(true);
                allButton.setSelected(false);
                getKids(false);
                // getKids replaces listKids with a new list, so the adapter must be given the new
                // reference or it keeps showing the old one.
                getTagChildrenAdapter().setListKids(listKids);
                getTagChildrenAdapter().notifyDataSetChanged();
            }
        });

        allButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inButton.setSelected(false);
                allButton.setSelected(true);
                getKids(false);
                getTagChildrenAdapter().setListKids(listKids);
                getTagChildrenAdapter().notifyDataSetChanged();
            }
        });
    }

    private void initTagChildrenGridView() {
        findViewById(R.id.rowTagChildren).setVisibility(View.VISIBLE);
        WrappingGridView wrappingGridView = (WrappingGridView) findViewById(R.id.kidTagGridview);
        setTagChildrenAdapter(new KidTagGridViewAdapter(this));
        getTagChildrenAdapter().setListKids(listKids);
        wrappingGridView.setAdapter(getTagChildrenAdapter());
        wrappingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KidItem kidItem = listKids.get(position);
                // This keeps at least one kid tagged: tapping the only selected kid does nothing.
                if (kidItem.isSelected() && selectedKidIds.size()==1) {
                    // Do nothing, can't be all unselected
                    return;
                }
                // The grid's item flag and the selectedKidIds set are flipped together so they
                // stay consistent.
                kidItem.setSelected(!kidItem.isSelected());
                getTagChildrenAdapter().notifyDataSetChanged();
                long kidId = kidItem.getKid().kidId;
                if (selectedKidIds.contains(kidId)) {
                    selectedKidIds.remove(kidId);
                } else {
                    selectedKidIds.add(kidId);
                }
                onMultipleKidChanged();
            }
        });
    }

    private void getKids(boolean selectAllChildren) {
        listKids = new ArrayList<KidItem>();

        BCUser currentUser = BCUser.getActiveUser();
        List<BCKid> kidList;
        // Classroom kids are used only for users other than type 10 who have childcare entries and
        // a matching classroom; otherwise the user's own kids are used.
        if (currentUser.userType != 10 && currentUser.getCcl() != null && currentUser.getCcl().size() > 0) {
            BCChildCareRoomInfo classroomSelected = getClassroomSelected();
            if (classroomSelected !=  null) {
                kidList = classroomSelected.getKids();
            } else {
                kidList = currentUser.kids;
            }
        } else {
            kidList = currentUser.kids;
        }

        int nbKidsIn = 0;
        for (BCKid kid : kidList) {

            KidItem item = new KidItem(kid);

            // Selection state is restored from selectedKidIds, so switching between In and All
            // keeps existing tags.
            if (selectedKidIds.contains(kid.kidId)) {
                item.setSelected(true);
            }

            BCStatus lastStatusInOut = kid.getLocalInfo().lastInOutStatusToday();

            // If 'In' button is active and kid is checked as 'In' add it to the list
            if (inButton.isSelected() && lastStatusInOut != null) {
                listKids.add(item);
            }

            // If 'All' button is active add all kids to the list
            else if (allButton.isSelected()) {
                listKids.add(item);
            }

            // The count covers every kid regardless of the active filter; for example, five kids
            // with two having an in/out status today shows "(2)" even under All, and both the
            // count and the In filter only test that this status is non-null.
            if (lastStatusInOut != null) {
                ++ nbKidsIn;
            }
        }

        inButton.setMainText(String.format(BCUtils.getLabel(R.string.dashboard_in) + " "
                + "(%1$d)", nbKidsIn));
    }

    public KidTagGridViewAdapter getTagChildrenAdapter() {
        return tagChildrenAdapter;
    }

    public BCChildCareRoomInfo getClassroomSelected() {
        if (classroomSelectedId == 0) {
            return null;
        }

        BCUser currentUser = BCUser.getActiveUser();
        List<BCChildCare> allCcl = currentUser.getCcl();
        // Only rooms of childcares where the user is admin are searched, matching room.userId
        // against the saved classroom id; the first match wins.
        for (BCChildCare childCare : allCcl) {
            if (childCare !=  null && childCare.rooms != null) {
                if (childCare.isAdmin()) {
                    for (BCChildCareRoomInfo room : childCare.rooms) {
                        if (room.userId == classroomSelectedId) {
                            return room;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void setTagChildrenAdapter(KidTagGridViewAdapter tagChildrenAdapter) {
        this.tagChildrenAdapter = tagChildrenAdapter;
    }

    public void redrawTintedView() {
        super.redrawTintedView();

        // The caption field's background is tinted with the current tint color in addition to what
        // the base class redraws.
        text.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
    }

    public String getStatusParam() {
        if (listPhotos != null && !listPhotos.isEmpty()) {
            for (Object photo : listPhotos) {
                if (photo != null) {
                    // "1" as soon as any slot holds a photo; null, not "0", when every slot is
                    // empty.
                    return "1";
                }
            }
        }

        return null;
    }

    public boolean doSave() {

        // Saving without a picked photo shows an error and returns false.
        if (!hasPhoto()) {
            BCUtils.showAlert(this, BCUtils.getLabel(R.string.errorPhotoCount));
            return false;
        }

        return doSaveWithPhotos();
    }

    public void doEmail() {
        Intent emailIntent = new Intent();

        BCKid kid = getKid();
        if (kid != null) {
            // Recipients are the kid's other caregivers, excluding the active user; with no kid
            // the email has no recipients.
            String[] emailList = kid.getEmailListOfCaregiversExceptMe(BCUser.getActiveUser());
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailList);
        }

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, text.getText().toString());

        // ACTION_SEND_MULTIPLE is used so that several images can be attached to the one email.
        emailIntent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);

        emailIntent.setType("text/plain");

        if (getImagesToShare() != null)  {
            BCUtils.addImagesToEmail(this, getImagesToShare(), emailIntent, 100);
        }
        startActivity(Intent.createChooser(emailIntent, BCUtils.getLabel(R.string.pleaseWait)));
    }

    public void share() {
        BCUtils.shareMultiple(this, getPhotoStatusToShare());
    }

    public BCStatus getStatusForSave(BCKid kid) {
        String textToSave = text.getText().toString();
        // An empty caption is replaced by the generic Photo label, so a saved status always has
        // text.
        if (textToSave.length() == 0) {
            textToSave = BCUtils.getLabel(R.string.Photo);
        }
        return super.internalGetStatusForSave(kid, textToSave);
    }

    @Override
    public int getLayoutId() {
        return R.layout.postphotolayout;
    }
}
