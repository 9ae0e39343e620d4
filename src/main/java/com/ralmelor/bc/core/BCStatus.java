/*
 * BCStatus holds one logged entry for a kid: a category code plus text, positional params, start
 * and end times, photos, likes and comments. It converts between in-memory fields and JSON in both
 * directions: setFromJSON reads them and getJSONObject writes them. writeObject stores the entry
 * as that JSON string, and readObject accepts both that form and an older field-by-field layout.
 * Static maps of user, staff and PIN-user names are loaded lazily from files, guarded by one
 * shared lock, and consulted by getPostedBy. Categories fall into blocks of 50 through
 * normalizeCategory, which drives icon, label and URL lookup. Likes and comments are edited in
 * place as JSON entries tagged ADD, EDIT or DELETE.
 */
package com.ralmelor.bc.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.thirdpartyservices.Firebase;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.settings.CustomCategoryLabel;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCTimeStamp;
import com.ralmelor.bc.utils.BCUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Level;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BCItem, Serializable and Cloneable. Java serialization goes through the custom
 * writeObject/readObject pair, so the declared fields are never written directly.
 */
@SuppressWarnings("serial")
public class BCStatus implements BCItem, Serializable, Cloneable {
	/**
	 * Kept constant because format changes are tracked by the version long that writeObject writes
	 * first, not by this value.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Category codes. Sub-codes sit inside the block of 50 above their base code, so
	 * normalizeCategory maps them back to it; for example, 100 through 149 all become the
	 * start/stop code.
	 */
	public static final int SCSTATUS_STARTSTOP=100;
    public static final int SCSTATUS_BIB=300;
    public static final int SCSTATUS_NURSING=350;
	/**
	 * The four side variants all normalize to 350. The nursing helpers test them by exact value: L
	 * and L_0 count as the left side, R and R_0 as the right.
	 */
	public static final int SCSTATUS_NURSING_L_0=352;
	public static final int SCSTATUS_NURSING_L=351;
    public static final int SCSTATUS_NURSING_R=353;
	public static final int SCSTATUS_NURSING_R_0=354;
	
    public static final int SCSTATUS_PUMPING=2200;
    public static final int SCSTATUS_MILK_STASH=2250;
    public static final int SCSTATUS_EATING=200;
	/**
	 * The solid-food sub-codes 201 to 203 normalize to 200, the eating code.
	 */
	public static final int SCSTATUS_SOLID_FOOD_TYPE=201;
	public static final int SCSTATUS_SOLID_FOOD_UNIT=202;
	public static final int SCSTATUS_SOLID_FOOD_QUANTITY=203;
    public static final int SCSTATUS_DIAPERS=400;
    public static final int SCSTATUS_DIAPERS_BM=401; //bowel movement
    public static final int SCSTATUS_DIAPERS_BMWET=402;
    public static final int SCSTATUS_DIAPERS_WET=403;
    public static final int SCSTATUS_DIAPERS_DRY=404;
    public static final int SCSTATUS_SLEEP=500;
    /**
     * 501 to 503 and also 510 normalize to 500, because 510/50 truncates to 10. Sleep checks
     * therefore share the sleep icon and label.
     */
    public static final int SCSTATUS_SLEEP_START=501;
    public static final int SCSTATUS_SLEEP_STOP=502;
    public static final int SCSTATUS_SLEEP_STOP_1=503;
	public static final int SCSTATUS_SLEEPCHECK=510; 

    public static final int SCSTATUS_MOOD=600;
    public static final int SCSTATUS_ACTIVITIES=700;
	public static final int SCSTATUS_ASSESSMENT=3200;

	/**
	 * 3201 normalizes to 3200 (assessment) and 3401 to 3400 (observation).
	 */
	public static final int SCSTATUS_LEARNING_FRAMEWORK=3201;
	public static final int SCSTATUS_OBSERVATION_CUSTOM=3401;


    public static final int SCSTATUS_MILESTONE=1300;
    public static final int SCSTATUS_MESSAGE=1100;
    public static final int SCSTATUS_PHOTO=1000;
    public static final int SCSTATUS_DIARY=2600;
    public static final int SCSTATUS_LOCATION=900;
    /**
     * 106, 101 and 102 all normalize to 100, so normalized lookups treat them as start/stop
     * entries.
     */
    public static final int SCSTATUS_CHANGEROOM=106;
    public static final int SCSTATUS_DROPOFF=101;
    public static final int SCSTATUS_PICKUP=102;
    public static final int SCSTATUS_POTTY=2500;
    public static final int SCSTATUS_CUP=2700;
    public static final int SCSTATUS_TEMPERATURE=800;
	public static final int SCSTATUS_HEIGHT=1800;
	public static final int SCSTATUS_HEADSIZE=1900;
    public static final int SCSTATUS_SICKNESS=1400;
    public static final int SCSTATUS_MEDICAL=2300;
    public static final int SCSTATUS_FEED=2400;
    public static final int SCSTATUS_MEDICINE=1500;
    public static final int SCSTATUS_DOCTORVISIT=2000;
    public static final int SCSTATUS_DOCTORQUESTION=2100;
    public static final int SCSTATUS_VACCINE=1600;
    public static final int SCSTATUS_WEIGHT=1700;
    public static final int SCSTATUS_CALL=1200;
    public static final int SCSTATUS_INCIDENT=2900;
    public static final int SCSTATUS_NEED=3000;
    public static final int SCSTATUS_BEHAVIOR=3100;
	public static final int SCSTATUS_LESSON=3300;
	public static final int SCSTATUS_OBSERVATION=3400;
	public static final int SCSTATUS_BATH=3500;
	public static final int SCSTATUS_TEETH=3600;

    public static final int SCSTATUS_NROFCATEGORIES=13;
    public static final int SCSTATUS_DOCUMENT=2800;
    public static final int SCSTATUS_EVENT=4000;
    public static final int SCSTATUS_NAMETOFACE=5000;
	public static final int SCSTATUS_FOOD_LIBRARY=6000;
	public static final int SCSTATUS_MONTHLY_RECAP=7000;

    /**
     * Home-screen button codes. They are multiples of 50, so normalization leaves them unchanged
     * and they reach their own icon and label cases.
     */
    public static final int SCSTATUS_BUTTON_INVOICE=9000;
    public static final int SCSTATUS_BUTTON_CALENDAR=9100;
	public static final int SCSTATUS_BUTTON_STORE=9200;
	public static final int SCSTATUS_BUTTON_IMMUNIZATION=9300;

    /**
     * Both photo sub-codes normalize to 1000, the photo code.
     */
    public static final int SCSTATUS_UPLOADPHOTO=1020;

	public static final int SCSTATUS_BROWSEPHOTO=1010;
	
	public static final int PHOTO_SIGNATURE_INDEX=99;
	public static final int PHOTO_SIGNATURE_STAFF_INDEX=100;
	
	/**
	 * Holds base codes only. getAllCategoriesWithNew appends assessment, observation and
	 * name-to-face at run time depending on the enabled features.
	 */
	public static final int[] ALL_STATUS_CATEGORIES = {SCSTATUS_BIB,SCSTATUS_NURSING,SCSTATUS_PUMPING,SCSTATUS_EATING,SCSTATUS_DIAPERS,
		SCSTATUS_SLEEP,SCSTATUS_MOOD,SCSTATUS_ACTIVITIES,
		SCSTATUS_MILESTONE,SCSTATUS_MESSAGE,SCSTATUS_PHOTO,SCSTATUS_DIARY,SCSTATUS_LOCATION,
		SCSTATUS_STARTSTOP,SCSTATUS_POTTY,
		SCSTATUS_CUP,SCSTATUS_INCIDENT,
		SCSTATUS_NEED,SCSTATUS_BEHAVIOR,
		SCSTATUS_TEMPERATURE, SCSTATUS_SICKNESS,SCSTATUS_DOCTORVISIT,SCSTATUS_MEDICINE,SCSTATUS_VACCINE,SCSTATUS_WEIGHT, SCSTATUS_HEIGHT,SCSTATUS_HEADSIZE,
		SCSTATUS_DOCUMENT,SCSTATUS_LESSON,SCSTATUS_BATH,SCSTATUS_TEETH};
	
	/**
	 * Sentinel stored in tzRawOffset when no timezone information is available.
	 */
	public static final long TIMEZONE_UNDEFINED=-999L;

	/**
	 * Read only by readObject for version-10 streams. It decides whether an eventId long follows;
	 * it must match how those streams were written, or the read ends out of step. A null value is
	 * treated as false.
	 */
	public static Boolean version10EventIdBug = false;
	
	/**
	 * Icon bitmaps keyed by normalized category, created lazily by getIcon.
	 */
	static HashMap<Integer, Bitmap> s_mapIcons;
    /**
     * Name caches, each loaded on first use from its own file. User entries hold the whole user
     * JSON string; staff and PIN entries hold plain names. Every shown access goes through
     * s_synchronizer.
     */
    static HashMap<Long, String> s_dicUserNames, s_dicStaffNames, s_dicPinUserNames;
    /**
     * Lock object for all reads and writes of the three name maps, including the file writes.
     */
    static final String s_synchronizer="";
    /**
     * Keys used by getJSONObject. setFromJSON reads the same keys as string literals, so a renamed
     * constant must be changed in both places.
     */
    public static final String JSONPARAM_id="Id";
    public static final String JSONPARAM_category = "Cat";
    public static final String JSONPARAM_date = "Pdt";
    public static final String JSONPARAM_staffId = "s";
    public static final String JSONPARAM_localId = "lId";
    public static final String JSONPARAM_localIdIndex = "localidIndex";
	public static final String JSONPARAM_startTime = "Utm";
	public static final String JSONPARAM_endTime = "e";
	public static final String JSONPARAM_statusServerTimeInMs = "ms";

	/**
	 * Server id, 0 until the server assigns one. equals compares only this field, and the image
	 * URL methods switch on whether it is 0.
	 */
	public long statusId;
	public long kidId;
	/**
	 * Full category code, not normalized. Exact comparisons (nursing sides, diary photos) depend
	 * on the sub-code being kept.
	 */
	public int category;
	/**
	 * Private so that readers go through text(), which may substitute a translation.
	 */
	private String text;
	/**
	 * Positional parameter string. Its meaning depends on category, and the helpers below read it
	 * slot by slot through BCUtils.getSubParam.
	 */
	public String params;
	private String notes;
	/**
	 * startDate is a day timestamp and startTime the time of day; BCTimeStamp combines the two. na
	 * is a childcare id that checkPrivate tests.
	 */
	public long startDate, startTime, na;
	/**
	 * Explicit end time. When null, getEndTime derives the end from startDate, startTime and
	 * duration.
	 */
	public Date endTime;
	public long postedById;
	/**
	 * Client-side id from generateNewLocalId. Until statusId is set it names the local image file.
	 */
	public long localId;
	public long photoId;
	/**
	 * Length in minutes: getEndTime adds it with setMinutes, and getDurationForDay compares it
	 * with minute spans.
	 */
	public int duration;
	public boolean notFirstSent;
	public long staffId;
	/**
	 * Room ids are written as uid_in and uid_out only when positive.
	 */
	public long roomIn, roomOut, ccid;
	public String type;
	public long eventId;
	public String jsonParam;
	public String domainName;
	public long roomId;

	public String priv;
	public long realTimePosted;
	public String meetParam;
	public int assessmentStatus;//0 when no assessment param in json
	/**
	 * Photo list. setFromJSON recomputes nbPhotos from its length, but nbPhotos is also stored on
	 * its own and can be set directly.
	 */
	public JSONArray photos;
	public int nbPhotos;
	public JSONArray photosAndVideosToSend;
	public String video;
	/**
	 * A childcare id that checkPrivate tests, like na.
	 */
	public long delayed;
	public boolean permRoomMove;

	/**
	 * Written to JSON only when hasLocalIdIndex() is true.
	 */
	public long localidIndex;
	/**
	 * Standard offset in whole hours, with no daylight saving included; see the constructors and
	 * setFromJSON.
	 */
	public long tzRawOffset;
	/**
	 * Id of the PIN user who posted; viapin is derived from it being nonzero.
	 */
	public long viaPinId;
	public boolean viapin, viaqr;
	public boolean signature, signatureStaff, addSignature;
	/**
	 * Set when a signature was just drawn: its image is sent with the entry. Not saved.
	 */
	public boolean sendSignature, sendSignatureStaff;
	public boolean portfolio;
	public JSONArray attachments, likes, comments;
	public String groupId;
	public int reaction;
    public int reactionfood;
    public String solidFoodId;
    public JSONArray readBy;
	public List<BCStatus> groupStatus;
	/**
	 * String of the form "offsetMinutes;dstFlag", where the offset includes daylight saving and
	 * the flag is "1" or "0".
	 */
	String tzInfo;
    public String txtGrouped;
	/**
	 * Language code to translated text. text() and notes() read these maps; setFromJSON replaces
	 * both on every call.
	 */
	private Map<String, String> textTr = new HashMap<>(), notesTr = new HashMap<>();
	/**
	 * When true, text() and notes() skip translation and return the stored text.
	 */
	private boolean original = false;
	/**
	 * A positive ccComId marks a communication entry; see isCommunicationStatus.
	 */
	public long ccComId, roomComId;
	public boolean pinned;

