/*
 * Turns the app's home-screen and category-label customization into nested JSON, applies such JSON
 * back into BCPreferences, and can also copy the current settings straight into BCPreferences. The
 * build methods read per-kid CustomizeHome settings, with kid id 0 standing for the all-kids
 * entry, and read CategoryLabels and CustomCategoryLabel for each id in categoriesDefault. They
 * produce
 * {"home":{"same","kids":[{"id",...}]},"labels":{"categories":[{"category","title","values"}]}}.
 * updateNewCustomizarion reads that same shape back. The switch over category ids in
 * buildTitleAndLabel and updateNewLabels must stay mirrored, because each category family uses its
 * own value keys ("t", "d", "h", "e", "c").
 */
package com.ralmelor.bc.utils;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCMilkStash;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.settings.CustomCategoryLabel;
import com.ralmelor.bc.ui.settings.CustomizeHome;
import com.ralmelor.bc.ui.settings.TypeBackgroundColor;
import com.ralmelor.bc.ui.settings.TypeButtonColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only instance state is categoriesDefault, so every instance behaves the same.
 */
public class CustomizationHelper {

    //caracteristique global
    private static final String PARAM_HOME = "home";
    private static final String PARAM_LABELS = "labels";

    //caracteristique liees a home
    private static final String PARAM_SAME = "same";
    private static final String PARAM_KIDS = "kids";
    private static final String PARAM_ID = "id";
    private static final String PARAM_NR_OF_ROW = "nb_of_row";
    private static final String PARAM_BUTTON_COLOR = "button_color";
    private static final String PARAM_BACKGROUND_COLOR = "background_color";
    private static final String PARAM_CATEGORIES = "categories";

    //caracteristique liees a label
    private static final String PARAM_CATEGORY = "category";
    public static final String PARAM_CUSTO = "custo";
    public static final String PARAM_NEWCUSTO = "newcusto";
    public static final String PARAM_LASTCUSTO = "lastCusto";

    private static final String PARAM_TITLE = "title";
    private static final String PARAM_VALUES = "values";

    /**
     * Category ids walked in this order by buildAllTitleAndLabel and copyAllTitleAndLabel. In
     * updateNewHome, any id here that is missing from an incoming categories list is appended in
     * negated form.
     */
    int[] categoriesDefault = {300, 400, 500, 600, 700, 2300, 1100, 1300, 1000, 2600, 2200, 2250, 1200, 900, 200, 350, 2500, 2700, 100, 800, 1400, 1500, 1600, 1700, 1800, 1900, 2000, 3000, 3100, 3200, 2900, 3300, 3400, 3500, 5000};


    /**
     * The home part is always put, because buildHomeForActiveUser returns an object even on
     * failure. The labels part is added only when at least one category produced content. On an
     * exception, whatever was put before the failure is returned.
     */
    public JSONObject buildAllCustomization(){
        JSONObject all = new JSONObject();

        try {
            //build home
            JSONObject home = buildHomeForActiveUser();
            all.put(PARAM_HOME, home);

            //build labels
            JSONObject labels = new JSONObject();
            JSONArray categories = buildAllTitleAndLabel();
            if(categories != null && categories.length() > 0){
                labels.put(PARAM_CATEGORIES, categories);
                all.put(PARAM_LABELS, labels);
            }


        }catch (Exception e){
            BCUtils.log(Level.SEVERE, "Error buildAllCustomization : ", e);
        }
        return all;
    }

    /**
     * The "same" flag goes first, then the all-kids entry (id 0), then one entry per kid of the
     * active user in list order. Kids with no stored setting are left out because buildKid returns
     * null for them. If an exception occurs before the final put, "same" is kept but "kids" is
     * missing.
     */
    private JSONObject buildHomeForActiveUser(){
        JSONObject home = new JSONObject();

        try{
            home.put(PARAM_SAME, CustomizeHome.isSameCustoForAllKids());

            JSONArray kids = new JSONArray();

            //build for "all kid" & for each kid
            JSONObject kid;

            kid = buildKid(null);
            if (kid != null){
                kids.put(kid);
            }

            // A null kids list is skipped, so only the all-kids entry can appear.
            if (BCUser.getActiveUser().kids != null){
                for (int i = 0; i< BCUser.getActiveUser().kids.size(); i++){
                    kid = buildKid(BCUser.getActiveUser().kids.get(i));
                    if (kid != null){
                        kids.put(kid);
                    }
                }
            }

            home.put(PARAM_KIDS, kids);

        }catch(Exception e){
            BCUtils.log(Level.SEVERE, "Error buildHomeForActiveUser : ", e);

        }

        return home;
    }

