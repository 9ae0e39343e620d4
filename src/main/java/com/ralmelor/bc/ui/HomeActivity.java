/*
 * Runs the app's home screen: it picks the phone or tablet layout, sends the user to login,
 * first-launch or kid setup when there is no usable account, and on each start and resume rebuilds
 * the grid of quick-entry category buttons, the monthly recap banner, menu visibility and any
 * server or billing message. The button grid is driven by enabled_buttons, which setEnableButton
 * loads from CustomizeHome and the adapter displays; recalcHeight sizes the grid from the stored
 * row count, and a drag on the slide bar resizes it and saves a new row count. Static state is
 * shared with other screens: gMainActivity points at the live instance, and
 * classroomSelectedId/classroomSelectedCCid hold the selected classroom. The static setters
 * rebuild the live instance's buttons when the room changes. onStart must run resetEditMode, which
 * creates the grid and adapter, before onResume uses them.
 */
package com.ralmelor.bc.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.device.messaging.ADM;
import com.google.android.flexbox.FlexboxLayout;
import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.TrialLoginContentProvider;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCaseKt;
import com.ralmelor.bc.business.user.model.Privilege;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCChildCareStaff;
import com.ralmelor.bc.core.BCItem;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCSolidFood;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.thirdpartyservices.Firebase;
import com.ralmelor.bc.thirdpartyservices.Google;
import com.ralmelor.bc.ui.calendar.CalendarHelper;
import com.ralmelor.bc.ui.calendar.EventActivity;
import com.ralmelor.bc.ui.gridview.HomeGridViewAdapter;
import com.ralmelor.bc.ui.gridview.ItemMoveCallback;
import com.ralmelor.bc.ui.login.FirstLaunchActivity;
import com.ralmelor.bc.ui.login.KidSettingsActivity;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.ui.monthlysummary.MonthlySummaryActivity;
import com.ralmelor.bc.ui.monthlysummary.MonthlySummaryBannerView;
import com.ralmelor.bc.ui.pincode.PincodeActivity;
import com.ralmelor.bc.ui.post.PostDropoffLayout;
import com.ralmelor.bc.ui.post.PostFeedLayout;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.ui.screens.CACFPMenuDetailScreenLauncher;
import com.ralmelor.bc.ui.screens.ComposableActivity;
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen;
import com.ralmelor.bc.ui.screens.newfeature.NewFeaturePopupKt;
import com.ralmelor.bc.ui.screens.roomsmanagement.footer.FooterKt;
import com.ralmelor.bc.ui.screens.roomsmanagement.home.KidOptionMenuKt;
import com.ralmelor.bc.ui.settings.CustomizeHome;
import com.ralmelor.bc.ui.solidfoods.SolidFoodLibraryActivity;
import com.ralmelor.bc.utils.AppRater;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.Base64Coder;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.KidHelper;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.ActionItem;
import com.ralmelor.widgets.QuickAction;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class HomeActivity extends ChildMenuAbstractActivity implements OnClickListener,
        OnItemClickListener, BCConnectAsynchResult {
    /**
     * Static, so it survives across instances in one process; it is cleared after the first
     * onCreate that gets past the login checks, so the paused-subscription dialog appears at most
     * once per process.
     */
    static boolean firstTimeLaunch = true;

    /**
     * Set in the constructor and again in onCreate, and cleared in onDestroy only if it still
     * points at that instance; exit() and setClassroomSelected reach the screen through it.
     */
    public static HomeActivity gMainActivity;
    /**
     * While true the edit toolbar shows, and list-change and customization callbacks leave the
     * grid alone so a rearrangement in progress is not overwritten.
     */
    boolean editMode = false;
    HomeGridViewAdapter adapter;
    RecyclerView newEntriesGridView;

    /**
     * Set by any drag or removal; endEdititingHome saves enabled_buttons only when this is true.
     */
    boolean homeChanged = false;
    /**
     * Becomes true on ACTION_MOVE over the slide bar, so a tap without movement does not store a
     * new row count on ACTION_UP.
     */
    boolean onSlide = false;

    private ActivityResultLauncher<Intent> solidFoodViewLauncher;

    /**
     * 0 normal - grid<br>
     * 1 paged - horizontal<br>
     */
    int buttonType = 0;
    int total_max_nr_of_button;
    /**
     * Category codes in the order the grid shows them; it is replaced wholesale by setEnableButton
     * and removed from by index in onRemoveButton.
     */
    public ArrayList<Integer> enabled_buttons;
    private RecentEntriesFragment fragment;

    StatusListDayAdapter statusListAdapter;
    Runnable recalcLabelTask;

    LinearLayout allChildrenLayout, kidInfoLayout;
    LinearLayout eventGridView;
    /**
     * True when the grid takes more than half of the estimated free screen height; it is copied
     * into fragment.isSmallList by recalcHeight.
     */
    boolean smallList = false;
    private List<BCCalendarEvent> listEvents;
    boolean childCareNotDeployedDialog = false;
    /**
     * Per instance, so a new HomeActivity can show the magnification dialog again unless the user
     * ticked the do-not-show box.
     */
    boolean magnificationOptionDialog = false;
    SummaryPanelTablet summaryPanelTablet;
    /**
     * Stops a second POST_NOTIFICATIONS request while one is already pending; the launcher
     * callback clears it whatever the user answers.
     */
    boolean is_currently_asking_permission = false;
    /**
     * Passes word from onCreate to the onStart that follows, so the add-kid or no-kid screen is
     * not started twice for one launch.
     */
    boolean noKidScreenLaunched = false;

    public HomeActivity() {
        // Publishing the instance this early lets static helpers reach it even before onCreate
        // runs.
        gMainActivity = this;
    }

    @Override
    public ChildcareAdminMenuScreen getScreen() {
        return ChildcareAdminMenuScreen.IN_ROOMS;
    }

    // Permission was requested
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // A grant goes straight on to push registration. Both outcomes clear the
                // in-progress flag so askNotificationPermissionIfNeeded can ask again on a later
                // start.
                if (isGranted) {
                    BCUtils.log(Level.INFO, "Notifications granted");
                    GooglePlaySendRegIdToServerIfNeeded();
                } else {
                    BCUtils.log(Level.INFO, "Notifications NOT granted");
                }
                is_currently_asking_permission = false;
            });

    @Override
	public void onCreate(Bundle savedInstanceState) {

        BCPreferences.setLastDisplayedHome("HomeActivity");

        // expose the running instance
        gMainActivity = this;

        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // picks up the theme's attributes.
        isNightMode = ThemeUtils.getInstance().setTheme(this);

        // Preferences are loaded before any BCPreferences getter below is read, including the
        // pincode check and the layout choice.
        BCPreferences.getSharedPreferences(this);
        BCPreferences.initPreferences(this);

        // show pincode screen if locked
        if (BCPreferences.isPincodeLocked()) {
            // The pincode screen is started on top, but onCreate keeps building the home screen
            // underneath so it is ready once the code is entered.
            Intent i = new Intent(getBaseContext(), PincodeActivity.class);
            startActivity(i);
        }
		BCUser activeUser = BCUser.getActiveUser();
		Log.i(BCPreferences.getAppName(), "HomeActivity.onCreate");
		
		super.onCreate(savedInstanceState);

		setTitle(BCPreferences.getAppName());

		// The same tablet check decides many later branches; tablet-only views such as
		// summaryPanelLayout, menuPincode and menuCalendar exist only in mainlayout_tablet.
		if (BCPreferences.isNewHomeTabletteFeatureAvailable(this)) {
			this.setContentView(R.layout.mainlayout_tablet);
		} else {
			this.setContentView(R.layout.mainlayout);
		}

        // The compose hosts for the new-feature popup and bar exist only in some layouts, hence
        // the null checks; the bar is given the popup's view so it can act on it.
        if(!BCPreferences.isDailyConnect()) {
            ComposeView composeView = findViewById(R.id.new_feature);
            if (composeView != null) {
                NewFeaturePopupKt.showNewFeature(this, composeView, this);
                ComposeView composeView1 = findViewById(R.id.new_feature_bar);
                if (composeView1 != null) {
                    NewFeaturePopupKt.showNewFeatureBar(this, composeView1, composeView);
                }
            }
        }

		// The layout must declare recentEntriesFragment, because the cast and setContext
		// dereference it with no null check.
		fragment = (RecentEntriesFragment) getFragmentManager().findFragmentById(R.id.recentEntriesFragment);
		fragment.setContext(this);

		Intent intent = getIntent();
		Bundle b = intent == null ? null : intent.getExtras();

		// Opening from a notification forces an immediate sync, so the entry that triggered it is
		// fetched at once.
		if ((b != null) && (b.getBoolean("FromNotification"))) {
			BCSynchronizer.getSynchronizer().synchronizeNow();
		}

		if ((BCPreferences.lg.equals("en")) && (BCPreferences.isShowMagnificationDialog())) {

			// Shown only for the English setting, when the device's magnification option is on and
			// this instance has not shown the dialog yet.
			if (BCUtils.getMagnificationOptionActivated(getBaseContext()) && !magnificationOptionDialog) {
				showMagnificationDialod();
			}
		}
		
		if (BCUtils.hasWritableSDCard()) {
            // check that application has permission to WRITE EXTERNAL STORAGE
			if (Build.VERSION.SDK_INT <= 29 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (BCPreferences.isExplainStoragePermissionAvailable() && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    BCUtils.showAlert(this, BCUtils.getLabel(R.string.explainStoragePermission), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        }
                    });
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                }
            }
        }

		// Phones refresh the grid labels here, while tablets replace whatever summaryPanelLayout
		// holds with a fresh SummaryPanelTablet and show pincode and calendar menus only if those
		// features are on.
		if (!BCPreferences.isNewHomeTabletteFeatureAvailable(this)) {
            recalcButtonsLabelAndTimerIcon();
        } else {
			summaryPanelTablet = new SummaryPanelTablet(this);
			LinearLayout layout = (LinearLayout) findViewById(R.id.summaryPanelLayout);
			layout.removeAllViews();
			layout.addView(summaryPanelTablet);
			summaryPanelTablet.refresh();
			
			findViewById(R.id.menuPincode).setVisibility(
					(BCPreferences.isPincodeAvailable() || BCPreferences.isQRCodeEntryAvailable()) ? View.VISIBLE : View.GONE);
			findViewById(R.id.menuCalendar).setVisibility(BCPreferences.isCalendarFeatureAvailable() ? View.VISIBLE : View.GONE);
		}

        // No logged-in user. When this is not a first launch and a user name and password are
        // stored, the user info is fetched again and the early return skips the rest of onCreate;
        // firstTimeLaunch then stays true and app-link data is not handled on this pass.
        if (activeUser == null) {
			boolean firstTime = BCPreferences.getBooleanSettings("FirstTime", true);

			if (!firstTime) {
				// this would mean that the authentication failed in the main activity, try again
				if ((BCPreferences.getUserName() != null) && (BCPreferences.getPassword() != null)) {
					getUserInfo();
					initFooter();
					initActivityResult();
					return;
				}
			}
			
			// Example routes: first launch with no trial login goes to FirstLaunchActivity; first
			// launch with trial login goes to LoginActivity with the "login" extra; a later launch
			// with no stored credentials goes to LoginActivity with no extra.
			String loginParams = null;
			if (firstTime) {
				loginParams = TrialLoginContentProvider.queryTrialLoginProvider(this);
			}

			if ((firstTime) && (loginParams == null))
			{
				Intent i = new Intent(this, FirstLaunchActivity.class);
				startActivity(i);
			}
			else
			{
				Intent i = new Intent(this, LoginActivity.class);
				if (loginParams != null)
				{
					i.putExtra("login", loginParams);
				}

                startActivity(i);
			}

		}
		else
		{
			// no kid and no childcare: ask to add a kid
			if (((activeUser.kids == null) || (activeUser.kids.size() == 0))
					&& ((activeUser.getCcl() == null) || (activeUser.getCcl().size() == 0)))
			{

				// Recorded so that onStart, which repeats the same no-kid check, skips it this
				// once.
				noKidScreenLaunched = true;
				if (BCPreferences.isDailyConnect() && activeUser.hasKidForPickup()) {
					//on ne force pas l'ajout d'enfant dans le home
					Intent intent1 = new Intent(this, HomeWithoutKidActivity.class);
					startActivity(intent1);
				}else{
					Intent i = new Intent(this, KidSettingsActivity.class);
					startActivity(i);
				}
			}
		}

        if ((firstTimeLaunch) && (activeUser != null)) {

			BCChildCare childCare = activeUser.getChildCare();

			// The dialog appears when either the user's own subscription or their childcare's is
			// paused, but the restart button is added only for the user's own pause.
			if (activeUser.subPaused || ((childCare != null) && (childCare.subPaused))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Subscription paused");
				builder.setMessage("Your subscription is paused.\n\nPlease don't forget to restart your subscription plan when you resume operations")
                .setCancelable(true)
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                if (activeUser.subPaused) {
                    builder.setPositiveButton("Restart subscription", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the SettingsSubscribePause command with the saving message;
                            // errors show as an alert and an expired session opens LoginActivity.
                            BCConnect.asynchCommandRequest(HomeActivity.this,
                                    R.string.savingPleaseWait,
                                    "SettingsSubscribePause",
                                    new BCConnectAsynchResult(){

                                        @Override
                                        public void onError(String message, int i) {
                                            BCUtils.showError(HomeActivity.this, message);
                                        }

                                        @Override
                                        public void redirectToLogin() {
                                            Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                                            startActivity(i);
                                        }

                                        @Override
                                        public void onSuccess(JSONObject o)
                                                throws JSONException {
                                            BCUtils.showAlert(HomeActivity.this, "Thanks you. Your subscription has been restarted");
                                        }}, null);
                        }
                    });
                }

                AlertDialog alertRestart = builder.create();

                alertRestart.show();
            }
        }

        firstTimeLaunch = false;

        // A deep link that started the activity is handled only after the login and kid checks
        // above have run.
        if (getIntent().getData() != null) {
            openActionFromAppLinkData(getIntent());
        }

        initFooter();
        initActivityResult();
	}

    /**
     * Runs at the end of both exits from onCreate, so the launcher exists before
     * openSolidFoodLibrary can use it. A RESULT_TRY_FOOD result carrying a food opens the feeding
     * editor for the eating category, preset to that food's id.
     */
    private void initActivityResult() {
        solidFoodViewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == SolidFoodLibraryActivity.RESULT_TRY_FOOD && result.getData() != null) {
                BCSolidFood food = (BCSolidFood) result.getData().getSerializableExtra("food");
                if (food != null) {
                    Intent intent = new Intent(this, PostFeedLayout.class);
                    intent.putExtra("category", BCStatus.normalizeCategory(BCStatus.SCSTATUS_EATING));
                    intent.putExtra("foodId", food.getFoodId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * For users eligible for the childcare administration home page, the compose footer replaces
     * the classic footerLayout; otherwise the compose host is hidden. Layouts without
     * dc_rooms_footer are left as they are, and reloadMainView calls this again.
     */
    private void initFooter(){
        ComposeView composeView = findViewById(R.id.dc_rooms_footer);
        if (composeView != null) {

            if (BCPreferences.isDailyConnect() && BCUser.getActiveUser() != null && BCUser.getActiveUser().isEligibleToChildcareAdministrationHomePage()) {
                View temp_footer = findViewById(R.id.footerLayout);
                if (temp_footer != null){
                    temp_footer.setVisibility(View.GONE);
                }
                FooterKt.homeFooter(composeView, this);
            }else{
                composeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Link data takes priority and returns at once; otherwise an "openStatus" intent first
        // makes the status's kid active and redraws, so the editor opens for the right child.
        super.onNewIntent(intent);

        if (intent.getData() != null) {
            openActionFromAppLinkData(intent);
            return;
        }

        if (intent.getBooleanExtra("openStatus", false)) {
            BCStatus status = (BCStatus) intent.getSerializableExtra("status");
            if (status != null) {
                BCUser.getActiveUser().setActiveKid(status.kidId);
                onKidChanged();
                StatusUIHelper.editStatus(status.category, status, this, 0);
            }
        }
    }

    /**
     * Callers must pass an intent whose getData() is non-null. Only an ACTION_VIEW link whose last
     * path segment is "openpromo" does anything: it reloads the user, with disabled items
     * included, and then opens the subscribe screen. Errors and login redirects from that request
     * are ignored.
     */
    public void openActionFromAppLinkData(Intent intent) {
        final String action = intent.getAction();
        String lastPathSegment = intent.getData().getLastPathSegment();
        if (Intent.ACTION_VIEW.equals(action) && lastPathSegment != null) {
            if(lastPathSegment.equals("openpromo")){
                BCConnect.asynchCommandRequest(
                        gMainActivity,
                        R.string.pleaseWait,
                        "UserInfo&withDisable=true&v=2&pdt=" +
                                BCDateUtils.getDayTimeStampFromDate(new Date()),
                        new BCConnectAsynchResult(){
                            @Override
                            public void onSuccess(JSONObject result) throws JSONException{
                                // save the returned user
                                BCUser.setAndSaveActiveUser(result);
                                //Open subscribe activity
                                startActivity(new Intent(getBaseContext(), BCPreferences.getSubscribeActivity(true, false)));
                            }

                            @Override
                            public void onError(String msg, int minVersion){

                            }

                            @Override
                            public void redirectToLogin(){

                            }
                        },
                        null
                );
            }
        }
    }

    @Override
    public void onStart() {
		super.onStart();
		BCUser activeUser = BCUser.getActiveUser();
		// The flag is read and reset here so that later restarts of this instance run the no-kid
		// check again.
		boolean launchedInCreate = noKidScreenLaunched;
		noKidScreenLaunched = false;

		if (activeUser != null && !launchedInCreate) {
			// no kid and no childcare: ask to add a kid
			if (((activeUser.kids == null) || (activeUser.kids.size() == 0))
					&& ((activeUser.getCcl() == null) || (activeUser.getCcl().size() == 0))) {
				if (BCPreferences.isDailyConnect() && activeUser.hasKidForPickup()) {
					//on ne force pas l'ajout d'enfant dans le home
					Intent intent = new Intent(this, HomeWithoutKidActivity.class);
					startActivity(intent);
                }else{
					Intent i = new Intent(this, KidSettingsActivity.class);
					startActivity(i);
                }
			}
		}

		// The classroom is resolved before anything else that reads classroomSelectedId, such as
		// hasStaff and onListChangedInternal.
		initClassroom();
		
		// hook menu buttons
		BCUtils.safeSetOnClickListener(R.id.menuDashboard, this, this);
		BCUtils.safeSetOnClickListener(R.id.menuGraphs, this, this);
		BCUtils.safeSetOnClickListener(R.id.menuPincode, this, this);
		BCUtils.safeSetOnClickListener(R.id.menuCalendar, this, this);
		BCUtils.safeSetOnClickListener(R.id.menuTimeline, this, this);
		BCUtils.safeSetOnClickListener(R.id.menuSettings, this, this);
		BCUtils.safeSetOnClickListener(R.id.menuSynch, this, this);
		BCUtils.safeSetOnClickListener(R.id.menuEmail, this, this);

		if (activeUser != null) {
			// add user Id
			Firebase.getFirebaseAnalytics().setUserId(String.valueOf(activeUser.userId));
		}

        // resetEditMode creates the grid and adapter on the first start; onResume depends on that.
        initHomeToolbar();
        resetEditMode();

        checkFirebaseToken();
    }

	/**
	 * Leaves edit mode without saving and reloads enabled_buttons from the stored customization,
	 * so a reorder that endEdititingHome has not saved is dropped.
	 */
	public void resetEditMode() {
		editMode = false;
		resetHomeButtons();
		showHomeToolbar();
	}

	/**
	 * Only works while the PrefsShowTimeSinceLastOnHome setting is on; the adapter is not
	 * refreshed in edit mode so a drag is not disturbed. recalcLabelTask is built once and, when
	 * run, clears itself before calling back here.
	 */
	public void recalcButtonsLabelAndTimerIcon()
	{
		if(BCPreferences.getBooleanSettings("PrefsShowTimeSinceLastOnHome", true))
		{
			if(adapter!=null && !editMode)
			{
				adapter.notifyDataSetChanged();
			}

			if(recalcLabelTask==null)
			{
				recalcLabelTask = new Runnable() {
					@Override
					public void run() {
						recalcLabelTask = null;
						recalcButtonsLabelAndTimerIcon();
					}
				};
			}
		}
	}
	
    public void showHomeToolbar()
	{
		findViewById(R.id.homeEditToolbar).setVisibility(editMode?View.VISIBLE:View.GONE);
	}

	public void initHomeToolbar()
	{
        // When one customization is shared by all kids, null is passed instead of the active kid,
        // so the customize screen edits the shared set.
        findViewById(R.id.addButton).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                BCKid onlyOneKid = CustomizeHome.isSameCustoForAllKids()?null:BCKid.getActiveKid();
                CustomizeHome.startActivity(HomeActivity.this, onlyOneKid);
            }
        });
        findViewById(R.id.OkButton).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                endEdititingHome();
            }
        });
	}

	/**
	 * Removes every banner first, walking backwards so that removals do not shift indexes not yet
	 * visited, then adds one again directly above the grid if the active kid qualifies. Closing
	 * the banner re-runs this method, which then normally leaves it out; a change of categories
	 * from the banner rebuilds the grid.
	 */
	private void refreshMonthlySummaryBanner() {
		if (newEntriesGridView == null) return;
		ViewGroup parent = (ViewGroup) newEntriesGridView.getParent();
		if (parent == null) return;

		// remove any existing banner
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			if (parent.getChildAt(i) instanceof MonthlySummaryBannerView) {
				parent.removeViewAt(i);
			}
		}

		if (!MonthlySummaryBannerView.shouldShowForActiveKid(this)) return;

		MonthlySummaryBannerView banner = new MonthlySummaryBannerView(this);
		banner.setOnViewRecap(() -> {
			MonthlySummaryBannerView.markDismissedForActiveKid(this);
			startActivity(MonthlySummaryActivity.newIntent(this));
		});
		banner.setOnClose(this::refreshMonthlySummaryBanner);
		banner.setOnCategoriesChanged(this::resetHomeButtons);

		// 12 dp converted with the display density; at density 2.0 the side and top margins are 24
		// px and the bottom margin is 12 px.
		int dpMargin = Math.round(12 * getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = dpMargin;
		lp.leftMargin = dpMargin;
		lp.topMargin = dpMargin;
		lp.bottomMargin = dpMargin / 2;
		banner.setLayoutParams(lp);

		// indexOfChild gives -1 when the view is not found; Math.max turns that into 0 so the
		// banner goes first instead of throwing.
		int insertIdx = Math.max(0, parent.indexOfChild(newEntriesGridView));
		parent.addView(banner, insertIdx);
	}

	/**
	 * Builds the grid with getColumnCount columns and an empty adapter, and attaches an
	 * ItemTouchHelper so the buttons can be dragged to reorder. resetHomeButtons calls this lazily
	 * before its first use of the adapter.
	 */
	public void initNewEntriesGridView()
	{
        newEntriesGridView = findViewById(R.id.newEntriesGridView);

		newEntriesGridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), getColumnCount()));

        adapter = new HomeGridViewAdapter(this, new ArrayList<Integer>());
        newEntriesGridView.setAdapter(adapter);

        ItemMoveCallback callback = new ItemMoveCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(newEntriesGridView);
	}

	public void homeChanged()
	{
		homeChanged = true;
	}

	/**
	 * position is an index into enabled_buttons; with an int argument ArrayList.remove removes by
	 * index, not by the Integer value.
	 */
	public void onRemoveButton(int position)
	{
		homeChanged = true;
		enabled_buttons.remove(position);
		adapter.setListButtons(enabled_buttons);
	}

    /**
     * Tablets use 3 columns in landscape and 2 in portrait; phones get one column per 90 dp of
     * width, rounded down, for example 411 dp gives 4 columns.
     */
    public int getColumnCount() {
        return ((int)(BCUtils.isTablet(this)?
                (BCUtils.isLandscape(this)?3:2):
                Math.floor((double) BCUtils.getScreenWidthInDPs(this) / 90)));
    }

	public boolean isEditMode()
	{
		return editMode;
	}

	/**
	 * Refused in two cases: when a childcare exists, teachers cannot customize and the user is not
	 * admin; or, with no childcare, when the user has a forced home customization for the active
	 * kid. Disabling is refused the same way. The adapter must already exist, which onStart
	 * ensures before onResume calls here.
	 */
	public void setEditMode(boolean editEnabled)
	{
		BCUser u = BCUser.getActiveUser();
		BCChildCare cc = u==null ? null : u.getChildCare();
		if(cc!=null ? (cc.teachersCannotCustomize() && !cc.isAdmin()) : (u!=null && u.hasForcedHomePageCusto(BCKid.getActiveKid())))
		{
			return;
		}

		editMode = editEnabled;
		showHomeToolbar();

        adapter.notifyDataSetChanged();
	}

	/**
	 * Dispatch order matters: the call button, then the extra home buttons, the food library and
	 * the monthly recap; any other category opens the status editor for a new entry.
	 */
	public void contextOnHomeButtonClick(int category)
	{
		if( category == BCStatus.SCSTATUS_CALL )
		{
			doCall();
		}
		else if (BCUtils.isExtraHomeButton(category))
		{
			openFromExtraHomeButton(category);
		}
		else if( category == BCStatus.SCSTATUS_FOOD_LIBRARY)
		{
            openSolidFoodLibrary();
		}else if(category == BCStatus.SCSTATUS_MONTHLY_RECAP){
			startActivity(MonthlySummaryActivity.newIntent(this));
		}else
		{
			StatusUIHelper.editStatus(category, null, this, 0);
		}
	}

    public void openSolidFoodLibrary() {
        Intent intent = new Intent(this, SolidFoodLibraryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The result comes back to solidFoodViewLauncher, which turns a chosen food into a new
        // feeding entry.
        solidFoodViewLauncher.launch(intent);
    }

	public void openFromExtraHomeButton(int category)
	{
		switch (category) {
            case BCStatus.SCSTATUS_BUTTON_CALENDAR:
                openCalendar();
                break;
            case BCStatus.SCSTATUS_BUTTON_INVOICE:
                openParentInvoice();
                break;
            case BCStatus.SCSTATUS_BUTTON_IMMUNIZATION:
                openImmunization();
                break;
            // Any extra home button other than calendar, invoice and immunization opens the store.
            default:
                openStore();
                break;
		}
	}

	/**
	 * Leaves edit mode first, then saves the arrangement for the active kid only if something
	 * changed, and reloads it from the saved customization so the grid matches what was stored.
	 */
	public void endEdititingHome()
	{
		setEditMode(false);

		if(homeChanged)
		{
			CustomizeHome.changeHomeCategoriesForKid(BCKid.getActiveKid(), enabled_buttons);
            setEnableButton(BCKid.getActiveKid());
		}
        adapter.setListButtons(enabled_buttons);
	}

	/**
	 * The grid is created on first use; after rebuilding the list the height is applied at once,
	 * without animation.
	 */
	public void resetHomeButtons() {
        if (newEntriesGridView == null) {
            initNewEntriesGridView();
        }
        setEnableButton(BCKid.getActiveKid());

        adapter.setListButtons(enabled_buttons);
        recalcHeight(false);
	}

    /**
     * In staff communication mode the grid holds a fixed set of three category codes. Otherwise
     * null and non-positive entries from CustomizeHome are skipped, for example [3, null, 0, 7]
     * gives [3, 7].
     */
    private void setEnableButton(BCKid kid) {
        enabled_buttons = new ArrayList<>();
        if (KidHelper.getInstance().isStaffCommunication()) { // staff communication
            enabled_buttons.addAll(Arrays.asList(
                    1101,
                    1001,
                    2801
            ));
            return;
        }
        Integer[] categories = CustomizeHome.getCategories(kid, true);
        for(int i = 0; i< categories.length; i++){
            if(categories[i] != null && categories[i] > 0)
                enabled_buttons.add(categories[i] );
        }
    }
	
	/**
	 * Row counts on phones map to heights in dp: 0 rows gives 0, 1 row gives 75, and n rows give
	 * n*95+30, for example 3 rows give 315. Staff communication always uses 105, and four or fewer
	 * buttons always fit on one row. On tablets only the section's visibility changes.
	 */
	public void recalcHeight(boolean animateTransition) {
        if (newEntriesGridView == null) return;
		int nbOfRows = CustomizeHome.getNbOfRowsForKid(BCKid.getActiveKid());
        double height;
        if(enabled_buttons.size() == 0) {
            nbOfRows = 0;
        }else if(enabled_buttons.size() <= 4 && nbOfRows >1){// only one line needed when 4 enabled buttons or less
			nbOfRows = 1;
		}

		if (BCPreferences.isNewHomeTabletteFeatureAvailable(this)) {
			View v = findViewById(R.id.addNewEntrySection);
			if (v != null) {
				v.setVisibility(nbOfRows == 0 ? View.GONE : View.VISIBLE);
			}
        }else{
            if (nbOfRows == 0) {
                height = 0;
            } else if (nbOfRows == 1) {// 1 row layout
                height = 75;
            } else {
                height = (nbOfRows * 95) + 30;// 2 rows or more
            }

            //in staff communication case , 1 rows but bigger than other rows
            if (KidHelper.getInstance().isStaffCommunication()) {
                height = 105;
            }

			// With a zero height there is nothing to resize, so the slide bar is hidden too.
			if (fragment != null && fragment.slideBar != null)
				fragment.slideBar.setVisibility(height != 0 ?
						View.VISIBLE : View.GONE);

			final ViewGroup.LayoutParams lp = newEntriesGridView.getLayoutParams();

            if (animateTransition) {
                // Animates from the current pixel height to the target over 250 ms, writing each
                // frame into the live layout params.
                ValueAnimator anim = ValueAnimator.ofInt(lp.height, BCUtils.dpToPixel((int) height)).setDuration(250);
                // listen to animation events (e.g. change the height)
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        // onDestroy nulls the grid while an animation may still be running, so
                        // late frames stop here.
                        if (newEntriesGridView == null) return;

                        int val = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams newlp = newEntriesGridView.getLayoutParams();
                        newlp.height = val;
                        newEntriesGridView.requestLayout();
                    }
                });

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.play(anim);
                animatorSet.start();

            } else {
                // apply animation instantaneously
                lp.height = BCUtils.dpToPixel((int) height);
                newEntriesGridView.setLayoutParams(lp);
            }

            // a single row scrolls horizontally, except for staff communication
            if (nbOfRows == 1 && !KidHelper.getInstance().isStaffCommunication()) {
                newEntriesGridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                buttonType = 1;
            } else {
                newEntriesGridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), getColumnCount()));
                buttonType = 0;
            }

            if (adapter.getButtonType() != buttonType) {
                adapter.setButtonType(buttonType);
            }

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // 150 dp is taken off for the action bar and list title. For example, with 1920 px of
            // height and 400 px for those 150 dp, the threshold is (1920-400)/2 = 760 px, and a
            // grid taller than that sets smallList.
            int screenHeight = displaymetrics.heightPixels - BCUtils.dpToPixel(150); // estimate size of action bar, list title
            if (BCUtils.dpToPixel((int) height) > screenHeight / 2) {
                smallList = true;
            } else {
                smallList = false;
            }

            // The fragment is told only when the value flips, which avoids rebuilding its list on
            // every call.
            if (smallList != fragment.isSmallList) {
                fragment.isSmallList = smallList;
                fragment.onListChangedInternal();
            }

        }
	}

    /**
     * Uses the selected classroom. With none selected, a user whose teacher data lists a "teach"
     * array gets false at once; otherwise the user's own room is checked. True only when that room
     * has at least one staff member.
     */
    static boolean hasStaff() {
        BCChildCareRoomInfo roomInfo = getClassroomSelected();

        if (roomInfo == null) {
            BCUser u = BCUser.getActiveUser();
            if (u!=null && u.teacher!=null && u.teacher.optJSONArray("teach") != null) {
                return false;
            }
            roomInfo = u == null ? null : u.roomInfo;
        }

        return roomInfo != null && roomInfo.staff != null && roomInfo.staff.size() > 0;
    }

    @Override
    public void showMenuButtons() {
        BCKid kid = BCKid.getActiveKid();
        BCUser u = BCUser.getActiveUser();

        // On phones the home action bar is hidden and the option menu decides the header buttons.
        // Tablets show the staff picker, dashboard menu and kid selector instead.
        BCChildCareRoomInfo roomInfo = getRoomInfo();

        boolean hasStaff = hasStaff();
        if (!BCPreferences.isNewHomeTabletteFeatureAvailable(this)) {
            findViewById(R.id.actionBarHome).setVisibility(View.GONE);
            showOptionMenu(kid, hasStaff);
        } else {

            if (hasStaff) {
                View v = findViewById(R.id.staffLayout);
                v.setVisibility(View.VISIBLE);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        initListStaff();
                        listStaffSlide.toggleRightDrawer();
                    }
                });

                // The header shows the active staff member's name and, if there is a photo URL,
                // their photo.
                if (roomInfo != null && roomInfo.activeStaffId > 0) {
                    BCChildCareStaff staff = roomInfo == null ? null : roomInfo.getStaff(roomInfo.activeStaffId);
                    if (staff != null) {
                        ((TextView) findViewById(R.id.staffName)).setText(staff.name);
                        ImageView staffPhoto = (ImageView) findViewById(R.id.staffPhoto);
                        String staffPhotoUrl = staff.getPhotoUrl(true);
                        if (staffPhotoUrl != null) {
                            GlideUtils.loadImage(staffPhotoUrl, staffPhoto, null);
                        }
                    }
                }
            } else {
                findViewById(R.id.staffLayout).setVisibility(View.GONE);
            }

            // With no user the value stays 1 and the dashboard menu remains as the layout set it;
            // any user with a subscription or childcare is treated as 2, which shows it.
            int dashboard = u == null ?
                    1 : u.userType;

            if (u != null &&
                    (u.getSub() != null || u.getChildCare() != null)) {
                dashboard = 2;
            }

            if ((dashboard == 2 || dashboard == 10)) {

                findViewById(R.id.menuDashboard).setVisibility(View.VISIBLE);
            }

            // The kid selector only shows for users who have kids outside care and no childcare
            // list.
            boolean noKidsOutsideCare = u != null && u.getKidsNotInChildcareCount() > 0;

            if ((u != null && u.getCcl() != null && u.getCcl().size() > 0)) {
                noKidsOutsideCare = false;
            }

            findViewById(R.id.actionPlannerSelectKid).setVisibility(noKidsOutsideCare ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Three cases. First, the isDailyConnect() mode with an active kid and childcare ids: the
     * privileges are fetched asynchronously, and the option menu appears only when a care id is
     * known and either ADD_ONE_TIME_CHARGE is granted or absences may be added. Second, the
     * isDailyConnect() mode otherwise: the option menu always appears. Third, any other mode:
     * graph and teacher buttons.
     */
    private void showOptionMenu(BCKid kid, boolean hasTeachers) {

        BCUser activeUser = BCUser.getActiveUser();
        if (BCPreferences.isDailyConnect() && kid != null && activeUser != null && activeUser.ccIds != null && !activeUser.ccIds.isEmpty()) {
            // The selected classroom's childcare wins; the user's own childcare is used only when
            // none is selected.
            long currentCareId = classroomSelectedCCid;
            if (currentCareId == 0 && activeUser.getChildCare() != null) {
                currentCareId = activeUser.getChildCare().ccId;
            }
            // A copy is needed because the lambda can only capture an effectively final variable.
            long finalCurrentCareId = currentCareId;
            GetUserPrivilegesUseCaseKt.withPrivileges(this, currentCareId, privilege -> {
                boolean showOptionMenu = false;
                if(finalCurrentCareId != 0){

                    if(privilege.has(Privilege.ADD_ONE_TIME_CHARGE)|| BCPreferences.canAddAbsence()){
                        showOptionMenu = true;
                    }
                }
                if(showOptionMenu){
                    findViewById(R.id.actionBarOptionMenu).setVisibility(View.VISIBLE);
                    findViewById(R.id.actionBarOptionMenu).setOnClickListener(
                            v -> KidOptionMenuKt.showChildOptionMenu(
                                    this,
                                    R.id.childOptionMenu,
                                    () -> {
                                        // After the menu acts, the kid screen is redrawn;
                                        // returning null satisfies the callback's return type.
                                        this.onKidChanged();
                                        return null;
                                    }
                            )
                    );
                    findViewById(R.id.actionBarGraph).setVisibility(View.GONE);
                    findViewById(R.id.actionBarTeacher).setVisibility(View.GONE);
                    findViewById(R.id.headerBottomShadow).setVisibility(View.GONE);
                }else{
                    // On screens narrower than 500 dp the graph button gives way whenever the
                    // teacher button is shown.
                    boolean hideOption = getWindowManager().getDefaultDisplay().getWidth() < BCUtils.dpToPixel(500) && hasTeachers;
                    findViewById(R.id.actionBarGraph).setVisibility(hideOption?View.GONE:View.VISIBLE);
                    findViewById(R.id.actionBarTeacher).setVisibility(hasTeachers?View.VISIBLE:View.GONE);
                    findViewById(R.id.headerBottomShadow).setVisibility(View.GONE);
                }
                return null;
            });
        }else if(BCPreferences.isDailyConnect()){
            findViewById(R.id.actionBarOptionMenu).setVisibility(View.VISIBLE);
            findViewById(R.id.actionBarOptionMenu).setOnClickListener(
                    v -> KidOptionMenuKt.showChildOptionMenu(
                            this,
                            R.id.childOptionMenu,
                            () -> {
                                this.onKidChanged();
                                return null;
                            }
                    )
            );
            findViewById(R.id.actionBarGraph).setVisibility(View.GONE);
            findViewById(R.id.actionBarTeacher).setVisibility(View.GONE);
            findViewById(R.id.headerBottomShadow).setVisibility(View.GONE);
        }else{
            boolean hideOption = getWindowManager().getDefaultDisplay().getWidth() < BCUtils.dpToPixel(500) && hasTeachers;
            findViewById(R.id.actionBarGraph).setVisibility(hideOption?View.GONE:View.VISIBLE);
            findViewById(R.id.actionBarTeacher).setVisibility(hasTeachers?View.VISIBLE:View.GONE);
            findViewById(R.id.headerBottomShadow).setVisibility(View.GONE);
        }
    }

    /**
     * With invoices due, true as long as at least one invoice id has not been dismissed. For
     * example, invoices [12, 15] with only 12 dismissed give true. Otherwise the message's own id
     * decides, and a missing or zero messageId gives false.
     */
    boolean isShowMessageView(JSONObject billing) {

        if (billing == null) {
            return false;
        }

        JSONArray invoicesDue = billing.optJSONArray("invoicesDue");
        if ((invoicesDue != null) && (invoicesDue.length()>0)) {
            for (int i=0;i<invoicesDue.length();i++) {
                long invId = invoicesDue.optLong(i);
                boolean hasToShow = BCPreferences.getBooleanSettings("isShowMessageView-" + invId, true);
                if(hasToShow){
                    return true;
                }
            }
            return false;
        } else {
            int msgId = billing.optInt("messageId", 0);
            if (msgId == 0) {
                return false;
            }

            boolean hasToShow = BCPreferences.getBooleanSettings("isShowMessageView-" + msgId, true);
            return hasToShow;
        }
    }

	@Override
	public void onResume()
	{
		super.onResume();
        // Edit mode is dropped and the grid rebuilt on every resume, so changes made on other
        // screens show up.
        setEditMode(false);
        resetHomeButtons();
        onListChangedInternal();
        refreshMonthlySummaryBanner();

		if (summaryPanelTablet != null) {
			summaryPanelTablet.refresh();
		}

		AppRater.app_launched(this);
		if (fragment != null) {
			fragment.onListChangedInternal();
		}
		
		BCUser u = BCUser.getActiveUser();
		
		View appMessageView = findViewById(R.id.appMessage);

		// A server message takes priority; billing data is used only when there is no server
		// message.
		JSONObject appMessage = (u==null ? null : u.serverMessage);
		if( appMessage==null && u!=null )
		{
			appMessage = u.billing;
		}
		if ( isShowMessageView(appMessage) ) {
            
			if (appMessageView != null) {
                
				appMessageView.setVisibility(View.VISIBLE);
				// On tablets the message view is raised above overlapping views.
				if(BCPreferences.isNewHomeTabletteFeatureAvailable(this)){
					appMessageView.bringToFront();
				}
				TextView appMessageText = (TextView) findViewById(R.id.appMessageText);
				appMessageText.setAutoLinkMask(Linkify.WEB_URLS);

				String message;
				String button;
				final String actionURL;
                final long messageId;

				JSONArray invoicesDue = appMessage.optJSONArray("invoicesDue");
				if ((invoicesDue != null) && (invoicesDue.length()>0)) {
					message = BCUtils.getLabel(R.string.newInvoiceMessage);
					button = BCUtils.getLabel(R.string.viewInvoice);
                    long invoiceId = invoicesDue.optLong(0); // load 1st invoice due not yet closed
                    // Picks the first invoice whose message has not been dismissed; if every one
                    // were dismissed the first invoice stays selected.
                    for (int i = 0; i < invoicesDue.length(); i++) {
                        if (BCPreferences.getBooleanSettings("isShowMessageView-" + invoicesDue.optLong(i), true)) {
                            invoiceId = invoicesDue.optLong(i);
                            break;
                        }
                    }
					String invoiceURL = BCPreferences.getAppServerUrl() + "rest/parents/pageRedirect?invoiceId=" + invoiceId;

                    messageId = invoiceId;

                    // add k parameter for auto login
                    String uuid = BCPreferences.getUuid();
                    // The k parameter carries the base64 form of "user:uuid", or "user:password"
                    // when no uuid is stored, for the auto login.
                    String passwordOrCookie = uuid != null ? uuid : BCPreferences.getPassword();
                    String authString = BCPreferences.getUserName() + ":" + passwordOrCookie; 
                    byte[] authEncBytes = Base64Coder.encode(authString.getBytes());
                    String authStringEnc = new String(authEncBytes);
                    // UTF-8 is a charset every Java platform must support, so the catch is not
                    // expected to run.
                    try {
						invoiceURL = invoiceURL + "&k=" + URLEncoder.encode(authStringEnc, "UTF-8");
					} catch (UnsupportedEncodingException e) {
					}
					actionURL = invoiceURL;
				} else {

					// With no actionButton but an actionURL, the button falls back to the
					// learn_more label; with neither, the button is hidden and no click handler is
					// set.
					message = appMessage.optString("message", "");
					button = appMessage.optString("actionButton", null);
					if ((button == null) && (appMessage.optString("actionURL", null) != null)) {
						button = BCUtils.getLabel(R.string.learn_more);	
					}

					// optString without a default gives an empty string when the key is absent.
					actionURL = appMessage.optString("actionURL");
                    messageId = appMessage.optInt("messageId", -1);
				}

				appMessageText.setText(message);

				Button billingButton = (Button) appMessageView.findViewById(R.id.learnMoreButton);
				billingButton.setText(button);
				billingButton.setVisibility(button==null ? View.GONE : View.VISIBLE);

				if (button != null) {
					// The %USER_EMAIL% and %USER_ID% placeholders are filled from whoever is the
					// active user at click time, not when the message was built.
					appMessageText.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
                            BCUser activeUser = BCUser.getActiveUser();
                            final String url = activeUser != null
                                    ? actionURL.replace("%USER_EMAIL%", activeUser.email)
                                    .replace("%USER_ID%", Long.toString(activeUser.userId)) : actionURL;
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
					});
					BCUtils.safeSetOnClickListener(R.id.learnMoreButton, this, new OnClickListener() {
						@Override
						public void onClick(View v) {
                            BCUser activeUser = BCUser.getActiveUser();
                            final String url = activeUser != null
                                    ? actionURL.replace("%USER_EMAIL%", activeUser.email)
                                    .replace("%USER_ID%", Long.toString(activeUser.userId)) : actionURL;
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
					});
				}

				// Closing stores false under "isShowMessageView-" plus the id, so
				// isShowMessageView skips this message from now on; for invoices the next
				// undismissed invoice can then appear.
				BCUtils.safeSetOnClickListener(R.id.appMessageClose, this, new OnClickListener() {
					@Override
					public void onClick(View v) {
                        HomeActivity.this.findViewById(R.id.appMessage).setVisibility(View.GONE);
                        BCPreferences.setBooleanSettings("isShowMessageView-" + messageId, false);
					}
				});
				
			}
		} else {
			if (appMessageView != null) {
				appMessageView.setVisibility(View.GONE);
			}
		}
		
		updatePinnedText();
	}

    /**
     * On API 33 and later, a permission already granted goes straight to registration; otherwise
     * the system prompt is shown and the launcher callback takes over. Older versions need no
     * runtime permission and never set the flag.
     */
    private void askNotificationPermissionIfNeeded() {
        if (is_currently_asking_permission) return;

        // ask a notification permition for android 13+
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2){
            is_currently_asking_permission  = true;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                BCUtils.log(Level.INFO, "Notifications PERMISSION_GRANTED");
                GooglePlaySendRegIdToServerIfNeeded();
                is_currently_asking_permission = false;
            } else {
                BCUtils.log(Level.INFO, "Notifications ask for permission");
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }else{
            // no runtime permission for android < 13
            GooglePlaySendRegIdToServerIfNeeded();
        }
    }

    /**
     * Registration runs again only when a locally stored registration id exists and differs from
     * the one the server has for the user, and only if Play services are available; with no stored
     * id nothing happens.
     */
    private void GooglePlaySendRegIdToServerIfNeeded() {
        String lastGCMRegistrationID = BCPreferences.getStringSettings("GCMRegistrationID", null);
        BCUser activeUser = BCUser.getActiveUser();
        String activeUserGCMId = activeUser != null ? activeUser.androidapid : null;

        if ((lastGCMRegistrationID != null) && (!lastGCMRegistrationID.equals(activeUserGCMId))) {
            if (Google.checkPlayServices(this))
            {
                Firebase.registerBackground();
            }
        }
    }

    private void checkFirebaseToken() {
        // Amazon devices use ADM when it is available. With no registration id yet it starts
        // registering; with an id the server does not have, the id is sent as "amzRegid", and the
        // reply is handled by this activity's onSuccess.
        if (BCApplication.isAmazonDevice()) {
            if (BCPreferences.isADMAvailable()) {

                ADM adm = new ADM(this);
                String amazonRegId = adm.getRegistrationId();

                BCUser activeUser = BCUser.getActiveUser();
                if (amazonRegId == null) {
                    BCUtils.log(Level.INFO, "ADM register");
                    adm.startRegister();
                } else if (activeUser != null && !amazonRegId.equals(activeUser.androidapid)){
                    HashMap<String, String> params = new HashMap<>();
                    params.put("amzRegid", amazonRegId);
                    setUserInfo(activeUser, params);
                }
            }
        }else{
            askNotificationPermissionIfNeeded();
        }
    }

    /**
     * A DailyConnect parent whose access must be bought (BCPreferences.DailyConnect_hasNoAccesNeedToBuy)
     * is shown the upgrade page, as the notification settings do.
     */
    private void checkAccountPurchased() {
        if (BCPreferences.DailyConnect_hasNoAccesNeedToBuy())
            startActivity(new Intent(this, ShowUpgradeAccountActivity.class));
    }

    @Override
    public void onKidChangedInternal() {
        // Order: the grid is rebuilt for the new kid first, then the account check, header
        // buttons, pinned notes and banner follow.
        super.onKidChangedInternal();
        resetEditMode();
        checkAccountPurchased();
        showMenuButtons();
        updatePinnedText();
        refreshMonthlySummaryBanner();
    }

    public void updatePinnedText() {
        BCKid activeKid = BCKid.getActiveKid();

        // Pinned text shows only when it is non-empty; the allergies row has its own check and
        // shows a tooltip with the details when tapped.
        if ((activeKid != null) && (activeKid.pinnedText != null) && (activeKid.pinnedText.length() > 0)) {
            safeSetVisibility(R.id.pinnedText, View.VISIBLE);
            TextView t = (TextView) findViewById(R.id.pinnedTextText);
            if (t != null) {
                t.setText(activeKid.pinnedText);
            }
        } else {
            safeSetVisibility(R.id.pinnedText, View.GONE);
        }
        if ((activeKid != null) && (activeKid.hasAllergies())) {
            safeSetVisibility(R.id.allergies, View.VISIBLE);
            TextView t = (TextView) findViewById(R.id.allergiesText);
            if (t != null) {
                t.setText(BCUtils.getLabel(R.string.Allergies) + " " + activeKid.allergies);
                t.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // The details are rendered with <br> for line breaks, and a touch
                            // inside or outside the tooltip closes it; any error while building it
                            // is only logged.
                            Tooltip.make(HomeActivity.this, new Tooltip.Builder(102)
                                            .anchor(t, Tooltip.Gravity.BOTTOM).closePolicy(
                                                    new Tooltip.ClosePolicy()
                                                            .insidePolicy(true, false)
                                                            .outsidePolicy(true, false), 0
                                            )
                                            .text(BCUtils.getLabel(R.string.AllergiesInfo_label) + ":<br><br>" + activeKid.allergiesInfo.replace("\n", "<br>")).maxWidth(800)
                                            .withStyleId(R.style.ToolTipLayoutCustomStyle)
                                            .withArrow(true).withOverlay(true).build()
                            )
                                    .show();
                        } catch (Exception e) {
                            BCUtils.log(Level.SEVERE, "Error on generating Room Change Tootip",e);
                        }
                    }
                });
            }
        } else {
            safeSetVisibility(R.id.allergies, View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the grid makes the animation listener and other guards stop touching a destroyed
        // view.
        if (newEntriesGridView != null) {
            newEntriesGridView = null;
        }
        // A newer instance may already have replaced the static reference in its constructor, so
        // it is only cleared when it still points here.
        if (gMainActivity == this) {
            gMainActivity = null;
        }

    }

	public void doMedical(View anchor)
	{
		// Builds a popup with eight medical categories anchored on the given view; each item
		// closes the popup and opens the status editor.
		QuickAction quickAction = new QuickAction(anchor);

		addCategoryQuickAction(quickAction, BCStatus.SCSTATUS_TEMPERATURE);
		addCategoryQuickAction(quickAction, BCStatus.SCSTATUS_SICKNESS);
		addCategoryQuickAction(quickAction, BCStatus.SCSTATUS_DOCTORVISIT);
		addCategoryQuickAction(quickAction, BCStatus.SCSTATUS_MEDICINE);
		addCategoryQuickAction(quickAction, BCStatus.SCSTATUS_VACCINE);
		addCategoryQuickAction(quickAction, BCStatus.SCSTATUS_WEIGHT);
		addCategoryQuickAction(quickAction, BCStatus.SCSTATUS_HEIGHT);
		addCategoryQuickAction(quickAction, BCStatus.SCSTATUS_HEADSIZE);

		// specify animation
		quickAction.setAnimStyle(5);

		// show the quick action
		quickAction.show();
		
		
	}
	
	public void doCall() {

		// Collects name to phone pairs from the user's contacts, then the kid's other parents,
		// then the kid's contacts. Because a HashMap is used, a later entry with the same name
		// replaces an earlier one, and the list appears in the map's key order.
		final HashMap<String, String> phones = new HashMap<String, String>();
		
		BCUser user = BCUser.getActiveUser();
		if ((user != null) && (user.contacts != null)) {
			for (int i=0;i<user.contacts.length();i++) {
				try {
					JSONObject contact = user.contacts.getJSONObject(i);
				
					phones.put(contact.optString("name"), contact.optString("phone"));
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		BCKid kid = BCKid.getActiveKid();
		if (kid != null) {

			for (BCUser u : kid.parents) {
				// The active user is left out, so the list shows the other parents only.
				if ((u != null) && (u.name != null) && (u.phone != null) && (u.userId != user.userId)) {
					phones.put(u.name, u.phone.national());
				}
			}
			if (kid.contacts != null) {
				for (int i=0;i<kid.contacts.length();i++) {
					try {
						JSONObject contact = kid.contacts.getJSONObject(i);
					
						phones.put(contact.optString("name"), contact.optString("phone"));
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		if (phones.size() == 0) {
			BCUtils.showAlert(this, R.string.phoneListEmpty);
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.Call);
		final String[] values = phones.keySet().toArray(new String[0]);
		builder.setItems(values, new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int item) {
	    		dialog.dismiss();
	    		 // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather
	    		 // than placing the call.
	    		 Intent callIntent = new Intent(Intent.ACTION_VIEW);
		         callIntent.setData(Uri.parse("tel:" + phones.get(values[item])));
		         startActivity(callIntent);
	    	}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void addQuickAction(QuickAction quickAction, final String buttonLabel, int iconId, final OnClickListener listener)
	{
		ActionItem actionItem;
		actionItem = new ActionItem();
		actionItem.setTitle(buttonLabel);
		// Icons are set only for a positive resource id, so a category with no drawable gets a
		// text-only item.
		if (iconId > 0) {
	    	actionItem.setIcon(getResources().getDrawable(iconId));
		}
		actionItem.setOnClickListener(listener);

		quickAction.addActionItem(actionItem);
	}
	
	public void addCategoryQuickAction(final QuickAction quickAction, final int category)
	{
		String buttonLabel = BCStatus.getCategoryLabel(category);
		int iconId = BCStatus.getDrawableId(category);
		
		addQuickAction(quickAction, buttonLabel, iconId, new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (quickAction!=null && quickAction.anchor!=null) {
					}
					
					// hide quick button
					quickAction.dismiss();

					if( category == BCStatus.SCSTATUS_CALL )
					{
						doCall();
					}
					else
					{
						StatusUIHelper.editStatus(category, null, HomeActivity.this, 0);
					}
				}
			});
	}

	@Override
	public void onClick(View v) {
		// The listed menu views pass their id to onOptionsItemSelected(int), so a tap does the
		// same as the matching options-menu entry; other views go to the parent class.
		switch (v.getId()) {
		case R.id.menuDashboard:
		case R.id.menuGraphs:
		case R.id.menuPincode:
		case R.id.menuCalendar:
		case R.id.menuTimeline:
		case R.id.menuSynch:
		case R.id.menuSettings:
		case R.id.menuEmail:
			// forward menu clicks to the options menu handler
			this.onOptionsItemSelected(v.getId());
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// A null item after position 0 is the load-more row and asks the adapter for more; a null
		// at position 0 is ignored. Statuses open their editor and calendar events open the event.
		BCItem o = (BCItem) statusListAdapter.getItem(position);
		
		if (o == null) {
			if (position > 0) {
				statusListAdapter.getMore();
			}
		} else if (o instanceof BCStatus) {
			// for all other entries
			BCStatus status = (BCStatus) o;
			
			StatusUIHelper.editStatus(status.category, status, HomeActivity.this, 0);
		} else if (o instanceof BCCalendarEvent) {
			BCCalendarEvent event = (BCCalendarEvent) o;
			onCalendarEventClic(event);
		}
	}
	
	/**
	 * Unlike the toolbar's add button, this always passes the active kid.
	 */
	public void onCustomizeHome()
	{
		CustomizeHome.startActivity(this, BCKid.getActiveKid());
		
	}

	@Override
	public void onListChangedInternal() {
        if(!editMode) {
			resetHomeButtons();
		}
        if(fragment != null) {
			fragment.onListChangedInternal();
		}

		if (!BCPreferences.isNewHomeTabletteFeatureAvailable(this)) {
			// A new touch listener replaces the old one on each call. Every event returns true,
			// which includes ACTION_DOWN, and Android only sends the later MOVE and UP events to a
			// view that consumed the DOWN.
			fragment.slideBar.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = MotionEventCompat.getActionMasked(event);
					switch (action) {
						case (MotionEvent.ACTION_MOVE): {
							onSlide = true;

							moveSlideBar(event);
							return true;
						}
						case(MotionEvent.ACTION_UP):{

							if(onSlide){
								repositionGridView();
							}
							onSlide = false;
							return true;
						}
					}
					return true;
				}
			});
		}
		if (BCPreferences.isNewHomeTabletteFeatureAvailable(this)) {
			if (summaryPanelTablet != null) {
				summaryPanelTablet.refresh();
			}

			BCUser activeUser = BCUser.getActiveUser();

			if (activeUser != null) {
				if (BCPreferences.isCalendarFeatureAvailable()) {
					// Today's events for the active kid fill the event widget, and the widget is
					// hidden when there are none.
					listEvents = CalendarHelper.getInstance().getEventsForDay(BCDateUtils.getDayTimeStampFromDate(new Date()), -1, BCKid.getActiveKid());
					if (listEvents != null && !listEvents.isEmpty()) {
						findViewById(R.id.eventWidgetLayout).setVisibility(View.VISIBLE);
						reloadEventWidget();
					} else {
						findViewById(R.id.eventWidgetLayout).setVisibility(View.GONE);
					}
				}
				reloadMainView();

				// check in out radio status
				long userId = HomeActivity.classroomSelectedId != 0 ? HomeActivity.classroomSelectedId : activeUser.userId;
				BCKid activeKid = activeUser.getActiveKid();
				BCStatus status = activeKid == null ? null : activeKid.getLocalInfo().lastInOutStatusToday();
				// Triggers when there is no check-in today, or when the last one is into a
				// different, non-zero room.
				if ((status == null || status.roomIn != userId && status.roomIn != 0) && KidHelper.getInstance().getCurrentInOutAll() == 1) {
					// active kid has no check-in here while filter 1 is on: switch to filter 0
					BCPreferences.setBooleanSettings("SelectChildInRadioSelected", false);
					allRadio.setChecked(true);
					KidHelper.getInstance().setCurrentInOutAll(0);
				}
			}

			// update user visibility kids
			BCChildCareRoomInfo roomInfo = getClassroomSelected();
			if (roomInfo != null) {
				refreshKidList(roomInfo.getKids());
			} else if (activeUser != null) {
				refreshKidList(activeUser.kids);
			}
		}
	}

	public void repositionGridView() {
        if (newEntriesGridView == null) return;

		// Rows are counted in steps of 90 dp, clamped to 1..4, saved for the active kid, and then
		// animated to the matching height. For example, if 90 dp is 236 px, a 500 px drag gives 2
		// rows.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int itemWidth = BCUtils.dpToPixel(90);
		double nbOfColumn =  Math.floor(screenWidth / (double)itemWidth);
		double currentGridHeight = newEntriesGridView.getLayoutParams().height;
		double currentRows =  Math.floor(currentGridHeight / (double)itemWidth);

		if(currentRows == 0){
			currentRows = 1;
		}

		if(currentRows > 4){
            currentRows = 4;
        }
		CustomizeHome.setHomeNbOfRowsForKid((int) currentRows, BCKid.getActiveKid());

		recalcHeight(true);

	}

	public void moveSlideBar(MotionEvent event){
        if (newEntriesGridView == null) return;

		final View top_layout = findViewById(R.id.kidheader);
		int top_layout_height = top_layout.getHeight();
		final ViewGroup.LayoutParams lp = newEntriesGridView.getLayoutParams();
		// The height follows the finger in raw pixels: rawY minus the kid header's height minus
		// 90, floored at 0. For example, rawY 800 with a 300 px header gives 410.
		int y = (int) (event.getRawY() - (top_layout_height + 90));
		lp.height = y < 0? 0 : y;
		newEntriesGridView.setLayoutParams(lp);
	}

	public void reloadMainView(){

		// Tablet only, with three modes. All children shows the in/out widget and hides per-kid
		// menus; staff communication hides both panels and the top bar; otherwise the single kid's
		// info and menus show. The footer is rebuilt in every case.
		if (BCPreferences.isNewHomeTabletteFeatureAvailable(this)) {
			if (kidInfoLayout == null)
				kidInfoLayout = (LinearLayout) findViewById(R.id.kidInfoLayout);

			if (allChildrenLayout == null)
				allChildrenLayout = (LinearLayout) findViewById(R.id.allChildrenLayout);

			if( KidHelper.getInstance().isAllChildren(this)){

				if(BCUser.getActiveUser().getCcl() != null && !BCUser.getActiveUser().getCcl().isEmpty()) {
					findViewById(R.id.topLayout).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.topLayout).setVisibility(View.GONE);
				}
				kidInfoLayout.setVisibility(View.GONE);
				allChildrenLayout.setVisibility(View.VISIBLE);
				reloadAllChildrenWidget();

				findViewById(R.id.menuGraphs).setVisibility(View.GONE);
				findViewById(R.id.menuTimeline).setVisibility(View.GONE);
				findViewById(R.id.menuEmail).setVisibility(View.GONE);

			} else if (KidHelper.getInstance().isStaffCommunication()) {

				kidInfoLayout.setVisibility(View.GONE);
				allChildrenLayout.setVisibility(View.GONE);

				findViewById(R.id.menuGraphs).setVisibility(View.GONE);
				findViewById(R.id.menuTimeline).setVisibility(View.GONE);
				findViewById(R.id.menuEmail).setVisibility(View.GONE);
                findViewById(R.id.topLayout).setVisibility(View.GONE);

            } else {
				findViewById(R.id.topLayout).setVisibility(View.VISIBLE);
				kidInfoLayout.setVisibility(View.VISIBLE);
				allChildrenLayout.setVisibility(View.GONE);

				findViewById(R.id.menuGraphs).setVisibility(View.VISIBLE);
				findViewById(R.id.menuTimeline).setVisibility(View.VISIBLE);
                findViewById(R.id.menuEmail).setVisibility(View.VISIBLE);
			}
        }
        initFooter();
	}

	public void reloadAllChildrenWidget() {

		// Both sections are rebuilt from scratch on each call and hidden when empty; each title
		// shows its count, and tapping a kid opens the drop-off screen for that kid's id.
		List<BCKid> kidsIn = KidHelper.getInstance().getKidsIn();
		List<BCKid> kidsOut = KidHelper.getInstance().getKidsOut();

		LinearLayout allChildrenIn = (LinearLayout) findViewById(R.id.allChildrenInLayout);
		LinearLayout allChildrenOut = (LinearLayout) findViewById(R.id.allChildrenOutLayout);

		if(CollectionUtils.isNotEmpty(kidsIn)) {
			allChildrenIn.setVisibility(View.VISIBLE);

			FlexboxLayout flexboxIn = (FlexboxLayout) findViewById(R.id.allChildrenInFlexBox);
			flexboxIn.removeAllViews();

			for (BCKid kid : kidsIn) {
                WidgetAllChildrenKidGridViewCell cell = new WidgetAllChildrenKidGridViewCell(this, kid);
				cell.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						BCKid kid = ((WidgetAllChildrenKidGridViewCell)v).getKid();
						Intent i = new Intent(HomeActivity.this, PostDropoffLayout.class);
						i.putExtra("kidId", kid.kidId);
						startActivity(i);
					}
				});
				flexboxIn.addView(cell);
			}
			TextView title = (TextView) findViewById(R.id.allChildrenInTitle);
			title.setText(String.format( BCUtils.getLabel(R.string.dashboard_in) + " (%1$d)", kidsIn.size()));
		} else {
			allChildrenIn.setVisibility(View.GONE);
		}

		if(CollectionUtils.isNotEmpty(kidsOut)) {
			allChildrenOut.setVisibility(View.VISIBLE);

			FlexboxLayout flexboxOut = (FlexboxLayout) findViewById(R.id.allChildrenOutFlexBox);
			flexboxOut.removeAllViews();

			for (BCKid kid : kidsOut) {
                WidgetAllChildrenKidGridViewCell cell = new WidgetAllChildrenKidGridViewCell(this, kid);
				cell.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						BCKid kid = ((WidgetAllChildrenKidGridViewCell)v).getKid();
						Intent i = new Intent(HomeActivity.this, PostDropoffLayout.class);
						i.putExtra("kidId", kid.kidId);
						startActivity(i);
					}
				});
				flexboxOut.addView(cell);
			}
			TextView title = (TextView) findViewById(R.id.allChildrenOutTitle);
			title.setText(String.format( BCUtils.getLabel(R.string.dashboard_out) + " (%1$d)", kidsOut.size()));
		} else {
			allChildrenOut.setVisibility(View.GONE);
		}

	}

	/**
	 * listEvents must already be filled, as onListChangedInternal does just before calling this;
	 * each event becomes a 190 by 50 dp cell.
	 */
	public void reloadEventWidget() {
		if (eventGridView == null) {
			eventGridView = (LinearLayout) findViewById(R.id.eventGridview);
		}
		eventGridView.removeAllViews();
		for (int i = 0; i < listEvents.size(); i++) {
            final BCCalendarEvent ev = listEvents.get(i);
            EventGridViewCell cell = new EventGridViewCell(this, ev);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BCUtils.dpToPixel(190), BCUtils.dpToPixel(50));
            cell.setClickable(true);
            cell.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    BCCalendarEvent ev = ((EventGridViewCell) v).getEvent();
                    onCalendarEventClic(ev);
                }
            });
            cell.setLayoutParams(params);
            eventGridView.addView(cell);
        }
	}

    public void onCalendarEventClic(BCCalendarEvent event) {
        openEvent(event);
    }

	public void openEvent(BCCalendarEvent event) {
        // Events of type 4 open the menu detail screen, using the meal and menu ids and the start
        // date read in yyMMdd form; a childcare id that is not positive is passed as null.
        if (event.getType() == 4L) {
            ComposableActivity.open(this, new CACFPMenuDetailScreenLauncher(event, event.getMeal().getId(), event.getMeal().getMenuId(), LocalDate.parse(event.getStartDate() + "", DateTimeFormatter.ofPattern("yyMMdd")), event.getCcId() > 0 ? event.getCcId() : null));
        }else {
            Intent i = new Intent(this, EventActivity.class);
            i.putExtra("eventToEdit", event);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            BCUser u = BCUser.getActiveUser();
            // New posts are allowed from the event screen when the event belongs to the user's
            // childcare or was created by the user.
            if (event.getCcId() > 0 && u.getChildCare() != null && u.getChildCare().ccId == event.getCcId()) {
                i.putExtra("canOpenNewPost", true);
            } else {
                if (event.getUserId() > 0 && u.userId == event.getUserId()) {
                    i.putExtra("canOpenNewPost", true);
                }
            }
            // Request code 1: a RESULT_OK coming back refreshes the lists through
            // onActivityResult.
            startActivityForResult(i, 1);
        }
    }

    @Override
	protected void onCustoChanged() {
		// In edit mode the rearrangement in progress is kept; phones also redraw the navigation
		// bar.
		if(!editMode)
		{
			resetHomeButtons();
		}

		if (!BCPreferences.isNewHomeTabletteFeatureAvailable(this)) {
			redrawNavBar();
		}
	}

	public static void exit() {
		if (gMainActivity!=null)
			gMainActivity.finish();
	}

    public void getUserInfo() {
        // Asks for the user for today's day stamp; the reply comes back to this activity's
        // onSuccess, which saves the user and redraws.
        BCConnect.asynchCommandRequest(this,
                R.string.pleaseWait,
                "UserInfo&v=2&pdt=" + BCDateUtils.getDayTimeStampFromDate(new Date()) ,
                this,
                null);
        
    }

	public void setUserInfo(BCUser user, Map<String,String> params) {
		// Uses the same callbacks as getUserInfo, so the server's reply to UserSetInfo is also
		// saved as the active user.
		BCConnect.asynchCommandRequest(this,
				R.string.pleaseWait,
				"UserSetInfo",
				this,
                params);
		
	}

	@Override
    public void onError(String msg, int minVersion) {
		// errors are ignored
	}

	@Override
	public void redirectToLogin() {
        Intent activityIntent = new Intent(this, LoginActivity.class);
        startActivity(activityIntent);
	}

	@Override
	public void onSuccess(JSONObject o) throws JSONException {
		BCUser.setAndSaveActiveUser(o);
		onKidChanged(); // to make the kid redraw itself
	}

	/**
	 * Holds the room's user id, with 0 meaning no classroom is selected; classroomSelectedCCid
	 * holds that room's childcare id, with 0 meaning any childcare.
	 */
	public static long classroomSelectedId = 0;
	public static long classroomSelectedCCid = 0;

	/**
	 * @return the selected classroom, or null
	 */
    public static BCChildCareRoomInfo getClassroomSelected() {
		// Searches only the rooms of childcares where the user is admin, limited to
		// classroomSelectedCCid when it is set, and matches rooms by their userId.
		if (classroomSelectedId == 0) return null;
		BCUser u = BCUser.getActiveUser();
        if(u == null) return null;
		for(BCChildCare cc:u.getCcl())
		{
			if(cc!=null && cc.isAdmin() && ((classroomSelectedCCid==0) || (cc.ccId==classroomSelectedCCid)) && cc.rooms!=null)
			{
				for(BCChildCareRoomInfo room:cc.rooms)
				{
					if(room.userId == classroomSelectedId)
					{
						return room;
					}
				}
			}
		}
		
		return null;
	}
	
	public static void setClassroomSelected(BCChildCare sel, BCChildCareRoomInfo room) {
		// A null childcare becomes 0, in which case the next overload takes the childcare id from
		// the room; a null room selects room 0, meaning none.
		setClassroomSelected(sel==null?0:sel.ccId, room);
	}

	public static void setClassroomSelected(long selCCId, BCChildCareRoomInfo room) {
		if (selCCId == 0) selCCId = room==null?0:room.getCcId();
		setClassroomSelected(selCCId, room==null?0:room.userId);
	}

	public static void setClassroomSelected(long selCCId, long roomId) {
        // change classrooms
        long oldClassroomId = classroomSelectedId;
		// The childcare id is always stored, but persisting the choice, rebuilding the live home
		// grid and resetting the customization date happen only when the room really changes.
		classroomSelectedId = roomId;
		classroomSelectedCCid = selCCId;

		if (oldClassroomId != roomId) {
			BCPreferences.setLongSettings("PrefsLastClassroomSelectedId", roomId);

			if (gMainActivity != null) {
				gMainActivity.resetHomeButtons();
			}

            BCPreferences.resetLastDateOfCustomization();
		}
	}

	@Override
	public void initClassroom() {
		BCKid kid = BCKid.getActiveKid();
		BCUser u = BCUser.getActiveUser();

		// load last from prefs
		classroomSelectedId = BCPreferences.getLongSettings("PrefsLastClassroomSelectedId", 0);

		// adjust invalid classroomSelectedId to one valid "room"
        ArrayList<BCChildCareRoomInfo> rooms = new ArrayList<BCChildCareRoomInfo>();
		if (u!=null && u.isAdminChildCare()) {
			for (BCChildCare cc: u.getCcl()) {
				if (cc!=null && cc.rooms!=null && !cc.rooms.isEmpty() && cc.isAdmin()) {
					for(BCChildCareRoomInfo room:cc.rooms)
					{
						rooms.add(room);
						if(classroomSelectedId!=0 && room.userId == classroomSelectedId)
						{
							classroomSelectedCCid = cc.ccId;
						}
						else if (kid != null &&  (classroomSelectedId == 0) && (room.getKidIds().contains(kid.kidId))) {
							setClassroomSelected(cc, room);
						}
					}
				}
			}
			
			if(classroomSelectedId==0 && !rooms.isEmpty()) {
				setClassroomSelected(null, rooms.get(0));
			}
		}

		if(rooms.isEmpty()) {
            classroomSelectedId = 0;
        }

        super.initClassroom();
	}

    private void showMagnificationDialod() {
        // The flag is set before the dialog shows so this instance does not show it twice; the
        // do-not-show box is only checked when OK is pressed.
        magnificationOptionDialog = true;
        LayoutInflater layoutInflater = this.getLayoutInflater();
        LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.do_not_show_dialog, null);
        Button cancelBtn = view.findViewById(R.id.OkButton);

        Drawable drawable = cancelBtn.getBackground();
        drawable.setColorFilter(BCPreferences.getButtonColor(null), PorterDuff.Mode.SRC_ATOP);

        final CheckBox checkboxNotShow = view.findViewById(R.id.noShowAnymore);
        checkboxNotShow.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(null)));
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkboxNotShow.isChecked()) {
                    BCPreferences.setShowMagnificationDialog(false);

                }
                dialog.dismiss();
            }
        });

        TextView text = view.findViewById(R.id.text);
        text.setText(R.string.magnification_enable_message);

        dialog.show();
    }

    @Override
    public boolean isHomeActivity() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any request that returns RESULT_OK refreshes the home lists, including the event editor
        // opened with request code 1.
        if (resultCode != RESULT_OK) {
            return;
        }
        onListChangedInternal();
    }

	/**
	 * Does nothing here, since this screen is already the home that isHomeActivity reports as
	 * true.
	 */
	@Override
	public void goBackToHome() {
	}
}
