/*
 * Turns a child's logged entries (bottles, cups, nursing, sleep, diapers, potty, pumping,
 * activities, moods, solid food, baths, drop-off/pick-up pairs) into counts, totals, per-label
 * maps and average gaps between entries. recalc builds a one-day summary from
 * kid.getEntriesForDay, optionally limited to a window inside the day. recalcForMonth,
 * recalcForRange, recalcForWeek and reloadOverallData then merge cached summaries with add,
 * carrying sleep that crosses midnight through the PrevDay/NextDay fields. The getTotalSleep*
 * getters add the spill-over held by the neighbouring period's summary, and the format* methods
 * turn totals into per-day text using the countDay* fields as divisors. Summaries are stored as a
 * version number followed by a JSON string, and an older binary layout can still be read.
 */
package com.ralmelor.bc.core;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCTimeStamp;
import com.ralmelor.bc.utils.BCUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BCKidSummary implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	/**
	 * Format version that writeObject writes first. readObject sets needRecalc when a stored
	 * summary carries a smaller number, so raising this value marks every cached summary as
	 * outdated.
	 */
	private final static long version = 26;
	
	/**
	 * Version of the data this object holds: the stored number after readObject, or the current
	 * version after recalc.
	 */
	public long savedVersion = version;
	
	/**
	 * Set by recalcForMonth and recalcForRange. It makes the getTotalSleep* methods and
	 * getTotalSleepDurationMap fetch neighbouring month summaries instead of neighbouring days.
	 */
	boolean isForMonth = false;
    /**
     * Set by recalcForWeek. The neighbour lookups then step from the day before dayTS to the day
     * after the seven-day week: minus 1, then plus 8.
     */
    boolean isForWeek = false;
	/**
	 * Raised by readObject when the stored data is older than version or cannot be parsed.
	 * needsRecalc reports it and recalc clears it.
	 */
	boolean needRecalc = false;
	/**
	 * Snapshot of the preference that makes calcInterval measure gaps from the previous entry's
	 * start instead of its end. It is persisted so needsRecalc can detect a preference change made
	 * after the intervals were computed.
	 */
	boolean intervalFromStart;
	/**
	 * Day stamp of the summarized day. recalc reads entries for it and derives the previous and
	 * next day stamps from it. recalcForWeek overwrites it with the week's first day, and the
	 * sleep neighbour lookups step from it.
	 */
	public long dayTS;
	
	// uses on sleep calculation for matching time period to night (legacy)
	long nightStartTS = -1, nightEndTS = -1;
	
	// use for optional specific period within a day
	long untilTime;
	/**
	 * fromTime and untilTime bound a window inside the day, in the same time stamp form as
	 * timeStampRef in recalc. A value of 0 or less turns that bound off.
	 */
	long fromTime;
	
	/**
	 * Source of the day's entries and of the cached neighbour summaries; recalc and every lookup
	 * go through it.
	 */
	public BCKidLocalInfo kid; 
	/**
	 * nrOfBMDiapers and nrOfWetDiapers overlap, because a BM+wet entry counts in both. The Real*
	 * counters and nrOfDryDiapers split entries into exclusive kinds.
	 */
	public long nrOfDiapers;
	public long nrOfBMDiapers;
	public long nrOfWetDiapers;
	public long nrOfRealBMDiapers;
	public long nrOfRealBMWetDiapers;
	public long nrOfRealWetDiapers;
	public long nrOfDryDiapers;
	/**
	 * Time of the latest accepted diaper entry, or -1 when there is none. Only entries at or after
	 * it update the interval.
	 */
	public long timeOfLastDiaper;
	/**
	 * Sum in seconds of the gaps from calcInterval, and how many gaps were summed. The format
	 * methods divide by Nr * 60 to show an average in minutes.
	 */
	public long intervalDiapersTotal;
	public long intervalDiapersNr;
	/**
	 * recalc sets this to 1 when the day has a diaper entry. add adds one for each merged summary
	 * that has diapers, so in a multi-day summary it is the number of days used as the divisor.
	 */
	public long countDayDiapers;

	/**
	 * Potty counters. The BM and wet counts come from separate bits of the entry's first parameter
	 * digit, so one entry can count in both.
	 */
	public long nrOfPotty;
	public long nrOfBMPotty;
	public long nrOfWetPotty;
	public long timeOfLastPotty;
	public long intervalPottyTotal;
	public long intervalPottyNr;
	public long countDayPotty;
    public long countDayBath;

	/**
	 * Counts only sleeps with a positive duration. The getNrOfSleep* getters add one while a timer
	 * is running.
	 */
	private long nrOfSleep; // not date specific
	private long nrOfSleepDay;
	private long nrOfSleepNight;
	
	public long countDaySleep; // number of days... date specific
	/**
	 * Minutes of sleep that fall on this day; the Day and Night variants split them using
	 * isNightSleep. Read them through getTotalSleep* so that overnight spill-over from the
	 * neighbouring summaries is included.
	 */
	private long totalSleepDuration;
	private long totalSleepDurationDay;
	private long totalSleepDurationNight;
	/**
	 * End time of the latest completed sleep. It is raised by 2400 when the sleep ends on the next
	 * day.
	 */
	public long timeOfLastWakeup;
	/**
	 * Longest and shortest single sleep duration. A shortestSleepDuration of 0 means no sleep has
	 * been seen yet.
	 */
	public long longuestSleepDuration;
	public long shortestSleepDuration;
    
    /**
     * Part of this period's sleeps that falls on the day before, as total, day and night minutes
     * and per label. The previous period's getTotalSleep* adds it, and multi-day merges fold it
     * into their totals.
     */
    public long sleepDurationPrevDay;
	public long sleepDurationPrevDayDay;
    public long sleepDurationPrevDayNight;
    public Map<String, Double> sleepDurationPrevDayMap;
    
    /**
     * Part of this period's sleeps that spills into the following day. The next period's
     * getTotalSleep* adds it, and the range merges fold it in before they add the following day.
     */
    public long sleepDurationNextDay;
	public long sleepDurationNextDayDay;
    public long sleepDurationNextDayNight;
    public Map<String, Double> sleepDurationNextDayMap;
        
    /**
     * Minutes of sleep on this day, keyed by the matched label title.
     */
    public Map<String, Double> sleepDurationMap;
    
	/**
	 * Sleep gaps in seconds and how many were summed. They are measured between completed sleeps
	 * only.
	 */
	public long intervalSleepTotal;
	public long intervalSleepNr;
    
    /**
     * Bedtime in minutes past midnight, with countBedtime set to 1 per day. add sums both, so the
     * average bedtime is the total divided by the count.
     */
    public long totalBedtimeMinutes;
    public long countBedtime;
    
    /**
     * Sum of night-sleep end times in minutes past midnight, and how many end times were added.
     */
    public long totalWakeTimeMinutes;
    public long countWakeTime;
    
    /**
     * Number of night sleeps minus one for each day, with one night counted for each day that has
     * any night sleep.
     */
    public long totalNightWakeEvents;
    public long countNightsForWakeEvents;

	/**
	 * Nursing counts and minutes per side. The overall duration total is kept separately from the
	 * per-side minutes.
	 */
	public long nrOfNursingL;
	public long nrOfNursingR;
	public long nrOfNursing;
	public long totalNursingDuration;
	public long totalNursingL;
	public long totalNursingR;
	public long timeOfLastNursing;
	/**
	 * Side flags copied from the latest accepted nursing entry.
	 */
	public boolean nursingIsLastSideLeft;
	public boolean nursingIsLastSideRight;
	public long intervalNursingTotal;
	public long intervalNursingNr;
	public long countDayNursing;

	/**
	 * Bottle count and total quantity. The quantity is stored in ounces, because recalc converts
	 * any non-zero unit with ML2OZ.
	 */
	public long nrOfBottle;
	public double totalBottleSize;	
	public long timeOfLastBottle;
	public long intervalBottleTotal;
	public long intervalBottleNr;
	/**
	 * Bottle counts and quantities keyed by trimmed drink type. A null drink type becomes a null
	 * key of the HashMap.
	 */
	public Map<String,Integer> nrOfBottleMap;
	public Map<String,Double> totalBottleSizeMap;
	public long countDayBottle;

	/**
	 * Cup counters, built the same way as the bottle ones: quantities in ounces, maps keyed by
	 * trimmed drink type.
	 */
	public long nrOfCup;
	public double totalCupSize;	
	public long timeOfLastCup;
	public long intervalCupTotal;
	public long intervalCupNr;
	public Map<String,Integer> nrOfCupMap;
	public Map<String,Double> totalCupSizeMap;
	public long countDayCup;

	/**
	 * Activity count and total duration, with per-label counts and durations keyed by the matched
	 * label title or the Other label.
	 */
	public long nrOfActivity;
	public double totalActivityDuration;	
	public long timeOfLastActivity;
	public long intervalActivityTotal;
	public long intervalActivityNr;
	public Map<String,Integer> activityNrMap;
	public Map<String,Double> activityDurationMap;
	public long countDayActivity;

	/**
	 * Mood counters, built like the activity ones: label matching against the full label text,
	 * with Other as the fallback.
	 */
	public long nrOfMood;
	public double totalMoodDuration;	
	public long timeOfLastMood;
	public long intervalMoodTotal;
	public long intervalMoodNr;
	public Map<String,Integer> moodNrMap;
	public Map<String,Double> moodDurationMap;
	public long countDayMood;

	/**
	 * Solid food count, latest time, and quantities keyed by the food name parsed from the entry
	 * parameters.
	 */
	public long nrOfSolidFood;
	public long timeOfLastSolid;
	public Map<String,Double> totalSolidFoodSizeMap;

	/**
	 * Pumping count, total and per-side quantities in ounces, and summed duration.
	 */
	public long nrOfPumping;
	public double totalPumpingSize;
	public double totalPumpingSizeL;
	public double totalPumpingSizeR;
	public long totalPumpingDuration;
	public long timeOfLastPumping;
	public long intervalPumpingTotal;
	public long intervalPumpingNr;
	public long countDayPumping;

    /**
     * Bath count and the latest reported time.
     */
    public long nrOfBath;
    public long timeOfLastBath;
	
    /**
     * Minutes between each pick-up and its matching drop-off, summed.
     */
    public long totalStartStopDuration;
	
	/**
	 * Latest accepted entry per category, used as the reference for the next gap. The first use of
	 * each is filled from up to seven earlier days. These fields are not part of the JSON form and
	 * are shared by clone.
	 */
	BCStatus lastBottle, lastCup, lastSleep, lastNursing, lastDiaper, lastPotty, lastPumping, lastActivity, lastMood;
	
	/**
	 * Creates an empty summary that reads no entries and leaves dayTS at 0. reloadOverallData uses
	 * it to accumulate month summaries.
	 */
	public BCKidSummary(BCKidLocalInfo kid) {
		this.kid = kid;
        intervalFromStart = BCPreferences.isIntervalCalcFromStart();
	}
	
	/**
	 * Builds a one-day summary at once: stores the day and the optional window, takes a snapshot
	 * of the interval preference, then runs recalc.
	 */
	public BCKidSummary(BCKidLocalInfo kid, long dayTS, long untilTime, long fromTime) {
		this.kid = kid;
		this.dayTS = dayTS;
		this.untilTime = untilTime;
		this.fromTime = fromTime;
		this.intervalFromStart = BCPreferences.isIntervalCalcFromStart();
		recalc();
	}

	/**
	 * True when the stored data is outdated or unreadable, or when the interval preference now
	 * differs from the snapshot the intervals were computed with.
	 */
	public boolean needsRecalc() {
		return needRecalc || (intervalFromStart != BCPreferences.isIntervalCalcFromStart());
	}
	
	/**
	 * Tells whether an entry's normalized category feeds any total kept here. Every other category
	 * returns false, so changes to such entries need no rebuild.
	 */
	public static boolean needToUpdateSummary(BCStatus status) {
		int category = BCStatus.normalizeCategory(status.category);
		switch (category) {
		case BCStatus.SCSTATUS_STARTSTOP:
		case BCStatus.SCSTATUS_EATING:
		case BCStatus.SCSTATUS_BIB:
		case BCStatus.SCSTATUS_NURSING:
		case BCStatus.SCSTATUS_DIAPERS:
		case BCStatus.SCSTATUS_SLEEP:
		case BCStatus.SCSTATUS_MOOD:
		case BCStatus.SCSTATUS_ACTIVITIES:
		case BCStatus.SCSTATUS_PUMPING:
		case BCStatus.SCSTATUS_FEED:
		case BCStatus.SCSTATUS_POTTY:
		case BCStatus.SCSTATUS_CUP:
		case BCStatus.SCSTATUS_BATH:
			return true;
		}
		
		return false;
	}
	
	/**
	 * Merges the cached summary of each day of one month into this one. Sleep crossing midnight
	 * between two days of the month is counted once inside the totals. The month's own spill over
	 * its first and last day stays in the PrevDay/NextDay fields for the neighbouring months to
	 * read.
	 */
	public void recalcForMonth(long monthTS) {
		// monthTS * 100 + 1 appends day 1 to the month stamp, so the walk starts on the first of
		// the month.
		Date date = BCDateUtils.getDateWithDayTimeStamp(monthTS * 100 + 1, 0);
		int month = date.getMonth();
		// Date.setDate carries an overflow into the next month, so stepping past the last day
		// changes the month and ends the loop.
		while (date.getMonth() == month) {
			BCKidSummary oneDay = this.kid.getSummaryForDay(date, false);
			// Days without a cached summary are skipped. The spill held from the last processed
			// day then waits for the next day that has a summary.
			if (oneDay != null) {
				
				// check overnight sleep
				this.totalSleepDuration += sleepDurationNextDay;
				// The previous day's spill into today, held in the NextDay fields, lies inside the
				// month. It joins the totals before today's values are added and is cleared just
				// after.
				this.totalSleepDurationDay += sleepDurationNextDayDay;
				this.totalSleepDurationNight += sleepDurationNextDayNight;
				if (sleepDurationNextDayMap != null) {
					for (Map.Entry<String,Double> entry : sleepDurationNextDayMap.entrySet()) {
						String key = entry.getKey();
						if (sleepDurationMap != null && sleepDurationMap.containsKey(key)) {
							Double oldValue = sleepDurationMap.get(key);
							Double newValue = oldValue + sleepDurationNextDayMap.get(key);
							sleepDurationMap.put(key, newValue);								
						} else {
							Double newValue = sleepDurationNextDayMap.get(key);
							sleepDurationMap.put(key, newValue);								
						}
					}
				}
				// Cleared before add, so that after add the next-day map holds only oneDay's
				// portions. The long fields are copied from oneDay further down.
				sleepDurationNextDayMap = null;
				sleepDurationNextDay = 0;
				sleepDurationNextDayDay = 0;
				sleepDurationNextDayNight = 0;
				
				// add sums counts, per-day counters and maps. The sleep totals it brings from
				// oneDay cover only oneDay's own day.
				this.add(oneDay, oneDay);
				
				// keep some values
				if (date.getDate() > 1) {
					// For days after the first, this day's spill into the previous day lies inside
					// the month, so it joins the totals. After add, sleepDurationPrevDayMap holds
					// only this day's previous-day portions, because it was set to null at the end
					// of the prior pass.
					this.totalSleepDuration += oneDay.sleepDurationPrevDay;
					this.totalSleepDurationDay += oneDay.sleepDurationPrevDayDay;
					this.totalSleepDurationNight += oneDay.sleepDurationPrevDayNight;
					if (sleepDurationPrevDayMap != null) {
						for (Map.Entry<String,Double> entry : sleepDurationPrevDayMap.entrySet()) {
							String key = entry.getKey();
							if (sleepDurationMap != null && sleepDurationMap.containsKey(key)) {
								Double oldValue = sleepDurationMap.get(key);
								Double newValue = oldValue + sleepDurationPrevDayMap.get(key);
								sleepDurationMap.put(key, newValue);								
							} else {
								Double newValue = sleepDurationPrevDayMap.get(key);
								sleepDurationMap.put(key, newValue);								
							}
						}
					}
				} else {
					// On the first day of the month, the spill into the previous month stays
					// outside the totals. It is kept so that the previous month's getTotalSleep*
					// can add it.
					this.sleepDurationPrevDay = oneDay.sleepDurationPrevDay;
					this.sleepDurationPrevDayDay = oneDay.sleepDurationPrevDayDay;
					this.sleepDurationPrevDayNight = oneDay.sleepDurationPrevDayNight;
				}
				// Held for the next pass. After the last day these values remain as the month's
				// spill into the following month.
				this.sleepDurationNextDay = oneDay.sleepDurationNextDay;
				this.sleepDurationNextDayDay = oneDay.sleepDurationNextDayDay;
				this.sleepDurationNextDayNight = oneDay.sleepDurationNextDayNight;
				// dont propagate this one
				this.sleepDurationPrevDayMap = null;
			}
			
			date.setDate(date.getDate() + 1);
		}
		// Switches the neighbour lookups of the getTotalSleep* methods to whole months.
		isForMonth = true;
	}
	
	/*
	recalculate data for range between date1 and date2, both included
	 */
	public void recalcForRange(Date date1, Date date2) {
		
		// Both ends are copied at midnight, so the walk covers whole days and the caller's Date
		// objects stay unchanged.
		Date today1 = new Date(date1.getYear(), date1.getMonth(), date1.getDate(), 0, 0, 0);
		Date today2 = new Date(date2.getYear(), date2.getMonth(), date2.getDate(), 0, 0, 0);
		
		// isFirst plays the role that day 1 plays in recalcForMonth: only the first day's
		// previous-day spill stays outside the totals.
		boolean isFirst = true;
		// The !after test keeps date2 itself inside the range.
		while (!today1.after(today2)) {
			BCKidSummary oneDay = this.kid.getSummaryForDay(today1, false);
			if (oneDay != null) {
				// check overnight sleep
				this.totalSleepDuration += sleepDurationNextDay;
				this.totalSleepDurationDay += sleepDurationNextDayDay;
				this.totalSleepDurationNight += sleepDurationNextDayNight;
				if (sleepDurationNextDayMap != null) {
					for (Map.Entry<String,Double> entry : sleepDurationNextDayMap.entrySet()) {
						String key = entry.getKey();
						if (sleepDurationMap != null && sleepDurationMap.containsKey(key)) {
							Double oldValue = sleepDurationMap.get(key);
							Double newValue = oldValue + sleepDurationNextDayMap.get(key);
							sleepDurationMap.put(key, newValue);								
						} else {
							Double newValue = sleepDurationNextDayMap.get(key);
							sleepDurationMap.put(key, newValue);								
						}
					}
				}
				sleepDurationNextDayMap = null;
				sleepDurationNextDay = 0;
				sleepDurationNextDayDay = 0;
				sleepDurationNextDayNight = 0;

				// Adds this day's counts and maps; the sleep spill is handled around this call.
				this.add(oneDay, oneDay);
				
				// keep some values
				if (!isFirst) {
					// Days after the first fold in their spill into the day before, which lies
					// inside the range.
					this.totalSleepDuration += oneDay.sleepDurationPrevDay;
					this.totalSleepDurationDay += oneDay.sleepDurationPrevDayDay;
					this.totalSleepDurationNight += oneDay.sleepDurationPrevDayNight;
					if (sleepDurationPrevDayMap != null) {
						for (Map.Entry<String,Double> entry : sleepDurationPrevDayMap.entrySet()) {
							String key = entry.getKey();
							if (sleepDurationMap != null && sleepDurationMap.containsKey(key)) {
								Double oldValue = sleepDurationMap.get(key);
								Double newValue = oldValue + sleepDurationPrevDayMap.get(key);
								sleepDurationMap.put(key, newValue);								
							} else {
								Double newValue = sleepDurationPrevDayMap.get(key);
								sleepDurationMap.put(key, newValue);								
							}
						}
					}
				} else {
					// The range's first day keeps its spill into the day before the range outside
					// the totals.
					this.sleepDurationPrevDay = oneDay.sleepDurationPrevDay;
					this.sleepDurationPrevDayDay = oneDay.sleepDurationPrevDayDay;
					this.sleepDurationPrevDayNight = oneDay.sleepDurationPrevDayNight;
				}
				// After the last day, these values are the range's spill past date2.
				this.sleepDurationNextDay = oneDay.sleepDurationNextDay;
				this.sleepDurationNextDayDay = oneDay.sleepDurationNextDayDay;
				this.sleepDurationNextDayNight = oneDay.sleepDurationNextDayNight;
				// dont propagate this one
				this.sleepDurationPrevDayMap = null;
			}
			
			// increment date
			today1.setDate(today1.getDate() + 1);
			isFirst = false;
		}	
		// A range is flagged as a month, so the getTotalSleep* methods later look up neighbouring
		// months rather than days.
		isForMonth = true;
	}
	
	/**
	 * Merges cached day summaries from weekDayTS through the last day of its week, with the same
	 * overnight spill handling as recalcForMonth. It then records the start day in dayTS.
	 */
	public void recalcForWeek(long weekDayTS) {
		
		Date date = BCDateUtils.getDateWithDayTimeStamp(weekDayTS);
		// The end of the week comes from BCDateUtils.getLastDayTSOfWeek, and the loop below
		// includes that day.
		Date maxDate = BCDateUtils.getDateWithDayTimeStamp(BCDateUtils.getLastDayTSOfWeek(date));
		
		while (date.getTime() <= maxDate.getTime()) {
			BCKidSummary oneDay = this.kid.getSummaryForDay(date, false);
			if (oneDay != null) {
				// check overnight sleep
				this.totalSleepDuration += sleepDurationNextDay;
				// Folds in the previous day's spill into this day, then clears it so that add
				// leaves only this day's next-day portions.
				this.totalSleepDurationDay += sleepDurationNextDayDay;
				this.totalSleepDurationNight += sleepDurationNextDayNight;
				if (sleepDurationNextDayMap != null) {
					for (Map.Entry<String,Double> entry : sleepDurationNextDayMap.entrySet()) {
						String key = entry.getKey();
						if (sleepDurationMap != null && sleepDurationMap.containsKey(key)) {
							Double oldValue = sleepDurationMap.get(key);
							Double newValue = oldValue + sleepDurationNextDayMap.get(key);
							sleepDurationMap.put(key, newValue);								
						} else {
							Double newValue = sleepDurationNextDayMap.get(key);
							sleepDurationMap.put(key, newValue);								
						}
					}
				}
				sleepDurationNextDayMap = null;
				sleepDurationNextDay = 0;
				sleepDurationNextDayDay = 0;
				sleepDurationNextDayNight = 0;
				
				// Sums this day's counts, per-day counters and maps into the week.
				this.add(oneDay, oneDay);
				
				// keep some values (unless this is the first day of the week)
				if (date.getDay() > 0) {
					// Date.getDay() returns 0 for Sunday. Only that day keeps its spill into the
					// day before outside the totals; every other day folds it in.
					this.totalSleepDuration += oneDay.sleepDurationPrevDay;
					this.totalSleepDurationDay += oneDay.sleepDurationPrevDayDay;
					this.totalSleepDurationNight += oneDay.sleepDurationPrevDayNight;
					if (sleepDurationPrevDayMap != null) {
						for (Map.Entry<String,Double> entry : sleepDurationPrevDayMap.entrySet()) {
							String key = entry.getKey();
							if (sleepDurationMap != null && sleepDurationMap.containsKey(key)) {
								Double oldValue = sleepDurationMap.get(key);
								Double newValue = oldValue + sleepDurationPrevDayMap.get(key);
								sleepDurationMap.put(key, newValue);								
							} else {
								Double newValue = sleepDurationPrevDayMap.get(key);
								sleepDurationMap.put(key, newValue);								
							}
						}
					}
				} else {
					// The week's first day keeps its spill into the day before the week, for the
					// previous period to read.
					this.sleepDurationPrevDay = oneDay.sleepDurationPrevDay;
					this.sleepDurationPrevDayDay = oneDay.sleepDurationPrevDayDay;
					this.sleepDurationPrevDayNight = oneDay.sleepDurationPrevDayNight;
				}
				this.sleepDurationNextDay = oneDay.sleepDurationNextDay;
				this.sleepDurationNextDayDay = oneDay.sleepDurationNextDayDay;
				this.sleepDurationNextDayNight = oneDay.sleepDurationNextDayNight;
				// dont propagate this one
				this.sleepDurationPrevDayMap = null;
			}
			
			date.setDate(date.getDate() + 1);
		}

		// Set after the loop so that the neighbour lookups in getTotalSleep*, which step from
		// dayTS, start at the week's first day.
		this.dayTS = weekDayTS;
		isForWeek = true;

	}
	
	/**
	 * Builds this day's values from the kid's entries for dayTS, dispatching on the normalized
	 * category. Only the timeOfLast* fields and the flags are reset here; counters and maps keep
	 * their current values, so each call adds to them.
	 */
	public void recalc() {
		// A value of -1 lets the first entry of each category pass the >= test that guards
		// interval updates.
		this.timeOfLastBottle = -1;
		this.timeOfLastCup = -1;
		this.timeOfLastNursing = -1;
		this.timeOfLastSolid = -1;
		this.timeOfLastWakeup  = -1;
		this.timeOfLastDiaper = -1;
		this.timeOfLastPotty = -1;
		this.timeOfLastPumping = -1;
		this.timeOfLastActivity = -1;
		this.timeOfLastMood = -1;
		this.timeOfLastBath = -1;
		this.needRecalc = false;
		this.savedVersion = version;
		
		// The previous and next day stamps come from stepping a Date by one day in each direction,
		// which also crosses month and year ends. getDurationForDay uses them to split sleeps
		// across midnight.
		Date date = BCDateUtils.getDateWithDayTimeStamp(dayTS, 0);
  		date.setDate(date.getDate() - 1);
 		long prevTS = BCDateUtils.getDayTimeStampFromDate(date);
 		date.setDate(date.getDate() + 2);
 		long nextTS = BCDateUtils.getDayTimeStampFromDate(date);
		
		// The same day list that lastStatusOfCategory and lastSleepStatus search for earlier days.
		ArrayList<BCStatus> arrayList = this.kid.getEntriesForDay(this.dayTS);
		int size = arrayList.size();
		BCStatus status;
		long timeStampRef;
		long dateRef;
		// Allows at most one bedtime of the first kind (bed1) per day.
		boolean bedTimeCounted = false;
		
		// Walks the list from its last element to its first.
		for ( int i = size - 1; i >= 0; i--) {
			status = arrayList.get(i);
			// normalizeCategory folds sub-kinds into the family codes tested below, while
			// status.category keeps the exact kind. For example, left and right nursing both reach
			// the nursing branch, which then tells them apart.
			int category = BCStatus.normalizeCategory(status.category);
			// sleep (500) uses the start time, others the reported date
			timeStampRef = (category == BCStatus.SCSTATUS_SLEEP) ?  status.getStartTime().getTimeTS() : status.getReportedDate().getTimeTS();
			// The window filters below act only when dateRef >= dayTS. Entries dated before this
			// day, such as a sleep that started the evening before, pass through unfiltered.
			dateRef = (category == BCStatus.SCSTATUS_SLEEP) ?  status.getStartTime().getDateTS() : status.getReportedDate().getDateTS();
			
	    	// if the untilTime is set
	    	if (this.untilTime > 0 && this.untilTime < timeStampRef && dateRef >= dayTS) {
	    		// Drops entries whose time stamp is after untilTime. With untilTime 1800, an entry
	    		// stamped 1930 on this day is left out.
	    		continue;
	    	}

	    	// if fromTime is set, keep entries after it
	    	if (this.fromTime > 0 && this.fromTime <= timeStampRef && dateRef >= dayTS) {
	    		// keep going
	    	}
	    	
	    	// some item are leaking over two days... so skip them if the date is not right
	    	else if (this.fromTime > 0 && this.fromTime > timeStampRef && dateRef >= dayTS) {
	    		// Drops entries before fromTime. The empty branch above lets entries at or after
	    		// fromTime go on to the category handling.
	    		continue;
	    	}

	    	
			// Bottle: counts the entry, then adds its quantity in ounces to the total and to the
			// maps keyed by drink type.
			if (category == BCStatus.SCSTATUS_BIB) {
				this.countDayBottle = 1;
				double qty = status.drinkGetQty();
				// A negative quantity is counted by its absolute value.
				if (qty < 0) { qty = -qty; }
				int unit = status.drinkGetUnit();
				// The count is taken before the NaN check. An entry with an unreadable quantity
				// therefore adds to nrOfBottle but to no total, map or interval.
				this.nrOfBottle++;
				
				// Any non-zero unit is converted to ounces, so all bottle totals share one unit.
				if (unit != 0) { qty = BCUtils.ML2OZ(qty); }
				if (Double.isNaN(qty)) { continue; }
				
				// add to global stats
				this.totalBottleSize += qty;
				
				// count details
				if (nrOfBottleMap == null) { nrOfBottleMap = new HashMap<String,Integer>(); }
				String drinkType = status.drinkGetDrinkType();
				// Trimming lets "milk" and " milk" share one map key.
				if (drinkType != null) { drinkType = drinkType.trim(); }
				if (nrOfBottleMap.containsKey(drinkType)) {
					Integer oldValue = nrOfBottleMap.get(drinkType);
					Integer newValue = oldValue + 1;
					nrOfBottleMap.put(drinkType, newValue);
				} else {
					nrOfBottleMap.put(drinkType, new Integer(1));
				}

				// qty details
				if (this.totalBottleSizeMap == null) { this.totalBottleSizeMap = new HashMap<String,Double>(); }
				if (totalBottleSizeMap.containsKey(drinkType)) {
					Double oldValue = totalBottleSizeMap.get(drinkType);
					Double newValue = oldValue + qty;
					totalBottleSizeMap.put(drinkType, newValue);
				} else {
					totalBottleSizeMap.put(drinkType, new Double(qty));
				}

				// Only an entry at or after the latest accepted one updates the gap. Each gap is
				// thus measured between consecutive accepted entries.
				if (timeStampRef >= this.timeOfLastBottle) {
					// For the day's first accepted entry, the reference comes from up to seven
					// earlier days, so the first gap of a day can reach back past midnight.
					if (this.lastBottle == null) { this.lastBottle = findLastStatusForCategory(BCStatus.SCSTATUS_BIB); }
					long interval = this.calcInterval(status, this.lastBottle);
					if (interval > 0) {
						this.intervalBottleTotal += interval;
						this.intervalBottleNr++;
					}
					this.lastBottle = status;
					this.timeOfLastBottle = timeStampRef;
				}
			}	

			else if (category == BCStatus.SCSTATUS_CUP) {
				// Cup: the same steps as bottle, with the same ounce conversion and the same
				// skipping of NaN quantities after the count.
				this.countDayCup = 1;
				double qty = status.drinkGetQty();
				if (qty < 0) { qty = -qty; }
				int unit = status.drinkGetUnit();
				this.nrOfCup++;
				
				if (unit != 0) { qty = BCUtils.ML2OZ(qty); }
				
				if (Double.isNaN(qty)) { continue; }
				
				// add to global stats
				this.totalCupSize += qty;
				
				// count details
				if (nrOfCupMap == null) { nrOfCupMap = new HashMap<String,Integer>(); }
				String drinkType = status.drinkGetDrinkType();
				if (drinkType != null) { drinkType = drinkType.trim(); }
				if (nrOfCupMap.containsKey(drinkType)) {
					Integer oldValue = nrOfCupMap.get(drinkType);
					Integer newValue = oldValue + 1;
					nrOfCupMap.put(drinkType, newValue);
				} else {
					nrOfCupMap.put(drinkType, new Integer(1));
				}

				// qty details
				if (this.totalCupSizeMap == null) { this.totalCupSizeMap = new HashMap<String,Double>(); }
				if (totalCupSizeMap.containsKey(drinkType)) {
					Double oldValue = totalCupSizeMap.get(drinkType);
					Double newValue = oldValue + qty;
					totalCupSizeMap.put(drinkType, newValue);
				} else {
					totalCupSizeMap.put(drinkType, new Double(qty));
				}

				
				if (timeStampRef >= this.timeOfLastCup) {
					if (this.lastCup == null) { this.lastCup = findLastStatusForCategory(BCStatus.SCSTATUS_CUP); }
					long interval = this.calcInterval(status, this.lastCup);
					if (interval > 0) {
						this.intervalCupTotal += interval;
						this.intervalCupNr++;
					}
					this.lastCup = status;
					this.timeOfLastCup = timeStampRef;
				}
			}	

			// Activities: each label's full text is rebuilt with the entry's duration and compared
			// with the entry text. The first equal label gives the map key; entries with no equal
			// label go under Other.
			if (category == BCStatus.SCSTATUS_ACTIVITIES) {
				this.countDayActivity = 1;
				long duration = status.duration;
				this.nrOfActivity++;
				this.totalActivityDuration += (double)duration;
				
				if (activityNrMap == null) { activityNrMap = new HashMap<String,Integer>(); }
				String text = status.text();
				String[] arrayTitle = CategoryLabels.getLabelsTitle(category, BCApplication.getContext(), false);
				String[] array = CategoryLabels.getLabelsText(category, BCApplication.getContext(), false);
				String foundText = BCUtils.getLabel(R.string.Other);
				for (int j = 0; j < array.length; j++) {
					int index = (j >= 0 && j < array.length) ? j : 0;
					// The expected text depends on the duration and on the kid's data. A label
					// only matches when both produce exactly the stored string.
					String refText = BCStatus.getFullText(array[index], duration, BCUser.getActiveUser().getKid(this.kid.kidId));
					if (refText.equals(text)) {
						foundText = arrayTitle[j];
						break;
					}
				}
				
				if (activityNrMap.containsKey(foundText)) {
					Integer oldValue = activityNrMap.get(foundText);
					Integer newValue = oldValue + 1;
					activityNrMap.put(foundText, newValue);
				} else {
					activityNrMap.put(foundText, new Integer(1));
				}

				// duration details
				if (activityDurationMap == null) { activityDurationMap = new HashMap<String,Double>(); }
				if (activityDurationMap.containsKey(foundText)) {
					Double oldValue = activityDurationMap.get(foundText);
					Double newValue = oldValue + (double)(duration);
					activityDurationMap.put(foundText, newValue);
				} else {
					activityDurationMap.put(foundText, new Double((double)duration));
				}

				if (timeStampRef >= this.timeOfLastActivity) {
					if (this.lastActivity == null) { this.lastActivity = findLastStatusForCategory(BCStatus.SCSTATUS_ACTIVITIES); }
					long interval = this.calcInterval(status, this.lastActivity);
					if (interval > 0) {
						this.intervalActivityTotal += interval;
						this.intervalActivityNr++;
					}
					this.lastActivity = status;
					this.timeOfLastActivity = timeStampRef;
				}
			}	
			
			// Mood: the same label matching, counting and duration maps as activities, with Other
			// as the fallback key.
			if (category == BCStatus.SCSTATUS_MOOD) {
				this.countDayMood = 1;
				long duration = status.duration;
				this.nrOfMood++;
				this.totalMoodDuration += (double)duration;
				
				if (moodNrMap == null) { moodNrMap = new HashMap<String,Integer>(); }
				String text = status.text();
				String[] arrayTitle = CategoryLabels.getLabelsTitle(category, BCApplication.getContext(), false);
				String[] array = CategoryLabels.getLabelsText(category, BCApplication.getContext(), false);
				String foundText = BCUtils.getLabel(R.string.Other);
				for (int j = 0; j < array.length; j++) {
					int index = (j >= 0 && j < array.length) ? j : 0;
					String refText = BCStatus.getFullText(array[index], duration, BCUser.getActiveUser().getKid(this.kid.kidId));
					if (refText.equals(text)) {
						foundText = arrayTitle[j];
						break;
					}
				}
				
				if (moodNrMap.containsKey(foundText)) {
					Integer oldValue = moodNrMap.get(foundText);
					Integer newValue = oldValue + 1;
					moodNrMap.put(foundText, newValue);
				} else {
					moodNrMap.put(foundText, new Integer(1));
				}

				// duration details
				if (moodDurationMap == null) { moodDurationMap = new HashMap<String,Double>(); }
				if (moodDurationMap.containsKey(foundText)) {
					Double oldValue = moodDurationMap.get(foundText);
					Double newValue = oldValue + (double)(duration);
					moodDurationMap.put(foundText, newValue);
				} else {
					moodDurationMap.put(foundText, new Double((double)duration));
				}

				if (timeStampRef >= this.timeOfLastMood) {
					if (this.lastMood == null) { this.lastMood = findLastStatusForCategory(BCStatus.SCSTATUS_MOOD); }
					long interval = this.calcInterval(status, this.lastMood);
					if (interval > 0) {
						this.intervalMoodTotal += interval;
						this.intervalMoodNr++;
					}
					this.lastMood = status;
					this.timeOfLastMood = timeStampRef;
				}
			}	

			else if (category == BCStatus.SCSTATUS_NURSING) {
				// Nursing: counts per side, adds per-side minutes, and keeps the side flags of the
				// latest entry.
				this.countDayNursing = 1;
				long duration = status.duration;
				boolean isLastLeft = status.nursingIsLastLeft();
				boolean isLastRight = status.nursingIsLastRight();
				long nursingSideLeftDurationInMinute = status.nursingGetLeftDurationInMn();
				long nursingSideRightDurationInMinute = status.nursingGetRightDurationInMn();
				this.nrOfNursing++;

				// new way... if any duration is set on the left or right
				if (nursingSideLeftDurationInMinute > 0 || status.category == BCStatus.SCSTATUS_NURSING_L) {
					// A side counts when it has minutes or when the entry is that side's own
					// category. An entry naming one side with no minutes still adds 1 to that
					// side's count and 0 minutes.
					this.totalNursingL += nursingSideLeftDurationInMinute;
					this.nrOfNursingL++;
				}
				if (nursingSideRightDurationInMinute > 0 || status.category == BCStatus.SCSTATUS_NURSING_R) {
					this.totalNursingR += nursingSideRightDurationInMinute;
					this.nrOfNursingR++;
				}
				
				// now by default assume equal length... but make sure the count is right too
				if (nursingSideRightDurationInMinute == 0 && nursingSideLeftDurationInMinute == 0 && status.category == BCStatus.SCSTATUS_NURSING) {
					// A generic nursing entry with no side minutes counts once for each side. It
					// adds 1 to nrOfNursingL and 1 to nrOfNursingR, but no minutes.
					this.nrOfNursingR++;
					this.nrOfNursingL++;
				}
				
				// The entry's own duration goes into the overall total whatever the side minutes
				// are.
				this.totalNursingDuration += duration;
				
				if (timeStampRef >= this.timeOfLastNursing) {
					if (this.lastNursing == null) { this.lastNursing = findLastStatusForCategory(BCStatus.SCSTATUS_NURSING); }
					long interval = this.calcInterval(status, this.lastNursing);
					if (interval > 0) {
						this.intervalNursingTotal += interval;
						this.intervalNursingNr++;
					}
					this.lastNursing = status;
					this.timeOfLastNursing = timeStampRef;
					// Only the latest accepted entry decides which side is shown as last.
					this.nursingIsLastSideLeft = isLastLeft;
					this.nursingIsLastSideRight = isLastRight;
				}
			}
			
			else if (category == BCStatus.SCSTATUS_EATING) {
				// Solid food: tracks the latest time, counts the entry, and adds a quantity for
				// the parsed name.
				if (timeStampRef >= this.timeOfLastSolid) {
					this.timeOfLastSolid = timeStampRef;
				}
				this.nrOfSolidFood++;
				if (status.params != null) {
					// params is split on ";". The first part is text1 and the second part is
					// text2, each empty when absent.
					String[] array = status.params.split(";");
					String text1 = array.length > 0 ? array[0] : "";
					String text2 = array.length > 1 ? array[1] : "";
					if (text2 != null && text1 != null) {
						if (totalSolidFoodSizeMap == null) { totalSolidFoodSizeMap = new HashMap<String,Double>(); }
						// "qty;name" when a name is given, otherwise the first part is the name
						double qty = 1.0;
						String name = text1;
						if (text2 != null && !text2.equals("")) {
							// When the second part names the food, the first part is read as the
							// quantity. "2;apple" adds 2 under apple, while "apple" alone adds 1
							// under apple.
							qty = BCUtils.extractDouble(text1);
							name = text2;
						}
						if (totalSolidFoodSizeMap.containsKey(name)) {
							Double oldValue = totalSolidFoodSizeMap.get(name);
							Double newValue = oldValue + qty;
							totalSolidFoodSizeMap.put(name, newValue);
						} else {
							totalSolidFoodSizeMap.put(name, new Double(qty));
						}
					}
				}
			}

            else if (category == BCStatus.SCSTATUS_BATH) {
                // Bath: counts the entry, keeps the latest time, and tallies each bath type listed
                // in params.
                this.countDayBath = 1;
                if (timeStampRef >= this.timeOfLastBath) {
                    this.timeOfLastBath = timeStampRef;
                }
                this.nrOfBath++;

                if(status.params != null && status.params.length() > 0) {
                    // The reported time in milliseconds becomes the "last" value of each type in
                    // the entry.
                    long time = status.getReportedDate().getTimeInMillis();

                    try {
                        // params is a JSON array of objects with the type under "t". totalBathMap
                        // keeps, for each type, a count under "nb" and the latest time under
                        // "last".
                        JSONArray array = new JSONArray(status.params);

                        for(int j = 0; j < array.length(); j++) {
                            JSONObject json = array.getJSONObject(j);
                            String type = json.getString("t");

                            if(this.totalBathMap == null)
                                this.totalBathMap = new JSONObject();

                            JSONObject bath = new JSONObject();
                            if(this.totalBathMap.has(type)) {
                                bath = this.totalBathMap.getJSONObject(type);

                                Double nb = bath.getDouble("nb");
                                long lastBath = bath.getLong("last");
                                if(lastBath < time)
                                    bath.put("last", time);
                                nb++;
                                bath.put("nb", nb);

                            } else {
                                bath.put("nb", 1.0);
                                bath.put("last", time);
                            }

                            this.totalBathMap.put(type, bath);
                        }

                    } catch (JSONException e) {
                        // Malformed JSON ends the whole recalc with an unchecked exception.
                        throw new RuntimeException(e);
                    }
                }
            }

			else if (category == BCStatus.SCSTATUS_SLEEP) {
				// Sleep: the time of day that decides ordering is the start time, while the
				// wake-up time and the day split use the end and the duration.
				this.countDaySleep = 1;
				long duration = status.duration;

				// check not to calculate time on that one
				boolean cancelTimeCalc = status.category == BCStatus.SCSTATUS_SLEEP_START || status.category == BCStatus.SCSTATUS_SLEEPCHECK;

				// Sleep-start and sleep-check entries set countDaySleep but add no time, gap or
				// sleep count.
				if (!cancelTimeCalc) {
					// handle interval
					// uses end time
					if (timeStampRef >= this.timeOfLastWakeup) {
						// The wake-up time is the end time. Adding 2400 to a sleep that ends on
						// the next day keeps it above any time on this day, so an end at 0730
						// tomorrow becomes 3130.
						BCTimeStamp endTime = status.getEndTime();
						this.timeOfLastWakeup = endTime.getTimeTS();
						// add 24h if ts on next day
						if (endTime.getDateTS() == nextTS) { this.timeOfLastWakeup += 2400; }
						if (this.lastSleep == null) { this.lastSleep = findLastStatusForCategory(BCStatus.SCSTATUS_SLEEP); }
						long interval = this.calcInterval(status, this.lastSleep);
						if (interval > 0) {
							this.intervalSleepTotal += interval;
							this.intervalSleepNr++;
						}
						this.lastSleep = status;
					}

					
					if (duration > 0) {

						// getDurationForDay gives the part of the sleep that falls on each day. A
						// sleep from 22:00 today to 06:00 tomorrow adds 120 minutes here and 360
						// to the next-day fields.
						long thisDayDuration = status.getDurationForDay(dayTS);
						long nextDayDuration = status.getDurationForDay(nextTS);
						long prevDayDuration = status.getDurationForDay(prevTS);

						// make sure all are calculated
						this.totalSleepDuration  += thisDayDuration;
						this.sleepDurationNextDay += nextDayDuration;
						this.sleepDurationPrevDay += prevDayDuration;
						
						// Counted only for sleeps with a positive duration.
						nrOfSleep++;
						
						// work with night times
						if (this.isNightSleep(status)) {
							// Night sleeps add their three day portions to the night fields, and
							// may set the bedtime and wake time.
							this.totalSleepDurationNight += thisDayDuration;
							this.sleepDurationNextDayNight += nextDayDuration;
							this.sleepDurationPrevDayNight += prevDayDuration;
							nrOfSleepNight++;
							
							// save bedtime / wake time
							long startTimeOfDay = BCDateUtils.getTimeTimeStampFromDate(status.getStartTime().getDate());
							long endTimeOfDay = BCDateUtils.getTimeTimeStampFromDate(status.getEndTime().getDate());
							
							// check if this is bedtime
							boolean bed1 = (this.nightEndTS > 0) && (this.nightStartTS > 0) && startTimeOfDay >= this.nightEndTS && startTimeOfDay < this.nightStartTS;
							boolean bed2 = (this.nightStartTS > 0) && startTimeOfDay >= this.nightStartTS;
							
							// Starts before the night end hour are past midnight, so 2400 is added
							// to keep them later than evening starts. With night end 0700, a start
							// at 0130 becomes 2530, which is 25 * 60 + 30 = 1530 minutes.
							if (nightEndTS > 0 && startTimeOfDay < nightEndTS) { startTimeOfDay += 2400; }
							long minsFromMidnight = startTimeOfDay / 100 * 60 + startTimeOfDay % 100;
							// The first bed1 start is stored and blocks any other. A bed2 start is
							// used only while no bedtime exists, and a later bed1 start can still
							// replace it.
							if (bed1 && !bedTimeCounted) {
								this.totalBedtimeMinutes = minsFromMidnight;
								this.countBedtime = 1;
								bedTimeCounted = true;
							} else if (bed2 && !bedTimeCounted && this.countBedtime == 0) {
								this.totalBedtimeMinutes = minsFromMidnight;
								this.countBedtime = 1;
							}
							
							// An end at 0645 gives 6 * 60 + 45 = 405 minutes. Every night sleep
							// adds one wake time, so the average is the total divided by
							// countWakeTime.
							long minsFromMidnightEnd = endTimeOfDay / 100 * 60 + endTimeOfDay % 100;
							totalWakeTimeMinutes += minsFromMidnightEnd;
							countWakeTime++;
						} else {
							this.totalSleepDurationDay += thisDayDuration;
							this.sleepDurationNextDayDay += nextDayDuration;
							this.sleepDurationPrevDayDay += prevDayDuration;
							nrOfSleepDay++;
						}
						
						if (duration > this.longuestSleepDuration) {
							this.longuestSleepDuration = duration;
						}
						// 0 means no sleep has been seen yet, so the first duration always
						// replaces it.
						if (this.shortestSleepDuration == 0 || duration < shortestSleepDuration) {
							shortestSleepDuration = duration;
						}
						
						// Sleep minutes per label use the same label matching as activities,
						// applied separately to the day, previous-day and next-day portions.
						if (sleepDurationMap == null) { this.sleepDurationMap = new HashMap<String,Double>(); }
						String text = status.text();
						String[] arrayTitle = CategoryLabels.getLabelsTitle(category, BCApplication.getContext(), false);
						String[] array = CategoryLabels.getLabelsText(category, BCApplication.getContext(), false);
						String foundText = BCUtils.getLabel(R.string.Other);
						for (int j = 0; j < array.length; j++) {
							int index = (j >= 0 && j < array.length) ? j : 0;
							String refText = BCStatus.getFullText(array[index], duration, BCUser.getActiveUser().getKid(this.kid.kidId));
							if (refText.equals(text)) {
								foundText = arrayTitle[j];
								break;
							}
						}
						
						// duration details
						if (sleepDurationMap.containsKey(foundText)) {
							Double oldValue = sleepDurationMap.get(foundText);
							Double newValue = oldValue + (double)(thisDayDuration);
							sleepDurationMap.put(foundText, newValue);
						} else {
							sleepDurationMap.put(foundText, new Double((double)thisDayDuration));
						}
						// The previous-day and next-day maps get the same label key even when the
						// portion is 0, so the range merges can fold them in by key.
						if (this.sleepDurationPrevDayMap == null) { this.sleepDurationPrevDayMap = new HashMap<String,Double>(); }
						if (this.sleepDurationPrevDayMap.containsKey(foundText)) {
							Double oldValue = sleepDurationPrevDayMap.get(foundText);
							Double newValue = oldValue + (double)(prevDayDuration);
							this.sleepDurationPrevDayMap.put(foundText, newValue);
						} else {
							this.sleepDurationPrevDayMap.put(foundText, new Double((double)prevDayDuration));
						}
						if (this.sleepDurationNextDayMap == null) { this.sleepDurationNextDayMap = new HashMap<String,Double>(); }
						if (sleepDurationNextDayMap.containsKey(foundText)) {
							Double oldValue = sleepDurationNextDayMap.get(foundText);
							Double newValue = oldValue + (double)(nextDayDuration);
							this.sleepDurationNextDayMap.put(foundText, newValue);
						} else {
							this.sleepDurationNextDayMap.put(foundText, new Double((double)nextDayDuration));
						}

					}
				}
			}


			else if (category == BCStatus.SCSTATUS_DIAPERS) {
				// Diapers: the ordering check, the count and the per-kind counters come from the
				// exact category.
				this.countDayDiapers = 1;
				
				if (timeStampRef >= this.timeOfLastDiaper) {
					this.timeOfLastDiaper = timeStampRef;
					if (this.lastDiaper == null) { this.lastDiaper = findLastStatusForCategory(BCStatus.SCSTATUS_DIAPERS); }
					long interval = this.calcInterval(status, this.lastDiaper);
					if (interval > 0) {
						this.intervalDiapersTotal += interval;
						this.intervalDiapersNr++;
					}
					this.lastDiaper = status;
				}
				this.nrOfDiapers++;
				
				// A BM+wet entry counts in nrOfBMDiapers here and in nrOfWetDiapers below.
				if (status.category == BCStatus.SCSTATUS_DIAPERS_BM
					|| status.category == BCStatus.SCSTATUS_DIAPERS_BMWET) {
					this.nrOfBMDiapers++;
				} 

				if (status.category == BCStatus.SCSTATUS_DIAPERS_BM) {
					this.nrOfRealBMDiapers++;
				} else if (status.category == BCStatus.SCSTATUS_DIAPERS_BMWET) {
					this.nrOfRealBMWetDiapers++;
					this.nrOfWetDiapers++;
				} else if (status.category == BCStatus.SCSTATUS_DIAPERS_WET) {
					this.nrOfRealWetDiapers++;
					this.nrOfWetDiapers++;
				} else {
					// Every other diaper kind is counted as dry.
					this.nrOfDryDiapers++;
				}
				
			}
		
			else if (category == BCStatus.SCSTATUS_POTTY) {
				// Potty: ordering and gap as for diapers, then the result code from the first
				// character of params.
				this.countDayPotty = 1;
				
				if (timeStampRef >= this.timeOfLastPotty) {
					this.timeOfLastPotty = timeStampRef;
					if (this.lastPotty == null) { this.lastPotty = findLastStatusForCategory(BCStatus.SCSTATUS_POTTY); }
					long interval = this.calcInterval(status, this.lastPotty);
					if (interval > 0) {
						this.intervalPottyTotal += interval;
						this.intervalPottyNr++;
					}
					this.lastPotty = status;
				}
				this.nrOfPotty++;
				
				int code = 0;
				if (status.params != null && status.params.length() != 0) {
					// The first character is read as a digit whose bits give the result. With "3",
					// both bit 0x01 and bit 0x02 are set, which counts one BM and one wet. Empty
					// params leave the code at 0.
					code = status.params.charAt(0) - '0';
				} 
				
				if ((code & 0x01) != 0) {
					this.nrOfBMPotty++;
				} 

				if ((code & 0x02) != 0) {
					this.nrOfWetPotty++;
				} 
			}
		
			else if (category == BCStatus.SCSTATUS_PUMPING) {
				// Pumping: quantity and unit come from params; any non-zero unit is converted to
				// ounces.
				this.countDayPumping = 1;
				double qty = BCStatus.pumpGetQtyValue(status.params);
				int unit = BCStatus.pumpGetUnit(status.params);
				this.nrOfPumping++;
				
				if (unit != 0) { qty = BCUtils.ML2OZ(qty); }
				this.totalPumpingSize += qty;
				this.totalPumpingDuration += (long)status.duration;
				
				double qtyL = BCStatus.pumpGetLeftQtyValue(status.params);
				double qtyR = BCStatus.pumpGetRightQtyValue(status.params);
				
				// Per-side quantities are used when either is positive. Otherwise the total is
				// split evenly, so a 4-ounce entry adds 2 to each side.
				if (qtyL > 0 || qtyR > 0) {
					if (unit != 0) { qtyL = BCUtils.ML2OZ(qtyL); }
					if (unit != 0) { qtyR = BCUtils.ML2OZ(qtyR); }
					this.totalPumpingSizeL += qtyL;
					this.totalPumpingSizeR += qtyR;
				} else if (qty > 0) {
					this.totalPumpingSizeL += qty / 2.0f;
					this.totalPumpingSizeR += qty / 2.0f;
				}
				
				if (timeStampRef >= this.timeOfLastPumping) {
					if (this.lastPumping == null) { this.lastPumping = findLastStatusForCategory(BCStatus.SCSTATUS_PUMPING); }
					long interval = this.calcInterval(status, this.lastPumping);
					if (interval > 0) {
						this.intervalPumpingTotal += interval;
						this.intervalPumpingNr++;
					}
					this.lastPumping = status;
					this.timeOfLastPumping = timeStampRef;
				}
			}			
			
			else if (category == BCStatus.SCSTATUS_STARTSTOP && status.category == BCStatus.SCSTATUS_PICKUP) {
				
				// A pick-up is paired with the entry that kid.lastDropOffStatusForSummary returns
				// for its start. Only a drop-off counts; anything else, or null, adds nothing.
				BCStatus statusStart = this.kid.lastDropOffStatusForSummary(status.startTime, status.startDate);
				if (statusStart != null && statusStart.category == BCStatus.SCSTATUS_DROPOFF) {
					
					// found start... now get duration
					double duration = (status.getReportedDate().getDate().getTime() - statusStart.getReportedDate().getDate().getTime()) / 1000.0;
					if (duration > 0) {
						this.totalStartStopDuration += Math.round(duration / 60.0);
					}
				}
			}			
		}

		// Each night sleep after the first is counted as a waking during the night, so three night
		// sleeps give 2 wake events for the one night.
		if (this.nrOfSleepNight > 0) {
			// remove one as the first night woken is not really a waking event
			this.totalNightWakeEvents = this.nrOfSleepNight - 1;
			this.countNightsForWakeEvents = 1;
		}
	}
	
	/**
	 * Builds a summary over the kid's whole history, adding cached month summaries from the
	 * current month back to the first entry's month; it returns null for a null kid. Each month is
	 * cloned first, because add stores the bath JSON objects of its argument and later updates
	 * them, which would otherwise change the cached month.
	 */
	public static BCKidSummary reloadOverallData(BCKid kid) {
		if (kid == null) { return null; }
		BCKidSummary oSummary, stats=null;
		BCKidLocalInfo localInfo = kid.getLocalInfo();
		BCKidSummary summary = new BCKidSummary(localInfo);

		// walk back month by month until the first entry
		Date loopDate = new Date();
		// Starting on day 1 keeps the monthly steps from overflowing. Stepping back one month from
		// 31 March would give 31 February, which Date turns into early March.
		loopDate.setDate(1);

        // Both stamps are divided by 100 before they are compared, dropping their last two digits.
        while (BCDateUtils.getDayTimeStampFromDate(loopDate) / 100 >= (localInfo.firstEntryTimeStamp / 100)) { 		
	        try {
	        	stats = localInfo.getSummaryForMonth(loopDate);
	        	if (stats != null) {
	        		// The clone replaces the cached object only when it succeeds; otherwise the
	        		// cached summary itself is added.
	        		oSummary = stats.clone();
	       			if (oSummary != null) { stats = oSummary; }
	        	}
		    } catch (CloneNotSupportedException e) {
		    }
	        
			// Months without a summary are skipped. stats is assigned on every pass, so a stale
			// value from an earlier month is never added again.
			if (stats != null) {
				summary.add(stats, stats);
			}
			// Steps back one month; on a January, Date carries this into December of the year
			// before.
			loopDate.setMonth(loopDate.getMonth() - 1);
		}

        // get the last "incomplete" month
		stats = localInfo.getSummaryForMonth(loopDate);
		// After the loop, loopDate is one month before the last month the loop added. That month's
		// summary is added too, without cloning.
		if (stats != null) {
			summary.add(stats, stats);
		}

        localInfo.saveSummaryIfNeeded();
		return summary;
	}
	
	
	/**
	 * Searches back one day at a time, over at most seven days before dayTS, for an entry of the
	 * category, using lastSleepStatus for sleep. Returns null when nothing is found or when the
	 * date passes the first entry's stamp.
	 */
	BCStatus findLastStatusForCategory(int category) {
		Date date = BCDateUtils.getDateWithDayTimeStamp(this.dayTS, 0);
		BCStatus status;
		
		for (int i = 0; i < 7; i++) {
			date.setDate(date.getDate() - 1);
			// Both stamps are divided by 100 before they are compared, as in reloadOverallData.
			if (kid.firstEntryTimeStamp / 100 > BCDateUtils.getDayTimeStampFromDate(date) / 100) { return null; }
			if (category == BCStatus.SCSTATUS_SLEEP) {
				status = lastSleepStatus(date);
			} else {
				status = lastStatusOfCategory(category, date);
			}
			if (status != null) { return status; }
		}
		return null;
	}
	
	/**
	 * Returns the first entry of that day's list whose normalized category matches, or null.
	 * recalc walks the same kind of list from its end, so this first element is the one recalc
	 * reaches last.
	 */
	BCStatus lastStatusOfCategory(int category, Date date) {
		ArrayList<BCStatus> arrayList = this.kid.getEntriesForDay(BCDateUtils.getDayTimeStampFromDate(date));
		int size = arrayList.size();
		category = BCStatus.normalizeCategory(category);
		BCStatus status;
		
		for ( int i = 0; i < size; i++) {
			status =  arrayList.get(i);
			if (BCStatus.normalizeCategory(status.category) != category) { continue; }
			return status;
		}
		return null;
	}

	/**
	 * Sleep version of lastStatusOfCategory: it accepts categories 500 to 509, where category / 10
	 * is 50. It skips sleep-start and sleep-check entries, which are also the ones recalc excludes
	 * from sleep time.
	 */
	BCStatus lastSleepStatus(Date date) {
		ArrayList<BCStatus> arrayList = this.kid.getEntriesForDay(BCDateUtils.getDayTimeStampFromDate(date));
		int size = arrayList.size();
		BCStatus status;
		
		for ( int i = 0; i < size; i++) {
			status =  arrayList.get(i);
			if (status.category/10 != 50) { continue;}
			if (status.category == BCStatus.SCSTATUS_SLEEP_START || 
				status.category == BCStatus.SCSTATUS_SLEEPCHECK) { continue;} 
			return status;
		}
		return null;
	}
	
	/**
	 * Gap in seconds from the reference entry's start or end, chosen by intervalFromStart, to this
	 * entry's start. A reference ending at 10:00 and an entry starting at 13:30 give 12600 s,
	 * shown as 210 minutes. A null entry, a non-positive gap or a gap of a week or more gives 0,
	 * which recalc does not count.
	 */
	long calcInterval(BCStatus status, BCStatus referenceStatus) {
		if (referenceStatus == null || status == null) { return 0; }
		BCTimeStamp ts1 = (this.intervalFromStart) ? referenceStatus.getStartTime() : referenceStatus.getEndTime();
		long interval = (status.getStartTime().getDate().getTime() - ts1.getDate().getTime()) / 1000;
		// only intervals shorter than a week count
		if ( interval > 0 && interval < 604800) { return interval; }
		return 0;
	}


    /**
     * Rebuilds a map from an array of {name, value} objects as written by integerMapToJson. A null
     * array gives an empty map, not null.
     */
    public Map<String,Integer> jsonToIntegerMap (JSONArray jsonArray) {
        Map<String,Integer> map = new HashMap<>();
        for (int i = 0; (jsonArray != null) && (i < jsonArray.length()); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            map.put(json.optString("name"), json.optInt("value"));
        }
        return map;
    }

    /**
     * Double version of jsonToIntegerMap, with the same array shape and the same empty-map result
     * for a null array.
     */
    public Map<String,Double> jsonToDoubleMap (JSONArray jsonArray) {
        Map<String,Double> map = new HashMap<>();
        for (int i = 0; (jsonArray != null) && (i < jsonArray.length()); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            map.put(json.optString("name"), json.optDouble("value"));
        }
        return map;
    }

    /**
     * Writes each entry as a {name, value} object. A null or empty map gives null, and
     * JSONObject.put with a null value removes the key, so on reading the array is absent and an
     * empty map is rebuilt.
     */
    public JSONArray integerMapToJson (Map<String,Integer> map) throws JSONException {
        if (map == null || map.size() == 0) { return null; }
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String,Integer> entry : map.entrySet()) {
            JSONObject json = new JSONObject();
            json.put("name", entry.getKey());
            json.put("value", entry.getValue());
            jsonArray.put(json);
        }
        return jsonArray;
    }

    /**
     * Double version of integerMapToJson; a null or empty map also gives null.
     */
    public JSONArray doubleMapToJson (Map<String,Double> map) throws JSONException {
        if (map == null || map.size() == 0) { return null; }
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String,Double> entry : map.entrySet()) {
            JSONObject json = new JSONObject();
            json.put("name", entry.getKey());
            json.put("value", entry.getValue());
            jsonArray.put(json);
        }
        return jsonArray;
    }

    /**
     * Restores every field that getJSONObject writes, under the same key names. Absent keys give 0
     * from optLong and false from optBoolean. dayTS, the period flags, the time window, the
     * last-entry references, countDayActivity and countDayMood are not in the JSON and keep their
     * current values.
     */
    public void setFromJSON(JSONObject json) {
        this.nrOfDiapers = json.optLong("nrOfDiapers");
        this.nrOfBMDiapers = json.optLong("nrOfBMDiapers");
        this.nrOfWetDiapers = json.optLong("nrOfWetDiapers");
        this.nrOfRealBMDiapers = json.optLong("nrOfRealBMDiapers");
        this.nrOfRealBMWetDiapers = json.optLong("nrOfRealBMWetDiapers");
        this.nrOfRealWetDiapers = json.optLong("nrOfRealWetDiapers");
        this.nrOfDryDiapers = json.optLong("nrOfDryDiapers");
        this.timeOfLastDiaper = json.optLong("timeOfLastDiaper");
        this.intervalDiapersTotal = json.optLong("intervalDiapersTotal");
        this.intervalDiapersNr = json.optLong("intervalDiapersNr");
        this.intervalFromStart = json.optBoolean("intervalFromStart");
        this.nrOfSleep = json.optLong("nrOfSleep");
        this.nrOfSleepDay = json.optLong("nrOfSleepDay");
        this.nrOfSleepNight = json.optLong("nrOfSleepNight");
        this.totalSleepDuration = json.optLong("totalSleepDuration");
        this.totalSleepDurationDay = json.optLong("totalSleepDurationDay");
        this.totalSleepDurationNight = json.optLong("totalSleepDurationNight");
        this.timeOfLastWakeup = json.optLong("timeOfLastWakeup");
        this.longuestSleepDuration = json.optLong("longuestSleepDuration");
        this.shortestSleepDuration = json.optLong("shortestSleepDuration");
        this.sleepDurationPrevDay = json.optLong("sleepDurationPrevDay");
        this.sleepDurationPrevDayDay = json.optLong("sleepDurationPrevDayDay");
        this.sleepDurationPrevDayNight = json.optLong("sleepDurationPrevDayNight");
        this.sleepDurationNextDay = json.optLong("sleepDurationNextDay");
        this.sleepDurationNextDayDay = json.optLong("sleepDurationNextDayDay");
        this.sleepDurationNextDayNight = json.optLong("sleepDurationNextDayNight");
        this.intervalSleepTotal = json.optLong("intervalSleepTotal");
        this.intervalSleepNr = json.optLong("intervalSleepNr");
        // Map fields go through jsonToDoubleMap or jsonToIntegerMap, so after loading they are
        // empty maps rather than null.
        this.sleepDurationMap = jsonToDoubleMap(json.optJSONArray("sleepDurationMap"));
        this.sleepDurationPrevDayMap = jsonToDoubleMap(json.optJSONArray("sleepDurationPrevDayMap"));
        this.sleepDurationNextDayMap = jsonToDoubleMap(json.optJSONArray("sleepDurationNextDayMap"));
        this.totalBedtimeMinutes = json.optLong("totalBedtimeMinutes");
        this.countBedtime = json.optLong("countBedtime");
        this.totalWakeTimeMinutes = json.optLong("totalWakeTimeMinutes");
        this.countWakeTime = json.optLong("countWakeTime");
        this.totalNightWakeEvents = json.optLong("totalNightWakeEvents");
        this.countNightsForWakeEvents = json.optLong("countNightsForWakeEvents");
        this.nrOfNursingL = json.optLong("nrOfNursingL");
        this.nrOfNursingR = json.optLong("nrOfNursingR");
        this.nrOfNursing = json.optLong("nrOfNursing");
        this.totalNursingDuration = json.optLong("totalNursingDuration");
        this.totalNursingL = json.optLong("totalNursingL");
        this.totalNursingR = json.optLong("totalNursingR");
        this.timeOfLastNursing = json.optLong("timeOfLastNursing");
        this.nursingIsLastSideLeft = json.optBoolean("nursingIsLastSideLeft");
        this.nursingIsLastSideRight = json.optBoolean("nursingIsLastSideRight");
        this.intervalNursingTotal = json.optLong("intervalNursingTotal");
        this.intervalNursingNr = json.optLong("intervalNursingNr");
        this.nrOfBottle = json.optLong("nrOfBottle");
        this.totalBottleSize = json.optDouble("totalBottleSize");
        this.timeOfLastBottle = json.optLong("timeOfLastBottle");
        this.intervalBottleTotal = json.optLong("intervalBottleTotal");
        this.intervalBottleNr = json.optLong("intervalBottleNr");
        this.nrOfBottleMap = jsonToIntegerMap(json.optJSONArray("nrOfBottleMap"));
        this.totalBottleSizeMap = jsonToDoubleMap(json.optJSONArray("totalBottleSizeMap"));
        this.nrOfCup = json.optLong("nrOfCup");
        this.totalCupSize = json.optDouble("totalCupSize");
        this.timeOfLastCup = json.optLong("timeOfLastCup");
        this.intervalCupTotal = json.optLong("intervalCupTotal");
        this.intervalCupNr = json.optLong("intervalCupNr");
        this.nrOfCupMap = jsonToIntegerMap(json.optJSONArray("nrOfCupMap"));
        this.totalCupSizeMap = jsonToDoubleMap(json.optJSONArray("totalCupSizeMap"));
        this.nrOfActivity = json.optLong("nrOfActivity");
        this.totalActivityDuration = json.optDouble("totalActivityDuration");
        this.timeOfLastActivity = json.optLong("timeOfLastActivity");
        this.intervalActivityTotal = json.optLong("intervalActivityTotal");
        this.intervalActivityNr = json.optLong("intervalActivityNr");
        this.activityNrMap = jsonToIntegerMap(json.optJSONArray("activityNrMap"));
        this.activityDurationMap = jsonToDoubleMap(json.optJSONArray("activityDurationMap"));
        this.nrOfMood = json.optLong("nrOfMood");
        this.totalMoodDuration = json.optDouble("totalMoodDuration");
        this.timeOfLastMood = json.optLong("timeOfLastMood");
        this.intervalMoodTotal = json.optLong("intervalMoodTotal");
        this.intervalMoodNr = json.optLong("intervalMoodNr");
        this.moodNrMap = jsonToIntegerMap(json.optJSONArray("moodNrMap"));
        this.moodDurationMap = jsonToDoubleMap(json.optJSONArray("moodDurationMap"));
        this.timeOfLastSolid = json.optLong("timeOfLastSolid");
        this.nrOfSolidFood = json.optLong("nrOfSolidFood");
        this.totalSolidFoodSizeMap = jsonToDoubleMap(json.optJSONArray("totalSolidFoodSizeMap"));
        this.timeOfLastBath = json.optLong("timeOfLastBath");
        this.nrOfBath = json.optLong("nrOfBath");
        // totalBathMap is stored as the JSON object itself, not as a name/value array.
        this.totalBathMap = json.optJSONObject("totalBathMap");
        this.nrOfPumping = json.optLong("nrOfPumping");
        this.totalPumpingSize = json.optDouble("totalPumpingSize");
        this.timeOfLastPumping = json.optLong("timeOfLastPumping");
        this.intervalPumpingTotal = json.optLong("intervalPumpingTotal");
        this.totalPumpingDuration = json.optLong("totalPumpingDuration");
        this.intervalPumpingNr = json.optLong("intervalPumpingNr");
        this.totalPumpingSizeL = json.optDouble("totalPumpingSizeL");
        this.totalPumpingSizeR = json.optDouble("totalPumpingSizeR");
        this.countDayDiapers = json.optLong("countDayDiapers");
        this.countDaySleep = json.optLong("countDaySleep");
        this.countDayNursing = json.optLong("countDayNursing");
        this.countDayBottle = json.optLong("countDayBottle");
        this.countDayCup = json.optLong("countDayCup");
        this.countDayPumping = json.optLong("countDayPumping");
        this.countDayBath = json.optLong("countDayBath");
        this.nrOfPotty = json.optLong("nrOfPotty");
        this.nrOfBMPotty = json.optLong("nrOfBMPotty");
        this.nrOfWetPotty = json.optLong("nrOfWetPotty");
        this.timeOfLastPotty = json.optLong("timeOfLastPotty");
        this.intervalPottyTotal = json.optLong("intervalPottyTotal");
        this.intervalPottyNr = json.optLong("intervalPottyNr");
        this.countDayPotty = json.optLong("countDayPotty");
        this.totalStartStopDuration = json.optLong("totalStartStopDuration");

        // legacy code
        nightStartTS = -1;
        // Resetting the night window makes isNightSleep and isNightTimer read it again from the
        // active user the next time they run.
        nightEndTS = -1;
    }

    /**
     * Builds the JSON body that writeObject stores. Each key must match the one read in
     * setFromJSON, or that value is lost on reload.
     */
    public JSONObject getJSONObject () throws JSONException{
        JSONObject json = new JSONObject();

        json.put("nrOfDiapers", this.nrOfDiapers);
        json.put("nrOfBMDiapers", this.nrOfBMDiapers);
        json.put("nrOfWetDiapers", this.nrOfWetDiapers);
        json.put("nrOfRealBMDiapers", this.nrOfRealBMDiapers);
        json.put("nrOfRealBMWetDiapers", this.nrOfRealBMWetDiapers);
        json.put("nrOfRealWetDiapers", this.nrOfRealWetDiapers);
        json.put("nrOfDryDiapers", this.nrOfDryDiapers);
        json.put("timeOfLastDiaper", this.timeOfLastDiaper);
        json.put("intervalDiapersTotal", this.intervalDiapersTotal);
        json.put("intervalDiapersNr", this.intervalDiapersNr);
        json.put("intervalFromStart", this.intervalFromStart);
        json.put("nrOfSleep", this.nrOfSleep);
        json.put("nrOfSleepDay", this.nrOfSleepDay);
        json.put("nrOfSleepNight", this.nrOfSleepNight);
        json.put("totalSleepDuration", this.totalSleepDuration);
        json.put("totalSleepDurationDay", this.totalSleepDurationDay);
        json.put("totalSleepDurationNight", this.totalSleepDurationNight);
        json.put("timeOfLastWakeup", this.timeOfLastWakeup);
        json.put("longuestSleepDuration", this.longuestSleepDuration);
        json.put("shortestSleepDuration", this.shortestSleepDuration);
        json.put("sleepDurationPrevDay", this.sleepDurationPrevDay);
        json.put("sleepDurationPrevDayDay", this.sleepDurationPrevDayDay);
        json.put("sleepDurationPrevDayNight", this.sleepDurationPrevDayNight);
        json.put("sleepDurationNextDay", this.sleepDurationNextDay);
        json.put("sleepDurationNextDayDay", this.sleepDurationNextDayDay);
        json.put("sleepDurationNextDayNight", this.sleepDurationNextDayNight);
        json.put("intervalSleepTotal", this.intervalSleepTotal);
        json.put("intervalSleepNr", this.intervalSleepNr);
        // Empty maps come back as null and are dropped from the object by put.
        json.put("sleepDurationMap", doubleMapToJson(this.sleepDurationMap));
        json.put("sleepDurationPrevDayMap", doubleMapToJson(this.sleepDurationPrevDayMap));
        json.put("sleepDurationNextDayMap", doubleMapToJson(this.sleepDurationNextDayMap));
        json.put("totalBedtimeMinutes", this.totalBedtimeMinutes);
        json.put("countBedtime", this.countBedtime);
        json.put("totalWakeTimeMinutes", this.totalWakeTimeMinutes);
        json.put("countWakeTime", this.countWakeTime);
        json.put("totalNightWakeEvents", this.totalNightWakeEvents);
        json.put("countNightsForWakeEvents", this.countNightsForWakeEvents);
        json.put("nrOfNursingL", this.nrOfNursingL);
        json.put("nrOfNursingR", this.nrOfNursingR);
        json.put("nrOfNursing", this.nrOfNursing);
        json.put("totalNursingDuration", this.totalNursingDuration);
        json.put("totalNursingL", this.totalNursingL);
        json.put("totalNursingR", this.totalNursingR);
        json.put("timeOfLastNursing", this.timeOfLastNursing);
        json.put("nursingIsLastSideLeft", this.nursingIsLastSideLeft);
        json.put("nursingIsLastSideRight", this.nursingIsLastSideRight);
        json.put("intervalNursingTotal", this.intervalNursingTotal);
        json.put("intervalNursingNr", this.intervalNursingNr);
        json.put("nrOfBottle", this.nrOfBottle);
        json.put("totalBottleSize", this.totalBottleSize);
        json.put("timeOfLastBottle", this.timeOfLastBottle);
        json.put("intervalBottleTotal", this.intervalBottleTotal);
        json.put("intervalBottleNr", this.intervalBottleNr);
        json.put("nrOfBottleMap", integerMapToJson(this.nrOfBottleMap));
        json.put("totalBottleSizeMap", doubleMapToJson(this.totalBottleSizeMap));
        json.put("nrOfCup", this.nrOfCup);
        json.put("totalCupSize", this.totalCupSize);
        json.put("timeOfLastCup", this.timeOfLastCup);
        json.put("intervalCupTotal", this.intervalCupTotal);
        json.put("intervalCupNr", this.intervalCupNr);
        json.put("nrOfCupMap", integerMapToJson(this.nrOfCupMap));
        json.put("totalCupSizeMap", doubleMapToJson(this.totalCupSizeMap));
        json.put("nrOfActivity", this.nrOfActivity);
        json.put("totalActivityDuration", this.totalActivityDuration);
        json.put("timeOfLastActivity", this.timeOfLastActivity);
        json.put("intervalActivityTotal", this.intervalActivityTotal);
        json.put("intervalActivityNr", this.intervalActivityNr);
        json.put("activityNrMap", integerMapToJson(this.activityNrMap));
        json.put("activityDurationMap", doubleMapToJson(this.activityDurationMap));
        json.put("nrOfMood", this.nrOfMood);
        json.put("totalMoodDuration", this.totalMoodDuration);
        json.put("timeOfLastMood", this.timeOfLastMood);
        json.put("intervalMoodTotal", this.intervalMoodTotal);
        json.put("intervalMoodNr", this.intervalMoodNr);
        json.put("moodNrMap", integerMapToJson(this.moodNrMap));
        json.put("moodDurationMap", doubleMapToJson(this.moodDurationMap));
        json.put("timeOfLastSolid", this.timeOfLastSolid);
        json.put("nrOfSolidFood", this.nrOfSolidFood);
        json.put("totalSolidFoodSizeMap", doubleMapToJson(this.totalSolidFoodSizeMap));
        json.put("timeOfLastBath", this.timeOfLastBath);
        json.put("nrOfBath", this.nrOfBath);
        json.put("totalBathMap", this.totalBathMap);
        json.put("nrOfPumping", this.nrOfPumping);
        json.put("totalPumpingSize", this.totalPumpingSize);
        json.put("timeOfLastPumping", this.timeOfLastPumping);
        json.put("intervalPumpingTotal", this.intervalPumpingTotal);
        json.put("totalPumpingDuration", this.totalPumpingDuration);
        json.put("intervalPumpingNr", this.intervalPumpingNr);
        json.put("totalPumpingSizeL", this.totalPumpingSizeL);
        json.put("totalPumpingSizeR", this.totalPumpingSizeR);
        json.put("countDayDiapers", this.countDayDiapers);
        json.put("countDaySleep", this.countDaySleep);
        json.put("countDayNursing", this.countDayNursing);
        json.put("countDayBottle", this.countDayBottle);
        json.put("countDayCup", this.countDayCup);
        json.put("countDayPumping", this.countDayPumping);
        json.put("countDayBath", this.countDayBath);
        json.put("nrOfPotty", this.nrOfPotty);
        json.put("nrOfBMPotty", this.nrOfBMPotty);
        json.put("nrOfWetPotty", this.nrOfWetPotty);
        json.put("timeOfLastPotty", this.timeOfLastPotty);
        json.put("intervalPottyTotal", this.intervalPottyTotal);
        json.put("intervalPottyNr", this.intervalPottyNr);
        json.put("countDayPotty", this.countDayPotty);
        json.put("totalStartStopDuration", this.totalStartStopDuration);

        return json;
	}


	/**
	 * Custom serialization: the version as a long, then the whole summary as one JSON string.
	 * readObject expects exactly this order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// version
		out.writeLong(version);
		try {
			out.writeObject(getJSONObject().toString());
		} catch (JSONException e) {
			BCUtils.log(Level.SEVERE, "Exception when writing BCKidSummary", e);
			// An empty string is written on failure. readObject then fails to parse it, logs the
			// error and sets needRecalc.
			out.writeObject("");
		}
		return;
	}
	
	/**
	 * Reads the version first, then either the JSON body or the older field-by-field layout.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		savedVersion = in.readLong();
		// Any summary stored with an older version is loaded but flagged for a rebuild.
		if (savedVersion < version) { needRecalc = true; }

		// From version 16 on, the body is a single JSON string handled by setFromJSON. A parse
		// failure is logged, and the summary stays at defaults flagged with needRecalc.
		if (savedVersion > 15) {
			// The whole JSON string is read and applied in one step, so any failure leaves the
			// fields as they were before the failing step.
			try {
				String jsonString = (String)in.readObject();
				JSONObject json = new JSONObject(jsonString);
				setFromJSON(json);
			} catch (Exception e) {
				BCUtils.log(Level.SEVERE, "Exception when loading BCKidSummary", e);
				needRecalc = true;
			}
		}
		else {

		// Older layout: fields are read in the exact order the older writer produced them. Groups
		// that later versions added are read only when savedVersion reaches 4 or 7, and any change
		// in order would misread stored data.
		nrOfDiapers = in.readLong();
		nrOfBMDiapers = in.readLong();
		nrOfWetDiapers = in.readLong();
		timeOfLastDiaper = in.readLong();
		intervalDiapersTotal = in.readLong();
		intervalDiapersNr = in.readLong();
		intervalFromStart = in.readBoolean();

		nrOfSleep = in.readLong();
		totalSleepDuration = in.readLong();
		timeOfLastWakeup = in.readLong();
		longuestSleepDuration = in.readLong();
		shortestSleepDuration = in.readLong();
		sleepDurationPrevDay = in.readLong();
		sleepDurationNextDay = in.readLong();
		intervalSleepTotal = in.readLong();
		intervalSleepNr = in.readLong();

        nrOfNursingL = in.readLong();
		nrOfNursingR = in.readLong();
		nrOfNursing = in.readLong();
		totalNursingDuration = in.readLong();
		totalNursingL = in.readLong();
		totalNursingR = in.readLong();
		timeOfLastNursing =  in.readLong();
		nursingIsLastSideLeft = in.readBoolean();
		nursingIsLastSideRight = in.readBoolean();
		intervalNursingTotal = in.readLong();
		intervalNursingNr = in.readLong();

		nrOfBottle = in.readLong();
		totalBottleSize = in.readDouble();
		timeOfLastBottle = in.readLong();
		intervalBottleTotal = in.readLong();
		intervalBottleNr = in.readLong();
		if (savedVersion >= 7) {
			// The map objects are cast unchecked to HashMap; their content is not checked here.
			nrOfBottleMap = (HashMap<String, Integer>) in.readObject();
			totalBottleSizeMap = (HashMap<String, Double>) in.readObject();
		}
		
		if (savedVersion >= 7) {
			nrOfCup = in.readLong();
			totalCupSize = in.readDouble();
			timeOfLastCup = in.readLong();
			intervalCupTotal = in.readLong();
			intervalCupNr = in.readLong();
			nrOfCupMap = (HashMap<String, Integer>) in.readObject();
			totalCupSizeMap = (HashMap<String, Double>) in.readObject();
		}
		
        timeOfLastSolid = in.readLong();
        if (savedVersion >= 7) {
            nrOfSolidFood = in.readLong();
            totalSolidFoodSizeMap = (HashMap<String, Double>) in.readObject();
        }
        
		nrOfPumping = in.readLong();
		totalPumpingSize = in.readDouble();
		timeOfLastPumping = in.readLong();
		intervalPumpingTotal = in.readLong();
		totalPumpingDuration = in.readLong();
		intervalPumpingNr = in.readLong();

		countDayDiapers = in.readLong();
		countDaySleep = in.readLong();
		countDayNursing = in.readLong();
		countDayBottle = in.readLong();
		if (savedVersion >= 7) {
			countDayCup = in.readLong();
		}
		countDayPumping = in.readLong();

		if (savedVersion >= 4) {
			nrOfPotty = in.readLong();
			nrOfBMPotty = in.readLong();
			nrOfWetPotty = in.readLong();
			timeOfLastPotty = in.readLong();
			intervalPottyTotal = in.readLong();
			intervalPottyNr = in.readLong();
			countDayPotty = in.readLong();
		}	
		
		if (savedVersion >= 7) {
			totalStartStopDuration = in.readLong();
		}
		}	
	}
	
	/**
	 * Adds another summary's values into this one. Counts and totals come from oSummary1, while
	 * the gates that decide whether a day counts, and the sleep, bottle, cup, activity and mood
	 * maps, come from oSummaryCompare when it is non-null. Each call in this class passes the same
	 * summary twice. Each passing gate adds one to its countDay* field, so seven daily summaries
	 * of which five have diapers give countDayDiapers 5.
	 */
	public void add(BCKidSummary oSummary1, BCKidSummary oSummaryCompare) {
        BCKidSummary oSummary = oSummary1;
		if (oSummaryCompare != null) { oSummary = oSummaryCompare; }
		
		if (oSummary.nrOfDiapers > 0) {
			this.countDayDiapers += 1;
			this.nrOfDiapers += oSummary1.nrOfDiapers;
			this.nrOfBMDiapers += oSummary1.nrOfBMDiapers;
			this.nrOfWetDiapers += oSummary1.nrOfWetDiapers;
			this.nrOfRealBMDiapers += oSummary1.nrOfRealBMDiapers;
			this.nrOfRealBMWetDiapers += oSummary1.nrOfRealBMWetDiapers;
			this.nrOfRealWetDiapers += oSummary1.nrOfRealWetDiapers;
			this.nrOfDryDiapers += oSummary1.nrOfDryDiapers;
		}
		this.intervalDiapersTotal += oSummary1.intervalDiapersTotal;
		this.intervalDiapersNr += oSummary1.intervalDiapersNr;
		
		if (oSummary.nrOfPotty > 0) {
			this.countDayPotty += 1;
			this.nrOfPotty += oSummary1.nrOfPotty;
			this.nrOfBMPotty += oSummary1.nrOfBMPotty;
			this.nrOfWetPotty += oSummary1.nrOfWetPotty;
		}
		this.intervalPottyTotal += oSummary1.intervalPottyTotal;
		this.intervalPottyNr += oSummary1.intervalPottyNr;

		// A summary whose own sleep minutes are 0 neither counts in countDaySleep nor adds any
		// bedtime, wake time or wake-event values.
		if (oSummary.totalSleepDuration > 0) {
			this.countDaySleep += 1;
			this.nrOfSleep += oSummary1.nrOfSleep;
			this.nrOfSleepDay += oSummary1.nrOfSleepDay;
			this.nrOfSleepNight += oSummary1.nrOfSleepNight;
			this.totalSleepDuration += oSummary1.totalSleepDuration;
			this.totalSleepDurationDay += oSummary1.totalSleepDurationDay;
			this.totalSleepDurationNight += oSummary1.totalSleepDurationNight;

			if (oSummary1.longuestSleepDuration > this.longuestSleepDuration) {
				this.longuestSleepDuration = oSummary1.longuestSleepDuration;
			}
			// 0 means no shortest sleep yet, so the first merged value always replaces it.
			if (this.shortestSleepDuration == 0 || this.shortestSleepDuration > oSummary1.shortestSleepDuration) {
				this.shortestSleepDuration = oSummary1.shortestSleepDuration;
			}

			this.totalBedtimeMinutes += oSummary1.totalBedtimeMinutes;
			this.countBedtime += oSummary1.countBedtime;

			this.totalWakeTimeMinutes += oSummary1.totalWakeTimeMinutes;
			this.countWakeTime += oSummary1.countWakeTime;

			this.totalNightWakeEvents += oSummary1.totalNightWakeEvents;
			this.countNightsForWakeEvents += oSummary1.countNightsForWakeEvents;

		}
		this.intervalSleepTotal += oSummary1.intervalSleepTotal;
		this.intervalSleepNr += oSummary1.intervalSleepNr;
        
        // Label maps are merged by key: values under a shared label are added, and new labels are
        // inserted.
        if (oSummary.sleepDurationMap != null) {
			if (this.sleepDurationMap == null) { this.sleepDurationMap = new HashMap<String,Double>(); }
			for (String key : oSummary.sleepDurationMap.keySet()) {
				Double oldValue;
				Double value = oSummary.sleepDurationMap.get(key);
				if (this.sleepDurationMap.containsKey(key)) {
					oldValue = sleepDurationMap.get(key);
					this.sleepDurationMap.put(key, oldValue + value);
				} else {
					this.sleepDurationMap.put(key, value);
				}
			}
		}
    
        if (oSummary.sleepDurationPrevDayMap != null) {
			if (this.sleepDurationPrevDayMap == null) { this.sleepDurationPrevDayMap = new HashMap<String,Double>(); }
			for (String key : oSummary.sleepDurationPrevDayMap.keySet()) {
				Double oldValue;
				Double value = oSummary.sleepDurationPrevDayMap.get(key);
				if (this.sleepDurationPrevDayMap.containsKey(key)) {
					oldValue = sleepDurationPrevDayMap.get(key);
					this.sleepDurationPrevDayMap.put(key, oldValue + value);
				} else {
					this.sleepDurationPrevDayMap.put(key, value);
				}
			}
		}
    
        if (oSummary.sleepDurationNextDayMap != null) {
			if (this.sleepDurationNextDayMap == null) { this.sleepDurationNextDayMap = new HashMap<String,Double>(); }
			for (String key : oSummary.sleepDurationNextDayMap.keySet()) {
				Double oldValue;
				Double value = oSummary.sleepDurationNextDayMap.get(key);
				if (this.sleepDurationNextDayMap.containsKey(key)) {
					oldValue = sleepDurationNextDayMap.get(key);
					this.sleepDurationNextDayMap.put(key, oldValue + value);
				} else {
					this.sleepDurationNextDayMap.put(key, value);
				}
			}
		}
    
		if (oSummary.totalNursingDuration > 0 || oSummary.nrOfNursing > 0) {
			this.countDayNursing += 1;
			this.nrOfNursingL += oSummary1.nrOfNursingL;
			this.nrOfNursingR += oSummary1.nrOfNursingR;
			this.nrOfNursing += oSummary1.nrOfNursing;
			this.totalNursingDuration += oSummary1.totalNursingDuration;
			this.totalNursingL += oSummary1.totalNursingL;
			this.totalNursingR += oSummary1.totalNursingR;
		}
		this.intervalNursingTotal += oSummary1.intervalNursingTotal;
		this.intervalNursingNr += oSummary1.intervalNursingNr;
		
		if (oSummary.totalBottleSize > 0 || oSummary.nrOfBottle > 0) {
			this.countDayBottle += 1;
			this.nrOfBottle += oSummary1.nrOfBottle;
			this.totalBottleSize += oSummary1.totalBottleSize;
		}
		if (oSummary.nrOfBottleMap != null) {
			if (this.nrOfBottleMap == null) { this.nrOfBottleMap = new HashMap<String,Integer>(); }
			for (String key : oSummary.nrOfBottleMap.keySet()) {
                Integer newValue1 = 0;
				Integer oldValue;
				// A value that is not an Integer is taken as 0.
				if (oSummary.nrOfBottleMap.get(key) instanceof Integer) {
				    newValue1 = oSummary.nrOfBottleMap.get(key);
				}
				if (this.nrOfBottleMap.containsKey(key)) {
					oldValue = nrOfBottleMap.get(key);
					this.nrOfBottleMap.put(key, oldValue + newValue1);
				} else {
					this.nrOfBottleMap.put(key, newValue1);
				}
			}
		}

		if (oSummary.totalBottleSizeMap != null) {
			if (this.totalBottleSizeMap == null) { this.totalBottleSizeMap = new HashMap<String,Double>(); }
			for (String key : oSummary.totalBottleSizeMap.keySet()) {
				Double oldValue;
				Double value = oSummary.totalBottleSizeMap.get(key);
				if (this.totalBottleSizeMap.containsKey(key)) {
					oldValue = totalBottleSizeMap.get(key);
					this.totalBottleSizeMap.put(key, oldValue + value);
				} else {
					this.totalBottleSizeMap.put(key, value);
				}
			}
		}
		
		this.intervalBottleTotal += oSummary1.intervalBottleTotal;
		this.intervalBottleNr += oSummary1.intervalBottleNr;
		
		if (oSummary.totalCupSize > 0 || oSummary.nrOfCup > 0) {
			this.countDayCup += 1;
			this.nrOfCup += oSummary1.nrOfCup;
			this.totalCupSize += oSummary1.totalCupSize;
		}
		if (oSummary.nrOfCupMap != null) {
			if (this.nrOfCupMap == null) { this.nrOfCupMap = new HashMap<String,Integer>(); }
			for (String key : oSummary.nrOfCupMap.keySet()) {
                Integer newValue1 = 0;
				Integer oldValue;
				if (oSummary.nrOfCupMap.get(key) instanceof Integer) {
				    newValue1 = oSummary.nrOfCupMap.get(key);
				}
				if (this.nrOfCupMap.containsKey(key)) {
					oldValue = nrOfCupMap.get(key);
					this.nrOfCupMap.put(key, oldValue + newValue1);
				} else {
					this.nrOfCupMap.put(key, newValue1);
				}
			}
		}

		if (oSummary.totalCupSizeMap != null) {
			if (this.totalCupSizeMap == null) { this.totalCupSizeMap = new HashMap<String,Double>(); }
			for (String key : oSummary.totalCupSizeMap.keySet()) {
				Double oldValue;
				Double value = oSummary.totalCupSizeMap.get(key);
				if (this.totalCupSizeMap.containsKey(key)) {
					oldValue = totalCupSizeMap.get(key);
					this.totalCupSizeMap.put(key, oldValue + value);
				} else {
					this.totalCupSizeMap.put(key, value);
				}
			}
		}
		
		this.intervalCupTotal += oSummary1.intervalCupTotal;
		this.intervalCupNr += oSummary1.intervalCupNr;
		
		if (oSummary.totalActivityDuration > 0 || oSummary.nrOfActivity > 0) {
			this.countDayActivity += 1;
			this.nrOfActivity += oSummary1.nrOfActivity;
			this.totalActivityDuration += oSummary1.totalActivityDuration;
		}
		if (oSummary.activityNrMap != null) {
			if (this.activityNrMap == null) { this.activityNrMap = new HashMap<String,Integer>(); }
			for (String key : oSummary.activityNrMap.keySet()) {
				Integer newValue1 = 0;
				Integer oldValue;
				if (oSummary.activityNrMap.get(key) instanceof Integer) {
					newValue1 = oSummary.activityNrMap.get(key);
				}
				if (this.activityNrMap.containsKey(key)) {
					oldValue = activityNrMap.get(key);
					this.activityNrMap.put(key, oldValue + newValue1);
				} else {
					this.activityNrMap.put(key, newValue1);
				}
			}
		}

		if (oSummary.activityDurationMap != null) {
			if (this.activityDurationMap == null) { this.activityDurationMap = new HashMap<String,Double>(); }
			for (String key : oSummary.activityDurationMap.keySet()) {
				Double oldValue;
				Double value = oSummary.activityDurationMap.get(key);
				if (this.activityDurationMap.containsKey(key)) {
					oldValue = activityDurationMap.get(key);
					this.activityDurationMap.put(key, oldValue + value);
				} else {
					this.activityDurationMap.put(key, value);
				}
			}
		}
		
		this.intervalActivityTotal += oSummary1.intervalActivityTotal;
		this.intervalActivityNr += oSummary1.intervalActivityNr;
		
		if (oSummary.totalMoodDuration > 0 || oSummary.nrOfMood > 0) {
			this.countDayMood += 1;
			this.nrOfMood += oSummary1.nrOfMood;
			this.totalMoodDuration += oSummary1.totalMoodDuration;
		}
		if (oSummary.moodNrMap != null) {
			if (this.moodNrMap == null) { this.moodNrMap = new HashMap<String,Integer>(); }
			for (String key : oSummary.moodNrMap.keySet()) {
                Integer newValue1 = 0;
				Integer oldValue;
				if (oSummary.moodNrMap.get(key) instanceof Integer) {
				    newValue1 = oSummary.moodNrMap.get(key);
				}
				if (this.moodNrMap.containsKey(key)) {
					oldValue = moodNrMap.get(key);
					this.moodNrMap.put(key, oldValue + newValue1);
				} else {
					this.moodNrMap.put(key, newValue1);
				}
			}
		}

		if (oSummary.moodDurationMap != null) {
			if (this.moodDurationMap == null) { this.moodDurationMap = new HashMap<String,Double>(); }
			for (String key : oSummary.moodDurationMap.keySet()) {
				Double oldValue;
				Double value = oSummary.moodDurationMap.get(key);
				if (this.moodDurationMap.containsKey(key)) {
					oldValue = moodDurationMap.get(key);
					this.moodDurationMap.put(key, oldValue + value);
				} else {
					this.moodDurationMap.put(key, value);
				}
			}
		}
		
		this.intervalMoodTotal += oSummary1.intervalMoodTotal;
		this.intervalMoodNr += oSummary1.intervalMoodNr;

		// Solid food and baths are gated and merged from oSummary1 only.
		if (oSummary1.nrOfSolidFood > 0) {
			this.nrOfSolidFood += oSummary1.nrOfSolidFood;
		}
		
		if (oSummary1.totalSolidFoodSizeMap != null) {
			if (this.totalSolidFoodSizeMap == null) { this.totalSolidFoodSizeMap = new HashMap<String,Double>(); }
			for (String key : oSummary1.totalSolidFoodSizeMap.keySet()) {
				Double oldValue;
				Double value = oSummary1.totalSolidFoodSizeMap.get(key);
				if (this.totalSolidFoodSizeMap.containsKey(key)) {
					oldValue = totalSolidFoodSizeMap.get(key);
					this.totalSolidFoodSizeMap.put(key, oldValue + value);
				} else {
					this.totalSolidFoodSizeMap.put(key, value);
				}
			}
		}
		
		// countDayBath counts the merged summaries that have at least one bath.
		if (oSummary1.nrOfBath > 0) {
            this.countDayBath += 1;
			this.nrOfBath += oSummary1.nrOfBath;
		}
		
		if (oSummary1.totalBathMap != null) {
			if (this.totalBathMap == null) {
                this.totalBathMap = new JSONObject();
            }
            
            // For each type, the counts add up and the later "last" time wins. A type not yet
            // present is stored as the argument's own JSON object, not a copy.
            for (Iterator<String> it = oSummary1.totalBathMap.keys(); it.hasNext();) {
                try {
                    String key = it.next();
                    JSONObject value = oSummary1.totalBathMap.optJSONObject(key);
                    Double newNb = value.optDouble("nb", 0);
                    long lastBath = value.getLong("last");

                    if(this.totalBathMap.has(key)) {
                        JSONObject oldValue = this.totalBathMap.optJSONObject(key);
                        Double oldNb = oldValue.getDouble("nb");
                        long oldLast = oldValue.getLong("last");
                        oldNb += newNb;
                        oldValue.put("nb", oldNb);
                        if (lastBath > oldLast) oldValue.put("last", lastBath);
                        this.totalBathMap.put(key, oldValue);

                    } else {
                        this.totalBathMap.put(key, value);
                    }
                } catch (Exception e) {
                    // A malformed type entry is logged and skipped, and the merge carries on.
                    BCUtils.log(Level.SEVERE, "Exception when adding totalBathMap", e);
                }
            }
        }

		if (oSummary.totalPumpingSize > 0 || oSummary.totalPumpingDuration > 0 || oSummary.nrOfPumping > 0) {
			this.countDayPumping += 1;
			this.nrOfPumping += oSummary1.nrOfPumping;
			this.totalPumpingSize += oSummary1.totalPumpingSize;
			this.totalPumpingDuration += oSummary1.totalPumpingDuration;
			this.totalPumpingSizeL += oSummary1.totalPumpingSizeL;
			this.totalPumpingSizeR += oSummary1.totalPumpingSizeR;
		}
		this.intervalPumpingTotal += oSummary1.intervalPumpingTotal;
		this.intervalPumpingNr += oSummary1.intervalPumpingNr;
		
		if (oSummary1.totalStartStopDuration > 0) {
			this.totalStartStopDuration += oSummary1.totalStartStopDuration;
		}
	}

	/**
	 * A timer with a start date counts as one more sleep in progress.
	 */
	public long getNrOfSleep(BCTimer oTimer)
	{
		if ((oTimer != null) && (oTimer.startDate != null))
			return nrOfSleep + 1;
		return nrOfSleep;
	}

	/**
	 * A running timer adds one day sleep only when isNightTimer says it is not night.
	 */
	public long getNrOfSleepDay(BCTimer oTimer)
	{
		if ((oTimer != null) && (oTimer.startDate != null) && !isNightTimer(oTimer))
			return nrOfSleepDay +1;
		return nrOfSleepDay;
	}

	public long getNrOfSleepNight(BCTimer oTimer)
	{
		if ((oTimer != null) && (oTimer.startDate != null) && isNightTimer(oTimer))
			return nrOfSleepNight +1;
		return nrOfSleepNight;
	}

	/**
	 * Adds the running timer's seconds, divided by 60, to the stored minutes.
	 */
	public long getTotalSleepDuration(BCTimer oTimer)
	{
		long total = getTotalSleepDuration();
		
		if ((oTimer != null) && (oTimer.startDate != null)) {
			total = total + oTimer.getDuration() / 60;
		}
		
		return total;
	}

	/**
	 * Per-label sleep minutes, including what the neighbouring periods spill into this one: the
	 * previous period's next-day map and the next period's previous-day map are added by label.
	 * Labels found only in a neighbour are left out, and the result is null when this summary has
	 * no map.
	 */
	public Map<String,Double> getTotalSleepDurationMap () {
        if (sleepDurationMap == null) { return null; }
        Map<String,Double> map = new HashMap<>();

        Date tmpDate = BCDateUtils.getDateWithDayTimeStamp(dayTS, 0);
        // Steps to the previous month or day, then forward by two months, eight days for a week,
        // or two days, so that it reaches the period just after this one.
        if (this.isForMonth) { tmpDate.setMonth(tmpDate.getMonth() - 1); }
        else { tmpDate.setDate(tmpDate.getDate() - 1); }

        BCKidSummary prevSummary = (this.isForMonth) ? this.kid.getSummaryForMonth(tmpDate) : this.kid.getSummaryForDay(tmpDate, true);

        if (this.isForMonth) { tmpDate.setMonth(tmpDate.getMonth() + 2); }
        else if (this.isForWeek) { tmpDate.setDate(tmpDate.getDate() + 8); }
        else { tmpDate.setDate(tmpDate.getDate() + 2); }

        BCKidSummary nextSummary = (this.isForMonth) ? this.kid.getSummaryForMonth(tmpDate) : this.kid.getSummaryForDay(tmpDate, true);

        for (String key : sleepDurationMap.keySet()) {
            Double value = sleepDurationMap.get(key);

            if (prevSummary != null && prevSummary.sleepDurationNextDayMap != null && prevSummary.sleepDurationNextDayMap.containsKey(key)) {
                value += prevSummary.sleepDurationNextDayMap.get(key);
            }

            if (nextSummary != null && nextSummary.sleepDurationPrevDayMap != null && nextSummary.sleepDurationPrevDayMap.containsKey(key)) {
                value += nextSummary.sleepDurationPrevDayMap.get(key);
            }

            map.put(key, value);
        }

        return map;
    }

	/**
	 * This period's own minutes, plus the previous period's spill into it and the next period's
	 * spill back into it. A missing neighbour adds 0.
	 */
	public long getTotalSleepDuration()
	{
        long dayTS = this.dayTS;

        Date tmpDate = BCDateUtils.getDateWithDayTimeStamp(dayTS, 0);
        if (this.isForMonth) { tmpDate.setMonth(tmpDate.getMonth() - 1); }
        else { tmpDate.setDate(tmpDate.getDate() - 1); }

        BCKidSummary prevSummary = (this.isForMonth) ? this.kid.getSummaryForMonth(tmpDate) : this.kid.getSummaryForDay(tmpDate, true);
        long prevDurationNextDay = (prevSummary == null) ? 0 : prevSummary.sleepDurationNextDay;

        if (this.isForMonth) { tmpDate.setMonth(tmpDate.getMonth() + 2); }
        else if (this.isForWeek) { tmpDate.setDate(tmpDate.getDate() + 8); }
        else { tmpDate.setDate(tmpDate.getDate() + 2); }

        BCKidSummary nextSummary = (this.isForMonth) ? this.kid.getSummaryForMonth(tmpDate) : this.kid.getSummaryForDay(tmpDate, true);
        long nextDurationPrevDay = (nextSummary == null) ? 0 : nextSummary.sleepDurationPrevDay;

        // With an untilTime window, the next day's spill back is cut by the minutes from untilTime
        // to midnight. If untilTime gives hour 18 and minute 0, 24 * 60 - 1080 = 360 minutes are
        // removed, and a negative result becomes 0.
        if (untilTime > 0) {
        	// continuous sleep ends after time requested
        	if (nextDurationPrevDay > 0) {
                nextDurationPrevDay = nextDurationPrevDay - (24 * 60 - (BCDateUtils.HourFromTimeStamp(untilTime) * 60 + BCDateUtils.MnFromTimeStamp(untilTime))); 
                if (nextDurationPrevDay < 0) { nextDurationPrevDay = 0; }
            }
        }   
        
		return totalSleepDuration + prevDurationNextDay + nextDurationPrevDay;
	}


	/**
	 * Day-sleep minutes, with the running timer added only when isNightTimer says it is not night.
	 */
	public long getTotalSleepDayDuration(BCTimer oTimer)
	{
		long total = getTotalSleepDayDuration();
		
		if ((oTimer != null) && (oTimer.startDate != null) && !isNightTimer(oTimer)) {
			total = total + oTimer.getDuration() / 60;
		}
		
		return total;
	}
	
	/**
	 * Same neighbour lookup and untilTime cut as getTotalSleepDuration, but over the day-sleep
	 * fields.
	 */
	public long getTotalSleepDayDuration()
	{
        long dayTS = this.dayTS;
        
        Date tmpDate = BCDateUtils.getDateWithDayTimeStamp(dayTS, 0);
        if (this.isForMonth) { tmpDate.setMonth(tmpDate.getMonth() - 1); }
        else { tmpDate.setDate(tmpDate.getDate() - 1); }

        BCKidSummary oPrevSummary = (this.isForMonth) ? this.kid.getSummaryForMonth(tmpDate) : this.kid.getSummaryForDay(tmpDate, true);
        long prevDurationNextDay = (oPrevSummary == null) ? 0 : oPrevSummary.sleepDurationNextDayDay;

        if (this.isForMonth) { tmpDate.setMonth(tmpDate.getMonth() + 2); }
        else if (this.isForWeek) { tmpDate.setDate(tmpDate.getDate() + 8); }
        else { tmpDate.setDate(tmpDate.getDate() + 2); }

        BCKidSummary oNextSummary = (this.isForMonth) ? this.kid.getSummaryForMonth(tmpDate) : this.kid.getSummaryForDay(tmpDate, true);
        long nextDurationPrevDay =(oNextSummary == null) ? 0 : oNextSummary.sleepDurationPrevDayDay;

        if (untilTime > 0) {
        	// continuous sleep ends after time requested
        	if (nextDurationPrevDay > 0) {
                nextDurationPrevDay = nextDurationPrevDay - (24 * 60 - (BCDateUtils.HourFromTimeStamp(untilTime) * 60 + BCDateUtils.MnFromTimeStamp(untilTime))); 
                if (nextDurationPrevDay < 0) { nextDurationPrevDay = 0; }
            }
        }   
        
		return totalSleepDurationDay + prevDurationNextDay + nextDurationPrevDay;
	}

	/**
	 * Night-sleep minutes, with the running timer added only when isNightTimer says it is night.
	 */
	public long getTotalSleepNightDuration(BCTimer oTimer)
	{
		long total = getTotalSleepNightDuration();
		
		if ((oTimer != null) && (oTimer.startDate != null) && isNightTimer(oTimer)) {
			total = total + oTimer.getDuration() / 60;
		}
		
		return total;
	}

	/**
	 * Same neighbour lookup and untilTime cut as getTotalSleepDuration, but over the night-sleep
	 * fields.
	 */
	public long getTotalSleepNightDuration()
	{
        long dayTS = this.dayTS;
        
        Date tmpDate = BCDateUtils.getDateWithDayTimeStamp(dayTS, 0);
        if (this.isForMonth) { tmpDate.setMonth(tmpDate.getMonth() - 1); }
        else { tmpDate.setDate(tmpDate.getDate() - 1); }

        BCKidSummary oPrevSummary = (this.isForMonth) ? this.kid.getSummaryForMonth(tmpDate) : this.kid.getSummaryForDay(tmpDate, true);
        long prevDurationNextDay = (oPrevSummary == null) ? 0 : oPrevSummary.sleepDurationNextDayNight;

        if (this.isForMonth) { tmpDate.setMonth(tmpDate.getMonth() + 2); }
        else if (this.isForWeek) { tmpDate.setDate(tmpDate.getDate() + 8); }
        else { tmpDate.setDate(tmpDate.getDate() + 2); }

        BCKidSummary oNextSummary = (this.isForMonth) ? this.kid.getSummaryForMonth(tmpDate) : this.kid.getSummaryForDay(tmpDate, true);
        long nextDurationPrevDay = (oNextSummary == null) ? 0 : oNextSummary.sleepDurationPrevDayNight;

        if (untilTime > 0) {
        	// continuous sleep ends after time requested
        	if (nextDurationPrevDay > 0) {
                nextDurationPrevDay = nextDurationPrevDay - (24 * 60 - (BCDateUtils.HourFromTimeStamp(untilTime) * 60 + BCDateUtils.MnFromTimeStamp(untilTime))); 
                if (nextDurationPrevDay < 0) { nextDurationPrevDay = 0; }
            }
        }   
        
		return totalSleepDurationNight + prevDurationNextDay + nextDurationPrevDay;
	}

	/**
	 * Average daily sleep, including a running timer, followed by sleeps per day, the longest
	 * sleep when there was more than one, and the average gap. 1200 minutes and 4 sleeps over 2
	 * days give 600 minutes per day and "2x".
	 */
	public String formatSleep(BCTimer _timer) {
		String text;
		if (countDaySleep == 0) { return BCUtils.getLabel(R.string.None); }
		
		long duration = getTotalSleepDuration(_timer);
		if (duration > 0) {
			long nrSleep = getNrOfSleep(_timer);
			text = BCDateUtils.formatDuration(duration / countDaySleep);
			String maxText = "";
			String intervalText = "";
			if (nrSleep > 1 && longuestSleepDuration > 0) {
				maxText = ", " + BCUtils.getLabel(R.string.max) + ": " + BCDateUtils.formatDuration(longuestSleepDuration); 
			}
			if (intervalSleepNr > 0) {
				// The gap sum is in seconds, so dividing by intervalSleepNr * 60 gives average
				// minutes: 7200 s over 2 gaps is 60.
				intervalText = ", " + BCUtils.getLabel(R.string.intervalAbbrev) + ": " + BCDateUtils.formatDuration(intervalSleepTotal / (intervalSleepNr * 60));
			}
			text += " (" + nrSleep / countDaySleep + "x" + maxText + intervalText + ")";
		} else {
			text = BCUtils.getLabel(R.string.None);
		}
		return text;
	}

    /**
     * Per-side average minutes and feeds per day, then the average gap. Integer division drops
     * fractions: 5 left feeds over 2 days show "2x", and a side averaging under one feed per day
     * shows no count.
     */
    public String formatNursing(boolean isSmall) {
        String text;
        if (countDayNursing == 0) {
            return BCUtils.getLabel(R.string.None);
        }
        String left = BCUtils.getLabel((isSmall) ? R.string.LeftShort : R.string.Left);
        String right = BCUtils.getLabel((isSmall) ? R.string.RightShort : R.string.Right);

        text = BCDateUtils.formatDuration((totalNursingL / countDayNursing)) + " " + left;
        if ((nrOfNursingL / countDayNursing) > 0) {
            text += " (" + (int) (nrOfNursingL / countDayNursing) + "x)";
        }

        text += ", " + BCDateUtils.formatDuration((totalNursingR / countDayNursing)) + " " + right;
        if ((nrOfNursingR / countDayNursing) > 0) {
            text += " (" + (int) (nrOfNursingR / countDayNursing) + "x)";
        }

        if (intervalNursingNr > 0) {
            text += ", " + BCUtils.getLabel(R.string.intervalAbbrev) + ": " + BCDateUtils.formatDuration(intervalNursingTotal / (intervalNursingNr * 60));
        }

        return text;
    }

    /**
     * Diapers per day, with the label pluralized when more than one. 14 diapers over 3 days show
     * 4, followed by the BM and wet averages and the average gap.
     */
    public String formatDiapers() {
        if (countDayDiapers == 0) { return BCUtils.getLabel(R.string.None); }

        String text = Long.toString(nrOfDiapers / countDayDiapers) + " " + BCPreferences.getDiaperLabel(false, ((nrOfDiapers / countDayDiapers) > 1));


        if (nrOfDiapers > 0) {
            String intervalText = "";
            if (intervalDiapersNr > 0) {
                intervalText = ", " + BCUtils.getLabel(R.string.intervalAbbrev) + ": " + BCDateUtils.formatDuration(intervalDiapersTotal / (intervalDiapersNr * 60));
            }
            text += " (" + (int) (nrOfBMDiapers / countDayDiapers) + " "+ BCUtils.getLabel(R.string.BM) + ", " + (int) (nrOfWetDiapers / countDayDiapers) + " " + BCUtils.getLabel(R.string.Wet) + intervalText + ")";
        }
        return text;
    }

    /**
     * Potty uses per day, then average BM and wet counts and the average gap, all by integer
     * division.
     */
    public String formatPotty() {
        String text;
        if (countDayPotty == 0) { return BCUtils.getLabel(R.string.None); }

        text = Long.toString(nrOfPotty / countDayPotty) + "x";

        if (nrOfPotty > 0) {
            String intervalText = "";
            if (intervalPottyNr > 0) {
                intervalText = ", " + BCUtils.getLabel(R.string.intervalAbbrev) + ": " + BCDateUtils.formatDuration(intervalPottyTotal / (intervalPottyNr * 60));
            }
            text += " (" + (int) (nrOfBMPotty / countDayPotty) + " " + BCUtils.getLabel(R.string.Poo) + ", " + (int) (nrOfWetPotty / countDayPotty) + " " + BCUtils.getLabel(R.string.Pee) + intervalText + ")";
        }
        return text;
    }

    /**
     * Totals are kept in ounces and are converted to millilitres for display only when the
     * preferred unit is 1.
     */
    public String formatBottles() {
        if (countDayBottle == 0) { return BCUtils.getLabel(R.string.None); }

        int unit = BCPreferences.getBibUnit();

        double size = totalBottleSize;

        // 1 = ml, 0 = oz
        if (unit == 1) {
            size = BCUtils.OZ2ML(size);
        }

        String text = BCUtils.formatNumber(size / countDayBottle, 2) + " " + BCUtils.getLabel((unit == 0) ? R.string.oz : R.string.ml);

        String intervalText = "";
        if (intervalBottleNr > 0) {
            intervalText = ", " + BCUtils.getLabel(R.string.intervalAbbrev) + ": " + BCDateUtils.formatDuration(intervalBottleTotal / (intervalBottleNr * 60));
        }

        return text + " (" + nrOfBottle / countDayBottle + "x" + intervalText + ")";
    }

    public String formatCups() {
        if (countDayCup == 0) { return BCUtils.getLabel(R.string.None); }

        int unit = BCPreferences.getBibUnit();
        double size = totalCupSize;

        if (unit == 1) {
            size = BCUtils.OZ2ML(size);
        }

        String text = BCUtils.formatNumber(size / countDayCup, 2) + " " + BCUtils.getLabel((unit == 0) ? R.string.oz : R.string.ml);

        String intervalText = "";
        if (intervalCupNr > 0) {
            intervalText = ", " + BCUtils.getLabel(R.string.intervalAbbrev) + ": " + BCDateUtils.formatDuration(intervalCupTotal / (intervalCupNr * 60));
        }

        return text + " (" + nrOfCup / countDayCup + "x" + intervalText + ")";
    }

    /**
     * Pumping average per day, in the preferred unit. The average duration is added only when some
     * duration was recorded.
     */
    public String formatPumping() {
        if (countDayPumping == 0) { return BCUtils.getLabel(R.string.None); }

        int unit = BCPreferences.getBibUnit();
        double size = totalPumpingSize;

        if (unit == 1) {
            size = BCUtils.OZ2ML(size);
        }

        String text = BCUtils.formatNumber(size / countDayPumping, 2) + " " + BCUtils.getLabel((unit == 0) ? R.string.oz : R.string.ml);
        String intervalText = "";
        if (intervalPumpingNr > 0) {
            intervalText = ", " + BCUtils.getLabel(R.string.intervalAbbrev) + ": " + BCDateUtils.formatDuration(intervalPumpingTotal / (intervalPumpingNr * 60));
        }


        if (totalPumpingDuration <= 0) {
            return  text + " (" + nrOfPumping / countDayPumping + "x" + intervalText + ")";
        } else {
            return text + ", " + BCDateUtils.formatDuration((totalPumpingDuration / countDayPumping)) + " (" + nrOfPumping / countDayPumping + "x" + intervalText + ")";
        }
    }

    // this method uses a 50% threshold to assess if night or day
	// it uses the night timing of the active user, on the day entry time stamp

	
	public boolean isNightSleep(BCStatus _SleepStatus)
	{
		// handle all date/time assumption to calculate if status is night or not
		
		if (this.nightStartTS == -1) {
			// The night window is read from the active user on first use and kept until
			// setFromJSON resets it.
			BCUser oUser = BCUser.getActiveUser();
			nightStartTS = oUser.getSleepNightStart();
			nightEndTS = oUser.getSleepNightEnd();
		}
		
		// The window is placed relative to the sleep's start, with getPreviousDayWithHour or
		// getNextDayWithHour depending on how the start time compares with the night start and end
		// hours. It ends at the date that getNextDayWithHour gives for the night end hour.
		long sleepTimeStamp = BCDateUtils.getTimeTimeStampFromDate(_SleepStatus.getStartTime().getDate());
		Date startDate;
		if (sleepTimeStamp > nightStartTS) {
			startDate = BCDateUtils.getPreviousDayWithHour(_SleepStatus.getStartTime().getDate(), nightStartTS);
		} else if (sleepTimeStamp < nightStartTS && sleepTimeStamp <= nightEndTS) {
			startDate = BCDateUtils.getPreviousDayWithHour(_SleepStatus.getStartTime().getDate(), nightStartTS);
		} else if (sleepTimeStamp < nightStartTS) {
			startDate = BCDateUtils.getNextDayWithHour(_SleepStatus.getStartTime().getDate(), nightStartTS);
		} else {
			startDate = _SleepStatus.getStartTime().getDate();
		}

		Date endDate = BCDateUtils.getNextDayWithHour(startDate, nightEndTS);
		
		// Clamps the sleep to the window, so the difference below is the overlap.
		Date refStart = (_SleepStatus.getStartTime().getDate().after(startDate)) ? _SleepStatus.getStartTime().getDate() : startDate;
		Date refEnd = (_SleepStatus.getEndTime().getDate().before(endDate)) ? _SleepStatus.getEndTime().getDate() : endDate;
		
		String startText = BCDateUtils.formatDateTimeForButton(startDate, false);
		String endText = BCDateUtils.formatDateTimeForButton(endDate, false);
		String refStartText = BCDateUtils.formatDateTimeForButton(refStart, false);
		String refEndText = BCDateUtils.formatDateTimeForButton(refEnd, false);
		// Overlap in minutes. A sleep is night when the overlap exceeds half its duration: a
		// 600-minute sleep with 400 minutes inside the window counts as night, since 400 > 300.
		long deltaTime = (refEnd.getTime() - refStart.getTime()) / 1000 / 60;
		return (deltaTime > _SleepStatus.duration /2);
	}
	
	/**
	 * Same night test for a running timer. Now serves as its end, and its duration in seconds is
	 * converted to minutes before halving.
	 */
	public boolean isNightTimer(BCTimer _timer)
	{
		// handle all date/time assumption to calculate if status is night or not
		
		if (this.nightStartTS == -1) {
			BCUser oUser = BCUser.getActiveUser();
			nightStartTS = oUser.getSleepNightStart();
			nightEndTS = oUser.getSleepNightEnd();
		}
		
		long sleepTimeStamp = BCDateUtils.getTimeTimeStampFromDate(_timer.startDate);
		Date startDate;
		if (sleepTimeStamp > nightStartTS) {
			startDate = BCDateUtils.getPreviousDayWithHour(_timer.startDate, nightStartTS);
		} else if (sleepTimeStamp < nightStartTS && sleepTimeStamp <= nightEndTS) {
			startDate = BCDateUtils.getPreviousDayWithHour(_timer.startDate, nightStartTS);
		} else if (sleepTimeStamp < nightStartTS) {
			startDate = BCDateUtils.getNextDayWithHour(_timer.startDate, nightStartTS);
		} else {
			startDate = _timer.startDate;
		}

		Date endDate = BCDateUtils.getNextDayWithHour(startDate, nightEndTS);
		
		Date refStart = (_timer.startDate.after(startDate)) ? _timer.startDate : startDate;
		Date now = new Date();
		// The overlap ends at the window end, or now if the window has not ended yet.
		Date refEnd = (endDate.before(now)) ? endDate : now;
		
		long deltaTime = (refEnd.getTime() - refStart.getTime()) / 1000 / 60;
		return (deltaTime > (_timer.getDuration() / 60) / 2);
	}

    //  Bath
    public JSONObject totalBathMap;
    /**
     * Shows the total bath count, not a per-day average, followed by the bath types seen: for
     * example "3 (a, b)". The types come from totalBathMap's keys in the order its iterator
     * returns them.
     */
    public String formatBath() {
        if (countDayBath == 0) { return BCUtils.getLabel(R.string.None); }

        int i = 0;
        StringBuilder builder = new StringBuilder(String.format("%d ", nrOfBath));
        if(nrOfBath > 0 && totalBathMap != null && totalBathMap.length() > 0) {
            StringBuilder events = new StringBuilder("(");
            Iterator<String> jsonIterator = totalBathMap.keys();
            int n = totalBathMap.length();
            while (jsonIterator.hasNext()) {
                String key = jsonIterator.next();
                events.append(key);
                // A separator goes after every type except the last.
                if (i < n - 1) events.append(", ");
                i++;
            }
            events.append(")");
            builder.append(events);
        }

        return builder.toString();
    }

    /**
     * super.clone copies fields shallowly, so each map is replaced with a new HashMap and
     * totalBathMap with a reparsed copy. kid and the last-entry references stay shared. This lets
     * reloadOverallData merge a month without changing the cached one.
     */
    @Override
    public BCKidSummary clone () throws CloneNotSupportedException {
        BCKidSummary summary = (BCKidSummary) super.clone();

        summary.sleepDurationMap = BCKidSummary.copyMap(sleepDurationMap);
        summary.sleepDurationPrevDayMap = BCKidSummary.copyMap(sleepDurationPrevDayMap);
        summary.sleepDurationNextDayMap = BCKidSummary.copyMap(sleepDurationNextDayMap);
        summary.totalBottleSizeMap = BCKidSummary.copyMap(totalBottleSizeMap);
        summary.nrOfBottleMap = BCKidSummary.copyMap(nrOfBottleMap);
        summary.totalCupSizeMap = BCKidSummary.copyMap(totalCupSizeMap);
        summary.nrOfCupMap = BCKidSummary.copyMap(nrOfCupMap);
        summary.activityDurationMap = BCKidSummary.copyMap(activityDurationMap);
        summary.activityNrMap = BCKidSummary.copyMap(activityNrMap);
        summary.moodDurationMap = BCKidSummary.copyMap(moodDurationMap);
        summary.moodNrMap = BCKidSummary.copyMap(moodNrMap);
        summary.totalSolidFoodSizeMap = BCKidSummary.copyMap(totalSolidFoodSizeMap);

        try {
            summary.totalBathMap = (this.totalBathMap == null) ? null : new JSONObject(this.totalBathMap.toString());
        } catch (JSONException e) {}

        return summary;
    }

    /**
     * Shallow copy in which null stays null. The values are boxed numbers, so changes made to the
     * copy's entries do not reach the original.
     */
    private static <V> HashMap<String, V> copyMap (Map<String, V> map) {
        return (map == null) ? null : new HashMap<>(map);
    }
}
