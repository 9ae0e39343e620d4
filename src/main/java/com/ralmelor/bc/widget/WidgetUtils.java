/*
 * Connects the home-screen widgets to the app. Each widget's settings are stored as JSON in shared
 * preferences under "BCWIDGET_" plus the widget index, and both initWidget and processAction read
 * that entry back. initWidget paints a widget's RemoteViews from those settings, and
 * buildButtonPendingIntent makes its taps target WidgetActivity with the index folded into the
 * action. processAction turns a button action and index back into a category, and openActivity
 * launches the matching posting screen after making the widget's kid the active one. Failures
 * appear as a pop-up through showError rather than as an exception.
 */
package com.ralmelor.bc.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.post.PostActivityLayout;
import com.ralmelor.bc.ui.post.PostBathLayout;
import com.ralmelor.bc.ui.post.PostBehaviorLayout;
import com.ralmelor.bc.ui.post.PostDiaperLayout;
import com.ralmelor.bc.ui.post.PostDiaryLayout;
import com.ralmelor.bc.ui.post.PostDoctorVisitLayout;
import com.ralmelor.bc.ui.post.PostDropoffLayout;
import com.ralmelor.bc.ui.post.PostFeedLayout;
import com.ralmelor.bc.ui.post.PostHeadSizeLayout;
import com.ralmelor.bc.ui.post.PostHealthLayout;
import com.ralmelor.bc.ui.post.PostHeightLayout;
import com.ralmelor.bc.ui.post.PostMedicineLayout;
import com.ralmelor.bc.ui.post.PostMessageLayout;
import com.ralmelor.bc.ui.post.PostMilestoneLayout;
import com.ralmelor.bc.ui.post.PostMoodLayout;
import com.ralmelor.bc.ui.post.PostNeedLayout;
import com.ralmelor.bc.ui.post.PostPhotoLayout;
import com.ralmelor.bc.ui.post.PostPottyLayout;
import com.ralmelor.bc.ui.post.PostPumpingLayout;
import com.ralmelor.bc.ui.post.PostSleepLayout;
import com.ralmelor.bc.ui.post.PostTemperatureLayout;
import com.ralmelor.bc.ui.post.PostVaccineLayout;
import com.ralmelor.bc.ui.post.PostWeightLayout;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;

import java.util.List;
import java.util.logging.Level;

public class WidgetUtils {
	
	/**
	 * The message reaches PopUpActivity through a static field rather than an intent extra, so it
	 * is assigned before the start; NEW_TASK is needed because the context may not be an Activity.
	 */
	public static void showError(Context context, String errorString) {
		PopUpActivity.popupText = errorString;
		Intent loginIntent = new Intent(context, PopUpActivity.class);
		loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(loginIntent);
	} 
	 
	/**
	 * Loads this widget's stored settings and dispatches on the action: the four button actions
	 * open that button's category screen, and the photo action opens the app home. An unrecognised
	 * action does nothing.
	 */
	public static void processAction(Context context, String action, int wIdx) {
		WidgetBean widget = WidgetBean.fromJson(BCPreferences.getSharedPreferences().getString("BCWIDGET_"+wIdx, null));
		BCUtils.log(Level.INFO,"processAction "+action+" - "+wIdx+" - "+((widget == null) ? "null" : "nn"));
		// Error code (1) means no action arrived; (2) means an action was present but no settings
		// came back for wIdx.
		if (action != null && widget != null) {			
			if (action.equals(WidgetConstantes.ACTION_BUTTON_1)) {
				openActivity(widget.getButton1(), context, widget.getKidId(), wIdx);
			} else if (action.equals(WidgetConstantes.ACTION_BUTTON_2)) {
				openActivity(widget.getButton2(), context, widget.getKidId(), wIdx);
			} else if (action.equals(WidgetConstantes.ACTION_BUTTON_3)) {
				openActivity(widget.getButton3(), context, widget.getKidId(), wIdx);
			} else if (action.equals(WidgetConstantes.ACTION_BUTTON_4)) {
				openActivity(widget.getButton4(), context, widget.getKidId(), wIdx);
			} else if (action.equals(WidgetConstantes.ACTION_BUTTON_PHOTO)) {
				openApp(context, widget.getKidId());
			}
		} else {
			WidgetUtils.showError(context, "Internal Error "+((action == null) ? "(1)" : "(2)"));
		}		
	}
	