    /**
     * A null kid maps to id 0. Each setting is read with a -1 or null default, and a key is
     * emitted only when the setting exists. Colors are stored as indexes and converted to color
     * values here. The method returns null when nothing is set, so an entry holding only an id is
     * never produced.
     */
    private JSONObject buildKid(BCKid kid){
        JSONObject json = new JSONObject();
        long kidId;

        try{
            kidId = kid == null ? 0 : kid.kidId;

            long nrOfRow = CustomizeHome.getLongSettingsForKid("HomeCustoNrOfRows", kidId, -1);
            if (nrOfRow != -1){
                json.put(PARAM_NR_OF_ROW, nrOfRow);
            }

            long colorBackground = CustomizeHome.getLongSettingsForKid("HomeCustoBackground", kidId, -1);
            if (colorBackground != -1){
                json.put(PARAM_BACKGROUND_COLOR, TypeBackgroundColor.getColorForIndex((int)colorBackground));
            }

            long colorButton = CustomizeHome.getLongSettingsForKid("HomeCustoButton", kidId, -1);
            if (colorButton != -1){
                json.put(PARAM_BUTTON_COLOR, TypeButtonColor.getColorForIndex((int)colorButton));
            }

            String settings = CustomizeHome.getStringSettingsForKid("HomeCustomization", kidId, null);
            if (settings != null){
                // Example: "300;-400;;500" splits into ["300","-400","","500"], and the filter
                // keeps "300" and "500", giving "300;500". A non-numeric entry makes parseInt
                // throw, which is caught below, so no categories key is written.
                List<String> listSettings = new ArrayList<String>(Arrays.asList(settings.split(";")));
                CollectionUtils.filter(listSettings, new Predicate<String>() {
                    @Override
                    public boolean evaluate(String value) {
                        return (value != null && !value.isEmpty() && Integer.parseInt(value) > 0);
                    }
                });

                // When every entry is filtered out, no categories key is written.
                if (listSettings.size() > 0) {
                    json.put(PARAM_CATEGORIES, StringUtils.join(listSettings, ";"));
                }

            }

            // The id is added only after at least one real setting has been put.
            if (json.length() >0){
                json.put(PARAM_ID, kidId);
            }else{
                json = null;
            }


        }catch (Exception e){
            BCUtils.log(Level.SEVERE, "Error buildKid : ", e);
        }


        return json;
    }

    /**
     * Categories that yield an empty object are skipped. The result is never null, only possibly
     * empty.
     */
    private JSONArray buildAllTitleAndLabel(){
        JSONArray categories = new JSONArray();

        for (int i=0; i<categoriesDefault.length; i++){
            JSONObject category = buildTitleAndLabel(categoriesDefault[i]);

            if (category != null && category.length() > 0){
                categories.put(category);
            }
        }
        return categories;
    }


    /**
     * The same getLabels call with its second argument true gives the labels, and with it false
     * gives the texts.
     */
    private JSONObject buildTitleAndLabel(int category){

        String title = CustomCategoryLabel.getInstance().getCustomLabel(category);
        String[] labels = CategoryLabels.getLabels(category, true, true);
        String[] texts = CategoryLabels.getLabels(category, false, true);

        return buildTitleAndLabel(title, labels, texts, category);
    }

