/*
 * Holds one child care center's account data: setFromJSON fills it from a server JSON object,
 * getJSONObject writes it back under the same keys, and custom Java serialization keeps it across
 * runs. writeObject writes a version number and then the fields in a fixed order, and readObject
 * reads them in that same order, skipping any field that a lower stream version did not write, so
 * the two methods must change together. JSON-valued fields travel through serialization as text
 * and are parsed again on read. Rooms keep a reference back to this object, and the settings
 * accessors read flags from the settings object, with defaults when it or the key is absent.
 */
package com.ralmelor.bc.core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BCChildCare implements Serializable {

	/**
	 * Kept fixed because format changes are tracked by the version value written at the head of
	 * the custom stream.
	 */
	private static final long serialVersionUID = 0L;
	/**
	 * To add a field, append its write at the end of writeObject, raise this value, and read the
	 * field in readObject only under a check against the previous version.
	 */
	private static final long version = 23L;

	public long ccId;
	public String name;
	public ArrayList<BCChildCareRoomInfo> rooms;
	private JSONObject em;
	private boolean admin;
    /**
     * These match the "type" value in em as the summary getters read it: 1 means send on pickup
     * and 2 means send at the hour in "at".
     */
    public static final int SENDEMAIL_MANUAL = 0;
    public static final int SENDEMAIL_ONPICKUP = 1;
    public static final int SENDEMAIL_ONHOUR = 2;
    private boolean notDeployed;
    private boolean photoApproval;
    private boolean hasQRCode;
    private boolean hasQRCodeForStaff;
    public int qrcodeMode;
    public boolean qrcodeSignature;
    public boolean kioskPhoto;
    public boolean manualSigninDisable;
    
    /**
     * Keyed by kidId, so a later kid with the same id replaces an earlier one.
     */
    public HashMap<Long, BCKid> kids = new HashMap<Long, BCKid>();
    
    private boolean inoutmoduleEnable;
    public String sub;
    public boolean subPaused;
    
    private JSONArray documents;
    
    public String learningFwk;
    public JSONObject survey;
    public String featureAccess;
    public boolean noVideoAccessForStaff;
    public String staxStatus;
    public boolean canSigninKidsFromOtherRooms;
    public boolean cannotMoveKidToNewRoom;
    
    public JSONObject settings;
    public JSONObject settingsStaff;
    
    public JSONObject createParams;
    
	
	/**
	 * Missing keys fall back to the opt defaults: 0, false, an empty string for Name and sub, and
	 * null where null is passed. If "Rooms", "docs" or "kids" is absent, the current rooms,
	 * documents or kids are left unchanged.
	 */
	public void setFromJSON(JSONObject obj) throws JSONException {
		ccId = obj.optLong("ccId");
		name = obj.optString("Name");
		admin = obj.optBoolean("admin");
		sub = obj.optString("sub");

		JSONArray jsonRooms = obj.optJSONArray("Rooms");
		
		if (jsonRooms != null) {
			int listSize = jsonRooms.length();
			rooms = new ArrayList<BCChildCareRoomInfo>(listSize);
			for (int i = 0; i < listSize; ++i) {
				// Each room is built with this center as its owner before it parses its own JSON.
				BCChildCareRoomInfo roomInfo = new BCChildCareRoomInfo(this);
				roomInfo.setFromJSON(jsonRooms.getJSONObject(i));
				rooms.add(roomInfo);
			}
		}
		em = obj.optJSONObject("em");
		// getInt throws JSONException if deployedFlag is present but not numeric.
		notDeployed = (obj.has("deployedFlag") && obj.getInt("deployedFlag") == 1);
		photoApproval = obj.optBoolean("photoApproval");
		// Only the presence of the key counts, whatever its value.
		hasQRCode = obj.has("qrcode");
		// A flag of 4 or more, for example 5, forces the module on; 3 does not.
		boolean eInOutmodule = (obj.has("inOutModuleFlag") && obj.getInt("inOutModuleFlag") >= 4);
		boolean teachersInoutmodule = obj.has("teachersOptions") && obj.getJSONObject("teachersOptions").has("inoutmodule") && obj.getJSONObject("teachersOptions").getBoolean("inoutmodule");
		
		// For example, with qrcode present, inOutModuleFlag 4 and no teachersOptions, the module
		// is enabled but hasQRCodeForStaff is false, because the teachers option is also required.
		if(!eInOutmodule && !teachersInoutmodule){
			inoutmoduleEnable = obj.optBoolean("inoutmoduleEnable");
	        hasQRCodeForStaff = obj.optBoolean("hasQRCodeForStaff");
		} else {
			inoutmoduleEnable = true;
			hasQRCodeForStaff = hasQRCode && teachersInoutmodule; 
		}
		
		qrcodeMode = obj.optInt("qrcode_mode");
		qrcodeSignature = obj.optBoolean("qrcodesig");
		kioskPhoto = obj.optBoolean("kioskPhoto");
		manualSigninDisable = obj.optBoolean("manualSigninDisable");
		subPaused = obj.optBoolean("subPaused", false);
		
		if(obj.has("docs")){
		    documents = obj.getJSONArray("docs");
		}
		
		// A null default here lets putOpt in getJSONObject leave the key out.
		learningFwk = obj.optString("learningFwk", null);
		survey = obj.optJSONObject("survey");
		featureAccess = obj.optString("featureAccess", null);
		noVideoAccessForStaff = obj.optBoolean("noVideoAccessForStaff", false);
		staxStatus = obj.optString("StaxStatus", null);

		JSONArray kidsArray = obj.optJSONArray("kids");
        if(kidsArray != null){
            // The map is emptied only when a new kids array arrives, so the array replaces the
            // map's contents rather than merging into it.
            kids.clear();
            for (int i = 0; i < kidsArray.length(); ++i) {
                BCKid kid = new BCKid(); 
                kid.setFromJSON(kidsArray.getJSONObject(i));
                kids.put(kid.kidId, kid);
            }
        }

        canSigninKidsFromOtherRooms = obj.optBoolean("canSigninKidsFromOtherRooms");
        cannotMoveKidToNewRoom = obj.optBoolean("cannotMoveKidToNewRoom");

        settings = obj.optJSONObject("settings");
        settingsStaff = obj.optJSONObject("settingsStaff");
        
        createParams = obj.optJSONObject("createParams");
	}
	
	/**
	 * False flags and a qrcode_mode of 0 are left out, which setFromJSON reads back as false or 0.
	 * notDeployed and hasQRCode go out as deployedFlag 1 and "qrcode", the keys setFromJSON checks
	 * for them.
	 */
	public JSONObject getJSONObject() throws JSONException {
		JSONObject childCareObj = new JSONObject();
		childCareObj.put("ccId", ccId);
		childCareObj.putOpt("Name", name);
		childCareObj.put("admin", admin);
		childCareObj.putOpt("sub", sub);
		if (rooms != null) {
			JSONArray roomInfoArray = new JSONArray();
			for (BCChildCareRoomInfo roomInfo : rooms) {
					roomInfoArray.put(roomInfo.getJSONObject());
			}
			childCareObj.put("Rooms", roomInfoArray);
		}
		childCareObj.putOpt("em", em);
		if (notDeployed) {
			childCareObj.put("deployedFlag", 1);			
		}
		childCareObj.put("photoApproval", photoApproval);
		if(inoutmoduleEnable){
			childCareObj.put("inoutmoduleEnable", true);
		}
		if(hasQRCode){
			childCareObj.put("qrcode", true);
		}
        if(hasQRCodeForStaff){
            childCareObj.put("hasQRCodeForStaff", true);
        }
		if(qrcodeMode != 0){
			childCareObj.put("qrcode_mode", qrcodeMode);
		}
		if(qrcodeSignature){
			childCareObj.put("qrcodesig", true);
		}
		if(kioskPhoto) {
			childCareObj.put("kioskPhoto", true);
		}
		if(manualSigninDisable) {
			childCareObj.put("manualSigninDisable", true);
		}
        childCareObj.put("subPaused", subPaused);

        childCareObj.putOpt("docs", documents);
        
        childCareObj.putOpt("learningFwk", learningFwk);
        childCareObj.putOpt("survey", survey);
        childCareObj.putOpt("featureAccess", featureAccess);
        childCareObj.put("noVideoAccessForStaff", noVideoAccessForStaff);
        childCareObj.putOpt("StaxStatus", staxStatus);
        
		// Always written, even when empty, in the map's iteration order.
		JSONArray kidsArray = new JSONArray();
		for(BCKid kid : kids.values()){
			kidsArray.put(kid.getJSONObject());
		}
		childCareObj.put("kids", kidsArray);
		
		if (canSigninKidsFromOtherRooms) {
            childCareObj.put("canSigninKidsFromOtherRooms", true);
        }

        if (cannotMoveKidToNewRoom) {
            childCareObj.put("cannotMoveKidToNewRoom", true);
        }
        
        childCareObj.putOpt("settings", settings);
        childCareObj.putOpt("settingsStaff", settingsStaff);

        childCareObj.putOpt("createParams", createParams);
        
		return childCareObj;
	}
	
	/**
	 * Fields after the version are written in the order they were added to the format; readObject
	 * reads them in the same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeLong(version);
		out.writeLong(ccId);
		out.writeObject(name);
		out.writeObject(rooms);
		out.writeBoolean(admin);
		// A JSONObject is stored as its text, or as null when absent.
		out.writeObject(em == null ? null : em.toString());
		out.writeBoolean(notDeployed);
		out.writeBoolean(photoApproval);
		out.writeObject(kids);
		out.writeBoolean(inoutmoduleEnable);
		out.writeObject(sub);
		out.writeObject(documents == null ? null : documents.toString());
		out.writeBoolean(hasQRCode);
		out.writeBoolean(subPaused);
		
		out.writeObject(learningFwk);
		out.writeObject(survey == null ? null : survey.toString());
		out.writeObject(featureAccess);
		out.writeBoolean(noVideoAccessForStaff);
		out.writeObject(staxStatus);
		
		// Written as a group; readObject reads kioskPhoto between qrcodeSignature and
		// manualSigninDisable only for version 23 and later.
		out.writeInt(qrcodeMode);
		out.writeBoolean(qrcodeSignature);
		out.writeBoolean(kioskPhoto);
        out.writeBoolean(manualSigninDisable);
		
		out.writeBoolean(canSigninKidsFromOtherRooms);
		
		out.writeObject(settings == null ? null : settings.toString());
		out.writeObject(settingsStaff == null ? null : settingsStaff.toString());
		
		out.writeBoolean(cannotMoveKidToNewRoom);
		out.writeBoolean(hasQRCodeForStaff);

		out.writeObject(createParams == null ? null : createParams.toString());
	}
	
	/**
	 * Java serialization does not run this class's field initializers, so every field that a
	 * stream lacks keeps the language default (null, false or 0), and kids is assigned in both
	 * branches below. A JSON string that fails to parse prints its stack trace and leaves the
	 * field null.
	 */
	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		long v = in.readLong();
		ccId = in.readLong();
		name = (String) in.readObject();
		rooms = (ArrayList<BCChildCareRoomInfo>) in.readObject();
		// The back reference to the owning center is reset to this deserialized instance.
		if(rooms != null){
			for(BCChildCareRoomInfo room : rooms){
				room.cc_owner = this;
			}
		}
		if(v > 0)
			admin = in.readBoolean();
		
		if(v > 1){
			String roomsID = (String) in.readObject();
			try {
				this.em = roomsID == null ? null : new JSONObject(roomsID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(v > 2){
			notDeployed = in.readBoolean();
		}
		if(v > 3)
			photoApproval = in.readBoolean();
		// For streams of version 4 or lower, the map is rebuilt from each room's active and then
		// inactive lists, so a later entry with the same kidId wins. The temporary lists are then
		// cleared.
		if(v > 4)
			kids = (HashMap<Long, BCKid>) in.readObject();
		else{
			// older versions kept kids inside the rooms
			kids = new HashMap<Long, BCKid>();
			for(BCChildCareRoomInfo room : rooms){
				for(BCKid kid : room.tmpKidsListForUpgrade){
					kids.put(kid.kidId, kid);
				}
				
				for(BCKid kid : room.tmpInactiveKidsListForUpgrade){
					kids.put(kid.kidId, kid);
				}
				
				room.tmpKidsListForUpgrade = null;
				room.tmpInactiveKidsListForUpgrade = null;
			}
		}
		if(v > 5)
			inoutmoduleEnable = in.readBoolean();
		if(v > 6)
			sub = (String) in.readObject();
		if(v > 7){
			String docs = (String) in.readObject();
			try {
				this.documents = docs == null? null : new JSONArray(docs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(v > 8)
		    hasQRCode = in.readBoolean();
		if(v > 9)
		    subPaused = in.readBoolean();
		if(v > 10)
		    learningFwk = (String) in.readObject();
		if(v > 11){
		    String strSurvey = (String) in.readObject();
		    try {
		        survey = strSurvey == null ? null : new JSONObject(strSurvey);
		    } catch (JSONException e) {
		        e.printStackTrace();
		    }
		}
		if(v > 12)
			featureAccess = (String) in.readObject();
		if(v > 13)
			noVideoAccessForStaff = in.readBoolean();
		if(v > 14)
			staxStatus = (String) in.readObject();
		if(v > 15){
			qrcodeMode = in.readInt();
			qrcodeSignature = in.readBoolean();
			// For example, a version 20 stream yields qrcodeMode, qrcodeSignature and
			// manualSigninDisable, and kioskPhoto stays false.
			if(v > 22)
				kioskPhoto = in.readBoolean();
			manualSigninDisable = in.readBoolean();
		}
		
		// Versions 17 to 22 each appended one of the fields below, so an older stream lacks them
		// and they keep their defaults.
		if(v > 16)
			canSigninKidsFromOtherRooms = in.readBoolean();
		
		// When the stream is too old, nothing is read and the field ends up null, which keeps
		// later reads aligned with what was written.
		String settings_s = v > 17 ? (String) in.readObject() : null;
		try {
			settings = settings_s == null ? null : new JSONObject(settings_s);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		settings_s = v > 18 ? (String) in.readObject() : null;
		try {
			settingsStaff = settings_s == null ? null : new JSONObject(settings_s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(v > 19)
			cannotMoveKidToNewRoom = in.readBoolean();
		
		if(v > 20)
			hasQRCodeForStaff = in.readBoolean();

        // Present only in streams of version 22 or higher.
        String createParams_s = v > 21 ? (String) in.readObject() : null;
        try {
            createParams = createParams_s == null ? null : new JSONObject(createParams_s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	/**
	 * True for type 1 or 2. A missing or non-integer type throws inside the try and gives false.
	 */
	public boolean isSendSummary() {
        try {
            return em != null && em.getInt("type") > 0;
        }catch(JSONException e) {
            
        }
        return false;
	}
	/**
	 * A null em gives false without an exception. An em with a missing or non-integer type falls
	 * through to true.
	 */
	public boolean isSendSummaryOnPickup() {
	    try {
	        return em != null && em.getInt("type") == 1;
	    }catch(JSONException e) {
	        
	    }
	    return true;
	}

	/**
	 * Returns "at" only when type is 2. A missing type, a different type or a missing "at" gives
	 * -1.
	 */
	public int getSendSummaryTime() {
	    try {
	        if(em != null && em.getInt("type") == 2)
	            return em.getInt("at");
	    }catch(JSONException e) {}
	    return -1;
	}

	/**
	 * Gives 0 when em is null or has no integer "who".
	 */
	public int getSendSummaryWho() {
	    if(em != null)
    	    try {
                return em.getInt("who");
            } catch (JSONException e) {
            }
	    return 0;
	}
    public boolean isNotDeployed() {
        return notDeployed;
    }
    
    public boolean isPhotoApproval() {
        return photoApproval;
    }
    
    public boolean isInOutModuleEnable() {
        return inoutmoduleEnable;
    }
    
    public boolean hasQRCode() {
        return hasQRCode;
    }
    
    public boolean hasQRCodeForStaff() {
        return hasQRCodeForStaff;
    }

	/**
	 * Returns the stored array itself, so changes made by a caller change this object's data.
	 */
	public JSONArray getDocuments() {
		return documents; 
	}
    
	/**
	 * Null when settings or its "labels" object is absent.
	 */
	public JSONObject labelCustomization() {
		if (settings == null) return null;
		return settings.optJSONObject("labels");
	}
	
	public boolean teachersCannotEditParentEntries() {
		if (settings == null) return false;
		return settings.optBoolean("teachersCannotEditParentEntries", false);
	}
	
	public boolean teachersCannotCustomize() {
		if (settings == null) return false;
		return settings.optBoolean("teachersCannotCustomize", false);
	}
	
	public boolean teachersCannotCustomizeLabels() {
		if (settings == null) return false;
		return settings.optBoolean("teachersCannotCustomizeLabels", false);
	}
	
	/**
	 * Never blocks an admin; it blocks others only when the teachersCannotCustomizeLabels setting
	 * is true.
	 */
	public boolean labelsCustomizationBlockedForTeacher() {
		return !isAdmin() && teachersCannotCustomizeLabels();
	}
	
	public boolean noSignInKioskForRoom() {
		if (settings == null) return false;
		return settings.optBoolean("noSignInKioskForRooms", false);
	}
	
	/**
	 * Inverted setting, so use is allowed by default: true when settings is null or the key is
	 * absent.
	 */
	public boolean teachersCanUseAiRefine() {
		if (settings == null) return true;
		return !settings.optBoolean("teachersCannotUseAiRefine", false);
	}
	
	public boolean showReadIndicator() {
		if (settings == null) return false;
		return settings.optBoolean("showReadIndicator", false);
	}
	
	public boolean showKidLateIndicator() {
		if (settings == null) return false;
		return settings.optBoolean("showKidLateIndicator", false);
	}
	
	/**
	 * 0 when settings or the key is absent.
	 */
	public int maxNumberPhotoUploadPerEntry() {
		if (settings == null) return 0;
		return settings.optInt("maxNumberPhotoUploadPerEntry", 0);
	}
	
	public boolean teachersCannotEditParents() {
		if (settings == null) return false;
		return settings.optBoolean("teachersCannotEditParents", false);
	}
	
	/**
	 * Reads the key "teachersCannotAddRemoveChild", which differs from the method name.
	 */
	public boolean teachersCannotAddOrRemoveChild() {
		if (settings == null) return false;
		return settings.optBoolean("teachersCannotAddRemoveChild", false);
	}
	
	/**
	 * Reads the key "staffCommunication", false when it is unset.
	 */
	public boolean showStaffCommunication() {
		if (settings == null) return false;
		return settings.optBoolean("staffCommunication", false);
	}

    
}
