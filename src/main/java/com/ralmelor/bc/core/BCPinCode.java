/*
 * Immutable serializable holder of a pin code together with the id and name of its child care
 * center.
 */
package com.ralmelor.bc.core;

import java.io.Serializable;

public class BCPinCode implements Serializable {

	private final String childCareCenterName;
	private final String  childCareCenterId;
	private final String pinCode;

	/**
	 * Arguments run id, name, pin, which differs from the field order.
	 */
	public BCPinCode(String childCareCenterId, String childCareCenterName, String pincode){
		this.childCareCenterId = childCareCenterId;
		this.childCareCenterName = childCareCenterName;
		this.pinCode = pincode;
	}

	public String getChildCareCenterId() {
		return childCareCenterId;
	}

	public String getPinCode() {
		return pinCode;
	}

	public String getChildCareCenterName() {
		return childCareCenterName;
	}
}