    /**
     * Produces {"title","values","category"} for one category. A null title is looked up again
     * through CustomCategoryLabel, which is what happens when buildNewCategoryCustomization
     * receives no title.
     */
    private JSONObject buildTitleAndLabel(String title, String[] labels, String[] texts, int category){

        JSONObject json = new JSONObject();

        try{
            if (title == null){
                title = CustomCategoryLabel.getInstance().getCustomLabel(category);
            }

            if (title != null){
                json.put(PARAM_TITLE, title);
            }

            JSONArray values = new JSONArray();
            // A negative category gets no values. Values are also skipped when both arrays are
            // null.
            if (category >= 0) {
                if (labels != null || texts != null) {
                    // Paired cases index texts by the labels' index, so they require texts to be
                    // at least as long as labels. A category id not listed here still gets an
                    // empty values array.
                    switch (category) {
                        // Only the texts are exported for this category.
                        case BCStatus.SCSTATUS_STARTSTOP:
                            for (int i = 0; i < texts.length; i++) {
                                JSONObject value = new JSONObject();
                                value.put("t", texts[i]);
                                values.put(value);
                            }
                            break;
                        case BCStatus.SCSTATUS_EATING:
                        case BCStatus.SCSTATUS_SLEEP:
                        case BCStatus.SCSTATUS_MOOD:
                        case BCStatus.SCSTATUS_ACTIVITIES:
                        case BCStatus.SCSTATUS_MILESTONE:
                        case BCStatus.SCSTATUS_SICKNESS:
                        case BCStatus.SCSTATUS_MEDICINE:
                        case BCStatus.SCSTATUS_VACCINE:
                            for (int i = 0; i < labels.length; i++) {
                                JSONObject value = new JSONObject();
                                value.put("t", labels[i]);
                                value.put("d", texts[i]);
                                values.put(value);
                            }
                            break;
                        // "h" carries the paired text. updateNewLabels falls back to
                        // getDefaultMenuTypeHour when it is missing.
                        case BCStatus.SCSTATUS_SOLID_FOOD_TYPE:
                            for (int i = 0; i < labels.length; i++) {
                                JSONObject value = new JSONObject();
                                value.put("t", labels[i]);
                                value.put("h", texts[i]);
                                values.put(value);
                            }
                            break;
                        case BCStatus.SCSTATUS_SOLID_FOOD_UNIT:
                        case BCStatus.SCSTATUS_SOLID_FOOD_QUANTITY:
                        case BCStatus.SCSTATUS_BIB:
                        case BCStatus.SCSTATUS_DIAPERS_BM:
                        case BCStatus.SCSTATUS_CUP:
                        case BCStatus.SCSTATUS_INCIDENT:
                        case BCStatus.SCSTATUS_NEED:
                        case BCStatus.SCSTATUS_OBSERVATION_CUSTOM:
                        case BCStatus.SCSTATUS_BATH:
                        case BCStatus.SCSTATUS_NAMETOFACE:
                            for (int i = 0; i < labels.length; i++) {
                                JSONObject value = new JSONObject();
                                value.put("t", labels[i]);
                                values.put(value);
                            }
                            break;
                        // Only the first label is exported. "BM" is kept as is, and any other
                        // value has its first letter capitalized, so "wet" becomes "Wet". For
                        // POTTY, a second label, if present, goes under "d".
                        case BCStatus.SCSTATUS_DIAPERS:
                        case BCStatus.SCSTATUS_POTTY:
                            JSONObject value = new JSONObject();
                            String titleValue = labels[0];
                            value.put("t", titleValue.equals("BM") ? titleValue : StringUtils.capitalize(titleValue));
                            if (category == BCStatus.SCSTATUS_POTTY && labels.length > 1) {
                                value.put("d", labels[1]);
                            }
                            values.put(value);
                            break;
                        case BCStatus.SCSTATUS_MILK_STASH:
                            for (int i = 0; i < labels.length; i++) {
                                JSONObject milkValue = new JSONObject();
                                milkValue.put("t", labels[i]);
                                milkValue.put("e", texts[i]);
                                values.put(milkValue);
                            }
                            break;
                        case BCStatus.SCSTATUS_BEHAVIOR:
                            for (int i = 0; i < labels.length; i++) {
                                JSONObject milkValue = new JSONObject();
                                milkValue.put("t", labels[i]);
                                milkValue.put("c", texts[i]);
                                values.put(milkValue);
                            }
                            break;
                        // Each text must itself be a JSON object string. It is parsed and inserted
                        // as an object, and an unparsable text throws into the catch below.
                        case BCStatus.SCSTATUS_ASSESSMENT:
                        case BCStatus.SCSTATUS_OBSERVATION:
                            for (int i = 0; i < texts.length; i++) {
                                values.put(new JSONObject(texts[i]));
                            }
                            break;
                    }
                    json.put(PARAM_VALUES, values);
                }
            }
        }catch (Exception e){
            BCUtils.log(Level.SEVERE, "Error buildTitleAndLabel : ", e);
            BCUtils.showErrorAndAskToSendReport("Error when saving the customization : " + buidJSonError(title, labels, texts, category) ,
                    HomeActivity.gMainActivity, e);
        }

        // The category id is added only when a title or values were put, so an empty result means
        // there is nothing to export for this category.
        if (json.length() > 0){
            try {
                json.put(PARAM_CATEGORY, category);
            } catch (JSONException e) {
                BCUtils.log(Level.SEVERE, "Error buildTitleAndLabel : ", e);
                BCUtils.showErrorAndAskToSendReport("Error when saving the customization : " + buidJSonError(title, labels, texts, category) ,
                        HomeActivity.gMainActivity, e);
            }
        }

        return json;
    }

