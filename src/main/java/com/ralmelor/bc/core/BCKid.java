/*
 * Holds one child's profile as received from the server and turns it into labels and decisions for
 * the app. setFromJSON fills the public fields from a server account object, and getJSONObject
 * writes them back under the same keys. writeObject and readObject keep a versioned binary copy,
 * and both must use the same field order. The parent lists double as links to childcare and room
 * entries through their ccId and roomccid values, which the room, childcare, store and email
 * helpers scan. Per-device status history lives in a separately loaded local-info object that is
 * cached on first use.
 */
package com.ralmelor.bc.core;

import android.content.Context;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.ReminderManager;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.KidHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field initializers such as the empty parent lists and colorIndex = -1 run on construction but
 * not on Java deserialization. Lists that are absent from an older stream therefore stay null, and
 * the null checks on those lists in the helpers below cover that case.
 */
public class BCKid implements Serializable
{
	private final static long	serialVersionUID = 6l;
	/**
	 * Stream format number written first by writeObject, independent of serialVersionUID. Raise it
	 * when a field is appended, and guard the matching read in readObject by it.
	 */
	private final static long version = 17l;
	/**
	 * Milliseconds in one day. Divisions by it truncate toward zero, so a difference of 36 hours
	 * counts as 1 day.
	 */
	private final static long MS_DAY = 86400000L;
	
	public static int GENDER_UNDEFINED = 0;
	public static int	GENDER_BOY = 1;
	public static int	GENDER_GIRL = 2;

	/**
	 * Cache for getLocalInfo. Neither writeObject nor readObject touches it, so a deserialized kid
	 * reloads it on first access.
	 */
	private BCKidLocalInfo _localInfo;

	
	public long	kidId;
	public String		name;
	public long         photoId;
	public int gender; // See above
	public String twitterScreen;
	public String bloodType;
	public Date birthday;
	public String allergies;
	public String allergiesInfo;
	public Date duedate;
	/**
	 * -1 marks that no color was chosen. Neither the JSON nor the stream code sets it.
	 */
	public int colorIndex = -1;
	/**
	 * Sent next to photoId as the index parameter of the photo URL.
	 */
	public long	photoIndex;
	public JSONArray contacts;
	public String whgsUser;
	public String notes;
	/**
	 * Nonzero means disabled, as isDisable reads it.
	 */
	public int disable;
	public boolean alexa_no;
	public ArrayList<BCUser> parentsNotDeployed = new ArrayList<BCUser>();
	public ArrayList<BCUser>	parents = new ArrayList<BCUser>();
	public long dateCreated;
	public String nicknames;
	public ArrayList<BCUser> parentsCannotViewChildInfo = new ArrayList<BCUser>();
	/**
	 * Price model code, which defaults to BCPreferences.PRICEMODEL_FREE when the server omits it.
	 */
	public int priceM;
	public boolean isDroppedOff;
	/**
	 * Maps a childcare or room id, written as a decimal string key, to that day's schedule object
	 * with absences, roomchanges and end_time entries.
	 */
	public JSONObject schedules;
	/**
	 * Array of objects with category and time entries, read by getNextReminderForCategory.
	 */
	public JSONArray reminders;
	/**
	 * Object with start and rid_d entries, used as the fallback in getRoomChanges.
	 */
	public JSONObject autoroomchanges;
	public boolean noPhotoRelease;
	public String pinnedText;
	public boolean canComment;
	
	/**
	 * Returns null when no user is active; otherwise the active user decides which kid is
	 * returned.
	 */
	public static BCKid getActiveKid()
	{
		BCUser activeUser = BCUser.getActiveUser();
		if(activeUser == null)
			return null;
		else
			return activeUser.getActiveKid();
	}
	
	/**
	 * Loads on the first call and keeps the result. resetLocalInfo clears it so that the next call
	 * loads again.
	 */
	public BCKidLocalInfo getLocalInfo()
	{
        if(_localInfo == null)
        	_localInfo = BCKidLocalInfo.loadForKid(kidId);

		return _localInfo;
	}
	
	public void resetLocalInfo()
	{
		BCUtils.log(Level.INFO, "resetLocalInfo "+kidId);
		
        // Goes through getLocalInfo so that stored data is deleted even if it had not been loaded
        // yet. Clearing the cache afterwards makes later reads start fresh.
        BCKidLocalInfo localInfo = getLocalInfo();
		if(localInfo != null)
        	localInfo.deleteAll();
		_localInfo = null;
	}
	
