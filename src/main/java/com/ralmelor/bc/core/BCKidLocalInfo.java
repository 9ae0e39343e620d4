/*
 * Keeps one child's locally stored activity entries and the data derived from them, and merges
 * server sync responses into that store. Entries live in per-month MonthEntriesLocalInfo buckets
 * keyed by the day timestamp divided by 100. Inserting or deleting an entry also updates the
 * per-category lists in a BCStatusListWrapper, drops the cached day, week and month summaries, and
 * can start or stop the nap timer. The object serializes only a few scalar fields; summaries,
 * lists, timers and day entries each go to their own files through save, saveTimers and
 * saveEntriesForDay. Local edits reach the BCSynchronizer through preAddEntryToSend and
 * addEntryToSend, and server replies come back through the refresh handlers, which insert without
 * saving and then write each touched day once.
 */
package com.ralmelor.bc.core;

import android.content.Context;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.ChildMenuAbstractActivity;
import com.ralmelor.bc.ui.DashboardActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.monthlysummary.RecapPeriod;
import com.ralmelor.bc.ui.post.PostGenericWithTimerLayout2;
import com.ralmelor.bc.ui.status.StatusCommunicationHelper;
import com.ralmelor.bc.ui.status.StatusRoomHelper;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCTimeStamp;
import com.ralmelor.bc.utils.BCUtils;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state for one child. The custom writeObject and readObject define the stream format,
 * so any field they do not handle comes back at its default or is rebuilt by init.
 */
public class BCKidLocalInfo implements Serializable {
	/**
	 * Java serialization compares this value with the class's own to decide whether a stream can
	 * be read at all. The separate version constant below is written into the stream and lets
	 * readObject handle older layouts.
	 */
	private static final long serialVersionUID = 6;
	//version written by writeObject
	private static final long version  = 3;
	/**
	 * resetToDate stores statusServerTS as a millisecond offset from this constant, so the offset
	 * is zero when the reset date equals it.
	 */
	public static long ORIGIN_OF_TIME=1247526399410L;
	
	public long kidId;

	public String image;
	public String imageThumb;
	
	/**
	 * Lower bound for every backward day walk and for the summary getters, which return null
	 * before it. It starts at today, can be lowered by clearSummaryForDay, and is recomputed by
	 * findFirstDayTimeStamp.
	 */
	public long firstEntryTimeStamp=0;
	
	/**
	 * Server sync position. The refresh handlers only raise it from the "ms" values they receive,
	 * or set it from "tsn"; readObject zeroes it for a version 0 stream.
	 */
	public long statusServerTS;
	public Date statusLastRefreshDate;
	
	
	/**
	 * Cache of month buckets keyed by dayTS/100. It is not part of the stream, so init recreates
	 * it empty after construction and after deserialization.
	 */
	Map<Long, MonthEntriesLocalInfo> allEntries;

	
	/**
	 * Keys are the day timestamp for the day map, dayTS/100 for the month map and the first day
	 * timestamp of the week for the week map. All three stay null until loadSummaryByDay fills
	 * them.
	 */
	Map<Long, BCKidSummary> summaryByDay;
	Map<Long, BCKidSummary> summaryByMonth;
	Map<Long, BCKidSummary> summaryByWeek;
	/**
	 * Null until getListForCategory loads it from its file or rebuilds it.
	 */
	BCStatusListWrapper listWrapper;
	/**
	 * Null until getTimers reads the timer file, except after reading a stream older than version
	 * 2, which carried the timers inline.
	 */
	private Map<Long, BCTimer> timers = null;

	/**
	 * Each flag is set when its map changes and cleared once save or saveSummaryIfNeeded writes
	 * the map. The flags are never persisted, so readObject forces them to false.
	 */
	boolean summaryByDayIsDirty;
	boolean summaryByMonthIsDirty;
	boolean summaryByWeekIsDirty;
	boolean listsAreDirty;

	//NOT SAVED
	HashSet<Long> monthYearToSave = null;

	/**
	 * Used by loadForKid when no saved file exists. The dirty flags start false because nothing is
	 * loaded yet that would need writing.
	 */
	BCKidLocalInfo(long kidId) {
		this.kidId = kidId;

		// With the bound at today, backward walks see only today until findFirstDayTimeStamp or
		// clearSummaryForDay lowers it.
		firstEntryTimeStamp = BCDateUtils.getDayTimeStampFromDate(new Date());

		summaryByDayIsDirty = false;
		summaryByMonthIsDirty = false;
		summaryByWeekIsDirty = false;
		listsAreDirty = false;
		init();
	}

	/**
	 * Called from both the constructor and readObject because allEntries is not serialized.
	 * Calling it later throws away every cached month bucket.
	 */
	public void init() {
		allEntries = new ConcurrentHashMap<Long, MonthEntriesLocalInfo>();
	}

	/**
	 * Returns the saved object for the child or, when none can be read, a fresh one whose
	 * first-entry day is located by scanning the month count files.
	 */
	public static BCKidLocalInfo loadForKid(long kidId) {
		BCUtils.log(Level.FINE, "Load BCKidLocalInfo-" + kidId);
		BCKidLocalInfo kidINfo = (BCKidLocalInfo) BCUtils.readFromFile("SCKidLocalInfo-" + kidId);
		if (kidINfo == null) {
			kidINfo = new BCKidLocalInfo(kidId);
			kidINfo.findFirstDayTimeStamp();
		} else {
			// Forces the id to the requested child, so the object always matches the file key it
			// was loaded from.
			kidINfo.kidId = kidId;
		}

		return kidINfo;
	}

	/**
	 * Removes the child's day-entry folders and the main object file; the summary, list and timer
	 * files are handled elsewhere.
	 */
	public void deleteAll() {
		//Delete all entry files
		Context context = BCApplication.getContext();
		// Month key 0 holds entries stored under day timestamp 0, which
		// deleteEntriesForSpecialCategories and the NEED handling read and write.
		BCUtils.deleteFolder(context.getDir("History-" + kidId + "-0", Context.MODE_PRIVATE));
		Date now = new Date();
		Date date;
		// Setting the day to 1 before stepping months keeps setMonth from rolling a day such as 31
		// into the following month and skipping a month folder. The walk stops at the current
		// month.
		for (date = BCDateUtils.getDateWithDayTimeStamp(firstEntryTimeStamp), date.setDate(1); date.getTime() < now.getTime(); date.setMonth(date.getMonth() + 1)) {
			long ts = BCDateUtils.getDayTimeStampFromDate(date);
			// Folder names use the same dayTS/100 month key as getEntriesForMonthYear.
			BCUtils.deleteFolder(context.getDir("History-" + kidId + "-" + (ts / 100), Context.MODE_PRIVATE));
		}
		boolean deleted = BCUtils.deleteFile("SCKidLocalInfo-" + kidId);
		BCUtils.log(Level.INFO, "" + deleted);
	}
	
	//****************************
	public void resetToDate(Date date) {
		// The next refresh then asks the server for changes after this date. The object is saved
		// at once so the new position survives a restart.
		statusServerTS = date.getTime() - ORIGIN_OF_TIME;
		save();
	}
	
	
	/**
	 * Starts the scan from the current date.
	 */
	public void findFirstDayTimeStamp() {
	    findFirstDayTimeStamp(new Date());
	}

	/**
	 * Walks backward one month at a time and changes the passed Date in place. It keeps going past
	 * a found month, so the last month found, the oldest one, decides the result.
	 */
	public void findFirstDayTimeStamp(Date date) {
		long dayTS;
		do {
			dayTS = BCDateUtils.getDayTimeStampFromDate(date);

			String monthYear = "" + (dayTS / 100);
			// A month counts as having entries when its per-month count file exists.
			boolean exist = BCUtils.fileExist("HistoryCount-" + kidId + "-" + monthYear);
			// Date months are 0-based, so January (0) wraps to December (11) of the previous year.
			if (date.getMonth() > 0) {
				date.setMonth(date.getMonth() - 1);
			} else {
				date.setMonth(11);
				date.setYear(date.getYear() - 1);

			}
			if (exist) {
				// The date has already been moved back, so the stored value lies one month before
				// the month whose file was found. When no file is found, firstEntryTimeStamp keeps
				// its previous value.
				firstEntryTimeStamp = BCDateUtils.getDayTimeStampFromDate(date);
			}
		} while (dayTS > 80101);

	}
 
	//**** Save Management
	public void save() {
		// Writes this object's own fields first, then any dirty summary maps, then the category
		// lists only when listsAreDirty. Day entries and timers are written by their own methods.
		BCUtils.log(Level.INFO, "Save KidLocalInfo-" + kidId);
		
		BCUtils.writeToFile("SCKidLocalInfo-"+kidId, this);
		saveSummaryIfNeeded();
	 
		// listsAreDirty is only set inside the non-null list branches of addEntryToSpecialList and
		// removeEntry, and those lists come from listWrapper, so listWrapper is loaded whenever
		// the flag is true.
		if (listsAreDirty) {
			listWrapper.saveToFile(kidId);
			listsAreDirty=false;
		}
		BCUtils.log(Level.INFO, "Save KidLocalInfo done");
	}

	public void saveSummaryIfNeeded() {
		
		// A map that was never loaded stays null and is skipped even when its flag is set.
		if (summaryByDayIsDirty && (summaryByDay!=null)) {
			BCUtils.writeToFile("SummaryByDay-"+kidId, summaryByDay);
			summaryByDayIsDirty = false;
		}
		if (summaryByMonthIsDirty && (summaryByMonth!=null)) {
			BCUtils.writeToFile("SummaryByMonth-"+kidId, summaryByMonth);
			summaryByMonthIsDirty=false;
		}
		if (summaryByWeekIsDirty && (summaryByWeek!=null)) {
			BCUtils.writeToFile("SummaryByWeek-"+kidId, summaryByWeek);
			summaryByWeekIsDirty=false;
		}
	}
 

