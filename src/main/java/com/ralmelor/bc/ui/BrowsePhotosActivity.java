/*
 * Shows the active kid's photo statuses in two switchable views: a list of statuses and a grid of
 * single photos split into month sections, where photos can be selected and then shared or saved.
 * initData turns each photo status's JSON photo array into PhotoItem entries, grouped by a
 * formatted month-year key in a reverse-ordered map. The grid adapter, the selection methods and
 * the share steps all read that map. Edit mode swaps the toolbar buttons, and leaving it clears
 * every selection. Sharing starts one download for each selected item, through the video helper
 * for videos and through Glide for images. Each success or failure callback advances a progress
 * dialog and calls performShare, which acts only once the results plus the failures equal a fresh
 * count of the selected items.
 */
package com.ralmelor.bc.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.gridview.PhotoGridViewAdapter;
import com.ralmelor.bc.ui.gridview.StickyHeaderGridLayoutManager;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.bc.videos.VimeoDownloadListener;
import com.ralmelor.bc.videos.VimeoHelper;
import com.ralmelor.widgets.SelectMultipleKidDialog;
import com.ralmelor.widgets.SelectMultipleKidListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

//This class implements the browse photo activity
public class BrowsePhotosActivity extends BCActivity implements AdapterView.OnItemClickListener, View.OnClickListener, VimeoDownloadListener {

    /**
     * Backs the list view and is replaced on every showFilteredList call, so onItemClick looks up
     * positions in whichever adapter was set last.
     */
    BaseAdapter statusListAdapter;
    int filter;
    /**
     * Scroll position of the list, saved in onItemClick before a status is opened and restored in
     * onResume; yIndex is the pixel offset of the first visible row from the list's top padding.
     */
    int firstVisibleItem = 0;
    int yIndex = 0;
    /**
     * Values of mode that redrawSelector switches on.
     */
    private static final int MODE_GRID = 0;
    private static final int MODE_LIST = 1;
    /**
     * Values of currentShare, which choose the branch shareOrSave takes once every download has
     * finished.
     */
    private static final int SAVE_IMAGES = 0;
    private static final int SHARE_IMAGES = 1;

    int mode; //0 for grid, 1 for list
    /**
     * Created again by each doShare call; onResume also dismisses it if it is still showing when
     * the activity comes back.
     */
    ProgressDialog waitdialog;
    ListView listView;
    private RecyclerView gridView;
    private StickyHeaderGridLayoutManager mLayoutManager;

    /**
     * Month-year key to that month's photo items, ordered by descending string comparison of the
     * keys. Within a month, items keep the order of the status list and of each status's photo
     * array.
     */
    SortedMap<String, List<PhotoItem>> statusListByMonth;
    /**
     * Months that were toggled as a whole with their header; isMonthSelected reads it, and it is
     * emptied when edit mode ends or when the data is rebuilt.
     */
    Set<String> listMonthSelectAll = new HashSet<>();

    PhotoGridViewAdapter photoGridAdapter;
    boolean editMode = false;
    /**
     * Counter exposed through getNBPhotosScanned and incrementPhotosScanned; shareOrSave resets it
     * to zero before each save to the gallery.
     */
    int nbPhotoScanned;
    /**
     * Failed downloads in the current share run; doShare resets it, and performShare adds it to
     * the success count to decide when the run is finished.
     */
    int nbPhotoOnError;
    int currentShare;

    ImageView selectAllButton;
    TextView selectAllText;

    private VimeoHelper helper;
    /**
     * Downloaded bitmaps or video URIs gathered during a share run; stays null until the first
     * doShare call.
     */
    List<PhotoStatus> listPhotoToShare = null;

    /**
     * Orientation is requested before super.onCreate. initGridView must run before redrawSelector,
     * because in grid mode it reads statusListByMonth, which initData builds.
     */
    public void onCreate(Bundle icicle) {
        // Force to change to portrait mode
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(icicle);

        // Its download callbacks come back to this activity through onSuccess(Uri, BCStatus) and
        // onError(String).
        helper = new VimeoHelper(this);

        setContentView(R.layout.browsephotoslayout);
        buildKidHeader();
        initListView();

        initGridView();

        // The grid is the default view; switching to list mode is done only through the toolbar
        // buttons.
        mode = MODE_GRID;
        redrawSelector();
    }

    public void initListView() {

        listView = findViewById(R.id.ListView);
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
    }

