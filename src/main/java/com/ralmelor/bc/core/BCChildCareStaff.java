/*
 * Describes one child-care staff member: id, name, info, photo reference, last status and the
 * rooms they work in. It converts this data to and from JSON and a versioned Java serialization
 * stream. setFromJSON needs the owning BCChildCare because initRooms resolves the raw rooms string
 * against that child care's rooms. The raw string is echoed back by getJSONObject, whereas Java
 * serialization stores the resolved room objects instead.
 */
package com.ralmelor.bc.core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BCChildCareStaff implements Serializable {

  private static final long serialVersionUID = 0;
  /**
   * Written first by writeObject; readObject reads lastStatus and rooms only when the stored value
   * is above 0.
   */
  private static final long version = 1;
  public long id;
  public String name;
  public String info;
  public long photoId;
  public int photoIndex;
  public BCStatus lastStatus;
  
  public List<BCChildCareRoomInfo> rooms;
  /**
   * Raw rooms value from JSON, written back unchanged by getJSONObject; it is not serialized, so
   * after readObject it is null and the rooms key is omitted.
   */
  private String roomInfoFromJSON;
  
  public void setFromJSON(JSONObject json, BCChildCare cc) throws JSONException {
    id = json.optLong("Id");
    name = json.optString("name");
    info = json.optString("info");
    photoId = json.optLong("Photo");
    photoIndex = json.optInt("PhotoInd");
    
    // A lastStatus key whose value is not a JSON object makes getJSONObject throw JSONException.
    if (json.has("lastStatus")) {
      JSONObject lastStatusO = json.getJSONObject("lastStatus");
      lastStatus = new BCStatus(lastStatusO);
    }
    
    // cc must not be null, because initRooms reads its rooms list in both branches.
    roomInfoFromJSON = json.optString("rooms", null);
		rooms = initRooms(roomInfoFromJSON, cc);
  }
  
  public JSONObject getJSONObject() throws JSONException {
    JSONObject json = new JSONObject();
    
    json.put("Id", id);
    json.putOpt("name", name);
    json.putOpt("info", info);
    json.put("Photo", photoId);
    json.put("PhotoInd", photoIndex);
    if (lastStatus != null) {
      json.put("lastStatus", lastStatus.getJSONObject());
    }
    json.putOpt("rooms", roomInfoFromJSON);
    
    return json;
  }
  
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeLong(version);
    out.writeLong(id);
    out.writeObject(name);
    out.writeObject(info);
    out.writeLong(photoId);
    out.writeInt(photoIndex);
    out.writeObject(lastStatus);
    out.writeObject(rooms);
  }
  
  @SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    long v = in.readLong();

    id = in.readLong();
    name = (String) in.readObject();
    info = (String) in.readObject();
    photoId = in.readLong();
    photoIndex = in.readInt();
    
    // Version 0 streams end here, leaving lastStatus and rooms null.
    if (v > 0) {
      lastStatus = (BCStatus) in.readObject();
      rooms = (List<BCChildCareRoomInfo>) in.readObject();
    }
  }

  /**
   * Returns null for photo id 0. Otherwise it builds a relative command URL; for example, photoId
   * 5, index 2 and thumb true give GetCmd?cmd=PhotoGet&thumb=1&staff=5&index=2.
   */
  public String getPhotoUrl(boolean thumb) {
    if (photoId == 0 || photoId == 0)
      return null;
    return "GetCmd?cmd=PhotoGet&thumb="+(thumb?"1":"0")+"&staff=" + photoId + "&index=" + photoIndex;
  }
  
  /**
   * Builds the same URL as the instance method, from explicit values.
   */
  public static String getPhotoUrl(long id, int index, boolean thumb) {
    if (id == 0 || id == 0)
      return null;
    return "GetCmd?cmd=PhotoGet&thumb="+(thumb?"1":"0")+"&staff=" + id + "&index=" + index;
  }
  
	public BCStatus getLastStatus() {
		return lastStatus;
	}

	public void setLastStatus(BCStatus lastStatus) {
		this.lastStatus = lastStatus;
	}

	public List<BCChildCareRoomInfo> getRooms() {
		return rooms;
	}

	/**
	 * A null string or one starting with "*" yields a copy of every room in cc. Otherwise the
	 * string is split on ";" and each part is matched against the decimal userId of cc's rooms;
	 * unknown parts are dropped and the order follows the string. With rooms 7 and 12, "12;99;7"
	 * gives [room 12, room 7].
	 */
	public List<BCChildCareRoomInfo> initRooms(String roomsStr, BCChildCare cc) {
		if(roomsStr != null && !roomsStr.startsWith("*")){
			List<BCChildCareRoomInfo> roomsList = new ArrayList<BCChildCareRoomInfo>();
			HashMap<String, BCChildCareRoomInfo> cc_rooms_ids = new HashMap<String, BCChildCareRoomInfo>();
			for(BCChildCareRoomInfo room_bc : cc.rooms){
				cc_rooms_ids.put(Long.toString(room_bc.userId), room_bc);
			}
			String[] ids = roomsStr.split(";");
			for(String id : ids){
				BCChildCareRoomInfo room_bc = cc_rooms_ids.get(id);
				if(room_bc != null)
					roomsList.add(room_bc);
			}
			return roomsList;
		}else{
			List<BCChildCareRoomInfo> roomsClone = new ArrayList<BCChildCareRoomInfo>(cc.rooms);
			return roomsClone;
		}
	}

}
