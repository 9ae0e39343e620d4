/*
 * Screen for creating or editing one status entry for one or several children. A wheel of category
 * labels fills the entry text, and the entry can also carry notes, private notes, a reaction,
 * parent and staff signatures, photos or videos, a date and a portfolio flag. onCreate reads the
 * intent extras and picks a layout, then runs initControls, buildKidHeader, initValues and
 * afterCreate in that order; all of them read the shared fields statusToEdit (null for a new
 * entry), selectedKidIds, category and editIsNotAllowed. Saving goes through checkBeforeSend and
 * then doSave or doSaveWithPhotos, which build entries with internalGetStatusForSave and queue
 * them on each child's local info before asking the synchronizer to run. While an existing entry
 * is being edited, photo and video changes go straight to the server, and each reply replaces
 * statusToEdit.
 */
package com.ralmelor.bc.ui.post;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.business.ai.AIRefineUseCaseKt;
import com.ralmelor.bc.business.ai.model.AiRefine;
import com.ralmelor.bc.business.ai.model.AiToneModel;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.newdesign.wheel.OnWheelChangedListener;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.newdesign.wheel.adapters.ArrayWheelAdapter;
import com.ralmelor.bc.thirdpartyservices.Firebase;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.BCReminderAlarmDialog;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.ListPostActivity;
import com.ralmelor.bc.ui.PhotoStatus;
import com.ralmelor.bc.ui.Quotas;
import com.ralmelor.bc.ui.ai.ToneListener;
import com.ralmelor.bc.ui.ai.ToneView;
import com.ralmelor.bc.ui.gridview.WrappingGridView;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.ui.photoslideshow.PhotoSlideShowLayout;
import com.ralmelor.bc.ui.post.adapter.PostPhotosGridViewAdapter;
import com.ralmelor.bc.ui.settings.CustomizeCategory;
import com.ralmelor.bc.ui.settings.CustomizeRow;
import com.ralmelor.bc.ui.social.Comment;
import com.ralmelor.bc.ui.social.CommentCell;
import com.ralmelor.bc.ui.social.CommentUtils;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCImagePicker;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.CustomTextWatcher;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.StatusUtils;
import com.ralmelor.bc.videos.VimeoHelper;
import com.ralmelor.bc.videos.VimeoUploadListener;
import com.ralmelor.widgets.BottomSheetListener;
import com.ralmelor.widgets.DateTimePicker;
import com.ralmelor.widgets.SelectMultipleKidDialog;
import com.ralmelor.widgets.SelectMultipleKidListener;
import com.ralmelor.widgets.SignatureDialogListener;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for almost every button, its own wheel change listener
 * and its own bottom-sheet listener, so onClick and onChanged are the main entry points for user
 * input once onCreate has wired them in addOnClickListener.
 */
@SuppressLint("ResourceAsColor")
public class PostGenericLayout2 extends BCActivity implements OnWheelChangedListener, OnClickListener, BottomSheetListener {
	public static final int SELECT_DOCUMENT = 40;
	/**
	 * Maximum image size passed to the image picker when a picked or captured photo is decoded in
	 * onActivityResult.
	 */
	public static final int MAXIMAGE_SIZE = 1600;
	/**
	 * Static, so it is shared by every instance: it starts at 8 or 4 depending on the app flavour
	 * check, and onCreate overwrites it with the child care's positive per-entry maximum, a value
	 * that then stays in place for later screens in the same process.
	 */
	public static int NB_MAX_PHOTOS = BCPreferences.isDailyConnect()?8:4;

	/**
	 * Null while a new entry is being created and set from the "Status" extra when an existing one
	 * is opened; the photo command replies in deletePhoto, addImageOrVideoToSend and
	 * sendQueuePhotoToServer replace it with the status the server returns.
	 */
	BCStatus statusToEdit;
	/**
	 * Copied into the saved entry's eventId by internalGetStatusForSave.
	 */
	long menuId;
	Date dateActivity;
	String[] titles;
	String[] texts;
	Button buttonDate;
	TextView text;
	EditText notes;
	EditText privateNotes;
	CheckBox privateCheckbox;
	TextView lastStatusLabel;
	TextView reducePickerText;
	/**
	 * Copied unchanged into the saved entry's type field.
	 */
	String type;
	WheelView wheel;
	/**
	 * When false, portfolioCheckbox is never looked up and stays null, so every read of the
	 * checkbox is guarded by this flag.
	 */
	boolean addToPortfolio;
	CheckBox portfolioCheckbox;
	BCStatus lastStatus;
	String lastStatusText;
	String lastStatusTimeFormat;
	BCCalendarEvent calendarEvent;
	/**
	 * Category code that selects the wheel labels and texts, keys the note and photo drafts and
	 * the last-wheel-index setting, and becomes the saved entry's category through
	 * getStatusCategory.
	 */
	int category;
	/**
	 * Bitmaps of the parent and staff signatures; while not null, a tap on the matching row no
	 * longer opens the signature dialog, and the save paths attach them through prepareSignature
	 * and prepareStaffSignature.
	 */
	Bitmap signatureImage;
	Bitmap signatureStaffImage;
	SignatureDialog signatureDialog;
	/**
	 * Set when a signature dialog opens and cleared when it closes or is cancelled;
	 * onSaveInstanceState stores them so that onRestoreInstanceState can reopen the right dialog
	 * after recreation.
	 */
	boolean isSignatureDialogShow;
	boolean isSignatureStaffDialogShow;
	
	HashMap<String, Object> lastNonConfigurationInstance;
	View currentWheelItem;
	/**
	 * Set just before the customization screens are started in onClick; onResume then reloads
	 * titles and texts, rebuilds the wheel and clears the flag.
	 */
	boolean  bRefreshWheelOnResume = false;
	boolean isTabletFullScreen;
	private LinearLayout commentLayout;
	Button photosEditButton;
	boolean editPhotos;
	PostPhotosGridViewAdapter adapter;


	/**
	 * Keeps the base context in primaryBaseActivity before passing it to the superclass.
	 */
	@Override
	protected void attachBaseContext(Context primaryBaseActivity) {
	    this.primaryBaseActivity = primaryBaseActivity;
		super.attachBaseContext(this.primaryBaseActivity);
	}


	BCChildCareRoomInfo roomInfoForMultiSelect;

	/**
	 * When the "selectAllInChilds" extra is true, onCreate preselects the children checked into
	 * the current room and opens the child selector.
	 */
	boolean selectAllInChilds;

	/**
	 * Stay at -1 for a new entry; initValues copies the edited entry's start date and end time
	 * here, and every addEntryToSend or preAddEntryToSend call receives both values.
	 */
	long oldStatusStartDate = -1;
	long oldStatusEndDate = -1;

	boolean isLandscapeOrientation = false;
	boolean isInDialog = false;

	/**
	 * Guards doSave and doSaveWithPhotos against running twice; a second call while it is set does
	 * nothing and returns false.
	 */
	boolean isSaving = false;

	protected Context primaryBaseActivity;

	/**
	 * Decides whether showPortfolioRow shows or hides the portfolio row; it turns true when the
	 * edited entry is already in the portfolio or when the portfolio menu item is chosen.
	 */
	boolean showPortfolio;

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		// Screen width and height are read here, before setContentView, because the layout choice
		// and the dialog sizing below depend on them.
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

		Bundle bundle = getIntent().getExtras();
		// showOriginal is restored before the "Status" extra is read, so the deserialized entry is
		// told right away whether to show its original or its translated text.
		if (savedInstanceState != null) {
			showOriginal = savedInstanceState.getBoolean("showOriginal", false);
		}
		if (bundle != null) {
			statusToEdit = (BCStatus) (bundle.getSerializable("Status"));
			if (statusToEdit != null) {
				statusToEdit.setOriginal(showOriginal);
			}
			calendarEvent = (BCCalendarEvent) (bundle.getSerializable("Event"));
			selectAllInChilds = bundle.getBoolean("selectAllInChilds");
			hideHistory = bundle.getBoolean("hideHistory");
			// A positive "kidId" extra preselects that child; zero or a missing key leaves
			// selectedKidIds empty, so getKid falls back to the active child.
			if (bundle.getLong("kidId") > 0)
				selectedKidIds.add(bundle.getLong("kidId"));
		}		
		int mWidthPixels = display.getWidth();
		int mHeightPixels = display.getHeight();
		
		
		// The orientation request and the extras handling happen before super.onCreate, so the
		// superclass is set up with these values already in place.
		initOrientation();

		super.onCreate(savedInstanceState);

		if (! editIsNotAllowed) {
			withRefine = BCPreferences.canUseAiRefine();
		}

		// An existing entry needs an active user to decide edit rights; without one the screen
		// closes at once, and none of the later setup runs.
		if (statusToEdit != null) {
			BCUser activeUser = BCUser.getActiveUser();
			if (activeUser == null) {
				finish();
				return;
			}
			editIsNotAllowed = !activeUser.canEditStatus(statusToEdit);
		}

		// The orientation and tablet checks must be done before setContentView, because
		// getLayoutId reads isInDialog and isLandscapeOrientation.
		this.isLandscapeOrientation = mHeightPixels < mWidthPixels;
		int max_width_dp = BCUtils.dpToPixel(800);
		this.isInDialog = BCUtils.isTablet(this);

		BCUtils.getScreenHeightInDPs(this);

		BCUtils.getScreenWidthInDPs(this);

		setContentView(this.getLayoutId());
        
		roomInfoForMultiSelect = HomeActivity.getClassroomSelected();

		// Signature rows exist only in some layouts; when both are present, the first row is
		// relabelled as the parent signature so the two rows can be told apart.
		if (hasSignatureRow()) {
			findViewById(R.id.SignatureRow).setVisibility(View.VISIBLE);
			BCUtils.safeSetOnClickListener(R.id.SignatureRow, this, this);
			if (hasSignatureStaffRow()) {
				((TextView) findViewById(R.id.SignatureRow).findViewById(R.id.SignatureTitle)).setText(R.string.Parent_Signature);
			}
		}
		if (hasSignatureStaffRow()) {
			findViewById(R.id.SignatureStaffRow).setVisibility(View.VISIBLE);
			BCUtils.safeSetOnClickListener(R.id.SignatureStaffRow, this, this);
		}

		// On tablets, unless full screen is requested, the root content view is resized to look
		// like a centred dialog; the gravity is set only for LinearLayout or FrameLayout
		// parameters.
		if (this.isInDialog && !this.isTabletFullScreen) {

			// Get the Root view of the layout
			View mContent = this.findViewById(android.R.id.content);

			int max_height_dp = BCUtils.dpToPixel(600);

			if (mContent != null) {
				if (mContent instanceof ViewGroup) {
					if (((ViewGroup) mContent).getChildCount() > 0) {
						ViewGroup.LayoutParams params = mContent.getLayoutParams();
						if (this.isLandscapeOrientation) {
							// In landscape the height is the screen height minus 40dp and the
							// width is two thirds of that screen height; for example, a screen
							// 1200 pixels high gives a width of 800 pixels.
							params.height = mHeightPixels - BCUtils.dpToPixel(40);
							params.width = (int) (mHeightPixels / 1.5);
						} else {

							// In portrait the width steps by screen width: 550dp when the screen
							// is wider than 800dp converted to pixels, 450dp when it is wider than
							// 600dp converted to pixels, and 400dp otherwise; the height is the
							// screen height minus 100dp.
							params.width = BCUtils.dpToPixel((mWidthPixels > max_width_dp) ? 550 : (mWidthPixels > max_height_dp) ? 450 : 400);
							params.height = mHeightPixels - BCUtils.dpToPixel(100);
						}
						if (params instanceof LinearLayout.LayoutParams) {
							((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
						} else if (params instanceof FrameLayout.LayoutParams) {
							((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
						}
						mContent.setLayoutParams(params);
					}
				}
			}
		}



        buttonDate = (Button)this.findViewById(R.id.ButtonDate);
        text = (TextView)this.findViewById(R.id.TextEntry);
        notes = (EditText)this.findViewById(R.id.NotesEditText);
		lastStatusLabel = (TextView)this.findViewById(R.id.lastStatusLabel);
		reducePickerText = (TextView)this.findViewById(R.id.pickerReduceTextValue);
        // The date defaults to now; a saved date replaces it further down, and for an existing
        // entry initValues replaces it with the entry's own start date and time.
        dateActivity = new Date();
        
		// A selection saved before recreation replaces any child added from the "kidId" extra.
		if (savedInstanceState != null) {
			this.selectedKidIds = (HashSet<Long>)savedInstanceState.getSerializable("selKids");
		}
		// titles and texts are parallel arrays indexed by wheel position: titles feed the wheel
		// adapter, and texts feed the entry text through recalcStatusTextForWheelIndex.
		titles = CategoryLabels.getLabelsTitle(category, this.getApplicationContext(), false);
		this.adjustTitlesWithGender();
		texts = CategoryLabels.getLabelsText(category, this.getApplicationContext(), false);
		wheel = (WheelView) findViewById(R.id.wheel);
		if (wheel != null) {
			// The wheel shows five rows, and every scroll reaches onChanged through the changing
			// listener added below.
			wheel.setVisibleItems(5);
			wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, titles));
			wheel.addChangingListener(this);
			wheel.requestFocus();
			currentWheelItem = findViewById(R.id.currentWheelItem);
			currentWheelItem.setBackgroundColor(BCPreferences.getWheelPickerSelectedBgndColor());
			BCUser activeUser = BCUser.getActiveUser();
			BCChildCare childCare = (activeUser == null)?null:activeUser.getChildCare();
			// When the child care blocks label customization for teachers, both customization
			// buttons stay hidden even if a subclass turned showCustomizeButton on.
			if ((childCare != null) && childCare.labelsCustomizationBlockedForTeacher()) {
				this.showCustomizeButton = false;
			}
			View button = findViewById(R.id.buttonCustomize);
			if (button != null) {
				button.setVisibility(this.showCustomizeButton ? View.VISIBLE : View.GONE);
			}
			button = findViewById(R.id.buttonEdit);
			if (button != null) {
				button.setVisibility(this.showCustomizeButton ? View.VISIBLE : View.GONE);
			}
		}

		privateNotes = (EditText)this.findViewById(R.id.PrivateNotesEditText);
		privateCheckbox = (CheckBox)this.findViewById(R.id.privateCheckbox);

		// The private checkbox row and the private notes row are shown only when
		// hasAccessToPrivateFeature allows it.
		if (privateCheckbox != null) {
			this.safeSetVisibility(R.id.privateLayout, this.hasAccessToPrivateFeature() ? View.VISIBLE : View.GONE);
		}

		if (privateNotes != null) {
			this.safeSetVisibility(R.id.PrivateNotesLayout, this.showPrivateNotesField() ? View.VISIBLE : View.GONE);
		}

		// initControls attaches the draft-saving watchers before initValues fills the fields, and
		// buildKidHeader runs before initValues so the header matches the selection.
		this.initControls();
		this.buildKidHeader();

		if (this.hideHistory) {
			this.findViewById(R.id.ButtonList).setVisibility(View.INVISIBLE);
		}

		if (savedInstanceState != null) {
			this.dateActivity = (Date)savedInstanceState.getSerializable("startDate");
		}

		if (addToPortfolio) {
			portfolioCheckbox = (CheckBox)this.findViewById(R.id.portfolioCheckbox);
		}
		
		final BCUser activeUser = BCUser.getActiveUser();
		// Comments need an existing entry plus the user's permission on it; translation needs a
		// translation language on the user.
		showSocial = (statusToEdit != null && activeUser != null && activeUser.canAddComment(BCKid.getActiveKid(), statusToEdit));
		showTranslation = (activeUser != null && BCUser.getActiveUser().getTranslationLanguage() != null);


		final BCChildCare childCare = (activeUser == null) ? null : activeUser.getChildCare();

		// Only a positive child care maximum replaces the default photo limit; zero or less keeps
		// the current value.
		if (childCare != null) {
			int max = childCare.maxNumberPhotoUploadPerEntry();
			if (max > 0) {
				NB_MAX_PHOTOS = max;
			}
		}

		this.initValues();

		// For a new entry, the text comes from the current wheel row and the line about the last
		// entry of the same category is filled in.
		if (statusToEdit == null) {
			this.recalcStatusText();

			this.reinitLastStatus();
			this.displayLastStatus();
		}

		if (addToPortfolio) {
			this.showPortfolioRow();
		}

		this.addOnClickListener();

		// The quota alert is skipped when this screen is a PostPhotoLayout.
		if (! PostPhotoLayout.class.isInstance(this)) {
			Quotas.showAlertIfNeeded(this, null);
		}

		// The room is the selected classroom, or the user's own id when no classroom is selected;
		// a child is preselected when its last in/out entry today is in that room or has roomIn 0,
		// and children with no such entry are left out.
		if (selectAllInChilds) {
			long roomId = HomeActivity.classroomSelectedId;
			if (roomId == 0) {
				BCUser user = BCUser.getActiveUser();
				roomId = user.userId;
			}
			for (BCKid kid : canSelectMultipleKid()) {
				BCStatus inStatus = kid.getLocalInfo().lastInOutStatusToday();
				if (inStatus != null
					&& (inStatus.roomIn == roomId
					|| inStatus.roomIn == 0)) {
					selectedKidIds.add(kid.kidId);
				}
			}
			showKidSelector();
		}

		// afterCreate runs last, so its read-only changes to Save, Delete and Close override the
		// button visibility set earlier.
		this.afterCreate();
	}

	/**
	 * These checks only test whether the layout has the row; hasReactionRow also requires the row
	 * to be visible.
	 */
	private boolean hasSignatureRow() {
		return findViewById(R.id.SignatureRow) != null;
	}

	private boolean hasSignatureStaffRow() {
		return findViewById(R.id.SignatureStaffRow) != null;
	}

	private boolean hasReactionRow() {
		return findViewById(R.id.ReactionRow) != null && findViewById(R.id.ReactionRow).getVisibility() == View.VISIBLE;
	}

	@SuppressLint("SourceLockedOrientationActivity")
	public void initOrientation() {
		// A resource flag forces portrait on devices that request it; otherwise the system
		// orientation is left as it is.
		if (this.getResources().getBoolean(R.bool.portrait_only)) {
	        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	}

	/**
	 * Fills the header with the single child's name, photo and optional age, or with a generic
	 * "Multiple" or "select a child" label when getKid gives no single child; a grouped entry is
	 * always shown as multiple.
	 */
	public void buildKidHeader() {
		this.setHeaderTitle();
		TextView txtAge = (TextView) this.findViewById(R.id.childAge);
		BCKid activeKid = this.getKid();
		if (statusToEdit != null && statusToEdit.isGrouped()) {
			activeKid = null;
		}
		if (activeKid != null) {
			((TextView) this.findViewById(R.id.childName)).setText(activeKid.name);
			final ImageView image = ((ImageView) this.findViewById(R.id.childImage));
			final String photoUrl = activeKid.getPhotoUrl(true);
			if (photoUrl == null) {
				image.setImageResource(R.drawable.baby_photo);
			}
			else {
				// Both listener methods return false, so Glide still handles the result itself; a
				// failed load puts back the default baby photo first.
				GlideUtils.loadImage(photoUrl, image, new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						image.setImageResource(R.drawable.baby_photo);
						return false;
					}
					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						return false;
					}
				});
			}
			boolean hideKidButton = true;
			// The child switch button stays hidden unless the user has more than one child (pickup
			// children for the start/stop category) or is a child care admin.
			if (BCStatus.normalizeCategory(category) == BCStatus.SCSTATUS_STARTSTOP) {
				hideKidButton = (BCUser.getActiveUser().getAllKidForPickup().size() > 1 || BCUser.getActiveUser().isAdminChildCare() == true) ? false : true;
			}
			else {
				hideKidButton = (BCUser.getActiveUser().kids.size() > 1 || BCUser.getActiveUser().isAdminChildCare() == true) ? false : true;
			}
			this.findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
			if (hideKidButton) {
	    		this.findViewById(R.id.ButtonRight).setVisibility(View.INVISIBLE);
	    	}
	    	else {
	    		this.findViewById(R.id.ButtonRight).setVisibility(View.VISIBLE);
	    	}
			this.redrawTintedView();

			// The age is shown only when a subclass turns showAgeWithDate on, and it is hidden
			// when the formatted age is null.
			if (showAgeWithDate) {
				String age = activeKid.getFormattedAge(new Date(), false, false, true, true);
				if (txtAge != null) {
					txtAge.setVisibility((age != null)?View.VISIBLE:View.GONE);
					if (age != null) txtAge.setText(age);
				}
			}
		}
		else {
			if (txtAge != null) txtAge.setVisibility(View.GONE);

			TextView textView = (TextView) this.findViewById(R.id.childName);
			// With nothing selected, the label asks the user to pick a child, unless the edited
			// entry is grouped, which is labelled as multiple.
			if (selectedKidIds.size() <= 0) {
				if (statusToEdit == null || !statusToEdit.isGrouped()) {
					textView.setText(BCUtils.getLabel(R.string.selectChildError));
				}
				else {
					textView.setText(BCUtils.getLabel(R.string.Multiple));
				}
			}
			else
				textView.setText(BCUtils.getLabel(R.string.Multiple));
			final ImageView image = ((ImageView) this.findViewById(R.id.childImage));
			image.setImageResource(R.drawable.children_profiles);
		}