	/**
	 * Captures the posting time and the device timezone. In a zone one hour ahead of UTC during
	 * daylight saving, tzRawOffset becomes 1 (raw 3600000 ms / 3600000), and tzInfo becomes
	 * "120;1" (total offset 7200000 ms / 60000, then the DST flag).
	 */
	public BCStatus() {
		notFirstSent=false;
		Date dt =new Date();
		realTimePosted = BCDateUtils.getTimeTimeStampFromDate(dt);
		TimeZone tz = TimeZone.getDefault();
		Date dtw = new Date();
		tzRawOffset = tz==null?TIMEZONE_UNDEFINED:tz.getRawOffset()/(1000*60*60);
		tzInfo = String.valueOf(tz.getOffset(dtw.getTime()) / (1000*60)) + ";" + (tz.inDaylightTime(dtw)?"1":"0");
	}
	
	/**
	 * Same setup as the no-argument constructor, with kidId also set.
	 */
	public BCStatus(long kidId) {
		this.kidId = kidId;
		notFirstSent=false;
		Date dt =new Date();
		realTimePosted = BCDateUtils.getTimeTimeStampFromDate(dt);
		TimeZone tz = TimeZone.getDefault();
		Date dtw = new Date();
		tzRawOffset = tz==null?TIMEZONE_UNDEFINED:tz.getRawOffset()/(1000*60*60);
		tzInfo = String.valueOf(tz.getOffset(dtw.getTime()) / (1000*60)) + ";" + (tz.inDaylightTime(dtw)?"1":"0");
	}

