/*
 * Builds one dashboard tile for a child: a header tinted by today's latest in/out status, the
 * name, and the room name when the child is in another room. It also shows a photo that opens an
 * action menu, an in/out button and up to three category shortcut buttons. The constructor calls
 * init once, which reads the selected classroom from HomeActivity's static fields. init then picks
 * the button categories from preferences, from the active user's forced list for this kid, or from
 * age- and history-based defaults. initButtons wires each button and records its "time ago" label
 * in mapLabelAgo so recalcLastLabels can refresh them. Every button and menu action that posts a
 * status goes through launchPostActivity, which makes this kid the active user's active kid before
 * opening the status editor.
 */
package com.ralmelor.bc.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCEmailGenerator2;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.ui.settings.CustomizeHome;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCKidUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class KidGridViewCell extends LinearLayout {

    private BCKid kid;
    /**
     * Categories enabled for this kid; calcFeedCategorie and calcDiaperCategorie only prefer a
     * category from recent history when it is in this list.
     */
    private List<Integer> statusActive;
    /**
     * Maps each shown category to the label under its button; filled by initButtons and read by
     * recalcLastLabels. If a category appears twice in the button list, only the label of its last
     * slot is kept.
     */
    private Map<Integer, TextView> mapLabelAgo;
    /**
     * Copied from HomeActivity once at construction and used only to fetch the room list for the
     * room-name label.
     */
    private long ccid;
    DashboardActivity contextActivity;

    /**
     * kid and ccid must be assigned before init runs, since init reads both.
     */
    public KidGridViewCell(DashboardActivity context, BCKid k) {
        super(context);
        contextActivity = context;
        ccid = HomeActivity.classroomSelectedCCid;
        kid = k;
        init();
    }

    /**
     * Inflates the cell layout into this view, then fills and wires every child view in the order
     * below.
     */
    public void init() {
        inflate(getContext(), R.layout.kid_item_cell_layout, this);

        // Fixed-size list view over the array; only read with contains.
        statusActive = Arrays.asList(CustomizeHome.getCategories(kid, true));
        mapLabelAgo = new HashMap<>();

        ImageButton inoutButton = (ImageButton) findViewById(R.id.kid_cell_inout_button);
        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.kid_cell_header);

        // voir si le kid est in ou out
        BCStatus inoutToday = kid.getLocalInfo().lastInOutStatusToday();

        boolean kidHasInOut = inoutToday != null;
        BCUser activeUser = BCUser.getActiveUser();
        // True only when an in/out status exists today and its roomIn is 0, or matches the
        // selected classroom id, or matches the active user's id when no classroom is selected (id
        // 0). Example: classroomSelectedId 0, user id 12, roomIn 12 gives true; roomIn 5 gives
        // false.
        boolean isOnSelectedRoomOrIsParent = kidHasInOut && (inoutToday.roomIn == (HomeActivity.classroomSelectedId == 0 ? (activeUser == null ? 0 : activeUser.userId) : HomeActivity.classroomSelectedId) || inoutToday.roomIn == 0);

        headerLayout.setBackgroundDrawable(getHeaderBackround(kidHasInOut, isOnSelectedRoomOrIsParent));
        // The alternate icon is used whenever any in/out status exists today.
        inoutButton.setImageResource(kidHasInOut ? R.drawable.home_inv_v2 : R.drawable.home_v2);

        inoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonInOutSelected();
            }

        });
        TextView kidNameLabel = (TextView) findViewById(R.id.kid_cell_kid_name);
        kidNameLabel.setText(kid.name);

        // Nom de la room où se trouve le kid
        if (kidHasInOut && !isOnSelectedRoomOrIsParent && activeUser != null) {  // kid is in another classroom
            // Looks up the room the kid is in by id so its name can be shown under the kid's name.
            for (JSONObject room : activeUser.getRoomList(ccid)) {
                if (room.optLong("id") == inoutToday.roomIn) {
                    int screenSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
                    // Screen size buckets below Configuration.SCREENLAYOUT_SIZE_LARGE (value 3)
                    // get the shorter 18dp name height, leaving room for the room label.
                    if (screenSize < 3) {
                        kidNameLabel.setHeight(BCUtils.dpToPixel(18));
                    } else {
                        kidNameLabel.setHeight(BCUtils.dpToPixel(24));
                    }
                    TextView roomLabel = (TextView) findViewById(R.id.kid_cell_room_name);
                    roomLabel.setVisibility(View.VISIBLE);
                    roomLabel.setText(BCUtils.getLabel(R.string.in) + " " + room.optString("name"));

                    // Stops at the first room whose id matches.
                    break;
                }
            }
        }

        final ImageButton kidPhotoButton = (ImageButton) findViewById(R.id.kid_cell_kid_photo);
        // With no URL the placeholder is shown directly; on a failed load the listener sets the
        // same placeholder. Returning false from both callbacks lets Glide continue its own
        // handling.
        String url = kid == null ? null : kid.getPhotoUrl(true);
        if (url != null) {
            GlideUtils.loadImage(url, kidPhotoButton, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    kidPhotoButton.setImageResource(R.drawable.baby_photo);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });

        } else {
            kidPhotoButton.setImageResource(R.drawable.baby_photo);
        }

        kidPhotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonKidPhotoSelected();
            }

        });
        // Precedence: a forced list for this kid replaces the preference list; if neither gives a
        // list, the age and history based defaults are used.
        List<Integer> listButtons = null;

        if (BCPreferences.isDashBoardCustomizationEnable()) {
            listButtons = BCPreferences.getSelectedDashBoardCustomizationItems();
        }
        if (activeUser.hasForcedHomePageCusto(kid)) {
            // Copied into an ArrayList because the in/out id may be removed from it below.
            listButtons = new ArrayList<>(Arrays.asList(activeUser.forcedHomePageCusto(kid)));
            if (listButtons.contains(BCStatus.SCSTATUS_STARTSTOP)) { // In/Out a son propre bouton : on l'enleve de la liste, sinon on cache le bouton
                listButtons.remove(Integer.valueOf(BCStatus.SCSTATUS_STARTSTOP));
            } else {
                inoutButton.setVisibility(View.GONE);
            }
        }


        if (listButtons != null)
            initButtons(listButtons);
        else
            initButtons(getDefaultsCategories());

    }

    /**
     * Sleep first, then the feed and diaper categories; either of the last two may be -1, which
     * initButtons treats as a hidden slot.
     */
    private List<Integer> getDefaultsCategories() {
        List<Integer> listButtons = new ArrayList<>();

        listButtons.add(BCStatus.SCSTATUS_SLEEP);
        int feedCat = calcFeedCategorie();
        int dipCat = calcDiaperCategorie();

        listButtons.add(feedCat);
        listButtons.add(dipCat);

        return listButtons;
    }

    /**
     * Fills the three fixed slots in list order; a slot is hidden when the list has no entry at
     * its position or the entry is -1, and entries past the third are ignored. Example: [sleep,
     * -1] shows button 1 and hides buttons 2 and 3. Each click listener reads the category from
     * the list at click time.
     */
    private void initButtons(List<Integer> listButtons) {

        BCUser activeUser = BCUser.getActiveUser();

        if (listButtons.size() > 0 && listButtons.get(0) != -1) {
            ImageButton buttonCategorie1 = (ImageButton) findViewById(R.id.kid_cell_kid_action_1);
            buttonCategorie1.setImageResource(get2020DrawableIdForCategory(listButtons.get(0)));
            buttonCategorie1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchPostActivity(listButtons.get(0));
                }

            });
            mapLabelAgo.put(listButtons.get(0), (TextView) findViewById(R.id.kid_cell_kid_text_1_ago));
        } else {
            findViewById(R.id.kid_cell_kid_action_1).setVisibility(View.GONE);
        }

        if (listButtons.size() > 1 && listButtons.get(1) != -1) {
            ImageButton buttonCategorie2 = (ImageButton) findViewById(R.id.kid_cell_kid_action_2);
            buttonCategorie2.setImageResource(get2020DrawableIdForCategory(listButtons.get(1)));

            buttonCategorie2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchPostActivity(listButtons.get(1));
                }

            });
            mapLabelAgo.put(listButtons.get(1), (TextView) findViewById(R.id.kid_cell_kid_text_2_ago));
        } else {
            findViewById(R.id.kid_cell_kid_action_2).setVisibility(View.GONE);
        }

        if (listButtons.size() > 2 && listButtons.get(2) != -1) {
            ImageButton buttonCategorie3 = (ImageButton) findViewById(R.id.kid_cell_kid_action_3);
            buttonCategorie3.setImageResource(get2020DrawableIdForCategory(listButtons.get(2)));

            buttonCategorie3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchPostActivity(listButtons.get(2));
                }

            });
            mapLabelAgo.put(listButtons.get(2), (TextView) findViewById(R.id.kid_cell_kid_text_3_ago));
        } else {
            findViewById(R.id.kid_cell_kid_action_3).setVisibility(View.GONE);
        }
        // Runs after all labels are registered in mapLabelAgo so every shown button gets its
        // initial "time ago" text.
        recalcLastLabels();
    }

    private int get2020DrawableIdForCategory(int categorie) {
        return BCStatus.get2020DrawableIdForCategory(categorie, kid);
    }

    private int setBackgroundForCategorie(int categorie) {
        return R.drawable.actionbar_button;
    }

    /**
     * Rounded background with one fixed color when the kid is in the selected room, another when
     * in a different room, and a night-mode-dependent color when there is no in/out today. In
     * night mode with an in/out, the name turns black to contrast with the fixed in/out colors,
     * which ignore night mode.
     */
    private GradientDrawable getHeaderBackround(boolean hasIn, boolean isOnSelectedRoom) {
        GradientDrawable drag = new GradientDrawable();
        drag.setCornerRadius(8f);

        drag.setColor(Color.parseColor(hasIn ? (isOnSelectedRoom ? "#edfbed" : "#d8e6ef") : (ThemeUtils.getInstance().isNightModeEnabled() ? "#363636" : "#ffffff")));
        if (hasIn && ThemeUtils.getInstance().isNightModeEnabled()) {
            TextView kidNameLabel = (TextView) findViewById(R.id.kid_cell_kid_name);
            kidNameLabel.setTextColor(Color.BLACK);
        }
        return drag;
    }

    public void onButtonInOutSelected() {
        launchPostActivity(BCStatus.SCSTATUS_STARTSTOP);
    }

    /**
     * Sets this kid as active before showing the popup so the chosen action applies to it; the
     * popup is anchored on kid_cell_anchor.
     */
    public void onButtonKidPhotoSelected() {
        final BCUser activeUser = BCUser.getActiveUser();
        activeUser.setActiveKid(kid);
        PopupMenu popup = new PopupMenu(contextActivity,
                findViewById(R.id.kid_cell_anchor));
        final Menu menu = popup.getMenu();
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.dashboard_kid_menu, menu);

        // Renames only the first upload item found when video is available.
        if (BCPreferences.isVideoFeatureAvailable()) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item != null && item.getItemId() == R.id.uploadPhoto) {
                    item.setTitle(R.string.UploadPhotoVideo);
                    break;
                }
            }
        }

        // With a forced list, the message and upload items are removed unless their categories are
        // in it; with no forced list, every menu item stays.
        Integer[] forcedCusto = activeUser.forcedHomePageCusto(kid);
        if (forcedCusto != null) {
            List<Integer> opt = Arrays.asList(forcedCusto);
            if (!opt.contains(BCStatus.SCSTATUS_MESSAGE)) { //if message is not in list
                menu.removeItem(R.id.message);
            }

            if (!opt.contains(BCStatus.SCSTATUS_PHOTO)) { //if photo is not in list
                menu.removeItem(R.id.uploadPhoto);
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.viewDetail) {
                    // Repeats init's room test at click time. When the kid is not in the selected
                    // room, the SelectChildInRadioSelected setting is cleared before the dashboard
                    // finishes and HomeActivity starts.
                    long roomId = HomeActivity.classroomSelectedId == 0 ? activeUser.userId : HomeActivity.classroomSelectedId;
                    BCStatus inoutToday = kid.getLocalInfo().lastInOutStatusToday();
                    if (!(inoutToday != null && (inoutToday.roomIn == roomId || inoutToday.roomIn == 0))) {
                        if (BCPreferences.getBooleanSettings("SelectChildInRadioSelected", false)) {
                            BCPreferences.setBooleanSettings("SelectChildInRadioSelected", false);
                        }
                    }
                    contextActivity.finish();
                    Intent dashboardActivity = new Intent(contextActivity, HomeActivity.class);
                    contextActivity.startActivity(dashboardActivity);

                } else if (item.getItemId() == R.id.menuEmail) {
                    doEmail();
                } else if (item.getItemId() == R.id.message) {
                    doMessage();
                } else if (item.getItemId() == R.id.uploadPhoto) {
                    doUploadPhoto();
                }
                // Every click is reported as consumed, including item ids not handled above.
                return true;
            }
        });

        popup.show();

    }

    public void doEmail() {

        BCEmailGenerator2.sendEmail(contextActivity);

    }

    public void doMessage() {
        launchPostActivity(BCStatus.SCSTATUS_MESSAGE);
    }

    public void doUploadPhoto() {
        launchPostActivity(BCStatus.SCSTATUS_PHOTO);
    }

    public void launchPostActivity(int catId) {
        BCUser activeUser = BCUser.getActiveUser();
        activeUser.setActiveKid(kid);
        // Opens the editor for a new status of this category (no existing status passed).
        StatusUIHelper.editStatus(catId, null, contextActivity, 0);
    }

    /**
     * Prefers a category with a status returned by lastStatusOfCategory(…, 7), checking
     * SCSTATUS_BIB before SCSTATUS_EATING, and only among enabled categories. Otherwise it picks
     * by age regardless of statusActive: 18 months or less returns 300 and older returns 200. With
     * no birthday it returns -1. Example: no recent statuses and 20 months returns 200.
     */
    public int calcFeedCategorie() {
        Date now = new Date();
        if (statusActive.contains(BCStatus.SCSTATUS_BIB) && kid.getLocalInfo().lastStatusOfCategory(BCStatus.SCSTATUS_BIB, 7) != null) {
            return 300;
        }
        if (statusActive.contains(BCStatus.SCSTATUS_EATING) && kid.getLocalInfo().lastStatusOfCategory(BCStatus.SCSTATUS_EATING, 7) != null) {
            return 200;
        }
        if (kid.birthday != null && BCDateUtils.getNbMonthBetween2Date(kid.birthday, now) <= 18) {
            return 300;
        } else if (kid.birthday != null && BCDateUtils.getNbMonthBetween2Date(kid.birthday, now) > 18) {
            return 200;
        }
        return -1;
    }

    /**
     * Same pattern for diapers: a recent SCSTATUS_DIAPERS or SCSTATUS_POTTY status wins, then age
     * decides among enabled categories. Up to 36 months returns 400 and 37 to 48 returns 2500. A
     * missing birthday becomes 0xff (255 months), which matches neither range and gives -1, as
     * does any age over 48.
     */
    public int calcDiaperCategorie() {
        Date now = new Date();
        if (statusActive.contains(BCStatus.SCSTATUS_DIAPERS) && kid.getLocalInfo().lastStatusOfCategory(BCStatus.SCSTATUS_DIAPERS, 7) != null) {
            return 400;
        }
        if (statusActive.contains(BCStatus.SCSTATUS_POTTY) && kid.getLocalInfo().lastStatusOfCategory(BCStatus.SCSTATUS_POTTY, 7) != null) {
            return 2500;
        }
        int nbMonth = kid.birthday != null ? BCDateUtils.getNbMonthBetween2Date(kid.birthday, now) : 0xff;
        if (statusActive.contains(BCStatus.SCSTATUS_DIAPERS) && nbMonth <= 36) {
            return 400;
        } else if (statusActive.contains(BCStatus.SCSTATUS_POTTY) && nbMonth > 36 && nbMonth <= 48) {
            return 2500;
        }
        return -1;
    }

    public void recalcLastLabels() {
        // Skips all labels when the kid has no local info or the "PrefsShowTimeSinceLastOnHome"
        // setting is off.
        if (mapLabelAgo != null && kid.getLocalInfo() != null && BCPreferences.getBooleanSettings("PrefsShowTimeSinceLastOnHome", true)) { // default on
            Set<Integer> catList = mapLabelAgo.keySet();
            for (int catNum : catList) {
                TextView label = mapLabelAgo.get(catNum);

                // BCKidUtils computes and writes each label's text from the kid's local status
                // history.
                BCKidUtils.recalcLabelAgoForCategory(catNum, kid.getLocalInfo(), label);

            }
        }
    }
}