		// While an entry is being edited, canSelectMultipleKid returns null, so the name button is
		// made unclickable and the switch button is hidden.
		if (this.canSelectMultipleKid() == null) {
			this.findViewById(R.id.childNameButton).setClickable(false);
    		this.findViewById(R.id.ButtonRight).setVisibility(View.INVISIBLE);
		}
	}

	public void setHeaderTitle() {
		TextView categoryName = (TextView) this.findViewById(R.id.categoryName);
		categoryName.setText(BCStatus.getCategoryLabel(category));
	}

	/**
	 * The selection, the date and both signatures survive recreation; an open signature dialog is
	 * first read for its current drawing and dismissed, so the drawing is not lost with the
	 * dialog.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("showOriginal", showOriginal);
		outState.putSerializable("selKids", selectedKidIds);
		outState.putSerializable("startDate", this.dateActivity);
		if (isSignatureDialogShow && signatureDialog != null) {
			this.signatureImage = signatureDialog.getSignature();
			signatureDialog.dismiss();
			signatureDialog = null;
		}

		// Signatures are stored as compressed bytes under fixed keys and only when present, so the
		// restore step finds null and keeps the current bitmap.
		byte[] splash = (signatureImage == null)?null:BCUtils.compress(signatureImage, 200, 1);
		if (splash != null) outState.putByteArray("signatureImageData", splash);

		outState.putBoolean("isSignatureDialogShow", isSignatureDialogShow);
		if (isSignatureStaffDialogShow && signatureDialog != null) {
			this.signatureStaffImage = signatureDialog.getSignature();
			signatureDialog.dismiss();
			signatureDialog = null;
		}

		byte[] splashStaff = (signatureStaffImage == null)?null:BCUtils.compress(signatureStaffImage, 200, 1);
		if (splashStaff != null) outState.putByteArray("signatureStaffImageData", splashStaff);

		outState.putBoolean("isSignatureStaffDialogShow", isSignatureStaffDialogShow);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		showOriginal = savedInstanceState.getBoolean("showOriginal", false);
		if (statusToEdit != null) {
			statusToEdit.setOriginal(showOriginal);
			initTranslatableFields();
		}
		this.isSignatureDialogShow = savedInstanceState.getBoolean("isSignatureDialogShow");
		byte[] splash = savedInstanceState.getByteArray("signatureImageData");
		if (splash != null) {
			signatureImage = BitmapFactory.decodeByteArray(splash, 0, splash.length);
		}
		if (signatureImage != null) {
			LinearLayout signatureRow = (LinearLayout)findViewById(R.id.SignatureRow);
			ImageView imageView = (ImageView)signatureRow.findViewById(R.id.SignatureImage);
			imageView.setImageBitmap(signatureImage);
			signatureRow.findViewById(R.id.SignatureLayout).setVisibility(View.VISIBLE);
		}
		if (this.isSignatureDialogShow) {
			onSignatureRow(false);
		}
		this.isSignatureStaffDialogShow = savedInstanceState.getBoolean("isSignatureStaffDialogShow");
		byte[] splashStaff = savedInstanceState.getByteArray("signatureStaffImageData");
		if (splashStaff != null) {
			signatureStaffImage = BitmapFactory.decodeByteArray(splashStaff, 0, splashStaff.length);
		}
		if (signatureStaffImage != null) {
			LinearLayout signatureStaffRow = (LinearLayout)findViewById(R.id.SignatureStaffRow);
			ImageView imageView = (ImageView)signatureStaffRow.findViewById(R.id.SignatureImage);
			imageView.setImageBitmap(signatureStaffImage);
			signatureStaffRow.findViewById(R.id.SignatureLayout).setVisibility(View.VISIBLE);
		}
		if (this.isSignatureStaffDialogShow) {
			onSignatureRow(true);
		}
	}

	/**
	 * Restores the selection and date from a map kept across a configuration change; both values
	 * replace the current ones without any null check.
	 */
	public void doLastNonConfigurationInstance(HashMap<String, Object> previousHashMap){
		this.selectedKidIds = (HashSet<Long>)previousHashMap.get("selKids");
		this.dateActivity = (Date)previousHashMap.get("startDate");
	}

	/**
	 * Ids of the children the entry is for: more than one means a multi-child save, and none means
	 * getKid falls back to the active child.
	 */
	HashSet<Long> selectedKidIds = new HashSet<>();

	/**
	 * Returns the edited entry's child when editing; otherwise the active child when nothing is
	 * selected, the single selected child (looked up among pickup children for the start/stop
	 * category), or null when several are selected.
	 */
	public BCKid getKid() {
		if (statusToEdit != null) {
			final BCUser activeUser = BCUser.getActiveUser();
			return activeUser.findKid(statusToEdit.kidId);
		}
		if (this.selectedKidIds == null || this.selectedKidIds.size() == 0) {
			return BCKid.getActiveKid();
		}
		if (this.selectedKidIds.size() == 1) {
			Long kidId = selectedKidIds.iterator().next();
			if (BCStatus.normalizeCategory(category) == BCStatus.SCSTATUS_STARTSTOP) {
				return (BCUser.getActiveUser().getKidForPickup(kidId));
			}
			else {
				return (BCUser.getActiveUser().getKid(kidId));
			}
		}

		return null;	// Should not be called in multiple
	}

	/**
	 * Option flags with defaults for this screen; enablePrint, canSaveInFuture and the others
	 * change behaviour in onClick, checkBeforeSend and initValues when a subclass turns them on.
	 */
	boolean canSaveInFuture = false;
	boolean showCustomizeButton = false;
	boolean disableShare = false;
	boolean enablePrint = false;
    boolean showAgeWithDate = false;
	boolean forceReducePicker = false;
	boolean isCustomText = false;
	boolean enableMultipleKid = true;
	/**
	 * Reaction code: 0 means none and 1 to 4 select one of the four reaction buttons; it is saved
	 * on the entry and appended to the wheel text.
	 */
	int maxDocument = 4;
	boolean hideHistory = false;
	int reaction = 0;


	/**
	 * Null means no multi-selection is possible (always the case while editing); otherwise it
	 * lists the children the selection dialog may offer for the current room and category.
	 */
	public List<BCKid> canSelectMultipleKid() {
		if (statusToEdit != null) return null;
		return (SelectMultipleKidDialog.getKidsForMultiSelect(roomInfoForMultiSelect, BCStatus.normalizeCategory(category)));
	}

	public boolean isMultipleKidSelected() {
		return (this.selectedKidIds.size() > 1);
	}

	/**
	 * The no-scroll layout is used only in dialog mode in portrait; landscape dialogs and phones
	 * get the scrolling layout.
	 */
	public int getLayoutId() {
		if (this.isInDialog && ! this.isLandscapeOrientation) {
			return (R.layout.postgenericlayout2_noscroll);
		}
		return (R.layout.postgenericlayout2);
	}

	public int getStatusCategory() {
		return category;
	}

	/**
	 * Replaces gender placeholders in each non-null title for the current single child; with
	 * several children or none selected, the titles are left unchanged.
	 */
	public void adjustTitlesWithGender() {
    	int nbTitles = titles.length;
    	BCKid kid = getKid();
		if (kid != null) {
	    	for (int i = 0; i < nbTitles; i++) {
	    		if (titles[i] != null) {
	    			titles[i] = BCStatus.replaceGenderString(titles[i], kid);
	    		}
	    	}
    	}
	}

	@Override
    public void onResume()
    {
    	super.onResume();

    	// Reloads labels after a customization screen so edits show at once; when the
    	// customization screen saved a title, the wheel jumps to the first row with that title and
    	// the shared value is cleared so it is applied only once.
    	if (bRefreshWheelOnResume) {
    		titles = CategoryLabels.getLabelsTitle(category, this.getApplicationContext(), false);
    		this.adjustTitlesWithGender();
    		texts = CategoryLabels.getLabelsText(category, this.getApplicationContext(), false);
    		if (wheel != null) {
				this.resetWheelAdapter();
				this.recalcStatusText();

    			if (CustomizeRow.lastSavedTitle != null) {
    				// Set wheel to CustomizeRow.lastSavedTitle
    				for (int i = 0; i < titles.length; i++) {
    					if (titles[i].equals(CustomizeRow.lastSavedTitle)) {
    						wheel.setCurrentItem(i);
    						CustomizeRow.lastSavedTitle = null;
    						break;
    					}
    				}
    			}
    		}
			bRefreshWheelOnResume = false;
			this.reinitLastStatus();
    	}


		// The portfolio tooltip points at the action button and is shown only while the
		// preferences report it should be; the usage id lets the tooltip library remember it was
		// seen.
		if (addToPortfolio && BCPreferences.shouldShowPortfolio1Tooltip()) {
			new MaterialIntroView.Builder(this)
					.enableDotAnimation(false)
					.enableIcon(false)
					.setMaskColor(Color.argb(200, 20, 20, 20))
					.setFocusGravity(FocusGravity.RIGHT)
					.setFocusType(Focus.ALL)
					.setDelayMillis(100)
					.enableFadeAnimation(true)
					.performClick(true)
					.dismissOnTouch(true)
					.setInfoText("Choose 'Add to Portfolio' to add Photos, Activities, Observation and Milestones entries to the child portfolio.")
					.setShape(ShapeType.CIRCLE)
					.setTarget(findViewById(R.id.ButtonAction))
					.setUsageId("portfolio_tooltip12")
					.show();
		}

	}

	/**
	 * A new adapter is needed because the titles array itself was replaced.
	 */
	public void resetWheelAdapter() {
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, titles));
	}


	// Controls & Buttons
    public void initControls()
    {
    	// Draft saving is wired only for new entries, because edited entries take their notes from
    	// the saved status rather than from drafts.
    	if (statusToEdit == null) {
			CustomTextWatcher watcher = new CustomTextWatcher() {
		        @Override
		        public void textWasChanged() {
		        	noteWasChanged();
		        }

				@Override
				public void textIsChanging() {
					// Each change stores the notes as a draft for this category and the active
					// child, so initValues can restore them next time; with no active child
					// nothing is stored.
					String notes_text = (PostGenericLayout2.this.notes == null)?null:PostGenericLayout2.this.notes.getText().toString();
					if (notes_text != null) {
						BCKid activeKid = BCKid.getActiveKid();
						if (activeKid != null)
							BCPreferences.saveNoteForCategory(notes_text, category, activeKid.kidId, false);
					}
				}

		    };
			if (this.notes != null) {
				this.notes.addTextChangedListener(watcher);
				// The AI refine button is shown only when refining is enabled and the layout has
				// the refine row; its icon and text use the child's tint colour.
				if (withRefine) {
					RelativeLayout refineNotesLayout = (RelativeLayout) findViewById(R.id.refineNotesLayout);
					if (refineNotesLayout != null) {
						refineNotesLayout.setVisibility(View.VISIBLE);
						MaterialButton refineNotesButton = (MaterialButton) findViewById(R.id.refineNotesButton);
						refineNotesButton.setIconTint(ColorStateList.valueOf(getTintColor()));
						refineNotesButton.setTextColor(getTintColor());
						if (refineNotesButton != null) {
							refineNotesButton.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									refineNotes(notes);
								}
							});
						}
					}
				}
			}

			if (this.privateNotes != null) {
				// Private notes use the same draft store with the private flag set, so they are
				// kept apart from the regular notes draft.
				TextWatcher watcher2 = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						String notes_text = PostGenericLayout2.this.privateNotes.getText().toString();
						if (notes_text != null) {
							BCKid activeKid = BCKid.getActiveKid();
							if (activeKid != null)
								BCPreferences.saveNoteForCategory(notes_text, category, activeKid.kidId, true);
						}
					}
				};
				this.privateNotes.addTextChangedListener(watcher2);
			}
		}
    }

    /**
     * For a new entry it restores the drafts and the last wheel row; for an existing entry it
     * loads the text, notes, private notes, date, signatures and reaction from statusToEdit and
     * sets the buttons for editing or read-only use.
     */
    public void initValues() {
    	if (statusToEdit == null) {
    		buttonDate.setText(BCDateUtils.formatDateTimeForButton(dateActivity, this.isDateTimeButtonCompactFmt()));
    		if (wheel != null && titles != null) {
		  		// The last wheel row is stored per category, for example under
		  		// "LastSelectedWheel-5" for category 5; the default -1 or an index at or beyond
		  		// the titles length leaves the wheel where it is.
		  		int currentWheelIdx = (int) BCPreferences.getLongSettings("LastSelectedWheel-"+category, -1);
		    	if (currentWheelIdx >= 0 && currentWheelIdx < titles.length)
		    		wheel.setCurrentItem(currentWheelIdx);
    		}
			if (addToPortfolio) {
				this.findViewById(R.id.ButtonAction).setVisibility(View.VISIBLE);
			}
    		final BCKid activeKid = BCKid.getActiveKid();
    		if (notes != null) {
	    		String notes_text = (activeKid == null) ? null : BCPreferences.getNoteForCategory(category, activeKid.kidId, false);
	    		notes.setText((notes_text == null) ? "" : notes_text);
    		}
			if (privateNotes != null) {
				String notes_text = (activeKid == null) ? null : BCPreferences.getNoteForCategory(category, activeKid.kidId, true);
				privateNotes.setText((notes_text == null) ? "" : notes_text);
			}
    	}
    	else {
    		// A grouped entry fills the selection with every member's child, and the single-line
    		// text field is hidden.
    		if (statusToEdit.isGrouped()) {
    			for (BCStatus status: statusToEdit.groupStatus) {
    				selectedKidIds.add(status.kidId);
    			}
    			text.setVisibility(View.GONE);
    		}
    		// The previous start and end are kept so that the save or delete paths can tell the
    		// local store where the entry used to be.
    		oldStatusStartDate = statusToEdit.startDate;
    		oldStatusEndDate = statusToEdit.getEndTime().getDateTS();

			this.initTranslatableFields();
			try {
				// Private notes are read from the "note2" object in the entry's JSON parameters,
				// and only when BCStatus allows the current user to see them; a parse error is
				// logged and the fields keep their current values.
				if (privateNotes != null && statusToEdit.jsonParam != null) {
					JSONObject jsonParam = new JSONObject(statusToEdit.jsonParam);
					if (jsonParam.has("note2")) {
						JSONObject jsonParamNote = jsonParam.getJSONObject("note2");
						if (jsonParamNote != null && BCStatus.canViewPrivateNotes(jsonParamNote)) {
							privateNotes.setText(jsonParamNote.optString("txt"));
						}
					}
				}
				if (privateCheckbox != null) {
					privateCheckbox.setChecked((statusToEdit.priv != null));
				}
			}
			catch (JSONException e) {
                BCUtils.log(Level.SEVERE, "error while parsing json", e);
			}

    		// The date comes from the entry's day stamp and time stamp, and the button uses the
    		// same formatting as for a new entry.
    		dateActivity = BCDateUtils.getDateWithDayTimeStamp(statusToEdit.startDate, statusToEdit.startTime);
    		buttonDate.setText(BCDateUtils.formatDateTimeForButton(dateActivity, this.isDateTimeButtonCompactFmt()));
    		initWheelIndex();
			// The action menu is shown when sharing is allowed or when both comments and
			// translation apply; otherwise single buttons for comments or translation take its
			// place.
			if ((!disableShare || (showTranslation && showSocial))) {
				findViewById(R.id.ButtonAction).setVisibility(View.VISIBLE);
			} else {
				if (showSocial) {
					ImageButton commentView = (ImageButton) findViewById(R.id.CommentButton);
					commentView.setVisibility(View.VISIBLE);
					commentView.setColorFilter(getThemeColor(this, 38));
					findViewById(R.id.TranslationButton).setVisibility(View.GONE);
				}
				if (showTranslation) {
					ImageButton translationView = (ImageButton) findViewById(R.id.TranslationButton);
					translationView.setVisibility(View.VISIBLE);
					translationView.setColorFilter(getThemeColor(this, 38));
					findViewById(R.id.CommentButton).setVisibility(View.GONE);
				}
				findViewById(R.id.ButtonAction).setVisibility(View.GONE);
			}
    		findViewById(R.id.ButtonDelete).setVisibility(View.VISIBLE);

    		findViewById(R.id.ButtonList).setVisibility(View.INVISIBLE);

    		// With forceReducePicker, the wheel row is replaced by a text line showing the entry
    		// text; tapping that line brings the wheel back through onClick.
    		if (forceReducePicker && this.findViewById(R.id.PickerReduceTextLayout) != null) {
    			this.findViewById(R.id.rowPickerLayout).setVisibility(View.GONE);
    			this.findViewById(R.id.PickerReduceTextLayout).setVisibility(View.VISIBLE);
   				reducePickerText.setText(this.getTextForDisplay());
    		}
    		if (addToPortfolio && statusToEdit.portfolio) {
    			portfolioCheckbox.setChecked(true);
    			showPortfolio = true;
    		}
    		if (this.hasSignatureRow()) {

				LinearLayout signatureRow = (LinearLayout)findViewById(R.id.SignatureRow);
				// A signed entry shows who signed it and when, taken from the "signature" JSON
				// object, and loads the signature image; the bitmap is kept once it loads, so a
				// tap on the row will not open a new signature dialog.
				if (statusToEdit.signature) {
					try {
						TextView signatureDate = (TextView) signatureRow.findViewById(R.id.SignatureDate);
						String jsonParamStr = statusToEdit.jsonParam;
						if (jsonParamStr != null) {
							JSONObject jsonParam = new JSONObject(jsonParamStr);
							if (jsonParam.has("signature")) {
								String userName = jsonParam.getJSONObject("signature").getString("user");
								long signatureTs = jsonParam.getJSONObject("signature").getLong("date");
								signatureDate.setText(getString(R.string.SignatureDate, userName, BCDateUtils.getDateFormat_statusEndTime().format(new Date(signatureTs))));
							}
						}
					}
					catch (Exception e) {
						BCUtils.log(Level.SEVERE, "Error on parsing json", e);
					}

					final ImageView imageView = (ImageView)signatureRow.findViewById(R.id.SignatureImage);
					GlideUtils.loadImage(statusToEdit.photoGetImageUrl(false, BCStatus.PHOTO_SIGNATURE_INDEX, 0), imageView, new RequestListener<Drawable>() {
						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							signatureImage = BCUtils.drawableToBitmap(resource);
							signatureRow.findViewById(R.id.SignatureLayout).setVisibility(View.VISIBLE);
							return false;
						}
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}
					});
				}
			}

			if (this.hasSignatureStaffRow()) {

				LinearLayout signatureStaffRow = (LinearLayout)findViewById(R.id.SignatureStaffRow);
				// Same as the parent signature, but reading the "signatureStaff" object and the
				// staff image index.
				if (statusToEdit.signatureStaff) {
					try {
						TextView signatureStaffDate = (TextView) signatureStaffRow.findViewById(R.id.SignatureDate);
						String jsonParamStr = statusToEdit.jsonParam;
						if (jsonParamStr != null) {
							JSONObject jsonParam = new JSONObject(jsonParamStr);
							if (jsonParam.has("signatureStaff")) {
								String userName = jsonParam.getJSONObject("signatureStaff").getString("user");
								long signatureTs = jsonParam.getJSONObject("signatureStaff").getLong("date");
								signatureStaffDate.setText(getString(R.string.SignatureDate, userName, BCDateUtils.getDateFormat_statusEndTime().format(new Date(signatureTs))));
							}
						}
					}
					catch (Exception e) {
						BCUtils.log(Level.SEVERE, "Error on parsing json", e);
					}

					final ImageView imageView = (ImageView)signatureStaffRow.findViewById(R.id.SignatureImage);
					GlideUtils.loadImage(statusToEdit.photoGetImageUrl(false, BCStatus.PHOTO_SIGNATURE_STAFF_INDEX, 0), imageView, new RequestListener<Drawable>() {
						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							signatureStaffImage = BCUtils.drawableToBitmap(resource);
							signatureStaffRow.findViewById(R.id.SignatureLayout).setVisibility(View.VISIBLE);
							return false;
						}
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}
					});
				}
			}
			// The saved reaction is loaded only when the reaction row is visible, so
			// updateReaction has its buttons to redraw.
			if (this.hasReactionRow()) {
				this.reaction = statusToEdit.reaction;
				this.updateReaction();
			}

    		// Read-only entries keep the text visible but cannot be focused, selected or edited.
    		if (editIsNotAllowed) {
    			text.setFocusable(false);
    			text.setFocusableInTouchMode(false);
    			text.setCursorVisible(false);
    			text.setLongClickable(false);
    			text.setTextIsSelectable(false);
    		}
			this.updateCommentsLayout();
    	}
    }

	/**
	 * For a grouped entry, the first child's name in the text is swapped for a name tag and the
	 * tag is then swapped for the bracketed list of all group names; for a single entry the text
	 * is returned unchanged.
	 */
	public String getTextForDisplay() {
		String res = statusToEdit.text();
		if (statusToEdit.isGrouped()) {
			BCUser user = BCUser.getActiveUser();
			BCKid kid = user.findKid(statusToEdit.kidId);
			if (kid != null) {
				res = res.replace(kid.name, "<" + getString(R.string.nameTag) + ">");
				String names = StatusUtils.buildNamesFromGroup(statusToEdit.groupStatus);
				res = res.replace("<" + getString(R.string.nameTag) + ">", "[" + names + "]");
			}
		}
		return res;
	}

	private boolean showSocial = false;
	private boolean showTranslation = false;

	protected boolean withRefine = false;

	/**
	 * Builds the comment list only when comments are allowed and the entry has at least one; the
	 * container is looked up and wired once, and each call rebuilds its cells from the entry's
	 * comments.
	 */
	public void updateCommentsLayout() {
		if (showSocial && statusToEdit.getNumberOfComments() > 0) {
			if (commentLayout == null) {
				commentLayout = findViewById(R.id.rowCommentsLayout);
				if (commentLayout != null) {
					commentLayout.setOnClickListener(v -> openComment(statusToEdit));
					commentLayout.setVisibility(View.VISIBLE);
				}
			}
			if (commentLayout != null) {
				List<Comment> comments = statusToEdit == null ? new ArrayList<>() : CommentUtils.parseComments(showOriginal, statusToEdit.comments);
				LinearLayout commentsLayout = findViewById(R.id.commentsLayout);
				commentsLayout.removeAllViews();
				for (Comment comment : comments) {
					CommentCell cell = new CommentCell(this, null);
					cell.setComment(comment, false);
					commentsLayout.addView(cell);
				}
			}
		}
	}

	/**
	 * Looks for the wheel row whose generated text, plus the saved reaction's symbol, equals the
	 * entry's original text; with no match the saved text is shown as is and isCustomText stops
	 * wheel recalculation from overwriting it.
	 */
	public void initWheelIndex() {
		if (wheel != null) {
			if (statusToEdit.originalText() == null || texts == null) {
				return;
			}

			for (int i = 0; i < texts.length; i++) {

				String wheelText = recalcStatusTextForWheelIndex(i);
				if (statusToEdit.reaction > 0) {
					wheelText = wheelText + " " + getReactionSmiley(statusToEdit.reaction);
				}

				if (statusToEdit.originalText().compareTo(wheelText) == 0) {
					wheel.setCurrentItem(i);
					return;
				}

			}

			text.setText(statusToEdit.text());
			isCustomText = true;
		}
	}

	/**
	 * Out-of-range indexes fall back to row 0, the kid placeholders are filled for the current
	 * single child, and a nonzero reaction adds its symbol after a space.
	 */
	public String recalcStatusTextForWheelIndex(int idx) {
		if (idx < 0 || idx >= texts.length) {
			idx = 0;
		}
		String wheelText = BCStatus.replaceTextForKid(texts[idx], this.getKid());
		if (reaction > 0) {
			wheelText = wheelText + " " + getReactionSmiley(reaction);
		}

		return wheelText;
	}

	/**
	 * Does nothing while the text is custom; onChanged clears that flag, so turning the wheel
	 * always rewrites the text.
	 */
	public void recalcStatusText() {
		if (wheel != null && !isCustomText) {
			String selectedText = recalcStatusTextForWheelIndex(wheel.getCurrentItem());
			text.setText(selectedText);
			if (forceReducePicker && reducePickerText != null) {
				reducePickerText.setText(selectedText);
			}
		}
	}

	/**
	 * Uses the text field as the entry text; the three-argument form lets a multi-child save pass
	 * a per-child text and the group member to update.
	 */
	public BCStatus getStatusForSave(BCKid kid) {
		return (internalGetStatusForSave(kid, text.getText().toString()));
	}

	public BCStatus getStatusForSave(BCKid kid, String textForKid, BCStatus statusToUpdate) {
		return (internalGetStatusForSave(kid, textForKid, statusToUpdate));
	}

	/**
	 * Trims the notes and turns an empty result into null, so a blank field saves no notes.
	 */
	public String getNotesForSave(BCKid kid) {
		String res = (notes == null) ? null : notes.getText().toString().trim();
		if (res == null || res.length() == 0) {
			res = null;
		}
		return (res);
	}

	public BCStatus internalGetStatusForSave(BCKid forKid, String textForKid) {
		return internalGetStatusForSave(forKid, textForKid, null);
	}

	/**
	 * Fills either the edited entry, a new entry for the child, or the given group member with
	 * every field taken from the screen; it returns null when no child is given, which callers
	 * treat as no child selected.
	 */
	public BCStatus internalGetStatusForSave(BCKid forKid, String textForKid, BCStatus statusToUpdate) {
		if (forKid == null) {	// Test if a childCare is selected
			return null;
		}
		BCStatus status = (statusToEdit == null) ? new BCStatus(forKid.kidId) : statusToEdit;
		BCStatus statusUpdated = (statusToUpdate == null) ? status : statusToUpdate;
		BCUser activeUser = BCUser.getActiveUser();
		statusUpdated.category = this.getStatusCategory();
		// Duration and end time are reset on every save; getDuration only affects the reminder
		// dialog in onStatusSaved.
		statusUpdated.duration = 0;
		statusUpdated.endTime = null;	// ENDTIME
        statusUpdated.setNotes(this.getNotesForSave(forKid));
		statusUpdated.params = getStatusParam();
		statusUpdated.photoId = 0;
		statusUpdated.setText(textForKid);
		statusUpdated.type = type;
        statusUpdated.eventId = this.menuId;
        // Only new entries get a fresh local id; edited entries keep theirs.
        if (statusToEdit == null) {
        	statusUpdated.localId = BCStatus.generateNewLocalId();
        }

		// The staff id comes first from the user, then from the user's room, then from the
		// selected classroom; only in that last case, and only when its staff id is nonzero, is
		// the classroom's user recorded as the poster.
		statusUpdated.postedById = activeUser.userId;
		if (activeUser.staffId != 0) {
            statusUpdated.staffId = activeUser.staffId;
        }
        else if (activeUser.roomInfo != null) {
            statusUpdated.staffId = activeUser.roomInfo.activeStaffId;
        }
        else if (HomeActivity.getClassroomSelected() != null) {
            BCChildCareRoomInfo roomInfo = HomeActivity.getClassroomSelected();
        	statusUpdated.staffId = roomInfo.activeStaffId;
			if (statusUpdated.staffId != 0) {		// If teacher use teacher id as post.
				statusUpdated.postedById = roomInfo.userId;
			}
        }

        // Two parameter values get special timing: with category NEED and parameter "0" the date
        // and times are zero, and with category BEHAVIOR and a parameter starting with "1" the day
        // comes from the chosen date while the times are fixed at 2359.
        if (statusUpdated.category == BCStatus.SCSTATUS_NEED && "0".equals(statusUpdated.params)) {	// Health
        	statusUpdated.startDate = 0;
        	statusUpdated.startTime = 0;
        	statusUpdated.realTimePosted = 0;
        }
        else if (statusUpdated.category == BCStatus.SCSTATUS_BEHAVIOR && statusUpdated.params.startsWith("1")) {	// Absence
        	statusUpdated.startDate = BCDateUtils.getDayTimeStampFromDate(dateActivity);
        	statusUpdated.startTime = 2359;
        	statusUpdated.realTimePosted = 2359;
        }
        else {
        	statusUpdated.startDate = BCDateUtils.getDayTimeStampFromDate(dateActivity);
			statusUpdated.startTime = BCDateUtils.getTimeTimeStampFromDate(dateActivity);
		}

		// Drop-off entries take their rooms from getRoomIn and getRoomOut; any other entry with no
		// room yet gets the selected classroom, unless that id equals the user's own id.
		if (BCStatus.normalizeCategory(statusUpdated.category) == BCStatus.SCSTATUS_DROPOFF) {
			statusUpdated.roomIn = getRoomIn();
			statusUpdated.roomOut = getRoomOut();
		}
		else if (statusUpdated.roomIn == 0 && activeUser.userId != HomeActivity.classroomSelectedId) {
			statusUpdated.roomIn = HomeActivity.classroomSelectedId;
		}
		// The child care id comes from getCcId, which prefers the selected classroom's child care.
		statusUpdated.ccid = this.getCcId();
		if (addToPortfolio && portfolioCheckbox.isChecked()) statusUpdated.portfolio = true;
		statusUpdated.reaction = reaction;

		// In read-only mode, a captured parent signature marks the entry so that the signature is
		// added without other edits.
		if (this.editIsNotAllowed && this.signatureImage != null) {
			statusUpdated.addSignature = true;
		}

		// A private entry is tagged with "u" plus the user id when the user's sub starts with "P",
		// otherwise with "c" plus the child care id; for example, user 42 gives "u42". Unticking
		// the checkbox clears the tag.
		if (privateCheckbox != null && privateCheckbox.isChecked()) {
			statusUpdated.priv = (activeUser.getSub() != null && activeUser.getSub().startsWith("P")) ? ("u"+activeUser.userId) : ("c"+statusUpdated.ccid);
		}
		else if (privateCheckbox != null) {
			statusUpdated.priv = null;
		}

		// JSON parameters are written only when the built object has at least one key, so an entry
		// that had none does not gain an empty object.
		JSONObject jsonParamObj = getJSONParam(forKid);
		if (jsonParamObj != null && jsonParamObj.length() > 0) {
			statusUpdated.jsonParam = jsonParamObj.toString();
		}

		return statusUpdated;
	}

	/**
	 * Starts from the edited entry's JSON parameters and, when editing is allowed, adds or removes
	 * the "note2" private note; a JSON error stops the work and returns what was built so far, an
	 * empty object if the parse itself failed.
	 */
	protected JSONObject getJSONParam(BCKid kid) {
		JSONObject jsonParamObj = null;
		try {
			String jsonParam = (statusToEdit == null) ? null : statusToEdit.jsonParam;
			jsonParamObj = new JSONObject();
			if (jsonParam != null) {
				jsonParamObj = new JSONObject(jsonParam);
			}

			if (! this.editIsNotAllowed && privateNotes != null) {
				String privateNotesText = privateNotes.getText().toString().trim();
				if (privateNotesText.length() > 0) {
					JSONObject jsonParamNote = new JSONObject();

					BCUser activeUser = BCUser.getActiveUser();
					// The private note is tied to the parent's user id when the sub starts with
					// "P", otherwise to the classroom's child care id, or the user's child care id
					// when the classroom has none; a zero child care id stores only the text.
					if (activeUser.getSub() != null && activeUser.getSub().startsWith("P")) {
						jsonParamNote.put("pid", activeUser.userId);
					}
					else {
						long ccId = HomeActivity.classroomSelectedCCid;
						if (ccId == 0 && activeUser.getChildCare() != null)
							ccId = activeUser.getChildCare().ccId;
						if (ccId > 0)
							jsonParamNote.put("ccid", ccId);
					}

					jsonParamNote.put("txt", privateNotesText);

					jsonParamObj.put("note2", jsonParamNote);
				}
				else if (jsonParamObj.has("note2")) {
					jsonParamObj.remove("note2");
				}
			}
		} catch (JSONException e) {
		}
		return jsonParamObj;
	}

	/**
	 * With a single child selected, that child becomes the active one so that drafts and colours
	 * follow it; the header, last entry line, field values and text are then rebuilt in that
	 * order.
	 */
	public void onMultipleKidChanged() {
		if (this.selectedKidIds.size() == 1) {
			Long kidId = selectedKidIds.iterator().next();
			BCUser.getActiveUser().setActiveKid(kidId);
		}
		this.buildKidHeader();
		this.reinitLastStatus();
		this.displayLastStatus();
		this.initValues();
		this.recalcStatusText();
	}

	/**
	 * Returns the selected classroom's child care id, else the user's child care id, else 0.
	 */
	public long getCcId() {
		long ccId = HomeActivity.classroomSelectedCCid;
		if (ccId != 0) return ccId;

		BCUser user = BCUser.getActiveUser();
		if (user.getChildCare() != null) {
			return (user.getChildCare().ccId);
		}
		return 0;
	}

	/**
	 * Clears this category's drafts for the active child and may show a reminder; it returns false
	 * when the reminder dialog is shown, so the caller keeps the screen open for it.
	 */
	public boolean onStatusSaved() {
		BCKid kid = BCKid.getActiveKid();
		if (kid != null) {
			BCPreferences.clearNoteForCategory(category, kid.kidId);
			BCPreferences.clearPhotosForCategory(category, kid);
		}
		final int duration = getDuration();
		// The date is passed to the reminder check only when getDuration reports a positive
		// duration.
		final boolean reminderDialogDisplayed = BCReminderAlarmDialog.showReminderAlarmDialogIfNeeded(this, this.getKid(), this.category, (duration > 0) ? dateActivity : null, null, true);

		return (!reminderDialogDisplayed);
	}

	/**
	 * Returns false and opens the child selector when no single child is found and several are not
	 * selected; a date at least 60 minutes away from now, in the same sign convention
	 * displayLastStatus uses, asks for confirmation, and a positive answer calls doSave directly.
	 */
	protected boolean checkBeforeSend() {
		if (getKid() == null && ! this.isMultipleKidSelected()) {
			this.showKidSelector();

			return (false);
		}
		if (!canSaveInFuture
				&& dateActivity != null) {
			long nb = BCDateUtils.getNbMinutesBetween2Date(dateActivity);
			if (nb >= 60) {
				BCUtils.showYesNoAlert(this, BCUtils.getLabel(R.string.ConfirmSaveStatusInFutur), BCUtils.getLabel(R.string.Confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									doSave();
								}
							}
						}, R.string.Save, R.string.Cancel);
				return false;
			}
		}
		return true;
	}

	/**
	 * Wiring through the safe helper means views missing from the current layout are skipped;
	 * reaction buttons are wired only when the reaction row is visible.
	 */
	public void addOnClickListener() {
		BCUtils.safeSetOnClickListener(R.id.ButtonDate, this, this);

		BCUtils.safeSetOnClickListener(R.id.ButtonStopSave, this, this);
		BCUtils.safeSetOnClickListener(R.id.ButtonSave, this, this);
		BCUtils.safeSetOnClickListener(R.id.buttonCustomize, this, this);
		BCUtils.safeSetOnClickListener(R.id.buttonEdit, this, this);

		BCUtils.safeSetOnClickListener(R.id.ButtonList, this, this);
		BCUtils.safeSetOnClickListener(R.id.ButtonDelete, this, this);

		BCUtils.safeSetOnClickListener(R.id.ButtonAction, this, this);
		BCUtils.safeSetOnClickListener(R.id.CommentButton, this, this);
		BCUtils.safeSetOnClickListener(R.id.TranslationButton, this, this);


		BCUtils.safeSetOnClickListener(R.id.childImage, this, this);
		BCUtils.safeSetOnClickListener(R.id.ButtonHome, this, this);
		BCUtils.safeSetOnClickListener(R.id.childNameButton, this, this);

		BCUtils.safeSetOnClickListener(R.id.ButtonGrowth, this, this);
		BCUtils.safeSetOnClickListener(R.id.PickerReduceTextLayout, this, this);
		if (hasReactionRow()) {
			BCUtils.safeSetOnClickListener(R.id.ReactionHappy, this, this);
			BCUtils.safeSetOnClickListener(R.id.ReactionSmile, this, this);
			BCUtils.safeSetOnClickListener(R.id.ReactionNeutral, this, this);
			BCUtils.safeSetOnClickListener(R.id.ReactionSad, this, this);
		}
	}

	/**
	 * Text and notes containing an http or https link are rendered as clickable HTML; in read-only
	 * mode the notes go to a separate read-only view and the editable field is hidden.
	 */
	private void initTranslatableFields() {
		if (statusToEdit.text() != null) {
			if ((statusToEdit.text().indexOf("https://") < 0)
					&& (statusToEdit.text().indexOf("http://") < 0)
			) {
				text.setText(statusToEdit.text());
			}
			else
			{
				text.setLinksClickable(true);
				text.setAutoLinkMask(Linkify.WEB_URLS);
				text.setText(Html.fromHtml(statusToEdit.text()));
				text.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		if (statusToEdit.notes() != null && notes != null) {
			if (editIsNotAllowed) {
				TextView notesReadOnlyTV = (TextView) findViewById(R.id.NotesEditTextReadOnly);
				if ((statusToEdit.notes().indexOf("https://") < 0)
						&& (statusToEdit.notes().indexOf("http://") < 0)
				) {
					notesReadOnlyTV.setText(statusToEdit.notes());
				}
				else
				{
					notesReadOnlyTV.setLinksClickable(true);
					notesReadOnlyTV.setAutoLinkMask(Linkify.WEB_URLS);
					notesReadOnlyTV.setText(Html.fromHtml(statusToEdit.notes()));
					notesReadOnlyTV.setMovementMethod(LinkMovementMethod.getInstance());
				}
				notesReadOnlyTV.setVisibility(View.VISIBLE);
				this.notes.setVisibility(View.GONE);
			}
			else
			{
				if ((statusToEdit.notes().indexOf("https://") < 0)
						&& (statusToEdit.notes().indexOf("http://") < 0)
				) {
					this.notes.setText(statusToEdit.notes());
				}
				else
				{
					this.notes.setLinksClickable(true);
					this.notes.setAutoLinkMask(Linkify.WEB_URLS);
					this.notes.setText(statusToEdit.notes());
					this.notes.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
		}
	}

	/**
	 * Read-only entries swap Save and Delete for a Close button that just finishes the screen.
	 */
	public void afterCreate() {
		if (editIsNotAllowed) {
    		this.findViewById(R.id.ButtonSave).setVisibility(View.GONE);
    		this.findViewById(R.id.ButtonDelete).setVisibility(View.GONE);
    		Button buttonClose = (Button)this.findViewById(R.id.ButtonClose);
    		buttonClose.setVisibility(View.VISIBLE);
    		buttonClose.setText(BCUtils.getLabel(R.string.Close));
    		buttonClose.setOnClickListener((v) -> finish());
		}
	}

	@Override
	public void onClick(final View v) {
		// Everything before the editIsNotAllowed branch works in read-only mode too: the action
		// menu, comments, translation, signatures, history and home. The action menu first
		// requires a premium child and otherwise opens the subscription page.
		if (v.getId() == R.id.ButtonAction) {
			if (!BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid())) {
				openPremiumSubscriptionPage();
				return;
			}
			PopupMenu popup = new PopupMenu(this, findViewById(R.id.ButtonAction));
			popup.getMenuInflater().inflate(R.menu.post_share_menu, popup.getMenu());
			if (statusToEdit != null) {
				if (!disableShare) {
					if (getImageToShare() != null || !getImagesToShare().isEmpty()) {
						popup.getMenu().findItem(R.id.shareSocial).setVisible(true);
					}
					if (this.enablePrint)
						popup.getMenu().findItem(R.id.sharePrint).setVisible(true);
					if (addToPortfolio)
						popup.getMenu().findItem(R.id.sharePortfolio).setVisible(true);
				} else {
					popup.getMenu().findItem(R.id.shareEmail).setVisible(false);
					popup.getMenu().findItem(R.id.sharePortfolio).setVisible(false);
					popup.getMenu().findItem(R.id.sharePrint).setVisible(false);
					popup.getMenu().findItem(R.id.shareSocial).setVisible(false);
				}

				if (showSocial) {
					popup.getMenu().findItem(R.id.openComments).setVisible(true);
				}

				if (showTranslation) {
					popup.getMenu().findItem(R.id.showOriginal).setVisible(true);
					popup.getMenu().findItem(R.id.showOriginal).setTitle(showOriginal ? getString(R.string.translations_show_translated) : getString(R.string.translations_show_original));
				}
			}
			else {
				popup.getMenu().findItem(R.id.shareEmail).setVisible(false);
				popup.getMenu().findItem(R.id.shareSocial).setVisible(false);
				popup.getMenu().findItem(R.id.sharePrint).setVisible(false);
				popup.getMenu().findItem(R.id.openComments).setVisible(false);
			}
			// The original/translated toggle is shown whenever the user has a translation
			// language, even for a new entry.
			if (BCUser.getActiveUser().getTranslationLanguage() != null) {
				popup.getMenu().findItem(R.id.showOriginal).setVisible(true);
				popup.getMenu().findItem(R.id.showOriginal).setTitle(showOriginal ? getString(R.string.translations_show_translated) : getString(R.string.translations_show_original));
			}
			if (addToPortfolio) {
				popup.getMenu().findItem(R.id.sharePortfolio).setVisible(true);
			}
			popup.setOnMenuItemClickListener(item -> {
				if (item.getItemId() == R.id.shareEmail) {
					doEmail();
				}
				else if (item.getItemId() == R.id.shareSocial) {
					share();
				}
				else if (item.getItemId() == R.id.sharePrint) {
					print();
				}
				else if (item.getItemId() == R.id.sharePortfolio) {
					if (BCPreferences.canAddToPortfolio()) {
						showPortfolio = true;
						portfolioCheckbox.setChecked(true);
						showPortfolioRow();
					}
					else {
						BCUtils.showAlert(this, R.string.UpgradeForPortfolioAccess);
					}
				}
				else if (item.getItemId() == R.id.openComments) {
					openComment(statusToEdit);
				}
				else if (item.getItemId() == R.id.showOriginal) {
					// Toggling the translation recreates the activity; the new value reaches the
					// new instance through onSaveInstanceState.
					showOriginal = !showOriginal;
					recreate();
				}
				return true;
			});
			popup.show();
		}
		else if (v.getId() == R.id.CommentButton) {
			openComment(statusToEdit);
		}
		else if (v.getId() == R.id.TranslationButton) {
			showOriginal = !showOriginal;
			recreate();
		}
		else if (v.getId() == R.id.SignatureRow && this.signatureImage == null) {
			onSignatureRow(false);
		}
		else if (v.getId() == R.id.SignatureStaffRow && this.signatureStaffImage == null && ! this.editIsNotAllowed) {
			onSignatureRow(true);
		}
		else if (v.getId() == R.id.ButtonList) {
			Intent i = new Intent(this, ListPostActivity.class);
			i.putExtra("filter", BCStatus.normalizeCategory(category));
			this.startActivity(i);
		}
		else if (v.getId() == R.id.ButtonHome) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
		}
		else if (! editIsNotAllowed) {
			BCUtils.log(Level.INFO, "PostGenericLayout:onClick "+v.getId());
			switch (v.getId()) {
				case R.id.childNameButton:
					if (statusToEdit == null) {
						showKidSelector();
					}
					break;
				case R.id.ButtonCancel:
					BCUtils.log(Level.INFO, "onClick ButtonCancel");
					this.finish();
					break;
				case R.id.ButtonSave:
				case R.id.ButtonStopSave:
					BCUtils.log(Level.INFO, "onClick ButtonSave");
					// The button is disabled to stop double taps and enabled again when the
					// pre-check fails or doSave returns false; when the save succeeds without a
					// reminder the screen finishes.
					v.setEnabled(false);
					if (this.checkBeforeSend()) {
						if (! doSave()) {
							v.setEnabled(true);
						}
					}
					else {
						v.setEnabled(true);
					}
					break;
				case R.id.ButtonDelete:
					BCUtils.log(Level.INFO, "onClick ButtonDelete");
					doDelete();
					break;
				case R.id.buttonEdit:
					Intent si = new Intent(PostGenericLayout2.this, CustomizeCategory.class);
					si.putExtra("category", category);
					si.putExtra("tintColor", this.getTintColor());
					// The flag makes onResume reload labels after the customization screen
					// returns.
					bRefreshWheelOnResume = true;
					startActivity(si);
					break;
				case R.id.buttonCustomize:
					Intent cr = new Intent(PostGenericLayout2.this, CustomizeRow.class);
					cr.putExtra("Category", category);
					cr.putExtra("Row", -1); // Edit categories
					cr.putExtra("tintColor", this.getTintColor());
					bRefreshWheelOnResume = true;
					startActivity(cr);
					break;
				case R.id.PickerReduceTextLayout:
	    			this.findViewById(R.id.PickerReduceTextLayout).setVisibility(View.GONE);
	    			this.findViewById(R.id.rowPickerLayout).setVisibility(View.VISIBLE);
					break;
				case R.id.ButtonDate:
					BCUtils.log(Level.INFO, "onClick ButtonDate");
					this.showDateTimeDialog();
					break;
				case R.id.ReactionHappy:
				case R.id.ReactionSmile:
				case R.id.ReactionNeutral:
				case R.id.ReactionSad:
					// Reaction buttons carry their numeric code as a string tag.
					this.onReactionClick((String)v.getTag());
					break;
			}
		}
	}

	/**
	 * Tapping the current reaction clears it and any other reaction replaces it; for example, with
	 * reaction 2, tag "2" gives 0 and tag "3" gives 3. The text is then recomputed with the new
	 * symbol.
	 */
	private void onReactionClick(String reaction) {
		int reactionInt = Integer.parseInt(reaction);
		if (this.reaction == reactionInt) {
			this.reaction = 0;
		}
		else {
			this.reaction = reactionInt;
		}
		this.updateReaction();
		this.recalcStatusText();
	}

	/**
	 * The selected reaction gets the white icon and the selected background; in night mode every
	 * icon is white and only the background marks the selection.
	 */
	private void updateReaction() {
		ImageButton reactionHappy = findViewById(R.id.ReactionHappy);
		ImageButton reactionSmile = findViewById(R.id.ReactionSmile);
		ImageButton reactionNeutral = findViewById(R.id.ReactionNeutral);
		ImageButton reactionSad = findViewById(R.id.ReactionSad);

		reactionHappy.setImageResource(reaction == 1 || this.isNightMode ? R.drawable.smiley_happy_white : R.drawable.smiley_happy);
		reactionHappy.setBackgroundResource(reaction == 1 ? R.drawable.reaction_selected : R.drawable.reaction_unselected);
		reactionSmile.setImageResource(reaction == 2 || this.isNightMode ? R.drawable.smiley_smile_white : R.drawable.smiley_smile);
		reactionSmile.setBackgroundResource(reaction == 2 ? R.drawable.reaction_selected : R.drawable.reaction_unselected);
		reactionNeutral.setImageResource(reaction == 3 || this.isNightMode ? R.drawable.smiley_neutral_white : R.drawable.smiley_neutral);
		reactionNeutral.setBackgroundResource(reaction == 3 ? R.drawable.reaction_selected : R.drawable.reaction_unselected);
		reactionSad.setImageResource(reaction == 4 || this.isNightMode ? R.drawable.smiley_sad_white : R.drawable.smiley_sad);
		reactionSad.setBackgroundResource(reaction == 4 ? R.drawable.reaction_selected : R.drawable.reaction_unselected);
	}

	/**
	 * Maps reaction codes 1 to 4 to fixed character sequences appended to the text; any other code
	 * gives an empty string, so nothing is appended.
	 */
	public String getReactionSmiley(int reaction) {
		switch (reaction) {
			case 1:
				return "\uD83D\uDE00";
			case 2:
				return "\uD83D\uDE42";
			case 3:
				return "\uD83D\uDE10";
			case 4:
				return "\u2639\uFE0F";
		}
		return "";
	}


	/**
	 * Opens the signature dialog on the current bitmap; closing it stores the result (null hides
	 * the preview), cancelling keeps the old one, and both clear the open flags.
	 */
	private void onSignatureRow(final boolean isStaffSignature) {
		if (isStaffSignature) isSignatureStaffDialogShow = true; else isSignatureDialogShow = true;
		signatureDialog = new SignatureDialog(this, (isStaffSignature)?signatureStaffImage:signatureImage, new SignatureDialogListener() {
			@Override
			public void onSignatureClose(Bitmap bitmap) {
				isSignatureDialogShow = false;
				isSignatureStaffDialogShow = false;
				if (isStaffSignature) {
					signatureStaffImage = bitmap;
					LinearLayout signatureStaffRow = (LinearLayout) findViewById(R.id.SignatureStaffRow);
					ImageView imageView = (ImageView) signatureStaffRow.findViewById(R.id.SignatureImage);
					if (signatureStaffImage != null) {
						signatureStaffRow.findViewById(R.id.SignatureLayout).setVisibility(View.VISIBLE);
						imageView.setImageBitmap(signatureStaffImage);
					}
					else {
						signatureStaffRow.findViewById(R.id.SignatureLayout).setVisibility(View.GONE);
					}
				}
				else {
					signatureImage = bitmap;
					LinearLayout signatureRow = (LinearLayout) findViewById(R.id.SignatureRow);
					ImageView imageView = (ImageView) signatureRow.findViewById(R.id.SignatureImage);
					if (signatureImage != null) {
						signatureRow.findViewById(R.id.SignatureLayout).setVisibility(View.VISIBLE);
						imageView.setImageBitmap(signatureImage);
						// In read-only mode, a captured parent signature saves the entry at once,
						// since there is no Save button in that mode.
						if (editIsNotAllowed) {
							doSave();
						}
					} else {
						signatureRow.findViewById(R.id.SignatureLayout).setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void onSignatureCancel() {
				if (isStaffSignature) {
					LinearLayout signatureStaffRow = (LinearLayout) findViewById(R.id.SignatureStaffRow);
					isSignatureStaffDialogShow = false;
					ImageView imageView = (ImageView) signatureStaffRow.findViewById(R.id.SignatureImage);
					if (signatureStaffImage != null) {
						signatureStaffRow.findViewById(R.id.SignatureLayout).setVisibility(View.VISIBLE);
						imageView.setImageBitmap(signatureStaffImage);
					}
					else {
						signatureStaffRow.findViewById(R.id.SignatureLayout).setVisibility(View.GONE);
					}
				}
				else {
					LinearLayout signatureRow = (LinearLayout) findViewById(R.id.SignatureRow);
					isSignatureDialogShow = false;
					ImageView imageView = (ImageView) signatureRow.findViewById(R.id.SignatureImage);
					if (signatureImage != null) {
						signatureRow.findViewById(R.id.SignatureLayout).setVisibility(View.VISIBLE);
						imageView.setImageBitmap(signatureImage);
					}
					else {
						signatureRow.findViewById(R.id.SignatureLayout).setVisibility(View.GONE);
					}
				}
			}
		});
		signatureDialog.show();
	}

	/**
	 * Shows or hides the portfolio row; its info icon opens a dialog with a close button and a
	 * learn-more button that opens a web page.
	 */
	public void showPortfolioRow() {
		if (showPortfolio) {
			this.findViewById(R.id.portfolioLayout).setVisibility(View.VISIBLE);
			ImageView portfolioInfo = (ImageView)this.findViewById(R.id.portfolioInfo);
			portfolioInfo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					final AlertDialog.Builder builder = new AlertDialog.Builder(PostGenericLayout2.this);
					builder.setMessage(BCUtils.getLabel(R.string.PorfolioDesc))
					       .setCancelable(true)
					       .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					builder.setNeutralButton(R.string.learn_more, new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {
					    	PostGenericLayout2.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.childcare-app.example/news?r=2020-06-portfolio")));
					        dialog.cancel();
					    }
					});
			        if (! PostGenericLayout2.this.isFinishing()) {
			        	builder.create().show();
			        }
				}
	        });
		}
		else {
			this.findViewById(R.id.portfolioLayout).setVisibility(View.GONE);
		}
	}

	/**
	 * Seeds an empty selection with the active child so the dialog opens with a preselected child;
	 * an empty or null result leaves the selection unchanged.
	 */
	public void showKidSelector() {
		final BCUser user = BCUser.getActiveUser();
		BCKid activeKid = (user == null) ? null : user.getActiveKid();
		if (this.selectedKidIds.size() == 0 && activeKid != null) {
			this.selectedKidIds.add(activeKid.kidId);
		}
		SelectMultipleKidDialog selectMultiple = new SelectMultipleKidDialog(this, this.selectedKidIds, this.roomInfoForMultiSelect, this.enableMultipleKid, BCStatus.normalizeCategory(category),
            new SelectMultipleKidListener() {
    			@Override
				public void onReturn(HashSet<Long> selectedIds) {
    				if (selectedIds != null && selectedIds.size() > 0) {
        	            // Save in the main Layout to set at next create.
    	            	PostGenericLayout2.this.selectedKidIds  = selectedIds;
    	            	PostGenericLayout2.this.onMultipleKidChanged();
    	            }
    			}
    		});
        selectMultiple.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectMultiple.show();
	}

	/**
	 * Shares only the bitmap photos from listPhotos; pending videos and uploaded video records are
	 * left out.
	 */
	public void share() {
		List<PhotoStatus> photoStatusToShare = getPhotoStatusToShare();
		BCUtils.shareMultiple(this, photoStatusToShare);
	}

	public void print() {
	}

	/**
	 * Saves entries without photos: a grouped edit rewrites each group member with a fresh local
	 * id, a new multi-child save gives all entries one random group id, and a single save queues
	 * one entry and returns it in the result intent.
	 */
	public boolean doSave() {
		boolean res = false;
		if (! isSaving) {
			isSaving = true;
			Intent i = new Intent();

			if (isMultipleKidSelected()) {
				if (this.statusToEdit != null && this.statusToEdit.isGrouped()) {
					// Multiselect edition
					BCKid activeKid = BCUser.getActiveUser().findKid(this.statusToEdit.kidId);
					// The first child's name is turned back into the name tag so that each
					// member's entry gets the same template text.
					String localText = this.text.getText().toString().replace(activeKid.name, "<" + getString(R.string.nameTag) + ">");
					int i2 = 0;
					List<BCStatus> groupStatus = this.statusToEdit.groupStatus;
					for (BCStatus status : groupStatus) {
						status.localId = BCStatus.generateNewLocalId();
						BCKid kid = BCUser.getActiveUser().findKid(status.kidId);
						BCStatus entry = this.getStatusForSave(kid, localText, status);
						// Only the last group member passes true as the final flag of
						// addEntryToSend.
						kid.getLocalInfo().addEntryToSend(entry, oldStatusEndDate, oldStatusStartDate, i2 == this.statusToEdit.groupStatus.size() - 1);
						i2++;
					}
				}
				else {
					BCUser user = BCUser.getActiveUser();
					String groupId = UUID.randomUUID().toString();
					for (Long id : selectedKidIds) {
						BCKid kid = (BCStatus.normalizeCategory(category) == BCStatus.SCSTATUS_STARTSTOP) ? user.getKidForPickup(id) : user.getKid(id);
						String localText = this.text.getText().toString();
						if (kid != null) {
							localText = BCStatus.replaceTextForKid(localText, kid);
							BCStatus entry = this.internalGetStatusForSave(kid, localText);
                            entry.groupId = groupId;
							kid.getLocalInfo().addEntryToSend(entry, oldStatusEndDate, oldStatusStartDate, false);
						}
					}
				}
			}
			else {
				// When no child is found nothing is queued, but the saved message, the result and
				// the finish still happen.
				BCKid kid = getKid();
				BCStatus status = getStatusForSave(kid);
				if (kid != null && status != null) {	// Test if a childCare is selected
					kid.getLocalInfo().addEntryToSend(status, oldStatusEndDate, oldStatusStartDate, false);
					i.putExtra("Status", status);
				}
			}
			// Synchronization is requested after every entry is queued; the screen finishes only
			// when no reminder dialog was shown.
			res = onStatusSaved();
			BCSynchronizer.getSynchronizer().synchronizeNowDebounced();
			BCUtils.showToast(this, BCUtils.getLabel(R.string.EntrySaved));
			if (!BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid())) {
				showInterstitialAd();
			}

			// When the activity is embedded in a parent, the result goes to the parent.
			if (this.getParent() == null) {
				this.setResult(RESULT_OK, i);
			}
			else {
				this.getParent().setResult(RESULT_OK, i);
			}
			if (res) {
				this.finish();
			}
		}
		return res;
	}

	/**
	 * Any picked video still held as a Uri is uploaded first: the method returns false at once,
	 * and the upload callback swaps the Uri for an id and size record and calls this method again,
	 * until no Uri is left and the save itself can run.
	 */
	public boolean doSaveWithPhotos() {
        //Check if Video file need upload
        if (this.listPhotos != null) {
            for (int i = 0; i < this.listPhotos.size(); i++) {
                final Object photo = this.listPhotos.get(i);
                if (photo != null && Uri.class.isInstance(photo)) {
                    VimeoHelper helper = new VimeoHelper(this);
                    final int index = i;
                    String text = this.text.getText().toString();
				    helper.uploadNewVideo((Uri) photo, text, new VimeoUploadListener() {
                        @Override
                        public void onSuccess(String videoId, long size) {
                            // The video id is the third part of the returned path when split on
                            // "/"; for "/a/b" the parts are "", "a" and "b", so "b" is kept.
                            videoId = videoId.split("/")[2];
                            JSONObject json = new JSONObject();
                            try {
                                json.put("id", videoId).put("size", size);
                            } catch (JSONException e) {
                            }
                            listPhotos.set(index, json);
                            doSaveWithPhotos();
                        }

						@Override
						public void onError(String err) {
                            BCUtils.showAlert(PostGenericLayout2.this, err);
						}
					});
					return false;
                }
            }
        }
        boolean res = false;
		if (!isSaving) {
			isSaving = true;
			// One local id is shared by the entry, its photo files and, for a new multi-child
			// save, every child's entry.
			long localId = BCStatus.generateNewLocalId();
			JSONArray photosVideosJSON = new JSONArray();
			if (this.listPhotos != null && !this.listPhotos.isEmpty()) {
				for (int i = 0; i < this.listPhotos.size(); i++) {
					Object photo = this.listPhotos.get(i);
					if (photo != null && Bitmap.class.isInstance(photo)) {
						// Bitmaps are written to files named from the local id and list position,
						// such as "img7_0.jpg" for local id 7 at position 0, and recorded as an
						// "image" index; uploaded videos go in as their JSON records.
						String fileName = "img"+localId+"_"+i+".jpg";
						BCUtils.saveImage(fileName, (Bitmap) photo);
						try {
							JSONObject object = new JSONObject();
							object.put("image", i);
							photosVideosJSON.put(object);
						}
						catch (JSONException e) {
						}
					}
					else if (photo != null && JSONObject.class.isInstance(photo)) {
                        photosVideosJSON.put(photo);
					}
				}
			}

			// A grouped edit updates each member with a fresh local id and a per-child text;
			// photos are not attached on this path.
			if (isMultipleKidSelected()) {
				if (this.statusToEdit != null && this.statusToEdit.isGrouped()) {
					// Multiselect edition
					BCKid activeKid = BCUser.getActiveUser().findKid(this.statusToEdit.kidId);
					String localText = this.text.getText().toString().replace(activeKid.name, "<" + getString(R.string.nameTag) + ">");
					List<BCStatus> groupStatus = this.statusToEdit.groupStatus;
					for (BCStatus statusEntry : groupStatus) {
						statusEntry.localId = BCStatus.generateNewLocalId();
						BCKid kid = BCUser.getActiveUser().findKid(statusEntry.kidId);
						BCStatus entry = this.getStatusForSave(kid, BCStatus.replaceTextForKid(localText, kid), statusEntry);
						kid.getLocalInfo().addEntryToSend(entry, oldStatusEndDate, oldStatusStartDate, false);
					}
				}
				else {
					// Multiselect creation, add all( category, signature)
					String groupId = UUID.randomUUID().toString();
					// Holds the entry built for the last child in the loop, and is null when that
					// child could not be found; it is the template for the signature, photo and
					// video records sent to all selected children.
					BCStatus globalStatus = null;
					String localText = null;
					for (Long id : selectedKidIds) {
						BCKid kid = BCUser.getActiveUser().getKid(id);
						BCStatus status = getStatusForSave(kid);
						globalStatus = status;
						if (status != null) {
							// The text of the first built entry is the template for every later
							// child.
							if (localText == null) {
								localText = status.text();
							}
							status.setText(BCStatus.replaceTextForKid(localText, kid));
							status.localId = localId;
							status.photosAndVideosToSend = photosVideosJSON;
                            status.groupId = groupId;
							status.setNbPhotos(photosVideosJSON.length());
							kid.getLocalInfo().preAddEntryToSend(status, oldStatusEndDate, oldStatusStartDate);
						}
					}
					// Signatures are attached only when captured and not already on the entry;
					// each becomes a separate record keyed by the local id and its signature
					// index.
					if (globalStatus != null) {
						if (this.signatureImage != null && ! globalStatus.signature)  {
							prepareSignature(globalStatus);
						}
						if (this.signatureStaffImage != null && ! globalStatus.signatureStaff)  {
							prepareStaffSignature(globalStatus);
						}
						if (globalStatus.signature) {
							BCStatus status1 = globalStatus.clone();
							status1.setLocalidIndex(BCStatus.PHOTO_SIGNATURE_INDEX);
							String localEntryId = String.valueOf(status1.localId + "_" + String.valueOf(BCStatus.PHOTO_SIGNATURE_INDEX));
							BCSynchronizer.getSynchronizer().addEntryForMultipleKids(status1, localEntryId, selectedKidIds);
						}
						if (globalStatus.signatureStaff) {
							BCStatus status1 = globalStatus.clone();
							status1.setLocalidIndex(BCStatus.PHOTO_SIGNATURE_STAFF_INDEX);
							String localEntryId = String.valueOf(status1.localId + "_" + String.valueOf(BCStatus.PHOTO_SIGNATURE_STAFF_INDEX));
							BCSynchronizer.getSynchronizer().addEntryForMultipleKids(status1, localEntryId, selectedKidIds);
						}
						// Each photo or video becomes its own record with a per-index local id,
						// and records without an "image" key carry the video JSON; with no media,
						// a single record with the plain local id is sent.
						if (globalStatus.photosAndVideosToSend != null && globalStatus.photosAndVideosToSend.length() > 0) {
							for (int i = 0; i < globalStatus.photosAndVideosToSend.length(); i++) {
								BCStatus status1 = globalStatus.clone();
								status1.setText(localText);
								status1.setLocalidIndex(i);
								JSONObject object = globalStatus.photosAndVideosToSend.optJSONObject(i);
								if (!object.has("image")) {
                                    status1.video = object.toString();
                                }
								String localEntryId = String.valueOf(status1.localId + "_" + String.valueOf(i));
								BCSynchronizer.getSynchronizer().addEntryForMultipleKids(status1, localEntryId, selectedKidIds);
							}
						}
						else {
							BCStatus status1 = globalStatus.clone();
							status1.setText(localText);
							String localEntryId = String.valueOf(globalStatus.localId);
							BCSynchronizer.getSynchronizer().addEntryForMultipleKids(status1, localEntryId, selectedKidIds);
						}
					}
					// Called once after every child's entry has been pre-added.
					BCKidLocalInfo.onPostAddEntryToSend();
				}
			}
			else {
				BCKid kid = getKid();
				BCStatus status = getStatusForSave(kid);
				// A single save attaches the media and signatures to one entry; with no child
				// found it shows an alert and returns false, leaving isSaving set.
				if (status != null) {	// Test if a childCare is selected
					status.localId = localId;
					status.photosAndVideosToSend = photosVideosJSON;
					status.setNbPhotos(photosVideosJSON.length());

					if (this.signatureImage != null && ! status.signature)  {
						prepareSignature(status);
					}
					if (this.signatureStaffImage != null && ! status.signatureStaff)  {
						prepareStaffSignature(status);
					}
					kid.getLocalInfo().addEntryToSend(status, oldStatusEndDate, oldStatusStartDate, false);
				}
				else {
					BCUtils.showAlert(this, R.string.selectChildError);
					return false;
				}
			}

			res = onStatusSaved();
			BCSynchronizer.getSynchronizer().synchronizeNowDebounced();
			BCUtils.showToast(this, BCUtils.getLabel(R.string.EntrySaved));
			if (! BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid())) {
				showInterstitialAd();
			}

			Intent i = new Intent();
			if (this.getParent() == null) {
				this.setResult(RESULT_OK, i);
			}
			else {
				this.getParent().setResult(RESULT_OK, i);
			}
			if (res) {
				this.finish();
			}
		}

		return res;
	}

	/**
	 * Marks the entry as signed, merges who signed and when into its JSON parameters, and writes
	 * the bitmap to a file named from the entry's local id, so the local id must be set before
	 * this is called. A JSON error is logged and the file is still written.
	 */
	private void prepareSignature(BCStatus status) {
		status.signature = true;
		status.sendSignature = true;
		try {
			String jsonParamStr = status.jsonParam;
			JSONObject jsonParam = new JSONObject();
			if (jsonParamStr != null) {
				jsonParam = new JSONObject(jsonParamStr);
			}
			JSONObject signatureInfo = new JSONObject();
			signatureInfo.put("user", BCUser.getActiveUser().name);
			signatureInfo.put("date", new Date().getTime());
			jsonParam.put("signature", signatureInfo);
			status.jsonParam = jsonParam.toString();
		}
		catch (Exception e) {
			BCUtils.log(Level.SEVERE, "error while parsing json", e);
		}
		String fileName = "img"+status.localId+"_99.jpg";
		BCUtils.saveImage(fileName, signatureImage);
	}

	/**
	 * Same as prepareSignature, but using the "signatureStaff" key, the staff flags and a
	 * different file suffix.
	 */
	private void prepareStaffSignature(BCStatus status) {
		status.signatureStaff = true;
		status.sendSignatureStaff = true;
		try {
			String jsonParamStr = status.jsonParam;
			JSONObject jsonParam = new JSONObject();
			if (jsonParamStr != null) {
				jsonParam = new JSONObject(jsonParamStr);
			}
			JSONObject signatureInfo = new JSONObject();
			signatureInfo.put("user", BCUser.getActiveUser().name);
			signatureInfo.put("date", new Date().getTime());
			jsonParam.put("signatureStaff", signatureInfo);
			status.jsonParam = jsonParam.toString();
		}
		catch (Exception e) {
			BCUtils.log(Level.SEVERE, "error while parsing json", e);
		}
		String fileName = "img"+status.localId+"_100.jpg";
		BCUtils.saveImage(fileName, signatureStaffImage);
	}

	/**
	 * Returns null here; the share menu item is shown when this returns an image or
	 * getImagesToShare finds a photo.
	 */
	public Bitmap getImageToShare() {
		return null;
	}

	/**
	 * Collects only bitmap entries from listPhotos, skipping nulls, video Uris and uploaded video
	 * records.
	 */
	public List<Bitmap> getImagesToShare() {
		List<Bitmap> res = new ArrayList<Bitmap>();
		if (this.listPhotos != null && !this.listPhotos.isEmpty()) {
			for (Object obj : this.listPhotos) {
				if (obj != null && Bitmap.class.isInstance(obj)) {
					Bitmap photo = (Bitmap)obj;
					res.add(photo);
				}
			}
		}
		return res;
	}
	
	public List<PhotoStatus> getPhotoStatusToShare() {
		List<PhotoStatus> res = new ArrayList<PhotoStatus>();
		if (this.listPhotos != null && !this.listPhotos.isEmpty()) {
			for (Object obj : this.listPhotos) {
				if (obj != null && Bitmap.class.isInstance(obj)) {
					Bitmap photo = (Bitmap)obj;
					res.add(new PhotoStatus(photo, null));
				}
			}
		}
		return res;
	}

	/**
	 * Builds a mail intent for the single child's other caregivers, with the text followed by the
	 * notes after a blank line; several children or none send nothing, and attached photos switch
	 * it to a multiple send.
	 */
	public void doEmail() {

		Intent i = new Intent();
		i.setType("text/plain");
		String message = this.text.getText().toString();

        if (this.notes != null) {
    		// Notes are appended as plain text after the status text.
    		if (this.notes.getText() != null && this.notes.getText().length() > 0) {
    			message += "\n\n"+this.notes.getText();
    		}
        }

        BCKid kid = getKid();

		if (kid != null) {
			i.putExtra(Intent.EXTRA_EMAIL, kid.getEmailListOfCaregiversExceptMe(BCUser.getActiveUser()));
			i.putExtra(Intent.EXTRA_SUBJECT, BCUtils.getLabel(R.string.email1StatusTitle).replace("%1", kid.name));
			i.putExtra(Intent.EXTRA_TEXT, message);

			if (this.getImagesToShare().size() > 0) {
				i.setAction(Intent.ACTION_SEND_MULTIPLE);
				i.setType("text/plain");
				BCUtils.addImagesToEmail(this, this.getImagesToShare(), i, 100);
			}
			else {
				i.setAction(Intent.ACTION_SEND);
			}
			startActivity(Intent.createChooser(i, BCUtils.getLabel(R.string.pleaseWait)));
		}
	}

	/**
	 * After confirmation the screen closes first, then each group member (with a fresh local id)
	 * or the single entry is queued for deletion on its child's local info.
	 */
	public void doDelete() {
		BCUtils.showYesNoAlert(this, BCUtils.getLabel(R.string.ConfirmDeleteStatus), BCUtils.getLabel(R.string.Confirm), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					PostGenericLayout2.this.finish();
					if (statusToEdit.isGrouped()) {
						for (BCStatus status : statusToEdit.groupStatus) {
							status.localId = BCStatus.generateNewLocalId();
							BCKid kid = BCUser.getActiveUser().findKid(status.kidId);
							kid.getLocalInfo().addEntryToDelete(status);
						}
					}
					else {
						BCKid kid = getKid();
						if (kid != null && kid.getLocalInfo() != null) {
							kid.getLocalInfo().addEntryToDelete(statusToEdit);
						}
					}
				}
			}

		});
	}

	/**
	 * Stores the row for new entries only, clears custom text and recomputes the text for the new
	 * row.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldIndex, int newValue) {
		if (statusToEdit == null)
			BCPreferences.setLongSettings("LastSelectedWheel-"+category, newValue);
		isCustomText = false;
		this.recalcStatusText();
	}

	// Date + picker
	private void showDateTimeDialog() {
		this.showDateTimeDialog(this.buttonDate, dateActivity);
	}

	/**
	 * A null date means now; the button label is refreshed with the same format as in initValues.
	 */
	public void setStartTime(Date date) {
		if (date == null) {
			date = new Date();
		}
		dateActivity = date;
		buttonDate.setText(BCDateUtils.formatDateTimeForButton(dateActivity, this.isDateTimeButtonCompactFmt()));
	}

	/**
	 * Only the main date button is handled; other buttons passed here are ignored.
	 */
	void onDateChanged(Button button, Date date) {
		if (button == this.buttonDate) {
			this.setStartTime(date);
		}
	}

	/**
	 * On screens wider than 480dp the picker and its buttons are capped at that width; confirming
	 * reads the picker's date and time and hands it to onDateChanged, and cancelling changes
	 * nothing.
	 */
	void showDateTimeDialog(final Button button, Date date) {
        final Dialog mDateTimeDialog = new Dialog(this);
		RelativeLayout mDateTimeDialogView = (RelativeLayout) getLayoutInflater().inflate(R.layout.date_time_dialog, null);
        final DateTimePicker mDateTimePicker = (DateTimePicker) mDateTimeDialogView.findViewById(R.id.DateTimePicker);
        
        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int reference = BCUtils.dpToPixel(480);
        if (screenWidth > reference) {
    	    ViewGroup.LayoutParams layoutParams = mDateTimePicker.getLayoutParams();
    	    layoutParams.width = reference;
    	    mDateTimePicker.setLayoutParams(layoutParams);
    	    View v = mDateTimeDialogView.findViewById(R.id.ControlButtons);
    	    layoutParams = v.getLayoutParams();
    	    layoutParams.width = reference;
    	    v.setLayoutParams(layoutParams);
        }
       
        
        mDateTimePicker.setIs24HourView(BCDateUtils.isTimeFormat24h());
		// A minimum date is set on the picker, and a null date opens it on the current time.
		mDateTimePicker.setMinDate(new Date(100, 0, 1));
        
		mDateTimePicker.setDateTime(date == null ? new Date() : date);

		OnClickListener setListener = new OnClickListener() {
			public void onClick(View v) {
				final Date date = mDateTimePicker.getDateTime().getTime();

				mDateTimeDialog.dismiss();
				onDateChanged(button, date);
			}
		};
		
		OnClickListener cancelListener = new OnClickListener() {
			public void onClick(View v) {
				mDateTimeDialog.cancel();
			}
		};
		
		Button setDateTime = (Button) mDateTimeDialogView.findViewById(R.id.SetDateTime);
		setDateTime.setOnClickListener(setListener);
		setDateTime.getBackground().setColorFilter(BCPreferences.getButtonColor(null), PorterDuff.Mode.SRC_ATOP);

		((Button) mDateTimeDialogView.findViewById(R.id.CancelDialog)).setOnClickListener(cancelListener);
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		mDateTimePicker.setIs24HourView(BCDateUtils.isTimeFormat24h());
		mDateTimeDialog.show();
	}

	/**
	 * Date-only variant of the picker dialog with the same width cap.
	 */
	void showDateDialog(final Button button, Date date) {
        final Dialog mDateTimeDialog = new Dialog(this);
		RelativeLayout mDateTimeDialogView = (RelativeLayout) getLayoutInflater().inflate(R.layout.date_dialog, null);
        final DatePicker mDateTimePicker = (DatePicker) mDateTimeDialogView.findViewById(R.id.DatePicker);
        
        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int reference = BCUtils.dpToPixel(480);
        if (screenWidth > reference) {
    	    ViewGroup.LayoutParams layoutParams = mDateTimePicker.getLayoutParams();
    	    layoutParams.width = reference;
    	    mDateTimePicker.setLayoutParams(layoutParams);
    	    View v = mDateTimeDialogView.findViewById(R.id.ControlButtons);
    	    layoutParams = v.getLayoutParams();
    	    layoutParams.width = reference;
    	    v.setLayoutParams(layoutParams);
        }

		date = (date == null ? new Date() : date);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		mDateTimePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		OnClickListener setListener = new OnClickListener() {
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				// The chosen day is returned with the time set to 12:00.
				cal.set(mDateTimePicker.getYear(), mDateTimePicker.getMonth(), mDateTimePicker.getDayOfMonth(), 12, 0);
				final Date date = cal.getTime();

				mDateTimeDialog.dismiss();
				onDateChanged(button, date);
			}
		};
		
		OnClickListener cancelListener = new OnClickListener() {
			public void onClick(View v) {
				mDateTimeDialog.cancel();
			}
		};
		
		Button setDateTime = (Button) mDateTimeDialogView.findViewById(R.id.SetDateTime);
		setDateTime.setOnClickListener(setListener);
		setDateTime.getBackground().setColorFilter(BCPreferences.getButtonColor(null), PorterDuff.Mode.SRC_ATOP);

		((Button) mDateTimeDialogView.findViewById(R.id.CancelDialog)).setOnClickListener(cancelListener);
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		mDateTimeDialog.show();
	}


	/**
	 * Called from the notes watcher for new entries; does nothing here.
	 */
	public void noteWasChanged() {
		
	}

	/**
	 * Colours the note fields, checkboxes and buttons from the child's tint and button colours,
	 * and swaps the delete icon for night mode.
	 */
	public void redrawTintedView() {
		int tintColor = getTintColor();
		int buttonColor = getButtonColor();

		if (notes != null) {
    		notes.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
    	}
		if (this.reducePickerText != null)
			this.reducePickerText.setTextColor(buttonColor);
        BCPreferences.changeStatusBarColor(this, null);
        ((ImageView)this.findViewById(R.id.ButtonDelete)).setImageResource(this.isNightMode ? R.drawable.delete_white : R.drawable.delete);

		((ImageView)this.findViewById(R.id.ButtonAction)).setImageResource(R.drawable.option_menu);

		if (this.portfolioCheckbox != null) {
			this.portfolioCheckbox.setButtonTintList(ColorStateList.valueOf(tintColor));
		}
		if (this.buttonDate != null) {
			this.buttonDate.setTextColor(this.getBorderlessButtonTextColor());
		}

		if (this.privateNotes != null) {
			privateNotes.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
		}
		if (this.privateCheckbox != null) {
			this.privateCheckbox.setButtonTintList(ColorStateList.valueOf(tintColor));
		}
	}
	
	/**
	 * Drops the leading "<child name> <prefix>" from the last entry's text, otherwise quotes it;
	 * for name "K", prefix "ate" and text "K ate lunch", the result is " lunch" with its leading
	 * space. Missing data gives "".
	 */
	public String formatLastStatusFullText(String prefix) {
		BCKid kid = getKid();
		if (this.lastStatus == null || kid == null || this.lastStatus.text() == null) {
			return "";
		}
		String relatedChildName = kid.name + " " + prefix;
		if (this.lastStatus.text().startsWith(relatedChildName)) {
			return (this.lastStatus.text().substring(relatedChildName.length(), this.lastStatus.text().length()));
		}
		return ("\""+this.lastStatus.text()+"\"");
	}

	/**
	 * The stored template uses %1 for the time-since text and %2 for the time text, as filled in
	 * by displayLastStatus.
	 */
	public void setLastStatusText(String hourLabel, String textLabel) {
		this.lastStatusText = hourLabel + " " + textLabel;
	}
	
	/**
	 * Finds the last entry of this category for a single child, and clears the text when there is
	 * none or several children are selected.
	 */
	public void reinitLastStatus() {
		BCKidLocalInfo localInfo = null;
		BCKid kid = (isMultipleKidSelected()) ? null : this.getKid();
		localInfo = (kid == null) ? null : kid.getLocalInfo();
		// The template text is then rebuilt by reinitLastStatusText, which does nothing here.
		this.lastStatus = (localInfo == null) ? null : localInfo.lastStatusOfCategory(category, 2);
		if (this.lastStatus != null) {
			this.reinitLastStatusText();
		}
		else {
			this.lastStatusText = null;
		}
	}
	
	/**
	 * Fills the last-entry line only for a new entry with a single child; otherwise the label is
	 * emptied.
	 */
	public void displayLastStatus() {
		if (getKid() != null && statusToEdit == null && lastStatus != null) {
			long hourFrom = -BCDateUtils.getNbMinutesBetween2Date(lastStatus.getReportedDate().getDate());
			long tzOff = BCDateUtils.getLocalTimeZoneRawOffset();
			// The elapsed minutes are shifted by the time zone difference unless the stored offset
			// is -999; for example, 30 minutes with a stored offset of 2 and a local offset of 1
			// gives 90.
			if (lastStatus.tzRawOffset != -999 && tzOff != lastStatus.tzRawOffset) {
				hourFrom = hourFrom + 60*(lastStatus.tzRawOffset - tzOff);
			}
			String sinceText = null;
			// Zero minutes shows "just now" and a negative value leaves the since text null, which
			// is then replaced by an empty string.
			if (hourFrom == 0) {
				sinceText= BCUtils.getLabel(R.string.justNow);
			}
			else if (hourFrom >= 0) {
				final String fmt = BCDateUtils.formatDuration(hourFrom, false, true);
				if (fmt != null) {
					sinceText = BCUtils.getLabel(R.string.LastEntryAgo).replace("%1", fmt);
				}
			}
			String sinceTime = null;
			// Entries with a duration show a start-to-end range, others show their reported time
			// through lastStatusTimeFormat or the default label.
			if (lastStatus.duration > 0) {
				sinceTime = BCUtils.getLabel(R.string.fromto).replace("%1", BCDateUtils.formatTime(lastStatus.getStartTime())).replace("%2",BCDateUtils.formatTime(lastStatus.getEndTime()));
			}
			else {
				String timeFormat = (this.lastStatusTimeFormat == null) ? BCUtils.getLabel(R.string.LastEntryAt) : this.lastStatusTimeFormat;
				sinceTime = timeFormat.replace("%1", BCDateUtils.formatTime(lastStatus.getReportedDate()));
			}
			sinceTime = BCDateUtils.appendTimeZoneRawOffsetDifference(sinceTime, lastStatus.tzRawOffset);
			if (this.lastStatusText != null) {
				lastStatusLabel.setText(this.lastStatusText.replace("%1", (sinceText == null?"":sinceText)).replace("%2", sinceTime));
			}
		}
		else {
			lastStatusLabel.setText("");
		}
	}
	
	/**
	 * Does nothing here; reinitLastStatus calls it whenever a last entry is found.
	 */
	public void reinitLastStatusText() {
		
	}


	public int getTintColor() {
		return (BCPreferences.getTintColor(this.getKid()));
	}

	public int getButtonColor() {
		return BCPreferences.getButtonColor(this.getKid());
	}

	/**
	 * Blends the button colour 10% toward black in day mode and 40% toward white in night mode.
	 */
	public int getBorderlessButtonTextColor() {
		int blendColor = BCPreferences.getButtonColor(this.getKid());
		int targetColor = this.isNightMode ? Color.WHITE : Color.BLACK;
		float fraction = this.isNightMode ? 0.4f : 0.1f;
		return (ColorUtils.blendARGB(blendColor, targetColor, fraction));
	}

	/**
	 * Default rooms and parameters for the saved entry; internalGetStatusForSave uses the rooms
	 * only for drop-off entries.
	 */
	public long getRoomIn() {
		return 0;
	}

	public long getRoomOut() {
		return 0;
	}

	public String getStatusParam() {
		return null;
	}

	/**
	 * The adapter is created once. New entries and entries that have photos show the photo row
	 * with a toggle between editing and viewing; an entry without photos in editable mode starts
	 * in edit mode.
	 */
	public void initGridView() {
		if (this.adapter == null) {
			this.adapter = new PostPhotosGridViewAdapter(this, statusToEdit, editPhotos);
		}
		WrappingGridView photosGridView = (WrappingGridView) this.findViewById(R.id.photosGridView);
		photosGridView.setAdapter(adapter);
		if (statusToEdit == null || statusToEdit.photos != null || statusToEdit.photoId != 0) {
			findViewById(R.id.rowPhotosLayout).setVisibility(View.VISIBLE);
			photosEditButton = (Button)this.findViewById(R.id.ButtonPhotosEdit);
			if (statusToEdit != null && statusToEdit.photos != null && ! editIsNotAllowed) {
				photosEditButton.setVisibility(View.VISIBLE);
			}

			photosEditButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						editPhotos = !editPhotos;
						setEditPhotosButtonTitle();
						adapter.setEditPhotos(editPhotos);
						adapter.notifyDataSetChanged();
					}
			});

			setEditPhotosButtonTitle();
		} else if (!editIsNotAllowed) {
			editPhotos = true;
			findViewById(R.id.rowPhotosLayout).setVisibility(View.VISIBLE);
			photosEditButton = (Button) this.findViewById(R.id.ButtonPhotosEdit);
			if (statusToEdit != null && statusToEdit.photos != null && !editIsNotAllowed) {
				photosEditButton.setVisibility(View.VISIBLE);
			}
			photosEditButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						editPhotos = !editPhotos;
						setEditPhotosButtonTitle();
						adapter.setEditPhotos(editPhotos);
						adapter.notifyDataSetChanged();
					}
			});
			setEditPhotosButtonTitle();
		}
	}

	private void setEditPhotosButtonTitle() {
		if (editPhotos) {
			photosEditButton.setText(R.string.done);
		} else {
			photosEditButton.setText(R.string.ChangePhotos);
		}
	}


	int currentPhotoIndex;
	List<Object> listPhotos = new ArrayList<>();

	/**
	 * Remembers the target slot and clears the upload queue before opening the picker; a photo
	 * entry holding exactly one photo always picks a single image, and a VerifyError from the
	 * picker is shown as an alert.
	 */
	public void uploadPhoto(int index, boolean multiImages) {
		if (! editIsNotAllowed) {
			try {
				currentPhotoIndex = index;
				listQueuePhotos = new ArrayList<>();
				if (statusToEdit != null && statusToEdit.category == BCStatus.SCSTATUS_PHOTO && statusToEdit.photos != null && statusToEdit.photos.length() == 1) {
					multiImages = false;
				}
				BCImagePicker.getImage(this, false, false, multiImages, !multiImages, true, false);
			}
			catch(VerifyError e) {
				BCUtils.log(Level.SEVERE, "java.lang.VerifyError", e);
				BCUtils.showAlert(this, BCUtils.getLabel(R.string.imagePickerNotSupported), BCUtils.getLabel(R.string.ErrorTitle), null);
			}
		}
	}

	/**
	 * Opens the slideshow on the edited entry, starting at the given index.
	 */
	public void showPhotos(int index) {
            Intent intent = new Intent(this, PhotoSlideShowLayout.class);
            intent.putExtra("Status", statusToEdit);
            intent.putExtra("index", index);
			List<BCStatus> listStatus = new ArrayList<>();
			listStatus.add(statusToEdit);
            intent.putExtra("listStatus", (ArrayList<BCStatus>) listStatus);
            this.startActivity(intent);
	}

	/**
	 * When editing, sends a delete command for the current slot; new entries just drop the slot
	 * from the list and the draft.
	 */
	public void deletePhoto() {
		if (statusToEdit != null && editPhotos) {
			int index = currentPhotoIndex;
			// The server index is the photo's "i" field when the entry has a photo at that
			// position; otherwise the list position is used.
			if (statusToEdit.photos != null && statusToEdit.photos.length() > index) {
				try {
					index = statusToEdit.photos.getJSONObject(currentPhotoIndex).getInt("i");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, "PhotoPostCmd&command=deletePhoto&index="+index+getStatusParamForPhotos(), new BCConnectAsynchResult() {

				@Override
				public void onError(String errorMessage, int httpStatusCode) {
					BCUtils.showError(PostGenericLayout2.this, errorMessage);
				}

				@Override
				public void redirectToLogin() {
					PostGenericLayout2.this.startActivity(new Intent(PostGenericLayout2.this, LoginActivity.class));
				}

				@Override
				public void onSuccess(JSONObject result) throws JSONException {
					// A grouped reply rebuilds every member, stores each locally and replaces
					// statusToEdit with the member whose id matches; a single reply becomes the
					// new statusToEdit for the active child. Either way the slot is removed and
					// the edit button follows the remaining photo count.
					if (result.has("listStatus")) {
						List<BCStatus> groupStatus = new ArrayList<>();
						for (int i = 0; i < result.getJSONArray("listStatus").length(); i++) {
							JSONObject statusDict = result.getJSONArray("listStatus").getJSONObject(i);
							long kidId = statusDict.getLong("Kid");
							try {
								BCStatus status = new BCStatus(kidId);
								status.setFromJSON(statusDict);

								BCUser user = BCUser.getActiveUser();
								BCKid kid = user.findKid(kidId);

								kid.getLocalInfo().insertOrReplace(status, true, false);
								if (statusDict.getLong("Id") == statusToEdit.statusId) {
									statusToEdit = status;
									PostPhotosGridViewAdapter adapter = getAdapter();
									if (adapter != null) {
										listPhotos.remove(currentPhotoIndex);
										adapter.setListPhotos(listPhotos);
										adapter.setStatus(statusToEdit);
										adapter.notifyDataSetChanged();
									}
									if (statusToEdit != null && statusToEdit.photos != null && statusToEdit.photos.length() > 0) {
										photosEditButton.setVisibility(View.VISIBLE);
									}
									else {
										photosEditButton.setVisibility(View.GONE);
									}
								}
								groupStatus.add(status);
							} catch (ParseException e) {
								throw new RuntimeException(e);
							}
						}
						statusToEdit.setGroupStatus(groupStatus);
					}
					else {
						BCKid activeKid = BCKid.getActiveKid();
						statusToEdit = new BCStatus(activeKid == null ? 0 : activeKid.kidId);
						try {
							statusToEdit.setFromJSON(result);
							if (activeKid != null) activeKid.getLocalInfo().insertOrReplace(statusToEdit, true, false);
							PostPhotosGridViewAdapter adapter = getAdapter();
							if (adapter != null) {
								listPhotos.remove(currentPhotoIndex);
								adapter.setListPhotos(listPhotos);
								adapter.setStatus(statusToEdit);
								adapter.notifyDataSetChanged();
							}
							if (statusToEdit != null && statusToEdit.photos != null && statusToEdit.photos.length() > 0) {
								photosEditButton.setVisibility(View.VISIBLE);
							}
							else {
								photosEditButton.setVisibility(View.GONE);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

				}
			}, null);
		}
		else if (statusToEdit == null) {
			listPhotos.remove(currentPhotoIndex);
			BCPreferences.savePhotosForCategory(listPhotos, category, BCKid.getActiveKid());
			this.getAdapter().setListPhotos(listPhotos);
	    	this.getAdapter().notifyDataSetChanged();
		}
	}

	public PostPhotosGridViewAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Replaces the object at an existing index or inserts at the given index, which must not
	 * exceed the list size; the list holds a Bitmap for a photo or a Uri for a video.
	 */
	public void addPhotoOrVideo(Bitmap image, Uri uri, int index) {
		if (index >= 0 && index < listPhotos.size())
			listPhotos.remove(index);
		Object obj = (image == null)?uri:image;
		listPhotos.add(index, obj);
		if (addToPortfolio) {
			showPortfolioRow();
		}
	}

	/**
	 * Stores the media locally, then while editing an entry in photo edit mode uploads it straight
	 * away: photos as JPEG bytes at quality 100, videos by uploading the video first and then
	 * posting its id and size. New entries save the list as a draft instead.
	 */
	public void addImageOrVideoToSend(final Bitmap image, final Uri uri) {
		addPhotoOrVideo(image, uri, currentPhotoIndex);
		if (editPhotos && statusToEdit != null) {
			final BCConnectAsynchResult connectHandlerDeletePhoto = new BCConnectAsynchResult() {

				@Override
				public void onError(String errorMessage, int httpStatusCode) {
					BCUtils.showError(PostGenericLayout2.this, errorMessage);
				}

				@Override
				public void redirectToLogin() {
					PostGenericLayout2.this.startActivity(new Intent(PostGenericLayout2.this, LoginActivity.class));
				}

				@Override
				public void onSuccess(JSONObject result) throws JSONException {
					if (result.has("listStatus")) {
						List<BCStatus> groupStatus = new ArrayList<>();
						for (int i = 0; i < result.getJSONArray("listStatus").length(); i++) {
							JSONObject statusDict = result.getJSONArray("listStatus").getJSONObject(i);
							long kidId = statusDict.getLong("Kid");
							try {
								BCStatus status = new BCStatus(kidId);
								status.setFromJSON(statusDict);

								BCUser user = BCUser.getActiveUser();
								BCKid kid = user.findKid(kidId);

								kid.getLocalInfo().insertOrReplace(status, true, false);
								if (statusDict.getLong("Id") == statusToEdit.statusId) {
									statusToEdit = status;
									PostPhotosGridViewAdapter adapter = getAdapter();
									if (adapter != null) {
										adapter.setListPhotos(listPhotos);
										adapter.setStatus(statusToEdit);
										adapter.notifyDataSetChanged();
									}
									if (statusToEdit != null && statusToEdit.photos != null) {
										photosEditButton.setVisibility(View.VISIBLE);
									}
								}
								groupStatus.add(status);
							} catch (ParseException e) {
								throw new RuntimeException(e);
							}
						}
						statusToEdit.setGroupStatus(groupStatus);
					}
					else {
						BCKid activeKid = BCKid.getActiveKid();
						statusToEdit = new BCStatus(activeKid == null ? 0 : activeKid.kidId);
						try {
							statusToEdit.setFromJSON(result);
							if (activeKid != null) activeKid.getLocalInfo().insertOrReplace(statusToEdit, true, false);
							PostPhotosGridViewAdapter adapter = getAdapter();
							if (adapter != null) {
								adapter.setListPhotos(listPhotos);
								adapter.setStatus(statusToEdit);
								adapter.notifyDataSetChanged();
							}
							if (statusToEdit != null && statusToEdit.photos != null) {
								photosEditButton.setVisibility(View.VISIBLE);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

				}
			};
			try {
				int index = currentPhotoIndex;
				// As in deletePhoto, the server index comes from the photo's "i" field when the
				// slot already exists on the entry.
				if (statusToEdit.photos != null && statusToEdit.photos.length() > index) {
					index = statusToEdit.photos.getJSONObject(currentPhotoIndex).getInt("i");
				}
				if (image != null) {
					String url = "PhotoPostCmd&command=addPhoto&index=" + index + getStatusParamForPhotos();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					byte[] byteArray = bos.toByteArray();
					BCConnect.asynchUploadRequest(this, R.string.savingPleaseWait, url, connectHandlerDeletePhoto, byteArray);
				} else if (uri != null) {
					final int indexTmp = index;
					new VimeoHelper(this).uploadNewVideo(uri, statusToEdit.text(), new VimeoUploadListener() {
						@Override
						public void onSuccess(String videoId, long size) {
							JSONObject json = new JSONObject();
							videoId = videoId.split("/")[2];
							try {
								json.put("id", videoId).put("size", size);
							} catch (JSONException e) {
							}

							Map<String, String> postParams = new HashMap<>();
							// Grouped entries send the comma-separated member ids under
							// "listStatus", single entries their id under "statusId".
							if (statusToEdit.isGrouped()) {
								postParams.put("listStatus", buildStatusIdParamForPhotos());
							} else {
								postParams.put("statusId", buildStatusIdParamForPhotos());
							}
							postParams.put("index", ""+indexTmp);
							postParams.put("video", json.toString());
							postParams.put("command", "addPhoto");
							BCConnect.asynchCommandRequest(PostGenericLayout2.this, R.string.savingPleaseWait, "PhotoPostCmd", connectHandlerDeletePhoto, postParams);
						}

						@Override
						public void onError(String err) {
							BCUtils.showAlert(PostGenericLayout2.this, err);
							PostGenericLayout2.this.findViewById(R.id.ButtonSave).setEnabled(true);
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (statusToEdit == null) {
			BCPreferences.savePhotosForCategory(listPhotos, category, BCKid.getActiveKid());
		}
		PostPhotosGridViewAdapter adapter = getAdapter();
		if (adapter != null) {
			adapter.setListPhotos(listPhotos);
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Sorts results into a video, a single image or several images; only results with RESULT_OK
	 * are handled.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 12 is a video; 10 and 13 may also return a video
            if (requestCode == BCImagePicker.CAPTURE_VIDEO ||
                    (requestCode == BCImagePicker.SELECT_IMAGE || requestCode == BCImagePicker.SELECT_IMAGE_MULTIPLE)
                            && data.getData()!= null && BCImagePicker.isVideoFile(this, data.getData())) {
                // Since && binds tighter than ||, a capture result is always treated as video,
                // while picked results count only when they have data and point to a video file.
                final Uri smallVideoUri = BCImagePicker.handleVideoActivityResult(this, resultCode, data, true);

                int duration = 0;
                int videoWidth = 16;
                int videoHeight = 9;

                final MediaPlayer mp = MediaPlayer.create(this, smallVideoUri);
                final int millis = mp.getDuration();
                duration = millis/1000;
                double w = mp.getVideoWidth();
                double h = mp.getVideoHeight();
                // The larger side is taken as the width, so a portrait 1080x1920 clip and a
                // landscape 1920x1080 clip both give ratio round(100 × 1920 / 1080) = 178; unknown
                // sizes fall back to 16 by 9, which also gives 178.
                if (w != 0 && h != 0) {
                    if (w > h) {
                        videoWidth = (int) w;
                        videoHeight = (int) h;
                    } else {
                        videoWidth = (int) h;
                        videoHeight = (int) w;
                    }
                }
                else {
                    videoWidth = 16;
                    videoHeight = 9;
                }
                int ratio = (int)Math.round(100*(((double)videoWidth)/(double)videoHeight));
                mp.release();
                BCUtils.log(Level.INFO, "Video "+millis+"s - w: "+w+" - h: "+h+" - ratio: "+ratio);
                int video_5_4 = 125;
                // Only ratios from 174 to 182 are accepted, and within that range the clip may
                // last at most 125 seconds; anything else shows an alert and is not added.
                if (ratio >= 174 && ratio <= 182) {
                    if (duration > video_5_4) {
                        BCUtils.showAlert(this, BCUtils.getLabel(R.string.VideoToLong), new DialogInterface.OnClickListener() {
                            @Override
                        public void onClick(DialogInterface dialog, int which) {
                                return;
                        }
                    });
                        return;
                    }
                }
                else {
                    BCUtils.showAlert(this, BCUtils.getLabel(R.string.VideoRatioError)+" ("+w+"x"+h+")", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    return;
                }

                addImageOrVideoToSend(null, smallVideoUri);
            }
			else if (requestCode == BCImagePicker.SELECT_IMAGE || requestCode == BCImagePicker.CAPTURE_PICTURE) {
                // A null bitmap from the picker adds nothing.
                Bitmap image = BCImagePicker.handleActivityResult(this, MAXIMAGE_SIZE, requestCode, resultCode, data, false);
                if (image != null) {
                    addImageOrVideoToSend(image, null);
				}
			}
            else if (requestCode == BCImagePicker.SELECT_IMAGE_MULTIPLE) {
                // Each picked item takes the next slot from currentPhotoIndex, which is
                // incremented even for items past the photo limit; for example, starting at slot 2
                // with a limit of 4, three items fill slots 2 and 3, the third is dropped, and the
                // index ends at 5.
                List<Object> images = BCImagePicker.handleActivityMultiResult(this, MAXIMAGE_SIZE, requestCode, resultCode, data, false);
                if (images.size() > 0) {
                    for (Object obj : images) {
                        if (currentPhotoIndex < NB_MAX_PHOTOS) {
                            Bitmap photo;
                            if (obj instanceof Bitmap) {
                                photo = (Bitmap) obj;
                                addPhotoOrVideo(photo, null, currentPhotoIndex);
                            }
                            else {
                                Uri uri = (Uri)obj;
                                addPhotoOrVideo(null, uri, currentPhotoIndex);
                            }
                            // While editing, each accepted item is also queued with its slot and
                            // its bitmap or Uri, for sendQueuePhotoToServer to upload one at a
                            // time.
                            if (editPhotos && statusToEdit != null) {
								try {
								    JSONObject obj2 = new JSONObject();
									obj2.put("index", this.currentPhotoIndex);
									if (obj instanceof Bitmap) {
                                        obj2.put("photo", obj);
                                    }
                                    else {
                                        obj2.put("video", obj);
                                    }
									listQueuePhotos.add(obj2);
								} catch (Exception e) {
									BCUtils.log(Level.WARNING, "Error on create queue photo", e);
								}
							}
						}
						currentPhotoIndex++;
					}
					if (statusToEdit == null) {
                        BCPreferences.savePhotosForCategory(listPhotos, category, BCKid.getActiveKid());
                    }
					PostPhotosGridViewAdapter adapter = getAdapter();
					if (adapter != null) {
						adapter.setListPhotos(listPhotos);
						adapter.notifyDataSetChanged();
					}
					if (listQueuePhotos.size() > 0) {
						sendQueuePhotoToServer();
					}
                }
            }
        }
    }

	/**
	 * Pending uploads for an edited entry, each a JSON object holding "index" plus a Bitmap under
	 * "photo" or a Uri under "video".
	 */
	List<JSONObject> listQueuePhotos = new ArrayList<>();

	/**
	 * Sends the head of the queue and removes it right after the request is started; the success
	 * and error callbacks call this again while items remain, so uploads run one after another.
	 */
	private void sendQueuePhotoToServer() {
		BCConnectAsynchResult connectHandlerDeletePhoto = new BCConnectAsynchResult() {

			@Override
			public void onError(String errorMessage, int httpStatusCode) {
				// An error still moves on to the next queued item, so one failure does not block
				// the rest.
				if (listQueuePhotos.size() > 0)
					sendQueuePhotoToServer();
			}

			@Override
			public void redirectToLogin() {
				startActivity(new Intent(PostGenericLayout2.this, LoginActivity.class));
			}

			@Override
			public void onSuccess(JSONObject result) throws JSONException {
				if (result.has("listStatus")) {
					List<BCStatus> groupStatus = new ArrayList<>();
					for (int i = 0; i < result.getJSONArray("listStatus").length(); i++) {
						JSONObject statusDict = result.getJSONArray("listStatus").getJSONObject(i);
						long kidId = statusDict.getLong("Kid");
						try {
							BCStatus status = new BCStatus(kidId);
							status.setFromJSON(statusDict);

							BCUser user = BCUser.getActiveUser();
							BCKid kid = user.findKid(kidId);

							kid.getLocalInfo().insertOrReplace(status, true, false);
							if (statusDict.getLong("Id") == statusToEdit.statusId) {
								statusToEdit = status;
								PostPhotosGridViewAdapter adapter = getAdapter();
								if (adapter != null) {
									adapter.setListPhotos(listPhotos);
									adapter.setStatus(statusToEdit);
									adapter.notifyDataSetChanged();
								}
								if (statusToEdit != null && statusToEdit.photos != null) {
									photosEditButton.setVisibility(View.VISIBLE);
								}
							}
							groupStatus.add(status);
						} catch (ParseException e) {
							throw new RuntimeException(e);
						}
					}
					statusToEdit.setGroupStatus(groupStatus);
				}
				else {
					BCKid activeKid = BCKid.getActiveKid();
					statusToEdit = new BCStatus(activeKid == null ? 0 : activeKid.kidId);
					try {
						statusToEdit.setFromJSON(result);
						if (activeKid != null) activeKid.getLocalInfo().insertOrReplace(statusToEdit, true, false);
						PostPhotosGridViewAdapter adapter = getAdapter();
						if (adapter != null) {
							adapter.setListPhotos(listPhotos);
							adapter.setStatus(statusToEdit);
							adapter.notifyDataSetChanged();
						}
						if (statusToEdit != null && statusToEdit.photos != null) {
							photosEditButton.setVisibility(View.VISIBLE);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				if (!listQueuePhotos.isEmpty())
					sendQueuePhotoToServer();
			}
		};
		try {
			if (!listQueuePhotos.isEmpty()) {
				JSONObject photoJson = listQueuePhotos.get(0);
				Bitmap photo = photoJson.has("photo")?(Bitmap)photoJson.get("photo"):null;
				Uri video = photoJson.has("video")?(Uri)photoJson.get("video"):null;
				int index = photoJson.getInt("index");
				if (photo != null) {
					String url = "PhotoPostCmd&command=addPhoto&index=" + index + getStatusParamForPhotos();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					byte[] byteArray = bos.toByteArray();
					BCConnect.asynchUploadRequest(this, R.string.savingPleaseWait, url, connectHandlerDeletePhoto, byteArray);
				} else if (video != null) {
					final int indexTmp = index;
					new VimeoHelper(this).uploadNewVideo(video, statusToEdit.text(), new VimeoUploadListener() {
						@Override
						public void onSuccess(String videoId, long size) {
							JSONObject json = new JSONObject();
							videoId = videoId.split("/")[2];
							try {
								json.put("id", videoId).put("size", size);
							} catch (JSONException e) {
							}

							Map<String, String> postParams = new HashMap<>();
							if (statusToEdit.isGrouped()) {
								postParams.put("listStatus", buildStatusIdParamForPhotos());
							} else {
								postParams.put("statusId", buildStatusIdParamForPhotos());
							}
							postParams.put("index", "" + indexTmp);
							postParams.put("video", json.toString());
							postParams.put("command", "addPhoto");
							BCConnect.asynchCommandRequest(PostGenericLayout2.this, R.string.savingPleaseWait, "PhotoPostCmd", connectHandlerDeletePhoto, postParams);
						}
						@Override
						public void onError(String err) {
							BCUtils.showAlert(PostGenericLayout2.this, err);
							PostGenericLayout2.this.findViewById(R.id.ButtonSave).setEnabled(true);
						}
					});
				}
				listQueuePhotos.remove(0);
			}
		}
		catch (JSONException e) {
			BCUtils.log(Level.SEVERE, "Error on parsing queue photo", e);
		}
	}

	/**
	 * Builds the status query suffix, for example "&listStatus=1,2,3" for a group of three or
	 * "&statusId=5" for a single entry.
	 */
	private String getStatusParamForPhotos() {
		return statusToEdit.isGrouped() ? "&listStatus=" + buildStatusIdParamForPhotos() : "&statusId=" + buildStatusIdParamForPhotos();
	}

	private String buildStatusIdParamForPhotos() {
		if (statusToEdit.isGrouped()) {
			List<Long> statusIds = new ArrayList<>();
			for (BCStatus status : statusToEdit.groupStatus) {
				statusIds.add(status.statusId);
			}
			return TextUtils.join(",", statusIds);
		} else {
			return String.valueOf(statusToEdit.statusId);
		}
	}

	/**
	 * When the list has any item, only a non-null item counts; the edited entry's saved photos are
	 * checked only when the list is empty.
	 */
	public boolean hasPhoto() {
		if (listPhotos != null && !listPhotos.isEmpty()) {
			for (Object obj : this.listPhotos) {
				if (obj != null) {
					return true;
				}
			}	
		}
		else if (statusToEdit != null && statusToEdit.photos != null && statusToEdit.photos.length() > 0) {
			return (true);
		}
		return false;
	}
	
	/**
	 * Private features need the app flavour check and edit rights, and then depend on
	 * activeUserHasAccessToPrivateFeature.
	 */
	public boolean hasAccessToPrivateFeature() {
    	if (! BCPreferences.isDailyConnect()) return false;
    	if (this.editIsNotAllowed) {
    		return false;
		}
    	return (activeUserHasAccessToPrivateFeature());
    }

	/**
	 * A user whose sub starts with "P" always has access; otherwise access needs a positive child
	 * care id from the selected classroom or from the user's child care.
	 */
	public static boolean activeUserHasAccessToPrivateFeature() {
    	BCUser activeUser = BCUser.getActiveUser();
		if (activeUser != null && (activeUser.getSub() != null && activeUser.getSub().startsWith("P"))) {
			return true;
		}

		long curCcid = HomeActivity.classroomSelectedCCid;
		if (curCcid <= 0) {
			BCChildCare childCare = (activeUser == null)?null:activeUser.getChildCare();
			curCcid = (childCare == null)?0:childCare.ccId;
		}
		return (curCcid > 0);
	}

	public boolean showPrivateNotesField() {
		return hasAccessToPrivateFeature();
	}

	/**
	 * False for new entries; set in onCreate from the user's edit rights on the edited entry, it
	 * makes the screen read-only.
	 */
	boolean editIsNotAllowed;

	public boolean isDateTimeButtonCompactFmt() {
		return false;
	}

    /**
     * True shows the entry's original text instead of its translation; kept across recreation
     * through the saved instance state.
     */
    boolean showOriginal = false;


	/**
	 * Drops the signature bitmaps before finishing.
	 */
	@Override
	public void finish() {
		if (signatureImage != null) {
			signatureImage = null;
		}
		if (signatureStaffImage != null) {
			signatureStaffImage = null;
		}
		super.finish();
	}

	/**
	 * Called after saving for non-premium children and opens the subscription page only when the
	 * auto-promo preference allows it.
	 */
	protected void showInterstitialAd() {
		if (BCPreferences.shouldShowAutoPromo()) {
			this.openAdsSubscriptionPage();
		}
	}

	/**
	 * Refreshes the comment list when the comments sheet closes, so newly added comments show.
	 */
	@Override
	public void onBottomSheetDismissed() {
		this.updateCommentsLayout();
	}

    /**
     * Needs at least 15 characters; for example, a 14-character note only shows a toast. Otherwise
     * it opens the tone panel and asks for refined versions; picking one replaces the note text,
     * and a null reply closes the panel.
     */
    protected void refineNotes(final TextView notes) {
		if (notes == null) return;

		final String text = notes.getText().toString();

		if (text.length() < 15) {
			Firebase.getFirebaseAnalytics().logEvent("refine_android_too_short", null);
			BCUtils.showToast(this, BCUtils.getLabel(R.string.ai_refine_note_too_short));
			return;
		}

		// A fixed provider string is passed to the refine request and used in the analytics event
		// names.
		final String provider = "gemini";
		final ToneView toneView = findViewById(R.id.toneView);
		toneView.setToneListener(new ToneListener() {
			@Override
			public void onClose() {
				Firebase.getFirebaseAnalytics().logEvent("refine_android_close", null);
				closeRefineView();
			}

			@Override
			public void onToneSelected(String content, String name, String id) {
				Firebase.getFirebaseAnalytics().logEvent(String.format("refine_android_%s_%s_selected", id, name), null);
				notes.setText(content);
				closeRefineView();
			}
		});

		openRefineView();
		AIRefineUseCaseKt.aiRefine(this, text, provider, (refine) -> {
			if (refine != null) {
				Firebase.getFirebaseAnalytics().logEvent(String.format("refine_android_%s_success", provider), null);
				updateRefineView(refine, provider);
			} else {
				Firebase.getFirebaseAnalytics().logEvent(String.format("refine_android_%s_error", provider), null);
				closeRefineView();
			}
			return null;
		});
	}

	private void openRefineView() {
		Firebase.getFirebaseAnalytics().logEvent("refine_android_open", null);
		// The refine panel and the footer take turns being visible; nothing changes when the
		// layout has no refine panel.
		RelativeLayout layoutRefineNote = findViewById(R.id.layout_refine_note);
		if (layoutRefineNote != null) {
			layoutRefineNote.setVisibility(View.VISIBLE);
			findViewById(R.id.layoutfooter).setVisibility(View.GONE);
		}
	}

	private void closeRefineView() {
		RelativeLayout layoutRefineNote = findViewById(R.id.layout_refine_note);
		if (layoutRefineNote != null) {
			layoutRefineNote.setVisibility(View.GONE);
			findViewById(R.id.layoutfooter).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A reply without alternatives closes the panel; otherwise the alternatives are shown in the
	 * tone view.
	 */
	private void updateRefineView(final AiRefine refine, final String provider) {
		final List<AiToneModel> alternatives = refine.getAlternatives();

		if (alternatives == null || alternatives.isEmpty()) {
			closeRefineView();
			return;
		}

		final ToneView toneView = findViewById(R.id.toneView);
		if (toneView != null) {
			toneView.setToneModels(alternatives, provider);
		}
	}


	// Abstract methods (to be override)
	int getDuration() { return 0; }
}