	/**
	 * The switch works on the normalized category, so sub-categories reach the layout of their
	 * normalized value, and several feeding variants share PostFeedLayout.
	 */
	private static void openActivity(int category, Context context, long kidId, int wIdx) {
        Class<?> theLayoutClass=null;
        switch (BCStatus.normalizeCategory(category)) {
        case BCStatus.SCSTATUS_STARTSTOP:
            theLayoutClass = PostDropoffLayout.class;
            break;           
        case BCStatus.SCSTATUS_PUMPING:
        	theLayoutClass = PostPumpingLayout.class;
        	break;
        case BCStatus.SCSTATUS_POTTY:
        	theLayoutClass = PostPottyLayout.class;
        	break;
        case BCStatus.SCSTATUS_EATING:
        case BCStatus.SCSTATUS_BIB:
        case BCStatus.SCSTATUS_NURSING:
        case BCStatus.SCSTATUS_FEED:
        case BCStatus.SCSTATUS_CUP:
        	theLayoutClass = PostFeedLayout.class;
            break;
        case BCStatus.SCSTATUS_DIAPERS:
            theLayoutClass = PostDiaperLayout.class;
            break;
        case BCStatus.SCSTATUS_MOOD:
            theLayoutClass = PostMoodLayout.class;
            break;
        case BCStatus.SCSTATUS_SLEEP:
            theLayoutClass = PostSleepLayout.class;
            break;
        case BCStatus.SCSTATUS_ACTIVITIES:
            theLayoutClass = PostActivityLayout.class;
            break;
        case BCStatus.SCSTATUS_TEMPERATURE:
            theLayoutClass = PostTemperatureLayout.class;
            break;
        case BCStatus.SCSTATUS_BEHAVIOR:
            theLayoutClass = PostBehaviorLayout.class;
            break;
        case BCStatus.SCSTATUS_MILESTONE:
            theLayoutClass = PostMilestoneLayout.class;
            break;
        case BCStatus.SCSTATUS_SICKNESS:
            theLayoutClass = PostHealthLayout.class;
            break;
        case BCStatus.SCSTATUS_MEDICINE:
            theLayoutClass = PostMedicineLayout.class;
            break;
        case BCStatus.SCSTATUS_VACCINE:
            theLayoutClass = PostVaccineLayout.class;
            break;
        case BCStatus.SCSTATUS_WEIGHT:
            theLayoutClass = PostWeightLayout.class;
            break;
        case BCStatus.SCSTATUS_HEIGHT:
            theLayoutClass = PostHeightLayout.class;
            break;
        case BCStatus.SCSTATUS_HEADSIZE:
            theLayoutClass = PostHeadSizeLayout.class;
            break;
        case BCStatus.SCSTATUS_NEED:
            theLayoutClass = PostNeedLayout.class;
            break;
        case BCStatus.SCSTATUS_DOCTORVISIT:
            theLayoutClass = PostDoctorVisitLayout.class;
            break;
        case BCStatus.SCSTATUS_PHOTO:
            theLayoutClass = PostPhotoLayout.class;
            break;
        case BCStatus.SCSTATUS_MESSAGE:
            theLayoutClass = PostMessageLayout.class;
            break;
        case BCStatus.SCSTATUS_DIARY:
            theLayoutClass = PostDiaryLayout.class;
            break;            
        case BCStatus.SCSTATUS_BATH:
            theLayoutClass = PostBathLayout.class;
            break;
        }
        BCUtils.log(Level.INFO,"openActivity category="+category);
        // A category outside the switch leaves the class null and ends in the error pop-up, which
        // shows the raw, unnormalized value after a minus sign: a category of 7 gives "Internal
        // Error (-7)".
        if (theLayoutClass != null) {
        	BCUser user = BCUser.getActiveUser();
        	// Without an active user there is no kid to select, so the home screen opens in place
        	// of the post screen; with a user, an unknown kidId keeps whichever kid was already
        	// active.
        	if (user == null) {
        		theLayoutClass = HomeActivity.class;
        	} else {
        		BCKid theKid = user.findKid(kidId);
        		if (theKid != null)
        			user.setActiveKid(theKid);
        	}
        	Intent viewIntent = new Intent(context, theLayoutClass);
        	viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	int cat = BCStatus.normalizeCategory(category);
            // Only the bib, cup, eating and nursing variants carry the normalized category as an
            // extra; SCSTATUS_FEED itself opens PostFeedLayout with no extra.
            if (cat == BCStatus.SCSTATUS_BIB || cat == BCStatus.SCSTATUS_CUP 
            		|| cat == BCStatus.SCSTATUS_EATING ||  cat == BCStatus.SCSTATUS_NURSING) {
                viewIntent.putExtra("category", BCStatus.normalizeCategory(category));// parent category  
            }
        	context.startActivity(viewIntent);
        } else {
        	BCUtils.log(Level.INFO,"openActivity theLayoutClass==null ");
        	WidgetUtils.showError(context, "Internal Error (-"+category+")");
        }
	}
	
	/**
	 * Selects the widget's kid when both a user and that kid exist, then opens HomeActivity in
	 * every case, even with no active user.
	 */
	public static void openApp(Context context, long kidId) {
		//Open app
		BCUser user = BCUser.getActiveUser();
		if (user != null) {
			BCKid theKid = user.findKid(kidId);
			if (theKid != null)
				user.setActiveKid(theKid);
		}
		Intent viewIntent = new Intent(context, HomeActivity.class);
    	viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(viewIntent);
	}
			
