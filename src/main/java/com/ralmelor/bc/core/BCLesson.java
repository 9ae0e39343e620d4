package com.ralmelor.bc.core;

import com.ralmelor.bc.utils.BCUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lesson item. Java serialization stores it as one JSON string, so the keys in getJSONObject and
 * setFromJSON are its stored format and must match.
 */
public class BCLesson implements BCItem, Serializable, Cloneable {

	private static final long serialVersionUID = 0;

	private long lessonId;
	private long lessonPlanId;
	private long courseId;
	private long localId;

	private long subscriptionId;
	private long ms;
	private long type;

	private String title;
	private String description;
	private String privateDescription;
	private int duration;
	private int order;
	
	private String learningFramework;
	private String learningId;

	private boolean deleted;
	
	private JSONArray ccids;
	private JSONArray attachments;

	
	public static final int LESSONTYPE_LESSONPLAN = 1;
	public static final int LESSONTYPE_COURSE = 2;
	public static final int LESSONTYPE_LESSON = 3;

	/**
	 * Absent numbers read as 0, absent strings through optString's default, and absent arrays as
	 * null. Previous values are overwritten either way.
	 */
	public void setFromJSON(JSONObject json) throws JSONException {
		lessonId = json.optLong("id");
		lessonPlanId = json.optLong("lpid");;
		courseId = json.optLong("cid");
		localId = json.optLong("lid");
		subscriptionId = json.optLong("scid");
		type = json.optLong("type");
		ccids = json.optJSONArray("ccids");
		ms = json.optLong("ms");
		title = json.optString("title");
		description = json.optString("desc");
		privateDescription = json.optString("pdesc");
		duration = json.optInt("du");
		order = json.optInt("order");
		attachments = json.optJSONArray("attachments");
		learningFramework = json.optString("lnfk");
		learningId = json.optString("learningId");
		deleted = json.optBoolean("deleted");
	}

	/**
	 * Errors are logged, not thrown.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		try {
			out.writeObject(getJSONObject().toString());
		} catch (Exception e) {
			BCUtils.log(Level.SEVERE, "error while generate BCCalendarEvent Json", e);
		}
	}

	/**
	 * On a parse error the fields keep their defaults, and the error is only logged.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		try {
			JSONObject jsonObject = new JSONObject((String) in.readObject());
			setFromJSON(jsonObject);
		} catch (Exception e) {
			BCUtils.log(Level.SEVERE, "error while parsing BCCalendarEvent Json", e);
		}
	}

	/**
	 * putOpt skips only nulls, so primitive fields are always written, including 0 and false.
	 */
	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", lessonId);
		json.putOpt("lid", localId);
		json.putOpt("lpid", lessonPlanId);
		json.putOpt("cid", courseId);
		json.putOpt("scid", subscriptionId);
		json.putOpt("type", type);
		json.putOpt("ms", ms);
		json.putOpt("title", title);
		json.putOpt("desc", description);
		json.putOpt("pdesc", privateDescription);
		json.putOpt("du", duration);
		json.putOpt("order", order);
		json.putOpt("ccids", ccids);
		json.putOpt("attachments", attachments);
		json.putOpt("lnfk", learningFramework);
		json.putOpt("learningId", learningId);
		json.putOpt("deleted", deleted);
		return json;
	}
	
	/**
	 * Filled on first use from a fixed reference instant; 0 means not yet computed.
	 */
	static long referenceDateInMs = 0; // Date Ref 16/03/2010
	/**
	 * Static, per-process state: it starts at 0 on each run, so across runs uniqueness rests on
	 * the clock alone.
	 */
	static long lastGeneratedId = 0;

	/**
	 * Generate a new localId based on the number of milliseconds elapsed
	 * since the reference date; it looks like a timestamp and is always
	 * greater than the previously generated one.
	 */
	public static long generateNewLocalId() {
		if (referenceDateInMs == 0) {
			// The Date year counts from 1900 and the month from 0, in the local time zone.
			Date date = new Date(110, 2, 16, 0, 0, 0);
			referenceDateInMs = date.getTime();
		}
		Date now = new Date();
		long newVal = now.getTime() - referenceDateInMs;
		// Example: if lastGeneratedId is 1000 and the clock still yields 1000 or less, the result
		// is 1001.
		if (newVal <= lastGeneratedId)
			newVal = lastGeneratedId + 1;
		lastGeneratedId = newVal;
		return newVal;
	}

	@Override
	public BCLesson clone() {
		try {
			return (BCLesson) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * @return the lessonId
	 */
	public long getLessonId() {
		return lessonId;
	}

	/**
	 * @param lessonId
	 *            the lessonId to set
	 */
	public void setLessonId(long lessonId) {
		this.lessonId = lessonId;
	}

	/**
	 * @return the localId
	 */
	public long getLocalId() {
		return localId;
	}

	/**
	 * @param localId
	 *            the localId to set
	 */
	public void setLocalId(long localId) {
		this.localId = localId;
	}

	/**
	 * @return the lessonPlanId
	 */
	public long getLessonPlanId() {
		return lessonPlanId;
	}

	/**
	 * @param lessonPlanId
	 *            the lessonPlanId to set
	 */
	public void setLessonPlanId(long lessonPlanId) {
		this.lessonPlanId = lessonPlanId;
	}

	/**
	 * @return the courseId
	 */
	public long getCourseId() {
		return courseId;
	}

	/**
	 * @param courseId
	 *            the courseId to set
	 */
	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	/**
	 * @return the subscriptionId
	 */
	public long getSubscriptionId() {
		return subscriptionId;
	}

	/**
	 * @param subscriptionId
	 *            the subscriptionId to set
	 */
	public void setSubscriptionId(long subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	/**
	 * @return the ms
	 */
	public long getMs() {
		return ms;
	}

	/**
	 * @param ms
	 *            the ms to set
	 */
	public void setMs(long ms) {
		this.ms = ms;
	}

	/**
	 * @return the type
	 */
	public long getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(long type) {
		this.type = type;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the privateDescription
	 */
	public String getPrivateDescription() {
		return privateDescription;
	}

	/**
	 * @param privateDescription
	 *            the privateDescription to set
	 */
	public void setPrivateDescription(String privateDescription) {
		this.privateDescription = privateDescription;
	}

	/**
	 * @return the learningFramework
	 */
	public String getLearningFramework() {
		return learningFramework;
	}

	/**
	 * @param learningFramework
	 *            the learningFramework to set
	 */
	public void setLearningFramework(String learningFramework) {
		this.learningFramework = learningFramework;
	}

	/**
	 * @return the learningId
	 */
	public String getLearningId() {
		return learningId;
	}

	/**
	 * @param learningId
	 *            the learningId to set
	 */
	public void setLearningId(String learningId) {
		this.learningId = learningId;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public JSONArray getAttachments() {
		return attachments;
	}

	public void setAttachments(JSONArray attachments) {
		this.attachments = attachments;
	}

	public JSONArray getCcids() {
		return ccids;
	}

	public void setCcids(JSONArray ccids) {
		this.ccids = ccids;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

}