    /**
     * Rebuilds the data and creates a new adapter on each call, so it runs both from onCreate and
     * after the active kid changes.
     */
    public void initGridView() {
        initData();

        gridView = findViewById(R.id.GridView);

        //Define the layout manager of the recyclerview
        int columnNb = getResources().getBoolean(R.bool.show_more_photos) ? 8 : 4;
        mLayoutManager = new StickyHeaderGridLayoutManager(columnNb);
        gridView.setLayoutManager(mLayoutManager);

        //Define adapter for data
        photoGridAdapter = new PhotoGridViewAdapter(this, statusListByMonth);
        gridView.setAdapter(photoGridAdapter);

        //Show the empty text when there are no photos
        if (statusListByMonth.size() == 0) {
            findViewById(R.id.noEntrieText).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.noEntrieText).setVisibility(View.GONE);
        }

        //Init value
        selectAllButton = findViewById(R.id.selectAllHeaderImage);
        selectAllText = findViewById(R.id.selectAllHeaderText);
    }

    private void initData() {
        // A new set is made because the items are rebuilt below, so earlier month selections no
        // longer apply.
        listMonthSelectAll = new HashSet<>();

        // Create list of photos (loop throughout status and pick photos)
        statusListByMonth = new TreeMap<>(Collections.<String>reverseOrder());

        List<BCStatus> categoryStatusList = null;
        BCKid kid = BCKid.getActiveKid();
        if (kid != null) {
            categoryStatusList = kid.getLocalInfo().getListForCategory(BCStatus.SCSTATUS_PHOTO, true);
        }

        //Build sections
        if (categoryStatusList != null) {
            for (BCStatus photo : categoryStatusList) {
                if (photo != null) {
                    // Statuses whose start dates fall in the same month get the same key, so they
                    // share one section.
                    String monthYear = BCDateUtils.formatMonthYear(photo.startDate);

                    // Get or create the month's list; the put at the end of the loop stores the
                    // list the first time the month is seen.
                    List<PhotoItem> sectionList = statusListByMonth.get(monthYear);
                    if (sectionList == null) {
                        sectionList = new ArrayList<>();
                    }

                    // A status without photos gets a single item with index -1
                    if (photo.photos == null) {
                        // Placeholder item for a status whose photos array is null; index -1 and
                        // timestamp 0 are passed to PhotoItem.
                        sectionList.add(new PhotoItem(photo, -1, 0));
                    } else {
                        for (int i = 0; i < photo.photos.length(); i++) {
                            try {
                                JSONObject photoObject = photo.photos.getJSONObject(i);
                                // "i" is required, and a missing value makes getInt throw so only
                                // that entry is skipped. "ts" is optional and defaults to 0:
                                // {"i":2,"ts":17} gives index 2 and timestamp 17, while {"i":0}
                                // gives index 0 and timestamp 0.
                                int photoIndex = photoObject.getInt("i");
                                long photoTs = (photoObject.has("ts") ? photoObject.getLong("ts") : 0);
                                PhotoItem photoItem = new PhotoItem(photo, photoIndex, photoTs);

                                // Items given a thumbnail count as videos in doShare, which then
                                // downloads them by the "vid" id instead of loading an image.
                                if (photoObject.has("th")) {
                                    photoItem.setVideoThumbnail(photoObject.getString("th"));
                                }

                                if (photoObject.has("vid")) {
                                    photoItem.setVideoId(photoObject.getString("vid"));
                                }

                                // The key only has to be present; its value is never read.
                                if (photoObject.has("error")) {
                                    photoItem.setError(true);
                                }

                                sectionList.add(photoItem);
                            } catch (JSONException e) {
                                BCUtils.log(Level.SEVERE, "error while parsing photo json", e);
                            }
                        }
                    }

                    // A status with an empty photos array still stores its month key, with no
                    // items added for it.
                    statusListByMonth.put(monthYear, sectionList);
                }
            }
        }
    }

    public void buildKidHeader() {
        TextView categoryLabel = findViewById(R.id.categoryName);
        int cat = BCStatus.SCSTATUS_PHOTO;
        String categoryString = BCStatus.getCategoryLabel(cat);
        categoryLabel.setText(categoryString);

        TextView childAge = findViewById(R.id.childAge);
        BCKid kid = BCKid.getActiveKid();
        TextView thisName = findViewById(R.id.childName);
        String kidName = kid == null ? "" : kid.name;
        thisName.setText(kidName);
        ImageView img = findViewById(R.id.childImage);
        // With no active kid, or no photo URL, the default baby image is shown.
        String photoUrl = kid == null ? null : kid.getPhotoUrl(true);
        if (photoUrl == null) {
            img.setImageResource(R.drawable.baby_photo);
        } else {
            // The listener puts the default image back if loading fails. Both callbacks return
            // false, which leaves Glide to its normal handling.
            GlideUtils.loadImage(photoUrl, img, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    img.setImageResource(R.drawable.baby_photo);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        }

        final BCUser user = BCUser.getActiveUser();
        boolean displayNameSwitchButton = false;
        // The kid switch button is shown when the user has more than one kid or is a child-care
        // admin.
        if ((user != null) && ((user.kids.size() > 1) || (user.isAdminChildCare()))) {
            displayNameSwitchButton = true;
        }

        // Change the header color
        findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));

        // INVISIBLE rather than GONE, so the button still takes up its space in the toolbar.
        findViewById(R.id.ButtonRight).setVisibility(displayNameSwitchButton ? View.VISIBLE : View.INVISIBLE);

        // Get status bar color
        BCPreferences.changeStatusBarColor(this, null);
    }

    /**
     * The list is rebuilt on every start, so changes made in a status editor show up on return;
     * setting the listeners again just replaces them.
     */
    public void onStart() {
        super.onStart();
        //-- refresh the list each time the activity starts
        showFilteredList();
        findViewById(R.id.buttonList).setOnClickListener(this);
        findViewById(R.id.buttonGrid).setOnClickListener(this);
        findViewById(R.id.buttonHome).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);
        findViewById(R.id.childImage).setOnClickListener(this);
        findViewById(R.id.childNameButton).setOnClickListener(this);
        findViewById(R.id.buttonShare).setOnClickListener(this);
        findViewById(R.id.buttonSelect).setOnClickListener(this);
        findViewById(R.id.selectAllHeaderCell).setOnClickListener(this);
    }

    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
    }

    public void onResume() {
        super.onResume();

        // A share dialog can still be showing after the share or save screen returns to this
        // activity.
        if ((waitdialog != null) && waitdialog.isShowing()) {
            waitdialog.dismiss();
        }

        // Posted so the jump runs after the list has laid out the adapter set in onStart. A saved
        // position of 0 is not restored, so yIndex is ignored in that case.
        if (firstVisibleItem != 0) {
            listView.post(new Runnable() {
                public void run() {
                    listView.setSelectionFromTop(firstVisibleItem, yIndex);
                }
            });
        }

    }

    /**
     * Creates a fresh adapter set to the photo category on each call; refresh loads its rows
     * before it is attached to the list.
     */
    public void showFilteredList() {
        //show the list of photo statuses
        statusListAdapter = new NewStatusListDayAdapter(this);

        ((NewStatusListDayAdapter) statusListAdapter).filter = BCStatus.SCSTATUS_PHOTO;
        ((NewStatusListDayAdapter) statusListAdapter).refresh();

        listView.setAdapter(statusListAdapter);
        statusListAdapter.notifyDataSetChanged();
    }

    /**
     * A null item is treated as the load-more row, which only asks for more data when it is not at
     * position 0.
     */
    public void onItemClick(final AdapterView<?> a, View v, int position, long id) {
        BCStatus status = (BCStatus) statusListAdapter.getItem(position);
        if (status == null) {
            if (position > 0 && filter >= 0) {
                ((StatusListDayAdapter) statusListAdapter).getMore();
            }
            return;
        }

        // The editor is opened first, and then the scroll position is saved so onResume can
        // restore it.
        StatusUIHelper.editStatus(status.category, status, this, 0);

        //Save position
        firstVisibleItem = listView.getFirstVisiblePosition();
        View v2 = listView.getChildAt(0);
        // Example: a first child with top 40 and list padding 16 gives yIndex 24; a row partly
        // scrolled off the top gives a negative value.
        yIndex = (v2 != null) ? (v2.getTop() - listView.getPaddingTop()) : 0;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonList:
                this.mode = MODE_LIST;
                this.redrawSelector();
                return;

            case R.id.buttonGrid:
                this.mode = MODE_GRID;
                this.redrawSelector();
                return;

            case R.id.buttonHome:
            case R.id.backButton:
                finish();
                return;

            case R.id.buttonCancel:
                setEditMode(false);
                return;

            // Toggles every photo, redraws all grid sections, and then updates the header's
            // checked look.
            case R.id.selectAllHeaderCell:
                selectAllPhotos();
                photoGridAdapter.notifyAllSectionsDataSetChanged();
                updateSelectAllButton();
                return;

            case R.id.buttonSelect:
                setEditMode(true);
                return;

            // Users without premium go to the subscription page. Without writable storage, only
            // sharing is possible, so it starts at once; otherwise a popup offers share or save.
            case R.id.buttonShare:
                // Share only enable for premium
                if (!BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid())) {
                    openPremiumSubscriptionPage();

                } else {
                    if (!BCUtils.hasWritableSDCard()) {
                        currentShare = SHARE_IMAGES;
                        doShare();
                    } else {
                        PopupMenu p = new PopupMenu(this, this.findViewById(R.id.buttonShare));
                        p.getMenuInflater().inflate(R.menu.browse_share_photo_menu, p.getMenu());
                        p.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == R.id.shareSocial) {
                                    currentShare = SHARE_IMAGES;
                                    doShare();
                                } else if (item.getItemId() == R.id.saveImage) {
                                    currentShare = SAVE_IMAGES;
                                    doShare();
                                }
                                return true;
                            }
                        });
                        p.show();
                    }
                }
                return;

            // Opens the kid picker with the active kid already selected.
            case R.id.childNameButton:
                final BCUser user = BCUser.getActiveUser();
                HashSet <Long> preselectedKids = new HashSet<Long>();
                BCKid activeKid = user == null ? null : user.getActiveKid();
                if (activeKid != null) {
                    preselectedKids.add(activeKid.kidId);
                }

                // Select kids dialog
                SelectMultipleKidDialog d = new SelectMultipleKidDialog(this, preselectedKids, null, false, BCStatus.SCSTATUS_PHOTO, new SelectMultipleKidListener() {
                    @Override
                    public void onReturn(HashSet<Long> selectedKids) {
                        if ((selectedKids != null) && (selectedKids.size() > 0)) {
                            Iterator<Long> i = selectedKids.iterator();
                            // Only the first id the set's iterator returns becomes the active kid.
                            long kidId = i.next();
                            BCUser.getActiveUser().setActiveKid(kidId);

                            // Header, list and grid are rebuilt for the new kid; redrawSelector
                            // then updates the empty text from the new map.
                            buildKidHeader();
                            showFilteredList();
                            initGridView();
                            redrawSelector();
                        }
                    }
                });
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.show();
                return;
        }
    }

    /**
     * Back first leaves edit mode and only closes the activity when edit mode is already off.
     */
    public void onBackPressed() {
        if (isEditMode()) {
            setEditMode(false);
        } else {
            finish();
        }
    }

    // Updates the buttons and layout according to the current mode
    public void redrawSelector() {
        // In grid mode the empty text follows the map's size; in list mode it is always hidden.
        switch (mode) {
            case MODE_GRID:
                findViewById(R.id.ListView).setVisibility(View.GONE);
                findViewById(R.id.GridViewLayout).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.gridViewImage)).setImageResource(R.drawable.dashboard_selected);
                ((ImageView) findViewById(R.id.listViewImage)).setImageResource(R.drawable.list_view_unselected);

                if(statusListByMonth.size() == 0) {
                    findViewById(R.id.noEntrieText).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.noEntrieText).setVisibility(View.GONE);
                }

                return;

            case MODE_LIST:
                findViewById(R.id.ListView).setVisibility(View.VISIBLE);
                findViewById(R.id.GridViewLayout).setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gridViewImage)).setImageResource(R.drawable.dashboard_unselected);
                ((ImageView) findViewById(R.id.listViewImage)).setImageResource(R.drawable.list_view_selected);

                findViewById(R.id.noEntrieText).setVisibility(View.GONE);

                return;
        }
    }

    public boolean isMonthSelected(String monthYear) {
        return listMonthSelectAll.contains(monthYear);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Entering edit mode forces the grid, since only the grid supports selection. Leaving it
     * clears the month set and every item's flag. The adapter is told to redraw in both cases so
     * the check marks match.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        if (editMode) {
            // Switch to grid view only
            if (mode != MODE_GRID) {
                mode = MODE_GRID;
                redrawSelector();
            }

            findViewById(R.id.buttonSelect).setVisibility(View.GONE);
            findViewById(R.id.buttonShare).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonCancel).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonHome).setVisibility(View.GONE);
            findViewById(R.id.selectAllHeaderCell).setVisibility(View.VISIBLE);
        } else {
            // Update layout - Buttons
            findViewById(R.id.buttonSelect).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonShare).setVisibility(View.GONE);
            findViewById(R.id.buttonCancel).setVisibility(View.GONE);
            findViewById(R.id.buttonHome).setVisibility(View.VISIBLE);
            findViewById(R.id.selectAllHeaderCell).setVisibility(View.GONE);

            // Update layout - Photo
            listMonthSelectAll = new HashSet<>();

            unSelectAllPhoto();
        }

        photoGridAdapter.notifyAllSectionsDataSetChanged();
    }

    /**
     * Clears only the per-item flags; callers clear listMonthSelectAll themselves.
     */
    private void unSelectAllPhoto() {
        for (String monthYearAllPhoto : statusListByMonth.keySet()) {

            List<PhotoItem> listPhotoAllPhotoUnselect = statusListByMonth.get(monthYearAllPhoto);
            if (listPhotoAllPhotoUnselect != null) {
                for (PhotoItem photoItem : listPhotoAllPhotoUnselect) {
                    photoItem.setSelected(false);
                }
            }
        }
    }

    /**
     * A toggle: if every item is already selected, everything is cleared, otherwise every month
     * and item is marked. With an empty map allPhotosSelected is true, so the clearing branch runs
     * and has no effect.
     */
    public void selectAllPhotos() {

        if (allPhotosSelected()) {
            // Uncheck all photos
            unSelectAllPhoto();
            listMonthSelectAll.clear();
        } else {
            // check all photos
            for (String monthYear : statusListByMonth.keySet()) {
                listMonthSelectAll.add(monthYear);

                List<PhotoItem> listPhoto = statusListByMonth.get(monthYear);
                if (listPhoto != null) {
                    for (PhotoItem photo : listPhoto) {
                        photo.setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * The checked style is used only when allPhotosSelected holds, so selecting one photo more or
     * less changes the header.
     */
    public void updateSelectAllButton() {

        if (allPhotosSelected()) {
            selectAllButton.setImageResource(R.drawable.photo_checked_plain);

            selectAllText.setTextColor(BCActivity.getThemeColor(this, 29));
        } else {
            selectAllButton.setImageResource(ThemeUtils.getInstance().isNightModeEnabled()
                    ? R.drawable.circle_gray_night
                    : R.drawable.circle_gray);

            selectAllText.setTextColor(BCActivity.getThemeColor(this, 7));
        }

    }

    /**
     * True for an empty map or for months with no items. Example: with sections of 3 and 2 items
     * and one unselected item in the first, it returns false inside the first section.
     */
    public boolean allPhotosSelected() {
        for (String monthYear : statusListByMonth.keySet()) {
            List<PhotoItem> listPhoto = statusListByMonth.get(monthYear);
            if (listPhoto != null) {
                for (PhotoItem photo : listPhoto) {
                    if (!photo.isSelected()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Toggles one month and all its items, then restyles the header. The grid adapter is not
     * notified here. The month must be a key in the map, because its list is iterated without a
     * null check.
     */
    public void selectUnselectAllPhotoForMonth(String monthYear) {
        if (isMonthSelected(monthYear)) {
            listMonthSelectAll.remove(monthYear);

            List<PhotoItem> listPhoto = statusListByMonth.get(monthYear);

            for (PhotoItem photo : listPhoto) {
                photo.setSelected(false);
            }
        } else {
            listMonthSelectAll.add(monthYear);

            List<PhotoItem> listPhoto = statusListByMonth.get(monthYear);

            for (PhotoItem photo : listPhoto) {
                photo.setSelected(true);
            }
        }

        updateSelectAllButton();
    }

    /**
     * The progress maximum is the number of selected items; the bar starts one step in, and each
     * success or failure adds one.
     */
    public void doShare() {
        waitdialog = new ProgressDialog(this);
        waitdialog.setMessage(BCUtils.getLabel(R.string.pleaseWait));
        waitdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        waitdialog.setMax(getNbPhotoToShare());
        waitdialog.incrementProgressBy(1);
        waitdialog.show();
        // Each run starts with an empty result list and no errors; performShare compares both with
        // the selected count.
        listPhotoToShare = new ArrayList<>();
        nbPhotoOnError = 0;

        for (String monthYear : statusListByMonth.keySet()) {
            List<PhotoItem> listPhoto = statusListByMonth.get(monthYear);

            if (listPhoto != null) {
                for (final PhotoItem photoItem : listPhoto) {
                    if (photoItem.isSelected()) {

                        // Video Preview
                        if (photoItem.isVideoThumbnail()) {
                            // Videos are downloaded by id through the helper, which reports back
                            // through this activity's onSuccess(Uri, BCStatus) or onError(String).
                            helper.downloadVideo(photoItem.getVideoId(), photoItem.getStatus(), this);
                        } else {
                            // Images are loaded as bitmaps from the URL the status builds from the
                            // photo index and timestamp.
                            GlideUtils.loadBitmap(this, photoItem.getStatus().photoGetImageUrl(false, photoItem.getIndex(), photoItem.getTs()), new GlideUtils.BitmapCallback() {
                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    listPhotoToShare.add(new PhotoStatus(bitmap, photoItem.getStatus()));
                                    waitdialog.incrementProgressBy(1);
                                    performShare();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // A failure counts toward completion just like a success, so
                                    // the run can still finish when some items fail.
                                    nbPhotoOnError++;

                                    // Treat as error & refresh dialog progress
                                    waitdialog.incrementProgressBy(1);
                                    performShare();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing until every selected item has reported back. Example: with 5 selected, 3
     * successes and 2 failures make 5, so the partial-failure prompt runs; with 5 failures, only
     * the error dialog runs; with none, it shares or saves at once.
     */
    public void performShare() {
        // All photos completed
        int nbPhotoToShare = getNbPhotoToShare();
        int nbPhotoPrepared = listPhotoToShare.size() + nbPhotoOnError;

        if (nbPhotoToShare == nbPhotoPrepared) {
            if (nbPhotoOnError > 0) {
                // Handle error
                if (nbPhotoOnError == nbPhotoToShare) {
                    // UI work goes through runOnUiThread so the dialogs are shown on the UI thread
                    // whichever thread the callback ran on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //issue while downloading images
                            BCUtils.showError(BrowsePhotosActivity.this, R.string.ErrorAllPhotosError, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    waitdialog.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    // Some items failed: the user chooses whether to go on with the items that did
                    // succeed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The placeholder is swapped for the failure count: with 2 failures,
                            // "%NUMBER_OF%" becomes "2". On confirmation this path shares or
                            // saves according to currentShare.
                            BCUtils.showYesNoAlert(BrowsePhotosActivity.this, BCUtils.getLabel(R.string.ErrorPhotosError).replaceAll("%NUMBER_OF%", String.valueOf(nbPhotoOnError)), BCUtils.getLabel(R.string.ErrorTitle), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        shareOrSave();
                                    }
                                    waitdialog.dismiss();
                                }
                            });
                        }
                    });
                }
            } else {
                // Perform share or save as now we have the bitmap for all photos
                shareOrSave();
                waitdialog.dismiss();
            }
        }
    }

    /**
     * Saving exits edit mode, while sharing leaves the selection in place.
     */
    private void shareOrSave() {
        if (currentShare == SHARE_IMAGES) {
            BCUtils.shareMultiple(BrowsePhotosActivity.this, listPhotoToShare);
        } else if (currentShare == SAVE_IMAGES) {
            nbPhotoScanned = 0;
            BCUtils.saveImagesToGalery(BrowsePhotosActivity.this, listPhotoToShare);
            setEditMode(false);
        }
    }

    public int getNBPhotosScanned() {
        return nbPhotoScanned;
    }

    public void incrementPhotosScanned() {
        nbPhotoScanned++;
    }

    /**
     * Counts selected items over all months. performShare calls it again on every callback, so the
     * selection should stay the same until the run ends.
     */
    public int getNbPhotoToShare() {
        int nbPhotoSelected = 0;
        for (String monthYear : statusListByMonth.keySet()) {
            List<PhotoItem> listPhoto = statusListByMonth.get(monthYear);

            if (listPhoto != null) {
                for (PhotoItem photo : listPhoto) {
                    if (photo.isSelected()) {
                        nbPhotoSelected++;
                    }
                }
            }
        }

        return nbPhotoSelected;
    }

    /**
     * Video download result: the item is stored as a URI instead of a bitmap, but it counts toward
     * completion the same way.
     */
    @Override
    public void onSuccess(Uri bitmapUri, BCStatus status) {
        listPhotoToShare.add(new PhotoStatus(bitmapUri, status));

        // Refresh dialog progress
        waitdialog.incrementProgressBy(1);
        performShare();
    }

    /**
     * The error is logged at INFO level and then counted like an image load failure.
     */
    @Override
    public void onError(String error) {
        nbPhotoOnError++;

        BCUtils.log(Level.INFO, "Error downloading photo: " + error);

        // Treat as error & refresh dialog progress
        waitdialog.incrementProgressBy(1);
        performShare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Release the grid view reference
        gridView = null;
    }
}