	/**
	 * Appends the widget index to the action, so an action A for widget 5 becomes "A-5". All these
	 * PendingIntents share request code 0, so without a distinct action the intents would compare
	 * equal and FLAG_UPDATE_CURRENT would make the buttons share one PendingIntent.
	 */
	public static PendingIntent buildButtonPendingIntent(Context context, String action, int idx) {
		Intent intent = new Intent(context, WidgetActivity.class);
		intent.setAction(action+"-"+String.valueOf(idx));
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
     }
	
	/**
	 * Fills the widget's RemoteViews from its stored settings. It does nothing when no settings
	 * exist for idx or they were saved for another widget type, and leaves the views as they are
	 * when there is no active user or the kid is not found.
	 */
	public static void initWidget(final Context context, final RemoteViews remoteViews, final int idx, final TypeWidget type) {
		BCUser user;
		BCKid kid;
		SharedPreferences prefs = BCPreferences.getSharedPreferences();
		 
		WidgetBean widget = WidgetBean.fromJson(prefs.getString("BCWIDGET_"+idx, null));
		
		if (widget == null || !widget.getType().equals(type)) return;
		user = BCUser.getActiveUser();
    	kid = null;
    	if (user != null)
    		kid = user.findKid(widget.getKidId());
    			
		if (kid != null) {
			remoteViews.setTextViewText(R.id.widgetChildName, kid.name);
			// The DailyConnect background is picked by size: 1x2 and 1x3 have their own drawables,
			// and any other type falls back to the 1x4 one.
			if (BCPreferences.isDailyConnect()) {
				remoteViews.setInt(R.id.widgetTopLayout, "setBackgroundResource",  
				(type == TypeWidget.TYPE_1X2) ? R.drawable.widget_bg_1x2_dc : 
				((type == TypeWidget.TYPE_1X3) ? R.drawable.widget_bg_1x3_dc : R.drawable.widget_bg_dc_1x4));
			}
			// A button value of 0 hides its slot with GONE instead of showing an icon; a nonzero
			// value is a category that BCStatus turns into a drawable.
			if (widget.getButton1() != 0) {
				remoteViews.setImageViewResource(R.id.widgetAction1, BCStatus.getDrawableId(widget.getButton1()));
			} else {
				remoteViews.setViewVisibility(R.id.widgetAction1, View.GONE);
			}
			if (widget.getButton2() != 0) {
				remoteViews.setImageViewResource(R.id.widgetAction2, BCStatus.getDrawableId(widget.getButton2()));
			} else {
				remoteViews.setViewVisibility(R.id.widgetAction2, View.GONE);
			}
			if (widget.getButton3() != 0) {
				remoteViews.setImageViewResource(R.id.widgetAction3, BCStatus.getDrawableId(widget.getButton3()));
			} else {
				remoteViews.setViewVisibility(R.id.widgetAction3, View.GONE);
			}
			if (widget.getButton4() != 0) {
				remoteViews.setImageViewResource(R.id.widgetAction4, BCStatus.getDrawableId(widget.getButton4()));
			} else {
				remoteViews.setViewVisibility(R.id.widgetAction4, View.GONE);
			}
			if (widget.isPhoto()) { //Peut etre null si add une kid apres config widget
				final String url = kid.getPhotoUrl(true);
				if (url != null) {
					// With a photo URL, the first button frame is hidden and the child layout is
					// shown in its place.
					remoteViews.setViewVisibility(R.id.widgetFrameButton1, View.GONE);
					remoteViews.setViewVisibility(R.id.layoutChild, View.VISIBLE);
					// The bitmap arrives asynchronously, so childPhoto is set only inside the
					// callback; a load error leaves the view without a photo.
					GlideUtils.loadBitmap(context, url, new GlideUtils.BitmapCallback() {
						
						@Override
						public void onSuccess(Bitmap b) {
							remoteViews.setImageViewBitmap(R.id.childPhoto, b);
						}
						
						@Override
						public void onError(Throwable e) {
							
						}
					});
				}
			}
		}				
	}
		
	/**
	 * Scans the active user's kid list for a matching id and returns null when there is no user,
	 * no list, or no match. If ids repeat, the first match wins.
	 */
	public static BCKid getKid(long kidId) {
		BCUser user = BCUser.getActiveUser();
		List<BCKid> kids = (user == null) ? null : user.kids;
    	if (kids != null) {
			for (BCKid kid : kids) {
				if (kid.kidId == kidId) return kid;
			}						    		
    	}
	    return null;
	}
	
	
	/**
	 * Asks the widget providers to redraw by broadcasting WIDGET_INIT, and sends it only when
	 * BCAbstractWidgetProvider.hasWidget reports a placed widget.
	 */
	public static void initWidgets(Context context) {		
		if (BCAbstractWidgetProvider.hasWidget(context)) {
			Intent intent0 = new Intent(WidgetConstantes.WIDGET_INIT);
			// Since Android 8 a custom broadcast reaches the manifest's widget providers only when it
			// names the app's package.
			intent0.setPackage(context.getPackageName());
			BCApplication.getContext().sendBroadcast(intent0);
		}
			
	}
			  
}