	/**
	 * No defaultWriteObject call is made, so the maps, image and imageThumb are left out of the
	 * stream. The write order here must match the read order in readObject exactly.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeLong(version);	
		out.writeLong(kidId);
		out.writeLong(statusServerTS);
		out.writeObject(statusLastRefreshDate);
		//the dirty flags are not saved, they are reset to false when read
		out.writeLong(firstEntryTimeStamp);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// init runs first because deserialization skips the constructor, and allEntries would
		// otherwise stay null.
		init();
		long localversion = 0;
		
		localversion = in.readLong();
	
		kidId = in.readLong();
		statusServerTS = in.readLong();
		statusLastRefreshDate = (Date) in.readObject();
	
		// Streams older than version 2 carried the timer map inline. It is copied into a
		// ConcurrentHashMap, and a null map becomes an empty one. Newer streams leave the timers
		// to getTimers and its own file.
		if (localversion<2) {
			Map<Long,BCTimer> timers = (Map<Long,BCTimer>) in.readObject();
			//It can be null
			if (timers == null) {
				this.timers = new ConcurrentHashMap<Long, BCTimer>();
			} else {
				this.timers = new ConcurrentHashMap<Long, BCTimer>(timers);
			}
		}
		firstEntryTimeStamp=in.readLong();
		// Streams older than version 3 get their first-entry day rescanned, starting from the
		// stored value and moving backward.
		if (localversion<3) {
		    // Determine the firstEntryTimeStamp
		    Date startDate = BCDateUtils.getDateWithDayTimeStamp(firstEntryTimeStamp); 
		    findFirstDayTimeStamp(startDate);
		}
		

		// A version 0 stream zeroes the sync position so the next refresh fetches everything
		// again.
		if (localversion == 0) {
			statusServerTS= 0; //force to reload

		}

		/*
		 * we want to reset to false so that they don't actually get saved
		 */
		summaryByDayIsDirty = false;
		summaryByMonthIsDirty = false;
		summaryByWeekIsDirty = false;
		listsAreDirty = false;
	}

	//*************** Storing the info into memory******************************
	public MonthEntriesLocalInfo getEntriesForMonthYear(long timeStamp) {
		// Dividing by 100 drops the day part, so every day of a month shares one bucket. A missing
		// bucket is created on first use and kept in allEntries.
		long monthYear = timeStamp / 100;
		Long key = (Long) monthYear;
		MonthEntriesLocalInfo month = allEntries.get(key);
		if (month == null) {

			month = new MonthEntriesLocalInfo(kidId, monthYear);
			allEntries.put(key, month);
		}
		return month;
	}

	/**
	 * Returns the bucket's list for that day. Callers such as deleteEntry and insertOrReplace
	 * change this list in place and hand it back through setEntriesForDay.
	 */
	public ArrayList<BCStatus> getEntriesForDay(long timeStamp) {
		MonthEntriesLocalInfo month = getEntriesForMonthYear(timeStamp);
		return month.getForDay(timeStamp);
	}

	public void setEntriesForDay(long timeStamp, ArrayList<BCStatus> entries) {
		// A null list is reported to the server, but it is still stored afterwards.
		if (entries == null)
			BCUtils.sendCriticalErrorMessageToServer("We're not supposed to be there (setEntriesForDay)!!! " + BCUser.getActiveUser().userId + " kid "
					+ kidId + " timestamp: " + timeStamp);

		MonthEntriesLocalInfo month = getEntriesForMonthYear(timeStamp);
		month.setForDay(timeStamp, entries);
	}

	/**
	 * Starts a batch. Until endBatchSave runs, saveEntriesForDay records each touched month
	 * instead of having every day save write its month's count.
	 */
	public void beginBatchSave() {
		monthYearToSave = new HashSet<Long>();
	}
	
	/**
	 * debugNr only appears in the error report sent when the day is not loaded.
	 */
	public void saveEntriesForDay(long timeStamp, String debugNr) {
		if (monthYearToSave!=null) {
			// Stores the month key, dayTS/100, so several days in one month lead to a single
			// saveCount call.
			monthYearToSave.add(timeStamp/100);
		}
		
		MonthEntriesLocalInfo month = getEntriesForMonthYear(timeStamp);
		// The day must already be present in the bucket, put there by getEntriesForDay or
		// setEntriesForDay. Otherwise an error is reported and nothing is written.
		if (month.entriesByDay.get(timeStamp) != null) {
			// The second argument is true only outside a batch. Inside a batch, endBatchSave later
			// calls saveCount once for each recorded month.
			month.saveForDay(timeStamp, monthYearToSave==null);
		} else {
			BCUtils.sendCriticalErrorMessageToServer("We're not supposed to be there!!! " + BCUser.getActiveUser().userId + " kid " + kidId
					+ " timestamp: " + timeStamp + " debugNr: " + debugNr);

			return;
		}

	}

	public void endBatchSave() {
		// Must follow beginBatchSave, because the set is null otherwise. Multiplying the month key
		// by 100 turns it back into a day timestamp in that month, so getEntriesForMonthYear finds
		// the same bucket: key M gives M*100, and M*100/100 gives M again.
		for (Long monthYear : monthYearToSave) {
			MonthEntriesLocalInfo month = getEntriesForMonthYear(monthYear*100);
			month.saveCount();
		}
		monthYearToSave = null;
	}


	//**************************  Summary *******************************
	
	public void loadSummaryByDay() {
		// Lazily loads all three summary maps, not only the day map. A missing file gives an empty
		// map; a stored map is copied into a ConcurrentHashMap.
		if (summaryByDay==null) {
			Map<Long, BCKidSummary> summary = (Map<Long, BCKidSummary>) BCUtils.readFromFile("SummaryByDay-"+kidId);
			if (summary == null) {
				summaryByDay = new ConcurrentHashMap<Long, BCKidSummary>();
			} 
			else {
				// When more than 180 days are stored, only days after the point five months back,
				// up to and including today, are kept. For example, 200 stored days with 150
				// inside that window leave 150; days after today are dropped too.
				if (summary.size()>180) {
 
					//Too many days: only keep the last 5 months
					Calendar calendar = Calendar.getInstance();
					long dayTimeStamp = BCDateUtils.getDayTimeStampFromCalendar(calendar);
					calendar.add(Calendar.MONTH, -5);
					
					
					long cutDayTimeStamp = BCDateUtils.getDayTimeStampFromCalendar(calendar);
					
					summaryByDay = new ConcurrentHashMap<Long, BCKidSummary>(180);
					
					Set<Map.Entry<Long, BCKidSummary>> entries = summary.entrySet();
					for (Map.Entry<Long, BCKidSummary> entry : entries) {
						long ts = entry.getKey();
						if ((ts > cutDayTimeStamp) && (ts<=dayTimeStamp)) {
							summaryByDay.put(entry.getKey(),entry.getValue());
						}
					}	
					
				} else {
					summaryByDay = new ConcurrentHashMap<Long, BCKidSummary>(summary);
				}
			}	
		}
		
		if (summaryByMonth==null) {
			Map<Long, BCKidSummary> summary = (Map<Long, BCKidSummary>) BCUtils.readFromFile("SummaryByMonth-"+kidId);
			if (summary == null) {
				summaryByMonth= new ConcurrentHashMap<Long, BCKidSummary>();
			} else {
				
				
				summaryByMonth = new ConcurrentHashMap<Long,BCKidSummary>(summary);
			} 
		}
		
		if (summaryByWeek==null) {
			Map<Long, BCKidSummary> summary = (Map<Long, BCKidSummary>) BCUtils.readFromFile("SummaryByWeek-"+kidId);
			if (summary == null) {
				summaryByWeek= new ConcurrentHashMap<Long, BCKidSummary>();
			} else {
				summaryByWeek = new ConcurrentHashMap<Long,BCKidSummary>(summary);
			} 
		}
	}
	
	/**
	 * Sets a dayTS (passed back by the summary object)
	 */ 
	public BCKidSummary getSummaryForDay(Date date, boolean recalcIfNeeded) {
		// Returns null for days before the first entry. The method recomputes a missing or stale
		// summary, and it only stores the new one in the cache and marks the map dirty when
		// recalcIfNeeded is true.
		long dayTimeStamp = BCDateUtils.getDayTimeStampFromDate(date);
		if (dayTimeStamp<firstEntryTimeStamp) return null; 

		loadSummaryByDay();
        BCKidSummary summary = summaryByDay.get(dayTimeStamp);
        if ((summary == null)||(summary.needsRecalc())) {
        	summary = new BCKidSummary(this, dayTimeStamp,0,0);
        	if (recalcIfNeeded) {
        		summaryByDay.put(dayTimeStamp, summary);
        		summaryByDayIsDirty = true;
        	}
        } else {
        	//set up non persisted information
        	summary.kid = this;
        	// Cached summaries do not persist kid and dayTS, so both are restored on every read.
        	summary.dayTS = dayTimeStamp;
        }
        return summary;
	}
 
	public BCKidSummary getSummaryForMonth(Date date) {
		// The month key is dayTS/100, and it is compared with the first-entry month, so any day in
		// the first month still gets a summary.
		long dayTimeStamp = BCDateUtils.getDayTimeStampFromDate(date);
		long monthTimeStamp = dayTimeStamp/100;
		if (monthTimeStamp<(firstEntryTimeStamp/100)) return null; 
		
		
		loadSummaryByDay( );
		BCKidSummary summary = summaryByMonth.get(monthTimeStamp);
		//summaries saved with an older version are recalculated
		if ((summary == null)||(summary.needsRecalc())|| (summary.savedVersion<=5)) {

			// Summaries saved with version 5 or lower are treated like missing ones. The
			// recomputed summary replaces the cached one, and the month map is marked dirty.
			summary = new BCKidSummary(this);
			summary.recalcForMonth( monthTimeStamp);
		 
			summaryByMonth.put(monthTimeStamp,summary);
			 
		summaryByMonthIsDirty = true;	
	}
		else {
			//set up non persisted information
			summary.kid = this;
			summary.dayTS = monthTimeStamp*100+1;//always the first day of the month
			summary.isForMonth = true; //it is for the month
			
		}
		return summary;
	}

	public BCKidSummary getSummaryForRange(Date startDate, Date endDate) {
		// Range summaries are computed on every call and never cached, unlike the day, week and
		// month ones.
		loadSummaryByDay();
		BCKidSummary summary = new BCKidSummary(this);
		summary.recalcForRange(startDate, endDate);
		
		return summary;
	}
	public BCKidSummary getSummaryForPeriod(RecapPeriod period) {
		// A CALENDAR period maps to the cached month summary of its start date. Any other mode is
		// recomputed over the period's start and end dates.
		if (period == null)
			return null;
		if (period.getMode() == RecapPeriod.Mode.CALENDAR)
			return getSummaryForMonth(period.getStartDate());
		else
			return getSummaryForRange(period.getStartDate(), period.getEndDate());
	}


	public BCKidSummary getSummaryForWeek(Date date) {
		// Weeks are keyed by their first day, so every date in a week shares one cached entry. A
		// week whose first day comes before the first entry returns null.
		long dayTS = BCDateUtils.getFirstDayTSOfWeek(date);
		
		if (dayTS<firstEntryTimeStamp) return null; 
		
		loadSummaryByDay();
		
	    BCKidSummary summary = summaryByWeek.get(dayTS);
		if ((summary == null)||(summary.needsRecalc())) {

			summary = new BCKidSummary(this);
			summary.recalcForWeek(dayTS);
		 
			summaryByWeek.put(dayTS,summary);
			
		summaryByWeekIsDirty = true;	
	}
		else {
			//set up non persisted information
			summary.kid = this;
			summary.dayTS = dayTS;
			summary.isForWeek = true;
			
		}
		return summary;
	}

	
	/**
	 * Removes the day, month and week summaries containing dayTS and moves firstEntryTimeStamp back if needed
	 */
	public void clearSummaryForDay( long dayTS, boolean saveInfo) {
		// Loads the maps first so the removals reach the cached maps and are not lost to a later
		// lazy load that would bring the stale entries back.
		loadSummaryByDay();
		summaryByDay.remove(dayTS);
		summaryByMonth.remove(dayTS/100);
		summaryByWeek.remove(BCDateUtils.getFirstDayTSOfWeek(BCDateUtils.getDateWithDayTimeStamp(dayTS)));

		// Zero means the bound is unset. A smaller positive day moves the bound back: with the
		// bound at day X and dayTS = X - 5, the bound becomes X - 5. Day 0 never changes it.
		if (((firstEntryTimeStamp==0)||(dayTS<firstEntryTimeStamp)) && (dayTS>0)) {
			firstEntryTimeStamp = dayTS;
		}
		
		summaryByDayIsDirty = true;
		summaryByMonthIsDirty=true;
		summaryByWeekIsDirty=true;
		
		// insertOrReplace passes false, so the flags stay set until the next save writes the maps.
		if (saveInfo) {
		  save();
		}

	}

	//******************* TIMERS ****************************
	public void saveTimers() {
		BCUtils.log(Level.INFO, "Save SCKidTimers-"+kidId);
		// Writes the whole in-memory timer map, including changes made with setTimer since the
		// last write.
		BCUtils.writeToFile("SCKidTimers-"+kidId, timers);
	}
	
	public Map<Long, BCTimer> getTimers() {
		// The map is loaded once; a missing file yields an empty map, so the return value is never
		// null.
		if (timers == null) {
			BCUtils.log(Level.INFO, "Load SCKidTimers-"+kidId);
			Map<Long,BCTimer> temp = (Map<Long,BCTimer>) BCUtils.readFromFile("SCKidTimers-"+kidId);
			if (temp==null) BCUtils.log(Level.INFO,"SCKidTimers-"+kidId+ " does not exist, init a new map");
				
			timers = temp==null?  new ConcurrentHashMap<Long, BCTimer>() : new ConcurrentHashMap<Long, BCTimer>(temp);
		}
		return timers;
	}
	
	public BCTimer getTimer(long timerNr) {
		return getTimers().get(timerNr);
	}

	public boolean isTimerStarted (long timerNr) {
		BCTimer timer = getTimer(timerNr);
		// A timer counts as started only when it exists and has a start date.
		return ((timer!=null) && (timer.startDate!=null));
	}
	
	public void setTimer(BCTimer timer, long timerNr) {
		// A null timer removes the entry. The change stays in memory until a caller invokes
		// saveTimers.
		if (timer==null) getTimers().remove(timerNr);
		else
			getTimers().put(timerNr,timer);
		BCUtils.log(Level.INFO, (timer==null?"Clear Timer ":"New Timer ") +  timerNr); 

	}

	/**
	 * Counts started timers only; stopped timers still held in the map are skipped.
	 */
	public int getActiveTimerCount() {
		int nb=0;
		Set<Long> keys = getTimers().keySet();
		for (long id : keys) {
			 if (isTimerStarted(id)) nb++;
			
		}
		return nb;
	}
	
	//*************** Sync **************************** 
	public void addEntryToDelete(BCStatus status) {
		// The preference decides whether the entry is filed under its start day or its end day.
		// The other day is passed as the fallback, so deleteEntry finds the entry either way.
		boolean onStart = BCPreferences.reportOnStartTime(status.category);
		long startTimeStamp = status.getStartTime().getDateTS(); 
		long endTimeStamp = status.getEndTime().getDateTS();
		
		// Deletes locally and saves, then queues the delete for the server, then tells the UI
		// lists to refresh.
		deleteEntry(status.statusId,status.localId, onStart?startTimeStamp:endTimeStamp,onStart?endTimeStamp:startTimeStamp,status.category,true);
		BCSynchronizer.getSynchronizer().addEntryToDelete(status.statusId, status.localId, status.kidId);
		
		
		ChildMenuAbstractActivity.onListChanged();
	}
	
	/*
	 * Stores the status locally before it is sent; if its dates changed, the old entry is deleted
	 * and the status gets a new local id.
	 */
	public void preAddEntryToSend(BCStatus status, long oldEndTimestamp, long oldStartTimestamp) {
		 
		// Both old timestamps at zero mean a new status with no earlier copy to replace.
		if ((oldEndTimestamp>0)||(oldStartTimestamp>0)) {
			// When the end day or the start changed, the stored copy may sit under another day, so
			// it is deleted there and the status is stored again as a new entry.
			if ((oldEndTimestamp!=status.getEndTime().getDateTS()) || (oldStartTimestamp!=status.startDate)) {
				deleteEntry(status.statusId,status.localId,oldStartTimestamp,oldEndTimestamp,status.category,true);
				BCSynchronizer.getSynchronizer().addEntryToDelete(status.statusId, status.localId, status.kidId);
				//take the new Local ID
				long oldLocalId = status.localId;
				// Photo files are named after the local id, so each rename below moves img<old>...
				// to img<new>... before the old name is lost.
				status.localId = BCStatus.generateNewLocalId();
				if (status.hasPhoto(true)) { 
					//the photo files are named after the local id, rename them
					if (BCStatus.normalizeCategory(status.category)==BCStatus.SCSTATUS_STARTSTOP) {
						// For start/stop statuses, params "1" means only the first photo (suffix
						// _0), "2" only the second (_1) and "3" both.
						if (status.params.equals("3")||status.params.equals("1")) {
						
							File file1 = BCUtils.getFile(null,"img"+oldLocalId+"_0"+".jpg");
							File file2 = BCUtils.getFile(null,"img"+status.localId+"_0"+".jpg");
							if (!file1.renameTo(file2)) BCUtils.log(Level.SEVERE,"Error when renaming file from "+file1.getAbsolutePath()+" to "+file2.getAbsolutePath());
						}
						if (status.params.equals("3")||status.params.equals("2")) {
						
							File file1 = BCUtils.getFile(null,"img"+oldLocalId+"_1"+".jpg");
							File file2 = BCUtils.getFile(null,"img"+status.localId+"_1"+".jpg");
							if (!file1.renameTo(file2)) BCUtils.log(Level.SEVERE,"Error when renaming file from "+file1.getAbsolutePath()+" to "+file2.getAbsolutePath());
						} 
					}
					else {
						
						// Other statuses with a photo count use indexed names _0 to _n-1; without
						// a count there is a single unindexed file.
						if (status.getNbPhotos()>0) {
							for (int x=0;x<status.getNbPhotos();x++) {
								File file1 = BCUtils.getFile(null,"img"+oldLocalId+"_"+x+".jpg");
							
								File file2 = BCUtils.getFile(null,"img"+status.localId+"_"+x+".jpg");
								if (!file1.renameTo(file2)) BCUtils.log(Level.SEVERE,"Error when renaming file from "+file1.getAbsolutePath()+" to "+file2.getAbsolutePath());
								
							}
						}
						else {
							File file1 = BCUtils.getFile(null,"img"+oldLocalId+".jpg");
							
							File file2 = BCUtils.getFile(null,"img"+status.localId+".jpg");
							if (!file1.renameTo(file2)) BCUtils.log(Level.SEVERE,"Error when renaming file from "+file1.getAbsolutePath()+" to "+file2.getAbsolutePath());
						 
						}
					}
					
					
				}
				// A zero statusId marks the status as unsent, which the statusId == 0 branches in
				// addEntryToSend rely on.
				status.statusId = 0;
			}
		}
		
		//always do this
		if (status.category==BCStatus.SCSTATUS_NEED) {
			// A NEED status that gains a start date is removed from the day-0 bucket, and that
			// bucket is saved. One that loses its start date is deleted from its old start day.
			if (oldStartTimestamp ==0 && status.startDate!=0) {
				deleteEntriesForSpecialCategories(status);
				saveEntriesForDay(0,"1");  
			} else if (oldStartTimestamp > 0 && status.startDate ==  0 ) {
				deleteEntry(status.statusId,status.localId,oldStartTimestamp,0,status.category,true);
			} 
		}		
		// Assigns an id when the status has none, because every match below falls back to localId
		// when statusId is 0.
		if (status.localId==0) {
			status.localId = BCStatus.generateNewLocalId();
		}
		// Inserts and saves the day, then saves the object so the changed lists and summaries are
		// written too.
		insertOrReplace(status,true,false);
		
		save();
	}
	

	/**
	 * Sends immediately by default.
	 */
	public void addEntryToSend(BCStatus status, long oldEndTimestamp, long oldStartTimestamp) {
		addEntryToSend(status,oldEndTimestamp,oldStartTimestamp,true);
	}
	/**
	 * Stores the status locally first, then queues it for the server, split into one item per
	 * media file when needed, so each upload has a distinct key.
	 */
	public void addEntryToSend(BCStatus status, long oldEndTimestamp, long oldStartTimestamp, boolean sendImmediate) {
		 
		preAddEntryToSend(status,oldEndTimestamp,oldStartTimestamp);
		
		 // Items are split only for unsent statuses. Each clone gets its index, and its key is the
		 // clone's localId after setLocalidIndex, an underscore and the index: a clone localId L
		 // with index 2 gives "L_2".
		 if (status.photosAndVideosToSend != null && status.photosAndVideosToSend.length() > 0 && status.statusId == 0 ) {
            for (int index = 0; index < status.photosAndVideosToSend.length(); index++) {
                BCStatus intermediaryStatus = status.clone();
                // This is a new status
                intermediaryStatus.setLocalidIndex(index);
                // Each photo will have localIdToUse = localId + "_" + index
                JSONObject media = status.photosAndVideosToSend.optJSONObject(index);
                // A media object without an "image" key is treated as video, and its whole JSON
                // text goes into the clone's video field.
                if (!media.has("image")) {
                    intermediaryStatus.video = media.toString();
                }
                String localIdToUse = String.valueOf(intermediaryStatus.localId + "_" + String.valueOf(index));
                BCSynchronizer.getSynchronizer().addEntryToSend(intermediaryStatus, localIdToUse, sendImmediate);
            }
		 } else if (status.statusId == 0 && status.attachments!=null) {
			// The same splitting applies to attachments, one clone per attachment index.
			for (int x=0;x<status.attachments.length();x++) {
				BCStatus intermediaryStatus = status.clone();
				//every time multiple photos are added to this status, their localId will be localId + index to keep
				intermediaryStatus.setLocalidIndex(x);
				// the same localId but with different indexes, they should get their
				// image, and not conflict with each others 
							
				String localIdToUse = String.valueOf(intermediaryStatus.localId + "_" + String.valueOf(x));
				BCSynchronizer.getSynchronizer().addEntryToSend(intermediaryStatus,localIdToUse,sendImmediate);
			}
		} else if (BCStatus.normalizeCategory(status.category)==BCStatus.SCSTATUS_STARTSTOP && (status.params!=null)) {
			// Start/stop statuses send clone 0 for params "1" or "3" and clone 1 for "2" or "3",
			// matching the photo suffixes used in preAddEntryToSend.
			int x;
			if (status.params.equals("3")||status.params.equals("1")) {
				
				BCStatus intermediaryStatus = status.clone();
				x=0;
				intermediaryStatus.setLocalidIndex(x);
				// the same localId but with different indexes, they should get their
				// image, and not conflict with each others 
							
				String localIdToUse = String.valueOf(intermediaryStatus.localId + "_" + String.valueOf(x));
				BCSynchronizer.getSynchronizer().addEntryToSend(intermediaryStatus,localIdToUse ,sendImmediate);
			}
			if (status.params.equals("3")||status.params.equals("2")) {
				
				BCStatus intermediaryStatus  = status.clone();
				x=1;
				intermediaryStatus.setLocalidIndex(x);
				// the same localId but with different indexes, they should get their
				// image, and not conflict with each others 
							
				String localIdToUse = String.valueOf(intermediaryStatus.localId + "_" + String.valueOf(x));
				BCSynchronizer.getSynchronizer().addEntryToSend(intermediaryStatus,localIdToUse ,	sendImmediate);
			}
		} else {
			// Everything else goes out as one item keyed by the plain localId.
			String localIdToUse = String.valueOf(status.localId);
			BCSynchronizer.getSynchronizer().addEntryToSend(status,localIdToUse, sendImmediate);
		}
		
		// Signatures are sent as extra clones with index 99 for the signature and index 100 for
		// the staff signature, so their keys differ from the photo indexes above.
		if (status.sendSignature) {
			BCStatus signatureStatus = null;
			signatureStatus  = status.clone();
			long x=99;
			signatureStatus.setLocalidIndex(x);
							
			String localIdToUse = String.valueOf(signatureStatus.localId + "_" + String.valueOf(x));
			BCSynchronizer.getSynchronizer().addEntryToSend(signatureStatus,localIdToUse ,sendImmediate);
		}
		
		if (status.sendSignatureStaff) {
			BCStatus signatureStatus = null;
			signatureStatus  = status.clone();
			long x=100;
			signatureStatus.setLocalidIndex(x);
							
			String localIdToUse = String.valueOf(signatureStatus.localId + "_" + String.valueOf(x));
			BCSynchronizer.getSynchronizer().addEntryToSend(signatureStatus,localIdToUse ,sendImmediate);
		}
		
		onPostAddEntryToSend();
		
	}

	/**
	 * Refreshes the open child lists and the dashboard after a status is queued.
	 */
	public static void onPostAddEntryToSend() {
		ChildMenuAbstractActivity.onListChanged();
		
		DashboardActivity.onNewStatusEvent();
	}
	
	//*************** Maintain list ****************************
	//might be a slow method
	public ArrayList<BCStatus> createFullListForCategory(long category) {
	    // Visits every day from today back to firstEntryTimeStamp and loads each month bucket it
	    // touches. The closing save writes the object fields and any dirty summary maps.
	    ArrayList<BCStatus> allentries = new ArrayList<BCStatus>();
		
		Date date = new Date();
		long dayTS = BCDateUtils.getDayTimeStampFromDate(date);
		while (dayTS >= firstEntryTimeStamp) {
			ArrayList<BCStatus> entries = getEntriesForDay(dayTS);
		    if (entries!=null) {
		    	for (BCStatus status: entries) {
		    		if (status!=null) {
		    		   if ((BCStatus.normalizeCategory(status.category)==category)) {
		    			   allentries.add(status);
		    		   }
		    		}
		    	}
		    }
		    // Stepping setDate back by one rolls across month and year boundaries correctly.
		    date.setDate(date.getDate()-1);
		    
			dayTS = BCDateUtils.getDayTimeStampFromDate(date);
		}
		save();
		return allentries;
	}  
	

	//*************** Maintain list ****************************
	//might be a slow method
	private void rebuildListWrapper() {
	    //rebuild from calendar
		BCUtils.log(Level.INFO,"Rebuilding ListWrapper from daily entries for kid "+kidId);

		// Rebuilds every category list from the stored days, walking backward from today.
		// getListForCategory only calls this after assigning a fresh listWrapper, which the
		// getListForCategory calls below need.
		Date date = new Date();
		long dayTS = BCDateUtils.getDayTimeStampFromDate(date);
		while (dayTS >= firstEntryTimeStamp) {
			ArrayList<BCStatus> entries = getEntriesForDay(dayTS);
		    if (entries!=null) {
		    	for (BCStatus status: entries) {
		    		if (status!=null) {
		    		   int category = BCStatus.normalizeCategory(status.category);
		    		   // The same routing as onAddEntry: the category's own list, plus the photo
		    		   // list for diary entries with photos and for new statuses with photos.
		    		   ArrayList<BCStatus> specialEntries = getListForCategory(category,true);
		    		   if (specialEntries!=null) {
		    			   
                           addEntryToSpecialList(status, specialEntries);
		    		   }
		    		   if ((category==BCStatus.SCSTATUS_DIARY)&&(status.hasPhoto())) {
		    			   addEntryToSpecialList(status, getListForCategory(BCStatus.SCSTATUS_PHOTO,true));
		    		   }
		    		   if (status.isNewStatusWithPhotos() && status.hasPhoto()) {
		    			   addEntryToSpecialList(status, getListForCategory(BCStatus.SCSTATUS_PHOTO,true));
		    		   }
		    		   
		    		}
		    	}
		    }
		    date.setDate(date.getDate()-1);
		    
			dayTS = BCDateUtils.getDayTimeStampFromDate(date);
		}
		// Writes the rebuilt lists at once and clears the flag that addEntryToSpecialList set.
		listWrapper.saveToFile(kidId);
		listsAreDirty = false;
	}  
	
	/**
	 * returns found
	 */
	public boolean deleteEntry(long statusId, long localId, long dayTimeStamp, long dayTimeStamp2, int category  ,boolean save){
	    boolean found = false;
		// Milk stash and pumping deletions are passed to BCMilkStash before the day list is
		// searched.
		if (category == BCStatus.SCSTATUS_MILK_STASH) {
			BCMilkStash.onDeleteEntry(statusId, localId);
		} else if (category== BCStatus.SCSTATUS_PUMPING) {
			BCMilkStash.onDeleteEntry(statusId, localId);
		}
		
		
		ArrayList<BCStatus> entries = getEntriesForDay(dayTimeStamp);
		for (BCStatus status : entries) {
		   	
			// An id of 0 is ignored in the match, so a status with only a localId, or only a
			// statusId, can still be found.
			if (((statusId!=0)&&(status.statusId==statusId))||
					((localId!=0)&&(status.localId==localId))) {
				// Removing it from the category lists first keeps them in step with the day list.
				onRemoveEntry(status); 

				// Breaking right after the removal keeps the for-each loop from going on over the
				// changed list.
				entries.remove(status);

				if (save) saveEntriesForDay(dayTimeStamp,"2");

                found = true;
				break;
			}
   		}
		/**
		 * in case we have 2 files (for the old start date and for the new one), try the second one
		 */
		if (!found && (dayTimeStamp != dayTimeStamp2)
				&& (dayTimeStamp2>0)
		) {
		   // Only tried when the entry was not found in the first day and the second day is
		   // positive and different. The call passes 0 as its own fallback, so the search goes at
		   // most one level deep.
		   found = deleteEntry(statusId,localId,dayTimeStamp2,0,category,save);
		}
		if (found) {
			// Invalidates the first day's summaries. The recursive call has already cleared the
			// second day's when the entry was found there.
			clearSummaryForDay(dayTimeStamp,save);
		} 
		// Hands the changed list back to the month bucket whether or not an entry was removed.
		setEntriesForDay(dayTimeStamp,  entries);
		return found;
	}
	
	
	
	/**
	 * Inserts ot replace the new status.
	 * returns a timeStamp when this requires a resync of counts
	 */
	public long insertOrReplace(BCStatus status, boolean save, boolean extraInfoHadPhoto) {
		// Milk stash entries only go to BCMilkStash and never enter a day list.
		if (status.category == BCStatus.SCSTATUS_MILK_STASH) {
			BCMilkStash.onNewEntry(status);
			return -1;
		}
		
		long dayTimeStamp;
		// The day an entry is filed under comes from its reported date adjusted by its own
		// tzRawOffset.
		BCTimeStamp reportedDate = status.getReportedDate();
		BCDateUtils.appendTzRawOffset(reportedDate.getDate(),status.tzRawOffset);
		dayTimeStamp = reportedDate.getDateTS();
		
		ArrayList<BCStatus> entries = getEntriesForDay(dayTimeStamp);
		
		// Runs before the day insert, so the category lists, the generated temperature text and
		// the nap timer are updated first.
		onAddEntry(status); //Before inserting 
		
		// The third argument is passed on as skipIfExists, so true leaves an existing copy with
		// the same id untouched.
		insertAndSortEntryInList(status, entries,extraInfoHadPhoto);
		setEntriesForDay(dayTimeStamp, entries);
		
		// Summaries for the day are dropped without saving. The dirty flags make the next save
		// write them.
		clearSummaryForDay(dayTimeStamp, false);
		
		if (save) saveEntriesForDay(dayTimeStamp,"4");

		// When the day was not saved here, its timestamp is returned so the caller can save each
		// day once after a batch of inserts. -1 means nothing is left to save.
		if (save) return -1;
		
		return dayTimeStamp;
	}

	/**
	 * Inserts the status sorted by reported date (most recent first), replacing any entry with the same id.
	 * When skipIfExists is set, nothing is done if an entry with the same id is already in the list.
	 */
	public static void insertAndSortEntryInList(BCStatus status, List<BCStatus> list, boolean skipIfExists) {
		// The list is ordered newest first. With entries at 10:00 and 08:00 and a new status at
		// 09:00, index 0 is not before 09:00, index 1 is, so the status lands at index 1, giving
		// 10:00, 09:00, 08:00.
		Date date = BCDateUtils.appendTzRawOffset(status.getReportedDate().getDate(), status.tzRawOffset);
		long statusId = status.statusId;
		long localId = status.localId;
		if (skipIfExists) {
			for (BCStatus teststatus : list) {
				if (((statusId!=0)&&(teststatus.statusId==statusId))||
						((localId!=0)&&(teststatus.localId==localId))) {
					return;
				}
			}
		}
		// The scan continues after the insert so an older copy with the same id further down is
		// still removed.
		for (int y=0; y<list.size(); y++) {
			BCStatus teststatus = list.get(y);
			if (((statusId!=0)&&(teststatus.statusId==statusId))||
					((localId!=0)&&(teststatus.localId==localId))) {
				//REMOVE the OLD ONE
				list.remove(y);
				// Stepping back after a removal makes the next iteration examine the element that
				// moved into this slot.
				y--;
				// Once the new status has been placed, removing the old copy finishes the job.
				if (status==null) {
					return;
				}
			} else if (status!=null && BCDateUtils.appendTzRawOffset(teststatus.getReportedDate().getDate(), teststatus.tzRawOffset).before(date)) {
				// The status is set to null after the insert so it is placed only once, and y is
				// advanced past it.
				list.add(y,status);
				status = null;
				y++;
			}
		}
		//list might not have a single value yet
		if (status!=null) {
			// Covers an empty list, or a status older than every entry, by appending it at the
			// end.
			list.add(status);
		}
	}
	
    public void onAddEntry(BCStatus status) {
		 BCKid kid;
		// Temperature statuses and category 801 without text get a generated text in which %1 is
		// replaced by params, or by an empty string when params is null.
		if ((status.category==BCStatus.SCSTATUS_TEMPERATURE || status.category == 801) && status.text()==null) {
			BCUser  user =BCUser.getActiveUser();
			
			kid = user.getKid(kidId);
		
			//note that %2 cannot be used in that case
            status.setText(BCStatus.replaceTextForKid(BCUtils.getLabel(R.string.tempStatus), kid).replace("%1", status.params==null?"":status.params));
		}
		// Creates the category list if needed; categories without a list get null and are skipped.
		ArrayList<BCStatus> specialEntries = getListForCategory(status.category,true);
		if (specialEntries!=null) {
			
		   addEntryToSpecialList(status, specialEntries);
		
		} 
		if ((status.category==BCStatus.SCSTATUS_DIARY)&&(status.hasPhoto())) {
			specialEntries = getListForCategory(BCStatus.SCSTATUS_PHOTO,true);
			if (specialEntries!=null) {
			
			   addEntryToSpecialList(status, specialEntries);
			}
		}
		if (status.isNewStatusWithPhotos()) {
		if (status.hasPhoto()) {
			specialEntries = getListForCategory(BCStatus.SCSTATUS_PHOTO,true);
			if (specialEntries!=null) {
				addEntryToSpecialList(status, specialEntries);
			}
		}
		}
		//Code for auto end of timer (timer 2 is the nap timer)
		if (((status.category==BCStatus.SCSTATUS_SLEEP_STOP) 
				  ||(status.category==BCStatus.SCSTATUS_SLEEP))
				  && isTimerStarted(2)) {
			// Timer 2 is stopped when a sleep stop or sleep entry ends after the timer's start,
			// and the timer file is written right away.
			BCTimeStamp endTimeStamp = status.getEndTime();
			
	    	 BCTimer timer =  getTimer(2);
	    	 
			if (endTimeStamp!=null && (timer!=null) && (endTimeStamp.getDate()).after(timer.startDate)) {
				setTimer(null, 2);
				saveTimers();			} 
		} else if ((status.category== BCStatus.SCSTATUS_SLEEP_START) && (!isTimerStarted(2))){
			//start the nap timer unless the last nap already ended after this status
			BCTimeStamp endTimeTS = null;
			// The most recent sleep-family status is searched in the category list, or over today
			// and three earlier days. Its end time counts only when it is neither a sleep start
			// nor a sleep check.
			BCStatus lastNapStartStatus = lastStatusOfCategory(BCStatus.SCSTATUS_SLEEP,3);
			if (lastNapStartStatus!=null && lastNapStartStatus.category!=BCStatus.SCSTATUS_SLEEP_START && lastNapStartStatus.category!=BCStatus.SCSTATUS_SLEEPCHECK) {
				endTimeTS = lastNapStartStatus.getEndTime();
			}
			BCTimeStamp reportedDate = status.getReportedDate();
			// The timer starts at the new status's reported date only when that date is after the
			// last nap's end, so entering an earlier nap does not restart the timer.
			if ((endTimeTS==null) || (reportedDate.getDate()).after(endTimeTS.getDate())) {
				BCTimer timer = getTimer(2);
				// A missing timer is created and added to the map before its start date is set.
				if (timer==null) {
					timer = new BCTimer();
					timer.maxDuration= 86400;
					setTimer(timer, 2);
				}
				timer.startDate = reportedDate.getDate();
				timer.pausedSeconds=0;
				
				saveTimers();
			}
		}
		else if ((status.category == BCStatus.SCSTATUS_PUMPING) || (status.category==BCStatus.SCSTATUS_MILK_STASH)) {
			BCMilkStash.onNewEntry(status);
		}
	}
	
	/**
	 * Undoes the list routing of onAddEntry. Lists that do not exist are not created here.
	 */
	public void onRemoveEntry(BCStatus status) {
		this.removeEntry(status, getListForCategory(status.category,false));
		if ((status.category==BCStatus.SCSTATUS_DIARY)&&(status.hasPhoto())) {
			this.removeEntry(status, getListForCategory(BCStatus.SCSTATUS_PHOTO,false));
		}

		 if (status.isNewStatusWithPhotos() && status.hasPhoto()) {
			 
			 this.removeEntry(status, getListForCategory(BCStatus.SCSTATUS_PHOTO,false));
		            
		 }
		
	}
		
	/**
	 * Inserts the status in newest-first order by tz-adjusted reported date, removing any entry
	 * with the same statusId or localId. It marks the lists dirty even when nothing ends up
	 * changing.
	 */
	public void addEntryToSpecialList(BCStatus status, ArrayList<BCStatus> list) {
		if (list != null) {
			listsAreDirty=true;
			
			Date date = BCDateUtils.appendTzRawOffset(status.getReportedDate().getDate(), status.tzRawOffset);

			long statusId = status.statusId;
			long localId = status.localId;
			for (int y=0; y<list.size(); y++) {
			    BCStatus teststatus = list.get(y);
			    if (teststatus == null) {
			        list.remove(y);
			        break;
			    }
                //REMOVE OLD VALUE
                if (
                		((statusId!=0)&&(teststatus.statusId==statusId))||
	    				((localId!=0)&&(teststatus.localId==localId))
                ){
                	//REMOVE the OLD ONE
                	y--;
                	list.remove(y+1);
                    //if the status was already inserted, the remove is enough
                    if (status==null) { 
    	                return;
                    }
                	
                } 
                //INSERT NEW ONE
				else if (status!=null){
				   // The status is inserted before the first entry it is newer than; ties keep the
				   // existing entry first.
				   BCStatus teststatus2 = list.get(y);
				   Date testdate = BCDateUtils.appendTzRawOffset(teststatus2.getReportedDate().getDate(), teststatus2.tzRawOffset);
				   if (date.after(testdate)) {
        	          list.add(y,status);
        	          status = null;
        	          y++;
                   }
				}

			}
			//list might not have a single value yet
			if (status!=null ) {
				list.add(status);
			}
		} 
	
	}  

	/**
	 * Removes only the first entry matching either id; a zero id never matches.
	 */
	public void removeEntry(BCStatus status, ArrayList<BCStatus> list) {
		if (list != null) {
			listsAreDirty=true;
			long statusId = status.statusId;
			long localId = status.localId;
			for (int y=0; y<list.size(); y++) {
			    BCStatus teststatus = list.get(y);
				  if (((statusId!=0)&&(teststatus.statusId==statusId))||
						((localId!=0)&&(teststatus.localId==localId))) {
					
					
					list.remove(y);
					break;
				  }	
			}
	    }
	} 

	//*******************************
	
	public void deleteEntriesForSpecialCategories(BCStatus status2) {
	     
		// Works on the day-0 bucket and removes every matching entry, not only the first. The
		// bucket is not saved here, so callers save day 0 afterwards.
		ArrayList<BCStatus> entries = getEntriesForDay(0);
	
		long statusId = status2.statusId;
		long localId = status2.localId;
		for (int y=0; y<entries.size(); y++) {
		    BCStatus teststatus = entries.get(y);
			  // The match uses statusId when the status has one, and localId only when statusId is
			  // 0.
			  if (((statusId!=0)&&(teststatus.statusId==statusId))||
					((statusId==0)&&(localId!=0)&&(teststatus.localId==localId))) {
				
				entries.remove(y);
				y--;
			  }	
		}
	    setEntriesForDay(0,entries);
	}
	
	//**************** Communication with      server  *****************************

	public static int handleStatusRefreshQueryForMultipleKids(JSONObject jsonParent) {
		
		// Handles a refresh response that mixes several children. It returns -1 on an error
		// response or when there is no active user, and otherwise the number of entries counted.
		if (jsonParent==null || jsonParent.has("Error")) {
			return -1;
		}
		// The user, staff and PIN user lists are registered before the entries that may refer to
		// them are built.
		BCStatus.addUsers(jsonParent.optJSONArray("users" ));
		BCStatus.addStaff(jsonParent.optJSONArray("staff" ));
		BCStatus.addPinUsers(jsonParent.optJSONArray("pinusers" ));

		BCUser activeUser = BCUser.getActiveUser();
		HomeActivity activity = HomeActivity.gMainActivity;
		BCChildCareRoomInfo childCare = HomeActivity.getClassroomSelected();

		if (activeUser==null) {
			BCUtils.log(Level.SEVERE,"No active user!!");
			return -1; 
		}
		
		BCKid activeKid = activeUser.getActiveKid();
		// 0 stands for no active child, so no entry is counted for that reason.
		long activeKidId = activeKid==null? 0L:activeKid.kidId; 

		JSONArray jsonArray = jsonParent.optJSONArray("list");
		int len = jsonArray==null? 0 : jsonArray.length();
		
		//debug trace passed along when saving the entries
		String summary="-"+len+"-";
		
		BCKid kid = null;
		long entryTimeStamp=-1;
		BCKidLocalInfo localCurrent = null;
		int nbEntriesReceived=0;
		//day of the previous kid that still needs to be saved
		long pendingTimeStamp=-1;
		BCKid kidPrevious = null;
		BCKidLocalInfo localPrevious = null;
		
		for (int x=0;x<len;x++) {
            try {
            	JSONObject jsonObj = jsonArray.getJSONObject(x);
            	BCStatus status = new BCStatus(jsonObj);
            	// Name-to-face statuses go only to the room helper and are not stored per child.
            	if(status.category == BCStatus.SCSTATUS_NAMETOFACE) {
					// Add to helper and don't do anything else
					StatusRoomHelper.getInstance().addOrReplaceStatus(status);
					nbEntriesReceived++;
					continue;
				}
				// Communication statuses are given to their helper and then still stored per child
				// below.
				if (status.isCommunicationStatus()) {
					StatusCommunicationHelper.getInstance().addOrReplaceStatus(status);
					nbEntriesReceived++;
				}
					
           		long kidIdOfStatus = jsonObj.getLong("Kid");
                	
				// The child is looked up again only when the kid id changes from the previous
				// entry: first in the selected classroom, then in the user's own children.
				if ((kid==null)||(kid.kidId!=kidIdOfStatus)) {

					if (childCare!=null) {
						kid = childCare.getKid(kidIdOfStatus);
						if (kid==null) {
							kid = activeUser.getKid(kidIdOfStatus);
						}
					} else {
						kid = activeUser.getKid(kidIdOfStatus);
					}
					if (kid==null) {
						localCurrent = null;
					} else {
	                    localCurrent   = kid.getLocalInfo();
					}
					summary+="*";
				}

				// The first resolved entry starts the tracking of the child whose pending day has
				// not been saved yet.
				if (kidPrevious==null) {
					localPrevious = localCurrent;
					kidPrevious = kid;
				}
	               
				// Entries for children that cannot be resolved are skipped.
				if (localCurrent==null) {
					continue;
				}

				BCStatus kidStatus = new BCStatus(kidIdOfStatus);
				kidStatus.setFromJSON(jsonObj);
				summary+="+";
				if (kidIdOfStatus==activeKidId) nbEntriesReceived++;

				// A NEED with a start date is removed from the day-0 bucket, and that bucket is
				// saved.
				if (kidStatus.category==BCStatus.SCSTATUS_NEED && kidStatus.startDate > 0) {
					localCurrent.deleteEntriesForSpecialCategories(kidStatus);
					localCurrent.saveEntriesForDay( 0 ,"#5#"+summary);
                }
				else if (kidStatus.category==BCStatus.SCSTATUS_NEED && kidStatus.startDate == 0 ) { 
					// A NEED without a start date is deleted from today's list, or from
					// yesterday's when not found today.
					Calendar calendar = Calendar.getInstance();
					long entryTimeStamp3 = BCDateUtils.getDayTimeStampFromCalendar(calendar);
					calendar.add(Calendar.DAY_OF_MONTH, -1);
					long entryTimeStamp2 = BCDateUtils.getDayTimeStampFromCalendar(calendar);
						
					localCurrent.deleteEntry(kidStatus.statusId, kidStatus.localId, entryTimeStamp3, entryTimeStamp2, kidStatus.category,true);
				}

				// Inserted without saving; the returned day becomes pending and is saved when the
				// day or the child changes.
				entryTimeStamp = localCurrent.insertOrReplace(kidStatus, false,false);
				// When the child changes, the previous child's object and its pending day are
				// written, and tracking moves to the current child.
				if (kidPrevious.kidId != kidIdOfStatus) {
					//kid changed: save the previous one
					summary+="0";
					localPrevious.save();
					if (pendingTimeStamp>=0) {
						localPrevious.saveEntriesForDay(pendingTimeStamp, "#6#"+summary);
					}
					localPrevious = localCurrent;
					kidPrevious = kid;
					pendingTimeStamp = -1;
				} else if (entryTimeStamp>=0 && pendingTimeStamp>=0 && entryTimeStamp!=pendingTimeStamp) {
					localPrevious.saveEntriesForDay(pendingTimeStamp, "#7#"+summary);
					summary+="1";
				}
				if (entryTimeStamp>=0) {
					pendingTimeStamp = entryTimeStamp;
				}
	               
				// The sync position only moves forward and takes the largest "ms" value seen.
				long timeStamp = jsonObj.optLong("ms");
				if (timeStamp >localCurrent.statusServerTS) {
					localCurrent.statusServerTS = timeStamp;
					localCurrent.statusLastRefreshDate = new Date();
				}
            } catch (ParseException e) {
            	BCUtils.log(Level.SEVERE,"Exception when parsing entry",e);
            } catch (JSONException e) {
            	BCUtils.log(Level.SEVERE,"Exception when parsing entry",e);
            }
         
		}
		
		// Deletions reuse the child and pending-day tracking left over from the entry loop.
		JSONArray jsonArrayDeleted = jsonParent.optJSONArray("deleted"); //null is acceptable
		int lenDeleted = jsonArrayDeleted==null? 0 : jsonArrayDeleted.length();

		for (int x=0;x<lenDeleted;x++) {
			  try {
		          summary+="x";
		          JSONObject jsonObj = jsonArrayDeleted.getJSONObject(x);
		          long statusId = jsonObj.getLong("Id");
		          int category = jsonObj.getInt("Cat");

		          long dayTimeStampPdt= jsonObj.optLong("Pdt");

		          // Name-to-face deletions only touch the room helper.
		          if (category == BCStatus.SCSTATUS_NAMETOFACE) {
		        	  StatusRoomHelper.getInstance().removeStatus(statusId);
		        	  continue;
		          }

		          Date endTime =  null;
		          String endText = jsonObj.optString("e",null);
		          if (endText!=null) {
		        	  endTime=BCDateUtils.getDateFormat_statusEndTime().parse(endText);
		          }
		          long dayTimeStampEndTime = endTime!=null?BCDateUtils.getDayTimeStampFromDate(endTime):0;
		          
		          long entryTimeStamp2;
		          //reportOnStartTime must go together
		          if (BCPreferences.reportOnStartTime(category)) {
			          // Like addEntryToDelete, the preference picks which of the two days is
			          // searched first.
			          entryTimeStamp = dayTimeStampPdt;
			          entryTimeStamp2 = dayTimeStampEndTime;
		          } else {
		        	  entryTimeStamp = dayTimeStampEndTime;
		        	  entryTimeStamp2 = dayTimeStampPdt;
		          }
		          
		          long kidId = jsonObj.getLong("Kid"); 
		         
					// Here the user's own children are checked whenever the classroom lookup finds
					// nothing or no classroom is selected.
					if ((kid==null) || (kid.kidId!=kidId)) {
						if (childCare!=null) {
							kid = childCare.getKid(kidId);
						} else {
							kid = null;
						}
						if (kid==null) {
							kid = activeUser.getKid(kidId);
						}
						if (kid==null) {
							localCurrent = null;
						} else {
		                    localCurrent   = kid.getLocalInfo();
						}
						summary+="y";
					}

					if (kidPrevious==null) {
						kidPrevious = kid;
						localPrevious = localCurrent;
					}
					if (kidId==activeKidId) {
						nbEntriesReceived++;
					}

					long timeStamp = jsonObj.optLong("ms");
					// localCurrent is non-null here because it is set from every kid that was
					// found.
					if (kid!=null) {
						if (timeStamp >localCurrent.statusServerTS) {
							localCurrent.statusServerTS = timeStamp;
							localCurrent.statusLastRefreshDate = new Date();
						}
					}

					if (localCurrent!=null) {
		              // Day files are not saved here; the pending-day logic below writes them.
		              boolean found  = localCurrent.deleteEntry(statusId, 0, entryTimeStamp,entryTimeStamp2,category,false);
		              // A NEED not found under its dates is looked for in the day-0 bucket, and
		              // that bucket is saved.
		              if (!found && (category==BCStatus.SCSTATUS_NEED && entryTimeStamp!=0 )) {
		            	  // try again on the start time
					      localCurrent.deleteEntry(statusId, 0, 0, 0, category,true);
					  }
		              if (kidPrevious.kidId != kidId) {
		            	  //kid changed: save the previous one
		            	  localPrevious.save();
		            	  if (pendingTimeStamp>=0) {
		            		  localPrevious.saveEntriesForDay(pendingTimeStamp, "#8#"+summary);
		            	  }
		            	  kidPrevious = kid;
		            	  localPrevious = localCurrent;
		              } else if (pendingTimeStamp>=0 && entryTimeStamp!=pendingTimeStamp) {
		            	  localPrevious.saveEntriesForDay(pendingTimeStamp, "#9#"+summary);
		              }
		              // Unlike the entry loop, the pending day is set even when it is 0.
		              pendingTimeStamp = entryTimeStamp;
					}

			} catch (JSONException e) {
            	BCUtils.log(Level.SEVERE,"Exception when parsing deleted list",e);
			} catch (ParseException e) {
            	BCUtils.log(Level.SEVERE,"Exception when parsing deleted list",e);
			}

		}
		//done outside the loop
        if (localCurrent != null) {
        	// The last child is saved here, together with its last day. summary carries the raw
        	// JSON so an error report from saveEntriesForDay includes it.
        	localCurrent.save();
        	if (jsonArray!=null) {
        		summary+=" "+jsonArray.toString();
        	}
        	if (jsonArrayDeleted!=null) {
        		summary+=" "+jsonArrayDeleted.toString();
        	}
        	// entryTimeStamp holds the last value from either loop; when it is negative the
        	// pending day is used instead.
        	if (entryTimeStamp>=0) {
        		localCurrent.saveEntriesForDay(entryTimeStamp, summary);
        	} else if (pendingTimeStamp>=0) {
        		localCurrent.saveEntriesForDay(pendingTimeStamp, summary);
        	}
        } else if (localPrevious != null) {
        	// Used when the last entry's child could not be resolved but an earlier child is still
        	// pending.
        	localPrevious.save();
        	if (pendingTimeStamp>=0) {
        		localPrevious.saveEntriesForDay(pendingTimeStamp, summary);
        	}
        } 

		
	    return nbEntriesReceived;
		
	}
	
	/**
	 * Handles a refresh response for one child. It returns -1 on errors, 1 for a single changed
	 * entry, and otherwise the number of received entries plus the number of deleted ones.
	 */
	public int handleStatusRefreshQuery(JSONObject jsonParent)	{
		if (jsonParent==null || jsonParent.has("Error")) {
			return -1; //error
		}
		
		BCStatus status;
		long kidId;
		try {
			kidId = jsonParent.getLong("kidId");
		} catch (JSONException e) {
        	BCUtils.log(Level.SEVERE,"Exception when getting kidId",e);
			return -1;
		}

		//It was a unique changed status
		if (jsonParent.has("changedEntry")) { //update of status, the ChangedEntry contains the change
				// A single changed entry is inserted and saved at once, and the rest of the
				// response is ignored.
				status = new BCStatus(kidId);
            try {
 				status.setFromJSON(jsonParent.getJSONObject("changedEntry"));
			} catch (ParseException e) {
            	BCUtils.log(Level.SEVERE,"Exception when parsing ChangedEntry",e);
				return -1; //can't save it
			} catch (JSONException e) {
            	BCUtils.log(Level.SEVERE,"Exception when parsing ChangedEntry",e);
				return -1; //can't save it
			}
			insertOrReplace(status,true,false);
			return 1;
		}

		// "tsn" becomes the new sync position only when it is positive.
		long receivedServerTS = jsonParent.optLong("tsn",0);
	 
		BCStatus.addUsers(jsonParent.optJSONArray("users"));
		BCStatus.addStaff(jsonParent.optJSONArray("staff"));
		BCStatus.addPinUsers(jsonParent.optJSONArray("pinusers" ));
		
		JSONArray jsonArray = jsonParent.optJSONArray("list");
		int nbEntriesReceived=jsonArray==null? 0:jsonArray.length();
	
		
		// Collects every day touched by inserts and deletes, so each day file is written exactly
		// once in the batch below.
		HashSet<Long> arrayOfDayTimestamps = new HashSet<Long>();
		//STEP 1 : STATUSES
		long dayTimeStampToResave;
			for (int x=0;x<nbEntriesReceived;x++) {
			status = new BCStatus(kidId);
			try {
				status.setFromJSON(jsonArray.getJSONObject(x));
 			} catch (ParseException e) {
            	BCUtils.log(Level.SEVERE,"Exception when parsing entry",e);
            	continue;
	 		} catch (JSONException e) {
            	BCUtils.log(Level.SEVERE,"Exception when parsing entry",e);
            	continue;
			}
		    
            // Returns -1 for milk stash entries, which then add no day.
            dayTimeStampToResave = insertOrReplace(status,false,false);
            
            // A NEED with a start date is removed from the day-0 bucket, so day 0 is saved in the
            // batch.
            if ((status.category==BCStatus.SCSTATUS_NEED)&& status.startDate>0) {
            	deleteEntriesForSpecialCategories(status);
            	arrayOfDayTimestamps.add(0L);
            }
			else if ((status.category==BCStatus.SCSTATUS_NEED)&& status.startDate==0) { 
				Calendar calendar = Calendar.getInstance();
				long entryTimeStamp3 = BCDateUtils.getDayTimeStampFromCalendar(calendar);
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				long entryTimeStamp2 = BCDateUtils.getDayTimeStampFromCalendar(calendar);
				
				deleteEntry(status.statusId, status.localId, entryTimeStamp3,entryTimeStamp2,	status.category,true);
			}
            
            if (dayTimeStampToResave>=0) {
               arrayOfDayTimestamps.add(dayTimeStampToResave);
            }
		}
		

		long entryTimeStamp=0;
 		
//		STEP 2 : DELETED ENTRIES
		int nbDeleted=0;
		JSONArray jsonArrayDeleted = jsonParent.optJSONArray("deleted");
		nbDeleted = jsonArrayDeleted==null? 0 : jsonArrayDeleted.length();


		long entryTimeStamp2;
 		for (int x=0;x<nbDeleted;x++) {
			try {
 	   			JSONObject jsonObj= jsonArrayDeleted.getJSONObject(x);
				long statusId = jsonObj.getLong("Id");
		          int category = jsonObj.getInt("Cat");

		          long dayTimeStampPdt= jsonObj.optLong("Pdt");
		          Date endTime =  null;
		          String endText = jsonObj.optString("e",null);
		          if (endText!=null) {
		        	  endTime=BCDateUtils.getDateFormat_statusEndTime().parse(endText);
		          }
		          long dayTimeStampEndTime = endTime!=null?BCDateUtils.getDayTimeStampFromDate(endTime):0;
	 
		          if (BCPreferences.reportOnStartTime(category)) {
			          entryTimeStamp = dayTimeStampPdt;
			          entryTimeStamp2 = dayTimeStampEndTime;
		          } else {
		        	  entryTimeStamp = dayTimeStampEndTime;
		        	  entryTimeStamp2 = dayTimeStampPdt;
		          }
		          
		          // When a NEED is not found under its dates and the retry in the day-0 bucket
		          // succeeds, day 0 is added to the days to save. The short-circuit means the
		          // retry runs only after the first search fails.
		          if (!deleteEntry(statusId,0,entryTimeStamp,entryTimeStamp2,category,false)
		        		  && (category==BCStatus.SCSTATUS_NEED) && (entryTimeStamp!=0)
		        		  // try again on the start time
		        		  && deleteEntry(statusId, 0, 0,0,	category,false)) {
		        	  arrayOfDayTimestamps.add(0L);
		          }
		          // The primary day is added even when nothing was found, so an unneeded save can
		          // only trigger an error report when that day is not loaded.
		          arrayOfDayTimestamps.add(entryTimeStamp);
        	  
			} catch (JSONException e) {
            	BCUtils.log(Level.SEVERE,"Exception when parsing deleted list",e);
	        } catch (ParseException e) {
            	BCUtils.log(Level.SEVERE,"Exception when parsing deleted list",e);
	 		}

 		  }
 		if (receivedServerTS > 0) statusServerTS = receivedServerTS;
		statusLastRefreshDate = new Date();
		// Batching means each month's count is written once, however many of its days changed.
		beginBatchSave();
	 	for(Long timeStamp : arrayOfDayTimestamps) {
	 		saveEntriesForDay(timeStamp,"#10#");
        }
	 	endBatchSave();

	 	// The object is only saved when deletions or a new sync position make it necessary; the
	 	// refresh date alone does not trigger a save.
	 	if (nbDeleted>0 || receivedServerTS>0) {
	 		save();
		}
	 	
		return nbDeleted + nbEntriesReceived;
	}
	
	
	/**
	 * Applies timer changes from other devices. Timers are grouped by child, and each child's
	 * timer file is written when the loop moves on to another child and once at the end.
	 */
	public static void handleTimerRefreshQuery(JSONObject response) throws JSONException {
		JSONArray timersArray = response.optJSONArray("timers");
		int nbTimers = timersArray == null ? 0 : timersArray.length();
		
		if (nbTimers==0) return;
	
		long activeKidId = BCKid.getActiveKid()==null ? 0 : BCKid.getActiveKid().kidId ;

		int tid;
		long kidId=0;
		int timerId=0;
		String timerState;
		BCKidLocalInfo kidInfo = null;
		JSONObject timerJSON;
		
		BCUser user = BCUser.getActiveUser();
		HomeActivity activity = HomeActivity.gMainActivity;
		BCChildCareRoomInfo childCare = HomeActivity.getClassroomSelected();

		//timers sent by this device are ignored
		String uuid = BCPreferences.getDeviceUUID();
		BCUtils.log(Level.INFO,"uuid: "+uuid);
		if (user==null) {
			return; 
		}
		for (int x=0;x<nbTimers;x++) {
			timerJSON = timersArray.getJSONObject(x);
			// Entries carrying this device's uuid are skipped, since they describe this device's
			// own changes.
			if (!uuid.equals(timerJSON.optString("uuid", ""))) {

				kidId  = timerJSON.optLong("kid");
				if (kidId==0) {
					kidId  = timerJSON.optLong("Kid");
				}
				tid = timerJSON.getInt("tid");
             
				// Only tids the user syncs are applied, and only when no local change for the same
				// tid and child is still waiting to be sent.
				if (BCPreferences.isSynchronizeTimers(tid) &&   !BCSynchronizer.getSynchronizer().isTimerToBeSent(tid, kidId)) {
					// On a change of child, the previous child's timers are written before
					// switching.
					if ((kidInfo==null)||(kidId!=kidInfo.kidId)) {

						if (kidInfo!=null) {
							kidInfo.saveTimers();
						}
						
						//may be null if not in the family list
						BCKid kid;

						if (childCare!=null) {
							kid = childCare.getKid(kidId);
							if (kid==null) {
								kid = user.getKid(kidId);
							}
						} else {
							kid = user.getKid(kidId);
						}
						if (kid==null) {
							kidInfo = null;
						} else {
							kidInfo   = kid.getLocalInfo();
						}
					} 
					// The server tid is mapped to the local timer id used as the map key.
					timerId= BCTimer.getTimerIdForCategory(tid); 
					
					timerState = timerJSON.optString("s",null); //could be null
					if (kidInfo!=null) {
						// A missing state "s" clears the timer; otherwise a new timer is built
						// from the JSON.
						if (timerState==null) {
							kidInfo.setTimer(null,timerId);
						} else {
							
							BCTimer timer = new BCTimer();
							timer.init(timerJSON);
							kidInfo.setTimer(timer,timerId);
							
						}
					}
					// When the active child's timer screen is on top, it is told which timer
					// changed.
					if (kidId==activeKidId && (BCActivity.topMostActivity instanceof PostGenericWithTimerLayout2)) {
						//Means we need to update the currently displayed timer
						((PostGenericWithTimerLayout2)BCActivity.topMostActivity).onTimerChangedNotification(timerId);
					}
					
				}
			}
		}
		
		if (kidInfo!=null) {
			kidInfo.saveTimers();
		}
	}
	//**************** specialStatus **********************	

	public ArrayList<BCStatus> getListForCategory(int category, boolean createIfNeeded) {
		// The wrapper is loaded once, under a lock on BCStatus.class because a static flag on
		// BCStatus is changed during the load. The flag is cleared for the first attempt and set
		// for the retry.
		if (listWrapper==null) {
			boolean exists = BCUtils.fileExist("ListWrapper-"+kidId);
			synchronized (BCStatus.class) {
				try {
					BCStatus.version10EventIdBug = false;
					listWrapper = BCStatusListWrapper.loadFromFile(kidId);
				}catch(Exception e) {
					//retry with the flag set
					BCStatus.version10EventIdBug=true;
					listWrapper = BCStatusListWrapper.loadFromFile(kidId);
				}

			}


			// When nothing can be loaded, an empty wrapper is used. It is rebuilt from the day
			// files only when a wrapper file existed and failed to load.
			if (listWrapper==null) {
				listWrapper= new BCStatusListWrapper();
				if (exists) {
					rebuildListWrapper();
				}
			}
		}

		// Categories are normalized first, so variant categories share their base category's list.
		category = BCStatus.normalizeCategory(category);
		if ( category==BCStatus.SCSTATUS_VACCINE ) {
			if ((listWrapper.vaccineList == null) && createIfNeeded) {
				listWrapper.vaccineList = new ArrayList<BCStatus>();
			}

			return listWrapper.vaccineList;

		}else if ( category==BCStatus.SCSTATUS_HEIGHT ) {
			
			if ((listWrapper.heightList == null) && createIfNeeded) {
				listWrapper.heightList = new ArrayList<BCStatus>();
			}

			return listWrapper.heightList;

		}else if ( category==BCStatus.SCSTATUS_WEIGHT ) {
			
			if ((listWrapper.weightList == null) && createIfNeeded) {
				listWrapper.weightList = new ArrayList<BCStatus>();
			}
			return listWrapper.weightList;

		}
		
		else if ( category==BCStatus.SCSTATUS_HEADSIZE ) {
			
			if ((listWrapper.headSizeList == null) && createIfNeeded) {
				listWrapper.headSizeList = new ArrayList<BCStatus>();
			}
			return listWrapper.headSizeList;

		}
		else if(category == BCStatus.SCSTATUS_MILESTONE) {
			if ((listWrapper.milestoneList == null) && createIfNeeded) {
				listWrapper.milestoneList = new ArrayList<BCStatus>();
			}
			return listWrapper.milestoneList;
		}
		else if (category== BCStatus.SCSTATUS_TEMPERATURE) {
			if ((listWrapper.temperatureList == null) && createIfNeeded) {
				listWrapper.temperatureList= new ArrayList<BCStatus>();
			}
	       		
			return listWrapper.temperatureList;
		}
		else if(category == BCStatus.SCSTATUS_SICKNESS) {
			
			if ((listWrapper.healthList == null) && createIfNeeded) {
				listWrapper.healthList = new ArrayList<BCStatus>();
			}
			return listWrapper.healthList;
		}else if (category== BCStatus.SCSTATUS_MEDICINE) {
             
			//create full list
			if (listWrapper.medicineList == null) {
				// The medicine list is built from the full history whenever it is missing, even
				// with createIfNeeded false.
				listWrapper.medicineList = createFullListForCategory(BCStatus.SCSTATUS_MEDICINE);
			}
		     if ((listWrapper.medicineList == null) && createIfNeeded) {
			    listWrapper.medicineList= new ArrayList<BCStatus>();
		     }
	      
  			
			return listWrapper.medicineList;
			
		}else if (category== BCStatus.SCSTATUS_PHOTO) {
			if ((listWrapper.photoList == null) && createIfNeeded) {
				listWrapper.photoList = new ArrayList<BCStatus>();
			}
	       
			return listWrapper.photoList;
		}
		else if (category== BCStatus.SCSTATUS_DIARY) {
			if ((listWrapper.diaryList == null) && createIfNeeded) {
				listWrapper.diaryList = new ArrayList<BCStatus>();
			}
	       
			return listWrapper.diaryList;
		}else if (category== BCStatus.SCSTATUS_INCIDENT) {
			if ((listWrapper.incidentList == null) && createIfNeeded) {
				listWrapper.incidentList = new ArrayList<BCStatus>();
			}
	       
			return listWrapper.incidentList;
		}else if (category== BCStatus.SCSTATUS_DOCTORVISIT) {
			if ((listWrapper.doctorVisitList == null) && createIfNeeded) {
				listWrapper.doctorVisitList = new ArrayList<BCStatus>();
			}
	       
			return listWrapper.doctorVisitList;
		} else if (category== BCStatus.SCSTATUS_TEETH) {
			if ((listWrapper.teethList == null) && createIfNeeded) {
				listWrapper.teethList = new ArrayList<BCStatus>();
			}
	       
			return listWrapper.teethList;
		}
		else if (category== BCStatus.SCSTATUS_EATING) {
			if ((listWrapper.solidList == null) && createIfNeeded) {
				listWrapper.solidList = new ArrayList<BCStatus>();
			}
	       
			return listWrapper.solidList;
		}
		// Categories without a dedicated list get null.
		return null;
	}

	/**
	 * Day lists are ordered newest first, so the first match is the latest on that day. Sleep
	 * checks never match, and FEED also matches bottle, eating and nursing entries.
	 */
	public BCStatus lastStatusOfCategory(int category, Calendar calendar) {
		long timeStamp = BCDateUtils.getDayTimeStampFromCalendar(calendar);
		ArrayList<BCStatus> todayEntries = getEntriesForDay(timeStamp);


		 category = BCStatus.normalizeCategory(category);
		for (BCStatus status : todayEntries) {
			if (status.category!=BCStatus.SCSTATUS_SLEEPCHECK) {
				 if ((BCStatus.normalizeCategory(status.category)==category) ||
						 ((category == BCStatus.SCSTATUS_FEED) && ((status.category==BCStatus.SCSTATUS_BIB) ||(status.category== BCStatus.SCSTATUS_EATING) || (status.category== BCStatus.SCSTATUS_NURSING)))) {
					  return status;
				}

			}
		}

		return null;
	}

	/**
	 * Like the version above, but the category must match exactly and sleep checks are not
	 * excluded.
	 */
	public BCStatus lastExactStatusOfCategory(int category, Calendar calendar) {
		long timeStamp = BCDateUtils.getDayTimeStampFromCalendar(calendar);
		ArrayList<BCStatus> todayEntries = getEntriesForDay(timeStamp);

		for (BCStatus status : todayEntries) {
			 if ((status.category==category) || ((category == BCStatus.SCSTATUS_FEED) && ((status.category==BCStatus.SCSTATUS_BIB) ||(status.category== BCStatus.SCSTATUS_EATING) || (status.category== BCStatus.SCSTATUS_NURSING)))) {
				  return status;
			}  
		}

		return null;
	}
	
	/**
	 * Covers today plus nbDaysToGet earlier days, so 2 covers three days. Only diaper BM and BMWET
	 * are folded into DIAPERS and sleep stop into SLEEP; other variants must match exactly.
	 */
	public List<BCStatus> getAllStatusOfCategory(int category, int nbDaysToGet) {
		List<BCStatus> statusOfCategory = new ArrayList<BCStatus>();

		List<BCStatus> todayEntries;
		Calendar calendar = Calendar.getInstance();
		for (int day = 0; day <= nbDaysToGet; day++) {
			int tmpCategory;
			long timeStamp = BCDateUtils.getDayTimeStampFromCalendar(calendar);
			todayEntries = getEntriesForDay(timeStamp);
			if (todayEntries == null || todayEntries.isEmpty()) {
				calendar.add(Calendar.DAY_OF_YEAR, -1);
				continue;
			}

			for (BCStatus status : todayEntries) {
				tmpCategory = status.category;
				if (status.category == BCStatus.SCSTATUS_DIAPERS_BM || status.category == BCStatus.SCSTATUS_DIAPERS_BMWET) {
					// 401 and 402 are counted as 400
					tmpCategory = BCStatus.SCSTATUS_DIAPERS;
				} else if (status.category == BCStatus.SCSTATUS_SLEEP_STOP) {
					tmpCategory = BCStatus.SCSTATUS_SLEEP;
				}

				if (tmpCategory == category) {
					statusOfCategory.add(status);
				}
			}

			calendar.add(Calendar.DAY_OF_YEAR, -1);
		}

		return statusOfCategory;
	}

	/**
	 * Advances the caller's startCalendar in place. The start day is included, and the walk stops
	 * once the start is no longer before the end.
	 */
	public List<BCStatus> getAllPortfolioStatusBeetweenDate(Calendar startCalendar, Calendar endCalendar) {
		List<BCStatus> portfolioStatus = new ArrayList<BCStatus>();

		while (endCalendar.after(startCalendar)) {
			List<BCStatus> todayEntries = getEntriesForDay(BCDateUtils.getDayTimeStampFromCalendar(startCalendar));
			if (todayEntries != null && !todayEntries.isEmpty()) {
				for (BCStatus status : todayEntries) {
					if (status.portfolio) {
						portfolioStatus.add(status);
					}
				}
			}
			startCalendar.add(Calendar.DAY_OF_YEAR, 1);
		}

		return portfolioStatus;
	}

	/**
	 * Both sides are normalized, so variant categories are included.
	 */
	public List<BCStatus> getAllStatusOfCategoryForDay(int category, long dayTS) {
		List<BCStatus> statusOfCategory = new ArrayList<BCStatus>();

		ArrayList<BCStatus> todayEntries = getEntriesForDay(dayTS);
		category = BCStatus.normalizeCategory(category);

		for (BCStatus status : todayEntries) {
				if (BCStatus.normalizeCategory(status.category) == category) {
					statusOfCategory.add(status);
				}
		}

		return statusOfCategory;
	}

	/**
	 * Returns the newest sleep-family entry of the day other than a sleep start or sleep check.
	 */
	public BCStatus lastSleepStatus(Date date) {
		long timeStamp = BCDateUtils.getDayTimeStampFromDate(date);

		ArrayList<BCStatus> todayEntries = getEntriesForDay(timeStamp);

		for (BCStatus status : todayEntries) {
			if ((status.category != BCStatus.SCSTATUS_SLEEP_START) && (status.category != BCStatus.SCSTATUS_SLEEPCHECK) && BCStatus.normalizeCategory(status.category)==BCStatus.SCSTATUS_SLEEP) {
				return status;
			}
		}
		return null;
	}

	
	/**
	 * The first element of a non-empty category list is returned as the latest. Otherwise today
	 * and nbDaysToGet earlier days are searched, newest first.
	 */
	public BCStatus lastStatusOfCategory(int category, int nbDaysToGet) {
		BCStatus teststatus;
		 
		ArrayList<BCStatus> specialEntries = getListForCategory(category,false);
		if (specialEntries!=null &&(specialEntries.size()>0) ) {
			return specialEntries.get(0);
		} 
		else {
		
		Calendar calendar = Calendar.getInstance();
		 if ((teststatus = lastStatusOfCategory(category, calendar))!=null) return teststatus;
		 
		while (nbDaysToGet-- > 0) {
			
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			if ((teststatus = lastStatusOfCategory(category, calendar))!=null) return teststatus;
		}
		}
		return null;
	}
	
	/**
	 * Same fallback as lastStatusOfCategory, but the day lists are searched with an exact category
	 * match.
	 */
	public BCStatus lastExactStatusOfCategory(int category, int nbDaysToGet) {
		BCStatus retStatus;
		 
		ArrayList<BCStatus> listForCategory = getListForCategory(category,false);
		if (listForCategory!=null &&(listForCategory.size()>0) ) {
			return listForCategory.get(0);
		} 
		else {
		
		Calendar calendar = Calendar.getInstance();
		 if ((retStatus = lastExactStatusOfCategory(category, calendar))!=null) return retStatus;
		 
		while (nbDaysToGet-- > 0) {
			
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			if ((retStatus = lastExactStatusOfCategory(category, calendar))!=null) return retStatus;
		}
		}
		return null;
	}

	/**
	 * Reads today's entries newest first: a drop-off seen before any pickup means checked in, a
	 * pickup seen first means not, and no either one means not.
	 */
	public boolean recalcCheckedIn() {
		  boolean locked = false;

		  Date date = new Date();
	    
		  long timeStamp = BCDateUtils.getDayTimeStampFromDate(date);
	    
		  ArrayList<BCStatus>todayEntries = getEntriesForDay(timeStamp);
		 
	      if (todayEntries!=null && todayEntries.size()>0) {
	 	    BCStatus status;
	 	    Iterator<BCStatus> iter= todayEntries.iterator();
	 	    while (iter.hasNext()) {
	 	    	   status = iter.next();
	 	    	   
	 	           if (status.category  == BCStatus.SCSTATUS_DROPOFF ) {
	 	        	  locked=true;
	 	        	  break;
	 	           }
	 	           if (status.category  == BCStatus.SCSTATUS_PICKUP ) {
		 	        	  locked=false;
		 	        	  break;
		 	       }
	 	    }
	      }

	 	  return locked;
	}
	
	/**
	 * Returns the newest drop-off of the given day whose start time is before timeStamp.
	 */
	public BCStatus lastDropOffStatusForSummary(long timeStamp, long dayTimeStamp) {
		  ArrayList<BCStatus>todayEntries = getEntriesForDay(dayTimeStamp);
		 
	 	  for (BCStatus status : todayEntries) {
	 	       if (status.category  == BCStatus.SCSTATUS_DROPOFF ) {
	 	    	  if (status.getStartTime().getTimeTS()< timeStamp) {
	 	    	  
		 	    	  return status;
	 	    	  }
	 	       }
	 	  }
		   
	      return null;
	}
	/**
	 * Returns the newest drop-off or room change of today unless a pickup is newer.
	 */
	public BCStatus lastInOutStatusToday() { 
	      ArrayList<BCStatus>todayEntries = getEntriesForDay(BCDateUtils.getDayTimeStampFromDate(new Date()));
	      for (BCStatus status2 : todayEntries) {
	    	  switch (status2.category) {
	    	  case BCStatus.SCSTATUS_DROPOFF:
	    	  case BCStatus.SCSTATUS_CHANGEROOM:
	    		  
	    		  return status2;
	    		  
	    	  case BCStatus.SCSTATUS_PICKUP:
	    		  return null;
	    	  }
	      }
		  return null;
	}
	public BCStatus lastDropOffStatusToday() {
	      ArrayList<BCStatus>todayEntries = getEntriesForDay(BCDateUtils.getDayTimeStampFromDate(new Date()));
	      for (BCStatus status2 : todayEntries) {
	    	  if  (status2.category == BCStatus.SCSTATUS_DROPOFF) {
	    		  return status2;
	    	  }
	      }
		  return null;
	}
	 
	
		// Teeth methods ****************************

	public BCStatus getStatusForTooth(String tooth) {
		// Matches the tooth against params, using the sorted list below.
		for (BCStatus status : getListTeeth()) {
			if (tooth.equals(status.params)) return status;
				
		}
		return null;
	}

	public List<BCStatus> getListTeeth() {
		ArrayList<BCStatus> teeth = getListForCategory(BCStatus.SCSTATUS_TEETH,false);
		if (teeth==null) teeth = new ArrayList<BCStatus>();
		// Sorts the stored teeth list itself, not a copy, by getLastToothChanged from highest to
		// lowest. When no list exists, a new empty list is returned.
		Collections.sort(teeth, 
		   new Comparator<BCStatus>(){
			   @Override
			   public int compare(BCStatus status1, BCStatus status2) {
   			     if ( status1.getLastToothChanged() > status2.getLastToothChanged()) {
   			    		  return -1;
   			     }
   			   
   			     return status1.getLastToothChanged() < status2.getLastToothChanged() ? 1 : 0;
				
   			     }
			  }
		  );

  
		return teeth;
	}

	/**
	 * Returns only eating entries that carry a solid food id, in the order of the stored list.
	 */
	public List<BCStatus> getAllStatusForSolidFood() {
		List<BCStatus> allSolidStatus = new ArrayList<BCStatus>();
		List<BCStatus> solidFoodList = getListForCategory(BCStatus.SCSTATUS_EATING, false);
		
		if(solidFoodList == null) {
			return allSolidStatus;
		}
		//only the statuses linked to a solid food
		for(BCStatus status : solidFoodList ) {
			if(status.solidFoodId != null) {
				allSolidStatus.add(status);	
			}
		}
		
		return allSolidStatus;
	}

	/**
	 * True as soon as one eating entry has this solid food id; false when the list does not exist.
	 */
	public boolean isStatusForSolidFoodId(String solidFoodId) {
		List<BCStatus> allSolidStatus = new ArrayList<BCStatus>();
		List<BCStatus> solidFoodList = getListForCategory(BCStatus.SCSTATUS_EATING, false);
		
		if(solidFoodList == null) {
			return false;
		}
		for(BCStatus status : solidFoodList ) {
			if(status.solidFoodId != null) {
				if(status.solidFoodId.equals(solidFoodId)){
					return true;
				}
				
			}
		}
		
		return false;
	}
	/**
	 * Use this method wisely because it will go parse all kid's statuses
	 * @param statusId
	 * @return
	 */
	public BCStatus findEntryInTheLastYear(long statusId) {
		// Walks back day by day from today, stopping at firstEntryTimeStamp.
		Date date = new Date(); 

		long minimumTimeStamp = firstEntryTimeStamp;
		
		Calendar calendar = Calendar.getInstance();
		long timeStamp = BCDateUtils.getDayTimeStampFromDate(date);
		int loops=0;
		while (timeStamp>=minimumTimeStamp) {

			ArrayList<BCStatus> todayEntries = getEntriesForDay(timeStamp);
			if (todayEntries!=null) {
				for (BCStatus status2 : todayEntries) {
					if ((status2 != null) && (status2.statusId == statusId)) {
						 
						return status2;
					}
				}
			}
			
			calendar.setTime(BCDateUtils.getDateWithDayTimeStamp(timeStamp));
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			timeStamp = BCDateUtils.getDayTimeStampFromCalendar(calendar);
			
			loops++;
			// loops counts the days already checked, so today plus 365 earlier days are searched
			// before giving up.
			if (loops>365) {
				return null;
			}
		}
 
		return null;
	}
	
	/**
	 * Walks back from today to firstEntryTimeStamp with no day limit and loads every month bucket
	 * on the way. The category is normalized before comparing.
	 */
	public boolean hasEntry(long category) {
		ArrayList<BCStatus> entries=null;
		Date  date = new Date();

		long minimumTimeStamp = firstEntryTimeStamp;

		Calendar calendar = Calendar.getInstance();
		long timeStamp= BCDateUtils.getDayTimeStampFromDate(date);
		
		while (timeStamp >= minimumTimeStamp) {

			entries = getEntriesForDay(timeStamp);
			if (entries!=null) {
				for (BCStatus status2 : entries) {
					if (BCStatus.normalizeCategory(status2.category) == category)  {
						return true;
					}
				}
			}
			
			calendar.setTime(BCDateUtils.getDateWithDayTimeStamp(timeStamp));
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			timeStamp = BCDateUtils.getDayTimeStampFromCalendar(calendar);
		}

		return false;
	}
	
}