    /**
     * Wraps a single category in {"labels":{"categories":[...]}}, the shape updateNewLabels reads.
     * The category object is added even when it came back empty.
     */
    public JSONObject buildNewCategoryCustomization(String title, String[] labels, String[] texts, int category){
        JSONObject json = new JSONObject();

        try{
            JSONObject labelsJson = new JSONObject();
            JSONArray categories = new JSONArray();
            JSONObject categorie = buildTitleAndLabel(title, labels, texts, category);
            categories.put(categorie);
            labelsJson.put(PARAM_CATEGORIES, categories);
            json.put(PARAM_LABELS, labelsJson);

        }catch (Exception e){
            BCUtils.log(Level.SEVERE, "Error buildNewCategoryCustomization : ", e);
            BCUtils.showErrorAndAskToSendReport("Error when saving the customization : " + buidJSonError(title, labels, texts, category) ,
                    HomeActivity.gMainActivity, e);
        }

        return json;
    }





    /**
     * Builds a one-field home patch, {"home":{"kids":[{"id","nb_of_row"}]}}, that updateNewHome
     * can apply. A null kid targets the all-kids entry, id 0. Because the outer put happens last,
     * a failure returns an empty object.
     */
    public JSONObject buildHomeNrOfRowsForKid(BCKid kid, int nrOfRows){
        JSONObject json = new JSONObject();

        try{
            JSONObject home = new JSONObject();
            long kidId = kid == null ? 0 : kid.kidId;

            JSONArray kids = new JSONArray();
            JSONObject kidJson;

            kidJson = new JSONObject();
            kidJson.put(PARAM_ID, kidId);
            kidJson.put(PARAM_NR_OF_ROW, nrOfRows);
            kids.put(kidJson);
            home.put(PARAM_KIDS, kids);

            json.put(PARAM_HOME, home);

        }catch (Exception e){
            BCUtils.log(Level.SEVERE, "Error buildHomeNrOfRowsForKid : ", e);
        }

        return json;
    }

    /**
     * The color value is stored as given. updateNewHome turns it back into an index with
     * TypeBackgroundColor.getIndexForColor.
     */
    public JSONObject buildHomeBackgroundColorForKid(BCKid kid, String colorBackGround){
        JSONObject json = new JSONObject();

        try{
            JSONObject home = new JSONObject();
            long kidId = kid == null ? 0 : kid.kidId;

            JSONArray kids = new JSONArray();
            JSONObject kidJson;

            kidJson = new JSONObject();
            kidJson.put(PARAM_ID, kidId);
            kidJson.put(PARAM_BACKGROUND_COLOR, colorBackGround);
            kids.put(kidJson);
            home.put(PARAM_KIDS, kids);

            json.put(PARAM_HOME, home);

        }catch (Exception e){
            BCUtils.log(Level.SEVERE, "Error buildHomeBackgroundColorForKid : ", e);
        }

        return json;
    }

    /**
     * Same patch shape as buildHomeBackgroundColorForKid, but for the button color, which
     * updateNewHome maps through TypeButtonColor.getIndexForColor.
     */
    public JSONObject buildHomeButtonColorForKid(BCKid kid, String colorButton){
        JSONObject json = new JSONObject();

        try{
            JSONObject home = new JSONObject();
            long kidId = kid == null ? 0 : kid.kidId;

            JSONArray kids = new JSONArray();
            JSONObject kidJson;

            kidJson = new JSONObject();
            kidJson.put(PARAM_ID, kidId);
            kidJson.put(PARAM_BUTTON_COLOR, colorButton);
            kids.put(kidJson);
            home.put(PARAM_KIDS, kids);

            json.put(PARAM_HOME, home);

        }catch (Exception e){
            BCUtils.log(Level.SEVERE, "Error buildHomeButtonColorForKid : ", e);
        }

        return json;
    }