	/**
	 * A ParseException, thrown only by end-time parsing, is printed. Fields assigned before the
	 * "e" key keep their parsed values; later fields stay at their defaults.
	 */
	public BCStatus(JSONObject json)
	{
		try {
			setFromJSON(json);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void setOriginal(boolean original) {
		this.original = original;
	}

	public boolean showOriginal() {
		return original;
	}

	/**
	 * Returns the stored text when the original flag is set, when no user is active, or when the
	 * active user posted the entry. Otherwise it looks up a translation for the user's translation
	 * language and falls back to the stored text.
	 */
	public String text() {
		BCUser activeUser = BCUser.getActiveUser();
		if (original || activeUser == null) {
			return text;
		}
		if (postedById == activeUser.userId) {
			return text;
		}
		Locale tradLocale = activeUser.getTranslationLanguage();
		if (tradLocale != null && textTr.containsKey(tradLocale.getLanguage())) {
			return textTr.get(tradLocale.getLanguage());
		}
		return text;
	}

	public String originalText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Same rules as text(), applied to notes and notesTr.
	 */
	public String notes() {
		BCUser activeUser = BCUser.getActiveUser();
		if (original || activeUser == null) {
			return notes;
		}
		if (postedById == activeUser.userId) {
			return notes;
		}
		Locale tradLocale = activeUser.getTranslationLanguage();
		if (tradLocale != null && notesTr.containsKey(tradLocale.getLanguage())) {
			return notesTr.get(tradLocale.getLanguage());
		}
		return notes;
	}

	public String originalNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * Writes version 12 and then the whole entry as one JSON string, which readObject parses with
	 * setFromJSON. If building the JSON fails, the error is logged and the stream holds only the
	 * version.
	 */
	private void writeObject (java.io.ObjectOutputStream out) throws IOException{
		out.writeLong(12); //Version
		
		try {
			out.writeObject(getJSONObject().toString());
		} catch (JSONException e) {
			BCUtils.log(Level.SEVERE, "Exception when writing BCStatus", e);
		}
	}
	
	/**
	 * Versions above 11 hold JSON. Lower versions use the field-by-field layout, which carries no
	 * field names, so it must be read in exactly this order with these version gates. Default
	 * deserialization runs no field initializers, so textTr and notesTr are created here on this
	 * older path.
	 */
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException{
		// The version must be read first, because it decides which of the two layouts follows.
		long version = in.readLong();
		
		// On the JSON path, any failure is logged and the entry keeps whatever setFromJSON had set
		// before the failure. The return skips the legacy reads.
		if (version>11) {	//Since now it's writing JSON so always 12
			try {
				String strJSON=(String) in.readObject();
				JSONObject json = new JSONObject(strJSON);
				setFromJSON(json);
			} catch (Exception e) {
				BCUtils.log(Level.SEVERE, "Exception when loading BCStatus", e);
			}
			return;
		}
		
		textTr = new HashMap<>();
		notesTr = new HashMap<>();
		statusId= in.readLong();
		localId= in.readLong();
		kidId= in.readLong();
		// Version 1 stored the category as a long; later versions store an int.
		category=version==1?(int)in.readLong():in.readInt();
		text=(String) in.readObject();
		params=(String) in.readObject();
		notes=(String) in.readObject();
		realTimePosted=in.readLong();
		startDate=in.readLong();
		startTime=in.readLong();
		endTime=(Date) in.readObject();
		postedById=in.readLong();
		photoId=in.readLong();
		duration=in.readInt();
        notFirstSent=in.readBoolean();
        // Fields added in later versions are read only when the stream's version includes them;
        // otherwise they take fixed defaults.
        staffId=version>2?in.readLong():0;
		na =version>3?in.readLong():0;
        if (version>4) {
            roomIn=in.readLong();
            roomOut=in.readLong();
            ccid=in.readLong();
        }
		if (version>6) {
			localidIndex = in.readLong();
			nbPhotos = in.readInt();
			String strJSON= (String) in.readObject();
			// A null string means no photos were stored, and photos stays null.
			if (strJSON!=null) {
				try {
					photos = new JSONArray(strJSON);
				} catch (JSONException e) {
					BCUtils.log(Level.SEVERE, "Error while parsing photos json");
				}
			}
		}
		if (version>7) {
			// Read and thrown away so that the following fields stay aligned.
			in.readLong(); //skipped value
		}
		if (version>8) {
			permRoomMove = in.readBoolean();
		}
		if (version>9) {
			type = (String) in.readObject();
		}
		// For version 10, the eventId long is present only when the static flag says so.
		if (version == 10) {
			if (version10EventIdBug != null && version10EventIdBug) {
				eventId= in.readLong();
			}
		}
		if (version > 10) {
			eventId= in.readLong();
		}
	}

	/**
	 * Missing numeric keys give 0 and missing string keys give null. For kidId, "Kid" is preferred
	 * over "kidId", and kidId keeps its current value when neither key is present.
	 */
	public void setFromJSON(JSONObject currentItem) throws ParseException {
		statusId= currentItem.optLong("Id", 0);
		if (currentItem.has("Kid")) {
			kidId = currentItem.optLong("Kid", 0);
		} else if (currentItem.has("kidId")) {
			kidId = currentItem.optLong("kidId", 0);
		}
		category=currentItem.optInt("Cat", 0);
		text=currentItem.optString("Txt", null);

		// Cleared on every call so that translations from an earlier parse do not survive.
		textTr = new HashMap<>();
		if (currentItem.has("Txt-tr")) {
			JSONObject trJson = currentItem.optJSONObject("Txt-tr");
			if (trJson != null) {
				Iterator<String> iterator = trJson.keys();
				while (iterator.hasNext()) {
					String lang = iterator.next();
					textTr.put(lang, trJson.optString(lang));
				}
			}
		}

		postedById=currentItem.optLong("By", 0);
		// The same "Pdt" and "Utm" keys are written back by getJSONObject as startDate and
		// startTime.
		startDate=currentItem.optLong("Pdt");
		realTimePosted=currentItem.optLong("Ptm");
		startTime=currentItem.optLong("Utm");
		params=currentItem.optString("p", null);

		notes=currentItem.optString("n", null);

		notesTr = new HashMap<>();
		if (currentItem.has("n-tr")) {
			JSONObject trJson = currentItem.optJSONObject("n-tr");
			if (trJson != null) {
				Iterator<String> iterator = trJson.keys();
				while (iterator.hasNext()) {
					String lang = iterator.next();
					notesTr.put(lang, trJson.optString(lang));
				}
			}
		}

		photoId=currentItem.optLong("Photo");
		duration=currentItem.optInt("d");
		localId=currentItem.optLong("lId");
		staffId=currentItem.optLong("s");

		// When "e" is absent, endTime keeps its previous value. A value in the wrong format throws
		// ParseException out of this method, and the fields after it are left unset.
		String strTime = currentItem.optString("e", null);
		if (strTime != null) {
			endTime = BCDateUtils.getDateFormat_statusEndTime().parse(strTime);
		}

		notFirstSent=currentItem.optBoolean("nf", false);

		na=currentItem.optLong("na");

		roomIn=currentItem.optLong("uid_in");
		roomOut=currentItem.optLong("uid_out");
		permRoomMove = currentItem.optBoolean("perm_room_move");
        ccid=currentItem.optLong("ccid");
		photos = currentItem.optJSONArray("photos");
		// Kept consistent with the photos array read just above.
		nbPhotos = photos != null?photos.length():0;
		tzInfo = currentItem.optString("tzo", null);
		// Reverses the constructor's tzInfo. "120;1" gives 120/60 = 2, minus 1 for DST, so 1.
		// "-300;0" gives -5. Integer division drops fractions, so "330;0" gives 5, and a
		// non-numeric first part throws NumberFormatException.
		String[] timeZoneInfos = tzInfo == null?null:tzInfo.split(";");
		if (timeZoneInfos != null && timeZoneInfos.length > 0) {
			tzRawOffset = Integer.valueOf(timeZoneInfos[0]) / 60;
			tzRawOffset -= timeZoneInfos.length > 1 && timeZoneInfos[1].charAt(0) == '1'?1:0;
		} else {
			tzRawOffset = TIMEZONE_UNDEFINED;
		}
		type = currentItem.optString("type", null);
		// Prefers "event_id" when present and otherwise reads "eventId", which is the key
		// getJSONObject writes.
		String eventIdKey = currentItem.has("event_id")?"event_id":"eventId";
		eventId=currentItem.optLong(eventIdKey);
		jsonParam = currentItem.optString("jp", null);
		attachments =  currentItem.optJSONArray("attachments");
		portfolio = currentItem.optBoolean("portfolio");
		priv = currentItem.optString("priv", null);
		assessmentStatus = currentItem.optInt("meet");
		// Reads "viapin", then falls back to "sio", then to 0; viapin becomes true for any nonzero
		// id.
		viaPinId = currentItem.optLong("viapin",currentItem.optLong("sio"));
		viapin = viaPinId == 0?false:true;
		viaqr = currentItem.optBoolean("viaqr");
		signature = currentItem.optBoolean("signature");
		signatureStaff = currentItem.optBoolean("signatureStaff");

		video = currentItem.optString("video", null);
		photosAndVideosToSend = currentItem.optJSONArray("photosAndVideosToSend");
		groupId = currentItem.optString("gid", null);
		roomId = currentItem.optLong("room_id");
		reaction = currentItem.optInt("reaction");
		delayed = currentItem.optLong("delayed");
		likes = currentItem.optJSONArray("likes");
		comments = currentItem.optJSONArray("comments");
		readBy = currentItem.optJSONArray("readby");

		// Each element is parsed into its own entry through the JSON constructor. If an element is
		// malformed, the loop stops and keeps the entries parsed so far. When the key is absent,
		// groupStatus keeps its previous value.
		if (currentItem.has("groupStatus")) {
			try {
				JSONArray sts = currentItem.getJSONArray("groupStatus");
				groupStatus = new ArrayList<>();
				for (int i=0; i<sts.length(); i++) {
					BCStatus groupedStatus = new BCStatus(sts.getJSONObject(i));
					groupStatus.add(groupedStatus);
				}
			} catch (JSONException e) {
			}
		}

        txtGrouped=currentItem.optString("txtGrouped", null);
        // optString without a default returns "" for a missing key. solidFoodId is therefore never
        // null here, and getJSONObject writes it back as "".
        solidFoodId = currentItem.optString("solidFoodId");
        reactionfood = currentItem.optInt("reactionFood");
        roomComId=currentItem.optLong("room_com_id");
        ccComId=currentItem.optLong("cc_com_id");
        pinned = currentItem.optBoolean("pinned");
	}

	/**
	 * Inverse of setFromJSON. Most optional fields are written only when nonzero, non-null or
	 * true, so omitted keys read back as defaults. Both kid keys are written so that either reader
	 * accepts the result.
	 */
	public JSONObject getJSONObject() throws JSONException {
		JSONObject object = new JSONObject();

		if (statusId!=0) {
			object.put(JSONPARAM_id, statusId);
		}
		// Written under both names because setFromJSON accepts either one.
		object.put("Kid", kidId);
		object.put("kidId", kidId);
		object.put(JSONPARAM_category, category);
		object.put("Txt", text);

		if (textTr != null && !textTr.isEmpty()) {
			JSONObject trObj = new JSONObject();
			for (Map.Entry<String, String> currentItemText : textTr.entrySet()) {
				try {
					trObj.put(currentItemText.getKey(), currentItemText.getValue());
				} catch (JSONException jsonException) {
				}
			}
			object.put("Txt-tr", trObj);
		}
		object.put("By", postedById);
		object.put(JSONPARAM_date, startDate);
		object.put("Ptm", realTimePosted);
		object.put(JSONPARAM_startTime, startTime);
		
		if (params != null) {
			object.put("p", params);
		}
		if (notes != null) {
			object.put("n", notes);
		}
		if (notesTr != null && !notesTr.isEmpty()) {
			JSONObject trObj = new JSONObject();
			for (Map.Entry<String, String> currentItemNote : notesTr.entrySet()) {
				try {
					trObj.put(currentItemNote.getKey(), currentItemNote.getValue());
				} catch (JSONException jsonException) {
				}
			}
			object.put("n-tr", trObj);
		}

		// A photo entry without its own photoId refers to itself: statusId is written as the photo
		// id.
		if (photoId!=0) {
			object.put("Photo", photoId);
		} else if (category == SCSTATUS_PHOTO) {
			object.put("Photo", statusId);
		}
		if (duration>0) {
			object.put("d", duration);
		}
		if (localId!=0) {
			object.put("lId", localId);
		}
		if (staffId!=0) {
			object.put(JSONPARAM_staffId, staffId);
		}
		if (endTime!=null) {
			// Uses the same formatter that setFromJSON parses with, so end times round-trip.
			object.putOpt(JSONPARAM_endTime, BCDateUtils.getDateFormat_statusEndTime().format(endTime));
		}
		if (notFirstSent) {
			object.put("nf", true);
		}
		if (na!=0) {
			object.putOpt("na", na);
		}

		object.put("isst", true);
		if (roomIn>0) {
			object.put("uid_in",roomIn);
		}
		if (roomOut>0) {
			object.put("uid_out", roomOut);
		}
		if (permRoomMove) {
			object.put("perm_room_move", true);
		}
		if (ccid>0) {
			object.put("ccid", ccid);
		}
		if (photos!=null) {
			object.put("photos", photos);
		}
		if (hasLocalIdIndex()) {
			object.put("localidIndex", localidIndex);
		}
		// putOpt skips a null value, so entries without timezone information have no "tzo" key.
		object.putOpt("tzo", tzInfo);	//TimeZone Offset minutes
		if (type != null) {
			object.put("type", type);
		}
		if (eventId>0) {
			// Always written as "eventId", even though setFromJSON checks "event_id" first.
			object.put("eventId", eventId);
		}
		object.putOpt("attachments", attachments);
		if (portfolio) {
			object.put("portfolio", portfolio);
		}
		object.putOpt("jp", jsonParam);
		if (priv != null && priv.length() > 0) {
			object.putOpt("priv", priv);
		}

		if (assessmentStatus > 0) {
			object.putOpt("meet", assessmentStatus);
		}
		if (meetParam != null) {
			object.putOpt("mp", meetParam);
		}
		if (viaPinId > 0){
			object.put("viapin", viaPinId);
		}
		if (viaqr){
			object.put("viaqr", viaqr);
		}
		if (signature){
			object.put("signature", signature);
		}
		if (signatureStaff){
			object.put("signatureStaff", signatureStaff);
		}
		if (addSignature){
			object.put("addSignature", addSignature);
		}
		object.putOpt("attachments", attachments);

		if (video != null) {
			object.putOpt("video", video);
		}
		if (groupId != null) {
			object.put("gid", groupId);
		}
		if (roomId > 0) {
			object.put("room_id", roomId);
		}
		object.putOpt("photosAndVideosToSend", photosAndVideosToSend);
		if (reaction > 0) {
			object.putOpt("reaction", reaction);
		}
		if (likes != null) {
			object.putOpt("likes", likes);
		}
		if (comments != null) {
			object.putOpt("comments", comments);
		}
		if (readBy != null) {
			object.putOpt("readby", readBy);
		}
		if (delayed > 0) {
			object.putOpt("delayed", delayed);
		}
		// Each child's own group list is cleared before the child is written, so only one level of
		// grouping is serialized. This changes the child objects held in groupStatus.
		if (groupStatus != null) {
			JSONArray sts = new JSONArray();
			for (BCStatus s : groupStatus) {
				s.setGroupStatus(null);
				sts.put(s.getJSONObject());
			}

			object.put("groupStatus", sts);
		}
        // putOpt omits only null values. The boxed numbers and the boolean below are therefore
        // always written, even when they are 0 or false.
        object.putOpt("txtGrouped", txtGrouped);
        object.putOpt("solidFoodId", solidFoodId);
        object.putOpt("reactionFood", reactionfood);
        object.putOpt("room_com_id", roomComId);
        object.putOpt("cc_com_id", ccComId);
		object.putOpt("pinned", pinned);

		return object;
	}

	/**
	 * True when the entry has photos, is a start/stop entry with non-empty params, has either
	 * signature flag, or has any attachments array (even an empty one). getJSONObject uses it to
	 * decide whether to write localidIndex.
	 */
	public boolean hasLocalIdIndex() {
		if (nbPhotos>0) {
			return true;
		}
		if (normalizeCategory(category)==SCSTATUS_STARTSTOP) {
			if (params!=null && params.length()>0) {
				return true;
			}
		}
		if (signature) {
			return true;
		}
		if (signatureStaff) {
			return true;
		}
		if (attachments != null) {
			return true;
		}
		return false;
	}

	/**
	 * Truncating division to a multiple of 50: 353 gives 350, 2250 stays 2250, and 1020 gives
	 * 1000.
	 */
	public static int normalizeCategory(int category) {
	    return (category/50)*50;
	}
	
	public BCTimeStamp getStartTime () {
		return new BCTimeStamp(startDate,startTime);
	}
	/**
	 * An explicit endTime takes priority. Otherwise the end is start plus duration minutes: 23:30
	 * plus 45 gives 00:15 on the next day, because Date rolls the minutes over. With no duration,
	 * the end equals the start.
	 */
	public BCTimeStamp getEndTime () {
		if (endTime!=null) {
			return new BCTimeStamp(endTime);
		}
		if (duration>0) {
			Date startDate = BCDateUtils.getDateWithDayTimeStamp(this.startDate, startTime);
			startDate.setMinutes(startDate.getMinutes()+duration);
			return new BCTimeStamp(startDate);
		} else {
			return new BCTimeStamp(startDate,startTime);
		}
	}

	/**
	 * A per-category preference chooses whether the entry is reported at its start or at its end.
	 */
	public BCTimeStamp getReportedDate () {
		if (BCPreferences.reportOnStartTime(category)) {
			return getStartTime();
		} else {
			return getEndTime();
		}
	}

    /**
     * Applies the same start-or-end choice as getReportedDate, but returns only the day timestamp.
     */
    public long getReportedDayTS () {
        if (BCPreferences.reportOnStartTime(category)) {
            return startDate;
        } else {
            return getEndTime().getDateTS();
        }
    }
    //for days that are at the limit of 2 day zone, returns the number of minutes of status that fall within the day
    public int getDurationForDay (long requestedDateTS){
        if (duration==0)
            return duration;

        BCTimeStamp statusStart=getStartTime();
        BCTimeStamp statusEnd=getEndTime();
        long diff=(statusEnd.getTimeInMillis()-statusStart.getTimeInMillis())/1000/60;
        long toBeRemoved = diff-duration;
        // If duration exceeds the span, no time is removed; the clamp stops it from adding
        // minutes.
        if (toBeRemoved<0) toBeRemoved=0;
        long startDate=statusStart.getDateTS();
        long endDate=statusEnd.getDateTS();
        if (startDate==requestedDateTS) {
            // The same-day case returns before any division, so diff is never 0 in the
            // proportional branches below.
            if (startDate==endDate) return duration; //in that case we have start and end dates that match the period we are asking duration of
            else {
                Date dayEnd = BCDateUtils.getDateWithDayTimeStamp(requestedDateTS, 2359);
                dayEnd.setMinutes(dayEnd.getMinutes()+1); //to compensate for the 1 minute difference between 23:59 and 0
                float dayDiff = dayEnd.getTime()-statusStart.getDate().getTime();  //n.b. should have 0 minutes seconds and millis anyway
                dayDiff=dayDiff/1000/60;
                int dayDiffInt = Math.round(dayDiff); //should be exact most of the time but just in case
                int durationToBeRemoved = Math.round((float) (dayDiffInt*toBeRemoved)/diff);
                if (dayDiffInt>durationToBeRemoved)
                    return dayDiffInt - durationToBeRemoved;
                else return 0;
            }
        }
        else {
            if (endDate==requestedDateTS) {
                //same thing but dayTS is endDate
                Date dayTS= BCDateUtils.getDateWithDayTimeStamp(requestedDateTS, 0);
                float dayDiff = statusEnd.getDate().getTime()-dayTS.getTime();
                dayDiff=dayDiff/1000/60;
                int dayDiffInt = Math.round(dayDiff);
                int durationToBeRemoved = Math.round((float) (dayDiffInt * toBeRemoved)/diff);
                if (dayDiffInt>durationToBeRemoved)
                    return dayDiffInt - durationToBeRemoved;
                else return 0;
            }
        }

        // A requested day that is neither the start day nor the end day gets 0, even if the entry
        // covers it.
        return 0;
    }

    /**
     * A known PIN-user name wins. Otherwise the poster's name is used, prefixed by the staff name
     * and the localized in-room label when a staff name for staffId is cached.
     */
    public String getPostedBy () {
        if (viapin && viaPinId != 0) {
            String pinName = getPinUserName(viaPinId);
            if (pinName != null) {
                return pinName;
            }
        }
        String name = getPostedBy(postedById);
        String inName = staffId == 0?null:getStaffName(staffId);
        if (inName == null) {
            return name;
        }
        return inName + " " + BCUtils.getLabel(R.string.inRoom) + " " + name;
    }
	
	/**
	 * The caller must hold s_synchronizer; every shown caller does. A missing or unreadable file
	 * gives an empty map, which is kept for later calls.
	 */
	private static Map<Long, String> getDicUserNames () {
    	if (s_dicUserNames==null) {
    		s_dicUserNames=(HashMap<Long, String>)BCUtils.readFromFile("UserNames");
    		if (s_dicUserNames==null)
    			s_dicUserNames=new HashMap<Long, String>();
    	}
		return s_dicUserNames;
	}
	
	/**
	 * Only values stored as JSON (starting with "{") are parsed; plain names and bad JSON give
	 * null.
	 */
	public static JSONObject getUserNameJSON(long userId) {
		String name=null;
		synchronized (s_synchronizer) {
			name = getDicUserNames().get(userId);
		}
		
		if (name != null && name.startsWith("{")) {
			try {
				return new JSONObject(name);
			} catch (JSONException e) {
			}
		}
		
		return null;
	}

	/**
	 * Lookup order: the "You" label for the active user, then the cached name (using its "Name"
	 * field when stored as JSON), then the active kid's parents, then the "Unknown" label.
	 */
	public static String getPostedBy (long userId) {
		if (BCUser.getActiveUser() != null && BCUser.getActiveUser().userId == userId) {
			return BCUtils.getLabel(R.string.You);

		}

		String name=null;
		synchronized (s_synchronizer) {
			name = getDicUserNames().get(userId);
		}
		
		if (name != null && name.startsWith("{")) {//json is stored so we need to parse it to get name
			try {
				JSONObject nameJSON = new JSONObject(name);
				name = nameJSON.optString("Name", null);
			} catch (JSONException e) {
				name = null;
			}
		}

		if (name==null) {
			BCKid currentKid = BCKid.getActiveKid();
			if (currentKid!=null)
				name=currentKid.getParentName(userId); //try to find the name in the active kid's parents
		}

		if (name==null)
			return BCUtils.getLabel(R.string.Unknown);
		else
			return name;
	}
	
	/**
	 * Each user is stored as its full JSON string under "Id". The file is rewritten only when at
	 * least one entry was new or changed; a malformed entry is logged and skipped.
	 */
	public static void addUsers (JSONArray jusers) {
		if (jusers==null || jusers.length()==0) return;
		
		synchronized (s_synchronizer) {
			Map<Long,String> dicUserNames = getDicUserNames();
			
			boolean modif=false;
			for (int i=0; i<jusers.length(); i++) {
				try {
					JSONObject user = jusers.getJSONObject(i);
					Long id = user.getLong("Id");
					String val = user.toString();
					String currentVal=dicUserNames.get(id);
					if (currentVal==null || !currentVal.equals(val)) {
						dicUserNames.put(id, val);
						modif=true;
					}
				} catch (JSONException e) {
					BCUtils.log(Level.SEVERE, "Exception when parsing users", e);
				}
			}
			
			if (modif)
				BCUtils.writeToFile("UserNames", dicUserNames);
		}
	}
	
	/**
	 * Loads the staff map lazily, like getDicUserNames, under the same locking rule.
	 */
	private static Map<Long,String> getDicStaffNames () {	
		if (s_dicStaffNames==null) {
			s_dicStaffNames=(HashMap<Long, String>)BCUtils.readFromFile("StaffNames");
			if (s_dicStaffNames==null)
				s_dicStaffNames=new HashMap<Long, String>();
		}
		return s_dicStaffNames;
	}
	
	/**
	 * Returns null when staffId is not cached; getPostedBy then leaves out the in-room prefix.
	 */
	public static String getStaffName (long staffId) {
		String name=null;
		synchronized (s_synchronizer) {
			name = getDicStaffNames().get(staffId);
		}
		return name;
	}

	/**
	 * Loads the PIN-user map lazily, like getDicUserNames, under the same locking rule.
	 */
	private static Map<Long,String> getDicPinUserNames () {
		if (s_dicPinUserNames==null) {
			s_dicPinUserNames=(HashMap<Long, String>)BCUtils.readFromFile("PinUserNames");
			if (s_dicPinUserNames==null)
				s_dicPinUserNames=new HashMap<Long, String>();
		}
		return s_dicPinUserNames;
	}

	/**
	 * PIN users use lowercase "id" and "name" keys, unlike staff, which use "Id". The file is
	 * rewritten only on a change.
	 */
	public static void addPinUsers (JSONArray pinusers) {
		if (pinusers==null || pinusers.length()==0) return;

		synchronized (s_synchronizer) {
			Map<Long,String> dicPinUserNames = getDicPinUserNames();

			boolean modif=false;
			for (int i=0; i<pinusers.length(); i++) {
				try {
					JSONObject pinuser = pinusers.getJSONObject(i);
					Long id = pinuser.getLong("id");
					String name = pinuser.getString("name");
					String currentVal=dicPinUserNames.get(id);
					if (currentVal==null || !currentVal.equals(name)) {
						dicPinUserNames.put(id, name);
						modif=true;
					}
				} catch (JSONException e) {
					BCUtils.log(Level.SEVERE, "Exception when parsing pinusers", e);
				}
			}

			if (modif)
				BCUtils.writeToFile("PinUserNames", dicPinUserNames);
		}
	}

	public static String getPinUserName(long userId) {
			String name = null;
			synchronized (s_synchronizer) {
					name = getDicPinUserNames().get(userId);
			}
			return name;
	}

	/**
	 * Staff entries are read from "Id" and "name" and stored as plain names; the file is rewritten
	 * only on a change.
	 */
	public static void addStaff (JSONArray jstaffs) {
		if (jstaffs==null || jstaffs.length()==0) return;
		
		synchronized (s_synchronizer) {
			Map<Long,String> dicStaffNames = getDicStaffNames();

			boolean modif=false;
			for (int i=0; i<jstaffs.length(); i++) {
				try {
					JSONObject staff = jstaffs.getJSONObject(i);
					Long id = staff.getLong("Id");
					String name = staff.getString("name");
					String currentVal=dicStaffNames.get(id);
					if (currentVal==null || !currentVal.equals(name)) {
						dicStaffNames.put(id, name);
						modif=true;
					}
				} catch (JSONException e) {
					BCUtils.log(Level.SEVERE, "Exception when parsing staff", e);
				}
			}
			
			if (modif)
				BCUtils.writeToFile("StaffNames", dicStaffNames);
		}
	}
	
    /**
     * Any gender other than GENDER_GIRL counts as a boy. For example, "<o-a>" becomes "o" or "a"
     * and "<e>" becomes "" or "e". The other patterns apply only for the current app language.
     */
    public static String replaceGenderString(String text, BCKid kid) {
    	if (kid == null || text == null)	return text;
		boolean boy = kid.gender != BCKid.GENDER_GIRL;
		text = text.replace("<e>", boy?"":"e")
				.replace("<o-a>", boy?"o":"a");

    	if (BCPreferences.lg.equals("ru")) {
    	    // The longer marked alternatives are replaced before the two short generic ones, which
    	    // would otherwise consume part of them.
    	    text = text.replace("\u043b\u0435\u043d(-\u043b\u044c\u043d\u0430)", boy?"\u043b\u0435\u043d":"\u043b\u044c\u043d\u0430")
                    .replace("\u0435\u043d(-\u043d\u0430)", boy?"\u0435\u043d":"\u043d\u0430")
                    .replace("\u044b\u0439(-\u0430\u044f)", boy?"\u044b\u0439":"\u0430\u044f")
                    .replace("\u0441\u044f(-\u0430\u0441\u044c)", boy?"\u0441\u044f":"\u0430\u0441\u044c")
                    .replace("\u0435\u043b(-\u043b\u0430)", boy?"\u0435\u043b":"\u043b\u0430")
                    .replace("(-\u0430)", boy?"":"\u0430")
                    .replace("(-\u043b\u0430)", boy?"":"\u043b\u0430");
        } else if (BCPreferences.lg.equals("pl")) {
     		// "y/a" must be handled before "/a"; the other way round, "y/a" would become "y" or
     		// "ya" instead of "y" or "a".
     		text = text.replace("y/a", boy?"y":"a")
                    .replace("/a", boy?"":"a");
    	}
    	
        return text;
    }
    
    /**
     * Tags are the localized labels wrapped in angle brackets. The his and her tags both become
     * the kid's gender pronoun, and the me tag needs an active user.
     */
    public static String replaceTextForKid(String text, BCKid kid) {
    	if (kid == null || text == null || kid.name == null) {
    		return text;
    	}
    	String pronoun = kid.getGenderPronoun();

		text = text.replace("<"+BCUtils.getLabel(R.string.nameTag)+">", kid.name)
				.replace("<"+BCUtils.getLabel(R.string.his)+">", pronoun)
				.replace("<"+BCUtils.getLabel(R.string.her)+">", pronoun)
				.replace("<"+BCUtils.getLabel(R.string.meTag)+">", BCUser.getActiveUser().name);

        // These apps also accept the English tag spellings when the UI language is not English.
        if (BCPreferences.isDailyConnect() && !BCPreferences.lg.equals("en")) {
            text = text.replace("<name>", kid.name)
                    .replace("<his>", pronoun)
                    .replace("<her>", pronoun)
                    .replace("<me>", BCUser.getActiveUser().name);
        }

        text = replaceGenderString(text, kid);
    	
    	return text;
    }
    //get text + (duration)
    public static String getFullText(String text, long duration, BCKid kid) {
    	text = replaceTextForKid(text, kid);
    	
    	if (duration>0) {
    		
        	text += " ("+BCDateUtils.formatDuration(duration)+")";
    	}

        text = replaceGenderString(text, kid);
    	
    	return text;
    }
    //replace <hh:mm> and <time> by the right values with gender subtitution if necessary
    public static String replaceTimeTextForKid(String text, String time, String stringTime, BCKid kid) {
    	if (kid == null || text == null || kid == null || stringTime == null || time == null) {
    		return text;
    	}
        text = text.replace("<" + BCUtils.getLabel(R.string.hourTag)+">", time)
                .replace("<" + BCUtils.getLabel(R.string.timeTag)+">", stringTime);
        if (BCPreferences.isDailyConnect() && !BCPreferences.lg.equals("en")) {
            text = text.replace("<hh:mm>", time)
                    .replace("<time>", stringTime);
        }

    	
    	text = replaceGenderString(text, kid);
    	
    	return text;
    }


	/**
	 * For sleep, shows the sleeping icon while the kid's local timer with key 2L is running; every
	 * other case uses the category icon.
	 */
	public static int get2020DrawableIdForCategory(int category, BCKid kid) {
		if (category==SCSTATUS_SLEEP) {
			BCKidLocalInfo bcKidLocalInfo = kid == null?null:kid.getLocalInfo();
			BCTimer timerSleeping = bcKidLocalInfo == null?null:bcKidLocalInfo.getTimer(2L);
			if (timerSleeping != null && timerSleeping.isStarted()) {
				return R.drawable.sleeping_v2;
			}
		}
		return getDrawableId2020Style(category);
	}

	/**
	 * Staff-communication codes keep their raw value, because normalizing would turn 1001, 1101
	 * and 2801 into their base categories. Unknown codes get the bib icon.
	 */
	public static int getDrawableId2020Style(int category) {
		int normalizedCategory;
		if (BCUtils.isStaffCommunicationButton(category)) {
			normalizedCategory = category;
		} else {
			normalizedCategory = normalizeCategory(category);
		}

		switch(normalizedCategory){
			case SCSTATUS_STARTSTOP : return R.drawable.home_v2;
			case SCSTATUS_BIB : return R.drawable.bib_v2;
			case SCSTATUS_NURSING : return R.drawable.nursing_v2;
			case SCSTATUS_DIAPERS : return R.drawable.diapers_v2;
			case SCSTATUS_SICKNESS : return R.drawable.sickness_v2;
			case SCSTATUS_DOCTORVISIT : return R.drawable.rdv_v2;
			case SCSTATUS_MEDICINE : return R.drawable.medicine_v2;
			case SCSTATUS_VACCINE : return R.drawable.vaccine_v2;
			case SCSTATUS_HEADSIZE : return R.drawable.headsize_v2;
			case SCSTATUS_WEIGHT : return R.drawable.scale_v2;
			case SCSTATUS_HEIGHT : return R.drawable.height_v2;
			case SCSTATUS_PUMPING: return R.drawable.pump_v2;
			case SCSTATUS_MILK_STASH: return R.drawable.stash_v2;
			case SCSTATUS_MEDICAL: return R.drawable.doctor_v2;
			case SCSTATUS_FEED: return R.drawable.feed_v2;
			case SCSTATUS_EATING: return R.drawable.eat_v2;
			case SCSTATUS_MOOD: return R.drawable.mood_v2;
			case SCSTATUS_ACTIVITIES: return R.drawable.toys_v2;
			case SCSTATUS_MILESTONE: return R.drawable.milestone_v2;
			case SCSTATUS_MESSAGE: return R.drawable.msg_v2;
			case SCSTATUS_PHOTO: return R.drawable.camera_v2;
			case SCSTATUS_DIARY: return R.drawable.diary_v2;
			case SCSTATUS_CALL: return R.drawable.phone_v2;
			case SCSTATUS_LOCATION: return R.drawable.map2_v2;
			case SCSTATUS_POTTY: return R.drawable.potty_v2;
			case SCSTATUS_CUP: return R.drawable.cup_v2;
			case SCSTATUS_SLEEP: return R.drawable.sleep_v2;
			case SCSTATUS_TEMPERATURE: return R.drawable.temperature_v2;
			case SCSTATUS_INCIDENT: return R.drawable.incident_v2;
			case SCSTATUS_NEED: return R.drawable.need_v2;
			case SCSTATUS_BEHAVIOR: return R.drawable.behavior_v2;
			case SCSTATUS_NAMETOFACE: return R.drawable.nametoface_v2;
			case SCSTATUS_EVENT: return R.drawable.calendar_v2;
			case SCSTATUS_DOCUMENT: return R.drawable.doc_v2;
			case SCSTATUS_ASSESSMENT: return R.drawable.assessment_v2;
            case SCSTATUS_BUTTON_INVOICE: return R.drawable.home_invoice;
            case SCSTATUS_BUTTON_CALENDAR: return R.drawable.home_calendar;
            case SCSTATUS_BUTTON_IMMUNIZATION: return R.drawable.home_immunization;
			case SCSTATUS_BUTTON_STORE: return R.drawable.home_store;
			case SCSTATUS_FOOD_LIBRARY: return R.drawable.food_library;
			case SCSTATUS_MONTHLY_RECAP : return R.drawable.monthy_report_v2;
			case 2801 : return R.drawable.doc_com; //staff communication: document
			case 1001 : return R.drawable.photo_com; //staff communication: photo
			case 1101 : return R.drawable.msg_com; //staff communication: message
			case SCSTATUS_LESSON : return R.drawable.lesson_v2;
			case SCSTATUS_BATH: return R.drawable.bath_v2;
			case SCSTATUS_TEETH: return R.drawable.teeth_v2;
			case SCSTATUS_OBSERVATION: return R.drawable.observation_v2;
			default : {
				return R.drawable.bib_v2;
			}
		}
	}

	public static int getDrawableId(int category) {
		return getDrawableId2020Style(category);
	}

	/**
	 * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn into a new ARGB
	 * bitmap at twice its intrinsic width and height.
	 */
	public static Bitmap drawableToBitmap (Drawable drawable) {
	    if (drawable instanceof BitmapDrawable) {
	        return ((BitmapDrawable)drawable).getBitmap();
	    }

		drawable.getIntrinsicWidth();
	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth() * 2, drawable.getIntrinsicHeight() * 2, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    drawable.draw(canvas);

	    return bitmap;
	}
	
    /**
     * The cache key is the normalized category, so staff-communication codes get their base icon
     * here (1001 maps to the camera). When no context is available, null is stored; because a null
     * lookup counts as missing, the next call tries again.
     */
    public static Bitmap getIcon(int category) {
    	
    	category=normalizeCategory(category);
    	Bitmap bitmap=null;
    
    	if (s_mapIcons==null) {
    		s_mapIcons = new HashMap<Integer, Bitmap>();
    	} else
    		bitmap = s_mapIcons.get(category);
    	if (bitmap==null) {
			int resId2020Style = getDrawableId(category);

			FirebaseCrashlytics.getInstance().log("get icon from category "+category+" (id is "+resId2020Style+")");
			if (BCUser.getActiveUser() == null) {
				FirebaseCrashlytics.getInstance().log("user is null => not logged");
			}
			if (BCApplication.getContext() != null) {
				Drawable drawable2020Style = AppCompatResources.getDrawable(BCApplication.getContext(), resId2020Style);
				bitmap = drawableToBitmap(drawable2020Style);
			}
    		s_mapIcons.put(category,bitmap);
    	}
    	
    	return bitmap;
    }
    
    /**
     * Builds the server URL "images/categories/<name>_v2.gif" from the normalized category. For
     * example, 351 gives the nursing image, and an unknown code gives the bib image.
     */
    public static String getIconUrl(int category) {
        category=normalizeCategory(category);
        String url = BCPreferences.getAppServerUrl()+"images/categories/";
        switch(category) {
		    case SCSTATUS_STARTSTOP : {
		    	url+="home";
		    	break;
		    }
		    case SCSTATUS_BIB : {
		    	url+="bib";
		    	break;
		    }
		    case SCSTATUS_NURSING : {
		    	url+="nursing";
		    	break;
		    }
		    case SCSTATUS_DIAPERS : {
		    	url+="diapers";
		    	break;
		    }
		    case SCSTATUS_SICKNESS : {
		    	url+="sickness";
		    	break;
		    }
		    case SCSTATUS_DOCTORVISIT : {
		    	url+="rdv";
		    	break;
		    }
		    case SCSTATUS_MEDICINE : {
		    	url+="medicine";
		    	break;
		    }
		    case SCSTATUS_VACCINE : {
		    	url+="vaccine";
		    	break;
		    }
		    case SCSTATUS_HEADSIZE : {
		    	url+="headsize";
		    	break;
		    }
		    case SCSTATUS_WEIGHT : {
		    	url+="scale";
		    	break;
		    }
		    case SCSTATUS_HEIGHT : {
		    	url+="height";
		    	break;
		    }
		    case SCSTATUS_PUMPING: {
		    	url+="pump";
		    	break;
		    }
		    case SCSTATUS_MILK_STASH: {
		    	url+="stash";
		    	break;
		    }
		    case SCSTATUS_EATING : {
		    	url+="eat";
		    	break;
		    }
		    case SCSTATUS_MOOD : {
		    	url+="mood";
		    	break;
		    }
		    case SCSTATUS_ACTIVITIES : {
		    	url+="toys";
		    	break;
		    }
		    case SCSTATUS_MILESTONE : {
		    	url+="milestone";
		    	break;
		    }
		    case SCSTATUS_MESSAGE : {
		    	url+="msg";
		    	break;
		    }
		    case SCSTATUS_PHOTO : {
		    	url+="camera";
		    	break;
		    }
		    case SCSTATUS_DIARY : {
		    	url+="diary";
		    	break;
		    }
		    case SCSTATUS_CALL : {
		    	url+="phone";
		    	break;
		    }
		    case SCSTATUS_LOCATION : {
		    	url+="map2";
		    	break;
		    }
		    case SCSTATUS_POTTY: {
		    	url+="potty";
		    	break;
		    }
		    case SCSTATUS_CUP: {
		    	url+="cup";
		    	break;
		    }
		    case SCSTATUS_SLEEP: {
		    	url+="sleep";
		    	break;
		    }
		    case SCSTATUS_TEMPERATURE: {
		    	url+="temperature";
		    	break;
		    }
		    case SCSTATUS_INCIDENT: {
		    	url+="incident";
		    	break;
		    }
		    case SCSTATUS_NEED: {
		    	url+="need";
		    	break;
		    }
		    case SCSTATUS_BEHAVIOR: {
		    	url+="behavior";
		    	break;
		    }
			case SCSTATUS_NAMETOFACE: {
				url+="nametoface";
				break;
			}
			case SCSTATUS_EVENT: {
				url+="calendar";
				break;
			}
			case SCSTATUS_DOCUMENT: {
				url+="doc";
				break;
			}
			case SCSTATUS_ASSESSMENT: {
				url+="assessment";
				break;
			}
			case SCSTATUS_LESSON: {
				url+="lesson";
				break;
			}
			case SCSTATUS_BATH: {
				url+="bath";
				break;
			}
			case SCSTATUS_OBSERVATION: {
				url+="observation";
				break;
			}
			case SCSTATUS_TEETH: {
				url+="teeth";
				break;
			}
		    default:
		    	url+="bib";
		}
        
        return url+"_v2"+".gif";
    }

	/**
	 * Uses the active kid's store label when that option exists, and otherwise the
	 * enrollment-store title.
	 */
	private static String getStoreMenuLabel() {
		if (BCKid.getActiveKid() != null && BCKid.getActiveKid().hasStoreMenuOption()) {
			return BCKid.getActiveKid().storeMenuOptionLabel();
		}

		return BCUtils.getLabel(R.string.enrollment_store_title);
	}

    public static String getCategoryLabel (int category)
    {
    	// We need to check if it is a Staff Communication Button before normalizing the Category, to keep the correct label
    	if (!BCUtils.isStaffCommunicationButton(category)) {
			category = normalizeCategory (category);
		}
		// A custom label set for the category wins over every built-in label.
		String label = CustomCategoryLabel.getInstance().getCustomLabel(category);
		if (label != null) {
			return label;
		}
    	switch(category) {
		    case SCSTATUS_STARTSTOP : return BCUtils.getLabel(R.string.DropOff_PickUp);
		    case SCSTATUS_BIB : return BCUtils.getLabel(R.string.Bib);
		    case SCSTATUS_NURSING : return BCUtils.getLabel(R.string.Nursing);
		    case SCSTATUS_DIAPERS : return BCPreferences.getDiaperLabel(true, false);
		    case SCSTATUS_SICKNESS : return BCUtils.getLabel(R.string.Health);
            case SCSTATUS_MEDICAL : return BCUtils.getLabel(R.string.Medical);
            case SCSTATUS_FEED : return BCUtils.getLabel(R.string.Feed);
		    case SCSTATUS_DOCTORVISIT : return BCUtils.getLabel(R.string.DoctorVisit);
		    case SCSTATUS_MEDICINE : return BCUtils.getLabel(R.string.Medicines);
		    case SCSTATUS_VACCINE : return BCUtils.getLabel(R.string.Vaccines);
		    case SCSTATUS_HEADSIZE : return BCUtils.getLabel(R.string.HeadSize);
		    case SCSTATUS_WEIGHT : return BCUtils.getLabel(R.string.Weight);
		    case SCSTATUS_HEIGHT : return BCUtils.getLabel(R.string.Height);
			case SCSTATUS_PUMPING: return BCUtils.getLabel(R.string.Pumping);
			case SCSTATUS_MILK_STASH:return BCUtils.getLabel(R.string.MilkStash);
			case SCSTATUS_EATING : return BCUtils.getLabel(R.string.Solid);
			case SCSTATUS_MOOD : return BCUtils.getLabel(R.string.Mood);
			case SCSTATUS_ACTIVITIES : return BCUtils.getLabel(R.string.Activity);
			case SCSTATUS_MILESTONE : return BCUtils.getLabel(R.string.Milestone);
			case SCSTATUS_MESSAGE : return BCUtils.getLabel(R.string.Message);
			case 1101 : return BCUtils.getLabel(R.string.post_update); //staff communication: message
			// The photo label changes when the video feature is available.
			case SCSTATUS_PHOTO : {
				if (BCPreferences.isVideoFeatureAvailable()) {
					return BCUtils.getLabel(R.string.PhotoVideo);
				} else {
					return BCUtils.getLabel(R.string.Photo);
				}
			}
			case 1001 : return BCUtils.getLabel(R.string.share_photo); //staff communication: photo
			case SCSTATUS_DIARY : return BCUtils.getLabel(R.string.diary);
			case SCSTATUS_CALL : return BCUtils.getLabel(R.string.Call);
			case SCSTATUS_LOCATION : return BCUtils.getLabel(R.string.MyLocation);
			case SCSTATUS_POTTY: return BCUtils.getLabel(R.string.Potty);
			case SCSTATUS_CUP: return BCUtils.getLabel(R.string.Cup);
			case SCSTATUS_SLEEP: return BCUtils.getLabel(R.string.Sleep);
			case SCSTATUS_TEMPERATURE: return BCUtils.getLabel(R.string.Temperature);
			case SCSTATUS_INCIDENT: return BCUtils.getLabel(R.string.Incident);
			case SCSTATUS_NEED: return BCUtils.getLabel(R.string.Need);
			case SCSTATUS_BEHAVIOR: return BCUtils.getLabel(R.string.Behavior);
			case SCSTATUS_LESSON: return BCUtils.getLabel(R.string.lesson);
			case SCSTATUS_ASSESSMENT: return BCUtils.getLabel(R.string.Assessment);
			case SCSTATUS_DOCUMENT: return BCUtils.getLabel(R.string.Document);
			case 2801: return BCUtils.getLabel(R.string.share_document); //staff communication: document
			case SCSTATUS_NAMETOFACE: return BCUtils.getLabel(R.string.name_to_face);
			case SCSTATUS_EVENT: return BCUtils.getLabel(R.string.event);
            case SCSTATUS_PICKUP: return BCUtils.getLabel(R.string.PickUp);
            case SCSTATUS_DROPOFF: return BCUtils.getLabel(R.string.DropOff);
            case SCSTATUS_BATH: return BCUtils.getLabel(R.string.bath);
			case SCSTATUS_TEETH: return BCUtils.getLabel(R.string.teething);
			case SCSTATUS_OBSERVATION: return BCUtils.getLabel(R.string.Observation);
            case SCSTATUS_BUTTON_INVOICE: return BCUtils.getLabel(R.string.menuParentInvoices);
            case SCSTATUS_BUTTON_CALENDAR: return BCUtils.getLabel(R.string.calendar);
            case SCSTATUS_BUTTON_STORE: return getStoreMenuLabel();
            case SCSTATUS_BUTTON_IMMUNIZATION: return BCUtils.getLabel(R.string.immunization);
			case SCSTATUS_FOOD_LIBRARY: return BCUtils.getLabel(R.string.food_library);
			case SCSTATUS_MONTHLY_RECAP: return BCUtils.getLabel(R.string.Highlights);
		    // Unknown categories get an empty label rather than null.
		    default : return "";
		}
   
    }
    
    /**
     * Applies only to photo, diary and photo-capable categories. An unsent entry points at the
     * local file, for example localId 42 gives "img42.jpg"; a sent entry gets the full-size server
     * command.
     */
    public String photoGetImageUrl() {

    	int normalizedCategory = normalizeCategory(category);
    	if (normalizedCategory == SCSTATUS_PHOTO || normalizedCategory == SCSTATUS_DIARY || isNewStatusWithPhotos()) {
    		if (statusId == 0)
    			return "img"+localId+".jpg";
    		else
    			return "GetCmd?cmd=PhotoGet&thumb=0&id="+statusId+"&kidid="+kidId+"&sd="+startDate;
    	} else {
    		return "";
    	}
    }
    
    /**
     * The photo at this index (-1: none), without a timestamp.
     */
    public String photoGetImageUrl(boolean thumb, int index) {
    	return photoGetImageUrl(thumb, index, 0);
    }

    /**
     * Also covers entries that have only signatures. An unsent entry returns "", because the
     * server command needs statusId. index and ts are added only when index is at least 0 and ts
     * is positive.
     */
    public String photoGetImageUrl(boolean thumb, int index, long ts) {
    	int normalizedCategory = normalizeCategory(category);
    	if (normalizedCategory == SCSTATUS_PHOTO || normalizedCategory == SCSTATUS_DIARY || isNewStatusWithPhotos() || hasSignature() || hasSignatureStaff()) {
    		if (statusId == 0)
    			return "";
    		else {
				String url = "GetCmd?cmd=PhotoGet&thumb="+(thumb?"1":"0")+"&id="+statusId+"&kidId="+kidId+"&sd="+startDate;
				if (index > -1) {
					url += "&index="+index;
				}
				if (ts > 0) {
					url += "&ts="+ts;
				}
				return url;
    		}
    	} else {
    		return "";
    	}
    }
    
    //drink and pumping Params
    public double drinkGetQty () {
    	return drinkGetQty(category, params);
    }
    
    /**
     * Bib and cup read the quantity from subparam 0. Other codes hold the quantity in their offset
     * from 300: 305 gives offset 5 and quantity 12-5 = 7 in the first unit; 325 gives offset 25
     * and OZ2ML(31-25).
     */
    public static double drinkGetQty (int category, String params) {
        if (category==SCSTATUS_BIB || category==SCSTATUS_CUP) {
        	String tmpStrParam=BCUtils.getSubParam(0, params);
        	return BCUtils.extractDouble(tmpStrParam);
        }
        int unit=category - SCSTATUS_BIB;
        if (unit<20) {
            return 12-unit;
        }
        return BCUtils.OZ2ML(31-unit);
    }

    public int drinkGetUnit () {
    	return drinkGetUnit(category, params);
    }
    
    /**
     * Returns 0 for ounces and 1 otherwise. For bib and cup, a missing or "oz" subparam 1 means
     * ounces. For other codes, offsets below 20 mean ounces, matching drinkGetQty.
     */
    public static int drinkGetUnit (int category, String params) {
        int unit = 1;
        int ozIndex=1;
        
        if (category==SCSTATUS_BIB || category==SCSTATUS_CUP) {
        	String tmpStrParam = BCUtils.getSubParam(ozIndex, params);
        	if (tmpStrParam==null || tmpStrParam.equalsIgnoreCase("oz")) {
        		unit=0;
        	}
        }
        else {
	        unit=category - SCSTATUS_BIB;
	        if (unit<20)
	        	unit = 0;
            else
            	unit = 1;
        }
        return (unit);
    }
    
    public String drinkGetDrinkType () {
    	return drinkGetDrinkType(category, params);
    }
    
    /**
     * Bib and cup keep the drink type in subparam 2; for other categories the whole params string
     * is returned.
     */
    public static String drinkGetDrinkType (int category, String params) {
		if (category==SCSTATUS_BIB || category==SCSTATUS_CUP) {
    	    return BCUtils.getSubParam(2, params);
    	}
    	return params;
    }
    
    
    /**
     * Label in subparam 3. A missing label or one that is only a newline becomes "".
     */
    public static String pumpGetLabel (String params) {
        String label = BCUtils.getSubParam(3, params);
        if (label==null || label.equals("\n")) label = "";
        return label;
    }
	
	/**
	 * In the newer pumping layout, the label moves to subparam 6.
	 */
	public static String pumpGetLabelNewFormat (String params) {
        return BCUtils.getSubParam(6, params);
    }

    /**
     * Defaults to 1 when subparam 2 is missing or not an integer, because parseInt of null also
     * throws NumberFormatException.
     */
    public static int pumpGetSide (String params) {
        int side = 1;
        try {
            side = Integer.parseInt(BCUtils.getSubParam(2, params));
        } catch (NumberFormatException ex ) {
         	//do nothing just ignore
        } 
        return side;
    }

    /**
     * Pumping unit is 0 for ounces (subparam 1 missing or "oz") and 1 for millilitres.
     */
    public static int pumpGetUnit (String params){
        String qty;
        int unit=1;	//milliliter
        qty = BCUtils.getSubParam(1, params);
        if (qty == null || qty.equalsIgnoreCase("oz")) {
            unit=0;
        }
        return unit;
    }

    public static String pumpGetQty (String params){
        return BCUtils.getSubParam(0, params);
    }

    /**
     * When extractDouble throws, only the text before the first space is tried, so "120 ml" gives
     * 120.0. A leading space, or a second failure, gives 0.0.
     */
    public static double pumpGetQtyValue(String params) {
    	String val = pumpGetQty(params);
    	try {
    		return BCUtils.extractDouble(val);
    	} catch (NumberFormatException ax) {
			int index = val.indexOf(' ');	//takes care of space instead of comma if number is stored as e.g. 3 450
			if (index > 0) {
				try {
					return Double.parseDouble(val.substring(0,index));
				} catch (NumberFormatException ay) {
					//do nothing
				}
			}
    	}
    	return 0.0;
    }
    
    /**
     * Left-side quantity, subparam 4, as raw text.
     */
    public static String pumpGetLeftQty (String params){
        return BCUtils.getSubParam(4, params);
    }

    public static double pumpGetLeftQtyValue(String params) {
    	String val = pumpGetLeftQty(params);
    	try {
    		return BCUtils.extractDouble(val);
    	} catch (NumberFormatException ax) {
			int index = val.indexOf(' ');	//takes care of space instead of comma if number is stored as e.g. 3 450
			if (index > 0) {
				try {
					return Double.parseDouble(val.substring(0,index));
				} catch (NumberFormatException ay) {
					//do nothing
				}
			}
    	}
    	return 0.0;
    }    

    /**
     * Right-side quantity, subparam 5, as raw text.
     */
    public static String pumpGetRightQty (String params){
        return BCUtils.getSubParam(5, params);
    }
    
    public static double pumpGetRightQtyValue(String params) {
    	String val = pumpGetRightQty(params);
    	try {
    		return BCUtils.extractDouble(val);
    	} catch (NumberFormatException ax) {
			int index = val.indexOf(' ');	//takes care of space instead of comma if number is stored as e.g. 3 450
			if (index > 0) {
				try {
					return Double.parseDouble(val.substring(0,index));
				} catch (NumberFormatException ay) {
					//do nothing
				}
			}
    	}
    	return 0.0;
    }

	/**
	 * New layout means more than four ";" parts, or exactly four with a newline-only fourth part;
	 * && binds tighter than ||. params must not be null.
	 */
	public boolean isNewPumpingFormat() {
		String[] strSubParams = params.split(";");
		return strSubParams.length > 4 || (strSubParams.length == 4)
				&& strSubParams[3].equals("\n");
	}

	/**
	 * Reads "stash" from jsonParam; missing JSON, a missing key or bad JSON all give null.
	 */
	public String pumpGetStashName() {
		if (jsonParam != null) {
			try {
				JSONObject json = new JSONObject(jsonParam);
				return json.optString("stash", null);
			} catch (JSONException e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * "stashQty" is parsed with US number formatting, so "1.5" gives 1.5 whatever the device
	 * locale. If the key is missing or unparsable, the pumping quantity in params is used instead.
	 */
	public double pumpGetStashQuantity() {
		if (jsonParam != null) {
			try {
				JSONObject json = new JSONObject(jsonParam);
				String jsonNumber =  json.optString("stashQty", null);
				if (jsonNumber != null) {
					NumberFormat nf = NumberFormat.getInstance(Locale.US);
					return nf.parse(jsonNumber).doubleValue();
				}
			} catch (JSONException|ParseException e) {
				BCUtils.log(Level.SEVERE, "Exception", e);
			}
		}
		return pumpGetQtyValue(params);
	}

	/**
	 * "oz" gives 0 and any other stashQtyUnit gives 1. Without the key, the unit comes from
	 * params.
	 */
	public int pumpGetStashUnit() {
		if (jsonParam != null) {
			try {
				JSONObject json = new JSONObject(jsonParam);
				String stashQtyUnit =  json.optString("stashQtyUnit", null);
				if (stashQtyUnit != null) {
					return stashQtyUnit.equals("oz")?0:1;
				}
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "Exception", e);
			}
		}
		return pumpGetUnit(params);
	}

	/**
	 * Returns null when jsonParam is empty, has no "customFields" array or fails to parse. Array
	 * slots that are not objects are skipped. With a translation language set, missing translated
	 * keys give "" rather than null. An active user is required.
	 */
	public List<BCCustomField> getCustomFields() {
		if (jsonParam != null && !jsonParam.isEmpty()) {
			try {
				JSONObject jsonParamObject = new JSONObject(jsonParam);
				JSONArray customFieldsArray = jsonParamObject.optJSONArray("customFields");
				if (customFieldsArray != null) {
					List<BCCustomField> customFields = new ArrayList<>();
					for (int i = 0; i < customFieldsArray.length(); i++) {
						JSONObject customFieldObject = customFieldsArray.optJSONObject(i);
						if (customFieldObject != null) {
							String title = customFieldObject.optString("title");
							String value = customFieldObject.optString("value");
							BCUser activeUser = BCUser.getActiveUser();
							String titleTranslated = activeUser.getTranslationLanguage() != null?customFieldObject.optString("title-t-"+activeUser.getTranslationLanguage().getLanguage()):null;
							String valueTranslated = activeUser.getTranslationLanguage() != null?customFieldObject.optString("value-t-"+activeUser.getTranslationLanguage().getLanguage()):null;
							BCCustomField customField = new BCCustomField(this, title, value, titleTranslated, valueTranslated);
							customFields.add(customField);
						}
					}
					return customFields;
				}
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "Error on parsing custom fields", e);
			}
		}
		return null;
	}

	/**
	 * Never returns null. Fields whose value is null or blank after trimming are dropped.
	 */
	public List<BCCustomField> getCustomFieldsWithValue() {
		List<BCCustomField> customFieldsWithValue = new ArrayList<>();
		List<BCCustomField> customFields = getCustomFields();
		if (customFields != null) {
			for (BCCustomField customField : customFields) {
				if (customField.value() != null && !customField.value().trim().isEmpty()) {
					customFieldsWithValue.add(customField);
				}
			}
		}
		return customFieldsWithValue;
	}

	public JSONArray getKidsJsonParam() {
		if (jsonParam != null) {
			try {
				JSONObject jsonParamObject = new JSONObject(jsonParam);
				return jsonParamObject.optJSONArray("kids");
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "Error on parsing custom fields", e);
			}
		}
		return null;
	}

	/**
	 * Kid id 0 matches every entry. Otherwise the entry matches only if its "kids" array contains
	 * an object whose "Id" equals the kid id.
	 */
	public boolean isNameToFaceForKid (long kidId) {
		if (kidId == 0) {
			return true;
		}
		JSONArray kids = getKidsJsonParam();
		if (kids != null) {
			for (int i=0; i<kids.length(); i++) {
				try {
					JSONObject kid = kids.getJSONObject(i);
					if (kid.optLong("Id", 0) == kidId) {
						return true;
					}
				} catch (JSONException e) {
					BCUtils.log(Level.SEVERE, "Error on parsing custom fields", e);
				}
			}
		}
		return false;
	}

	/**
	 * Explicit side codes decide first. Otherwise the sign of subparam 0 decides: positive means
	 * left. Plain nursing with empty params, or a non-integer value, gives false.
	 */
	public boolean nursingIsLastLeft(){
        boolean left=false;

        if (category==SCSTATUS_NURSING_R || category==SCSTATUS_NURSING_R_0)
			return false;
		if (category==SCSTATUS_NURSING_L || category==SCSTATUS_NURSING_L_0)
			return true;
		if (category==SCSTATUS_NURSING && (params == null || params.length() == 0)) {
			return false;
		}

		int diff=0;
		try {
			diff = Integer.parseInt(BCUtils.getSubParam(0,params)); //positive if more time on the left
		} catch (NumberFormatException ax) {
			BCUtils.log(Level.SEVERE, "Exception when parsing number, ignored", ax);
			return false;
		}

        if (diff>0) left=true;
        return left;
    }

	/**
	 * Mirror of nursingIsLastLeft, except that a zero difference counts as right. Both methods
	 * return false for plain nursing with empty params.
	 */
	public boolean nursingIsLastRight(){
		boolean right=false;

		if (category==SCSTATUS_NURSING_L || category==SCSTATUS_NURSING_L_0)
			return false;
		if (category==SCSTATUS_NURSING_R || category==SCSTATUS_NURSING_R_0)
			return true;
		if (category==SCSTATUS_NURSING && (params == null || params.length() == 0)) {
			return false;
		}

		int diff=0;
		try {
			diff = Integer.parseInt(BCUtils.getSubParam(0,params)); //positive if more time on the left
		} catch (NumberFormatException ax) {
			BCUtils.log(Level.SEVERE, "Exception when parsing number, ignored", ax);
			return false;
		}

		if (diff<=0) right=true;
		return right;
	}

	/**
	 * Side codes give the whole duration or 0. Plain nursing without params splits duration with
	 * integer division, so 25 gives 12 on each side. Otherwise the left minutes come from subparam
	 * 1.
	 */
	public long nursingGetLeftDurationInMn() {
		if (category == SCSTATUS_NURSING_L || category == SCSTATUS_NURSING_L_0) {
			return duration;
		}
		if (category == SCSTATUS_NURSING_R || category == SCSTATUS_NURSING_R_0) {
			return 0L;
		}
		if (category==SCSTATUS_NURSING && (params == null || params.length() == 0)) {
			return duration/2;
		}

		int duration=0;
		try {
			duration = Integer.parseInt(BCUtils.getSubParam(1,params));
		} catch (NumberFormatException ax) {
			BCUtils.log(Level.SEVERE, "Exception when parsing number, ignored", ax);
			return 0L;
		}

		return duration;
	}
	
	/**
	 * Same rules as the left side, with the right minutes in subparam 2.
	 */
	public long nursingGetRightDurationInMn() {
		if (category == SCSTATUS_NURSING_L || category == SCSTATUS_NURSING_L_0) {
			return 0L;
		}
		if (category == SCSTATUS_NURSING_R || category == SCSTATUS_NURSING_R_0) {
			return duration;
		}
		if (category==SCSTATUS_NURSING && (params == null || params.length() == 0)) {
			return duration/2;
		}

		int duration=0;
		try {
			duration = Integer.parseInt(BCUtils.getSubParam(2,params));
		} catch (NumberFormatException ax) {
			BCUtils.log(Level.SEVERE, "Exception when parsing number, ignored", ax);
			return 0L;
		}

		return duration;
	}

	/**
	 * Last id handed out in this process; it starts at 0 on every launch.
	 */
	static long lastGeneratedId = 0;
	static long referenceDateInMs = 0;		//Mar 2010
	/**
	 * Milliseconds since a fixed reference instant, raised to last+1 when not strictly greater.
	 * Two calls in the same millisecond give t and t+1, and a clock moved backwards still yields
	 * increasing ids.
	 */
	public static long generateNewLocalId() {
		if (referenceDateInMs==0) {
			referenceDateInMs = new Date(110, 2, 16, 0, 0,0).getTime();		//Mar 2010
		}
		long time= (new Date()).getTime()-referenceDateInMs;
		if (time<=lastGeneratedId) time=lastGeneratedId+1;
		lastGeneratedId=time;

		return time;
	}
	
	public boolean hasPhoto() {
		return hasPhoto(false);
	}

	/**
	 * Start/stop entries count as signed when params is non-empty; other categories use the
	 * signature flag.
	 */
	public boolean hasSignature() {
		if (normalizeCategory(category) == SCSTATUS_STARTSTOP) {
			return params != null && params.length() > 0;
		} else {
			return signature;
		}
	}

	public boolean hasSignatureStaff() {
		return signatureStaff;
	}
	
	/**
	 * Every photo-category entry counts. Diary matches only the exact code 2600, and then needs
	 * '1' as the first params character. Start/stop entries count only when requested and params
	 * is non-empty; all others need nbPhotos > 0.
	 */
	public boolean hasPhoto(boolean includeStartStop) {
		int cat = normalizeCategory(category);
		if (cat == SCSTATUS_PHOTO)	{
			return true;
		} else if (category==SCSTATUS_DIARY) {
			return params!=null && params.length()>0 && params.charAt(0)=='1';
		} else {
			if (includeStartStop && cat == SCSTATUS_STARTSTOP) {
				return params!=null && params.length()>0;
			}
			return nbPhotos > 0;
		}
	}
	
	public boolean isStatusWithPhoto() {
		int normalizedCategory = normalizeCategory(category);
		return normalizedCategory == SCSTATUS_PHOTO || normalizedCategory == SCSTATUS_DIARY || isNewStatusWithPhotos();
	}

	public boolean isStatusWithDocument() {
		int normalizedCategory = normalizeCategory(category);
		return normalizedCategory == SCSTATUS_DOCUMENT || normalizedCategory == BCStatus.SCSTATUS_LESSON;
	}
	
	/**
	 * Categories whose entries may carry a photos array. The URL builders and isStatusWithPhoto
	 * use it alongside photo and diary.
	 */
	public boolean isNewStatusWithPhotos() {
		int cat = normalizeCategory(category);
		return cat == SCSTATUS_ACTIVITIES ||
				cat == SCSTATUS_ASSESSMENT ||
				cat == SCSTATUS_MILESTONE ||
				cat == SCSTATUS_SICKNESS ||
				cat == SCSTATUS_INCIDENT ||
				cat == SCSTATUS_MEDICINE ||
				cat == SCSTATUS_OBSERVATION ||
				cat == SCSTATUS_DIAPERS ||
				cat == SCSTATUS_POTTY ||
				cat == SCSTATUS_EATING ||
				cat == SCSTATUS_BATH ||
				cat == SCSTATUS_SLEEP ||
				cat == SCSTATUS_BIB ||
				cat == SCSTATUS_CUP ||
				cat == SCSTATUS_MOOD ||
				cat == SCSTATUS_DOCTORVISIT ||
				cat == SCSTATUS_PUMPING ||
				cat == SCSTATUS_NURSING ||
				cat == SCSTATUS_VACCINE ||
				cat == SCSTATUS_TEMPERATURE ||
				cat == SCSTATUS_HEADSIZE ||
				cat == SCSTATUS_HEIGHT ||
				cat == SCSTATUS_WEIGHT ||
				cat == SCSTATUS_BEHAVIOR ||
				cat == SCSTATUS_TEETH ||
				cat == SCSTATUS_MESSAGE;
	}
	
	/**
	 * With forDis and Russian, most tracked categories get a dedicated reminder label. Eating
	 * always gets the solid-food reminder, and everything else falls back to the category label.
	 */
	public static String getReminderTextForKey(int category, boolean forDis) {
		category = normalizeCategory(category);
		
		if (forDis && BCPreferences.lg.equalsIgnoreCase("ru")) {
		    switch (category) {
                case BCStatus.SCSTATUS_EATING: {
                    return BCUtils.getLabel(R.string.ReminderSolidFood);
                }
		        case BCStatus.SCSTATUS_DIAPERS: {
		            return BCUtils.getLabel(R.string.ReminderDiapers);
		        }
		        case BCStatus.SCSTATUS_NURSING: {
		            return BCUtils.getLabel(R.string.ReminderNursing);
		        }
                case BCStatus.SCSTATUS_POTTY: {
                    return BCUtils.getLabel(R.string.ReminderPotty);
                }
                case BCStatus.SCSTATUS_PUMPING: {
                    return BCUtils.getLabel(R.string.ReminderPumping);
                }
                case BCStatus.SCSTATUS_BIB: {
                    return BCUtils.getLabel(R.string.ReminderBootle);
                }
                case BCStatus.SCSTATUS_CUP: {
                    return BCUtils.getLabel(R.string.ReminderCup);
                }
                case BCStatus.SCSTATUS_ACTIVITIES: {
                    return BCUtils.getLabel(R.string.ReminderActivities);
                }
                case BCStatus.SCSTATUS_SICKNESS: {
                    return BCUtils.getLabel(R.string.ReminderSickness);
                }
                case BCStatus.SCSTATUS_MEDICINE: {
                    return BCUtils.getLabel(R.string.ReminderMedicine);
                }
                case BCStatus.SCSTATUS_MESSAGE: {
                    return BCUtils.getLabel(R.string.ReminderMessage);
                }
                case BCStatus.SCSTATUS_TEMPERATURE: {
                    return BCUtils.getLabel(R.string.ReminderTemperature);
                }
                case BCStatus.SCSTATUS_SLEEP: {
                    return BCUtils.getLabel(R.string.ReminderSleep);
                }
                case BCStatus.SCSTATUS_STARTSTOP: {
                    return BCUtils.getLabel(R.string.ReminderPickup);
                }
		    }
		}
		
		if (category == BCStatus.SCSTATUS_EATING) {
			return BCUtils.getLabel(R.string.ReminderSolidFood);
		}
		
		return BCStatus.getCategoryLabel(category);
	}

	/**
	 * Entries are equal when their statusIds are equal, so any two unsent entries (statusId 0)
	 * compare equal.
	 */
	@Override
    public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;

		if (getClass() != o.getClass()) return false;

		BCStatus bcStatus = (BCStatus) o;

		return statusId == bcStatus.statusId;
	}

	/**
	 * Assessment is added as a negative code for user type 1 and as a positive code otherwise.
	 * Observation and name-to-face are added only if neither their positive nor their negative
	 * code is already listed.
	 */
	public static int[] getAllCategoriesWithNew(int[] categories) {
		List<Integer> listCategories = new ArrayList<>(Arrays.asList(ArrayUtils.toObject(categories)));
		if (BCUser.getActiveUser() != null && BCPreferences.isAssessmentFeatureAvailable()) {
			listCategories.add(BCUser.getActiveUser().userType == 1?-SCSTATUS_ASSESSMENT:SCSTATUS_ASSESSMENT);
		}
		if (BCPreferences.isObservationFeatureAvailable() && !listCategories.contains(SCSTATUS_OBSERVATION) && !listCategories.contains(-SCSTATUS_OBSERVATION)) {
			listCategories.add(SCSTATUS_OBSERVATION);
		}
		if (BCPreferences.isNameToFaceFeatureAvailable() && !listCategories.contains(SCSTATUS_NAMETOFACE) && !listCategories.contains(-SCSTATUS_NAMETOFACE)) {
			listCategories.add(SCSTATUS_NAMETOFACE);
		}
		return ArrayUtils.toPrimitive(listCategories.toArray(new Integer[]{}));
	}

	public int getNbPhotos() {
		return nbPhotos;
	}

	public void setNbPhotos(int nbPhotos) {
		this.nbPhotos = nbPhotos;
	}

	public long getLocalidIndex() {
		return localidIndex;
	}

	public void setLocalidIndex(long localidIndex) {
		this.localidIndex = localidIndex;
	}

	/**
	 * Object.clone gives a shallow copy: the JSON arrays, lists and translation maps are shared
	 * with the original.
	 */
	@Override
	public BCStatus clone() {
		try {
			return (BCStatus) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * A null item gives false. The poster ("pid") may always view. Otherwise the item's ccid must
	 * match the classroom selected in HomeActivity, or the user's own childcare when none is
	 * selected. An active user is required.
	 */
	public static boolean canViewPrivateNotes(JSONObject currentItem) {
		BCUser activeUser = BCUser.getActiveUser();
		if (currentItem == null) {
			return false;
		} else if (currentItem.optLong("pid", 0) == activeUser.userId) {
			return true;
		} else if (currentItem.has("ccid")) {
			long ccid;
			if (HomeActivity.classroomSelectedCCid > 0) {
				ccid = HomeActivity.classroomSelectedCCid;
			} else {
				BCChildCare childCare = activeUser.getChildCare();
				ccid = childCare == null?0:childCare.ccId;
			}
			if (currentItem.optLong("ccid", 0) == ccid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Remaining hours equal expiry days times 24 minus whole hours since pumping. With 3 days, 73
	 * hours elapsed gives -1 and the stash is expired; 72.5 hours truncates to 72, gives 0, and it
	 * is not yet expired.
	 */
	public boolean isMilkStashExpirated(Activity activity) {
		String sName = pumpGetStashName();
		BCTimeStamp dtPumping = getStartTime();
		long hourAfterPumping = BCMilkStash.expirationInDay(activity, sName)*24 - ((new Date().getTime()-dtPumping.getTimeInMillis())/3600000L);
		return hourAfterPumping < 0;
	}

	public JSONObject getEruptedParam() {
		if (jsonParam != null) {
			try {
				JSONObject json = new JSONObject(jsonParam);
				return json.optJSONObject("erupted");
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "Error on parsing erupted param", e);
			}
		}
		return null;
	}

	public JSONObject getLostParam() {
		if (jsonParam != null) {
			try {
				JSONObject json = new JSONObject(jsonParam);
				return json.optJSONObject("lost");
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "Error on parsing lost param", e);
			}
		}
		return null;
	}

	/**
	 * A tooth counts as erupted only when an "erupted" object exists and no "lost" object does.
	 */
	public boolean teethIsErupted() {
		if (jsonParam != null) {
			try {
				JSONObject json = new JSONObject(jsonParam);
				return json.optJSONObject("erupted") != null && json.optJSONObject("lost") == null;
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "Error on parsing lost param", e);
			}
		}
		return false;
	}

	public boolean teethIsLost() {
		return getLostParam() != null;
	}

	/**
	 * Returns the later of the erupted and lost dates, for example 1000 and 0 give 1000. The start
	 * time is used only when both are 0.
	 */
	public long getLastToothChanged() {
		JSONObject json = getEruptedParam();
		long erupted = json == null?0:json.optLong("date", 0);
		json = getLostParam();
		long lost = json == null?0:json.optLong("date", 0);
		return erupted == 0 &&  lost == 0?getStartTime().getTimeInMillis():Math.max(erupted, lost);
	}

	/**
	 * Without priv, na or delayed, everyone may see the entry. A priv value is a letter followed
	 * by an id: "u42" is visible only to user 42, "s" tests the sub id, and "c" requires access to
	 * that childcare. After priv, na and then delayed are checked; any remaining case gives false.
	 */
	public boolean checkPrivate() {
		if ((priv != null && !priv.isEmpty()) || na != 0 || delayed != 0) {
			BCUser activeUser = BCUser.getActiveUser();
			if (priv != null && priv.length() > 0) {
				long id = Long.parseLong(priv.substring(1));
				if (priv.charAt(0) == 'u') {//user
					return id == activeUser.userId;
				} else if (priv.charAt(0) == 's') {//sub
					return id == activeUser.subId;
				} else if (priv.charAt(0) == 'c') {//Childcare
					return activeUser.getChildCare(id) != null;
				}
			}
			if (na != 0) {
				return activeUser.getChildCare(na) != null;
			}
			if (delayed != 0) {
				return activeUser.getChildCare(delayed) != null;
			}
			System.out.println("Invalid PrivateState for "+activeUser.email +" " +priv);
			return false;
		}
		return true;
	}

	/**
	 * Counts entries not marked DELETE, since removed likes stay in the array.
	 */
	public long getNumberOfLikes() {
		if (likes != null) {
			try {
				JSONArray filteredLikes = new JSONArray();
				for (int i=0; i<likes.length(); i++) {
					JSONObject like = likes.getJSONObject(i);
					if (!"DELETE".equals(like.optString("action"))) {
						filteredLikes.put(like);
					}
				}
				return filteredLikes.length();
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "getNumberOfLikes - Error on parsing likes", e);
			}
		}
		return 0;
	}

	/**
	 * True when the active user has at least one like entry that is not marked DELETE.
	 */
	public boolean isStatusLikedByYou() {
		if (likes != null) {
			try {
				long currentUserId = BCUser.getActiveUser().userId;
				for (int i=0; i<likes.length(); i++) {
					JSONObject like = likes.getJSONObject(i);
					if (like.optLong("by") == currentUserId && !"DELETE".equals(like.optString("action"))) {
						return true;
					}
				}
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "isStatusLikedByYou - Error on parsing likes", e);
			}
		}
		return false;
	}

	/**
	 * Appends a new ADD entry on every call, with the user id and current time, and logs an
	 * analytics event.
	 */
	public void addStatusLike() {
		if (likes == null) {
			likes = new JSONArray();
		}
		try {
			JSONObject like = new JSONObject();
			like.put("by", BCUser.getActiveUser().userId);
			like.put("action", "ADD");
			like.put("date", System.currentTimeMillis());
			likes.put(like);
			Firebase.getFirebaseAnalytics().logEvent("like_added", null);
		} catch (JSONException e) {
			BCUtils.log(Level.SEVERE, "addStatusLike - Error on parsing likes", e);
		}
	}

	/**
	 * Only the first entry by the user not yet deleted is marked "DELETE".
	 */
	public void removeStatusLike() {
		if (likes != null) {
			try {
				long currentUserId = BCUser.getActiveUser().userId;
				for (int i=0; i<likes.length(); i++) {
					JSONObject like = likes.getJSONObject(i);
					if (like.optLong("by") == currentUserId && !"DELETE".equals(like.optString("action"))) {
						like.put("action", "DELETE");
						Firebase.getFirebaseAnalytics().logEvent("like_removed", null);
						break;
					}
				}
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "removeStatusLike - Error on parsing likes", e);
			}
		}
	}
	/**
	 * Does nothing when comments is null or no comment has the id. The likes array is put back
	 * into the comment so that a newly created array is attached.
	 */
	public void addCommentLike(String commentId) {
		if (comments != null) {
			try {
				JSONObject comment = getCommentById(commentId);
				if (comment != null) {
					JSONArray likes = comment.optJSONArray("likes");
					if (likes == null) {
						likes = new JSONArray();
					}
					JSONObject like = new JSONObject();
					like.put("by", BCUser.getActiveUser().userId);
					like.put("action", "ADD");
					like.put("date", System.currentTimeMillis());
					likes.put(like);
					comment.put("likes", likes);
					Firebase.getFirebaseAnalytics().logEvent("like_comment_added", null);
				}
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "addCommentLike - Error on parsing likes", e);
			}
		}
	}

	/**
	 * Marks the user's first live like on that comment as DELETE, leaving the entry in place.
	 */
	public void removeCommentLike(String commentId) {
		if (comments != null) {
			try {
				JSONObject comment = getCommentById(commentId);
				if (comment != null) {
					JSONArray likes = comment.optJSONArray("likes");
					if (likes != null) {
						long currentUserId = BCUser.getActiveUser().userId;
						for (int i=0; i<likes.length(); i++) {
							JSONObject like = likes.getJSONObject(i);
							if (like.optLong("by") == currentUserId && !"DELETE".equals(like.optString("action"))) {
								like.put("action", "DELETE");
								comment.put("likes", likes);
								Firebase.getFirebaseAnalytics().logEvent("like_comment_removed", null);
								break;
							}
						}
					}
				}
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "removeCommentLike - Error on parsing likes", e);
			}
		}
	}

	/**
	 * Skips deleted comments, and hides comments flagged "na" from users of type 1.
	 */
	public long getNumberOfComments() {
		if (comments != null) {
			try {
				JSONArray filteredComments = new JSONArray();
				for (int i=0; i<comments.length(); i++) {
					JSONObject comment = comments.getJSONObject(i);
					if ("DELETE".equals(comment.optString("action"))
							|| (comment.optBoolean("na") && BCUser.getActiveUser().getType() == 1)) {
						continue;
					}
					filteredComments.put(comment);
				}
				return filteredComments.length();
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "getNumberOfComments - Error on parsing comments", e);
			}
		}
		return 0;
	}

	/**
	 * Each comment gets a random UUID. parent and replyTo are stored only when given. The staff id
	 * comes from the user's own staffId, or else from the room's active staff.
	 */
	public void addComment(String text, String parent, long replyTo) {
		if (comments == null) {
			comments = new JSONArray();
		}
		try {
			JSONObject comment = new JSONObject();
			String id = UUID.randomUUID().toString();
			comment.put("id", id);
			comment.put("text", text);
			if (parent != null) {
				comment.put("parent", parent);
			}
			if (replyTo > 0) {
				comment.put("replyTo", replyTo);
			}
			BCUser user = BCUser.getActiveUser();
			comment.put("by", user.userId);
			if (user.staffId != 0) {
				comment.put("staff", user.staffId);
			} else if (user.roomInfo != null) {
				comment.put("staff", user.roomInfo.activeStaffId);
			}
			comment.put("action", "ADD");
			comment.put("date", System.currentTimeMillis());
			comments.put(comment);
			Firebase.getFirebaseAnalytics().logEvent("comment_added", null);
		} catch (JSONException e) {
			BCUtils.log(Level.SEVERE, "addComment - Error on parsing comments", e);
		}
	}

	/**
	 * Only the author's comment with a matching id is changed. It is tagged EDIT and given an
	 * update time.
	 */
	public void editComment(String text, String id) {
		if (comments != null) {
			try {
				long currentUserId = BCUser.getActiveUser().userId;
				for (int i=0; i<comments.length(); i++) {
					JSONObject comment = comments.getJSONObject(i);
					if (comment.optString("id").equals(id) && comment.optLong("by") == currentUserId) {
						comment.put("action", "EDIT");
						comment.put("text", text);
						comment.put("updated", System.currentTimeMillis());
						Firebase.getFirebaseAnalytics().logEvent("comment_edited", null);
						break;
					}
				}
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "editComment - Error on parsing comments", e);
			}
		}
	}

	/**
	 * Soft delete: the author's matching comment is tagged DELETE and stays in the array.
	 */
	public void removeComment(String id) {
		if (comments != null) {
			try {
				long currentUserId = BCUser.getActiveUser().userId;
				for (int i=0; i<comments.length(); i++) {
					JSONObject comment = comments.getJSONObject(i);
					if (comment.optString("id").equals(id) && comment.optLong("by") == currentUserId) {
						comment.put("action", "DELETE");
						Firebase.getFirebaseAnalytics().logEvent("comment_removed", null);
						break;
					}
				}
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "removeComment - Error on parsing comments", e);
			}
		}
	}

	/**
	 * Returns the first comment with the id, including deleted ones; callers must check the action
	 * themselves.
	 */
	public JSONObject getCommentById(String id) {
		if (comments == null) {
			return null;
		}
		try {
			for (int i=0; i<comments.length(); i++) {
				JSONObject comment = comments.getJSONObject(i);
				if (comment.optString("id").equals(id)) {
					return comment;
				}
			}
		} catch (JSONException e) {
			BCUtils.log(Level.SEVERE, "getCommentById - Error on parsing comments", e);
		}
		return null;
	}

	public void setGroupStatus(List<BCStatus> groupStatus) {
		this.groupStatus = groupStatus;
	}

	public boolean isGrouped() {
		return groupStatus != null && groupStatus.size() > 0;
	}

	/**
	 * groupStatus must not be null. Kids the active user cannot resolve are skipped, and the names
	 * are joined with ", ".
	 */
	public String getAllKidNameForGroupStatus() {
		StringBuilder kids = new StringBuilder();
		for (int i=0; i<groupStatus.size(); i++) {
			BCStatus s = groupStatus.get(i);
			BCKid kid = BCUser.getActiveUser().getKid(s.kidId);
			if (kid != null) {
				if (kids.length()>0) {
					kids.append(", ");
				}
				kids.append(kid.name);
			}
		}
		return kids.toString();
	}

	/**
	 * True when any readBy object has a "userId" equal to userId; malformed entries are logged and
	 * skipped.
	 */
	public boolean hasReadByUser (long userId) {
        if (readBy != null) {
            for (int i=0; i<readBy.length(); i++) {
                try {
                    JSONObject read = readBy.getJSONObject(i);
                    if (read.optLong("userId") == userId) {
                        return true;
                    }
                } catch (JSONException e) {
                    BCUtils.log(Level.SEVERE, "Error on parsing readBy", e);
                }
            }
        }
		return false;
	}

	/**
	 * Joins the symbol and the text with a space, so an unknown reaction code gives a single
	 * space.
	 */
	public static String getSolidFoodReaction(int reaction) {
		return String.format("%s %s", getSolidFoodReactionSmiley(reaction), getSolidFoodReactionText(reaction));
	}

	/**
	 * Reaction codes 1 to 4 map to labels; any other code gives "".
	 */
	public static String getSolidFoodReactionText(int reaction) {
		String result = "";
		switch (reaction) {
			case 1:
				result = BCUtils.getLabel(R.string.loved_it);
				break;
			case 2:
				result = BCUtils.getLabel(R.string.neutral);
				break;
			case 3:
				result = BCUtils.getLabel(R.string.disliked_it);
				break;
			case 4:
				result = BCUtils.getLabel(R.string.signs_of_allergy);
				break;
		}
		return result;
	}

	/**
	 * Codes 1 to 4 map to fixed symbol strings; any other code gives "".
	 */
	public static String getSolidFoodReactionSmiley(int reaction) {
		String result = "";
		switch (reaction) {
			case 1:
				result = "\u2764\uFE0F";
				break;
			case 2:
				result = "\uD83D\uDE42";
				break;
			case 3:
				result = "\uD83D\uDE16";
				break;
			case 4:
				result = "\u26A0\uFE0F";
				break;
		}
		return result;
	}

	public boolean isCommunicationStatus() {
    	return ccComId > 0;
	}
}
