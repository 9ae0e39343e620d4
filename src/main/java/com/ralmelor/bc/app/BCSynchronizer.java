/*
 * Keeps queues of local changes (status entries, deletions, multi-kid entries, customizations,
 * calendar events, foods, timers) in maps persisted to files, batches part of them into one server
 * request, and removes what was sent once the answer comes back. The add methods fill a queue,
 * save it and usually call synchronizeNowDebounced, which runs synchronizeNow on the main looper
 * after 500 ms. synchronizeNow fills the *Sent snapshot maps and starts a BCConnectAsynchTask
 * given this object; synchQuerySuccess or synchQueryFailed then clear the snapshots. Non-null
 * snapshots mark a request in flight, and restartTimer drives the periodic syncs on one shared
 * executor.
 */
package com.ralmelor.bc.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.BuildConfig;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCTimer;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.ChildMenuAbstractActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.calendar.CalendarHelper;
import com.ralmelor.bc.ui.enums.SynchTypeError;
import com.ralmelor.bc.ui.lesson.LessonHelper;
import com.ralmelor.bc.ui.solidfoods.SolidFoodHelper;
import com.ralmelor.bc.ui.status.StatusCommunicationHelper;
import com.ralmelor.bc.utils.BCConnectAsynchTask;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ConnectionDetectorUtils;
import com.ralmelor.bc.utils.CustomizationHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists, reached through getSynchronizer, so every screen shares the same
 * queues and timers.
 */
public class BCSynchronizer {
	// first timer interval (seconds) when entries are pending in automatic mode
	final static int POST_INTERVAL = 2;	
	// refresh interval (seconds) when the sync is not automatic
	final static int MAX_REFRESH_INTERVAL = 600;
	// refresh interval (seconds) after a failed sync
	final static int DEFAULT_REFRESH_INTERVAL_ERROR = 60;

	/**
	 * Created on the first call to getSynchronizer; the constructor then reloads every queue from
	 * its file.
	 */
	private static BCSynchronizer s_synchronizer = null;
	
	/**
	 * Nothing in this class assigns it; addTimerToSend copies its current value into each timer as
	 * "diffsys".
	 */
	public long diffTimeWithServer; // time difference with server, sent with the timers
	/**
	 * Starts true so the first request built by synchronizeNow asks for account details; cleared
	 * when that request is built.
	 */
	public boolean isFirstTime;
	
	// set when the server answers that it has more to send, so we sync again just after
	boolean hasMorePending;
	
	/**
	 * Classroom id captured when the request is built; synchQuerySuccess ignores customization
	 * answers if the selected classroom has changed since then.
	 */
	long syncRequestClassroomId;
	
	/**
	 * Lazy creation with no locking, so the instance is created by whichever caller arrives first.
	 */
	public static BCSynchronizer getSynchronizer()
	{
		if(s_synchronizer == null)
		{
			s_synchronizer = new BCSynchronizer();
		}
		
		return s_synchronizer;
	}
	
	// list of new/updated entries that need to be synced
	HashMap<String, BCStatus> entriesToSend;
	/**
	 * Each save method rewrites one whole map under the same file name the constructor reads;
	 * renaming one side alone would lose the queue at the next start.
	 */
	public void saveEntriesToSend()
	{
		BCUtils.writeToFile("BCEntriesToSend", entriesToSend);
	}
	/**
	 * JSON form of the entries posted by the request in flight, keyed like entriesToSend so
	 * synchQuerySuccess can remove them from the queue afterwards.
	 */
	HashMap<String, JSONObject> entriesSent;

	
	// list of deleted entries that need to be synced
	HashMap<String, Long> entriesToDelete;
	/**
	 * Kid id for each key of entriesToDelete, sent as "Kid" with the deletion and removed together
	 * with it.
	 */
	HashMap<String, Long> entriesToDeleteKidId;
	public void saveEntriesToDelete()
	{
		BCUtils.writeToFile("BCEntriesToDelete", entriesToDelete);
		BCUtils.writeToFile("BCEntriesToDeleteKidId", entriesToDeleteKidId);
	}
	/**
	 * Deletion objects posted by the request in flight; synchQuerySuccess rebuilds the
	 * entriesToDelete key from their "lid" or "id" field.
	 */
	HashSet<JSONObject> entriesDeleted;

	// map of new/updated entries that are attached to multiple kids
	HashMap<String, String> entriesForMultipleKids; 
	/**
	 * Values are comma-terminated kid id lists such as "5,7,"; addEntryToDelete relies on that
	 * trailing comma to cut out one kid.
	 */
	public void saveEntriesForMultipleKids()
	{
		BCUtils.writeToFile("BCEntriesForMultiple", entriesForMultipleKids);
	}
	
	// list of customizations that need to be synced
	HashMap<String, String> custosToSend;
	public void saveCustosToSend()
	{
		BCUtils.writeToFile("BCCustosToSend", custosToSend);
	}
	/**
	 * Customizations in the request in flight, keyed "c-" plus cid; the cid kept inside the JSON
	 * is what removes them from custosToSend.
	 */
	HashMap<String, JSONObject> custosSent;

	// list of calendar events that need to be synced
	HashMap<String, String> eventsToSend;
	public void saveEventsToSend()
	{
		BCUtils.writeToFile("BCEventsToSend", eventsToSend);
	}
	/**
	 * Events in the request in flight; each JSON holds "eid", from which the "e-" key is rebuilt
	 * after success.
	 */
	HashMap<String, JSONObject> eventsSent;

	// list of food (library management) that need to be synced
	HashMap<String, String> foodsToSend;
	public void saveFoodsToSend()
	{
		BCUtils.writeToFile("BCFoodsToSend", foodsToSend);
	}
	/**
	 * Foods in the request in flight; each JSON holds "fid", from which the "f-" key is rebuilt
	 * after success.
	 */
	HashMap<String, JSONObject> foodsSent;


	// list of timer (sleeps) that need to be synced
	HashMap<String, String> timersToSend;
	public void saveTimersToSend()
	{
		BCUtils.writeToFile("BCTimersToSend", timersToSend);
	}
	/**
	 * Keys of all queued timer sends and deletes put in the request; a "t-" prefix means
	 * timersToSend, any other means timersToDelete.
	 */
	HashSet<String> timersSent;
	/**
	 * Timer deletions keyed "td-tid-kidId", each holding a small JSON with tid and Kid.
	 */
	HashMap<String, String> timersToDelete;
	public void saveTimersToDelete()
	{
		BCUtils.writeToFile("BCTimersToDelete", timersToDelete);
	}

	// number of consecutive syncs answered while translations were still ongoing
	int translationsOngoingLoop = 0;

	/**
	 * Set by synchQueryFailed and cleared by a successful answer; while set, restartTimer waits
	 * DEFAULT_REFRESH_INTERVAL_ERROR seconds.
	 */
	boolean lastQueryFailed;
	