    public JSONObject buildHomeCategoriesForKid(BCKid kid, String settings){
        JSONObject json = new JSONObject();

        try{
            JSONObject home = new JSONObject();
            long kidId = kid == null ? 0 : kid.kidId;

            JSONArray kids = new JSONArray();
            JSONObject kidJson;

            kidJson = new JSONObject();
            kidJson.put(PARAM_ID, kidId);

            // Same filtering as in buildKid. A null settings string throws here, is caught, and
            // leaves the method returning an empty object. If every entry is filtered out, the kid
            // object carries only its id.
            List<String> listSettings = new ArrayList<String>(Arrays.asList(settings.split(";")));
            CollectionUtils.filter(listSettings, new Predicate<String>() {
                @Override
                public boolean evaluate(String value) {
                    return (value != null && !value.isEmpty() && Integer.parseInt(value) > 0);
                }
            });

            if (listSettings.size() > 0) {
                kidJson.put(PARAM_CATEGORIES, StringUtils.join(listSettings, ";"));
            }
            kids.put(kidJson);
            home.put(PARAM_KIDS, kids);

            json.put(PARAM_HOME, home);

        }catch (Exception e){
            BCUtils.log(Level.SEVERE, "Error buildHomeCategoriesForKid : ", e);
        }


        return json;
    }

    /**
     * Patch that sets only the shared-customization flag.
     */
    public JSONObject buildHomeSame(boolean same){
        JSONObject json = new JSONObject();

        try{
            JSONObject home = new JSONObject();
            home.put(PARAM_SAME, same);
            json.put(PARAM_HOME, home);

        }catch (Exception e){
            BCUtils.log(Level.SEVERE, "Error buildHomeSame : ", e);
        }

        return json;
    }


    /**
     * Methode qui met a jour la customization
     * @param json
     */
    public void updateNewCustomizarion(JSONObject json) throws JSONException {
        // Home is applied before labels, and a null json is ignored. A JSONException, for example
        // when "home" is not an object, propagates to the caller.
        if (json != null){
            if (json.has(CustomizationHelper.PARAM_HOME)){
                updateNewHome(json.getJSONObject(PARAM_HOME));
            }
            if (json.has(CustomizationHelper.PARAM_LABELS)){
                updateNewLabels(json.getJSONObject(PARAM_LABELS));
            }
        }
    }

    /**
     * Only the keys present in each kid entry are written. Each entry must have an "id", otherwise
     * getLong throws. Incoming colors are converted back to indexes before storing.
     */
    private void updateNewHome(JSONObject home) throws JSONException {
        if (home != null){
            if (home.has(CustomizationHelper.PARAM_SAME)){
                BCPreferences.setCustoSameCusto(home.getBoolean(CustomizationHelper.PARAM_SAME));
            }

            if (home.has(PARAM_KIDS)){
                JSONArray kids = home.getJSONArray(PARAM_KIDS);
                for (int i=0; i<kids.length(); i++){
                    JSONObject kid = kids.getJSONObject(i);
                    long kidId = kid.getLong(PARAM_ID);

                    if (kid.has(CustomizationHelper.PARAM_NR_OF_ROW)){
                        BCPreferences.setCustoNbOfRowsForKid(kid.getInt(CustomizationHelper.PARAM_NR_OF_ROW), kidId);
                    }
                    if (kid.has(CustomizationHelper.PARAM_BACKGROUND_COLOR)){
                        int color = TypeBackgroundColor.getIndexForColor(kid.getString(CustomizationHelper.PARAM_BACKGROUND_COLOR));
                        BCPreferences.setCustoBackgroundColorForKid(color, kidId);
                    }
                    if (kid.has(CustomizationHelper.PARAM_BUTTON_COLOR)){
                        int color = TypeButtonColor.getIndexForColor(kid.getString(CustomizationHelper.PARAM_BUTTON_COLOR));
                        BCPreferences.setCustoButtonsColorForKid(color, kidId);
                    }
                    if (kid.has(CustomizationHelper.PARAM_CATEGORIES)){
                        String categories = kid.getString(CustomizationHelper.PARAM_CATEGORIES);
                        // Example: with incoming "300;500", empty and null entries are removed
                        // first. Then each other default id is appended negated, giving
                        // "300;500;-400;-600;...". Ids are compared as strings.
                        List<String> listSettings = new ArrayList<String>(Arrays.asList(categories.split(";")));
                        listSettings.removeAll(Arrays.asList(null, ""));
                        //les categories par defaut absentes sont ajoutees comme masquees (valeur negative)
                        for (int j=0; j<categoriesDefault.length; j++){

                            if (!listSettings.contains(String.valueOf(categoriesDefault[j]))){
                                listSettings.add(String.valueOf(-categoriesDefault[j]));
                            }
                        }

                        BCPreferences.setCustoCategoriesForKid(StringUtils.join(listSettings, ";"), kidId);
                    }
                }

            }
        }
    }