	/**
	 * Reads one server account object. The three parent lists are appended to and never cleared,
	 * so this suits a new or empty object; a second call on the same kid adds each parent twice.
	 * Scalar fields are overwritten with defaults when their key is missing, but birthday and
	 * duedate keep their old value.
	 */
	public void setFromJSON(JSONObject account) throws JSONException
	{
		kidId = account.optLong("Id", 0);

        name = account.optString("Name", null);
        photoId = account.optLong("Photo", 0);
        // Newer payloads carry a gender code and older ones only a Boy flag. A missing flag counts
        // as a boy and false as a girl.
        if(account.has("gender"))
	        gender = account.optInt("gender");
        else
        	gender = account.optBoolean("Boy", true)?BCKid.GENDER_BOY:BCKid.GENDER_GIRL;
        twitterScreen = account.optString("Twitter", null);
        bloodType = account.optString("BloodT", null);
        allergies = account.optString("Allergies", null);
        allergiesInfo = account.optString("AllergiesInfo", null);
        notes = account.optString("Notes", null);
        String d = account.optString("Due", null);
        photoIndex = account.optLong("PhotoInd");
        contacts = account.optJSONArray("Contacts");
        // Unlike the other strings here, this falls back to the empty string rather than null.
        whgsUser = account.optString("WhgsUser");
        disable = account.optInt("disabled", 0);
        
        if(d != null)
        	duedate = BCDateUtils.getDateFromString(d);
        
       String bday = account.optString("BDay", null);
       if(bday != null)
    	   birthday = BCDateUtils.getDateFromString(bday);
        
        dateCreated = account.optLong("Created",0);
	
        JSONArray parentsJSON = account.optJSONArray("Parents");
        
        if( parentsJSON != null)
        {
            for(int i = 0; i < parentsJSON.length(); i++)
            {
                JSONObject parentJSON = parentsJSON.getJSONObject(i);
                
                // Parents flagged notAvailable are dropped here and never reach any of the
                // helpers.
                if(!parentJSON.optBoolean("notAvailable"))
                {
                    BCUser user = new BCUser();
                    user.setFromJSON(parentJSON);
                    parents.add(user);
                }
            }
        }
        
        JSONArray parentsNotDeployedJSON = account.optJSONArray("ParentsNotDeployed");
        
        if( parentsNotDeployedJSON != null)
        {
        	for(int i = 0; i < parentsNotDeployedJSON.length(); i++)
        	{
        		JSONObject parentJSON = parentsNotDeployedJSON.getJSONObject(i);
        		BCUser user = new BCUser();
                user.setFromJSON(parentJSON);
                // Marks each user from this list so that room and sign-in code can tell them apart
                // via isNotDeployed.
                user.setNotDeployed(true);
                parentsNotDeployed.add(user);
        	}
        }
        
        JSONArray parentsNotInformedChildInfoJSON = account.optJSONArray("ParentsCannotViewChildInfo");
        
        if( parentsNotInformedChildInfoJSON != null)
        {
        	for(int i = 0; i < parentsNotInformedChildInfoJSON.length(); i++)
        	{
        		JSONObject parentJSON = parentsNotInformedChildInfoJSON.getJSONObject(i);
        		BCUser user = new BCUser();
                user.setFromJSON(parentJSON);
                parentsCannotViewChildInfo.add(user);
        	}
        }
        
        alexa_no = account.optBoolean("alexa_no", false);
        nicknames = account.optString("Nicknames");
        
        priceM = account.optInt("priceM", BCPreferences.PRICEMODEL_FREE);
        isDroppedOff = account.optBoolean("isDroppedOff");
        schedules = account.optJSONObject("schedules");
        autoroomchanges = account.optJSONObject("autoroomchanges");
        reminders = account.optJSONArray("reminders");
        noPhotoRelease = account.optBoolean("noPhotoRelease", false);
        pinnedText = account.optString("pinnedText", null);
        canComment = account.optBoolean("canComment", false);
	}

    /**
     * Builds the inverse of setFromJSON with the same keys. putOpt leaves out null values, dates
     * are written only when set, and each parent array only when it is non-empty, so a kid with no
     * parents produces no Parents key. Gender is written only as the gender code, never as the
     * older Boy flag.
     */
    public JSONObject getJSONObject() throws JSONException
    {
        JSONObject obj = new JSONObject();

        obj.put("Id", kidId);
        obj.putOpt("Name", name);
        obj.put("Photo", photoId);
        obj.put("gender", gender);
        obj.putOpt("Twitter", twitterScreen);
        obj.putOpt("BloodT", bloodType);
        obj.putOpt("Allergies", allergies);
        obj.putOpt("AllergiesInfo", allergiesInfo);
        obj.putOpt("Notes", notes);
        if(duedate != null)
            obj.put("Due", BCDateUtils.getStringFromDate(duedate));
        obj.put("PhotoInd", photoIndex);
        obj.putOpt("Contacts", contacts);
        obj.putOpt("WhgsUser", whgsUser);
        obj.put("disabled", disable);
        if(birthday != null)
            obj.put("BDay", BCDateUtils.getStringFromDate(birthday));
        obj.put("Created", dateCreated);

        if(parents != null && parents.size() > 0)
        {
            JSONArray parentsJSON = new JSONArray();
            for(BCUser p : parents)
            {
                JSONObject o = p.getJSONObject();
                parentsJSON.put(o);
            }

            obj.put("Parents", parentsJSON);
        }
        
        if(parentsNotDeployed != null && parentsNotDeployed.size() > 0)
        {
        	JSONArray parentsJSON = new JSONArray();
        	for(BCUser p: parentsNotDeployed)
        	{
        		JSONObject o = p.getJSONObject();
                parentsJSON.put(o);
        	}
        	obj.put("ParentsNotDeployed", parentsJSON);
        }
        
        if(parentsCannotViewChildInfo != null && parentsCannotViewChildInfo.size() > 0)
        {
        	JSONArray parentsJSON = new JSONArray();
        	for(BCUser p: parentsCannotViewChildInfo)
        	{
        		JSONObject o = p.getJSONObject();
                parentsJSON.put(o);
        	}
        	obj.put("ParentsCannotViewChildInfo", parentsJSON);
        }

        obj.put("alexa_no", alexa_no);
        obj.putOpt("Nicknames", nicknames);
        obj.put("priceM", priceM);
        obj.put("isDroppedOff", isDroppedOff);
        obj.putOpt("schedules", schedules);
        obj.putOpt("autoroomchanges", autoroomchanges);
        obj.putOpt("reminders", reminders);
        obj.put("noPhotoRelease", noPhotoRelease);
        obj.putOpt("pinnedText", pinnedText);
        obj.putOpt("canComment", canComment);

        return obj;
    }

