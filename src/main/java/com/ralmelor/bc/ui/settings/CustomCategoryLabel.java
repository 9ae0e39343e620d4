/*
 * Lazily created singleton that reads and writes per-category custom labels. When the new
 * customization flag is on, both calls go to the preference-backed category titles; otherwise they
 * use a map loaded from the "CustomLabel" JSON setting.
 */
package com.ralmelor.bc.ui.settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmelor.bc.app.BCPreferences;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CustomCategoryLabel {
	private static CustomCategoryLabel INSTANCE;
	private HashMap<Integer, String> mapCatergoryLabel;

	public static CustomCategoryLabel getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CustomCategoryLabel();
		}
		return INSTANCE;
	}


	/**
	 * A missing or empty setting yields an empty map; otherwise the JSON is parsed into Integer
	 * keys.
	 */
	private CustomCategoryLabel() {
		String settings = BCPreferences.getStringSettings("CustomLabel", null);
		if (settings == null || settings.equals("")) {
			mapCatergoryLabel = new HashMap<Integer, String>();
		} else {

			Type type = new TypeToken<Map<Integer, String>>() {
			}.getType();
			mapCatergoryLabel = new Gson().fromJson(settings, type);
		}
	}

	public String getCustomLabel(int catIndex) {
		if(BCPreferences.hasNewCustomizationEnable()){
			return BCPreferences.getCustoTitleForCategory(catIndex);
		}
		else{
			// Returns null for a category with no stored label.
			return mapCatergoryLabel.get(catIndex);
		}
	}

	public void putCustomLabel(int categoryIndex, String s) {
		if(BCPreferences.hasNewCustomizationEnable()){
			BCPreferences.setCustoTitleForCategory(categoryIndex, s, true);
		}
		else {
			// Each put rewrites the whole map as JSON into "CustomLabel".
			mapCatergoryLabel.put(categoryIndex, s);
			String jsonCategoryLabel = new Gson().toJson(mapCatergoryLabel);
			BCPreferences.setStringSettings("CustomLabel", jsonCategoryLabel);
		}
	}
}
