/*
 * Holds one child-care room's data: its id, name, staff, active and disabled kid ids, refresh
 * flag, active staff and learning framework. It converts that data to and from JSON and a
 * versioned Java serialization stream. Kids are stored only as ids and are resolved to BCKid
 * objects through whichever owner the constructor received, either the child care's kids map or
 * the user's getKid. setFromJSON fills and sorts both id lists, and getJSONObject writes them back
 * as plain id arrays. The owners are not written to the stream, so after readObject both are null
 * and getKid returns null for every id.
 */
package com.ralmelor.bc.core;

import com.ralmelor.bc.utils.BCUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BCChildCareRoomInfo implements Serializable {
	private static final long serialVersionUID = 0;
	/**
	 * Written first by writeObject; readObject compares the stored value with thresholds 1 to 4 to
	 * decide which later fields exist, so any new stream field must be appended at the end under a
	 * higher value.
	 */
	private static final long version = 5;

	/**
	 * Room identifier read from the JSON key "Id"; BCChildCareStaff.initRooms matches staff room
	 * references against its decimal string.
	 */
	public long userId;
	public long ccId;
	public String name;
	public ArrayList<BCChildCareStaff> staff;
	private List<Long> kids; // active kids
	private List<Long> disableKids; // disable kids
	private boolean needToRefreshKidList;
	public long activeStaffId;
	public String learningFwk;
	/**
	 * Used by getKid and getCcId; each constructor sets exactly one of them.
	 */
	BCChildCare cc_owner;
	BCUser u_owner;

	public BCChildCareRoomInfo(BCChildCare pCC) {
		cc_owner = pCC;
	}

	public BCChildCareRoomInfo(BCUser pU) {
		u_owner = pU;
	}

	/**
	 * Prefers the owning child care's id and falls back to the ccId field for user-owned or
	 * deserialized rooms.
	 */
	public long getCcId(){
		if (cc_owner != null) {
			return cc_owner.ccId;
		} else {
			return ccId;
		}
	}
	/**
	 * With no owner it returns null, which getKids drops and the sort comparator treats as an
	 * unknown kid.
	 */
	BCKid getKid(long kidId) {
		if (cc_owner != null) {
			return cc_owner.kids.get(kidId);
		} else if (u_owner != null) {
			return u_owner.getKid(kidId);
		}
		return null;
	}

	/**
	 * Missing numeric keys read as 0 and a missing Name reads as an empty string. If Staff is
	 * absent the existing staff list is kept, while both kid lists are always replaced.
	 */
	public void setFromJSON(JSONObject json) throws JSONException {
		userId = json.optLong("Id");
		if (userId == 0) {
			BCUtils.log(Level.INFO, "BCChildCareRoomInfo userId==0");
		}
		ccId = json.optLong("ccId");

		name = json.optString("Name");

		JSONArray staffA = json.optJSONArray("Staff");

		if (staffA != null) {
			int len = staffA.length();
			staff = new ArrayList<BCChildCareStaff>(len);

			// A user-owned room finds its child care through the ccId parsed above, so that line
			// must stay before this one; each staff member's rooms are resolved against this child
			// care.
			BCChildCare cc = u_owner == null ? cc_owner : u_owner.getChildCare(ccId);
			
			for (int i = 0; i < len; i++) {
				BCChildCareStaff s = new BCChildCareStaff();
				s.setFromJSON(staffA.getJSONObject(i), cc);
				staff.add(s);
			}
		}

		needToRefreshKidList = json.optBoolean("rk");
		kids = new ArrayList<Long>();
		disableKids = new ArrayList<Long>();

		// Full kid objects under myKids are put into the child-care map when there is one, so
		// later getKid calls find them, and are then split by isDisable into the two id lists.
		JSONArray kidsA = json.optJSONArray("myKids");
		if (kidsA != null) {
			for (int i = 0; i < kidsA.length(); i++) {
				BCKid kid = new BCKid();
				kid.setFromJSON(kidsA.getJSONObject(i));
				if(cc_owner != null){
					cc_owner.kids.put(kid.kidId, kid);
				}
				if(kid.isDisable()){
					disableKids.add(kid.kidId);
				}else{
					kids.add(kid.kidId);
				}
			}
		}
		
		// These plain ids are appended after the myKids ids, so an id present in both sources
		// appears twice.
		JSONArray kidIdsA = json.optJSONArray("kidIds");
		if (kidIdsA != null) {
			for (int i = 0; i < kidIdsA.length(); i++) {
				kids.add(kidIdsA.getLong(i));
			}
		}
		
		JSONArray disableKidIdsA = json.optJSONArray("disableKidIds");
		if (disableKidIdsA != null) {
			for (int i = 0; i < disableKidIdsA.length(); i++) {
				disableKids.add(disableKidIdsA.getLong(i));
			}
		}
		// Orders ids by kid name ignoring case, so "bob" and "Alice" sort as Alice, bob. A null
		// id, an id getKid cannot resolve, or a kid with no name compares as 0.
		Comparator<Long> kidIDComparator = new Comparator<Long>() {
			@Override
			public int compare(Long kidId1, Long kidId2) {
				if (kidId1 == null || kidId2 == null) {
					return 0;
				} else {
					BCKid kid1 = getKid(kidId1);
					BCKid kid2 = getKid(kidId2);
					if (kid1 == null || kid2 == null || kid1.name == null || kid2.name == null) {
						return 0;
					} else {
						return kid1.name.compareToIgnoreCase(kid2.name);
					}
				}
			}
		};

		Collections.sort(kids, kidIDComparator);

		Collections.sort(disableKids, kidIDComparator);

		// A missing learningFwk stays null, so getJSONObject's putOpt then omits it.
		activeStaffId = json.optLong("activeStaffId", 0);

		learningFwk = json.optString("LearningFwk", null);
	}

	/**
	 * Kids are written only as id arrays, never as myKids objects, and each array is omitted when
	 * empty. Feeding the result back to setFromJSON therefore rebuilds the same ids but registers
	 * no kid objects.
	 */
	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("Id", userId);

		json.put("ccId", ccId);

		json.putOpt("Name", name);

		if (staff != null && staff.size() > 0) {
			JSONArray staffA = new JSONArray();
			for (BCChildCareStaff s : staff) {
				staffA.put(s.getJSONObject());
			}
			json.put("Staff", staffA);
		}
		json.put("rk", needToRefreshKidList);
		if(kids != null && kids.size() > 0){
			JSONArray kidsA = new JSONArray();
			for (Long k : kids) {
				kidsA.put(k);
			}
			json.put("kidIds", kidsA);
		}
		if(disableKids != null && disableKids.size() > 0){
			JSONArray newKidsA = new JSONArray();
			for (Long k : disableKids) {
				newKidsA.put(k);
			}
			json.put("disableKidIds", newKidsA);
		}

		json.put("activeStaffId", activeStaffId);

		json.putOpt("LearningFwk", learningFwk);

		return json;
	}

	/**
	 * Field order must match readObject, where each field after activeStaffId is read only from
	 * streams at or above a given version.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeLong(version);
		out.writeLong(userId);
		out.writeLong(ccId);
		out.writeObject(name);
		out.writeObject(staff);
		out.writeObject(kids);
		out.writeLong(activeStaffId);
		out.writeObject(disableKids);
		out.writeBoolean(needToRefreshKidList);
		out.writeObject(learningFwk);
	}
	List<BCKid> tmpKidsListForUpgrade,tmpInactiveKidsListForUpgrade;

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Version 0 has no userId, below 2 there is no disabled list (left unset), below 3 no
		// refresh flag, and below 5 no learning framework. Below 4 the kid lists hold BCKid
		// objects that are reduced to their kidId values.
		long v = in.readLong();
		if (v > 0)
			userId = in.readLong();
		ccId = in.readLong();
		name = (String) in.readObject();
		staff = (ArrayList<BCChildCareStaff>) in.readObject();
		if (v >= 4) {
			//already store Long for kid id
			kids = (ArrayList<Long>) in.readObject();
		} else {
			//temporary save kids with BCKid object
			tmpKidsListForUpgrade = (ArrayList<BCKid>) in.readObject();
			//upgrade kids
			kids = new ArrayList<Long>();
			for (BCKid kid : tmpKidsListForUpgrade) {
				kids.add(kid.kidId);
			}
		}
		activeStaffId = in.readLong();
		
		if(v >= 2){
			if(v >= 4){
				//already store Long for inactive kid id
				disableKids = (ArrayList<Long>) in.readObject();
			}else{
				//temporary save kids with BCKid object
				tmpInactiveKidsListForUpgrade = (ArrayList<BCKid>) in.readObject();
				//upgrade kids
				disableKids = new ArrayList<Long>();
				for (BCKid kid : tmpInactiveKidsListForUpgrade) {
					disableKids.add(kid.kidId);
				}
			}
		}
		if(v >= 3){
			needToRefreshKidList = in.readBoolean();
		}
		if(v > 4){
			learningFwk = (String) in.readObject();
		}
	}

	public boolean isNeedToRefreshKidList() {
		return needToRefreshKidList;
	}

	public void setNeedToRefreshKidList(boolean needToRefreshKidList) {
		this.needToRefreshKidList = needToRefreshKidList;
	}

	/**
	 * Does nothing when the id is unchanged; otherwise it stores the id and saves the active user,
	 * not this room's owner.
	 */
	public void setActiveStaff(long id) {
		if (id == activeStaffId)
			return;
		activeStaffId = id;
		BCUser.getActiveUser().Save();
	}

	/**
	 * Linear search that returns the first staff member with the id, or null when none matches or
	 * staff was never set.
	 */
	public BCChildCareStaff getStaff(long id) {
		if (staff == null)
			return null;
		int L = staff.size();
		for (int i = 0; i < L; i++) {
			BCChildCareStaff s = staff.get(i);
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Resolves each stored id through getKid in list order and drops ids with no matching kid.
	 */
	public List<BCKid> getKids() {
		List<BCKid> l = new ArrayList<BCKid>();
		for (Long id : kids) {
			BCKid bc = getKid(id);
			if (bc != null) {
				l.add(bc);
			}
		}
		return l;
	}

	/**
	 * Returns the field itself, so callers that modify the list change this room's kids.
	 */
	public List<Long> getKidIds() {
		return kids;
	}

	public void setKidIds(List<Long> kids) {
		this.kids = kids;
	}

	/**
	 * Replaces the active ids with the given kids' ids in their given order, without sorting, and
	 * registers each kid in the child-care map when this room has one.
	 */
	public void setKids(List<BCKid> kidsA) {
		kids = new ArrayList<Long>();
		for (BCKid k : kidsA) {
			if(cc_owner != null){
				cc_owner.kids.put(k.kidId, k);
			}
			kids.add(k.kidId);
		}
	}

	public List<BCKid> getDisableKids() {
		List<BCKid> l = new ArrayList<BCKid>();
		for (Long id : disableKids) {
			BCKid bc = getKid(id);
			if (bc != null) {
				l.add(bc);
			}
		}
		return l;
	}

	public List<Long> getDisableKidIds() {
		return disableKids;
	}

	public void setDisableKidIds(List<Long> disableKids) {
		this.disableKids = disableKids;
	}

	/**
	 * Same as setKids, applied to the disabled list.
	 */
	public void setDisableKids(List<BCKid> kidsA) {
		disableKids = new ArrayList<Long>();
		for (BCKid k : kidsA) {
			if(cc_owner != null){
				cc_owner.kids.put(k.kidId, k);
			}
			disableKids.add(k.kidId);
		}
	}

}
