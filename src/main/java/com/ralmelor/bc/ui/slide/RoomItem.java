/*
 * Represents a room row with its userId, name, kid list and room info. It can be built from a
 * BCUser or from a BCChildCareRoomInfo. Both constructors copy these values once, so later changes
 * to the source's id or name are not reflected. The setters let callers replace any field
 * afterwards.
 */
package com.ralmelor.bc.ui.slide;

import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;

import java.util.List;

public class RoomItem {

    private long userId;
    private List<BCKid> listKids;
    private String name;
    private BCChildCareRoomInfo roomInfo;

    /**
     * Takes the id, name, kids and room info directly from the user's public fields.
     */
    public RoomItem(BCUser user) {
        this.userId = user.userId;
        this.name = user.name;
        this.listKids = user.kids;
        this.roomInfo = user.roomInfo;
    }

    /**
     * Here the room info is the source object itself, and the kid list comes from its getKids().
     */
    public RoomItem(BCChildCareRoomInfo roomInfo) {
        this.userId = roomInfo.userId;
        this.name = roomInfo.name;
        this.listKids = roomInfo.getKids();
        this.roomInfo = roomInfo;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public List<BCKid> getListKids() {
        return listKids;
    }

    public void setListKids(List<BCKid> listKids) {
        this.listKids = listKids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BCChildCareRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(BCChildCareRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