	/**
	 * Writes the format version first and then every field in a fixed order that readObject
	 * replays. JSON fields are stored as their string form because the org.json types are not
	 * Serializable, and null stays null. A new field must be appended at the end with the version
	 * constant raised, or old streams and new readers fall out of step.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		oos.writeLong(version);
		oos.writeLong(kidId);
		oos.writeObject(name);
		oos.writeLong(photoId);
		oos.writeLong(dateCreated);
		oos.writeInt(gender);
		oos.writeObject(twitterScreen);
		oos.writeObject(bloodType);
		oos.writeObject(birthday);
		oos.writeObject(allergies);
		oos.writeObject(duedate);
		oos.writeObject(parents);
		oos.writeLong(photoIndex);
		oos.writeObject(contacts == null ? null : contacts.toString());
		oos.writeObject(whgsUser);
		oos.writeObject(notes);
		oos.writeInt(disable);
		oos.writeBoolean(alexa_no);
		oos.writeObject(nicknames);
		oos.writeObject(parentsNotDeployed);
		oos.writeInt(priceM);
		oos.writeObject(parentsCannotViewChildInfo);
		oos.writeBoolean(isDroppedOff);
		oos.writeObject(schedules == null ? null : schedules.toString());
		oos.writeObject(autoroomchanges == null ? null : autoroomchanges.toString());
		oos.writeObject(reminders == null ? null : reminders.toString());
		oos.writeBoolean(noPhotoRelease);
		oos.writeObject(pinnedText);
		oos.writeBoolean(canComment);
		oos.writeObject(allergiesInfo);
	}

	/**
	 * Reads fields in the order writeObject wrote them and skips the reads for fields that the
	 * stream's version did not contain. Skipped fields keep their Java defaults, so lists are null
	 * and colorIndex is 0. A JSON string that fails to parse is printed and leaves its field null
	 * instead of failing the whole read.
	 */
	private void	readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		long fileVersion = ois.readLong();

		kidId = ois.readLong();
		name = (String) ois.readObject();
		photoId = ois.readLong();
		dateCreated = ois.readLong();
		gender = ois.readInt();
		twitterScreen = (String) ois.readObject();
		bloodType = (String) ois.readObject();
		
		// Format versions 0 and 1 stored dates as a day timestamp long; later versions store a
		// Date object.
		if(fileVersion <= 1L)
			birthday = BCDateUtils.getDateWithDayTimeStamp(ois.readLong(), 0);
		else
			birthday = (Date) ois.readObject();
		
		allergies = (String) ois.readObject();
		
		if(fileVersion <= 1L)
			duedate = BCDateUtils.getDateWithDayTimeStamp(ois.readLong(), 0);
		else
			duedate = (Date) ois.readObject();
		
		parents = (ArrayList<BCUser>)ois.readObject();

        if(fileVersion >= 1L)
        	photoIndex = ois.readLong();

