/*
 * Serializable wrapper for a list of PincodeItem that starts empty.
 */
package com.ralmelor.bc.ui.pincode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PincodeItemContainer implements Serializable {
	List<PincodeItem> items = new ArrayList<>();
	public List<PincodeItem> getItems() {
		return items;
	}
	/**
	 * Keeps the given list itself rather than a copy.
	 */
	public void setItems(List<PincodeItem> items) {
		this.items = items;
	}
}