    /**
     * Each category entry must have an integer "category". Its title is stored when present, then
     * one of three paths runs: a learning-framework link, a values array, or clearing.
     */
    private void updateNewLabels(JSONObject labels) throws JSONException {
        if (labels != null){

            if (labels.has(PARAM_CATEGORIES)){
                JSONArray categories = labels.getJSONArray(PARAM_CATEGORIES);
                for (int i=0; i<categories.length(); i++){
                    JSONObject category = categories.getJSONObject(i);
                    String[] labelsOfCategory;
                    String[] textsOfCategory;
                    int idCategory = category.getInt(PARAM_CATEGORY);

                    if (category.has(PARAM_TITLE)){
                        BCPreferences.setCustoTitleForCategory(idCategory,
                                category.getString(PARAM_TITLE), false);
                    }

                    //Lien vers les fichier contenant les LearningFwk de labels
                    if(category.has("LearningFwk") && category.has(PARAM_VALUES)) {
                        // Here values is read as an object, not an array. Its string form becomes
                        // the only text of the learning-framework category, whatever idCategory
                        // is, and the user is then refreshed from the server.
                        JSONObject externalLearningFwkJson = category.getJSONObject(PARAM_VALUES);
                        List<String> externalLearningFwkString = new ArrayList<String>();
                        externalLearningFwkString.add(externalLearningFwkJson.toString());
                        CategoryLabels.saveLabelsTitleAndText(BCStatus.SCSTATUS_LEARNING_FRAMEWORK, null, externalLearningFwkString.toArray(new String[0]), false);
                        BCPreferences.updateUserFromServer();
                    }
                    else if (category.has(PARAM_VALUES) && category.getJSONArray(PARAM_VALUES).length() > 0){


                        // The condition above reads values with getJSONArray, so a non-array
                        // values throws JSONException to the caller.
                        JSONArray values = category.getJSONArray(PARAM_VALUES);
                        List<String> tempListLabels = new ArrayList<String>();
                        List<String> tempListTexts = new ArrayList<String>();

                        // Inverse of the switch in buildTitleAndLabel. The key letters must match
                        // on both sides for a round trip.
                        switch(idCategory) {
                            case BCStatus.SCSTATUS_STARTSTOP:
                                for (int j = 0; j < values.length(); j++) {
                                    JSONObject value = values.getJSONObject(j);
                                    tempListTexts.add(value.getString("t"));
                                }
                                break;
                            case BCStatus.SCSTATUS_EATING:
                            case BCStatus.SCSTATUS_SLEEP:
                            case BCStatus.SCSTATUS_MOOD:
                            case BCStatus.SCSTATUS_ACTIVITIES:
                            case BCStatus.SCSTATUS_MILESTONE:
                            case BCStatus.SCSTATUS_SICKNESS:
                            case BCStatus.SCSTATUS_MEDICINE:
                            case BCStatus.SCSTATUS_VACCINE:
                                // An entry without "d" adds no text, so texts line up with labels
                                // by index only when every entry has "d".
                                for (int j = 0; j < values.length(); j++) {
                                    JSONObject value = values.getJSONObject(j);
                                    String titleValue = value.getString("t");
                                    tempListLabels.add(titleValue);
                                    if (value.has("d")) {
                                        tempListTexts.add(value.getString("d"));
                                    }
                                }
                                break;
                            case BCStatus.SCSTATUS_SOLID_FOOD_TYPE:
                                for (int j = 0; j < values.length(); j++) {
                                    JSONObject value = values.getJSONObject(j);
                                    String titleValue = value.getString("t");
                                    tempListLabels.add(titleValue);

                                    if (value.has("h")) {
                                        tempListTexts.add(value.getString("h"));
                                    } else {
                                        tempListTexts.add(getDefaultMenuTypeHour(titleValue));
                                    }
                                }
                                break;
                            case BCStatus.SCSTATUS_SOLID_FOOD_UNIT:
                            case BCStatus.SCSTATUS_SOLID_FOOD_QUANTITY:
                            case BCStatus.SCSTATUS_BIB:
                            case BCStatus.SCSTATUS_DIAPERS_BM:
                            case BCStatus.SCSTATUS_CUP:
                            case BCStatus.SCSTATUS_INCIDENT:
                            case BCStatus.SCSTATUS_NEED:
                            case BCStatus.SCSTATUS_OBSERVATION_CUSTOM:
                            case BCStatus.SCSTATUS_BATH:
                            case BCStatus.SCSTATUS_NAMETOFACE:
                                for (int j = 0; j < values.length(); j++) {
                                    JSONObject value = values.getJSONObject(j);
                                    tempListLabels.add(value.getString("t"));
                                }
                                break;
                            // Only the first value is read, matching the single value the build
                            // side exports.
                            case BCStatus.SCSTATUS_DIAPERS: {
                                JSONObject value = values.getJSONObject(0);
                                tempListLabels.add(value.getString("t"));
                                break;
                            }
                            case BCStatus.SCSTATUS_MILK_STASH:
                                for (int j = 0; j < values.length(); j++) {
                                    JSONObject milkValue = values.getJSONObject(j);
                                    tempListLabels.add(milkValue.getString("t"));
                                    tempListTexts.add(milkValue.getString("e"));
                                }
                                // Called once, after all expiration texts have been collected.
                                BCMilkStash.onMilkStashExpirationChanged();
                                break;
                            // "d" is stored as a second label, not as a text, mirroring how
                            // buildTitleAndLabel read labels[1].
                            case BCStatus.SCSTATUS_POTTY: {
                                JSONObject value = values.getJSONObject(0);
                                tempListLabels.add(value.getString("t"));
                                if (value.has("d")) {
                                    tempListLabels.add(value.getString("d"));
                                }
                                break;
                            }
                            case BCStatus.SCSTATUS_BEHAVIOR:
                                for (int j = 0; j < values.length(); j++) {
                                    JSONObject milkValue = values.getJSONObject(j);
                                    tempListLabels.add(milkValue.getString("t"));
                                    tempListTexts.add(milkValue.getString("c"));
                                }
                                break;
                            case BCStatus.SCSTATUS_ASSESSMENT:
                            case BCStatus.SCSTATUS_OBSERVATION:
                                // Each object is serialized back to a string, the reverse of the
                                // parsing done on export.
                                for (int j = 0; j < values.length(); j++) {
                                    JSONObject milkValue = values.getJSONObject(j);
                                    tempListTexts.add(milkValue.toString());
                                }
                                break;
                        }


                        // Empty lists become empty arrays. A category id not handled by the switch
                        // therefore saves empty labels and texts.
                        labelsOfCategory = tempListLabels.toArray(new String[0]);
                        textsOfCategory = tempListTexts.toArray(new String[0]);
                        CategoryLabels.saveLabelsTitleAndText(idCategory, labelsOfCategory, textsOfCategory, false);
                    } else {
                        // Any category without a non-empty values array clears its own labels and
                        // texts.
                        CategoryLabels.saveLabelsTitleAndText(idCategory, new String[0], new String[0], false);
                    }
                }
                // Persisted once, after every category has been applied.
                BCPreferences.saveCustomization();
            }

        }
    }