	/**
	 * The unchecked casts trust each file to hold the map type written by the matching save
	 * method.
	 */
	@SuppressWarnings("unchecked")
	private BCSynchronizer()
	{
		isFirstTime = true;
		hasMorePending = false;
		entriesToSend = (HashMap<String, BCStatus>)BCUtils.readFromFile("BCEntriesToSend");
		entriesToDelete = (HashMap<String, Long>)BCUtils.readFromFile("BCEntriesToDelete");
		entriesToDeleteKidId = (HashMap<String, Long>)BCUtils.readFromFile("BCEntriesToDeleteKidId");
		entriesForMultipleKids = (HashMap<String, String>)BCUtils.readFromFile("BCEntriesForMultiple");
		custosToSend = (HashMap<String, String>)BCUtils.readFromFile("BCCustosToSend");
		eventsToSend = (HashMap<String, String>)BCUtils.readFromFile("BCEventsToSend");
		foodsToSend = (HashMap<String, String>)BCUtils.readFromFile("BCFoodsToSend");
		timersToSend = (HashMap<String, String>)BCUtils.readFromFile("BCTimersToSend");
		timersToDelete = (HashMap<String, String>)BCUtils.readFromFile("BCTimersToDelete");
		
		
		// A null read result becomes an empty map, so the rest of the class never null-checks the
		// queues.
		if(entriesToSend == null)
		{
			entriesToSend = new HashMap<String, BCStatus>();
		}
		
		if(entriesToDelete == null) {
			entriesToDelete = new HashMap<String, Long>();
		}

		if(entriesToDeleteKidId == null) {
			entriesToDeleteKidId = new HashMap<String, Long>();
		}
		if (entriesForMultipleKids == null) {
			entriesForMultipleKids = new HashMap<String, String>();
		}
		if (custosToSend == null) {
			custosToSend = new HashMap<String, String>();
		}
		
		if (eventsToSend == null) {
			eventsToSend = new HashMap<String, String>();
		}
		
		if (foodsToSend == null) {
			foodsToSend = new HashMap<String, String>();
		}
		
		if(timersToSend == null) {
			timersToSend = new HashMap<String,String>();
		}
		
		if(timersToDelete == null) {
			timersToDelete = new HashMap<String,String>();
		}
		
		// No request has failed yet, so the first restartTimer call uses the normal intervals.
		lastQueryFailed = false;
	}
	
	
	/**
	 * Reports a sync in flight while a snapshot map is set, but only for 3 minutes after
	 * timeLastSent; past that it returns false so synchronizeNow can start over even if no answer
	 * ever arrived.
	 */
	public boolean isSynchronizing()
	{
		// Checking four of the six snapshots is enough because synchronizeNow sets all six
		// together and every handler clears all six together.
		if(entriesSent != null || custosSent != null || eventsSent != null || timersSent != null) {
			long millis = System.currentTimeMillis();
			long diff = millis - timeLastSent;
			if (diff < 1000 * 60 * 3) // 3mn without sync should force the process to be completed
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Set by synchronizeNow when the snapshots are created; isSynchronizing measures the 3 minute
	 * limit from it.
	 */
	long timeLastSent;
	/**
	 * Activity used to reach its UI thread when the waiting runnable finally runs.
	 */
	Activity activityForAfterSynchronization;
	ProgressDialog waitDialogForAfterSynchronization;
	Runnable runAfterSynchronization;
	/**
	 * One executor with 3 threads serves the debounce, the sync timer and the wait timeout; it is
	 * created lazily wherever it is first needed.
	 */
	ScheduledThreadPoolExecutor stpe;
	/**
	 * Pending 10 second timeout of execWhenSynchronizationIsCompleted.
	 */
	ScheduledFuture execTimout;
	
	
	// after the synch with the server will be completed, it will run "runAfterSynchronization"
	// a dialog with message noEntrySynchronizing is displayed to let the user know that it will occur
	public void execWhenSynchronizationIsCompleted(final Activity ac, final Runnable r)
	{
		// Nothing in flight, so the runnable runs at once on the caller's thread and no dialog is
		// shown.
		if(!isSynchronizing())
		{
			r.run();
			return;
		}
		
		
		// Indeterminate dialog, hidden by synchronizationDone before the runnable runs.
		waitDialogForAfterSynchronization = ProgressDialog.show(ac, "", BCUtils.getLabel(R.string.noEntrySynchronizing), true);
		
		// A second call during the same sync replaces both the runnable and the dialog reference.
		runAfterSynchronization = r;
		activityForAfterSynchronization = ac;
		// The runnable runs after 10 seconds even if the sync has not finished by then.
		final Runnable runTimeout = new Runnable() {
			
			@Override
			public void run() {
				
				synchronizationDone();
				execTimout = null;
				
				
			}
		};
		
		if(stpe == null) {
			stpe = new ScheduledThreadPoolExecutor(3);
		}
		
		// Cancelling the previous timeout lets the 10 seconds count from the latest call.
		if (execTimout != null) {
			execTimout.cancel(false);
		}
		
		execTimout = stpe.schedule(runTimeout, 10, TimeUnit.SECONDS);
	}
	
	/**
	 * Called after a sync that leaves nothing pending, after a failure and by the timeout; it does
	 * nothing unless a runnable and an activity are waiting.
	 */
	protected void synchronizationDone()
	{
		if(runAfterSynchronization != null && activityForAfterSynchronization != null)
		{
			// The timeout runs on an executor thread, so the dialog and the runnable are handed to
			// the activity's UI thread.
			activityForAfterSynchronization.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					waitDialogForAfterSynchronization.hide();
					
					// Checked again because an earlier posted run, for example from the timeout,
					// may already have run and cleared it.
					if(runAfterSynchronization != null)
					{
						runAfterSynchronization.run();
					}
					
					runAfterSynchronization = null;
					activityForAfterSynchronization = null;
				}
			});
			
		}
	}
	
	
	/**
	 * A null timer turns into a deletion; otherwise the timer JSON gets tid, Kid and diffsys and
	 * replaces any queued version for the same pair, without starting a sync.
	 */
	public void addTimerToSend(int tid, long kidId, BCTimer timer)
	{
		try {
			if (timer == null) { // null timer means we need to remove it from server
				addTimerToDelete(tid,kidId);
			} else {
				JSONObject jFormat = timer.getJSONObject();
				jFormat.put("tid", tid);
				jFormat.put("Kid", kidId);
				jFormat.put("diffsys", diffTimeWithServer);
				BCUtils.log(Level.INFO,"addTimerToSend: " + jFormat.toString());
				
				// For tid 3 and kid 42 the key is "t-3-42", the same key addTimerToDelete and
				// isTimerToBeSent build.
				String keyEntryToSend = "t-"+tid+"-"+kidId;
				timersToSend.put(keyEntryToSend, jFormat.toString());
				saveTimersToSend();
			}
		} catch(JSONException e) {
			BCUtils.log(Level.SEVERE, "Exception when trying to synchronize timer", e);
		}
		
	}
	
	/**
	 * A queued send for the same timer is dropped first, so a timer created and deleted before
	 * syncing still only sends the deletion, e.g. {"tid":3,"Kid":42}.
	 */
	public void addTimerToDelete(int tid, long kidId)
	{
		String keyTimerToDelete = "t-"+tid+"-"+kidId;
		if (timersToSend.remove(keyTimerToDelete) != null) {
			saveTimersToSend();
		}
		
		String keyEntryToDelete = "td-"+tid+"-"+kidId;
		timersToDelete.put(keyEntryToDelete,"{ \"tid\":"+tid+",\"Kid\":"+kidId+"}");
		saveTimersToDelete();
		
		synchronizeNowDebounced();
	}
	
	/**
	 * True while either a send or a deletion for this timer is still queued.
	 */
	public boolean isTimerToBeSent(long tid, long kidId) {
		String keyEntryToSend = "t-"+tid+"-"+kidId;
		if (timersToSend.containsKey(keyEntryToSend)) {
			return true;
		}
		
		String keyEntryToDelete = "td-"+tid+"-"+kidId;
		if (timersToDelete.containsKey(keyEntryToDelete)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * An existing entry with the same key is replaced; failures while logging are ignored so they
	 * never block queuing.
	 */
	public void addEntryToSend(BCStatus s, String key, boolean sendNow)
	{
		try {
			BCUtils.log(Level.INFO,"addEntryToSend: " + s.getJSONObject().toString());
		} catch(Exception e) {}
		
		entriesToSend.put(key, s);
		saveEntriesToSend();
		
		// Passing false lets the caller add more data, as addEntryForMultipleKids does, before the
		// debounced sync starts.
		if (sendNow) {
			synchronizeNowDebounced();
		}
	}
	
	/**
	 * Queues the entry once and records every kid it belongs to; synchronizeNow then sends it with
	 * a "Kids" list.
	 */
	public void addEntryForMultipleKids(BCStatus s, String key, Set<Long> KidIds) {
		addEntryToSend(s, key, false);
		// Builds a list like "5,7,", with a comma after each id, in the iteration order of the
		// set.
		String idsAsString = "";
		for (Long id : KidIds) {
			idsAsString+=id.toString()+",";
		}
		entriesForMultipleKids.put(key, idsAsString);
		saveEntriesForMultipleKids();
	}
	
	/**
	 * Wraps the customization as "custo" with a cid taken from the current time in milliseconds,
	 * which is both the key suffix and the value synchQuerySuccess uses to find the key again.
	 */
	public void addCustoEntryToSend(JSONObject j)
	{
		try {
						
			long cid = new java.util.Date().getTime();
			String keyCusto = "c-" + cid;
			
			JSONObject jObject = new JSONObject();
			jObject.put("custo", j);
			// Only childcare admins add "forid", the user id the customization is meant for.
			if (BCUser.getActiveUser().isAdminChildCare()) {	
				long userId = BCPreferences.getUserIdForCustomization();
				jObject.put("forid", userId);	
			}
			
			jObject.put("cid", cid);
			custosToSend.put(keyCusto, jObject.toString());
			
			saveCustosToSend();
			synchronizeNowDebounced();
		} catch (Exception e) {
			BCUtils.log(Level.SEVERE, "Error to addCustoEntryToSend : ", e);
		}
	}
	
	/**
	 * The event id joins the current time in milliseconds with one random digit from 0 to 8, e.g.
	 * time 1234 and digit 5 give eid 12345 and key "e-12345".
	 */
	public void addEventEntryToSend(JSONObject j) {
		try {
			
			long myTime = new java.util.Date().getTime();
			long eid = myTime;
			long rnd = (long)(9 * Math.random());
			
			String keyEvent = "e-"+eid+rnd;
			
			
			
			// Parsing the joined digits back into a long makes "e-" plus eid equal to keyEvent,
			// which is how synchQuerySuccess finds the key.
			j.put("eid", Long.valueOf(eid+""+rnd));
			
			eventsToSend.put(keyEvent, j.toString());
			
			saveEventsToSend();
			synchronizeNowDebounced();
		} catch(Exception e) {
			BCUtils.log(Level.SEVERE, "Error to addEventEntryToSend : ", e);
		}
	}
	
	/**
	 * Same id scheme as events: time 1234 and digit 5 give fid 12345 and key "f-12345".
	 */
	public void addFoodEntryToSend(JSONObject j) {
		try {
			long myTime = new java.util.Date().getTime();
			long fid = myTime;
			long rnd = (long)(9 * Math.random());
			
			String keyFood = "f-"+fid+rnd;
			
			
			
			j.put("fid", Long.valueOf(fid+""+rnd));
			
			foodsToSend.put(keyFood, j.toString());
			
			saveFoodsToSend();
			synchronizeNowDebounced();
		} catch(Exception e) {
			BCUtils.log(Level.SEVERE, "Error to addFoodEntryToSend : ", e);
		}
		
	}
	
	/**
	 * For a multi-kid entry still unsent, only this kid is cut out of its list; otherwise a server
	 * deletion is queued with the kid id and the list is refreshed at once.
	 */
	public void addEntryToDelete(long lid, long multipleKid, long kidId)
	{
		try
		{
			BCUtils.log(Level.INFO,"addEntryToDelete: " + lid);
		} catch(Exception e) {}
		
		// Zero means the entry belongs to a single kid.
		if (multipleKid != 0) {
			// if not saved on server yet
			if (entriesForMultipleKids.containsKey(Long.toString(multipleKid))) {
				String keyList = entriesForMultipleKids.get(Long.toString(multipleKid));
				// remove kidId from the key list
				String kidToDelete = Long.toString(kidId)+",";
				// The leading comma makes the match cover whole ids: deleting kid 2 from "12,2,"
				// finds ",2," at 3 in ",12,2,", keeps "12," and drops nothing after; deleting 12
				// finds 0 and keeps "2,".
				int posKidToDel = ("," + keyList).indexOf("," + kidToDelete);
				// If this kid is not in the list, nothing changes.
				if (posKidToDel >= 0) {
					String keyListReworked = "";
					if (posKidToDel > 0) {
						keyListReworked = keyList.substring(0,posKidToDel);	
					}
					if (posKidToDel+kidToDelete.length() < keyList.length()) {
						keyListReworked += keyList.substring(posKidToDel+kidToDelete.length());
					}
					// With no kid left the entry was never posted, so it leaves both queues and no
					// server deletion is needed.
					if (keyListReworked.length() == 0) { // not to send anymore
						entriesForMultipleKids.remove(Long.toString(multipleKid));
						entriesToSend.remove(Long.toString(multipleKid));
						saveEntriesToSend();
					} else {
						entriesForMultipleKids.put(Long.toString(multipleKid), keyListReworked);
					}
					saveEntriesForMultipleKids();
				}
			} else {
				// Keyed by multipleKid, a positive number, with lid as the value; synchronizeNow
				// turns this into {"lid":multipleKid,"id":lid}.
				entriesToSend.remove(Long.toString(multipleKid)); // just being safe here
				entriesToDelete.put(Long.toString(multipleKid), lid);
				entriesToDeleteKidId.put(Long.toString(multipleKid), kidId);
			}
			saveEntriesToSend();
		} else {
			// For lid 8 the key is "-8", which synchronizeNow turns into {"id":8}.
			entriesToDelete.put(Long.toString(-lid), lid);	// we use -lid for keys as we store both localId and statusId as id
			entriesToDeleteKidId.put(Long.toString(-lid), kidId);	// we use -lid for keys as we store both localId and statusId as id
		}
		saveEntriesToDelete();
		ChildMenuAbstractActivity.onListChanged();
		
		synchronizeNowDebounced();
	}

	
	/**
	 * Syncs now if a full interval has passed since the last successful sync, else schedules the
	 * rest, e.g. manual mode, 600 s interval, last sync 250 s ago gives a timer in 350 s.
	 */
	public void synchronizeOrSetTimer()
	{
		Date now = new Date();

		int refreshInterval = MAX_REFRESH_INTERVAL; // 10 mn
		
		if(BCPreferences.isSynchAutomatic())
		{
			refreshInterval = BuildConfig.DEFAULT_REFRESH_INTERVAL;
		}
		
		// without a previous sync, sync right away
		long seconds = refreshInterval;
		
		Date lastSync = BCPreferences.getLastSynch();
		
		// With no recorded sync, seconds stays equal to the interval, so the sync starts at once.
		if(lastSync != null){
			seconds = (now.getTime() - lastSync.getTime()) / 1000;
		}

		if(seconds >= refreshInterval)
		{
			synchronizeNow();	
		}
		else
		{
			restartTimer((int)(refreshInterval - seconds));
		}
	}
	
	
	/**
	 * Called by the scheduled timer: in automatic mode it syncs once MIN_REFRESH_INTERVAL has
	 * passed, otherwise it reschedules and still syncs when 600 seconds have passed.
	 */
	public void synchronize()
	{
		Date lastSync = BCPreferences.getLastSynch();
		
		
		long refreshSeconds = 0;
		long lastSynchSeconds = 0;
		
		// Without a recorded sync lastSynchSeconds stays 0, so refreshSeconds is the whole epoch
		// time and both thresholds are met.
		if(lastSync != null)
		{
			lastSynchSeconds = lastSync.getTime() / 1000;
		}
		
		refreshSeconds = (new Date().getTime() / 1000) - lastSynchSeconds;
		
		if(BCPreferences.isSynchAutomatic() && refreshSeconds >= BuildConfig.MIN_REFRESH_INTERVAL)
		{
			synchronizeNow();	
		}
		else
		{
			restartTimer();
			
			if(refreshSeconds >= MAX_REFRESH_INTERVAL)
			{
				synchronizeNow();	
			}else{ // otherwise only refresh the ChildMenu via onListChanged
				ChildMenuAbstractActivity.onListChanged();
			}
			
		}
	}
	
	/**
	 * Returns a new list of the map's entries, oldest start time first; the map itself is not
	 * reordered.
	 */
	public List<Map.Entry<String,BCStatus>> sortByStatusTime(Map<String, BCStatus> map) {

        List<Map.Entry<String,BCStatus>> list =
                new LinkedList<>(map.entrySet());

        // we only send 10 entries in each POST, so better send the oldest ones
        Collections.sort( list, new Comparator<Map.Entry<String,BCStatus>>()
        {
            public int compare( Map.Entry<String,BCStatus> o1, Map.Entry<String,BCStatus> o2 )
            {

            	BCStatus status1 = (o1 == null ? null : o1.getValue());
            	BCStatus status2 = (o2 == null ? null : o2.getValue());
            	
            	Date date1 = (status1 == null ? null : status1.getStartTime().getDate());
            	Date date2 = (status2 == null ? null : status2.getStartTime().getDate());
            	
            	// Entries with no status or no start date sort after all dated ones.
            	if (date1 == null && date2 == null) {
            		return 0;
            	} else if (date1 == null) {
            		return 1;
            	} else if (date2 == null) {
            		return -1;
            	} else {
            		return (date1.compareTo(date2));
            	}
            }
        } );


        return list;
    }
	
	/**
	 * The single pending debounced sync; each new call cancels it.
	 */
	ScheduledFuture<?> debounceFuture;
	/**
	 * Calls within 500 ms of each other collapse into one synchronizeNow; cancel(false) does not
	 * stop a run that has already started.
	 */
	public void synchronizeNowDebounced() {
		if (debounceFuture != null) {
			debounceFuture.cancel(false);
		}
		
		if(stpe == null) {
			stpe = new ScheduledThreadPoolExecutor(3);
		}
		
		debounceFuture = stpe.schedule(() -> {
			// The delay runs on an executor thread, so the sync itself is posted to the main
			// looper like the other scheduled paths.
			new Handler(Looper.getMainLooper()).post(() -> getSynchronizer().synchronizeNow());
		}, 500, TimeUnit.MILLISECONDS);
	}
	
		
	/**
	 * Builds one request from the queues and starts it; the queues stay unchanged until
	 * synchQuerySuccess removes what this request carried.
	 */
	public void synchronizeNow()
	{
		// Only one request at a time; a call during a sync returns without doing anything.
		if (isSynchronizing()) {
			Log.i(BCPreferences.getAppName(), "synchronizeNow - isSynchronizing... Abort");
			return;
		}
		
		// New snapshots mark the sync as started from here on, even if nothing gets added to them.
		entriesSent = new HashMap<String, JSONObject>(5);
		entriesDeleted = new HashSet<JSONObject>(5);
		custosSent = new HashMap<String,JSONObject>(5);
		eventsSent = new HashMap<String,JSONObject>(5);
		foodsSent = new HashMap<String, JSONObject>(5);
		timersSent = new HashSet<String>(5);
		timeLastSent = System.currentTimeMillis();
		
		Log.i(BCPreferences.getAppName(), "synchronizeNow");

		
		Iterator iterator;
		// at most one file (photo, document or food image) is posted per sync
		byte []abyFileMedia = null;
		String atchName = null; 
		boolean needPostingVideoWithStatusUpdating = false; // set when a category 100 entry is pending, to request the account details
		
		// When the last answer set hasMore, the queues are not read and the request only fetches;
		// queued timers are still added further down.
		if (!hasMorePending) { // Don't send more to the server if it says hasMore in the response.
			// At most 10 entries per request, oldest first; each continue still uses one of the 10
			// slots.
			iterator = sortByStatusTime(entriesToSend).iterator();
			for(int i = 0; i < 10 && iterator.hasNext(); i++) {
				Map.Entry pair = (Map.Entry)iterator.next();
				String key = null;
				BCStatus status = null;
				
				Object oStatus = pair.getValue();
				Object oKey = pair.getKey();
				
				if(oStatus instanceof BCStatus) {
					status = (BCStatus)oStatus;
				}
				
				// Removing from the map is possible here because the loop walks the sorted list
				// copy, not the map.
				if(status == null) // the status was corrupted
				{
					entriesToSend.remove(oKey);
					BCUtils.log(Level.INFO,"null status for key "+pair.getKey());
					continue;
				}
			
				// A non-String key is replaced by the local id, plus "_" and the index when
				// localidIndex is positive.
				if(oKey == null || !(oKey instanceof String)) {
					entriesToSend.remove(oKey);
					key = "" + status.localId;
					if(status.localidIndex > 0) {
						key += "_"+status.localidIndex;
					}
					entriesToSend.put(key, status);
				} else {
					key = (String)oKey;
				}
					
				// A pending STARTSTOP entry forces the account details to be requested below.
				if (BCStatus.normalizeCategory(status.category) == BCStatus.SCSTATUS_STARTSTOP) {
					needPostingVideoWithStatusUpdating = true;
				}
				BCUtils.log(Level.INFO,key+"-"+status.getStartTime().getDateTS()+"-"+status.getStartTime().getTimeTS() + "; " + status.text());
				
				// an entry for multiple kids is only sent as the first one of the POST
				boolean needPost = entriesForMultipleKids.containsKey(key);
				// A multi-kid entry is only taken as the first entry of the request; later ones
				// wait for a following sync.
				if(!needPost || i <= 0) {
					// Photo or signature entries without a video are only sent first; their image
					// is read as "img" plus key plus ".jpg" with the 800 argument.
					if (status.video == null && (status.hasPhoto(true) || status.signature || status.signatureStaff)) {
						if (i > 0) continue; 
						abyFileMedia = BCUtils.getJpegImage("img" + key + ".jpg", 800);
					} else if (status.isStatusWithDocument() && status.attachments != null && status.statusId == 0) {
						if (i > 0) continue; // Only the first entry can carry a document
						int index = (int)status.localidIndex;
						try {
							JSONObject attachment = status.attachments.getJSONObject(index);
							// Get local path
							atchName = attachment.getString("n");
							abyFileMedia = BCUtils.getFileData(atchName);
						}catch (Exception e) {}
					} 
					
					try {
						JSONObject jFormat = status.getJSONObject();
						jFormat.remove("photosAndVideosToSend");
						if (atchName != null) {
							jFormat.put("filename", atchName);
						}
						// A multi-kid entry sends its kid list as "Kids" in place of the single
						// "Kid".
						if (needPost) {
							jFormat.put("Kids", entriesForMultipleKids.get(key));
							jFormat.remove("Kid");
						}
						entriesSent.put(key, jFormat);
					} catch(JSONException e) {
						BCUtils.log(Level.SEVERE, "Cannot send entry: "+status.text(), e);
					}
						
					// An entry with a file or a kid list ends the loop, so it is the only entry in
					// this request.
					if (needPost || abyFileMedia != null) {
						break; 
					}
				}
			}
	
			// Up to 5 deletions per request; the key's sign tells which JSON form to send.
			iterator = entriesToDelete.keySet().iterator();
			for(int i = 0; i < 5 && iterator.hasNext(); i++) {
				String key = (String)iterator.next();
				long s = Long.valueOf(key);
				
				try {
					JSONObject jObject = null;
					
					// A negative key holds the status id; a positive key is a multi-kid id sent as
					// "lid" with the stored status id as "id".
					if(s < 0) {
						jObject = new JSONObject().put("id", -s);
					} else if(s > 0) {
						jObject = new JSONObject().put("lid", s).put("id", entriesToDelete.get(Long.toString(s)));
					} else{
						// A "0" key matches neither form and is dropped from the queue.
						iterator.remove();
						continue;
					}
					Long kidIdDel = entriesToDeleteKidId.get(key);
					if (kidIdDel != null) {
						jObject.put("Kid", kidIdDel);
					}
					entriesDeleted.add(jObject);
				} catch(JSONException e) {
					BCUtils.log(Level.SEVERE, "Cannot send deleted entry "+s, e);
				}
			}
			
			// Customizations, events and foods all travel in the "l" parameter, so each group is
			// only taken when no earlier group can fill "l" in this request.
			iterator = custosToSend.keySet().iterator();
			if (entriesToSend.size() == 0 && timersToSend.isEmpty()) {
				for(int i = 0; i < 5 && iterator.hasNext(); i++) {
					String key = (String)iterator.next();
					
					try {
						JSONObject jsonObject = new JSONObject(custosToSend.get(key));
						custosSent.put(key, jsonObject);
						
					} catch(JSONException e) {
						BCUtils.log(Level.SEVERE, "Error when parsing custo json object");
					}
				}
			}
			iterator = eventsToSend.keySet().iterator();
			if (entriesToSend.size() == 0 && timersToSend.isEmpty() && custosSent.isEmpty()) {
				for(int i = 0; i < 5 && iterator.hasNext(); i++) {
					String key = (String)iterator.next();
					
					try {
						JSONObject jsonObject = new JSONObject(eventsToSend.get(key));
						// if the event has attachment
						if(jsonObject.has("attachments") && jsonObject.getLong("id") == 0) {
							if (i > 0) continue; 
							Integer index = (int) jsonObject.getLong("localidIndex");
							try {
								JSONObject attachment = jsonObject.getJSONArray("attachments").getJSONObject(index);
								// Get local path
								atchName = attachment.getString("n");
								abyFileMedia = BCUtils.getFileData(atchName);
								jsonObject.put("filename", atchName);
							} catch(Exception e) {}
		
						}
						
						eventsSent.put(key, jsonObject);
						
					} catch(JSONException e) {
						BCUtils.log(Level.SEVERE, "Error when parsing custo json object");
					}
				}
			}
			
			iterator = foodsToSend.keySet().iterator();
			if(entriesToSend.isEmpty() && timersToSend.isEmpty() && custosSent.isEmpty() && eventsSent.isEmpty()) {
				for(int i = 0;i < 5 && iterator.hasNext(); i++) {
					String key = (String)iterator.next();
					
					try {
						JSONObject jObject = new JSONObject(foodsToSend.get(key));
						// "newimage" holds the local path of the food image; like other files, it
						// is only sent from the first slot.
						if(jObject.has("newimage")) {
							if (i > 0) continue;
							atchName = jObject.optString("newimage");
							abyFileMedia = BCUtils.getFileData(atchName);
							jObject.put("filename",atchName);
						}
						
						foodsSent.put(key, jObject);
					} catch(JSONException e) {
						BCUtils.log(Level.SEVERE, "Error when parsing food json object");
					}
				}
			}
		}
		
		try{
			long kidId = 0;
			BCKid k = BCKid.getActiveKid();
			BCChildCareRoomInfo classroomSelected = null;
			
			// A missing active kid or one with id 0 leaves kidId at 0, so no classroom or user kid
			// is skipped below.
			if(k != null && k.kidId != 0) {
				kidId = k.kidId;
			}
			
			Date NOW = new Date();
	         
			long time = BCDateUtils.getTimeTimeStampFromDate(NOW);
			
			// Preparing post parameters
			HashMap<String,String> hmParameters;
			{
				String kids = "";
				hmParameters = new HashMap<String, String>();
				long statusRefreshServerTS;
				classroomSelected = HomeActivity.getClassroomSelected();	

				// first add the active kid to the request at first position
				if (k != null) {
					// The active kid comes first; each kid adds "id,serverTS,", e.g. kid 7 at TS
					// 100 then kid 9 at TS 0 give "7,100,9,0,".
					BCKidLocalInfo kidInfo = k.getLocalInfo();
					statusRefreshServerTS = kidInfo.statusServerTS;
					kids += "" + k.kidId + "," + statusRefreshServerTS + ",";
				}

				
				// add the other kids of the classroom or of the user to the request	
				if(classroomSelected != null) {
					for(BCKid ki: classroomSelected.getKids()) {
						// Disabled kids and the active kid, already listed, are left out.
						if(ki.kidId != kidId && !ki.isDisable()) {
							long kidId1 = ki.kidId;
							BCKidLocalInfo kidInfo = ki.getLocalInfo();
							statusRefreshServerTS = kidInfo.statusServerTS;
							kids += "" + kidId1 + "," + statusRefreshServerTS + ",";
						}
					}
				} else {
					for(BCKid ki: BCUser.getActiveUser().kids) {
						if(ki.kidId != kidId && !ki.isDisable())
						{
							long kidId1 = ki.kidId;
							
							BCKidLocalInfo kidInfo = ki.getLocalInfo();
							statusRefreshServerTS = kidInfo.statusServerTS;
							kids += "" + kidId1 + "," + statusRefreshServerTS + ",";
						}
					}
				}
				hmParameters.put("kids", kids);
			}
			// ptm is the time stamp and pdt the day stamp of the device clock, both from
			// BCDateUtils.
			hmParameters.put("ptm", time+"");
			hmParameters.put("pdt", BCDateUtils.getDayTimeStampFromDate(new Date())+"");
			
			// Statuses and Timers
			if (entriesSent.size() > 0 || timersToSend.size() > 0)
			{
					// Every queued timer is sent with the entries in "l" whenever any timer is
					// queued, each timer key recorded in timersSent.
					JSONArray jArrayStatus = new JSONArray();
					for(JSONObject status:entriesSent.values()) {
						jArrayStatus.put(status);
					}
					for(Map.Entry<String,String> e : timersToSend.entrySet()) {
						timersSent.add(e.getKey());
						jArrayStatus.put(new JSONObject(e.getValue()));
					}
					hmParameters.put("l",jArrayStatus.toString());
			}
			
			// Deleted Status and Timer
			if (entriesDeleted.size() > 0 || timersToDelete.size() > 0)
			{
					// Entry deletions and every queued timer deletion go together in "d".
					JSONArray jArrayDeleted = new JSONArray();
					for(JSONObject sd:entriesDeleted) {
						jArrayDeleted.put(sd);
					}
					for(Map.Entry<String,String> e : timersToDelete.entrySet()) {
						timersSent.add(e.getKey());
						jArrayDeleted.put(new JSONObject(e.getValue()));
					}
					hmParameters.put("d",jArrayDeleted.toString());
			}
			
			// Customizations
			if (!custosSent.isEmpty())
			{
				JSONArray jArrayCustos = new JSONArray();
				for(JSONObject cos:custosSent.values()) {
					jArrayCustos.put(cos);
				}
				// Only one of these groups can be non-empty because of the checks above, so this
				// assignment does not hide entries.
				hmParameters.put("l",jArrayCustos.toString());
			}
			
			// Calendar events
			if (!eventsSent.isEmpty())
			{
				JSONArray jArrayEvents = new JSONArray();
				for(JSONObject cos:eventsSent.values()) {
					jArrayEvents.put(cos);
				}
				hmParameters.put("l",jArrayEvents.toString());
			}
			
			// food sending (library management)
			if(!foodsSent.isEmpty()) {
				JSONArray jArrayFoods = new JSONArray();
				for(JSONObject f:foodsSent.values()) {
					jArrayFoods.put(f);
				}
				hmParameters.put("l",jArrayFoods.toString());
			}

			Date lastSynchDate = BCPreferences.getLastSynch();
			// Without a recorded sync the difference below is the whole epoch time, so account
			// details are requested.
			long lastSynchDateSeconds = 0;
			if(lastSynchDate != null) {
				lastSynchDateSeconds = lastSynchDate.getTime()/1000;
			}
			long nowSeconds = new Date().getTime() / 1000;
			// we request the account details at the first sync & every 5 minutes
			if(isFirstTime || nowSeconds - lastSynchDateSeconds >= 300 || needPostingVideoWithStatusUpdating) {
				hmParameters.put("waccount2", "1");
				hmParameters.put("withDisable", "true");
				hmParameters.put("v","2");
				isFirstTime = false;
			}
			
			// wtimers is true when we also want to refresh the timer
			hmParameters.put("wtimers","1");
			// Compared in synchQuerySuccess to discard customization answers for a classroom no
			// longer selected.
			syncRequestClassroomId = HomeActivity.classroomSelectedId;
			/******** * MULTI - TAGS MANAGEMENT */
			long userId = BCPreferences.getUserIdForCustomization();
			// The lastCusto date is read for the user id from getUserIdForCustomization.
			if(BCPreferences.hasNewCustomizationEnable()) {
				hmParameters.put("lastCusto", String.valueOf(BCPreferences.getLastDateOfCustomization(userId)));
			}
			BCChildCareRoomInfo classroom = HomeActivity.getClassroomSelected();
			if(classroom != null) {
				hmParameters.put("userCusto", String.valueOf(HomeActivity.classroomSelectedId));
			}
			/******* TAGS MANAGEMENT */
			
			/******* CALENDAR MANAGEMENT */
			if(BCPreferences.isCalendarFeatureAvailable()) {
				hmParameters.put("lastEvent", String.valueOf(BCPreferences.getLastDateOfEventSynch()));
				hmParameters.put("lastLesson", String.valueOf(BCPreferences.getLastDateOfLessonSynch()));
			}
			/******* CALENDAR MANAGEMENT */
			
			/******* SOLID FOOD MANAGEMENT */
			if(BCPreferences.isSolidFoodLibraryAvailable()) {
				hmParameters.put("lastSolidFood", String.valueOf(BCPreferences.getLastDateOfFoodSynch()));
			}
			/******* SOLID FOOD MANAGEMENT */
			
			/******* STATUS ROOM MANAGEMENT */
			if(BCPreferences.isNameToFaceFeatureAvailable()) {
				hmParameters.put("lastRoomStatus", String.valueOf(BCPreferences.getLastDateOfStatusRoomSynch()));
			}
			/******* STATUS ROOM MANAGEMENT */
			/******* STATUS CC MANAGEMENT */
			if(BCPreferences.hasAccessStaffCommunication()) {
				hmParameters.put("lastComCcIdStatus", String.valueOf(BCPreferences.getLastDateOfStatusComSynch()));
			}
			/******* STATUS CC MANAGEMENT */
			
			if (HomeActivity.classroomSelectedCCid != 0) {
				hmParameters.put("ccid", String.valueOf(HomeActivity.classroomSelectedCCid));
			}else if (BCPreferences.hasAccessStaffCommunication()) {
				hmParameters.put("ccid", String.valueOf(StatusCommunicationHelper.getCcId()));
			}

			// Set whenever a file name was taken from a document, an event attachment or a food
			// image.
			if (atchName != null) {
				hmParameters.put("isdoc","1");
			}
			
			ChildMenuAbstractActivity.showSyncingMessage(true);
			
			BCConnectAsynchTask c = null;
			// Construction is tried up to 3 times, catching NoClassDefFoundError; if all fail, c
			// stays null, execute throws into the catch below, and the snapshots stay set, so
			// isSynchronizing reports a sync for up to three minutes.
			int nbTries = 3;
			
			// up to 3 attempts to create the task
			do {
				nbTries--;
				try {
					c = new BCConnectAsynchTask(this);
				} catch (NoClassDefFoundError e) {}
			} while (nbTries > 0 && c == null);
			
			// nothing pending to send: only fetch the list
			if(entriesToSend.isEmpty() && entriesToDelete.isEmpty() && custosToSend.isEmpty() && eventsToSend.isEmpty()  
					&& timersToSend.isEmpty() && timersToDelete.isEmpty() && foodsToSend.isEmpty())
			{
				c.execute("CmdListA", "StatusList", hmParameters);
			}
			
			else if (!BCPreferences.XavIsDebugging){
				c.execute(abyFileMedia == null ? "CmdPostA" : "Upload", "StatusMPost", hmParameters, abyFileMedia, (atchName != null));
				
				//mark statuses as uploaded for the first time
				for (String nextkey : entriesSent.keySet())
				{
					BCStatus mystatus = entriesToSend.get(nextkey);
					if (mystatus != null) mystatus.notFirstSent = true;
					else BCUtils.log(Level.SEVERE, "Incorrect sent entry " + nextkey);
				}
			}

		} catch(Exception e) {
			BCUtils.log(Level.SEVERE, "Error in Synchronization", e);
		}
	}

	
	/**
	 * Applies the server answer: updates user, limits, watermarks and lists, then removes what the
	 * request carried from the queues and decides when to sync next.
	 */
	public void synchQuerySuccess(JSONObject jObjectResult)
	{
		int newEntriesCount = 0;
		try
		{
			if(jObjectResult.has("user"))
			{
				BCUser currentUser = BCUser.getActiveUser();
				String kidIDs = "";
				if(currentUser != null)
				{
					// The kids hash taken before the update shows whether the kid list changed.
					kidIDs = currentUser.getKidsHash();
				}
				JSONObject jUser = jObjectResult.getJSONObject("user");
				BCUser.setAndSaveActiveUser(jUser);
				
				// a "k" value different from the uuid of this device sends the user back to the login
				if(jUser.has("k"))
				{
					String currentUUID = BCPreferences.getUuid();
					String estrangeUUID = jUser.getString("k");;
					// A missing local uuid also sends the user to login; the rest of the answer is
					// still processed.
					if(currentUUID == null || !estrangeUUID.equals(currentUUID))
					{
						redirectToLogin();
					}
				}
				
				
				
				String newKidIDs = BCUser.getActiveUser().getKidsHash();
				if(kidIDs == null || !kidIDs.equals(newKidIDs))
				{
					ChildMenuAbstractActivity.onKidChanged();
				}

				// currentUser is the object read before the update; only teachers are asked to
				// pick another classroom.
				if (jUser.optBoolean("notavailable")) { // current selected room is not available
					// looking for activated rooms/Kids
					if (currentUser.teacher != null) {
						ChildMenuAbstractActivity.requestChangeClassroom();
					}
				}
			}
			
			// Throttle limit to know how many requests the app handled
			if (jObjectResult.has("limit"))
			{
				BCUser apu = BCUser.getActiveUser();
				apu.usageLimit = jObjectResult.getJSONObject("limit");
				apu.setActiveUser();
			}
			
			// Throttle limit to know how many video requests the app handled
			if (jObjectResult.has("videoLimit"))
			{
				BCUser apu = BCUser.getActiveUser();
				if (apu != null) {
					apu.videoUsageLimit = jObjectResult.getJSONObject("videoLimit");
					apu.setActiveUser();
				}
			}
			
			// Saved before the list is handled, so even an answer that later fails counts as the
			// last sync for the interval checks.
			BCPreferences.setLastSynch(new Date());

			// Update list of custos
			try {
				// True when the user switched classroom after the request was built; the
				// customization answer then belongs to the old classroom.
				boolean doesClassroomChange = (HomeActivity.classroomSelectedId != syncRequestClassroomId);
				
				if (jObjectResult.has("newcusto") && !doesClassroomChange)
				{	
					JSONObject jCustos = jObjectResult.getJSONObject("newcusto");
					CustomizationHelper ch = new CustomizationHelper();
					ch.updateNewCustomizarion(jCustos);
				}
				
				if(jObjectResult.has("lastCusto") && !doesClassroomChange)
				{

					// Stored under the classroom id, or under the user id when no classroom is
					// selected.
					BCPreferences.setLastDateOfCustomization(HomeActivity.classroomSelectedId == 0 ?
							BCUser.getActiveUser().userId : HomeActivity.classroomSelectedId,
							jObjectResult.getLong("lastCusto"));
				}
				
				if(jObjectResult.has("newcusto") && !doesClassroomChange)
				{
					ChildMenuAbstractActivity.onNewCustoChanged();
				}
			
			} catch(Exception e){
				BCUtils.log(Level.SEVERE, "Error when update new Customization", e);
			}
			
			// Update calendar event
			try {
				if(jObjectResult.has("lastEvent")) {
					BCPreferences.setLastDateOfEventSynch(jObjectResult.getLong("lastEvent"));
				}
				
				if(jObjectResult.has("newevents")) {						
					CalendarHelper sh = CalendarHelper.getInstance();
					sh.updateEvents(jObjectResult.getJSONArray("newevents"));
				}
				
				if(jObjectResult.has("lastLesson")) {
					BCPreferences.setLastDateOfLessonSynch(jObjectResult.getLong("lastLesson"));
				}
				if(jObjectResult.has("newlessons")) {						
					LessonHelper lh = LessonHelper.getInstance();
					lh.updateLessons(jObjectResult.getJSONArray("newlessons"));
				}
				
				if(jObjectResult.has("lastRoomStatus")) {
					BCPreferences.setLastDateOfStatusRoomSynch(jObjectResult.getLong("lastRoomStatus"));
				}
				
				if(jObjectResult.has("lastComCcIdStatus")) {
					BCPreferences.setLastDateOfStatusComSynch(jObjectResult.getLong("lastComCcIdStatus"));
				}
				
			} catch(Exception e) {
				BCUtils.log(Level.SEVERE, "Error when update new CalendarEvent or Lesson", e);
			}
			
			// update solid foods
			try {
				if (jObjectResult.has("lastSolidFood")) {
					BCPreferences.setLastDateOfFoodSynch(jObjectResult.getLong("lastSolidFood"));
				}
				if (jObjectResult.has("newsolidfoods")) {
					SolidFoodHelper sfh = SolidFoodHelper.getInstance();
					sfh.updateSolidFoods(jObjectResult.getJSONArray("newsolidfoods"));
				}
			} catch(Exception e) {
				BCUtils.log(Level.SEVERE, "Error when update new Solid foods", e);
			}
			
			// Update vimeo tocken
			if (jObjectResult.has("vt")) {
				BCPreferences.setVimeoToken(jObjectResult.getString("vt"));
			}
			
			// Update Features
			if (jObjectResult.has("features")) {
				FeatureFlipping.setFeatures(jObjectResult.optJSONObject("features"));
			}
			
			// A kid id in the answer means it covers that one kid; otherwise it is handled for
			// multiple kids.
			long kidIdFromJSON = jObjectResult.optLong("kidId");
			BCKid k = null;
			BCUser u = BCUser.getActiveUser();
			
			if (kidIdFromJSON > 0 && u != null) {
				k = u.getKid(kidIdFromJSON);
			}
			
			newEntriesCount = k == null ? BCKidLocalInfo.handleStatusRefreshQueryForMultipleKids(jObjectResult) : k.getLocalInfo().handleStatusRefreshQuery(jObjectResult);

			// something went wrong if the new entries count is -1
			if(newEntriesCount == -1)
			{
				String error;
				if(jObjectResult.has("Error"))
				{
					error = jObjectResult.getString("Error"); 
				}
				else {
					error = BCUtils.getLabel(R.string.connectionError);
				}
				ChildMenuAbstractActivity.showSyncingMessage(false);
				synchQueryFailed(error, jObjectResult.has("Error") ? SynchTypeError.SYNCH_FAILED : ConnectionDetectorUtils.getSynchTypeError(BCApplication.getContext()));
				
			}
			else
			{
				BCKidLocalInfo.handleTimerRefreshQuery(jObjectResult);
				
				
				// Sizes before removal, so only the queues that shrank are written back to their
				// files.
				int lastEntriesToSend = entriesToSend.size();
				int lastEntriesToDelete = entriesToDelete.size();
				int lastEntriesForMultipleKids = entriesForMultipleKids.size();
				int lastCustorsToSend = custosToSend.size();
				int lastEventsToSend = eventsToSend.size();
				int lastFoodsToSend = foodsToSend.size();
				int lastTimersToSend = timersToSend.size();
				int lastTimersToDelete = timersToDelete.size();
				
				
				
				// Remove the entries and custos sent
				if(entriesSent != null) {
					for(String key: entriesSent.keySet()) {
						BCUtils.log(Level.INFO, "remove "+key);
						BCStatus queued = entriesToSend.get(key);
						// A key whose current status lacks notFirstSent stays queued and is sent
						// again.
						if (queued != null && !queued.notFirstSent) continue; // queued again since it was sent
						BCStatus statusRemoved = entriesToSend.remove(key);
						String listKeysRemoved = entriesForMultipleKids.remove(key);
						if (statusRemoved == null && listKeysRemoved == null)
							BCUtils.log(Level.SEVERE, "NOT FOUND");
					}
				}
				
				if(entriesDeleted != null) {
					for(JSONObject o: entriesDeleted) {
						// Rebuilds the entriesToDelete key: "lid" for a multi-kid deletion, else
						// minus "id", e.g. {"id":8} gives "-8".
						long id = o.optLong("lid");
						if(id == 0) {
							id = -o.optLong("id");
						}
						entriesToDelete.remove(Long.toString(id));
						entriesToDeleteKidId.remove(Long.toString(id));
					}
				}

				if(custosSent != null) {
					for(JSONObject o: custosSent.values()) {
						String key = "c-" + o.getLong("cid");
						custosToSend.remove(key);
					}
				}
				
				if(eventsSent != null) {
					for(JSONObject o: eventsSent.values()) {		
						String key = "e-" + o.getLong("eid");
						eventsToSend.remove(key);
					}
				}
				
				if(foodsSent != null) {
					for(JSONObject o: foodsSent.values()) {
						String key = "f-" + o.getLong("fid");
						foodsToSend.remove(key);
					}
				}
				
				if (timersSent != null) {
					for(String key: timersSent) {
						// The prefix tells which queue the timer key came from.
						if (key.startsWith("t-")) {
							timersToSend.remove(key);
						} else {
							timersToDelete.remove(key);
						}
					}
				}
				
				// save the new list because we reduced it
				if(lastEntriesToSend != entriesToSend.size()) {
					saveEntriesToSend();
				}
				
				if(lastEntriesToDelete != entriesToDelete.size()) {
					saveEntriesToDelete();
				}
				
				if(lastEntriesForMultipleKids != entriesForMultipleKids.size()) {
					saveEntriesForMultipleKids();
				}
				
				if(lastCustorsToSend != custosToSend.size()) {
					saveCustosToSend();
				}
				
				if(lastEventsToSend != eventsToSend.size()) {
					saveEventsToSend();
				}
				
				if(lastFoodsToSend != foodsToSend.size()) {
					saveFoodsToSend();
				}
				
				if(lastTimersToSend != timersToSend.size()) {
					saveTimersToSend();
				}
				
				if(lastTimersToDelete != timersToDelete.size()) {
					saveTimersToDelete();
				}
				
				// nothing is in flight anymore
				entriesSent = null;
				entriesDeleted = null;
				custosSent = null;
				eventsSent = null;
				foodsSent = null;
				timersSent = null;
				
				// While set, the next synchronizeNow reads nothing from the entry, deletion,
				// customization, event and food queues.
				hasMorePending = jObjectResult.has("hasMore");
				
				// count the consecutive syncs with translations still in progress
				if (jObjectResult.has("translationsOngoing")) {
					translationsOngoingLoop++;
				} else {
					translationsOngoingLoop = 0;
				}
				
				// number of items still waiting to be sent
				int nbPending = entriesToSend.size() +
								entriesToDelete.size() +
								custosToSend.size() +
								eventsToSend.size() +
								foodsToSend.size() +
								timersToSend.size() +
								timersToDelete.size();
				
				boolean hasTODOPending = (nbPending > 0);
							
				boolean hasPendingPost = hasMorePending ||
						hasTODOPending ||
						translationsOngoingLoop > 0;

				BCUtils.log(Level.SEVERE, "To Send: " + entriesToSend.size() + " " + entriesToDelete.size() + " " + custosToSend.size() + " " + foodsToSend.size() + " " + eventsToSend.size() + " " +  timersToSend.size() + " " + timersToDelete.size());
				
				// While more posts are pending and no new entries arrived, the list is not
				// refreshed.
				if (newEntriesCount > 0 || hasPendingPost == false) {
					ChildMenuAbstractActivity.onListChanged();
				}
				
				ChildMenuAbstractActivity.showSyncingMessage(false);
				ChildMenuAbstractActivity.showErrorMessage(false);		
				lastQueryFailed = false;
				
				
				if(hasPendingPost)
				{
					// the pending queue isn't empty yet, we sync right way to clean it
					if(hasTODOPending || hasMorePending)
					{
						synchronizeNow();
					}
					else {
						// translations are still ongoing: sync again until they are done
						if (translationsOngoingLoop > 0 && translationsOngoingLoop < 30) {
							synchronizeIn(translationsOngoingLoop);
						} else {
							restartTimer();
						}
					}
				}
				else
				{
					// queue is empty, we can let restartTimer() manage the next refresh
					restartTimer();
					synchronizationDone();
					
					u.resetKidIfInstructed(HomeActivity.gMainActivity);
				
				}
				
				
				// Back to 0 after restartTimer has run, so the next restartTimer with pending
				// entries starts again at the shortest interval.
				timerInterval = 0;
			} // if(newEntriesCount == -1)
		}
		catch (JSONException e)
		{
			BCUtils.log(Level.SEVERE, "Error in Synchronization Result", e);

			// A malformed answer clears the snapshots without touching the queues, so everything
			// is sent again; no timer is rescheduled here.
			entriesSent = null;
			entriesDeleted = null;
			custosSent = null;
			eventsSent = null;
			foodsSent = null;
			timersSent = null;
		}
	}
	
	/**
	 * Nothing is removed from the queues, so the next sync retries everything; with
	 * lastQueryFailed set, restartTimer waits DEFAULT_REFRESH_INTERVAL_ERROR seconds.
	 */
	public void synchQueryFailed(String message, SynchTypeError log) {
		
		BCUtils.log(Level.INFO, "synchQueryFailed " + message);
		lastQueryFailed = true;
		restartTimer();
		entriesSent = null;
		entriesDeleted = null;
		custosSent = null;
		eventsSent = null;
		foodsSent = null;
		timersSent = null;	
		
		// A message starting with the throttle text replaces the error type with THROTTLE_LIMIT.
		if (message != null && message.startsWith("Throttle limit Exceeded")) {
			log = SynchTypeError.THROTTLE_LIMIT;
		} 
		
		ChildMenuAbstractActivity.showSyncingMessage(false);
		ChildMenuAbstractActivity.showErrorMessage(true, log);
		ChildMenuAbstractActivity.onListChanged();
		
		// Calling restartTimer again cancels the timer set above and schedules the same interval.
		restartTimer();
		synchronizationDone();
		
		
	}
	

	public void redirectToLogin()
	{
		// Clearing the snapshots ends the sync in flight, so nothing is removed from the queues by
		// it.
		entriesSent = null;
		entriesDeleted = null;
		custosSent = null;
		eventsSent = null;
		foodsSent = null;
		timersSent = null;		
		
		if(HomeActivity.gMainActivity != null)
		{
			HomeActivity.gMainActivity.redirectToLogin();
		}
	}

	
	/**
	 * Last interval chosen by restartTimer; 0 means the next pending-entry interval starts at the
	 * shortest value.
	 */
	int timerInterval;

	/**
	 * Only entriesToSend and entriesToDelete count as pending here. Manual mode with pending
	 * entries gives 4 s, then 300 s (600 / 2) each time after; automatic mode gives 2 s, then
	 * doubles while below half of DEFAULT_REFRESH_INTERVAL, then uses the default itself.
	 */
	public void restartTimer() {
		// set Timer based on settings
		// after a failure, retry after DEFAULT_REFRESH_INTERVAL_ERROR
		// while entries are pending, start short and increase the interval
		// otherwise use the default refresh interval
		int defaultRefreshInterval = MAX_REFRESH_INTERVAL; // 10 mn
		
		if(BCPreferences.isSynchAutomatic()) {
			defaultRefreshInterval = BuildConfig.DEFAULT_REFRESH_INTERVAL;
		}
			
		if (lastQueryFailed) {
			timerInterval = DEFAULT_REFRESH_INTERVAL_ERROR;
		} else if (entriesToSend.size() > 0 ||
			entriesToDelete.size() > 0) {
			if (BCPreferences.isSynchAutomatic() ) {
				int defaultForNoEntryToSend = defaultRefreshInterval;
				int interval = defaultForNoEntryToSend;
				// if someone waiting to make it happen or just came in: quick 
				if (timerInterval == 0) {
					interval = POST_INTERVAL;
				} else {
					if (timerInterval < (defaultForNoEntryToSend/2)) {
						interval = timerInterval*2;
					}
				} 
				timerInterval = interval;
				
			} else {  
				int interval = defaultRefreshInterval;
				// if someone waiting to make it happen or just came in: quick 
				if (timerInterval == 0) {
					interval = 4;
				} else {
					if (timerInterval < defaultRefreshInterval) {
						interval = defaultRefreshInterval / 2;
					}
				}
				timerInterval = interval;
				
			}
		} else {
			timerInterval = defaultRefreshInterval;
		}

		restartTimer(timerInterval);
	}
	
	/**
	 * The single sync timer; restartTimer and synchronizeIn both replace it, and stopTimer cancels
	 * it.
	 */
	ScheduledFuture<?> future;
	
	public void stopTimer()
	{
		if(future != null)
		{
			future.cancel(false);
			future = null;
		}
	}
	
	/**
	 * Replaces any pending timer; when it fires, synchronize runs on the main looper and applies
	 * its own interval checks.
	 */
	public void restartTimer(int seconds)
	{
		final Runnable task = () -> {
            BCUtils.log(Level.INFO, "In Scheduled sync");
			new Handler(Looper.getMainLooper()).post(() -> BCSynchronizer.getSynchronizer().synchronize());
        };
		
		if(stpe == null) {
			stpe = new ScheduledThreadPoolExecutor(3);
		}
		
		stopTimer();
		
		BCUtils.log(Level.INFO, "Schedule sync "+seconds+"s");
		future = stpe.schedule(task, seconds, TimeUnit.SECONDS);
	}
	
	
	// Invoke again synchronization to finish the tasks of translation
	public void synchronizeIn(int seconds) {
		// Unlike restartTimer, the task calls synchronizeNow directly, skipping the interval
		// checks, and it replaces the same timer.
		final Runnable task = () -> {
            BCUtils.log(Level.INFO, "In Scheduled sync");
			new Handler(Looper.getMainLooper()).post(() -> BCSynchronizer.getSynchronizer().synchronizeNow());
        };
		
		if(stpe == null) {
			stpe = new ScheduledThreadPoolExecutor(3);
		}
		
		stopTimer();
		
		BCUtils.log(Level.INFO, "Schedule sync "+seconds+"s");
		future = stpe.schedule(task, seconds, TimeUnit.SECONDS);
		
	}
	
	
}
