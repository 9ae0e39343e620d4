/*
 * Keeps a lazily loaded, per-user map of status entries that carry a stash name, stored as a JSON
 * array in a file named after the active user's id. Entries are keyed by their server id when they
 * have one, otherwise by their negated local id, so local id 5 is stored under -5. onNewEntry and
 * onDeleteEntry keep the map in step and rewrite the file only when something changed, while reset
 * drops the map so the next access reloads it. Stash expirations in days are derived from category
 * labels and cached until onMilkStashExpirationChanged clears them.
 */
package com.ralmelor.bc.core;

import android.app.Activity;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.ui.ChildMenuAbstractActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BCMilkStash {

	/**
	 * Null means not yet loaded; it stays null when there is no active user, so getEntries can
	 * return null in that case.
	 */
	static HashMap<Long, BCStatus> entries;
	static HashMap<String, Integer> cacheExpirationInDays;

	public static void reset() {
		entries = null;
	}

	public static HashMap<Long, BCStatus> getEntries() {

		if (entries==null) loadFromFile();

		return entries;
	}

	/**
	 * With no active user this returns without touching entries; a JSON error stops parsing
	 * partway and keeps the entries read so far.
	 */
	static void loadFromFile() {
		BCUser user = BCUser.getActiveUser();

		if (user==null) return;

		entries = new HashMap<Long, BCStatus>();

		String content = (String)BCUtils.readFromFile("MilkStash-"+user.userId);

		if (content!=null) try {
			JSONArray a = new JSONArray(content);
			for(int i=0;i<a.length();i++) {
				BCStatus status = new BCStatus(a.getJSONObject(i));

				// A positive server id is the key; any other entry falls back to the negated local
				// id.
				if (status.statusId>0)
					entries.put(status.statusId, status);
				else
					entries.put(-status.localId, status);
			}

		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rewrites the whole file from the current map, so callers must have loaded entries first.
	 */
	static void saveInFile() {
		BCUser user = BCUser.getActiveUser();

		if (user==null) return;

		try {
			JSONArray a = new JSONArray();
			for(BCStatus status : entries.values()) {
				a.put(status.getJSONObject());
			}
			BCUtils.writeToFile("MilkStash-"+user.userId, a.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void onMilkStashExpirationChanged() {
		cacheExpirationInDays = null;
	}

	/**
	 * Finds stashName among the milk-stash label titles and converts the matching text's first two
	 * sub-params (count, unit) into days: "d" is kept, "w" multiplies by 7 and any other unit is
	 * treated as months at 30.5 days truncated, so 3 months gives 91. An unknown name caches and
	 * returns 0.
	 */
	public static int expirationInDay(Activity activity, String stashName) {

		//check in cache
		if (cacheExpirationInDays==null)
			cacheExpirationInDays = new HashMap<String, Integer>();
		else {
			// Only looked up when the cache already existed; a freshly created cache cannot hold a
			// hit.
			Integer days = cacheExpirationInDays.get(stashName);
			if (days!=null) return days;
		}

		String[] titles = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_MILK_STASH, activity.getApplicationContext(), true);
		String[] texts = CategoryLabels.getLabelsText(BCStatus.SCSTATUS_MILK_STASH, activity.getApplicationContext(), true);

		for(int i=0;i<titles.length;i++) if (stashName.equals(titles[i])) {

			String s = texts[i];

			// Integer.valueOf throws NumberFormatException if the first sub-param is not an
			// integer.
			int value = (int)Integer.valueOf(BCUtils.getSubParam(0, s));

			String unit = BCUtils.getSubParam(1, s);

			if (!unit.equals("d")) {
				if (unit.equals("w")) {
					//weeks
					value*=7;
				} else {
					//months
					value=(int)(value*30.5);
				}
			}

			//save to cache
			cacheExpirationInDays.put(stashName, value);

			return value;
		}

		//save to cache
		cacheExpirationInDays.put(stashName, 0);

		return 0;
	}

	/**
	 * A status with a stash name is added or replaced; once it has a server id, its older local-id
	 * key is removed so an entry saved offline and later synced appears once. A status without a
	 * stash name is removed under either key.
	 */
	public static void onNewEntry(BCStatus status) {
		if (entries==null) loadFromFile();

		boolean changed=false;

		String stashName = status.pumpGetStashName();

		if (stashName!=null) {
			// Set whenever a stash name exists, so the file is rewritten even if the status has
			// neither id.
			changed=true;

			//entryId
			if (status.statusId!=0) {

				entries.put(status.statusId, status);

				if (status.localId!=0) entries.remove(-status.localId);

			} else {
				//no entryId, then using localId instead
				if (status.localId!=0) entries.put(-status.localId, status);
			}
		} else {
			//no stashname, we remove from list in case it was present

			//entryId
			if (status.statusId!=0 && entries.remove(status.statusId)!=null) {
				changed=true;
			}

			//local Id
			if (status.localId!=0 && entries.remove(-status.localId)!=null) {
				changed=true;
			}
		}

		if (changed) {
			//update cached file
			saveInFile();
		}
	}

	public static void onDeleteEntry(long statusId, long localId) {
		if (entries==null) loadFromFile();

		boolean changed=false;

		//entryId
		if (statusId!=0 && entries.remove(statusId)!=null) {
			changed=true;
		}

		//local Id
		if (localId!=0 && entries.remove(-localId)!=null) {
			changed=true;
		}

		if (changed) {
			//update cached file
			saveInFile();
		}
	}

	public static boolean hasAtLeastOneEntryForStash(String stashName) {
		HashMap<Long, BCStatus> entries = getEntries();

		for(BCStatus status : entries.values()) {
			String s = status.pumpGetStashName();

			if (s!=null && s.equals(stashName)) return true;
		}

		return false;
	}

	/**
	 * Rewrites the "stash" parameter of each matching status in memory and queues it for sending
	 * through its kid; the stash file itself is not saved here.
	 */
	public static void renameStashNameForAllEntries(String oldStashName, String newStashName) {
		HashMap<Long, BCStatus> entries = getEntries();
		BCUser user = BCUser.getActiveUser();

		for(BCStatus status : entries.values()) {
			String s = status.pumpGetStashName();

			if (s!=null && s.equals(oldStashName)) {
				try {
					JSONObject jsonParam = new JSONObject(status.jsonParam);
					jsonParam.put("stash", newStashName);

					status.jsonParam = jsonParam.toString();

					BCKid kid = user.getKid(status.kidId);

					if (kid!=null) kid.getLocalInfo().addEntryToSend(status, 0, 0, false);

				} catch (JSONException e) {
					BCUtils.log(Level.SEVERE, "Exception", e);
				}
			}
		}
	}

	/**
	 * Pumping statuses are kept but lose their stash name and gain a dated log line before being
	 * queued for sending. Any other status is deleted through its kid, or, with no kid found,
	 * removed from the map, registered for server deletion and the list refreshed.
	 */
	public static void removeStatusFromStash(BCStatus status) {

		try {
			BCKid kid = BCUser.getActiveUser().getKid(status.kidId);

			if (status.category==BCStatus.SCSTATUS_PUMPING) {
				//not to delete in server, but add to Log
				JSONObject jsonParam = new JSONObject(status.jsonParam!=null?status.jsonParam:"{}");

				String stashName = jsonParam.optString("stash", null);

				//remove stash name
				jsonParam.remove("stash");

				String logEntry = BCUtils.getLabel(R.string.StashLogRemove)
						.replace("%STASH_NAME%", stashName)
						.replace("%DATE%", BCDateUtils.formatDate(new Date()));

				//add log entry
				JSONArray logs = jsonParam.optJSONArray("log");

				if (logs==null) logs = new JSONArray();

				logs.put(logEntry);

				jsonParam.put("log", logs);

				status.jsonParam=jsonParam.toString();

				if (kid!=null)
					kid.getLocalInfo().addEntryToSend(status,0,0);

				return;
			}

			if (kid!=null) kid.getLocalInfo().addEntryToDelete(status);
			else {
				BCMilkStash.onDeleteEntry(status.statusId, status.localId);

				//register for sending on server
				BCSynchronizer.getSynchronizer().addEntryToDelete(status.statusId, status.localId, status.kidId);

				ChildMenuAbstractActivity.onListChanged();
			}

		} catch (JSONException e) {
			BCUtils.log(Level.INFO, "Exception", e);
		}
	}
}
