/*
 * Shows a swipeable full-screen slideshow of the photos and videos attached to a list of statuses.
 * It overlays each item with its caption, notes, date and position, and offers a menu to edit,
 * delete, share, print, save or toggle portfolio membership. onCreate flattens the statuses into
 * PhotoItem entries through initListPhotos, finds the starting entry and hands the list to
 * PhotoSlideShowAdapter. The pager's selected page is kept in viewPagerIndex, and getIndex maps it
 * back to a list position by modulo, so every action reads the same current item. After a change
 * to the list or a status, reloadAll refreshes the pager and then redraws the overlay.
 */
package com.ralmelor.bc.ui.photoslideshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.PhotoItem;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.PhotoSlideShowListener;
import com.ralmelor.bc.videos.VimeoDownloadListener;
import com.ralmelor.bc.videos.VimeoHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the PhotoSlideShowListener passed to the adapter, so zoom and tap events on a
 * page come back here to show or hide the footer.
 */
public class PhotoSlideShowLayout extends BCActivity implements PhotoSlideShowListener {
    
    /**
     * One entry per photo or video of each status, in status order and then photo order; the same
     * list object is reused and refilled by initListPhotos.
     */
    private List<PhotoItem> listPhotos ;
    /**
     * Statuses passed in by the caller; null when none were passed, in which case initListPhotos
     * reads them from the active kid's local info.
     */
    private List<BCStatus> listStatus ;
    /**
     * Starting list position found in onCreate; the current position is later derived from
     * viewPagerIndex instead.
     */
    private int index = 0;
    /**
     * Share types are only compared against each other in doShare, so their values need only be
     * distinct.
     */
    static int SHARETYPE_EMAIL = 1;
    static int SHARETYPE_PRINT = 5;
    static int SHARETYPE_SAVE = 6;
    static int SHARETYPE_SHARE = 4;
    private PhotoSlideShowAdapter adapter;
    private PhotoSlideShowViewPager viewPager;
    /**
     * Raw pager page number, which grows beyond the list size; reduce it modulo listPhotos.size()
     * to get a list position.
     */
    private int viewPagerIndex;
    /**
     * Base context captured in attachBaseContext and handed to the print helper.
     */
    private Context primaryBaseActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoslideshowlayout);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            BCStatus status = (BCStatus)extras.getSerializable("Status");
            // Defaults to -1 when absent, which matches the single entry initListPhotos creates
            // for a status without photos.
            int indexForStatus = extras.getInt("index", -1);
            listStatus = (List<BCStatus>)extras.getSerializable("listStatus");
            initListPhotos(listStatus);
            if (status != null) {
                // A video status is located by its first entry, whatever index was passed.
                if (isVideoStatus(status)){
                    indexForStatus = 0;
                }
                if (listPhotos != null && !listPhotos.isEmpty()) {
                    boolean indexFound = false;
                    // First pass looks for the exact entry, the same status and the same photo
                    // index.
                    for (int i = 0; !indexFound && i < listPhotos.size(); i++) {
                        PhotoItem item = listPhotos.get(i);
                        if (item.getStatus().equals(status) && item.getIndex() == indexForStatus) {
                            index = i;
                            indexFound = true;
                        }
                    }

                    // Fallback when no exact match exists: the first entry of that status; if
                    // nothing matches at all, index stays 0.
                    for (int i = 0; !indexFound && i < listPhotos.size(); i++) {
                        PhotoItem item = listPhotos.get(i);
                        if (item.getStatus().equals(status)) {
                            index = i;
                            indexFound = true;
                        }
                    }
                }
            }
        }

        viewPager = findViewById(R.id.photoSlideShow);
        adapter = new PhotoSlideShowAdapter(this, listPhotos, this, viewPager);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive, so neighbouring items are ready
        // when swiping.
        viewPager.setOffscreenPageLimit(1);
        // start well inside the pager so it can be swiped in both directions; the photo is picked modulo the list size
        viewPagerIndex = index + listPhotos.size() * 20;
        viewPager.setCurrentItem( viewPagerIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Reduces the raw page to a list position, e.g. page 102 with 5 photos gives entry
                // 2.
                setIndex(position % getListPhotos().size());
                setViewPagerIndex(position);
                updateText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        ImageButton shareButton = findViewById(R.id.shareButton);
        shareButton.setOnClickListener(v -> {
            final PopupMenu menu = new PopupMenu(this, shareButton);
            menu.getMenuInflater().inflate(R.menu.post_share_photo_menu, menu.getMenu());
            menu.getMenu().findItem(R.id.shareSocial).setVisible(true);

            List<PhotoItem> pl = getListPhotos();
            int index = getIndex();
            // Guards against an empty list, where getIndex returns 0 but no entry exists; the menu
            // is then not shown.
            BCStatus s = (index >= 0 && index<pl.size())?(pl.get(index).getStatus()):null;
            if (s == null)
            {
                return;
            }
            menu.getMenu().findItem(R.id.modify).setVisible(true);

            if (!BCUtils.hasWritableSDCard()) {
                menu.getMenu().findItem(R.id.saveImage).setVisible(false);
            }

            if(BCPreferences.canViewPortfolioButton()) {
                menu.getMenu().findItem(R.id.sharePortfolio).setVisible(true);
                if (s.portfolio) {
                    menu.getMenu().findItem(R.id.sharePortfolio).setTitle(R.string.RemoveFromPortfolio);
                }
            }
            // For videos only modify, delete and save (when storage allows) stay available.
            if(isVideoStatus(s)) {
                menu.getMenu().findItem(R.id.shareSocial).setVisible(false);
                menu.getMenu().findItem(R.id.sharePrint).setVisible(false);
                menu.getMenu().findItem(R.id.sharePortfolio).setVisible(false);
                menu.getMenu().findItem(R.id.shareEmail).setVisible(false);

            }

            menu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.modify) {
                    doEdit();
                } else if (item.getItemId() == R.id.shareEmail) {
                    shareCurrentImage(SHARETYPE_EMAIL);
                } else if (item.getItemId() == R.id.shareSocial) {
                    shareCurrentImage(SHARETYPE_SHARE);
                } else if (item.getItemId() == R.id.saveImage) {
                    shareCurrentImage(SHARETYPE_SAVE);
                } else if (item.getItemId() == R.id.sharePrint) {
                    shareCurrentImage(SHARETYPE_PRINT);
                }  else if (item.getItemId() == R.id.delete) {
                    doDelete();
                } else if (item.getItemId() == R.id.sharePortfolio) {
                    // The portfolio entry can be visible without the right to change the
                    // portfolio; tapping it then shows the upgrade alert.
                    if(BCPreferences.canAddToPortfolio())
                    {
                        doPortfolio();
                    }else
                    {
                        BCUtils.showAlert(this, R.string.UpgradeForPortfolioAccess);
                    }
                }
                return true;
            });
            menu.show();
        });

        ImageButton backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> finish());

        findViewById(R.id.fullTextLinearLayout).setOnClickListener(v -> showFullText(false));

        BCPreferences.changeStatusBarColor(this, Color.BLACK);
    }

    private void doPortfolio()
    {
        PhotoItem photoItem = getListPhotos().get(getIndex());
        BCStatus status = photoItem.getStatus();
        // Toggles the flag on the shared status object, so the next menu shows the opposite label
        // without reloading.
        status.portfolio = !status.portfolio;
        BCKid activeKid = BCKid.getActiveKid();
        // Queues the changed status for sending; the caption is not redrawn here.
        activeKid.getLocalInfo().addEntryToSend(status, 0, 0);
        int labelId = status.portfolio ? R.string.AddedToPortfolio : R.string.RemovedFromPortfolio;
        Toast.makeText(this, getString(labelId, activeKid.name), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            BCStatus status = null;
            if (extras != null) {
                status = (BCStatus) extras.get("Status");
            }
            if(status != null) {
                // requestCode is used as a list position; doEdit passes getIndex() to editStatus,
                // and the returned status replaces the one in that entry.
                PhotoItem item= getListPhotos().get(requestCode);
                item.setStatus(status);
                reloadAll();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the overlay on return, so edits made elsewhere show up.
        updateText();
    }

    public void initListPhotos(List<BCStatus> listStatus)
    {
        // Clears and refills the existing list instead of replacing it, so references held to this
        // list see the new contents.
        if (this.listPhotos == null) {
           this.listPhotos = new ArrayList<>();
        }
        this.listPhotos.clear();

        BCKid kid = BCKid.getActiveKid();

        BCKidLocalInfo localInfo = (kid == null) ? null : kid.getLocalInfo();

        List<BCStatus> gridStatus = null;

        // Without statuses from the caller, the active kid's category 0x3E8 list is copied; with
        // no kid and no list the slideshow stays empty.
        if (listStatus == null && localInfo != null) {
            gridStatus = new ArrayList<>(localInfo.getListForCategory(0x3E8, true));
        } else {
            gridStatus = listStatus;
        }

        if (gridStatus != null && gridStatus.size() > 0) {
            for (BCStatus s : gridStatus)
            {
                if (s.photos != null) {
                    // Photos are ordered by their "i" key, so entries follow photo index order,
                    // not the order stored in the JSON.
                    JSONArray sorted = BCUtils.sortJsonArrayByKey(s.photos, "i");
                    for (int i = 0; i < sorted.length(); i++) {
                        try {
                            JSONObject photo = sorted.getJSONObject(i);
                            int photoIndex = photo.getInt("i");
                            // A photo without a "ts" value gets 0, which is passed on to the image
                            // URL builder.
                            long ts = photo.has("ts") ? photo.getLong("ts") : 0;
                            PhotoItem photoItem = new PhotoItem(s, photoIndex,ts);
                            if(photo.has("lnk"))
                                photoItem.setVideoLnk(photo.getString("lnk"));
                            if(photo.has("vid"))
                                photoItem.setVideoId(photo.getString("vid"));
                            if(photo.has("error"))
                                photoItem.setError(true);

                            this.listPhotos.add(photoItem);
                        } catch (JSONException e) {
                            BCUtils.log(Level.SEVERE, "error while parsing photo json", e);
                        }

                    }
                } else {
                    // A status without photos still gets one entry, with photo index -1, so it
                    // appears in the slideshow.
                    PhotoItem photoItem = new PhotoItem(s, -1, 0);
                    this.listPhotos.add(photoItem);
                }
            }
        }
    }

    public void updateText() {
        showFullText(false);

        List<PhotoItem> pl = getListPhotos();
        int index = getIndex();
        BCStatus s = (index >= 0 && index<pl.size())?(pl.get(index).getStatus()):null;
        if (s == null)
        {
            return;
        }


        TextView photoText = findViewById(R.id.photoText);
        TextView photoFullText = findViewById(R.id.photoFullText);
        // Text is hidden and allowed three lines until it has been laid out; the posted check
        // below then decides whether to clip it to two.
        photoText.setVisibility(View.INVISIBLE);
        photoText.setMaxLines(3);

        String textToShow = s.text() != null ? s.text() : "";
        photoText.setText(textToShow);
        photoFullText.setText(textToShow);

        // Any positive na value shows the approval layout.
        if (s.na > 0) {
            findViewById(R.id.photoApprovalLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.photoApprovalLayout).setVisibility(View.GONE);
        }

        // Same current entry as s above; only the video state text depends on it.
        PhotoItem photoItem = listPhotos.get(getIndex());
        if(photoItem.isVideo() && !photoItem.isVideoReady())
        {
            safeSetVisibility(R.id.videoNotReadyText, View.VISIBLE);
            TextView videoState =  findViewById(R.id.videoNotReadyText);
            if (photoItem.isError()) {
                videoState.setText(R.string.VideoOnError);
            } else {
                videoState.setText(R.string.VideoNotReady);
            }
        }
        else
        {
            safeSetVisibility(R.id.videoNotReadyText, View.GONE);
        }

        ((TextView) findViewById(R.id.photoIndexText)).
                setText(String.format(BCUtils.getLabel(R.string.PhotoIndex), getIndex() + 1, listPhotos.size()));

        ((TextView) findViewById(R.id.photoDate)).
                setText(BCDateUtils.formatDateTimeForButton(BCDateUtils.getDateWithDayTimeStamp(s.startDate, s.startTime), false));

        TextView textViewNotes = findViewById(R.id.photoNotes);
        TextView textViewShowAll = findViewById(R.id.photoFullNotes);
        textViewNotes.setMaxLines(3);

        String notes = s.notes();
        if (notes != null && !notes.isEmpty()) {
            textViewNotes.setText(notes);
            textViewShowAll.setText(notes);
            textViewNotes.setVisibility(View.INVISIBLE);
        } else {
            textViewNotes.setText("");
            textViewShowAll.setText("");
            textViewNotes.setVisibility(View.GONE);
        }

        findViewById(R.id.showMoreLayout).setVisibility(View.GONE);

        // Runs after layout, when getLineCount is known; with at most three lines laid out, a
        // count above 2 means the text does not fit in two lines, so it is clipped and the
        // show-more button appears.
        photoText.post(() -> {
            if (photoText.getLineCount() > 2) {
                findViewById(R.id.showMoreLayout).setVisibility(View.VISIBLE);
                photoText.setMaxLines(2);
            }
            photoText.setVisibility(View.VISIBLE);
        });

        if (notes != null && !notes.isEmpty()) {
            textViewNotes.post(() -> {
                if (textViewNotes.getLineCount() > 2) {
                    findViewById(R.id.showMoreLayout).setVisibility(View.VISIBLE);
                    textViewNotes.setMaxLines(2);
                }
                textViewNotes.setVisibility(View.VISIBLE);
            });
        }



        findViewById(R.id.buttonShowMore).setOnClickListener(v -> showFullText(true));
    }

    public void showFullText(boolean show) {
        // check if we are in portrait or landscape
        boolean landscape = getResources().getBoolean(R.bool.is_landscape);

        // In portrait the footer is hidden behind the full text and restored when it closes; in
        // landscape the footer is left alone.
        if (!landscape) {
            findViewById(R.id.footerLayout).setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }

        findViewById(R.id.fullTextLayout).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showFullPhoto(boolean show) {
        boolean landscape = getResources().getBoolean(R.bool.is_landscape);
        // Only the footer is toggled, and only in portrait; the photo itself is not changed here.
        if (!landscape) {
            findViewById(R.id.footerLayout).setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * getIndex does not read this field; the current position always comes from viewPagerIndex.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void doShare(Bitmap pic) {
        BCUtils.share(this, pic);
    }

    public void doPrint(Bitmap pic) {
        BCUtils.doPrint(this, primaryBaseActivity, pic, "photo");
    }

    public void doEmail(Bitmap pic)
    {
        Intent email = new Intent();
        email.setType("image/jpg");
        BCKid kid = BCUser.getActiveUser().getActiveKid();
        // Addresses the email to every caregiver of the active kid except the active user, with
        // the caption as subject.
        email.putExtra(Intent.EXTRA_EMAIL, kid.getEmailListOfCaregiversExceptMe(BCUser.getActiveUser()));
        email.putExtra(Intent.EXTRA_SUBJECT, listPhotos.get(getIndex()).getStatus().text());
        email.setAction(Intent.ACTION_SEND);

        if (pic != null) {
            BCUtils.addImageToEmail(this, "photo.jpg", pic, email,100);
        }
        // The chooser lets the user pick the mail app; its title comes from the pleaseWait label.
        startActivity(Intent.createChooser(email, BCUtils.getLabel(R.string.pleaseWait)));

    }

    public void doDelete() {
        String confirmMsg = BCUtils.getLabel(R.string.ConfirmDeleteStatus);
        String tittle = BCUtils.getLabel(R.string.Confirm);
        BCUtils.showYesNoAlert(this, confirmMsg, tittle, (dialog, which) -> {
                // -1 is DialogInterface.BUTTON_POSITIVE, so only the confirming button deletes.
                if (which == -1) {
                    PhotoItem item =  getListPhotos().get(getIndex());
                    // Checked before removal: deleting the only entry closes the slideshow instead
                    // of reloading an empty pager.
                    boolean isLast = getListPhotos().size() == 1;
                    getListPhotos().remove(item);
                    if (listStatus != null) {
                        listStatus.remove(item.getStatus());
                    }

                    BCKidLocalInfo localInfo =BCUser.getActiveUser().getActiveKid().getLocalInfo();

                    localInfo.addEntryToDelete(item.getStatus());
                    if(isLast)
                    {
                        finish();
                    }else
                    {
                        // Rebuilds the entries from listStatus, from which the whole status was
                        // removed, so every photo of that status disappears, not only the one
                        // shown.
                        initListPhotos(listStatus);
                        adapter.setListPhotos(listPhotos);
                        reloadAll();
                    }
                }

        });
    }

    @Override
    public void onPhotoZoomedIn(Float scale) {
        showFullPhoto(true);
    }

    @Override
    public void onPhotoZoomedOut(Float scale) {
        // Only a zoom back to exactly scale 1 restores the footer; partial zoom-outs keep it
        // hidden.
        if (scale == 1f) {
            showFullPhoto(false);
        }
    }

    @Override
    public void onPhotoClicked(PhotoItem photoPosition) {
        // Tapping toggles the footer: visible becomes hidden and hidden becomes visible.
        boolean isVisible = findViewById(R.id.footerLayout).getVisibility() != View.GONE;
        showFullPhoto(isVisible);
    }

    void shareCurrentImage(int type) {
        // Non-premium users are sent to the subscription page whatever share type was chosen.
        if (!BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid())) {
            openPremiumSubscriptionPage();
        }else
        {
            PhotoItem photoItem = listPhotos.get(getIndex());
            // A ready video is downloaded through VimeoHelper and saved to the gallery on success,
            // whichever share type was chosen.
            if(photoItem.isVideoReady())
            {
                // need to download video
                VimeoHelper vimeoHelper = new VimeoHelper(this);
                vimeoHelper.downloadVideo(photoItem.getVideoId(), photoItem.getStatus(), new VimeoDownloadListener() {
                    @Override
                    public void onSuccess(Uri uriVideo, BCStatus status) {
                        BCUtils.saveVideoToGallery(PhotoSlideShowLayout.this, uriVideo);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        BCUtils.showError(PhotoSlideShowLayout.this, errorMessage);
                    }
                });
            }else
            {
                // Otherwise the full image is loaded as a bitmap, and the chosen share type is
                // applied once it arrives.
                GlideUtils.loadBitmap(this, photoItem.getStatus().photoGetImageUrl(false, photoItem.getIndex(),photoItem.getTs()), new GlideUtils.BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        PhotoSlideShowLayout.this.doShare(type, bitmap);
                    }

                    @Override
                    public void onError(Throwable error) {
                        BCUtils.showError(PhotoSlideShowLayout.this, error.toString());
                    }
                });
            }
        }
    }

    /**
     * Dispatches on the share type; an unknown type does nothing.
     */
    public void doShare(int shareType, Bitmap bitmap) {
        if (shareType ==  SHARETYPE_EMAIL) {
            doEmail(bitmap);
        } else if (shareType == SHARETYPE_SHARE) {
            doShare(bitmap);
        } else if (shareType == SHARETYPE_PRINT) {
            doPrint(bitmap);
        } else if (shareType == SHARETYPE_SAVE) {
            BCUtils.saveImageToGalery(this, bitmap, listPhotos.get(getIndex()).getStatus());
        }
    }

    public void doEdit()  {
        BCStatus status = listPhotos.get(getIndex()).getStatus();
        int category = BCStatus.normalizeCategory(status.category);

        // The current list position travels with the edit and comes back as the requestCode in
        // onActivityResult.
        StatusUIHelper.editStatus(category, status, this, getIndex());
    }

    public void doChangeText()  {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        BCStatus status = listPhotos.get(getIndex()).getStatus();
        alert.setTitle(BCUtils.getLabel(R.string.changeTitle));
        if (status.text() != null) {
            alert.setMessage(String.format(BCUtils.getLabel(R.string.changeTitleAlertMessage), status.text()));
        }

        final EditText input = new EditText(this);
        alert.setView(input);

        alert.setPositiveButton(BCUtils.getLabel(R.string.Save), (dialog, whichButton) -> {
            String value = input.getText().toString();

            BCKid kid = BCUser.getActiveUser().getActiveKid();

            PhotoItem item= getListPhotos().get(getIndex());
            BCStatus status1= item.getStatus();
            status1.setText(value);
            if (kid != null) {
                // Without an active kid the new text is set on the status but not queued for
                // sending, and the screen is not reloaded.
                kid.getLocalInfo().addEntryToSend(status1, status1.getEndTime().getDateTS(), status1.startDate);
                reloadAll();
                // Returns the pager to the stored page after the adapter refresh, keeping the same
                // item on screen.
                getViewPager().setCurrentItem(viewPagerIndex);
            }
        });

        alert.setNegativeButton(BCUtils.getLabel(R.string.Cancel), (dialog, whichButton) -> {
        });
        alert.show();
    }



    @Override
    protected void attachBaseContext(Context baseContext) {
        // Kept before the call to super, so doPrint can use the base context as given.
        this.primaryBaseActivity = baseContext;
        super.attachBaseContext(baseContext);
    }
    
    public void reloadAll() {
        // The adapter is refreshed first, so updateText reads the list and status the pager now
        // shows.
        adapter.notifyDataSetChanged();
        updateText();
    }

    public boolean isVideoStatus(BCStatus status)
    {
        try {
            // Only the first photo is checked for a "vid" key; an empty photos array throws
            // JSONException, which is caught, so the status then counts as not a video.
            if (status.category == 0x3E8 && status.photos != null &&
                    (status.photos.getJSONObject(0).has("vid"))) {
                return true;
            }
        } catch (JSONException e) {
        }

        return false;
    }

    public List<PhotoItem> getListPhotos() {
        return listPhotos;
    }

    public int getIndex() {
        // An empty list yields 0, which callers must still bounds-check; otherwise e.g. page 102
        // with 5 entries gives position 2.
        return listPhotos.size() == 0 ? 0 : viewPagerIndex % listPhotos.size() ;
    }

    public PhotoSlideShowAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PhotoSlideShowAdapter adapter) {
        this.adapter = adapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPagerIndex(int viewPagerIndex) {
        this.viewPagerIndex = viewPagerIndex;
    }
}
