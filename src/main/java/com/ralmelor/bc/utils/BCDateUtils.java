/*
 * Static date and time helpers that convert between Date or Calendar values and two packed numeric
 * forms, a day timestamp (year-2000)*10000 + month*100 + day and a time timestamp hour*100 +
 * minute, and that format dates, times, durations and elapsed time with localized labels and
 * Android date formats. Formatters, labels, the 24-hour flag and the local zone's standard offset
 * are built lazily into static fields on first use. changeLanguage and TimezoneChanged null some
 * of those fields, so the next call rebuilds them from the current language or zone.
 */
package com.ralmelor.bc.utils;

import android.os.Build;
import android.text.format.DateUtils;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

//dayTimestamp: 140701, (yyyy - 2000) * 10000 + month * 100 + day  = 1st July 2014

public class BCDateUtils {
	
	/**
	 * Month and day are unpadded and hours are 24-hour, so "7/1/2014 14:05" matches this pattern.
	 */
	public static final String JSONPARAM_statusEndTimeParseFormat = "M/d/yyyy HH:mm";
	public static final String dateMonthDay = "M/d";
	/**
	 * Null means not built yet. formatDateShort creates this map and dateFormatShort together, so
	 * the reset methods clear both together.
	 */
	private static HashMap<Long /* numeric daily time stamp */, String> s_formattedDatesShort;			// cache of dates formatted with dateFormatShort
	
	/**
	 * Built lazily by getDateFormat_statusEndTime and shared by every caller. A SimpleDateFormat
	 * takes the default zone when it is created, so TimezoneChanged drops it.
	 */
	public static SimpleDateFormat dateFormat_statusEndTime;
	private static SimpleDateFormat dateFormat_monthDay;

	
	// strings cached for performance
	private static String s_hourLabel;
	private static String s_mnLabel;
	private static String s_secondLabel;
	private static String s_lastEntryAgoLabel;
	/**
	 * -1 means the system setting has not been read yet, 1 means 24-hour and 0 means 12-hour.
	 * s_ampm is filled only in the 12-hour case, and the formatTime overloads test s_ampm rather
	 * than s_is24.
	 */
	static int s_is24 = -1;
	static String[] s_ampm;	

	/**
	 * Created lazily by formatDateShort, formatDate/parseDate and formatDateLong, and cleared by
	 * both reset methods.
	 */
	private static DateFormat
		dateFormatShort,	// locale date format short
		dateFormatMedium,
		dateFormatLong;

	/**
	 * Clears the localized labels and the locale date formats so they are reloaded in the new
	 * language. s_is24, s_ampm and the two SimpleDateFormat fields are kept.
	 */
	public static void changeLanguage(){
		s_hourLabel = null;
		s_mnLabel = null;
		s_secondLabel = null;
		s_lastEntryAgoLabel = null;
		
		s_formattedDatesShort = null;
		dateFormatShort = dateFormatMedium = dateFormatLong = null;
	}
	
	/**
	 * Formatters capture the default zone when they are built, so they are dropped along with the
	 * cached strings. The offset goes back to the -998 "not computed" sentinel so
	 * getLocalTimeZoneRawOffset recomputes it.
	 */
	public static void TimezoneChanged(){
		BCUtils.log(Level.INFO,"Timezone changed");
		
		s_formattedDatesShort = null;
		dateFormatShort = dateFormatMedium = dateFormatLong = null;
		
		dateFormat_statusEndTime = null;
		dateFormat_monthDay = null;
		
		localTzRawOffset = -998;
	}

	
	/**
	 * Each label getter loads its string resource once and returns the cached value until
	 * changeLanguage clears it.
	 */
	private static String getHourLabel(){
		
		if (s_hourLabel==null)
			s_hourLabel = BCUtils.getLabel(R.string.hour);
		
		return s_hourLabel; 
	}
	
	private static String getMnLabel(){
		
		if (s_mnLabel==null)
			s_mnLabel = BCUtils.getLabel(R.string.mn);
		
		return s_mnLabel; 
	}
	
	private static String getSecondLabel(){
		
		if (s_secondLabel==null)
			s_secondLabel = BCUtils.getLabel(R.string.second);
		
		return s_secondLabel; 
	}
	
	private static String getLastEntryAgoLabel(){
		
		if (s_lastEntryAgoLabel==null)
			s_lastEntryAgoLabel = BCUtils.getLabel(R.string.LastEntryAgo);
		
		return s_lastEntryAgoLabel; 
	}

	/**
	 * -998 means not computed yet and -999 means no default zone. Any other value is whole hours.
	 */
	static long localTzRawOffset = -998;
	