    /**
     * Texts are stored under the negated category id, as copyAllTitleAndLabel shows. The method
     * returns true when no learning-framework texts are stored or they cannot be read, and false
     * when they exist.
     */
    public boolean assessmentCanCustomize(){
        try {
            if (BCPreferences.getCustoTextsForCategory(-BCStatus.SCSTATUS_LEARNING_FRAMEWORK) == null){
                return true;
            }
            return false;
        }catch (JSONException e){
            return true;
        }
    }
    /**
     * Methode qui copy la custo
     */
    public void copyAllCustomization(){
        copyHomeForActiveUser();
        copyAllTitleAndLabel();
    }

    private void copyHomeForActiveUser(){
        BCPreferences.setCustoSameCusto(CustomizeHome.isSameCustoForAllKids());

        copyKid(null);

        // Unlike buildHomeForActiveUser, there is no null check here, so the active user's kids
        // list must be non-null.
        for (BCKid kid : BCUser.getActiveUser().kids){
            copyKid(kid);
        }
    }

    /**
     * Reads the same settings as buildKid, but stores the raw color indexes. The category string
     * is copied unfiltered, so negative entries are kept.
     */
    private void copyKid(BCKid kid){
        long kidId = kid == null ? 0 : kid.kidId;

        long nrOfRow = CustomizeHome.getLongSettingsForKid("HomeCustoNrOfRows", kidId, -1);
        if (nrOfRow != -1){
            BCPreferences.setCustoNbOfRowsForKid((int)nrOfRow, kidId);
        }

        long colorBackground = CustomizeHome.getLongSettingsForKid("HomeCustoBackground", kidId, -1);
        if (colorBackground != -1){
            BCPreferences.setCustoBackgroundColorForKid((int)colorBackground, kidId);
        }

        long colorButton = CustomizeHome.getLongSettingsForKid("HomeCustoButton", kidId, -1);
        if (colorButton != -1){
            BCPreferences.setCustoButtonsColorForKid((int)colorButton, kidId);
        }

        String settings = CustomizeHome.getStringSettingsForKid("HomeCustomization", kidId, null);
        if (settings != null){

            BCPreferences.setCustoCategoriesForKid(settings, kidId);
        }
    }

