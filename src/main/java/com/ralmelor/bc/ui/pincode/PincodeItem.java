/*
 * Holds one row of the PIN sign-in flow, either a child or a staff JSON record, with its
 * classroom, message, selection flag and last drop-off time, and serializes it by hand.
 * writeObject and readObject must handle the fields in the same order. The staff record travels as
 * text and is parsed again on read, becoming null if it no longer parses.
 */
package com.ralmelor.bc.ui.pincode;

import com.ralmelor.bc.core.BCKid;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PincodeItem implements Serializable {
	private static final long serialVersionUID = 0L;
	/**
	 * Written first in the stream; readObject reads and discards it.
	 */
	private static final long version = 1;

	private long classroom;
	private String classroomName;
	private BCKid kid;
	private String message;
	private boolean selected;
	private JSONObject staff;
	private Date timeOfLastDropOff;

	/**
	 * Each constructor sets only one of kid or staff, leaving the other null.
	 */
	public PincodeItem(BCKid kid) {
		this.kid = kid;
	}
	public PincodeItem(JSONObject staff) {
		this.staff = staff;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeLong(version);
		out.writeLong(classroom);
		out.writeObject(classroomName);
		out.writeObject(kid);
		out.writeObject(message);
		out.writeBoolean(selected);
		// JSONObject does not implement Serializable, so the staff record is stored as its string
		// form, or null.
		out.writeObject(staff == null ? null : staff.toString());
		out.writeObject(timeOfLastDropOff);
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		// The version must still be read so the fields that follow start at the right place in the
		// stream.
		in.readLong();//version
		classroom = in.readLong();
		classroomName = (String) in.readObject();
		kid = (BCKid) in.readObject();
		message =(String) in.readObject();
		selected = in.readBoolean();
		String tmpJSONStr = (String) in.readObject();
		try {
			staff = tmpJSONStr == null ? null : new JSONObject(tmpJSONStr);
		} catch (JSONException e) {
			staff = null;
		}
		timeOfLastDropOff = (Date) in.readObject();
	}

	public long getClassroom() {
		return classroom;
	}
	public void setClassroom(long classroom) {
		this.classroom = classroom;
	}

	public BCKid getKid() {
		return kid;
	}
	public void setKid(BCKid kid) {
		this.kid = kid;
	}

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public JSONObject getStaff() {
		return staff;
	}
	public void setStaff(JSONObject staff) {
		this.staff = staff;
	}

	public String getClassroomName() {
		return classroomName;
	}
	public void setClassroomName(String classroomName) {
		this.classroomName = classroomName;
	}

	public void setTimeOfLastDropOff(Date timeOfLastDropOff) {
		this.timeOfLastDropOff = timeOfLastDropOff;
	}
	public Date getTimeOfLastDropOff() {
		return timeOfLastDropOff;
	}
	/**
	 * An item counts as signing in until a drop-off time has been recorded.
	 */
	public boolean isSignInMode() {
		return timeOfLastDropOff == null;
	}
}