		if(fileVersion >= 3L)
		{
            String contactsS = (String) ois.readObject();
			try
			{
				contacts = (contactsS == null ? null : new JSONArray(contactsS));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		if(fileVersion >= 4L)
			whgsUser = (String)ois.readObject();
		
		if(fileVersion >= 5L)
			notes = (String)ois.readObject();
		
		if(fileVersion >= 6L)
			disable = ois.readInt();
		
		if(fileVersion >= 7L)
		{
			alexa_no = ois.readBoolean();
			nicknames = (String)ois.readObject();
		}
		
		if(fileVersion >= 8L)
			parentsNotDeployed = (ArrayList<BCUser>)ois.readObject();
		
		// Field only present in version 9, skipped
		if(fileVersion == 9L)
			ois.readBoolean();
		
		// Because these tests are strict, each block starts at the next version: priceM from 10,
		// the hidden-parent list and drop-off flag from 12, schedules and auto room changes from
		// 13, reminders from 14, and so on up to allergiesInfo from 17.
		if(fileVersion > 9L)
			priceM = ois.readInt();
		
		if(fileVersion > 11L)
		{
			parentsCannotViewChildInfo = (ArrayList<BCUser>)ois.readObject();
			isDroppedOff = ois.readBoolean();
		}
		
		if(fileVersion > 12L)
		{
			String schedulesString = (String)ois.readObject();
			try {
				schedules = schedulesString == null?null:new JSONObject(schedulesString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String autoRoomChanges = (String)ois.readObject();
			try {
				autoroomchanges = autoRoomChanges == null?null:new JSONObject(autoRoomChanges);
			} catch (JSONException e) {
				e.printStackTrace();
			}
				
		}
		
		if(fileVersion > 13L)
		{
			String remindersString = (String)ois.readObject();
			try {
				reminders = remindersString == null?null:new JSONArray(remindersString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(fileVersion > 14L)
		{
			noPhotoRelease = ois.readBoolean();
			pinnedText = (String)ois.readObject();
		}
		if(fileVersion > 15L)
			canComment = ois.readBoolean();
		if(fileVersion > 16L)
			allergiesInfo = (String) ois.readObject();
	}
	
	/**
	 * Returns a relative command path, or null when the kid has no photo (photoId 0). isTmb
	 * selects the thumbnail.
	 */
	public String	getPhotoUrl(final boolean isTmb)
	{
		if(photoId != 0)
		{	
			return "GetCmd?cmd=PhotoGet&thumb=" + (isTmb ? "1" : "0") +
					"&kid=" + photoId + "&index=" + photoIndex;
		}
		return null;
	}

    /**
     * Defaults to full words and includes the week count.
     */
    public String getFormattedAge(final Date atDate, final boolean forceYearMonth, final boolean raw)
    {
        return getFormattedAge(atDate, forceYearMonth, raw, false, true);
    }

    public String getFormattedAge(final Date atDate, final boolean forceYearMonth, final boolean raw, final boolean abbreviated, final boolean showWeeks)
    {
        return getFormattedAge(atDate, this.birthday, forceYearMonth, raw, abbreviated, showWeeks);
    }

	/**
	 * Gives the age text at atDate, or a countdown when the birthday is missing or lies ahead.
	 * Years, months and days are subtracted field by field and then borrowed. With atDate 5 March
	 * 2020 and a birthday of 20 January 2019, days is -15, so one month is borrowed and February
	 * 2020's 29 days are added, giving 1 year, 1 month, 14 days. Returns null when neither branch
	 * applies.
	 */
	public String getFormattedAge(final Date atDate, final Date birthday, final boolean forceYearMonth, final boolean raw, final boolean abbreviated, final boolean showWeeks)
	{
		if(birthday != null && birthday.after(atDate) == false)
		{
			long years = atDate.getYear() - birthday.getYear();
			long months = atDate.getMonth() - birthday.getMonth();
			long days = atDate.getDate() - birthday.getDate();

			if(days < 0)
			{
				months--;

				// The calendar supplies the day count of the month before atDate, which is the
				// month the borrowed days come from.
				Calendar calendar = Calendar.getInstance();

				// Copy of the reference date
				Date fromDate = (Date) atDate.clone();

				// Go back one month to get the length of the previous month
				fromDate.setMonth(atDate.getMonth() - 1);
				calendar.setTime(fromDate);

				days = days + calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			}

			// Taking away the borrowed month can make months negative. Each pass turns 12 months
			// into one year.
			while(months < 0)
			{
				months += 12;
				years--;
			}
			
			if(years < 0)
				return null;	// Should not happen
			
			// The exact calendar day of birth gives the day-of-birth label instead of an empty
			// age.
			if(years == 0 && months == 0 && days == 0)
				return BCUtils.getLabel(R.string.DayOfBirth);

			// Compact form with years and months only. Twenty-eight or more days round up to a
			// month and 12 months carry into a year, so 0 years, 11 months, 29 days becomes 1 plus
			// the year label. Days are otherwise dropped, so an age under 28 days gives an empty
			// string.
			if(raw)
			{
				if (days >= 28) {
					months += 1;
				}
				if (months >= 12) {
					years += 1;
					months -=12;
				}
				
				String age = "";
				
				if(years > 0)
					age += years + BCUtils.getLabel(R.string.y);
				
				if(months > 0)
					age += months + BCUtils.getLabel(R.string.m);
				
				return age;
			}
			else
			{
				String yearStr = null;
				String monthStr = null;
				String dayStr = null;

				if(years > 0)
				{
					// The first argument of getPeriodText goes by its pairing in this class: 4
					// with years, 3 with months, 2 with weeks and 1 with days.
					yearStr = years + " " + BCUtils.getPeriodText(4, years);
				}
				if(months > 0)
					monthStr = months + " " + BCUtils.getPeriodText(3, months);
		
				String ageStr = yearStr;

				if(monthStr != null)
				{
					if(ageStr != null)
						ageStr += ", " + monthStr;
					else
						ageStr = monthStr;
				}

				if(days > 0)
					dayStr = days + " " + BCUtils.getPeriodText(1, days);

				if(dayStr != null)
				{
					if(ageStr != null)
						ageStr += ", " + dayStr;
					else
						ageStr = dayStr;
				}
				// The age label's %1 placeholder receives the joined parts, such as "1 year, 2
				// months".
				if(ageStr != null)
					ageStr = BCUtils.getLabel(R.string.age).replace("%1", ageStr);
				
				if(showWeeks)
				{
					// Whole weeks come from the exact millisecond difference. They are appended
					// only from 1 to 51 weeks, so older children get no week suffix.
					long weeks = (atDate.getTime()-birthday.getTime())/(MS_DAY*7);
					if(ageStr != null && weeks > 0 && weeks < 52)
					{
						if(abbreviated)
							ageStr += " ("+weeks+" "+BCUtils.getLabel(R.string.w)+")";
						else
							ageStr += " ("+weeks+" "+BCUtils.getPeriodText(2,weeks)+")";
					}
				}
				
				return ageStr;
			}
		}
		else if(forceYearMonth && 
                (this.duedate != null ||  (birthday != null && birthday.after(atDate) == true)))
		{
            // Reached only when birthday is null or after atDate. The due date is used whenever it
            // is set, ahead of a future birthday.
            Date dateToCompare = this.duedate;
            if(dateToCompare == null)
                dateToCompare = birthday;

			// These calls change the caller's atDate in place, setting it to midnight with no
			// milliseconds, so the day count measures from the start of that day.
			atDate.setHours(0);
			atDate.setMinutes(0);
			atDate.setSeconds(0);
			atDate.setTime((atDate.getTime()/1000)*1000);
			
			// The division truncates, so a due date 2.5 days past midnight counts as 2 days. The
			// raw form shows that count with a leading minus.
			long days = (dateToCompare.getTime() - atDate.getTime())/MS_DAY;
			
			if(raw)
				return "-"+days+BCUtils.getLabel(R.string.d);

			if(days == 0)
				return BCUtils.getLabel(R.string.duetoday);
			else
				return BCUtils.getLabel(R.string.duein).replace("%1", days+" "+BCUtils.getPeriodText(1, days));
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Returns a new list with deployed parents first and then not-deployed ones.
	 * parentsNotDeployed can be null after reading an old stream, which is why it is checked.
	 */
	public List<BCUser> getAllParents()
	{
		List<BCUser> l = new ArrayList<BCUser>();
		
		if( parents.size() > 0)
			l.addAll(parents);
		
		if( parentsNotDeployed != null && parentsNotDeployed.size() > 0)
			l.addAll(parentsNotDeployed);
		
		return l;
	}
    
    /**
     * Describes the next birthday relative to now, or counts down to birth for a future birthday.
     * The candidate date keeps the birth time of day and day counts truncate toward zero. A
     * birthday later today and one earlier today within the last 24 hours therefore both give 0
     * days. Returns the empty string when no label applies.
     */
    public String getFormattedNextBirthday()
    {
    	if(birthday == null)
    		return null;
    	
    	Date d = new Date();
    	Date nextBirthday = new Date();
    	nextBirthday.setTime(birthday.getTime());

    	String labelStr;
    	String unitStr;
    	int diffInDays;
    	// Completed years: the year difference drops by one while this year's month and day have
    	// not been reached. It stays negative for a birthday in a future year.
    	int age = d.getYear() - nextBirthday.getYear();
    	long months= d.getMonth() - nextBirthday.getMonth();
    	long days = d.getDate() - nextBirthday.getDate();
    	if (days < 0)
    		months--;
    	if(months <0)
    		age--;
    	nextBirthday.setYear(d.getYear());
		diffInDays = (int) ((nextBirthday.getTime()-d.getTime())/MS_DAY);
		
    	// A birthday already past this year is moved to next year before its days are counted.
    	if(diffInDays < 0)
    	{
    		nextBirthday.setYear(nextBirthday.getYear()+1);
    		diffInDays = (int) ((nextBirthday.getTime()-d.getTime())/MS_DAY);
    	}
    	
    	// Unborn children get a birth countdown; a count of 0 or less falls through to the labels
    	// below.
    	if(age < 0)
    	{
    		if(diffInDays == 1)
    			return BCUtils.getLabel(R.string.bornTomorrow);
    		else if(diffInDays > 0)
    			return BCUtils.getLabel(R.string.bornInXDays).replace("%1", String.valueOf(diffInDays));
    	}
		
		// The age > 0 test keeps the day of birth itself from being shown as turning 0.
		if(diffInDays == 0 && age > 0)
		{
			labelStr = BCUtils.getLabel(R.string.TurnXToday).replace("%1", String.valueOf(age));
			unitStr = BCUtils.getPeriodText(4, age);
		}
		else if(diffInDays == 1)
		{
			labelStr = BCUtils.getLabel(R.string.TurnXTomorrow).replace("%1", String.valueOf(age+1));
			unitStr = BCUtils.getPeriodText(4, age+1);
		}
		else if(diffInDays > 0)
		{
			// The label uses %1 for the coming age and %2 for the day count. %DAYS% and %YEARS%
			// receive the unit words.
			labelStr = BCUtils.getLabel(R.string.TurnXInYDays).replace("%1", String.valueOf(age+1)).replaceAll("%2", String.valueOf(diffInDays));
			unitStr = BCUtils.getPeriodText(4, age+1);
			labelStr = labelStr.replaceAll("%DAYS%", BCUtils.getPeriodText(1, diffInDays));
		}
		else
		{
			labelStr = "";
			unitStr = "";
		}
		
    	labelStr = labelStr.replaceAll("%YEARS%", unitStr);
		return labelStr;
    }
    
    /**
     * When the percentile preference selects due dates, a set due date wins. Otherwise the
     * birthday is preferred, with the due date as fallback, and the result is null when neither is
     * set.
     */
    public Date dateForGrowthPercentile()
    {
        if(BCPreferences.isPercentilesDueDate())
        {
            if(duedate != null)
                return duedate;
        }
        
        if(birthday != null)
            return birthday;
        
        if(duedate != null)
            return duedate;
        
        return null;
    }
    
    /**
     * 0 stands for no reference date.
     */
    public long dateTSForGrowthPercentile()
    {
        Date percentilesDate = dateForGrowthPercentile();
        
        if(percentilesDate == null)
            return 0;

        return BCDateUtils.getDayTimeStampFromDate(percentilesDate);
    }
    
    /**
     * Formats each address as "name" <email> when the name is set, or as the bare address
     * otherwise. Room entries and users without an email are left out, as is the entry whose
     * userId matches the excluded user. A null excluded user excludes nobody.
     */
    public String[] getEmailListOfCaregiversExceptMe(BCUser excludedCaregiver)
    {
    	ArrayList<String> emails = new ArrayList<String>();

    	for(BCUser o: parents)
    	{
    		if(o.email != null && o.email.length() > 0 && o.userType != BCUser.USERTYPE_ROOM &&
    				(excludedCaregiver == null || o.userId != excludedCaregiver.userId))
    		{
    			if(o.name !=null && o.name.length() > 0)
    				emails.add("\""+o.name+"\" <"+o.email+">");
    			else
    				emails.add(o.email);
    		}
    	}
    	
    	String[] ret = new String[0];

    	return emails.toArray(ret);
    }
    
	/**
	 * Room entries are the parent entries whose roomccid names an accepted childcare. With
	 * ccIdSelected 0, every nonzero ccId found among the parents is accepted except one fixed id,
	 * which is skipped; otherwise only the given id is accepted.
	 */
	public List<BCUser> getRooms(long ccIdSelected)
	{
		List<BCUser> rooms = new ArrayList<BCUser>();
		
		if(parents != null)
		{
			Set<Long> ccIds = new HashSet<Long>();

			if(ccIdSelected == 0)
			{
				for(BCUser o: parents)
				{
					if(o.ccId != 0 && o.ccId != 6142867654311936L)
						ccIds.add(o.ccId);
				}
			}
			else
			{
				ccIds.add(ccIdSelected);
			}
			
	    	for(BCUser o: parents)
	    	{
	    		if(o.roomccid != 0 && ccIds.contains(o.roomccid))
	    		{
	    			rooms.add(o);
	    		}
	    	}
		}
		return rooms;
	}

	/**
	 * True only when today's last in or out status exists and is not a pickup. With no status
	 * today, the kid counts as not dropped off.
	 */
	public boolean isDropOff()
	{
		BCKidLocalInfo localInfo = getLocalInfo();
    	BCStatus status = localInfo.lastInOutStatusToday();
    	
    	return status != null && (status == null || status.category != BCStatus.SCSTATUS_PICKUP);		
	}
	
	/**
	 * Two kids are equal when their kidId values match, whatever their other fields hold.
	 */
	@Override
	public boolean equals(Object o)
	{
		if(this == o)
			return true;
		if(o == null)
			return false;
		if(getClass() != o.getClass())
			return false;

		final BCKid otherKid = (BCKid)o;

		return this.kidId == otherKid.kidId;
	}
	
	public boolean isDisable()
	{
		return disable != 0;
	}
	
	
	/**
	 * Picks a room id for signing in at childcare ccid, where 0 means all childcares. A single
	 * room wins outright. Next comes the room of a recent drop-off status found by
	 * lastStatusOfCategory with 60 as its limit, then the first usable room, and finally the first
	 * room. Returns 0 when there are no rooms.
	 */
	public long calcBestRoomForSignIn(long ccid)
	{
		List<BCUser> rooms = getRooms(ccid);
		
		if(rooms != null && rooms.size() > 0)
		{
			if(rooms.size() == 1)
				return rooms.get(0).userId;
			
			BCStatus status = getLocalInfo().lastStatusOfCategory(BCStatus.SCSTATUS_DROPOFF, 60);
	
			if(status != null && status.roomIn > 0)
				return status.roomIn;
	
			for(BCUser room: rooms)
			{
				// Usable means not temporary, not disabled, deployed and without a store product
				// id.
				if(!room.isTmp() && !room.isDisabled() && !room.isNotDeployed() && room.storeProductId == 0)
					return room.userId;
			}
	
			return rooms.get(0).userId;
		}
		else
			return 0;
	}
	
	/**
	 * Girls get the her label and every other gender gets his. The neutral their label replaces it
	 * only for undefined gender in English.
	 */
	public String getGenderPronoun()
    {
		int idPronoun = (gender == BCKid.GENDER_GIRL)?R.string.her:R.string.his;
		String gPronoun = BCUtils.getLabel(idPronoun);
		
		if(gender == BCKid.GENDER_UNDEFINED && BCPreferences.lg.equals("en") == true)
			gPronoun = BCUtils.getLabel(R.string.their);
		
		return gPronoun;
    }
	
	/**
	 * The locally recorded status decides first; the server flag isDroppedOff applies only when no
	 * local drop-off is found.
	 */
	public boolean isDropOffForSignIn()
	{
		if(isDropOff())
			return isDropOff();
		else
			return isDroppedOff;
	}
	
	/**
	 * Looks for userId among the parents who cannot view the child info
	 * @param userId
	 * @return Returns the matching parent, otherwise null
	 */
	public BCUser getUserAsParent(long userId)
	{
		if(parentsCannotViewChildInfo != null && parentsCannotViewChildInfo.size() > 0)
		{
        	for(BCUser p: parentsCannotViewChildInfo)
        	{
        		if(p.userId == userId)
        			return p;
        	}
		}
		
		return null;
	}
	
	/**
	 * Looks up today's absence in the schedule stored under ccid. Start and end are day
	 * timestamps, and both ends count. An absence with withTime also needs the current time of day
	 * between startTime and endTime, and a missing bound leaves that side open. A missing
	 * schedule, a missing absences array or any parse error ends in null, because those lookups
	 * throw and the outer catch swallows the exception.
	 */
	public JSONObject getAbsenceForToday(long ccid)
	{
		if(schedules != null)
		{
			try
			{
				Date todayDate = new Date();
				long todayTS = BCDateUtils.getDayTimeStampFromDate(todayDate);
				
				long nowTime = 0l; 
                // If the time conversion throws, nowTime stays 0.
                try { nowTime = BCDateUtils.getTimeTimeStampFromDate(todayDate); } catch(Exception e) {}

				JSONObject schedulesForTheDay = schedules.getJSONObject(String.valueOf(ccid));
				
				if(schedulesForTheDay != null)
				{
					JSONArray absences = schedulesForTheDay.getJSONArray("absences");
					
					if(absences != null)
					{
						for(int i=0;i<absences.length();i++)
						{
							JSONObject absence = absences.getJSONObject(i);
							long startAbsenceTS = absence.getLong("start");
							long endAbsenceTS = absence.getLong("end");
							
							if(startAbsenceTS <= todayTS && endAbsenceTS >= todayTS)
							{
								boolean withTime = absence.optBoolean("withTime", false);
								if(withTime)
								{
                                    try
                                    {
                                        long startAbsenceTime = absence.has("startTime") ? absence.getLong("startTime") : Long.MIN_VALUE;
                                        long endAbsenceTime = absence.has("endTime") ? absence.getLong("endTime") : Long.MAX_VALUE;
                                        
                                        if(nowTime >= startAbsenceTime && nowTime <= endAbsenceTime)
                                            return absence;
                                    }
                                    catch(Exception e)
                                    {
                                        // Prevent from any parsing problem
                                    }
								}
								else
									return absence;
							}
							
						}
					}
				}
			}
			catch(Exception e){}
			
		}
		return null;
	}
	
	/**
	 * Returns the first room change in that room's schedule whose start, counted from today by
	 * getNbDaysBetween2Date, is 1 to 7 days away and whose rid differs from the classroom selected
	 * in HomeActivity. If none matches, autoroomchanges is reshaped into a start and rid object.
	 * That fallback runs only when the schedule for activeClassRoomId and its roomchanges array
	 * both exist; otherwise a thrown lookup returns null.
	 */
	public JSONObject getRoomChanges(long activeClassRoomId)
	{
		if(schedules != null)
		{
			try
			{
				Date todayDate = new Date();
				
				JSONObject schedulesForTheDay = schedules.getJSONObject(String.valueOf(activeClassRoomId));
				
				if(schedulesForTheDay != null)
				{
					JSONArray roomChanges = schedulesForTheDay.getJSONArray("roomchanges");
					
					if(roomChanges != null)
					{
						for(int i=0;i<roomChanges.length();i++)
						{
							JSONObject roomChange = roomChanges.getJSONObject(i);
							
							int diffDays = BCDateUtils.getNbDaysBetween2Date(todayDate, BCDateUtils.getDateWithDayTimeStamp(roomChange.getLong("start")));
							
							long roomId = roomChange.getLong("rid");
							if(diffDays > 0 && diffDays <= 7 && roomId !=HomeActivity.classroomSelectedId )
								return roomChange;
						}
					}
				}
				
				if(this.autoroomchanges != null)
				{
					JSONObject obj = new JSONObject();
					obj.put("start", autoroomchanges.getLong("start"));
					obj.put("rid", this.autoroomchanges.getLong("rid_d"));
					
					return obj;
				}
			}
			catch(Exception e)
			{
				
			}
		}
		
		return null;
	}
	
	/**
	 * End time of the day's schedule at ccid. Returns 0 when there is no schedule or no end_time,
	 * or when a lookup fails.
	 */
	public long getScheduleEndForToday(long ccid)
	{
		if(schedules == null)
			return 0;

		try
		{
			JSONObject schedulesForTheDay = schedules.getJSONObject(String.valueOf(ccid));
			
			if(schedulesForTheDay.has("end_time"))
				return schedulesForTheDay.getLong("end_time");
		}
		catch(JSONException e)
		{
		}
		
		return 0;
	}
	
	/**
	 * The kid is late when KidHelper reports the kid as in and the current time of day is past the
	 * schedule end. With no schedule end, the kid is never late.
	 */
	public boolean kisIsLateForPickup(long ccid)
	{
		long scheduleEndForToday = getScheduleEndForToday(ccid);
		
		if(scheduleEndForToday > 0)
		{
			if(KidHelper.getInstance().isKidIn(this) == true)
			{
				long now = BCDateUtils.getTimeTimeStampFromDate(new Date());
				
				if(now > scheduleEndForToday)
					return true;
				else
					return false;
			}
		}
		
		return false;
	}
	
	/**
	 * Replaces any schedule already stored for ccid, and creates the map on first use.
	 */
	public void addSchedules(JSONObject schedulesForTheDay, long ccid)
	{
		if(schedules == null)
			schedules = new JSONObject();
		
		try
		{
			schedules.put(String.valueOf(ccid), schedulesForTheDay);
		}
		catch(Exception e)
		{
			BCUtils.log(Level.SEVERE, "Error on adding schedules", e);
		}
	}
	
	public boolean isInChildcare()
	{
		return getChildcare()!=null;
	}

	/**
	 * The first enabled parent entry with a childcare id supplies it. A null result means no
	 * childcare link, which isInChildcare relies on.
	 */
	public Long getChildcare()
	{
		for(BCUser o: parents)
		{
			if(!o.isDisabled() && o.ccId > 0)
				return o.ccId;
		}
		
		return null;
	}
	
	/**
	 * Uses the same scan as getChildcare, but the entry must also carry a customization array.
	 */
	public JSONArray getParentFieldCustomization()
	{
		for(BCUser o: parents)
		{
			if(!o.isDisabled() && o.ccId > 0 && o.parentFieldCustomization != null)
				return o.parentFieldCustomization;
		}
		
		return null;
	}
	
	/**
	 * Read receipts are sent when any enabled entry for that childcare has the read indicator on.
	 */
	public boolean shouldSendStatusRead(long ccId)
	{
		for(BCUser o: parents)
		{
			if(!o.isDisabled() && o.ccId == ccId && o.showReadIndicator == true)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Counts enabled entries with a positive userId that belong to neither a childcare nor a room.
	 */
	public int getNumberOfRealParents()
	{
		int numberOfRealParents = 0;
		for(BCUser o: parents)
		{
			if(!o.isDisabled() && o.userId > 0 && o.ccId == 0 && o.roomccid == 0)
				numberOfRealParents ++;
		}
		
		return numberOfRealParents;
	}
	
	/**
	 * Returns the minutes until the soonest reminder of the given category within limitInMinutes,
	 * or 0 when there is none. Only each reminder's time of day is used: it is placed on today and
	 * moved to tomorrow if already past. With a limit of 30 and reminders 15 and 25 minutes ahead,
	 * both qualify and 15 is returned. An exception stops the scan and returns what was found so
	 * far.
	 */
	public long getNextReminderForCategory(long category, int limitInMinutes)
	{
		long leastElapsedTimeInMinutes = 0;
		Date currentDate = new Date();

		if(reminders != null && reminders.length() > 0)
		{
			try
			{
				for(int i=0;i<reminders.length();i++)
				{
					JSONObject reminder = reminders.getJSONObject(i);
					
					long cat = reminder.getLong("category");
					if(cat == category)
					{
						long time = reminder.getLong("time");
						
						Date reminderTime = BCDateUtils.getCurrentDateWithTime(BCDateUtils.getTimeTimeStampFromDate(new Date(time)));
						
						if(reminderTime.before(currentDate))
						{
							BCDateUtils.addDays(1, reminderTime);
						}
						
						long elapsedTimeInMinutes = BCDateUtils.getNbMinutesBetween2Date(reminderTime);
						
						if(elapsedTimeInMinutes > 0 && elapsedTimeInMinutes <= limitInMinutes)
						{
							// 0 means nothing has been found yet, so the first match seeds the
							// minimum.
							if(leastElapsedTimeInMinutes == 0)
								leastElapsedTimeInMinutes = elapsedTimeInMinutes;
							
							if(elapsedTimeInMinutes <= leastElapsedTimeInMinutes)
								leastElapsedTimeInMinutes = elapsedTimeInMinutes;
						}
					}
				}
			}
			catch(Exception e)
			{
				BCUtils.log(Level.SEVERE, "Error on getting next reminder", e);
			}

		}
		
		return leastElapsedTimeInMinutes;
	}

	/**
	 * Cancels only this kid's sleep-category reminder alarm.
	 */
	public void killAlarm(Context ctx)
	{
		ReminderManager.cancelAlarm(ctx, kidId, BCStatus.SCSTATUS_SLEEP, true);
	}

	/**
	 * Free text counts as no allergies when it is empty or when, ignoring case, it matches one of
	 * the listed negative answers exactly or by prefix.
	 */
	public boolean hasAllergies()
	{
		if(allergies == null || allergies.length() == 0)
			return false;
		
		String lcAllergies = allergies.toLowerCase();
		
		if(lcAllergies.equals("no") ||
				lcAllergies.equals("n/a") ||
				lcAllergies.equals("nkda") ||
				lcAllergies.startsWith("none") ||
				lcAllergies.startsWith("nka") ||
				lcAllergies.startsWith("na") ||
				lcAllergies.startsWith("not known") ||
				lcAllergies.equals("não"))
			return false;
		
		return true;
	}
	
	public boolean hasStoreMenuOption()
	{
		return storeMenuOptionLabel() != null;
	}
	
	/**
	 * The first enabled entry with a non-empty store option supplies the label.
	 * ccidForStoreMenuOptionUrl uses the same test, so its id belongs to the same entry.
	 */
	public String storeMenuOptionLabel()
	{
		for(BCUser o: parents)
		{
			if(!o.isDisabled() && o.storeMenuOptionForParents != null &&
					o.storeMenuOptionForParents.length() > 0)
				return o.storeMenuOptionForParents;
		}
		
		return null;
	}
	
	public long ccidForStoreMenuOptionUrl()
	{
		for(BCUser o: parents)
		{
			if(!o.isDisabled() && o.storeMenuOptionForParents != null &&
					o.storeMenuOptionForParents.length() > 0)
				return o.ccId;
		}
		
		return 0;
	}
	
	/**
	 * Searches deployed parents only, by userId, and returns null when no match is found.
	 */
	public String getParentName(long userId)
	{
		for(BCUser o: parents)
		{
			if(o.userId == userId)
				return o.name;
		}
		
		return null;
	}
}