	/**
	 * @return standard offset to UTC (in hours), without daylight saving time; -999 if there is no default time zone
	 */
	public static long getLocalTimeZoneRawOffset(){

		if (localTzRawOffset == -998){
			
			TimeZone tz = TimeZone.getDefault();
			if(tz == null){
				localTzRawOffset = -999;
			}
			else{
				// From API 26, java.time gives the standard offset in effect now, which excludes
				// daylight saving time.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {			// Java 8
					ZoneId id = ZoneId.systemDefault();
					ZoneOffset stdOffset = id.getRules().getStandardOffset(Instant.now());

					// Integer division truncates toward zero. +05:30 gives 19800 s, then 330 min,
					// then 5 h. -03:30 gives -12600 s, then -210 min, then -3 h.
					localTzRawOffset = stdOffset.getTotalSeconds() / 60 / 60/* hr */;

					BCUtils.log(Level.INFO,"ZoneId=" + id.getId()
							+ " standardOffset=" + stdOffset
							+ " rules=" + id.getRules()
					);
				}
				else {
					// Before API 26, the raw offset in milliseconds is divided by 3,600,000, with
					// the same truncation toward zero.
					localTzRawOffset = tz.getRawOffset() / (60 * 60 * 1000)/* hr */;

					BCUtils.log(Level.INFO,"TimeZone " + tz.getID()
							+ " raw=" + tz.getRawOffset() / (60 * 60 * 1000)
							+ " off=" + tz.getOffset(System.currentTimeMillis()) / (60 * 60 * 1000)
							+ " dst=" + tz.inDaylightTime(new Date())
							+ " dstSavings=" + tz.getDSTSavings() / (60 * 60 * 1000)
							+ " tz class=" + TimeZone.getDefault().getClass().getName()
					);
				}
			}

			BCUtils.log(Level.INFO,"localTzRawOffset " + localTzRawOffset);
		}
		return localTzRawOffset;
	}

	/**
	 * d is a day timestamp. For example, 140701 is formatted as 1 July 2014 at local midnight.
	 * Japanese uses the long date format instead of the short one. Results are memoized per day
	 * timestamp until a reset clears the map.
	 */
	public static String formatDateShort(long d){
		
		String str = null;
		
		// A new map is empty, so the lookup is skipped on the call that builds it.
		if (s_formattedDatesShort==null) {
			
			s_formattedDatesShort = new HashMap<>();
			dateFormatShort = BCPreferences.lg.equalsIgnoreCase("ja")
					?android.text.format.DateFormat.getLongDateFormat(BCApplication.getContext())
					:android.text.format.DateFormat.getDateFormat(BCApplication.getContext())
					;
		} else{
			
			str = s_formattedDatesShort.get(d);
		}
		
		if (str==null){
			Date date = getDateWithDayTimeStamp(d, 0);
			str = dateFormatShort.format(date.getTime());
			s_formattedDatesShort.put(d, str);
		}
		return str;
	}

	
	/**
	 * timeDLong is hhmm, so 1435 becomes formatTime(14, 35).
	 */
	public static String formatDateTimeForCsvExport(long dateDLong, long timeDLong) {
		
		// TODO: optimize with a faster formatDateTimeForCsvExport
		// TODO: user timeStamp can be a int
		return formatDateShort(dateDLong) + " " + formatTime((int)(timeDLong/100), (int)(timeDLong%100));
	}
	
	public static String formatDateTimeForCsvExport(BCTimeStamp timeStamp) {

		return formatDateShort(timeStamp.getDateTS()) + " " + formatTime(timeStamp);
	}
	

	/**
	 * Produces the "Today" label or the short date, then a newline or space, then the time. When
	 * displayTime is false the separator is still appended.
	 */
	public static String formatDateTimeForButton(Date date, boolean twoLines, boolean displayTime){
		
		long day = getDayTimeStampFromDate(date);
		String str = "";														// empty string instead of null

		// Comparing day timestamps compares local calendar days and ignores the time of day.
		boolean today = day == BCDateUtils.getDayTimeStampFromDate(new Date());
		
		if (today){
			
			str = BCUtils.getLabel(R.string.Today);
		} else {

			str = BCDateUtils.formatDateShort(day);
		}
		
		str += (twoLines?"\n":" ") + (displayTime?formatTime(date):"");
		
		return str;
	}
	
	public static String formatDateTimeForButton(Date date, boolean twoLines){
		
		return formatDateTimeForButton(date, twoLines, true);
	}
	
	/**
	 * format a date as "medium date + time" (or the all-day label instead of the time)
	 * @param date
	 * @param displayTime
	 * @param displayAllDay
	 * @return
	 */
	public static String formatDateTimeWithoutDay(Date date, boolean displayTime, boolean displayAllDay){
		
		// displayAllDay only matters when displayTime is true. Otherwise the result is the medium
		// date followed by a trailing space.
		String strDate = formatDate(date);
		String strTime = displayAllDay?
				BCUtils.getLabel(R.string.allDay):formatTime(date);
		
		String str = strDate + " " + (displayTime?strTime:"");				// todo: localization
		
		return str;
	}
	
	/**
	 * Lazily creates the shared parser for JSONPARAM_statusEndTimeParseFormat, using the default
	 * locale and zone at creation time.
	 */
	public static SimpleDateFormat getDateFormat_statusEndTime(){
		
		if(dateFormat_statusEndTime == null) dateFormat_statusEndTime = new SimpleDateFormat(BCDateUtils.JSONPARAM_statusEndTimeParseFormat);
		return dateFormat_statusEndTime;
	}
	
	public static SimpleDateFormat getDateMonthDay(){
		
		if(dateFormat_monthDay == null) dateFormat_monthDay = new SimpleDateFormat(BCDateUtils.dateMonthDay);
		return dateFormat_monthDay;
	}
	
	/**
	 * formatDate and parseDate share dateFormatMedium, so parseDate reads back what formatDate
	 * produced under the same language.
	 */
	public static String formatDate(Date date){
		
		if (dateFormatMedium == null){
			dateFormatMedium = BCPreferences.lg.equalsIgnoreCase("ja")
					?android.text.format.DateFormat.getLongDateFormat(BCApplication.getContext())
					:android.text.format.DateFormat.getMediumDateFormat(BCApplication.getContext())
					;
		}
		return dateFormatMedium.format(date);
	}

	public static Date parseDate(String sDateFormatted) throws ParseException {

		if (dateFormatMedium == null) {
			dateFormatMedium = BCPreferences.lg.equalsIgnoreCase("ja")
					?android.text.format.DateFormat.getLongDateFormat(BCApplication.getContext())
					:android.text.format.DateFormat.getMediumDateFormat(BCApplication.getContext())
					;
		}
		return dateFormatMedium.parse(sDateFormatted);
	}
	
	/**
	 * Always uses the long format, whatever the language.
	 */
	public static String formatDateLong(Date date){
		
		if (dateFormatLong == null){
			dateFormatLong = android.text.format.DateFormat.getLongDateFormat(BCApplication.getContext());
		}
		return dateFormatLong.format(date);
	}
	
	/**
	 * Shows month and year without the day of month.
	 */
	public static String formatMonth(Date date){
		
		return DateUtils.formatDateTime(BCApplication.getContext() ,date.getTime(),DateUtils.FORMAT_SHOW_YEAR|DateUtils.FORMAT_NO_MONTH_DAY);
	}
	

	public static String formatDateEvent(Date date){
		
		return DateUtils.formatDateTime(BCApplication.getContext() ,date.getTime(),
				DateUtils.FORMAT_SHOW_WEEKDAY|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_WEEKDAY|DateUtils.FORMAT_ABBREV_MONTH);
	}

	/**
	 * @return The Date with minutes rounded up to the next quarter of hour (null if startTime is null)
	 */
	public static Date roundNextQuarterHour( Date startTime){
		
		// ceil(mn/15)*15 maps 0 to 0, 7 to 15, 15 to 15 and 46 to 60. Setting MINUTE to 60 on the
		// lenient Calendar rolls into the next hour, so 10:46:30 becomes 11:00:30. Seconds and
		// milliseconds are left unchanged.
		if (startTime == null) return null;
		
		Calendar currentCal =  Calendar.getInstance();
		currentCal.setTime(startTime);
		int mn = currentCal.get(Calendar.MINUTE);
		int mnMax = (int)(Math.ceil((double)mn / 15)*15);
		
		currentCal.set(Calendar.MINUTE, mnMax);
		
		return currentCal.getTime();
	}
	
	/**
	 * 
	 * @return : day time stamp of the 1st day of the month, as a string
	 */
	public static String formatMonthYear(long calDateFormat){
		
		// Drops the day and sets it to 1, so 140715 becomes 140701.
		return String.valueOf(calDateFormat / 100 * 100 + 1);       // 1st day of Month
	}
	
	/**
	 * Checks Android's isToday first. If that check throws, the method falls through to the
	 * elapsed-time thresholds: under 7 days gives days, under 28 days gives weeks, under 84 days
	 * gives months and under 365 days also gives months. Dates in the future or a year or more old
	 * give an empty string.
	 */
	public static String daysAgoSince(Date date) {
		
		if(null == date){
			return "";
		}
		
		try {
			if (android.text.format.DateUtils.isToday(date.getTime())) {
				return BCUtils.getLabel(R.string.Today).toLowerCase();
			}
		}
		catch (Throwable e) {
			// ignored: fall back to the elapsed time computation
		}
		
		long diffmsec = new Date().getTime()- date.getTime();
		if (diffmsec < 0){																// return nothing for a date in the future
			
			return "";
		}
		
		double second = diffmsec / 1000.0;
		int years = (int) (second / 31557600.0);         // 365.25 days
		// Math.max makes 28 to 29 days read as "1 month" instead of 0 months.
		int months = Math.max(1, (int) (second / 2592000.0));    // 30 days
		int weeks = (int) (second / 604800.0);
		int days = (int) (second / 86400.0);
		
		
		if (second < 604800.0){
			
			// Less than 24 hours ago but not today means the previous calendar day.
			if (days==0){

				return BCUtils.getLabel(R.string.Yesterday).toLowerCase();
			} else {
			
				// The count is placed into the LastEntryAgo label in place of "%1". For example, 3
				// days gives that label with "3 <days label>".
				String daysStr = BCUtils.getLabel((days == 1?R.string.day:R.string.days));
			
				daysStr = String.format(Locale.getDefault(), "%d %s", days, daysStr);
			
				daysStr = BCUtils.getLabel(R.string.LastEntryAgo).replace("%1", daysStr);
			
				return daysStr;
			}
		} else if (second < 2419200.0) {
		
			String weekStr = BCUtils.getLabel((weeks == 1 ? R.string.week : R.string.weeks));
		
			weekStr = String.format(Locale.getDefault(), "%d %s", weeks, weekStr);
		
			weekStr = BCUtils.getLabel(R.string.LastEntryAgo).replace("%1", weekStr);
		
			return weekStr;
		} else if (second < 7257600.0) {
		
			String monthsStr = BCUtils.getLabel((months == 1?R.string.month:R.string.months));
		
			monthsStr = String.format(Locale.getDefault(), "%d %s", months, monthsStr);
		
			monthsStr = BCUtils.getLabel(R.string.LastEntryAgo).replace("%1", monthsStr);
		
			return monthsStr;
		} else if (second < 31536000.0)    {
		
			String yearStr = BCUtils.getLabel((months == 1?R.string.month:R.string.months));
		
			yearStr = String.format(Locale.getDefault(), "%d %s", months, yearStr);
		
			yearStr = BCUtils.getLabel(R.string.LastEntryAgo).replace("%1", yearStr);
		
			return yearStr;
		} else{
			
			return "";
		}
	}

	
	/**
	 * In 12-hour mode, hour 0 shows as 12 AM, 12 shows as 12 PM and 13 shows as 01 PM. Hours of 24
	 * or more are labelled AM and reduced with %12. For example, (0, 5) gives "12:05 <AM>" and
	 * (13, 7) gives "01:07 <PM>".
	 */
	public static String formatTime(int hour, int mn){
		
		if (s_is24 == -1){
			
			isTimeFormat24h();
		}

		if (s_ampm != null){
			
			String ampm = (hour>=12 && hour<24)?s_ampm[1]:s_ampm[0];
			
			if (hour==0)
				hour = 12;
			else if (hour>12)
				hour=hour%12;
			
			return nn(hour) + ":" + nn(mn) + " " + ampm;
		}
		else {
			
			return nn(hour) + ":" + nn(mn);
		}
	}


	/**
	 * Reads Android's 24-hour setting once. Neither reset method clears s_is24 or s_ampm, so a
	 * later change of the setting is not picked up by them.
	 */
	public static boolean isTimeFormat24h(){
		
		if(s_is24 == -1){

			s_is24 = android.text.format.DateFormat.is24HourFormat(BCApplication.getContext())?1:0;

			
			if (s_is24 == 0) {						// 12-hour format: cache the AM/PM strings
				
				s_ampm = new String[2];
				s_ampm[0] = DateUtils.getAMPMString(Calendar.AM);
				s_ampm[1] = DateUtils.getAMPMString(Calendar.PM);
			}
		}
		
		return s_is24 == 1;
	}
	
	/**
	 * Values 0 to 9 get a leading zero. Values of 10 or more are returned unchanged.
	 */
	public static String nn(int n){
		
		return n > 9?Integer.toString(n):"0"+Integer.toString(n);
	}

	/**
	 * Uses the Date's local-zone hour and minute.
	 */
	public static String formatTime(Date date){
		
		return formatTime(date.getHours(), date.getMinutes());
	}

	
	/**
	 * getTimeTS is split as hhmm.
	 */
	public static String formatTime(BCTimeStamp timeStamp){
		
		long timeLong = timeStamp.getTimeTS();
		return formatTime((int)(timeLong/100), (int)(timeLong%100));
	}
	
	public static String formatTime(long timeLong)
	{
		return formatTime((int)(timeLong/100), (int)(timeLong%100));
	}

	
	/**
	 * @param captionStr
	 * @param rawOffset
	 * @return formattedcaption   <strong>caption (+x)</strong>   with x = rawOffset - getLocalTimeZoneRawOffset() (<strong><span style='color:red;'>in hours</span></strong>)
	 */
	public static String appendTimeZoneRawOffsetDifference(String captionStr, long rawOffset){
		
		if(rawOffset!=-999){								// -999 means that the value was not set
			
			long myTZ = BCDateUtils.getLocalTimeZoneRawOffset();
			if(rawOffset!=myTZ){
				captionStr = String.format("%s (%+d)", captionStr, (rawOffset-myTZ) );
			}
		}
		
		return captionStr;
	}

	
	public static String formatDuration(long min){
		
		return formatDuration(min, false);
	}
	
	public static String formatDuration(long min, boolean noZeroInFront){
		
		return formatDuration(min, noZeroInFront, true);
	}
	
	/**
	 * Two or more whole days, when days is true, shows only the day count, so 3000 min (50 h)
	 * gives "2 <days>". Otherwise 90 min gives "1<hour>30<mn>", or "1<hour>30" with noZeroInFront,
	 * and 45 min gives "45<mn>". Zero gives an empty string.
	 */
	public static String formatDuration(long min, boolean noZeroInFront, boolean days){
		
		int h = (int) (min/60);
		int mn = (int) (min%60);
		int d = h/24;
		// d is truncated, so 24 to 47 hours still falls through to the hour and minute form.
		if (d>1 && days){
			return d + " " + (d>1?BCUtils.getLabel(R.string.days):BCUtils.getLabel(R.string.day));
		}
		
		String str = "";
		
		if (h>0)
			str += h + getHourLabel();
		
		if (mn>0){
			
			// Minutes are zero-padded only after an hour part, as in "1<hour>05".
			str += h>0?nn(mn):mn;

			if (noZeroInFront && h!=0)
				return str;
			else
				return str + getMnLabel();
		}
		
		return str;
	}

	
	/**
	 * 3725 s gives formatDuration(62) followed by "5<second>". Whole minutes with no remainder get
	 * no seconds part.
	 */
	public static String formatDurationInS(int seconds){
		
		String str = formatDuration(seconds/60,false);
		
		int s = seconds%60;
		if (s>0)
			str += s + getSecondLabel();
		
		return str;
	}

	/**
	 * Returns two strings. Element 0 is the elapsed duration, or justNow, and stays null when the
	 * timestamp is more than a minute in the future. Element 1 is the LastEntryAt label filled
	 * with the entry's time.
	 */
	public static String[] formatLast(BCTimeStamp timeStamp){
		
		Date now = new Date();
		Date lastDate = timeStamp.getDate();
		// Division truncates toward zero. A gap of 59 s gives 0, which shows justNow, and 30 s in
		// the future also gives 0.
		long min = (now.getTime()-lastDate.getTime())/(1000*60);	// minutes since last
		String[] str = new String[2];
		
		String time = formatTime(timeStamp);
		
		if (min>0){
			
			String dur = formatDuration(min, true);
			str[0] = getLastEntryAgoLabel().replace("%1", dur);
		}
		else if (min==0){
			
			str[0] = BCUtils.getLabel(R.string.justNow);
		}
		
		str[1] = BCUtils.getLabel(R.string.LastEntryAt).replace("%1", time);
		
		return str;

	}

	/**
	 * createTS is in epoch milliseconds. Same rules as the BCTimeStamp overload, but an empty
	 * string is returned for times more than a minute ahead.
	 */
	public static String formatLast(long createTS){
		
		Date now = new Date();
		Date lastDate = new Date(createTS);
		long min = (now.getTime()-lastDate.getTime())/(1000*60);	// minutes since last
		formatTime(lastDate);
		
		if (min>0){
			
			String dur = formatDuration(min, true);
			return getLastEntryAgoLabel().replace("%1", dur);
		}
		else if (min==0){
			
			return BCUtils.getLabel(R.string.justNow);
		}
		
		// error case
		return "";
	
	}
	

	
	//------------------------------------------------------------------------
	// timestamp computation and conversion
	//--------------------------------------
	


	
	public static long getDayTimeStampFromCalendar(Calendar c){
		
		// 1 July 2014 gives 14*10000 + 7*100 + 1 = 140701. Years before 2000 give negative values.
		return (long)( 		    (c.get(Calendar.YEAR)-2000)*10000				// we could use int... TO BE BETTER OPTIMIZED
							+ (c.get(Calendar.MONTH)+1) * 100
							+ c.get(Calendar.DAY_OF_MONTH)
		);
	}
	public static long getDayTimeStampFromDate(Date date){
		
		// Date.getYear counts from 1900, so subtracting 100 counts from 2000.
		return  ((date.getYear() - 100) * 10000				// we could use int... TO BE BETTER OPTIMIZED
							+ (date.getMonth()+1) * 100
							+ date.getDate()
		);
	}
	
	/**
	 * 14:35 gives 1435. Because minutes stay below 100, numeric order matches clock order.
	 */
	public static long getTimeTimeStampFromDate(Date date) {
		
		return date.getHours() * 100
			 + date.getMinutes();
	}
	
	public static long getTimeTimeStampFromCalendar(Calendar cal) {

		return cal.get(Calendar.HOUR_OF_DAY) * 100
			 + cal.get(Calendar.MINUTE);
	}

	/**
	 * @param date
	 * @param hourDLong : diary time. if hourDLong is superior to the time date current, remove one day on result.
	 * @return previous date with the hour of hourDLong
	 */
	public static Date getPreviousDayWithHour(Date date, long hourDLong){
		
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		
		long hourDCurrent = getTimeTimeStampFromDate(date);			// example : current time: 03:00 and time dlong (map): 15:00
		if (hourDCurrent < hourDLong){
			// remove one day
			c.add(Calendar.DAY_OF_YEAR, -1);
		}
		
		c.set(Calendar.HOUR_OF_DAY, HourFromTimeStamp(hourDLong));
		c.set(Calendar.MINUTE, MnFromTimeStamp(hourDLong));
		c.set(Calendar.SECOND, 0);

		return  c.getTime();
	}
	
	/**
	 * For example, 15:00 with hourDLong 300 gives 03:00 the next day. An equal time stays on the
	 * same day.
	 */
	public static Date getNextDayWithHour(Date date, long hourDLong){
		
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		
		long hourDCurrent = getTimeTimeStampFromDate(date);			// example : current time: 15:00 and time dlong (map): 03:00
		if (hourDCurrent > hourDLong){
			// add one day
			c.add(Calendar.DAY_OF_YEAR, +1);
		}
		
		c.set(Calendar.HOUR_OF_DAY, HourFromTimeStamp(hourDLong));
		c.set(Calendar.MINUTE, MnFromTimeStamp(hourDLong));
		c.set(Calendar.SECOND, 0);
		
		
		return  c.getTime();
	}
	
	
	/**
	 * 140701 with 1435 gives Date(114, 6, 1, 14, 35, 0), which is 1 July 2014 14:35 local time.
	 * The Date constructor normalizes out-of-range fields into adjacent days or months.
	 */
	public static Date getDateWithDayTimeStamp(long dateDLong, long timeDLong){
		
		// TODO: use more operators instead of using simple division
		long year = dateDLong / 10000;
		long month = (dateDLong / 100) % 100;
		long date = dateDLong % 100;
		
		// day of time time stamp.
		long hour = (timeDLong / 100) % 100;

		long mn = (timeDLong) % 100;
		
		return  new Date(
							(int)(year)+100,					// 2014-1900 =  114
							(int)(month)-1,
							(int)(date),
							(int)(hour),
							(int)(mn),
			                0
				);
	}
	
	/**
	 * Same decoding as the two-argument form, at local midnight.
	 */
	public static Date getDateWithDayTimeStamp(long dateDLong){
		
		// TODO: use more operators instead of using simple division
		long year = dateDLong / 10000;
		long month = (dateDLong / 100) % 100;
		long date = dateDLong % 100;
		
		// day of time time stamp.
		long hour = 0;

		long mn = 0;
		
		return  new Date(
							(int)(year)+100,					// 2014-1900 =  114
							(int)(month)-1,
							(int)(date),
							(int)(hour),
							(int)(mn),
			                0
				);
	}
	
	/**
	 * Keeps today's date and the current seconds and milliseconds, and sets only the hour and
	 * minute.
	 */
	public static Date getCurrentDateWithTime(long timeDLong){
		
		// TODO: use more operators instead of using simple division
		
		// day of time time stamp.
		long hour = (timeDLong / 100) % 100;

		long mn = (timeDLong) % 100;
		
		Calendar c = Calendar.getInstance(); 
		c.set(Calendar.HOUR_OF_DAY, (int)hour);
		c.set(Calendar.MINUTE, (int)mn);
		
		return c.getTime();
	}

	
	/**
	 * For hhmm 1435, MnFromTimeStamp gives 35 and HourFromTimeStamp gives 14.
	 */
	public static int MnFromTimeStamp(long ts){
		return (int) (ts % 100);
	}
	
	public static int HourFromTimeStamp(long ts){
		return (int) (ts / 100) % 100;
	}
	
	  /* given a date of format M/d/yyyy return the long timestamp ts */
	public static long getDayTimeStampFromString(String str){
		
		// TODO : use java.text.SimpleDateFormat to avoid this split
			String[] ts= str.split("/");
			 
			return (Integer.valueOf(ts[2])-2000)*10000 + Integer.valueOf(ts[0])*100 + Integer.valueOf(ts[1]);
	  }
	/* given a date of format M/d/yyyy return the date */
	public static Date getDateFromString(String str){
		String[] ts= str.split("/");
		 
		return new Date(Integer.valueOf(ts[2])-1900, Integer.valueOf(ts[0])-1, Integer.valueOf(ts[1]));
	  }
	
	/* M/d/yyyy */
	public static String getStringFromDate(Date date){
		return (date.getMonth()+1) + "/" + date.getDate() + "/" + (date.getYear()+1900);
	}
	
	/**
	 * Mutates and returns the caller's Date. Setting the day past the month's end rolls into the
	 * next month.
	 */
	public static Date addDays(int Days, Date date){
		date.setDate(date.getDate()+Days);
		return date;
	}
	
	/**
	 * Compares only the year and month fields, so 31 Jan to 1 Feb counts as 1.
	 */
	public static int getNbMonthBetween2Date(Date date, Date currentDate){
		Calendar cInit = new GregorianCalendar();
		cInit.setTime(date);
		
		Calendar cCurrent = new GregorianCalendar();
		cCurrent.setTime(currentDate);
		
		return (cCurrent.get(Calendar.YEAR)-cInit.get(Calendar.YEAR))*12+(cCurrent.get(Calendar.MONTH)-cInit.get(Calendar.MONTH));
	}
	
	/**
	 * Mutates both arguments. The end is set to 00:00:01 so that it stays after the start even
	 * though milliseconds are not cleared. A remainder of 23 hours or more counts as an extra day,
	 * which covers a 23-hour daylight-saving day. For example, 47 h gives 1 day plus 23 h, so the
	 * result is 2.
	 */
	public static int getNbDaysBetween2DateJava8(Date startDate, Date endDate) {
		// round the hours manually (both dates are moved to midnight)
		startDate.setHours(0);startDate.setMinutes(0);startDate.setSeconds(0);
		endDate.setHours(0);endDate.setMinutes(0);endDate.setSeconds(1);
		startDate.toInstant();
		endDate.toInstant();
		int hours = (int)ChronoUnit.HOURS.between(startDate.toInstant(), endDate.toInstant());
		int days = (int)ChronoUnit.DAYS.between(startDate.toInstant(), endDate.toInstant());
		return ((hours-24*days) >= 23) ? (days+1) : days;       
	}
	
	/**
	 * Before API 26 the raw difference to now is used without moving either date to midnight. The
	 * rounding applies to the absolute value and the sign is restored afterwards. For example,
	 * 47.5 h gives 2, and 23 h gives 1.
	 */
	public static int getNbDaysBetween2Date(Date startDate) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)  {
			return getNbDaysBetween2DateJava8(startDate, new Date());
		}
		long diff = new Date().getTime() - startDate.getTime();
		int hours = (int)TimeUnit.MILLISECONDS.toHours(Math.abs(diff));
		int days = (int)TimeUnit.MILLISECONDS.toDays(Math.abs(diff));
		days = ((hours-24*days) >= 23) ? (days+1) : days;       
		if (diff >= 0) return days;
		else return -days;
	}
	
	public static int getNbDaysBetween2Date(Date startDate, Date endDate) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return getNbDaysBetween2DateJava8(startDate, endDate);
		}
		long diff = endDate.getTime() - startDate.getTime();
		int hours = (int)TimeUnit.MILLISECONDS.toHours(Math.abs(diff));
		int days = (int)TimeUnit.MILLISECONDS.toDays(Math.abs(diff));
        days = ((hours-24*days) >= 23) ? (days+1) : days;       
		if (diff >= 0) return days;
		else return -days;
	}
	
	/**
	 * endDate minus now, truncated toward zero, so it is positive for future dates.
	 */
	public static int getNbMinutesBetween2Date(Date endDate) {
		long diff = endDate.getTime() - new Date().getTime();
		return (int)TimeUnit.MILLISECONDS.toMinutes(diff);
	}
	
	public static int getNbMinutesBetween2Date(Date startDate, Date endDate) {
		long diff = endDate.getTime() - startDate.getTime();
		return (int)TimeUnit.MILLISECONDS.toMinutes(diff);
	}
	
	public static int getNbHoursBetween2Date(Date endDate) {
		long diff = endDate.getTime() - new Date().getTime();
		return (int)TimeUnit.MILLISECONDS.toHours(diff);
	}

	/**
	 * Minutes are written as hundredths of an hour. 9:30 gives "0950" and 9:20 gives "0933".
	 */
	public static String formatHoursMinutes(Calendar cal) {
		int hours = cal.get(Calendar.HOUR_OF_DAY);
		double minutes = cal.get(Calendar.MINUTE);
		double minutesDouble = minutes/(double)60;
		int minutesHundredth = (int)Math.floor(minutesDouble*100);
		
		return String.format("%02d",hours) + String.format("%02d",minutesHundredth);
	}
	
	/**
	 * Hour only, with no padding and no space before the AM/PM string. For example, 13 gives
	 * "1<PM>" and 0 gives "12<AM>".
	 */
	public static String formatTime(int hour){
	       
	   if (s_is24 == -1){
	      
	      isTimeFormat24h();
	   }
	
	   if (s_ampm != null){
	      
	      String ampm = (hour>=12 && hour<24)?s_ampm[1]:s_ampm[0];
	      
	      hour = hour==0?12:(hour>12?(hour%12):hour);
	      return hour+""+ampm;
	   }
	   else {
	      
	      return hour+"";
	   }
	}
	
	/**
	 * Clears the time, then moves to the locale's first weekday within the same week. This can
	 * fall in the previous month or year.
	 */
	public static long getFirstDayTSOfWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY,0); 
		c.clear(Calendar.MINUTE);
		c.clear(Calendar.SECOND);
		c.clear(Calendar.MILLISECOND);
		
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		return BCDateUtils.getDayTimeStampFromCalendar(c);
	}
	
	/**
	 * Adds one week minus one day, which is 6 days after date. The week start is not used.
	 */
	public static long getLastDayTSOfWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		
		c.add(Calendar.WEEK_OF_YEAR, 1);
		c.add(Calendar.DAY_OF_YEAR, -1);
		return BCDateUtils.getDayTimeStampFromCalendar(c);
	}
	
	/**
	 * True when c1's month is the same as or earlier than c2's within the same year, or when c1's
	 * year is earlier.
	 */
	public static boolean isMonthEqualsOrBefore(Calendar c1, Calendar c2) {
		int month1 = c1.get(Calendar.MONTH);
		int year1 = c1.get(Calendar.YEAR);
		int month2 = c2.get(Calendar.MONTH);
		int year2 = c2.get(Calendar.YEAR);
		
		return ((month1<=month2) && (year1==year2)) ||
		 (year1<year2);
	}
	
	public static boolean isMonthEquals(Calendar c1, Calendar c2) {
		int month1 = c1.get(Calendar.MONTH);
		int year1 = c1.get(Calendar.YEAR);
		int month2 = c2.get(Calendar.MONTH);
		int year2 = c2.get(Calendar.YEAR);
		
		return (month1==month2) && (year1==year2);
	}
	
	/**
	 * Takes Calendar.SUNDAY through SATURDAY. Any other value returns null.
	 */
	public static String getDayName(int day) {
		switch (day) {
		case Calendar.MONDAY:
			return BCUtils.getLabel(R.string.MON); // Monday
		case Calendar.TUESDAY:
			return BCUtils.getLabel(R.string.TUE); // Tuesday
		case Calendar.WEDNESDAY:
			return BCUtils.getLabel(R.string.WED); // Wednesday
		case Calendar.THURSDAY:
			return BCUtils.getLabel(R.string.THU); // Thursday
		case Calendar.FRIDAY:
			return BCUtils.getLabel(R.string.FRI); // Friday
		case Calendar.SATURDAY:
			return BCUtils.getLabel(R.string.SAT); // Saturday
		case Calendar.SUNDAY:
			return BCUtils.getLabel(R.string.SUN); // Sunday
		default:
			return null;
		}
	}
	
	
	/**
	 * Shifts the instant by (local - rawOffset) hours. For example, rawOffset 1 with a local
	 * offset of -5 moves it 6 hours earlier. The same instance is returned when either offset is
	 * -999 or the two are equal.
	 */
	public static Date appendTzRawOffset(Date date, long rawOffset){
		
		if(rawOffset!=-999){								// -999 means that the value was not set
			
			long myTZ = getLocalTimeZoneRawOffset();
			if(myTZ != -999 && myTZ != rawOffset){
			
				long timeToAdd = (myTZ - (rawOffset)) * 60 * 60 * 1000;
				// rawOffset is in hours
				return new Date(date.getTime() + timeToAdd);
			}
		}
		
		return date;
	}
	
	/**
	 * 3725000 ms gives "1:02:05". Hours are not wrapped into days.
	 */
	public static String formatTimer(long milliseconds) {
		long seconds = (milliseconds / 1000L);
	    long hours  = (seconds / 3600L);
	    long minutes = ((seconds / 60L) % 60);
	    seconds  = (seconds % 60L);
	    
	    // hours are always shown
	    // minutes and seconds are padded with a zero when less than 10
	    String hoursString = "%d";
	    String minutesString = (minutes < 10L) ? ":0%d" : ":%d";
	    String secondsString = (seconds < 10L) ? ":0%d" : ":%d";

	    return String.format(hoursString + minutesString + secondsString, hours, minutes, seconds);
	}

	/**
	 * Works on a Calendar copy, so the argument is not changed.
	 */
	public static Date setTimeToMidnight(Date date)
	{
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
	
	/**
	 * The day, month and week comparisons use the default zone and locale.
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		start.setTime(date1);
		end.setTime(date2);
		return start.get(Calendar.DAY_OF_YEAR) == end.get(Calendar.DAY_OF_YEAR)
				&& start.get(Calendar.YEAR) == end.get(Calendar.YEAR);
	}
	
	public static boolean isSameMonth(Date date1, Date date2) {
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		start.setTime(date1);
		end.setTime(date2);
		return start.get(Calendar.MONTH) == end.get(Calendar.MONTH)
				&& start.get(Calendar.YEAR) == end.get(Calendar.YEAR);
	}

	/**
	 * YEAR is the calendar year, so two days in a week that straddles New Year can compare as
	 * different.
	 */
	public static boolean isSameWeek(Date date1, Date date2) {
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		start.setTime(date1);
		end.setTime(date2);
		return start.get(Calendar.WEEK_OF_YEAR) == end.get(Calendar.WEEK_OF_YEAR)
				&& start.get(Calendar.YEAR) == end.get(Calendar.YEAR);
	}

	/**
	 * Thresholds are under 15 min for justNow, under 1 h for minutes, under 24 h for hours, under
	 * 7 days for days, under 28 days for weeks, and under 365 days for months. Older dates give an
	 * empty string. Future times give justNow because the difference is negative. For example, 5 h
	 * ago gives format_h with 5.
	 */
	public static String timeAgoSince(long time){
		
		Date now = new Date(); 
		Date lastDate = new Date(time);
		long diffmsec = now.getTime() - lastDate.getTime();						// millisec

		long year = diffmsec / 31557600000L;		// 365.25 days
		long month = Math.max(1, diffmsec / 2592000000L);		// 30 days
		long week = diffmsec / 604800000L;
		long day = diffmsec / 86400000L;
		long hr = diffmsec / 3600000L;
		long min = diffmsec / 60000L;
		
		if (diffmsec < 900000L)                  // less than 15 min
			return BCUtils.getLabel(R.string.justNow);

		if (diffmsec < 3600000L)                // min
			return String.format( BCUtils.getLabel(R.string.format_min), min);

		if (diffmsec < 86400000L)          // hr
			return String.format( BCUtils.getLabel(R.string.format_h), hr);

		if (diffmsec < 604800000L) // day
			return String.format( BCUtils.getLabel(R.string.format_d), day);

		if (diffmsec < 2419200000L) // week
			return String.format( BCUtils.getLabel(R.string.format_wk), week);

		if (diffmsec < 7257600000L) // month
			return String.format( BCUtils.getLabel(R.string.format_mo), month);

		if (diffmsec < 31536000000L) // year
			return String.format( BCUtils.getLabel(R.string.format_mo), month);
		
		return "";
	}
	
	/**
	 * @param date The date from which to compute how much month latter it is (ie, difference between date and now date).
	 * @return The age in month between date and the date of today (now)
	 */
	public static int getAgeInMonth(Date date){
		
		Calendar startDate = Calendar.getInstance(); startDate.setTime(date);
		Calendar endDate = Calendar.getInstance();
		
		int nbMonths = (endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR)) * 12 +
				(endDate.get(Calendar.MONTH) - startDate.get(Calendar.MONTH));
		
		// Lower by one month if the end date day is lower than the start date day.
		if (endDate.get(Calendar.DAY_OF_MONTH) < startDate.get(Calendar.DAY_OF_MONTH)) --nbMonths;
		
		
		return nbMonths;
	}
	
	/**
	 * @param day 1st day of month is 1, the second is 2, and...
	 * @param month 1st month is 1, the second is 2, and...
	 * @param year full year (e.g. 2014)
	 * @return Same time stamp format as BCDateUtils.getDayTimeStampFromDate
	 */
	public static long getDateTimeStamp(int year, int month, int day) {
		return ((year-2000) * 10000) +(month * 100) + ((day));
	}
}