    /**
     * Labels are stored under the category id and texts under its negated id. Null or empty arrays
     * are skipped, which leaves any existing preference untouched.
     */
    private void copyAllTitleAndLabel(){
        String[] labels;
        String[] texts;
        for (int i=0; i<categoriesDefault.length; i++) {
            String titleCustom = CustomCategoryLabel.getInstance().getCustomLabel(categoriesDefault[i]);
            if (titleCustom != null){
                BCPreferences.setCustoTitleForCategory(categoriesDefault[i], titleCustom, false);
            }


            labels = CategoryLabels.getLabels(categoriesDefault[i], true, true);
            texts = CategoryLabels.getLabels(categoriesDefault[i], false, true);
            if (labels != null && labels.length > 0){
                BCPreferences.setCustoLabelsForCategory(categoriesDefault[i], labels, false);
            }
            if (texts != null && texts.length > 0){
                BCPreferences.setCustoTextsForCategory(-categoriesDefault[i], texts, false);
            }
        }

        BCPreferences.saveCustomization();
    }



    /**
     * Builds a JSON dump of the inputs for error reports. A failure while building it is only
     * printed, and whatever was put so far is returned.
     */
    private String buidJSonError(String title, String[] labels, String[] texts, int category) {
        JSONObject error = new JSONObject();
        try {
            error.put("title", title);
            error.put("labels", labels);
            error.put("texts", texts);
            error.put("category", category);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return error.toString();
    }

    /**
     * Compares against localized labels from BCUtils.getLabel, so a match depends on the current
     * language. value must be non-null. Any unmatched value returns "1200", the same result as
     * Lunch.
     */
    public static String getDefaultMenuTypeHour(String value){

        if (value.equals(BCUtils.getLabel(R.string.Breakfast))){
            return "700";

        }else if(value.equals(BCUtils.getLabel(R.string.AMSnack))){
            return "1000";

        }else if(value.equals(BCUtils.getLabel(R.string.Lunch))){
            return "1200";

        }else if(value.equals(BCUtils.getLabel(R.string.PMSnack))){
            return "1500";

        }else if(value.equals(BCUtils.getLabel(R.string.Dinner))){
            return "1900";

        }else{
            return "1200";
        }
    }

}
