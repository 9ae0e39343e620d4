/*
 * Holds one calendar entry, which is an event, a menu, a lesson or a CACFP menu according to the
 * type codes below, and moves it between three forms. setFromJSON reads the server JSON.
 * writeObject and readObject handle Java serialization: they write a version number and then the
 * whole state as a JSON string, which is read back through setFromJSON. getJSONObject builds the
 * outgoing JSON. Display helpers derive the color, icon, time label and visibility from type,
 * dateType, priv and the active user. generateNewLocalId keeps static counter state that is shared
 * by every instance.
 */
package com.ralmelor.bc.core;

import android.graphics.Color;

import com.google.gson.Gson;
import com.ralmelor.bc.R;
import com.ralmelor.bc.repository.meal.dto.MealDto;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BCCalendarEvent implements BCItem, Serializable, Cloneable{

	/**
	 * Type codes are compared against the long type field cast to int in getJSONObject, getColor
	 * and getIcon.
	 */
	public static final int EVENT_TYPE_EVENT = 1;
	public static final int EVENT_TYPE_MENU = 2;
	public static final int EVENT_TYPE_LESSON = 3;
	public static final int EVENT_TYPE_CACFP_MENU = 4;

	/**
	 * getTimeText reads these dateType values. dateType is not read by setFromJSON or written by
	 * either JSON writer, so only setDateType sets it, and a deserialized object holds 0.
	 */
	public static final int EVENT_DATE_FIRST = 1;
	public static final int EVENT_DATE_MIDDLE = 2;
	public static final int EVENT_DATE_LAST = 3;

	private long eventId;
	private long ms;
	private long type;
	private String title;
	private String description;
	private String lessonTitle;
	private String lessonDescription;
	private JSONArray lessonAttachments;
	private long startDate;
	private long startTime;
	private long endDate;
	private long endTime;
	private boolean allDay;
	private int dateType;
	private JSONArray attachments;
	/**
	 * The offset is in whole hours. -999 means unknown, and both JSON writers leave out "tz" when
	 * it holds that value.
	 */
	public long tzOffset;
	/** ID officiel de création du Child */
	private long userId;
	/** ID officiel du childcare */
	private long ccId;
	/** ID locale de création de l'évenement

	 Utilisé par l'application AVANT que l'objet BCCalendar ne soit enregistré sur le Web
	 et doit se retrouver sur le compte utilisateur
	 */
	private long localId;
	/** ID officiel du groupe */
	private long groupId;
	private String color;
	private String uids;
	private boolean deleted;
	private String menuType;
	private long lessonId;
	private boolean multiloc;
	/**
	 * writeObject writes this first. readObject treats any value above 1 as the JSON-string layout
	 * and 1 or below as the field-by-field layout.
	 */
	private static final long version = 2L;
	public long reminder;
	public JSONArray reminders;
	private MealDto meal;
	public String priv;
	private static final long serialVersionUID = 0L;
	/**
	 * The start instant and the last id handed out are shared by all calls to generateNewLocalId
	 * for the life of the process.
	 */
	static long referenceDateInMs;
	static long lastGeneratedId;

	public BCCalendarEvent()
	{
		//Set user timezone
		final TimeZone tz=TimeZone.getDefault();
		// The offset in milliseconds for the current instant, so daylight saving is included, is
		// divided by 3,600,000 with integer division. UTC+5:30 gives 19,800,000 ms, which becomes
		// 5, so half hours are dropped.
		tzOffset= (tz != null)?tz.getOffset(new Date().getTime()) / (3600 * 1000):-999;
	}

	/**
	 * The opt getters never throw on missing keys: longs become 0, booleans false, strings "" and
	 * arrays null. "tz" becomes -999 instead of 0, and "priv" stays null. The keys match
	 * writeObject, so a serialized object reads back here. getJSONObject instead uses "lessonId"
	 * and "menutype".
	 */
	public void setFromJSON(JSONObject object) throws JSONException
	{
		eventId = object.optLong("id");
		localId = object.optLong("lid");
		userId = object.optLong("uid");
		ms = object.optLong("ms");
		type = object.optLong("type");
		title = object.optString("title");
		description = object.optString("description");
		lessonTitle = object.optString("lessonTitle");
		lessonDescription = object.optString("lessonDescription");
		lessonAttachments = object.optJSONArray("lessonAttachments");
		startDate = object.optLong("startdate");
		startTime = object.optLong("starttime");
		endDate = object.optLong("enddate");
		endTime = object.optLong("endtime");
		ccId = object.optLong("ccid");
		groupId = object.optLong("groupid");
		color = object.optString("color");
		allDay = object.optBoolean("allDay");
		attachments = object.optJSONArray("attachments");
		deleted = object.optBoolean("deleted");
		menuType = object.optString("menuType");
		tzOffset = object.has("tz")?object.optLong("tz"):-999;
		lessonId = object.optLong("leid");
		uids = object.optString("uids");
		multiloc = object.optBoolean("multiLoc");
		reminder = object.optLong("reminder");
		reminders = object.optJSONArray("reminders");
		priv = object.optString("priv",null);

		// "meal" must be a nested JSON object, because getJSONObject throws if it holds a string.
		// Gson maps it onto MealDto.
		meal = object.has("meal")? new Gson().fromJson(object.getJSONObject("meal").toString(), MealDto.class) : null;
	}

	//serialization
	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		out.writeLong(version);
		JSONObject json = new JSONObject();
		try {
			// putOpt skips null values, so a null title is omitted and comes back from setFromJSON
			// as "". priv comes back as null because its optString default is null.
			json.putOpt("id", eventId);
			json.putOpt("lid", localId);
			json.putOpt("uid", userId);
			json.putOpt("ms", ms);
			json.putOpt("type", type);
			json.putOpt("title", title);
			json.putOpt("description", description);
			json.putOpt("lessonTitle", lessonTitle);
			json.putOpt("lessonDescription", lessonDescription);
			json.putOpt("lessonAttachments", lessonAttachments);
			json.putOpt("startdate", startDate);
			json.putOpt("starttime", startTime);
			json.putOpt("enddate", endDate);
			json.putOpt("endtime", endTime);
			json.putOpt("ccid", ccId);
			json.putOpt("groupid", groupId);
			json.putOpt("color", color);
			json.putOpt("allDay", allDay);
			json.putOpt("attachments", attachments);
			json.putOpt("deleted", deleted);
			json.putOpt("multiLoc", multiloc);
			json.putOpt("menuType", menuType);
			json.putOpt("leid", lessonId);
			json.putOpt("uids", uids);
			json.putOpt("reminder",reminder);
			json.putOpt("reminders",reminders);
			json.putOpt("priv",priv);

			// The meal goes through Gson into a Map and then into a JSONObject so it nests as an
			// object, which the getJSONObject call in setFromJSON requires.
			if (null != meal) {
				Gson gson = new Gson();
				json.put("meal", new JSONObject(gson.fromJson(gson.toJson(meal), Map.class)));
			}

			if (tzOffset != -999) {
				json.putOpt("tz", tzOffset);
			}
		}catch (Exception e) {BCUtils.log(Level.SEVERE, "error while generate BCCalendarEvent Json", e);}
		out.writeObject(json.toString());
	}

	private void readObject(java.io.ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// Serializable classes do not run their own constructor on read. Any field not set below
		// therefore keeps its Java default, including tzOffset at 0 rather than -999.
		long version = in.readLong();
		if (version > 1) {
			try {
				JSONObject json = new JSONObject((String)in.readObject());
				// A parse failure is logged and swallowed, leaving the object at defaults.
				setFromJSON(json);
			}catch (Exception e) {BCUtils.log(Level.SEVERE, "error while parsing BCCalendarEvent Json", e);}
		}else {
		
			// The legacy layout is read in a fixed order that must match the stream exactly.
			// multiloc, menuType, lessonId, reminders, meal, priv and tzOffset are not in it and
			// keep their defaults.
			eventId = in.readLong();
			localId = in.readLong();
			userId = in.readLong();
			ms = in.readLong();
			type = in.readLong();
			title = (String) in.readObject();
			description = (String) in.readObject();
			lessonTitle = (String) in.readObject();
			lessonDescription = (String) in.readObject();
			String la = (String) in.readObject();
			try {
				// A null string gives a null array. Malformed JSON also leaves the field null,
				// after printing the stack trace.
				lessonAttachments = (la == null) ? null : new JSONArray(la);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startDate = in.readLong();
			startTime = in.readLong();
			endDate = in.readLong();
			endTime = in.readLong();
			ccId = in.readLong();
			groupId = in.readLong();
			color = (String) in.readObject();
			allDay = in.readBoolean();
			String jsonA = (String) in.readObject();
			try {
				attachments = (jsonA == null) ? null : new JSONArray(jsonA);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			deleted = in.readBoolean();
		}
	}
		
		/**
		 * The optional ids are sent only when positive. "deleted" appears only when true. The
		 * color is forced by type, and uids falls back to the user id, so an empty uids with
		 * userId 42 sends "42".
		 */
		public JSONObject getJSONObject() throws JSONException {
		JSONObject json=new JSONObject();
		
		json.put("id", eventId);
		if (localId > 0)
			json.put("lid", localId);
		
		if(groupId > 0)
			json.put("groupid", groupId);
		
		if(ccId > 0)
			json.put("ccid", ccId);
		
		json.put("startdate", startDate);
		json.put("starttime", startTime);
		json.put("enddate", endDate);
		json.put("endtime", endTime);
		json.put("allDay", allDay);
		
		// A type outside 1 to 4 sends no color.
		switch((int)type){
			case EVENT_TYPE_EVENT:
				json.put("color", color);
				break;
			case EVENT_TYPE_MENU:
				json.put("color", "#ffc04a");
				break;
			case EVENT_TYPE_LESSON:
				json.put("color", "#86A7CF");
				break;
			case EVENT_TYPE_CACFP_MENU:
				json.put("color", "#ffc04a");
				break;
		}
		
		if(title != null)
			json.put("title", title);
		
		if(description!= null)
			json.put("description", description);
		
		json.put("type", type);
		
		if (uids != null && uids.length() > 0)
			json.put("uids", uids);
		else 
			json.put("uids", String.valueOf(userId));
		
		json.put("uid", userId);
		
		if (deleted)
			json.put("deleted", true);
		
			if (tzOffset != -999) {
				json.put("tz", tzOffset);
			}

		if(lessonId>0)
			json.put("lessonId", lessonId);

		// A null menuType is skipped. reminder is a primitive, so it is always sent, even when 0.
		json.putOpt("menutype",menuType);
		json.putOpt("reminder",reminder);
		// This call can create the reminders array and store it on the object.
		json.putOpt("reminders",getReminders());
		if (priv!=null && priv.length()>0) {
			json.putOpt("priv",this.priv);
		}

		
		return json;
	}
	
	/**
	 * The id is the milliseconds elapsed since a fixed reference instant, built once in local
	 * time. When two calls fall in the same millisecond, both compute, say, 500. The second is
	 * bumped to 501, so ids strictly increase within a process. After a restart, uniqueness rests
	 * only on the clock.
	 */
	public static long generateNewLocalId()
	{
		if (referenceDateInMs==0) {
			Date calendarReference = new Date(110, 2, 16, 0, 0, 0);
			referenceDateInMs = calendarReference.getTime();
		}
		long newLocalId = (new Date().getTime() - referenceDateInMs);
		if (newLocalId <=lastGeneratedId) {
			newLocalId = lastGeneratedId + 1;
		}
		lastGeneratedId = newLocalId;
		return newLocalId;
	}

	/**
	 * Retourne la liste des nombres de minutes avant rappel
	 * @return
	 */
	public JSONArray getReminders() {
		// The array is built lazily from the single reminder value and then cached: reminder 15
		// gives [15], and 0 gives []. Once it is built, setReminder no longer changes what is
		// returned.
		if (reminders == null) {
			reminders = new JSONArray();
			if (reminder > 0) {
				reminders.put(reminder);
			}
		}

		return  reminders;
	}

	/**
	 * Calcul le nombre de jours entre le début et la fin
	 * @return
	 */
	public int getNbNays()
	{

		Date startDate = BCDateUtils.getDateWithDayTimeStamp(this.startDate);
		Date endDate = BCDateUtils.getDateWithDayTimeStamp(this.endDate);

		// Adding one counts both the start day and the end day.
		return  BCDateUtils.getNbDaysBetween2Date(startDate,endDate) + 1;
	}

	/**
	 * Retourne la couleur de l'event pour Android
	 * @return
	 */
	public int getColorFromHex()
	{
		// Color.parseColor throws IllegalArgumentException on a string it can't parse. For an
		// event, that includes the "" that setFromJSON stores when "color" is absent.
		return Color.parseColor(getColor());
	}

	/**
	 * Retourne la couleur de l'event comme du hexa
	 * @return
	 */
	public String getColor()
	{
		String color = this.color;

		// Menus and lessons get the same fixed colors that getJSONObject sends. Every other type
		// uses the stored color.
		switch ((int)getType()){
			case BCCalendarEvent.EVENT_TYPE_MENU:
			case BCCalendarEvent.EVENT_TYPE_CACFP_MENU:
				color = "#ffc04a";
				break;

			case BCCalendarEvent.EVENT_TYPE_LESSON:
				color = "#86A7CF";
				break;
		}

		return  color;
	}

	public  BCCalendarEvent clone()
	{
		try {
			// Object.clone gives a shallow copy, so the JSONArray fields and the meal are shared
			// with the original.
			return (BCCalendarEvent)super.clone();
		}
		catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return  this;
	}

	public int getIcon()
	{
		// Types other than menus and lessons use the event icon.
		int icon = R.drawable.event;
		switch ((int)getType()){
			case BCCalendarEvent.EVENT_TYPE_MENU:
			case BCCalendarEvent.EVENT_TYPE_CACFP_MENU:
				icon = R.drawable.menu;
				break;
			case BCCalendarEvent.EVENT_TYPE_LESSON:
				icon = R.drawable.lesson;
				break;
		}
		
		return icon;
	}
	
	/**
	 * Retourne le texte de l'heure pour l'évènement
	 * @return
	 */
	public String getTimeText()
	{
		String result;
		
		// Day 0 plus the time value builds a Date used only for formatting. The start label is
		// built even when an all-day or last-day label replaces it.
		String startTime = BCDateUtils.formatTime(BCDateUtils.getDateWithDayTimeStamp(0, getStartTime()));
		
			// allDay is checked first, so it overrides any dateType.
			if(isAllDay())
				result =  BCUtils.getLabel(R.string.allDay);
			else if(getDateType() == BCCalendarEvent.EVENT_DATE_FIRST)
				result =  BCUtils.getLabel(R.string.From) + " " + startTime;
			else if(getDateType() == BCCalendarEvent.EVENT_DATE_LAST)
				result =  BCUtils.getLabel(R.string.To) + " " + BCDateUtils.formatTime(BCDateUtils.getDateWithDayTimeStamp(0, getEndTime()));
			else{
				// An endTime of 0 shows only the start time.
				if (getEndTime() > 0)
					result =  startTime + "-" + BCDateUtils.formatTime(BCDateUtils.getDateWithDayTimeStamp(0, getEndTime()));
				else
					result =  startTime;
			}
		
		
		return result;
	}

	/**
	 * priv is a one-letter prefix followed by a number. "u42" is visible only to the active user
	 * with id 42. "c7" needs the active user to have child care 7. Any other prefix hides the
	 * event. Null or empty priv is visible. Long.valueOf throws NumberFormatException if the part
	 * after the letter is not numeric, for example "u".
	 */
	public boolean checkPrivate()
	{
		boolean isCanSee = true;
		if (priv != null && (priv == null || priv.length() != 0)) {
			long privateId = Long.valueOf(priv.substring(1));
			BCUser activeUser = BCUser.getActiveUser();
			if (priv.charAt(0) == 'u') {
				isCanSee = privateId == activeUser.userId;
			} else {
				isCanSee = priv.charAt(0) == 'c' && activeUser.getChildCare(privateId) != null;
			}
		}

		return  isCanSee;
	}

	//GETTERS|SETTERS

	public long getEventId()
	{
		return eventId;
	}

	public void setEventId(long eventId)
	{
		this.eventId = eventId;
	}

	public long getMs()
	{
		return ms;
	}

	public void setMs(long ms)
	{
		this.ms = ms;
	}

	public long getType()
	{
		return type;
	}

	public void setType(long type)
	{
		this.type = type;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getLessonTitle() {
		return lessonTitle;
	}

	public void setLessonTitle(String lessonTitle) {
		this.lessonTitle = lessonTitle;
	}

	public String getLessonDescription() {
		return lessonDescription;
	}

	public void setLessonDescription(String lessonDescription) {
		this.lessonDescription = lessonDescription;
	}

	public JSONArray getLessonAttachments() {
		return lessonAttachments;
	}

	public void setLessonAttachments(JSONArray lessonAttachments) {
		this.lessonAttachments = lessonAttachments;
	}

	public long getStartDate()
	{
		return startDate;
	}

	public void setStartDate(long startDate)
	{
		this.startDate = startDate;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	public long getEndDate()
	{
		return endDate;
	}

	public void setEndDate(long endDate)
	{
		this.endDate = endDate;
	}

	public long getEndTime()
	{
		return endTime;
	}

	public void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}

	public boolean isAllDay()
	{
		return allDay;
	}

	public void setAllDay(boolean allDay)
	{
		this.allDay = allDay;
	}

	public int getDateType()
	{
		// Only setDateType sets this value. getTimeText then uses it to choose between the "From",
		// "To" and range labels.
		return dateType;
	}

	public void setDateType(int dateType)
	{
		this.dateType = dateType;
	}

	public JSONArray getAttachments()
	{
		return attachments;
	}

	public void setAttachments(JSONArray attachments)
	{
		this.attachments = attachments;
	}

	public long getUserId()
	{
		return userId;
	}

	public void setUserId(long userId)
	{
		this.userId = userId;
	}

	public long getCcId()
	{
		return ccId;
	}

	public void setCcId(long ccId)
	{
		this.ccId = ccId;
	}

	public long getLocalId()
	{
		return localId;
	}

	public void setLocalId(long localId)
	{
		this.localId = localId;
	}

	public long getGroupId()
	{
		return groupId;
	}

	public void setGroupId(long groupId)
	{
		this.groupId = groupId;
	}

	public void setColor(String color)
	{
		this.color = color;
	}

	public String getUids()
	{
		return uids;
	}

	public void setUids(String uids)
	{
		this.uids = uids;
	}

	public boolean isDeleted()
	{
		return deleted;
	}

	public void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}

	public String getMenuType()
	{
		return menuType;
	}

	public void setMenuType(String menuType)
	{
		this.menuType = menuType;
	}

	public long getLessonId()
	{
		return lessonId;
	}

	public void setLessonId(long lessonId)
	{
		this.lessonId = lessonId;
	}

	public boolean isMultiloc()
	{
		return multiloc;
	}

	public void setMultiloc(boolean multiloc)
	{
		this.multiloc = multiloc;
	}

	public long getReminder() {
		return reminder;
	}

	/**
	 * Changing this after getReminders has built its array does not update the array.
	 */
	public void setReminder(long reminder) {
		this.reminder = reminder;
	}

	/**
	 * Replacing the array here bypasses the fallback to the single reminder value.
	 */
	public void setReminders(JSONArray reminders) {
		this.reminders = reminders;
	}

	/**
	 * The meal is set only by setFromJSON, so it is null unless the JSON held "meal".
	 */
	public MealDto getMeal() {
		return meal;
	}

}
