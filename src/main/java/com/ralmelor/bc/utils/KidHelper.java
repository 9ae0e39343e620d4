/*
 * Keeps a single shared list of the active user's children, filtered by today's in/out status
 * against the selected classroom, along with counts of children in and out. A child is in when its
 * last in/out status today has roomIn equal to the selected classroom id or to 0. When
 * HomeActivity has no classroom selected, the user id stands in for the classroom id. updateKids
 * rebuilds the list and counts from the current filter mode; that mode starts from a saved
 * preference and is saved again by setCurrentInOutAll. getKidsIn, getKidsOut and isKidIn apply the
 * same rule fresh on each call and leave the stored state untouched.
 */
package com.ralmelor.bc.utils;

import android.app.Activity;
import android.content.Context;

import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class KidHelper {
	
	/**
	 * Filter modes for updateKids. Only IN survives a restart, since it is saved as a boolean, so
	 * OUT comes back as ALL.
	 */
	public static final int KID_ALL = 0;
	public static final int KID_IN = 1;
	public static final int KID_OUT = 2;
	
	private List<BCKid> kids;
	protected int currentInOutAll = BCPreferences.getBooleanSettings("SelectChildInRadioSelected", false) ? KID_IN : KID_ALL;
	private int nbIn;
	private int nbOut;
	
	protected static KidHelper INSTANCE;
	/**
	 * Created on the first call, which also runs updateKids once.
	 */
	public static KidHelper getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new KidHelper();
		}
		return INSTANCE;
	}
	
	protected KidHelper() {
		updateKids();
	}
	
	public void updateKids() {
		updateKids(null);
	}
	
	public void updateKids(List<BCKid> kidsForRoom) {
		// The list is replaced first, so with no active user it ends up empty while nbIn and nbOut
		// keep their previous values.
		kids = new ArrayList<BCKid>();
		BCUser activeUser = BCUser.getActiveUser();
		if (activeUser == null) {
			return;
		}
		nbIn = 0;
		nbOut = 0;
		// A classroomSelectedId of 0 means nothing is selected, so the user id is used as the
		// room.
		long classRoomSelectedId = HomeActivity.classroomSelectedId == 0 ? activeUser.userId : HomeActivity.classroomSelectedId;
		for (BCKid kid : (kidsForRoom == null ? activeUser.kids : kidsForRoom)) {
			BCStatus inOutStatus = kid.getLocalInfo().lastInOutStatusToday();
			// roomIn 0 counts as in any room, and a child with no status today is out. With
			// selected room 7, roomIn 7 or 0 is in, while roomIn 9 or no status is out.
			if (inOutStatus != null && (inOutStatus.roomIn == classRoomSelectedId || inOutStatus.roomIn == 0 )) {
				nbIn++;
			} else {
				nbOut++;
			}

			// The filters match the counting rule above, so in ALL mode the list holds nbIn +
			// nbOut children.
			if (currentInOutAll == KidHelper.KID_IN && inOutStatus !=null && (inOutStatus.roomIn == classRoomSelectedId || inOutStatus.roomIn == 0)) {
				kids.add(kid);
			} else if (currentInOutAll == KidHelper.KID_OUT && (inOutStatus == null || (inOutStatus.roomIn != 0 && inOutStatus.roomIn != classRoomSelectedId))) {
				kids.add(kid);
			} else if (currentInOutAll == KidHelper.KID_ALL) {
				kids.add(kid);
			}
		}
	}

	public List<BCKid> getKidsIn() {
		BCChildCareRoomInfo classroom = HomeActivity.getClassroomSelected();
		// Children come from the selected classroom if there is one, otherwise from the active
		// user. With neither, an empty list is returned.
		List<BCKid> kids = classroom != null ? classroom.getKids() : (BCUser.getActiveUser() != null ? BCUser.getActiveUser().kids : null);
		if (kids == null) {
			return new ArrayList<BCKid>();
		}
		List<BCKid> kidsIn = new ArrayList<BCKid>();
		BCUser activeUser = BCUser.getActiveUser();
		// Without an active user, no child can be placed, so the result stays empty.
		if (activeUser != null) {
			long classRoomSelectedId = HomeActivity.classroomSelectedId == 0 ? activeUser.userId : HomeActivity.classroomSelectedId;
			for (BCKid kid : kids) {
				BCStatus inOutStatus = kid.getLocalInfo().lastInOutStatusToday();
				if (inOutStatus != null && (inOutStatus.roomIn == classRoomSelectedId || inOutStatus.roomIn == 0 )) {
					kidsIn.add(kid);
				}
			}
		}
		return kidsIn;
	}

	public boolean isKidIn(BCKid kid1) {
		BCUser activeUser = BCUser.getActiveUser();
		if (activeUser == null) {
			return false;
		}
		long classRoomSelectedId = HomeActivity.classroomSelectedId == 0 ? activeUser.userId : HomeActivity.classroomSelectedId;
		BCStatus inOutStatus = kid1.getLocalInfo().lastInOutStatusToday();
		if (inOutStatus != null && (inOutStatus.roomIn == classRoomSelectedId || inOutStatus.roomIn == 0 )) {
			return true;
		}
		return false;
	}

	public List<BCKid> getKidsOut() {
		BCChildCareRoomInfo classroom = HomeActivity.getClassroomSelected();
		List<BCKid> kids = classroom != null ? classroom.getKids() : (BCUser.getActiveUser() != null ? BCUser.getActiveUser().kids : null);
		if (kids == null) {
			return new ArrayList<BCKid>();
		}
		List<BCKid> kidsOut = new ArrayList<BCKid>();
		BCUser activeUser = BCUser.getActiveUser();
		if (activeUser != null) {
			long classRoomSelectedId = HomeActivity.classroomSelectedId == 0 ? activeUser.userId : HomeActivity.classroomSelectedId;
			for (BCKid kid : kids) {
				BCStatus inOutStatus = kid.getLocalInfo().lastInOutStatusToday();
				// Keeps exactly the children getKidsIn would leave out, from the same source list.
				if (inOutStatus != null && (inOutStatus.roomIn == 0 || inOutStatus.roomIn == classRoomSelectedId)) {
					continue;
				}
				kidsOut.add(kid);
			}
		}
		return kidsOut;
	}
	
	public boolean isAllChildren(Context context) {
		// The all-children mode applies only on tablets, where an active kid id of -1 marks it.
		// The context is cast to Activity.
		if (BCUtils.isTablet((Activity) context) == false) {
			return false;
		} else {
			final BCUser user = BCUser.getActiveUser();
			if (user == null) {
				return false;
			} else {
				return user.getActiveKidId() == -1L;
			}
		}
	}
	
	public boolean isStaffCommunication() {
		final BCUser user = BCUser.getActiveUser();
		if (user == null) {
			return false;
		} else {
			// An active kid id of -2 marks staff communication.
			return user.getActiveKidId() == -2L;
		}
	}
	
	public void setCurrentInOutAll(int currentInOutAll) {
		this.currentInOutAll = currentInOutAll;
		// Only whether the mode is IN is saved. The list and counts are not rebuilt here; that
		// happens on the next updateKids.
		BCPreferences.setBooleanSettings("SelectChildInRadioSelected", currentInOutAll == KidHelper.KID_IN);
	}
	
	public int getCurrentInOutAll() {
		return currentInOutAll;
	}

	public List<BCKid> getKids() {
		return kids;
	}

	public int getNbIn() {
		return nbIn;
	}

	/**
	 * A value set here lasts until the next updateKids recounts.
	 */
	public void setNbIn(int nbIn) {
		this.nbIn = nbIn;
	}

	public int getNbOut() {
		return nbOut;
	}

	public void setNbOut(int nbOut) {
		this.nbOut = nbOut;
	}
}
