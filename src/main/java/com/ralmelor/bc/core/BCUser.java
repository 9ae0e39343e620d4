/*
 * Holds the signed-in account as one process-wide BCUser, loaded lazily from a file and replaced
 * whenever the server sends a fresh user JSON. setFromJSON parses that payload into fields and
 * getJSONObject writes them back under the same keys. The custom writeObject/readObject pair
 * stores the object as versioned streamed JSON, so any field meant to survive a restart must
 * appear in both JSON methods. setAndSaveActiveUser builds a new instance, carries over the active
 * kid and cached room lists from the previous one, and saves it. The other methods answer
 * questions about kids, childcares, rooms, notifications, permissions and subscription state from
 * those fields.
 */
package com.ralmelor.bc.core;

import android.app.Activity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.business.childcares.model.CustomField;
import com.ralmelor.bc.business.childcares.model.GenericPhone;
import com.ralmelor.bc.business.childcares.model.IPhone;
import com.ralmelor.bc.business.childcares.model.Phone;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java serialization goes through the private writeObject and readObject below, so the default
 * field layout is not used and instance fields reach the stream only through their JSON form.
 */
public class BCUser implements Serializable {
    private static final long serialVersionUID = 8L;
    /**
     * Format number written first by writeObject. readObject uses the number it reads back to pick
     * a decoder: above 37 streamed JSON, 36 and 37 a JSON string, and anything lower the older
     * field-by-field layout.
     */
    private static final long version = 38;

    /**
     * User type codes as stored in userType from the "Ut" key. getType can report
     * USERTYPE_CHILDCARE even when userType holds another value.
     */
    public static final int USERTYPE_PARENT = 1;
    public static final int USERTYPE_CHILDCARE = 2;
    public static final int USERTYPE_ROOM = 10;

    /**
     * The same values appear as literals when em's "type" is tested in isSendSummary,
     * isSendSummaryOnPickup and getSendSummaryTime.
     */
    public static final int SENDEMAIL_MANUAL = 0;
    public static final int SENDEMAIL_ONPICKUP = 1;
    public static final int SENDEMAIL_ONHOUR = 2;

    /**
     * File name shared by getActiveUser, Save and clearActiveUser; all three must use the same
     * name for the saved user to be found again.
     */
    private static final String PERSIST_FILE_NAME = "BCActiveUser";
    /**
     * Process-wide cache of the signed-in user; null means not loaded yet or signed out.
     */
    private static BCUser s_activeUser = null;

    /**
     * Starts with an empty pin-code list so callers and getJSONObject can iterate it before
     * setFromJSON runs.
     */
    public BCUser() {
        lstPinCode = new ArrayList<BCPinCode>(1);
    }

    /**
     * Reads the persisted user on first use and caches it. When the file read yields null nothing
     * is cached, so the next call tries the file again.
     */
    public static BCUser getActiveUser() {
        if (s_activeUser == null)
            s_activeUser = (BCUser) BCUtils.readFromFile(PERSIST_FILE_NAME);
        return s_activeUser;
    }

    /**
     * Replaces the cached user directly without writing the file, so tests can inject a user.
     */
    public static void setActiveUserForTest(BCUser s_activeUser) {
        BCUser.s_activeUser = s_activeUser;
    }

    /**
     * Returns the administration icon only when isEligibleToChildcareAdministrationHomePage holds,
     * and the regular home icon otherwise.
     */
    public Integer getHomeDrawable() {
        return isEligibleToChildcareAdministrationHomePage() ? R.drawable.parent_communication : R.drawable.home_icon;
    }

    /**
     * Signs out locally: clears feature settings, drops the cached user and its file, and removes
     * the stored credentials and classroom selection.
     */
    public static void clearActiveUser() {
        if (BCPreferences.isCalendarFeatureAvailable()) {
            BCPreferences.removeCalendarSettings();
            BCPreferences.removeLessonSettings();

        }
        // Food settings are removed only when BCPreferences.isDailyConnect() is false.
        if (!BCPreferences.isDailyConnect()) {
            BCPreferences.removeFoodsSettings();
        }
        // Both the cache and the file must go; clearing only the cache would let getActiveUser
        // reload the old user from disk.
        s_activeUser = null;
        BCUtils.deleteFile(PERSIST_FILE_NAME);

        BCPreferences.removeSettings("UserName");
        BCPreferences.removeSettings("Password");
        BCPreferences.removeSettings("UserUuid");
        BCPreferences.removeSettings("PrefsLastClassroomSelectedId");
        // Resets the selected classroom so getChildCare no longer prefers a childcare belonging to
        // the signed-out user.
        HomeActivity.setClassroomSelected(0, null);
    }

    /**
     * Replaces the active user with one parsed from a server response and saves it. Rooms the new
     * payload marks for refresh keep the kid lists and staff cached in the previous user. With no
     * previous user nothing is copied.
     */
    public static void setAndSaveActiveUser(JSONObject object) throws JSONException {
        long oldActiveKidId = 0;
        BCUser currentUser = BCUser.getActiveUser();
        if (currentUser != null) {
            oldActiveKidId = BCUser.getActiveUser().activeKidId;
        }

        BCUser newUser = new BCUser();
        newUser.setFromJSON(object);
        // Overrides the activeKidId that setFromJSON just parsed, so the current kid choice
        // survives a server refresh. With no previous user it becomes 0.
        newUser.activeKidId = oldActiveKidId;

        List<BCChildCare> childCares = newUser.getCcl();
        if (childCares != null && childCares.size() > 0) {
            // Update rooms in childcare
            if (currentUser != null) {
                for (BCChildCare childCare : childCares) {
                    if (childCare.rooms != null) {
                        for (BCChildCareRoomInfo room : childCare.rooms) {
                            // Only rooms flagged as needing a refresh are patched. They are
                            // matched to the old user's rooms by room user id through findRoom,
                            // which searches only childcares the old user administers.
                            if (room.isNeedToRefreshKidList()) {
                                //restore the room own kids and disable kids and staff
                                BCChildCareRoomInfo roomInfo = currentUser.findRoom(room.userId);
                                if (roomInfo != null) {
                                    if (roomInfo.getKidIds() != null) room.setKids(roomInfo.getKids());
                                    if (roomInfo.getDisableKidIds() != null) room.setDisableKids(roomInfo.getDisableKids());
                                    if (roomInfo.staff != null) room.staff = roomInfo.staff;
                                    // activeStaffId is copied even when it is 0, whereas the kid
                                    // lists and staff are copied only when the old room has them.
                                    room.activeStaffId = roomInfo.activeStaffId;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Guest credentials are remembered only for guest accounts and cleared otherwise, so
        // moving from a guest to a real account forgets them.
        if (newUser.isGuest()) {
            BCPreferences.setGuestCredentials(newUser.email);
        } else {
            BCPreferences.removeGuestCredentials();
        }
        // Caches and saves only after all patching, so the file holds the merged rooms.
        newUser.setActiveUser();
    }

    /**
     * Builds the CustomField list from the raw customFields JSON on first call and keeps it in
     * fields for the life of this instance.
     */
    public List<CustomField> getCustomFields() {
        if (fields == null) {
            fields = CustomField.toCustomFields(customFields);
        }
        return fields;
    }

// PUBLIC METHODS
    public int getType() {
        int tp = this.userType;
        if (getSub() != null || getChildCare() != null) {
            tp = BCUser.USERTYPE_CHILDCARE;
        }

        return tp;
    }

    /**
     * Makes this the cached user and writes it to the file in that order, so getActiveUser returns
     * it at once.
     */
    public void setActiveUser() {
        s_activeUser = this;
        Save();
    }

    /**
     * True only when BCPreferences.isDailyConnect() holds and the user administers at least one
     * childcare.
     */
    public boolean isEligibleToChildcareAdministrationHomePage() {
        return BCPreferences.isDailyConnect() && isAdminChildCare();
    }

    /**
     * Fills every field from a server or persisted user JSON. Most keys are optional and fall back
     * to 0, false, null or empty lists. Pin-code, kid and childcare entries use strict getters, so
     * a malformed entry throws JSONException and leaves the object partly filled. kids,
     * disableKids and otherKids are always recreated, but ccIds, ccl, roomInfo, documents and
     * notificationFlagsNew are replaced only when their key is present, and keep earlier values
     * otherwise.
     */
    public void setFromJSON(JSONObject json) throws JSONException {
        userId = json.optLong("Id", 0);
        name = json.optString("Name", null);
        email = json.optString("Email", null);
        // PhoneI18n takes priority over the plain Phone key. A "country" type builds a Phone from
        // its country and phone values, and any other or missing type builds a GenericPhone. With
        // neither key the previous phone is kept.
        if (json.has("PhoneI18n")) {
            JSONObject jsonPhone = json.getJSONObject("PhoneI18n");

            String type = jsonPhone.optString("type", "generic");
            if ("country".equals(type)) {
                phone = new Phone(jsonPhone.getString("country"), jsonPhone.getString("phone"));
            } else {
                phone = new GenericPhone(jsonPhone.getString("phone"));
            }
        } else if (json.has("Phone")) {
            phone = new GenericPhone(json.getString("Phone"));
        }
        androidapid = json.optString("NotifToken", null);
        notificationFlags = json.optString("NotifFlags", null);
        userType = json.optInt("Ut");
        ccId = json.optLong("ccId", 0);
        roomccid = json.optLong("roomccid", 0);

        // Each pin-code entry needs ccId, ccName and pinCode strings. Without the key the list
        // becomes empty, not null.
        if (json.has("pinCode")) {
            final JSONArray pinCodesJson = json.getJSONArray("pinCode");
            lstPinCode = new ArrayList<BCPinCode>(pinCodesJson.length());
            for (int i = 0; i < pinCodesJson.length(); i++) {
                JSONObject pinCodeJson = pinCodesJson.getJSONObject(i);
                BCPinCode pinCode = new BCPinCode(pinCodeJson.getString("ccId"), pinCodeJson.getString("ccName"),
                        pinCodeJson.getString("pinCode"));
                lstPinCode.add(pinCode);
            }
        } else {
            lstPinCode = new ArrayList<BCPinCode>(0);
        }

        // Kids flagged disabled go to disableKids only when
        // BCPreferences.isDisableKidFeatureAvailable() holds. Otherwise they are dropped and
        // appear in neither list.
        kids = new ArrayList<BCKid>();
        disableKids = new ArrayList<BCKid>();

        JSONArray tmp_array = json.optJSONArray("myKids");
        if (tmp_array != null) {
            for (int i = 0; i < tmp_array.length(); i++) {
                BCKid kid = new BCKid();
                kid.setFromJSON(tmp_array.getJSONObject(i));
                if (kid.isDisable()) {
                    if (BCPreferences.isDisableKidFeatureAvailable()) {
                        disableKids.add(kid);
                    }
                } else {
                    kids.add(kid);
                }
            }
        }

        otherKids = new ArrayList<BCKid>();
        tmp_array = json.optJSONArray("otherKids");
        if (tmp_array != null) {
            for (int i = 0; i < tmp_array.length(); i++) {
                BCKid kid = new BCKid();
                kid.setFromJSON(tmp_array.getJSONObject(i));
                otherKids.add(kid);
            }
        }

        // Compares names ignoring case and returns 0 when either kid or either name is null, so
        // such kids are treated as equal to their neighbours.
        Comparator<BCKid> kidComparer = (BCKid lhs, BCKid rhs) -> {
            if (lhs != null && rhs != null && lhs.name != null && rhs.name != null) {
                return lhs.name.compareToIgnoreCase(rhs.name);
            } else {
                return 0;
            }
        };
        // otherKids keeps the server order; only kids and disableKids are sorted.
        Collections.sort(kids, kidComparer);
        Collections.sort(disableKids, kidComparer);

        activeKidId = json.optLong("activeKidId", 0);
        contacts = json.optJSONArray("Contacts");

        // "cc" is a plain array of childcare ids, while "ccl" carries full childcare objects
        // parsed by BCChildCare.setFromJSON.
        tmp_array = json.optJSONArray("cc");
        if (tmp_array != null) {
            int nbCC = tmp_array.length();
            ccIds = new ArrayList<Long>(nbCC);
            for (int i = 0; i < nbCC; i++) {
                ccIds.add(tmp_array.getLong(i));
            }
        }

        tmp_array = json.optJSONArray("ccl");
        if (tmp_array != null) {
            int nbCC = tmp_array.length();
            ccl = new ArrayList<BCChildCare>(nbCC);
            for (int i = 0; i < nbCC; i++) {
                JSONObject childCareJson = tmp_array.getJSONObject(i);
                BCChildCare childCare = new BCChildCare();
                childCare.setFromJSON(childCareJson);
                ccl.add(childCare);
            }
        }

        // The room gets this user as its owner through the constructor; the legacy branch of
        // readObject sets u_owner by hand for the same link.
        JSONObject roomJson = json.optJSONObject("ccr");
        if (roomJson != null) {
            roomInfo = new BCChildCareRoomInfo(this);
            roomInfo.setFromJSON(roomJson);
        }

        em = json.optJSONObject("em");
        sub = json.optString("sub", null);
        hasEmFromCC = json.optString("hasEmFromCC");
        emDisable = json.optBoolean("emO");
        subId = json.optLong("subId");

        bcAdmin = json.optBoolean("a");
        isTmp = json.optBoolean("tmp");
        roomsAvailableToTeach = json.optJSONArray("teach");

        staffId = json.optLong("staffId");
        clccid = json.optLong("clccid");
        teacher = json.optJSONObject("teacher");
        custoSynch = json.optBoolean("custoSynch");

        // "sys" is the server clock in milliseconds, compared with System.currentTimeMillis. The
        // synchronizer stores local minus server time: local 1,000,500 and server 1,000,000 give
        // 500. A missing or zero value leaves the stored difference unchanged.
        long sys = json.optLong("sys");
        if (sys != 0) {
            BCSynchronizer.getSynchronizer().diffTimeWithServer = System.currentTimeMillis() - sys;
        }

        // Debug mode is changed only when the key exists, so its absence keeps the current
        // setting.
        if (json.has("debug")) {
            BCUtils.enableDebugMode(json.optBoolean("debug"), true);
        }

        plusParam = json.optInt("plus");
        app = json.optString("app", null);
        // The module counts as enabled for a flag value of 4 or more. getJSONObject writes back
        // exactly 4, so a saved user reads back as enabled.
        inoutmoduleEnable = json.has("inOutModuleFlag") && json.getInt("inOutModuleFlag") >= 4;

        if (json.has("docs"))
            documents = json.getJSONArray("docs");

        // Both are sent as integers where nonzero means true; getJSONObject writes 1 or 0.
        hasAlexa = json.optInt("alexa") != 0;
        hasGoogleA = json.optInt("googleA") != 0;

        photoIndex = json.optLong("PhotoInd");
        photoId = json.optLong("Photo", 0);
        featureAccess = json.optString("featureAccess", null);
        translationLanguage = json.optString("trs-ln", null);   //translation may be null, depending on the server

        // Replaced only when present. When it is absent, isNotificationEnableByCategory may later
        // derive the list from the legacy NotifFlags string.
        JSONArray notificationJsonArray = json.optJSONArray("NotifFlagsNew");
        if (notificationJsonArray != null) {

            notificationFlagsNew = new ArrayList<>();
            for (int i = 0; i < notificationJsonArray.length(); i++) {
                notificationFlagsNew.add(notificationJsonArray.getInt(i));
            }
        }

        preferences = json.optJSONObject("prefs");

        // Payloads with "jsp" group the sign-in options there. Without it, five options are read
        // from the top level, and the jsp-only fields such as survey and the sign-in messages keep
        // their previous values instead of being reset.
        JSONObject jsonJsp = json.optJSONObject("jsp");
        if (jsonJsp != null) {
            hasQRCode = jsonJsp.optBoolean("qrcode");
            sigWithQRCode = jsonJsp.optBoolean("qrcodesig");
            kioskPhoto = jsonJsp.optBoolean("kioskPhoto", false);
            qrcodeMode = jsonJsp.optInt("qrcode_mode", 0);
            manualSigninDisable = jsonJsp.optBoolean("manualSigninDisable");
            survey = jsonJsp.optJSONObject("survey");
            signInMessage = jsonJsp.optString("signInMessage", null);
            signOutMessage = jsonJsp.optString("signOutMessage", null);
            forcedHomePageCusto = jsonJsp.optJSONArray("forcedHomePageCusto");
            storeMenuOptionForParents = jsonJsp.optString("storeMenuOptionForParents", null);
            parentFieldCustomization = jsonJsp.optJSONArray("parentFieldCustomization");
            showReadIndicator = jsonJsp.optBoolean("showReadIndicator", false);
            hackNewIcons = jsonJsp.optBoolean("hackNewIcons", false);
            parentsCannotEditPersonalInfo = jsonJsp.optBoolean("parentsCannotEditPersonalInfo", false);
        } else {
            hasQRCode = json.optBoolean("qrcode");
            sigWithQRCode = json.optBoolean("qrcodesig");
            kioskPhoto = json.optBoolean("kioskPhoto");
            qrcodeMode = json.optInt("qrcode_mode");
            manualSigninDisable = json.optBoolean("manualSigninDisable");
        }

        subPaused = json.optBoolean("subPaused", false);
        disabled = json.optBoolean("disabled");
        learningFwk = json.optString("LearningFwk", null);

        serverMessage = json.optJSONObject("serverMessage");
        // A missing priceM defaults to BCPreferences.PRICEMODEL_FREE; isFreemiumModel compares
        // this value with the freemium constant.
        priceM = json.optInt("priceM", BCPreferences.PRICEMODEL_FREE);
        exp1 = json.optInt("exp1", 0);
        staxStatus = json.optString("StaxStatus", null);
        hasPermissionPickup = json.optBoolean("hasPermissionPickup");
        isEmergencyContact = json.optBoolean("isEmergencyContact");
        canViewChildInfo = json.optBoolean("canViewChildInfo");
        canEditChildInfo = json.optBoolean("canEditChildInfo");

        invited = json.optBoolean("invited");
        relationship = json.optString("relationship");

        customFields = json.optJSONObject("customFields");
        promoCode = json.optString("promoCode");
        promoCodeExpire = json.optLong("promoCodeExpire");
        trialEndDate = json.optLong("trialEndDate");
        nextRatingDt = json.optLong("nextRatingDt");
        dtCreated = json.optLong("dtCreated");
        giftEndDate = json.optLong("giftEndDate");
        subProduct = json.optString("subProduct");
        billing = json.optJSONObject("billing");
        // Derived from the billing object and 0 without one. getJSONObject also writes it at the
        // top level, but setFromJSON always recomputes it from billing.
        ccidBilling = billing != null ? billing.optLong("ccidBilling", 0) : 0;
        specialPromo = json.optJSONObject("specialPromo");
        storeProductId = json.optLong("storeProductId");
        storeProductSession = json.optLong("storeProductSession");
        kidSummaryEmailEnable = json.optBoolean("kse", false);
        solidFoodFavorite = json.optJSONArray("sffav");

    }

    /**
     * Writes the fields under the keys setFromJSON reads, so saving and reloading round-trips
     * through these two methods. Keys written with putOpt are omitted when the value is null. A
     * field added to one method but not the other is not restored after a reload.
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put("Id", userId);
        ret.putOpt("Name", name);
        ret.putOpt("Email", email);

        // Only GenericPhone and Phone are written; any other IPhone implementation produces no
        // PhoneI18n key.
        if (phone != null) {
            if (phone instanceof GenericPhone) {
                GenericPhone genericPhone = (GenericPhone) phone;
                JSONObject jsonPhone = new JSONObject();
                jsonPhone.put("phone", genericPhone.getPhone());
                jsonPhone.put("type", "generic");
                ret.putOpt("PhoneI18n", jsonPhone);
            } else if (phone instanceof Phone) {
                Phone tmpPhone = (Phone) phone;
                JSONObject jsonPhone = new JSONObject();
                jsonPhone.put("phone", tmpPhone.getPhone());
                jsonPhone.put("country", tmpPhone.getCountry());
                jsonPhone.put("type", "country");
                ret.putOpt("PhoneI18n", jsonPhone);
            }
        }
        ret.putOpt("NotifToken", androidapid);
        ret.putOpt("NotifFlags", notificationFlags);
        ret.put("Ut", userType);
        ret.put("ccId", ccId);
        ret.put("roomccid", roomccid);
        // Written only when set, matching the null default used on read.
        if (this.translationLanguage != null) {
            ret.put("trs-ln", this.translationLanguage);
        }
        // Enabled and disabled kids share "myKids"; setFromJSON splits them again by each kid's
        // isDisable flag.
        JSONArray array = new JSONArray();
        for (BCKid kid : kids)
            array.put(kid.getJSONObject());
        for (BCKid kid : disableKids)
            array.put(kid.getJSONObject());
        ret.putOpt("myKids", array);

        array = new JSONArray();
        for (BCKid kid : otherKids)
            array.put(kid.getJSONObject());
        ret.putOpt("otherKids", array);

        ret.put("activeKidId", activeKidId);
        ret.putOpt("Contacts", contacts);
        // Empty lists are not written, so after a reload ccIds or ccl are not rebuilt from this
        // output.
        if (ccIds != null && ccIds.size() > 0) {
            array = new JSONArray();
            for (Long ccId : ccIds) {
                array.put(ccId.longValue());
            }
            ret.put("cc", array);
        }
        if (ccl != null && ccl.size() > 0) {
            array = new JSONArray();
            for (BCChildCare childCare : ccl) {
                array.put(childCare.getJSONObject());
            }
            ret.put("ccl", array);
        }
        if (roomInfo != null) {
            ret.put("ccr", roomInfo.getJSONObject());
        }
        ret.put("em", em);
        ret.putOpt("sub", sub);
        ret.putOpt("hasEmFromCC", hasEmFromCC);
        ret.put("emO", emDisable ? true : false);
        ret.put("subId", subId);

        ret.put("a", bcAdmin ? true : false);
        ret.put("tmp", isTmp ? true : false);
        ret.putOpt("teach", roomsAvailableToTeach);
        ret.put("staffId", staffId);
        ret.put("clccid", clccid);
        ret.putOpt("teacher", teacher);
        ret.put("custoSynch", custoSynch ? true : false);
        ret.put("plus", plusParam);
        ret.putOpt("app", app);

        // Written only when enabled, with the value 4 that setFromJSON's threshold accepts.
        if (inoutmoduleEnable)
            ret.put("inOutModuleFlag", 4);

        ret.putOpt("docs", documents);
        ret.put("alexa", hasAlexa ? 1 : 0);
        ret.put("googleA", hasGoogleA ? 1 : 0);
        ret.put("PhotoInd", photoIndex);
        ret.put("Photo", photoId);
        ret.putOpt("featureAccess", featureAccess);
        if (solidFoodFavorite != null && solidFoodFavorite.length() > 0) {
            ret.put("sffav", solidFoodFavorite);
        }
        if (notificationFlagsNew != null && notificationFlagsNew.size() > 0) {
            array = new JSONArray();
            for (Integer flag : notificationFlagsNew)
                array.put(flag);
            ret.put("NotifFlagsNew", array);
        }

        ret.putOpt("prefs", preferences);

        // The jsp block is written only if at least one listed option is set.
        // storeMenuOptionForParents and qrcodeMode go inside the block but do not by themselves
        // cause it to be written. Without the block, setFromJSON reads the top-level fallbacks on
        // reload.
        if (hasQRCode || sigWithQRCode || survey != null || signInMessage != null || signOutMessage != null
                || manualSigninDisable || forcedHomePageCusto != null || parentFieldCustomization != null || showReadIndicator
                || hackNewIcons || parentsCannotEditPersonalInfo || kioskPhoto) {
            JSONObject jsp = new JSONObject();
            jsp.put("qrcode", hasQRCode);
            jsp.put("qrcodesig", sigWithQRCode);
            jsp.put("kioskPhoto", kioskPhoto);
            jsp.put("qrcode_mode", qrcodeMode);
            jsp.put("manualSigninDisable", manualSigninDisable);
            jsp.putOpt("survey", survey);
            jsp.putOpt("signInMessage", signInMessage);
            jsp.putOpt("signOutMessage", signOutMessage);
            jsp.putOpt("forcedHomePageCusto", forcedHomePageCusto);
            jsp.putOpt("storeMenuOptionForParents", storeMenuOptionForParents);
            jsp.putOpt("parentFieldCustomization", parentFieldCustomization);
            jsp.putOpt("showReadIndicator", showReadIndicator);
            jsp.putOpt("hackNewIcons", hackNewIcons);
            jsp.putOpt("parentsCannotEditPersonalInfo", parentsCannotEditPersonalInfo);
            ret.put("jsp", jsp);
        }
        ret.put("subPaused", subPaused);
        ret.put("disabled", disabled);
        ret.putOpt("LearningFwk", learningFwk);

        ret.putOpt("serverMessage", serverMessage);
        ret.put("priceM", priceM);
        ret.put("exp1", exp1);
        ret.putOpt("StaxStatus", staxStatus);
        ret.putOpt("hasPermissionPickup", hasPermissionPickup);
        ret.putOpt("isEmergencyContact", isEmergencyContact);
        ret.putOpt("canViewChildInfo", canViewChildInfo);
        ret.putOpt("canEditChildInfo", canEditChildInfo);

        ret.putOpt("invited", invited);
        ret.putOpt("relationship", relationship);
        ret.putOpt("customFields", customFields);

        ret.putOpt("promoCode", promoCode);
        ret.putOpt("promoCodeExpire", promoCodeExpire);
        ret.putOpt("trialEndDate", trialEndDate);
        ret.putOpt("nextRatingDt", nextRatingDt);
        ret.putOpt("dtCreated", dtCreated);
        ret.putOpt("giftEndDate", giftEndDate);
        ret.putOpt("subProduct", subProduct);
        ret.putOpt("specialPromo", specialPromo);
        ret.put("ccidBilling", ccidBilling);
        ret.putOpt("storeProductId", storeProductId);
        ret.putOpt("storeProductSession", storeProductSession);
        ret.putOpt("kse", kidSummaryEmailEnable);
        // pin codes
        JSONArray jsonPinCodes;
        // Pin codes are omitted when the list is empty; setFromJSON then builds an empty list.
        if (lstPinCode != null && lstPinCode.size() > 0) {
            jsonPinCodes = new JSONArray();
            for (BCPinCode bcPinCode : lstPinCode) {
                JSONObject jsonPinCode = new JSONObject()
                        .put("ccId", bcPinCode.getChildCareCenterId())
                        .put("ccName", bcPinCode.getChildCareCenterName())
                        .put("pinCode", bcPinCode.getPinCode());
                jsonPinCodes.put(jsonPinCode);
            }
            ret.putOpt("pinCode", jsonPinCodes);
        }

        ret.putOpt("billing", billing);

        return ret;
    }

    public long getActiveKidId() {
        return activeKidId;
    }

    // We must return always a kids, except when activeKidId is invalid, to let the vairous menu to be displayed.
    // So if activeKidId is invalid returns the first one
    public BCKid getActiveKid() {
        // Negative ids, such as the -1 and -2 that setActiveKid stores as they are, yield null.
        // Otherwise an enabled kid found by findKid wins, which may be an admin-childcare or
        // hidden kid. Failing that the first kid is used, then the first other kid. For example,
        // activeKidId 0 with kids [A, B] returns A.
        BCKid kid = null;
        if (activeKidId < 0)
            return null;

        kid = findKid(activeKidId);
        if (kid != null && !kid.isDisable())
            return kid;

        if (kids != null && kids.size() > 0)
            return kids.get(0);
        if (otherKids != null && otherKids.size() > 0)
            return otherKids.get(0);
        return null;
    }

    /**
     * -1 and -2 are stored and saved unconditionally. An id findKid cannot resolve is replaced by
     * the first kid's id, or 0 with no kids. The file is written only when the stored id changes:
     * with current 5, request 99 unknown and kids starting with id 7, it stores 7 and saves.
     */
    public void setActiveKid(long activeKidId) {
        long originalKidId = this.activeKidId;

        BCKid kid = findKid(activeKidId);
        if (activeKidId == -1L || activeKidId == -2L) {
            this.activeKidId = activeKidId;
            Save();
            return;
        }
        if (kid == null) {
            activeKidId = kids.size() > 0 ? kids.get(0).kidId : 0;
        }
        this.activeKidId = activeKidId;
        BCUtils.log(Level.INFO, "setActiveKid " + this.activeKidId);
        if (originalKidId != this.activeKidId)
            Save();
    }

    /**
     * Selects the first enabled kid, or 0 when there is none, and saves only on change.
     */
    public void setFirstEnableActiveKid() {
        long originalKidId = this.activeKidId;

        this.activeKidId = kids.size() > 0 ? kids.get(0).kidId : 0;

        if (originalKidId != this.activeKidId)
            Save();
    }

    /**
     * A null kid clears the selection to 0 without saving. A kid findKid does not know falls back
     * to the first kid, as in setActiveKid(long).
     */
    public void setActiveKid(BCKid kid) {
        if (kid == null) {
            this.activeKidId = 0;
            return;
        }

        long originalKidId = this.activeKidId;

        if (findKid(kid.kidId) != null) {
            this.activeKidId = kid.kidId;
        } else {
            this.activeKidId = kids.size() > 0 ? kids.get(0).kidId : 0;
        }

        if (originalKidId != this.activeKidId)
            Save();
    }

    /**
     * Searches only the enabled list and returns -1 when the id is absent.
     */
    public int getIndexOfKid(long kidId) {
        for (int i = 0; i < kids.size(); i++) {
            BCKid kid = kids.get(i);
            if (kid.kidId == kidId)
                return i;
        }
        return -1;
    }

    public int getIndexOfOtherKid(long kidId) {
        for (int i = 0; i < otherKids.size(); i++) {
            BCKid kid = otherKids.get(i);
            if (kid.kidId == kidId)
                return i;
        }
        return -1;
    }

    /**
     * Moves to the next enabled kid and wraps from the last to the first. When the active id is
     * not in kids, the index -1 makes it pick the first. Example: with three kids and the active
     * one at index 2, the index becomes -1 and kids.get(0) is chosen.
     */
    public void setNextActiveKid() {
        int myKidIdx = getIndexOfKid(activeKidId);

        if (myKidIdx == kids.size() - 1)
            myKidIdx = -1;

        setActiveKid(kids.get(myKidIdx + 1));
    }

    /**
     * Same lookup as findKid, so disabled, admin-childcare and hidden kids are found too.
     */
    public BCKid getKid(long kidId) {
        return findKid(kidId);
    }

    /**
     * Looks only in disableKids and returns null when the id is absent.
     */
    public BCKid getDisableKid(long kidId) {
        int index = getIndexOfDisabledKid(kidId);
        if (index >= 0 && index < disableKids.size())
            return disableKids.get(index);
        return null;
    }

    public int getIndexOfDisabledKid(long kidId) {
        for (int i = 0; i < disableKids.size(); i++) {
            BCKid kid = disableKids.get(i);
            if (kid.kidId == kidId)
                return i;
        }
        return -1;
    }

    /**
     * Prefers the childcare of the classroom selected in HomeActivity when the user has it.
     * Otherwise it returns the first entry of ccl, or null when ccl is null or empty.
     */
    public BCChildCare getChildCare() {
        if (HomeActivity.classroomSelectedCCid > 0) {
            BCChildCare ret = getChildCare(HomeActivity.classroomSelectedCCid);
            if (ret != null) {
                return ret;
            }
        }

        if (ccl != null && ccl.size() > 0)
            return ccl.get(0);
        return null;
    }

    /**
     * Linear search of ccl by id; null when ccl is null or no id matches.
     */
    public BCChildCare getChildCare(long ccid) {
        if (ccl != null) {
            for (BCChildCare cc : ccl) {
                if (cc.ccId == ccid)
                    return cc;
            }
        }
        return null;
    }

    /**
     * Writes the format number and then the whole user as streamed JSON built by getJSONObject. A
     * JSONException is logged and not rethrown.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeLong(version);
        try {
            JSONObject json = getJSONObject();
            BCUtils.writeStreamedJson(json, out);
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Exception when writing BCUser", e);
        }
    }

    /**
     * Picks the decoder from the leading version. Above 37 it reads streamed JSON, and 36 or 37 a
     * JSON string; both go through setFromJSON and errors are only logged. Older versions read
     * fields one at a time in the order they were written, each block gated by the version that
     * added it. Changing that order or any gate would misalign every later read.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        long vers = in.readLong();
        if (vers > 37) {    //stream
            try {
                JSONObject object = BCUtils.readStreamedJson(in);
                setFromJSON(object);
            } catch (Exception e) {
                BCUtils.log(Level.SEVERE, "Exception when loading BCUser", e);
            }
            return;
        }
        if (vers > 35) {    //json
            try {
                String jsonStr = (String) in.readObject();
                JSONObject json = new JSONObject(jsonStr);
                setFromJSON(json);
            } catch (Exception e) {
                BCUtils.log(Level.SEVERE, "Exception when loading BCUser", e);
            }
            return;
        }

        userId = in.readLong();
        name = (String) in.readObject();
        email = (String) in.readObject();
        // The legacy layout stored the phone as a plain string, so it is always wrapped in a
        // GenericPhone.
        phone = new GenericPhone((String) in.readObject());
        kids = (ArrayList<BCKid>) in.readObject();
        activeKidId = in.readLong();
        androidapid = (String) in.readObject();
        notificationFlags = (String) in.readObject();
        hiddenKids = (List<BCKid>) in.readObject();
        // Replaces a null read from the stream with an empty list.
        if (hiddenKids == null)
            hiddenKids = new ArrayList<BCKid>();

        if (vers >= 2)
            userType = in.readInt();
        if (vers >= 3) {
            ccIds = (ArrayList<Long>) in.readObject();
            roomInfo = (BCChildCareRoomInfo) in.readObject();
            ccl = (ArrayList<BCChildCare>) in.readObject();
            // Sets the room's owner back to this user after reading it.
            if (roomInfo != null) {
                roomInfo.u_owner = this;
            }
        }
        if (vers >= 4) {
            String s = (String) in.readObject();
            try {
                contacts = (s == null) ? null : new JSONArray(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (vers >= 5)
            disableKids = (ArrayList<BCKid>) in.readObject();

        if (vers >= 6) {
            String s = (String) in.readObject();
            try {
                em = (s == null) ? null : new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sub = (String) in.readObject();
        }
        if (vers >= 7) {
            hasEmFromCC = (String) in.readObject();
            emDisable = in.readBoolean();
        }

        if (vers >= 8)
            bcAdmin = in.readBoolean();

        if (vers >= 9) {
            String s1 = (String) in.readObject();
            String s2 = (String) in.readObject();
            try {
                roomsAvailableToTeach = (s1 == null) ? null : new JSONArray(s1);
                teacher = (s2 == null) ? null : new JSONObject(s2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            staffId = in.readLong();
        }
        if (vers >= 10)
            custoSynch = in.readBoolean();

        if (vers >= 11)
            clccid = in.readLong();

        if (vers >= 12)
            isTmp = in.readBoolean();

        if (vers >= 13) {
            ccId = in.readLong();
            roomccid = in.readLong();
        }
        // Version 14 alone wrote one extra boolean, which is read and discarded so later reads
        // stay aligned.
        if (vers == 14) {
            in.readBoolean();
        }

        if (vers > 14) {
            plusParam = in.readInt();
            app = (String) in.readObject();
        } else {
            // Streams of version 14 or lower carry no app value, so it is set from
            // BCPreferences.isDailyConnect().
            app = BCPreferences.isDailyConnect() ? "dc" : "bc";
        }

        if (vers > 15) {
            try {
                String s = (String) in.readObject();
                usageLimit = s == null ? null : new JSONObject(s);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        if (vers >= 16)
            inoutmoduleEnable = in.readBoolean();

        if (vers > 17) {
            String s = (String) in.readObject();
            try {
                documents = s == null ? null : new JSONArray(s);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (vers > 18) {
            hasAlexa = in.readBoolean();
            hasGoogleA = in.readBoolean();
        }

        if (vers > 19) {
            photoId = in.readLong();
            photoIndex = in.readLong();
        }

        if (vers > 20) {
            featureAccess = (String) in.readObject();
        }
        if (vers > 21) {
            notificationFlagsNew = (ArrayList<Integer>) in.readObject();
        }

        if (vers > 22) {
            String s = (String) in.readObject();
            try {
                preferences = s == null ? null : new JSONObject(s);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        if (vers > 23) {
            hasQRCode = in.readBoolean();
            disabled = in.readBoolean();
        }
        if (vers > 24) {
            subPaused = in.readBoolean();
        }
        if (vers > 25) {
            String s = (String) in.readObject();
            try {
                survey = s == null ? null : new JSONObject(s);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if (vers > 26) {
            learningFwk = (String) in.readObject();
        }
        if (vers > 27) {
            sigWithQRCode = in.readBoolean();
        }
        if (vers > 36) {
            kioskPhoto = in.readBoolean();
        }
        if (vers > 28) {
            notDeployed = in.readBoolean();
        }
        if (vers > 29) {
            // The object is always consumed to keep the stream aligned, but it is parsed into
            // serverMessage only from version 34 on.
            Object o = in.readObject();
            if (vers > 33 && o != null) {
                try {
                    serverMessage = new JSONObject((String) o);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        if (vers > 30) {
            priceM = in.readInt();
        }
        if (vers > 31) {
            try {
                String s = (String) in.readObject();
                videoUsageLimit = s == null ? null : new JSONObject(s);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        if (vers > 32)
            exp1 = in.readInt();

        if (vers > 34)
            staxStatus = (String) in.readObject();
    }

    /**
     * Save this into the phone persistent storage
     */
    public void Save() {
        BCUtils.log(Level.INFO, "setActiveKid " + this.activeKidId);
        // Serialization goes through writeObject, so the file holds the version number followed by
        // the output of getJSONObject.
        BCUtils.writeToFile(PERSIST_FILE_NAME, this);
    }

    /**
     * Derives notificationFlagsNew from the legacy string on first use when only that string
     * exists. A query for the feed category also succeeds when only the bib category is enabled,
     * matching enableNotification, which toggles both together.
     */
    public boolean isNotificationEnableByCategory(int category) {
        if (notificationFlagsNew == null && notificationFlags != null) {
            notificationFlagsNew = convertToNewNotificationFlag();
        }
        if (category == BCStatus.SCSTATUS_FEED && notificationFlagsNew != null && notificationFlagsNew.contains(BCStatus.SCSTATUS_BIB)) {
            return true;
        }

        return notificationFlagsNew != null && notificationFlagsNew.contains(category);
    }

    /**
     * Each '1' at position i in the legacy string enables a category: position 0 maps to 0,
     * positions 14 to 19 to specific status constants, and every other position to i * 100.
     * Example: "0101" yields [100, 300]. Characters other than '1' are skipped.
     */
    public List<Integer> convertToNewNotificationFlag() {
        List<Integer> tmpNewFlag = new ArrayList<>();
        if (notificationFlags != null) {
            for (int i = 0; i < notificationFlags.length(); i++) {
                final char flagValue = notificationFlags.charAt(i);
                if (flagValue == '1') {
                    if (i == 0) {
                        tmpNewFlag.add(0);
                    }
                    else if(i == 14) {
                        tmpNewFlag.add(BCStatus.SCSTATUS_INCIDENT);
                    }
                    else if(i == 15) {
                        tmpNewFlag.add(BCStatus.SCSTATUS_NEED);
                    }
                    else if(i == 16) {
                        tmpNewFlag.add(BCStatus.SCSTATUS_BEHAVIOR);
                    }
                    else if(i == 17) {
                        tmpNewFlag.add(BCStatus.SCSTATUS_ASSESSMENT);
                    }
                    else if(i == 18) {
                        tmpNewFlag.add(BCStatus.SCSTATUS_EVENT);
                    }else if(i == 19) {
                        tmpNewFlag.add(BCStatus.SCSTATUS_LESSON);
                    }else {
                        tmpNewFlag.add(i * 100);
                    }
                }
            }
        }
        return tmpNewFlag;
    }

    /**
     * Removing before adding keeps each category in the list at most once; enabling the same
     * category twice leaves one entry.
     */
    public void enableNotification(int category, boolean enable) {
        if (notificationFlagsNew == null) {
            notificationFlagsNew = new ArrayList<>();
        }
        if (enable) {
            notificationFlagsNew = BCUtils.removeFromList(notificationFlagsNew, category);
            notificationFlagsNew.add(category);
        } else {
            notificationFlagsNew = BCUtils.removeFromList(notificationFlagsNew, category);
        }

        // category 2400 also toggles category 300
        if (category == BCStatus.SCSTATUS_FEED) {
            notificationFlagsNew = BCUtils.removeFromList(notificationFlagsNew, BCStatus.SCSTATUS_BIB);
            if (enable) notificationFlagsNew.add(BCStatus.SCSTATUS_BIB);
        }
    }

    /**
     * Returns null unless BCPreferences.isDailyConnect() holds and the server sent "trs-ln";
     * otherwise the stored tag is parsed with Locale.forLanguageTag.
     */
    public Locale getTranslationLanguage() {
        if (!BCPreferences.isDailyConnect())
            return null;

        if (translationLanguage == null)
            return null;

        return Locale.forLanguageTag(translationLanguage);
    }

    /**
     * freemium
     */
    public boolean isFreemiumModel() {
        return priceM == BCPreferences.PRICEMODEL_FREEMIUM;
    }

    /**
     * True when any childcare in ccl reports isAdmin.
     */
    public boolean isAdminChildCare() {
        if (ccl != null && ccl.size() > 0) {
            for (BCChildCare childCare : ccl) {
                if (childCare.isAdmin()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs admin rights and a matching id on the same childcare.
     */
    public boolean isAdminChildCare(long ccid) {
        if (ccl != null && ccl.size() > 0) {
            for (BCChildCare childCare : ccl) {
                if (childCare.isAdmin() && childCare.ccId == ccid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates and keeps an empty array on first access, so callers can add to the returned array
     * directly. getJSONObject writes it only when it is non-empty.
     */
    public JSONArray getSolidFoodFavorite() {
        if (solidFoodFavorite == null) {
            solidFoodFavorite = new JSONArray();
        }
        return solidFoodFavorite;
    }

    /**
     * A null food is never a favourite; entries are compared as strings through optString.
     */
    public boolean isSolidFoodFavorite(String food) {
        if (food == null)
            return false;

        JSONArray favs = getSolidFoodFavorite();
        for (int i = 0; i < favs.length(); i++) {
            if (food.equals(favs.optString(i, null)))
                return true;
        }
        return false;
    }

    /**
     * A user with a teacher object sees the teacher's name and email in settings; otherwise the
     * account's own values are used.
     */
    public String getNameForSettings() {
        if (teacher != null) {
            return teacher.optString("Name");
        } else {
            return name;
        }
    }

    public String getEmailForSettings() {
        if (teacher != null) {
            return teacher.optString("Email");
        } else {
            return email;
        }
    }

    /**
     * For teachers the phone comes from the teacher's plain "Phone" string, and is null when that
     * key is missing.
     */
    public IPhone getPhoneForSettings() {
        if (teacher != null) {
            if (teacher.has("Phone")) {
                return new GenericPhone(teacher.optString("Phone"));
            } else {
                return null;
            }
        } else {
            return phone != null ? phone : null;
        }
    }

    /**
     * Builds a relative command path that includes photoIndex, so the URL changes when the index
     * changes; null when photoId is 0. Example: the thumbnail of photo 12 at index 3 gives
     * "GetCmd?cmd=PhotoGet&thumb=1&user=12&index=3".
     */
    public String getPhotoUrl(boolean isThumb) {
        if (photoId != 0)
        {
            return "GetCmd?cmd=PhotoGet&thumb=" + (isThumb ? "1" : "0") + "&user=" + photoId + "&index=" + photoIndex;
        }
        return null;
    }

    /**
     * Same path for any user id, without an index.
     */
    public static String getPhotoUrl(long parentId, boolean isThumb) {
        return "GetCmd?cmd=PhotoGet&thumb=" + (isThumb ? "1" : "0") + "&user=" + parentId;
    }

    /**
     * Same command keyed by staff id instead of user id.
     */
    public static String getStaffPhotoUrl(long parentId, boolean isThumb) {
        return "GetCmd?cmd=PhotoGet&thumb=" + (isThumb ? "1" : "0") + "&staff=" + parentId;
    }

    /**
     * Search order is enabled kids, disabled kids, then the kids maps of every childcare in ccl
     * when the user administers any, then hiddenKids; the first match wins. Returns null at once
     * when kids is null.
     */
    public BCKid findKid(long kidId) {
        if (kids == null)
            return null;
        for (BCKid kid : kids)
            if (kid.kidId == kidId)
                return kid;

        for (BCKid kid : disableKids)
            if (kid.kidId == kidId)
                return kid;

        if (isAdminChildCare()) {
            for (BCChildCare childCare : getCcl()) {
                BCKid kid = childCare.kids == null ? null : childCare.kids.get(kidId);
                if (kid != null) {
                    return kid;
                }
            }
        }
        if(hiddenKids != null) {
            for (BCKid kid : hiddenKids)
                if (kid.kidId == kidId)
                    return kid;
        }
        return null;
    }

    public ArrayList<BCChildCare> getCcl() {
        return ccl;
    }

    public void setCcl(ArrayList<BCChildCare> ccl) {
        this.ccl = ccl;
    }

    // Update and save the room info if the activeUser match to a room
    public BCChildCareRoomInfo updateRoom(BCUser activeUser) {
        // Searches the rooms of administered childcares for the one whose user id equals
        // activeUser's. It copies that user's kid lists and room staff into the room, clears its
        // refresh flag, saves this user and returns the room; null when nothing matches.
        if (isAdminChildCare()) {
            for (BCChildCare childCare : getCcl()) {
                if (childCare != null && childCare.rooms != null && !childCare.rooms.isEmpty() && childCare.isAdmin()) {
                    for (BCChildCareRoomInfo room : childCare.rooms) {
                        if (room.userId == activeUser.userId) {
                            room.setKids(activeUser.kids);
                            room.setDisableKids(activeUser.disableKids);
                            room.setNeedToRefreshKidList(false);
                            if (activeUser.roomInfo != null) {
                                room.staff = activeUser.roomInfo.staff;
                            }
                            Save();
                            BCUtils.log(Level.INFO, "Update Room " + userId + " room " + room.userId + " - " + room.getKids().size() + " kids");
                            return room;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null for a null id or when the user administers no childcare; only rooms of
     * administered childcares are searched.
     */
    public BCChildCareRoomInfo findRoom(Long roomCCId) {
        if (roomCCId == null) {
            return null;
        }
        if (isAdminChildCare()) {
            for (BCChildCare childCare : getCcl()) {
                if (childCare != null && childCare.rooms != null && !childCare.rooms.isEmpty() && childCare.isAdmin()) {
                    for (BCChildCareRoomInfo room : childCare.rooms) {
                        if (room.userId == roomCCId) {
                            return room;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * The "teach" array is used as given when it is non-empty. Otherwise rooms of the childcare
     * with id activeClassRoomId are used (getChildCare() when the id is 0 or unmatched), each as
     * {id, name}. Failing that, the active kid's rooms from getRooms are used. A JSONException
     * stops filling and returns what was collected.
     */
    public ArrayList<JSONObject> getRoomList(long activeClassRoomId) {
        ArrayList<JSONObject> listRoom = new ArrayList<>();

        try {
            if (roomsAvailableToTeach != null && roomsAvailableToTeach.length() > 0) {
                for (int i = 0; i < roomsAvailableToTeach.length(); i++) {
                    listRoom.add(roomsAvailableToTeach.getJSONObject(i));
                }
            } else {
                BCChildCare selectedCC = null;
                if (activeClassRoomId != 0 && getCcl() != null) {
                    for (BCChildCare childCare : getCcl()) {
                        if (childCare.ccId == activeClassRoomId) {
                            selectedCC = childCare;
                            break;
                        }
                    }
                }
                if (selectedCC == null) {
                    selectedCC = getChildCare();
                }
                if (selectedCC != null && selectedCC.rooms != null && selectedCC.rooms.size() > 0) {
                    for (BCChildCareRoomInfo room : selectedCC.rooms) {
                        JSONObject roomJson = new JSONObject();
                        roomJson.put("id", room.userId);
                        roomJson.put("name", room.name);
                        listRoom.add(roomJson);
                    }
                } else {
                    List<BCUser> roomList = null;
                    BCKid kidForRoom = getActiveKid();
                    if (kidForRoom != null) {
                        roomList = kidForRoom.getRooms(activeClassRoomId);
                    }
                    if (roomList != null) {
                        for (BCUser room : roomList) {
                            JSONObject roomJson = new JSONObject();
                            roomJson.put("id", room.userId);
                            roomJson.put("name", room.name);
                            listRoom.add(roomJson);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Exception when getting roomList", e);
        }
        return listRoom;
    }

    /***
     * Field em @{type: 0 --> none, 1 --> on pickup, 2 --> at certain hour(at)}
     */
    public boolean isSendSummary() {
        // True when em has a positive "type"; a missing em or type reads as false.
        boolean ret = false;
        try {
            if (em != null && em.getInt("type") > 0)
                ret = true;
        } catch (JSONException e) {
        }
        return ret;
    }

    /**
     * Starts true, so a null em or a missing "type" counts as on-pickup; only a present type other
     * than 1 gives false.
     */
    public boolean isSendSummaryOnPickup() {
        boolean ret = true;
        try {
            if (em != null && em.getInt("type") != 1)
                ret = false;
        } catch (JSONException e) {
        }
        return ret;
    }

    /**
     * Reads "at" only for type 2; otherwise, or when a key is missing, returns -1.
     */
    public int getSendSummaryTime() {
        int ret = -1;
        try {
            if (em != null && em.getInt("type") == 2)
                ret = em.getInt("at");
        } catch (JSONException e) {
        }
        return ret;
    }

    /**
     * Returns 0 when em or "who" is missing.
     */
    public int getSendSummaryWho() {
        int ret = 0;
        try {
            if (em != null)
                ret = em.getInt("who");
        } catch (JSONException e) {
        }
        return ret;
    }

    public String getSub() {
        return sub;
    }

    /**
     * Matches exactly two fixed subscription codes.
     */
    public boolean isUnderGiftCard() {
        return "PF.6.G".equals(sub) || "PF.12.G".equals(sub);
    }

    public String getSubProduct() {
        return subProduct;
    }

    public JSONObject getSpecialPromo() {
        return specialPromo;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getHasEmFromCC() {
        return hasEmFromCC;
    }

    public void setHasEmFromCC(String hasEmFromCC) {
        this.hasEmFromCC = hasEmFromCC;
    }

    public boolean isEmDisable() {
        return emDisable;
    }

    public void setEmDisable(boolean emDisable) {
        this.emDisable = emDisable;
    }

    public boolean isBCAdmin() {
        return bcAdmin;
    }

    /**
     * Checks only the childcare chosen by getChildCare and is false when there is none.
     */
    public boolean hasChildcareNotDeployed() {
        final BCChildCare childCare = getChildCare();
        if (childCare == null)
            return false;
        else
            return childCare.isNotDeployed();
    }

    public boolean isCustoSynch() {
        return custoSynch;
    }

    public void setCustoSynch(boolean custoSynch) {
        this.custoSynch = custoSynch;
    }

    public boolean isTmp() {
        return isTmp;
    }

    public int plusParam() {
        return plusParam;
    }

    public String app() {
        return app;
    }

    /**
     * True when app contains "ext" anywhere.
     */
    public boolean hasPurchasedExtension() {
        return app != null && app.indexOf("ext") >= 0;
    }

    public boolean isInOutModuleEnable() {
        return inoutmoduleEnable;
    }

    public JSONArray getDocuments() {
        return documents;
    }

    /**
     * Appends a comma after every flag, so [100, 300] gives "100,300,". Returns an empty string
     * when the list is unset.
     */
    public String getNotificationFlagsString() {
        String ret = "";
        if (notificationFlagsNew != null) {
            for (Integer newFlag : notificationFlagsNew) {
                ret = ret + newFlag;
                ret = ret + ",";
            }
        }
        return ret;
    }

    /**
     * Creates the object on first access so the setters below always have a target; the values are
     * saved under "prefs" by getJSONObject.
     */
    public JSONObject getPreferences() {
        if (preferences == null) preferences = new JSONObject();
        return preferences;
    }

    /**
     * The setters only log JSON errors, and the getters fall back to their literal defaults when a
     * key is missing.
     */
    public void setSleepNightStart(long val) {
        try {
            getPreferences().put("NightSleepStart", val);
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Exception in json", e);
        }
    }

    public long getSleepNightStart() {
        return getPreferences().optLong("NightSleepStart", 1900L);
    }

    public void setSleepNightEnd(long val) {
        try {
            getPreferences().put("NightSleepEnd", val);
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Exception in json", e);
        }
    }

    public long getSleepNightEnd() {
        return getPreferences().optLong("NightSleepEnd", 700L);
    }

    public void setPrefTimelineStart(long val) {
        try {
            getPreferences().put("TimelineStart", val);
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Exception in json", e);
        }
    }

    public long getPrefTimelineStart() {
        return getPreferences().optLong("TimelineStart", 0L);
    }

    /**
     * Uses the user's own subscription code, falling back to the current childcare's code when the
     * user has none. True only for "P2" or "F2".
     */
    public boolean isP2orF2Subscription() {
        String sub = getSub();
        if (sub == null) {
            BCChildCare childcare = getChildCare();
            sub = childcare != null ? childcare.sub : null;
        }
        return sub != null && (sub.equals("P2") || sub.equals("F2"));
    }

    /**
     * Any code beginning with "P1" matches.
     */
    public boolean isP1orP1PSubscription() {
        String sub = getSub();
        return sub != null && sub.startsWith("P1");
    }

    public boolean hasQRCode() {
        return hasQRCode;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isSigWithQRCode() {
        return sigWithQRCode;
    }

    public boolean isKioskPhoto() {
        return kioskPhoto;
    }

    /**
     * P2 subscribers never get one. A user with childcare ids counts as a parent there when
     * staffId is 0 or a teacher object exists, and then gets none. Otherwise the result is true
     * when any parent of a matching kid has the QR code option; kidId 0 or below matches every
     * kid, and kids are checked before otherKids.
     */
    public boolean hasSignInQRCode(long kidId) {
        if (sub != null && sub.equals("P2"))
            return false;

        // If user (teacher or parent) belongs to a CC, it must be dual
        if (ccIds != null && ccIds.size() > 0) {
            // Does this user is dual ?
            if (staffId == 0 || teacher != null) {
                // This user belongs to a cc and is a parent
                return false;

            }
        }
        for (BCKid kid : kids) {
            if (kidId <= 0 || kid.kidId == kidId) {
                // get QR code from all parents
                for (BCUser parent : kid.parents) {
                    if (parent.hasQRCode())
                        return true;
                }
            }
        }

        if (otherKids != null) {
            for (BCKid kid : otherKids) {
                if (kidId <= 0 || kid.kidId == kidId) {
                    // get QR code from all parents
                    for (BCUser parent : kid.parents) {
                        if (parent.hasQRCode())
                            return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isNotDeployed() {
        return notDeployed;
    }

    public void setNotDeployed(boolean notDeployed) {
        this.notDeployed = notDeployed;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    /**
     * Concatenates id, name and photo index of each enabled kid in list order, so a change in any
     * of them, or in the order, changes the string. Example: kid 7 named "Ann" with index 2 gives
     * "7Ann2".
     */
    public String getKidsHash() {
        String h = "";
        for (BCKid kid : kids) {
            h += kid.kidId + kid.name + kid.photoIndex;
        }
        return h;
    }

    /**
     * For own kids the inner loop stops at this user's own parent entry whether or not pickup is
     * allowed; other kids are matched through getUserAsParent.
     */
    public List<BCKid> getAllKidForPickup() {
        List<BCKid> list = new ArrayList<BCKid>();
        for (BCKid kid : kids) {
            for (BCUser parent : kid.parents) {
                if (parent.userId == userId) {
                    if (parent.hasPermissionPickup) {
                        list.add(kid);
                    }
                    break;
                }
            }
        }
        if (otherKids != null && otherKids.size() > 0) {
            for (BCKid kid : otherKids) {
                final BCUser parent = kid.getUserAsParent(userId);
                if (parent != null && parent.hasPermissionPickup) {
                    list.add(kid);
                }
            }
        }
        return list;
    }

    /**
     * New list of enabled kids followed by otherKids; disabled kids are not included.
     */
    public List<BCKid> getAllKids() {
        List<BCKid> allKids = new ArrayList<BCKid>(kids);
        if (otherKids != null && otherKids.size() > 0) {
            allKids.addAll(otherKids);
        }
        return allKids;
    }

    /**
     * Looks first among pickup-permitted kids, then at any kid findKid knows. Only when the user
     * has exactly one childcare that allows signing in kids from other rooms does it also search
     * that childcare's kids map and then each room's kids.
     */
    public BCKid getKidForPickup(long kidId) {
        for (BCKid kid : getAllKidForPickup()) {
            if (kid.kidId == kidId) {
                return kid;
            }
        }
        // could be in room
        BCKid kid = findKid(kidId);
        if (kid == null) {
            BCChildCare childCare = null;
            if (getCcl() != null && getCcl().size() == 1) {
                childCare = getCcl().get(0);
            }
            if (childCare != null && childCare.canSigninKidsFromOtherRooms) {
                kid = (childCare.kids == null ? null : childCare.kids.get(kidId));
                if (kid == null && childCare.rooms != null) {
                    for (BCChildCareRoomInfo room : childCare.rooms) {
                        kid = room.getKid(kidId);
                        if (kid != null)
                            break;
                    }
                }
            }
        }
        return kid;
    }

    public int getKidsNotInChildcareCount() {
        return getAllKidNotInChildcare().size();
    }

    /**
     * A kid counts as outside childcare when none of its parents has a ccId above 0; a null parent
     * list counts the same way.
     */
    public List<BCKid> getAllKidNotInChildcare() {
        List<BCKid> list = new ArrayList<BCKid>();
        for (BCKid kid : kids) {
            boolean addKid = true;
            if (kid.parents != null) {
                for (BCUser parent : kid.parents) {
                    if (parent.ccId > 0) {
                        addKid = false;
                        break;
                    }
                }
            }
            if (addKid) {
                list.add(kid);
            }
        }
        return list;
    }

    /**
     * Any kid in otherKids is denied; every other id, including unknown ones, is allowed.
     */
    public boolean canViewChildInfo(long kidId) {
        if (otherKids != null) {
            for (BCKid kid : otherKids) {
                if (kid.kidId == kidId) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Denied when this user's own parent entry lacks canEditChildInfo, or when another parent of
     * the kid has parentsCannotEditPersonalInfo. Enabled and disabled kids are checked the same
     * way, and unknown kids are allowed.
     */
    public boolean canEditChildInfo(long kidId) {
        if (kids != null) {
            for (BCKid kid : kids) {
                if (kid.kidId == kidId) {
                    if (kid.parents != null) {
                        for (BCUser parent : kid.parents) {
                            if (parent.userId == userId && !parent.canEditChildInfo) {
                                return false;
                            }
                            if (parent.userId != userId && parent.parentsCannotEditPersonalInfo) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        if (disableKids != null) {
            for (BCKid kid : disableKids) {
                if (kid.kidId == kidId) {
                    if (kid.parents != null) {
                        for (BCUser parent : kid.parents) {
                            if (parent.userId == userId && !parent.canEditChildInfo) {
                                return false;
                            }
                            if (parent.userId != userId && parent.parentsCannotEditPersonalInfo) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * otherKids decides first through this user's parent entry, then the kid from getKid through
     * the same entry. When no entry is found the answer is true.
     */
    public boolean canPickupChild(long kidId) {
        if (otherKids != null) {
            for (BCKid kid : otherKids) {
                if (kid.kidId == kidId) {
                    BCUser parent = kid.getUserAsParent(userId);
                    if (parent != null)
                        return parent.hasPermissionPickup;
                }
            }
        }

        BCKid kid = getKid(kidId);
        if (kid != null) {
            for (BCUser parent : kid.parents) {
                if (parent.userId == userId)
                    return parent.hasPermissionPickup;
            }
        }

        return true;
    }

    /**
     * Only the first other kid that lists this user decides the answer; later kids are not
     * checked.
     */
    public boolean hasKidForPickup() {
        if (CollectionUtils.isNotEmpty(otherKids)) {
            for (BCKid kid : otherKids) {
                BCUser parent = kid.getUserAsParent(userId);
                if (parent != null)
                    return parent.hasPermissionPickup;
            }
        }
        return false;
    }

    /**
     * Gives the relationship label (empty when null or not recognised), a space, then the
     * authorization text. A parent with every right therefore gets the label followed by a
     * trailing space.
     */
    public String buildRelationShipText() {
        String res = "";
        if (relationship != null) {
            if (relationship.equals(ParentRelationShip.PARENT.name())) {
                res = BCUtils.getLabel(R.string.parent);
            } else if (relationship.equals(ParentRelationShip.EXTEND_FAMILY.name())) {
                res = BCUtils.getLabel(R.string.extended_family);
            } else if (relationship.equals(ParentRelationShip.NANNY.name())) {
                res = BCUtils.getLabel(R.string.nanny);
            } else if (relationship.equals(ParentRelationShip.EMERGENCY.name())) {
                res = BCUtils.getLabel(R.string.emergency);
            } else if (relationship.equals(ParentRelationShip.PICKUP.name())) {
                res = BCUtils.getLabel(R.string.pickup);
            }
        }
        return String.format("%s %s", res, getAuthorizationText());
    }

    /**
     * Each relationship has a default set of rights. When the user's flags match it the result is
     * empty; otherwise the differences are listed in parentheses. Example: a PARENT or null
     * relationship who can view, is an emergency contact and can pick up but cannot edit gets "("
     * plus the NOT_caneditchildinfo label plus ")". With no rights at all the no-permission label
     * is returned first; an unknown relationship yields "()".
     */
    public String getAuthorizationText() {
        //no permission
        if (!canViewChildInfo && !isEmergencyContact && !hasPermissionPickup && !canEditChildInfo) {
            return String.format("(%s)", BCUtils.getLabel(R.string.nopermission));
        }

        String res = "(";
        List<String> listRight = new ArrayList<>();
        if (relationship == null || relationship.equals(ParentRelationShip.PARENT.name())) {
            if (canViewChildInfo && canEditChildInfo && isEmergencyContact && hasPermissionPickup) {
                //nothing to display.
                return "";
            } else {
                if (!canViewChildInfo) {
                    listRight.add(BCUtils.getLabel(R.string.NOT_canviewchildinfo));
                }
                if (!canEditChildInfo) {
                    listRight.add(BCUtils.getLabel(R.string.NOT_caneditchildinfo));
                }
                if (!isEmergencyContact) {
                    listRight.add(BCUtils.getLabel(R.string.NOT_emergency));
                }
                if (!hasPermissionPickup) {
                    listRight.add(BCUtils.getLabel(R.string.NOT_pickup));
                }
            }
        } else {
            // Default for extended family and nanny is view, emergency and pickup without editing;
            // only differences from that are listed.
            if (relationship.equals(ParentRelationShip.EXTEND_FAMILY.name()) || relationship.equals(ParentRelationShip.NANNY.name())) {
                if (canViewChildInfo && isEmergencyContact && hasPermissionPickup && !canEditChildInfo) {
                    //nothing to display.
                    return "";
                } else {
                    if (!canViewChildInfo) {
                        listRight.add(BCUtils.getLabel(R.string.NOT_canviewchildinfo));
                    }
                    if (canEditChildInfo) {
                        listRight.add(BCUtils.getLabel(R.string.caneditchildinfo));
                    }
                    if (!isEmergencyContact) {
                        listRight.add(BCUtils.getLabel(R.string.NOT_emergency));
                    }
                    if (!hasPermissionPickup) {
                        listRight.add(BCUtils.getLabel(R.string.NOT_pickup));
                    }
                }
            } else {
                // Default for a pickup relationship is pickup only, so any extra right or a
                // missing pickup right is listed.
                if (relationship.equals(ParentRelationShip.PICKUP.name())) {
                    if (!canViewChildInfo && !isEmergencyContact && hasPermissionPickup && !canEditChildInfo) {
                        //nothing to display.
                        return "";
                    } else {
                        if (canViewChildInfo) {
                            listRight.add(BCUtils.getLabel(R.string.canviewchildinfo));
                        }
                        if (canEditChildInfo) {
                            listRight.add(BCUtils.getLabel(R.string.caneditchildinfo));
                        }

                        if (isEmergencyContact) {
                            listRight.add(BCUtils.getLabel(R.string.emergency));
                        }
                        if (!hasPermissionPickup) {
                            listRight.add(BCUtils.getLabel(R.string.NOT_pickup));
                        }
                    }

                } else if (relationship.equals(ParentRelationShip.EMERGENCY.name())) {
                    // Default for an emergency relationship is emergency only.
                    if (!canViewChildInfo && isEmergencyContact && !hasPermissionPickup && !canEditChildInfo) {
                        //nothing to display.
                        return "";
                    } else {
                        if (canViewChildInfo) {
                            listRight.add(BCUtils.getLabel(R.string.canviewchildinfo));
                        }
                        if (canEditChildInfo) {
                            listRight.add(BCUtils.getLabel(R.string.caneditchildinfo));
                        }
                        if (hasPermissionPickup) {
                            listRight.add(BCUtils.getLabel(R.string.pickup));
                        }
                        if (!isEmergencyContact) {
                            listRight.add(BCUtils.getLabel(R.string.NOT_emergency));
                        }
                    }

                }
            }
        }
        // Joins the collected labels with ", " after the opening parenthesis.
        for (int i = 0; i < listRight.size(); i++) {
            if (i > 0) {
                res += ", ";
            }
            res = res + listRight.get(i);
        }

        res += ")";
        return res;
    }

    /**
     * Active strictly between the promo's "start" and "end" times, in milliseconds compared with
     * the current time; missing keys read as 0. One fixed test email combined with the promo's
     * "test" flag skips the date check.
     */
    public boolean hasSpecialPromo() {
        if (specialPromo != null) {
            if ("promo-tester@mail.example".equals(email) && specialPromo.optBoolean("test"))
                return true; //for test

            long start = specialPromo.optLong("start");
            long end = specialPromo.optLong("end");
            long now = new Date().getTime();
            return start < now && end > now;
        } else {
            return false;
        }
    }

    /**
     * A special promo counts. Otherwise it needs a non-null promoCode with a positive expiry still
     * in the future.
     */
    public boolean hasValidPromoCode() {
        if (hasSpecialPromo()) {
            return true;
        }
        return promoCodeExpire > 0 && promoCode != null && promoCodeExpire > new Date().getTime();
    }

    /**
     * Looks for marker strings in featureAccess, acts on each one locally, strips the marker and
     * reports to the server with "UserSetInfo". A successful reply replaces the active user and
     * starts a sync. The three markers are checked independently, so one call can handle several.
     */
    public void resetKidIfInstructed(Activity source) {
        // Test an action to do on this user
        if (featureAccess != null && featureAccess.indexOf("--resetkid ") >= 0) {
            int pos = featureAccess.indexOf("--resetkid ");
            // The search for the closing "--" starts inside the marker word, past its opening
            // dashes. With "x--resetkid 42--y", pos is 1 and the id is read from index 12 up to
            // posEnd 14, giving "42"; removing the marker leaves "xy".
            int posEnd = featureAccess.indexOf("--", pos + 8);
            String sKidId = null;
            if (pos >= 0 && posEnd > 0) {
                sKidId = featureAccess.substring(pos + 11, posEnd);
            }

            try {
                // A missing id gives 0 and resets no kid. When parsing throws, featureAccess is
                // left unchanged and the request below is still sent.
                long kidId = sKidId == null ? 0 : Long.parseLong(sKidId);
                BCKid kid = kidId == 0 ? null : getKid(kidId);
                if (kid != null)
                    kid.resetLocalInfo();

                // Remove the instruction, then update the server
                featureAccess = featureAccess.substring(0, pos) + featureAccess.substring(posEnd + 2);

            } catch (NumberFormatException e) {
                BCUtils.log(Level.INFO, "NumberFormatException parsing kidId " + sKidId, e);
            } catch (Exception e) {
                BCUtils.log(Level.INFO, "Exception " + sKidId, e);
            }
            // Sends the current featureAccess, with the marker removed when parsing succeeded.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("featureAccess", featureAccess);
            BCConnect.asynchCommandRequest(source, R.string.pleaseWait, "UserSetInfo", new BCConnectAsynchResult() {

                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                    BCUser.setAndSaveActiveUser(result);
                    BCSynchronizer.getSynchronizer().synchronizeNow();
                }

                @Override
                public void onError(String message, int errorCode) {
                }

                @Override
                public void redirectToLogin() {
                }
            }, params);

        }

        // Reset Customization
        if (featureAccess != null && featureAccess.indexOf("--resetcusto--") >= 0) {
            // Reset local preferences
            BCPreferences.resetCustomization();
            // Update the server
            featureAccess = featureAccess.replace("--resetcusto--", "");

            // Here the server is told through a separate flag rather than through the edited
            // featureAccess.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("removeCustoReset", "1");

            BCConnect.asynchCommandRequest(source, R.string.pleaseWait,
                    "UserSetInfo", new BCConnectAsynchResult() {

                        @Override
                        public void onSuccess(JSONObject result) throws JSONException {
                            BCUser.setAndSaveActiveUser(result);
                            BCSynchronizer.getSynchronizer().synchronizeNow();
                        }

                        @Override
                        public void onError(String message, int errorCode) {
                        }

                        @Override
                        public void redirectToLogin() {
                        }
                    }, params);
        }


        // reset firebase
        if (featureAccess != null && featureAccess.indexOf("--resetFirebaseToken--") >= 0) {
            // Deletes the push token, waits five seconds on a new thread, then fetches a new
            // token. It sends that token and the marker-free featureAccess through
            // HomeActivity.gMainActivity.setUserInfo, and sends nothing when there is no main
            // activity. Failures are only logged.
            FirebaseMessaging.getInstance().deleteToken().addOnSuccessListener(aVoid -> {
                new Thread(() -> {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                    FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
                        // remove the instruction from the featureAccess
                        int pos1 = featureAccess.indexOf("--resetFirebaseToken--");
                        if (pos1 >= 0) {
                            // 22 is the length of "--resetFirebaseToken--", so the cut removes
                            // exactly the marker.
                            featureAccess = featureAccess.substring(0, pos1) + featureAccess.substring(pos1 + 22);
                        }

                        HashMap<String, String> params = new HashMap<>();
                        params.put("androidFirebaseId", token == null ? "" : token);
                        params.put("featureAccess", featureAccess);
                        if (HomeActivity.gMainActivity != null) {
                            BCUser activeUser = BCUser.getActiveUser();
                            HomeActivity.gMainActivity.setUserInfo(activeUser, params);
                        }

                    }).addOnFailureListener(e -> BCUtils.log(Level.INFO, "Failed to get new token", e));
                }).start();
            }).addOnFailureListener(e -> BCUtils.log(Level.INFO, "Failed to delete token", e));
        }

    }

    /**
     * Teachers and accounts linked to a childcare never get a forced layout (null). Otherwise the
     * first parent of the kid who has a ccId and a forcedHomePageCusto array supplies it; entries
     * that cannot be read as ints stay null.
     */
    public Integer[] forcedHomePageCusto(BCKid forCurrentKid) {
        if (teacher != null || ccId != 0 || (ccIds != null && ccIds.size() != 0)) {
            // do not apply it to teacher or if synch accounts exist (It's an admin or a teacher using his account)
            return null;
        }
        if (forCurrentKid != null) {
            for (BCUser parent : forCurrentKid.parents) {
                if (parent.ccId != 0 && parent.forcedHomePageCusto != null) {
                    Integer[] ret = new Integer[parent.forcedHomePageCusto.length()];
                    for (int i = 0; i < parent.forcedHomePageCusto.length(); i++) {
                        try {
                            ret[i] = parent.forcedHomePageCusto.getInt(i);
                        } catch (JSONException e) {
                        }
                    }
                    return ret;
                }
            }
        }
        return null;
    }

    /**
     * Same gating as forcedHomePageCusto, answering only whether such an array exists.
     */
    public boolean hasForcedHomePageCusto(BCKid forCurrentKid) {
        if (teacher != null || ccId != 0 || (ccIds != null && ccIds.size() != 0)) {
            // do not apply it to teacher or if synch accounts exist (It's an admin or a teacher using his account)
            return false;
        }
        if (forCurrentKid != null) {
            for (BCUser parent : forCurrentKid.parents) {
                if (parent.ccId != 0 && parent.forcedHomePageCusto != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Teachers and linked accounts may add any category. Otherwise, when a childcare parent of the
     * kid forces a layout, only categories in that array are allowed; without a forced layout
     * everything is allowed.
     */
    public boolean canAddEntryOfCategory(BCKid forCurrentKid, int category) {
        if (teacher != null || ccId != 0 || (ccIds != null && ccIds.size() != 0)) {
            // do not apply it to teacher or if synch accounts exist (It's an admin or a teacher using his account)
            return true;
        }
        if (forCurrentKid != null) {
            for (BCUser parent : forCurrentKid.parents) {
                if (parent.ccId != 0 && parent.forcedHomePageCusto != null) {
                    for (int i = 0; i < parent.forcedHomePageCusto.length(); i++) {
                        int val = parent.forcedHomePageCusto.optInt(i, 0);
                        if (val == category)
                            return true;
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null status is refused, communication statuses are always allowed, and name-to-face
     * entries are never allowed. Anything else needs a kid with at least two parents and that
     * kid's canComment flag.
     */
    public boolean canAddComment(BCKid currentKid, BCStatus currentStatus) {
        if (currentStatus == null) {
            return false;
        }
        if (currentStatus.isCommunicationStatus()) {
            return true;
        }

        if (currentStatus.category == BCStatus.SCSTATUS_NAMETOFACE) {
            return false;
        } else {
            if (currentKid == null) {
                return false;
            }
            if (currentKid.parents != null && currentKid.parents.size() >= 2) {
                return currentKid.canComment;
            } else {
                return false;
            }
        }

    }

    /**
     * A null status, or one posted by this user, is editable.
     */
    public boolean canEditStatus(BCStatus currentStatus) {
        if (currentStatus == null)
            return true;

        if (currentStatus.postedById == userId)
            return true;

        BCChildCare currentChildCare;
        if (HomeActivity.classroomSelectedCCid > 0) {
            currentChildCare = getChildCare(HomeActivity.classroomSelectedCCid);
        } else {
            currentChildCare = getChildCare();
        }

        // When the current childcare bars teachers from editing parent entries and this user is
        // not its admin, the poster must list that childcare among the "cc" ids of their user
        // record.
        if (currentChildCare != null && currentChildCare.teachersCannotEditParentEntries() && !currentChildCare.isAdmin()) {
            final JSONObject usersCC = BCStatus.getUserNameJSON(currentStatus.postedById);
            final JSONArray ccArray = (usersCC == null) ? null : usersCC.optJSONArray("cc");
            for (int i = 0; ccArray != null && i < ccArray.length(); i++) {
                if (ccArray.optLong(i) == currentChildCare.ccId) return true;
            }
            return false;
        }

        // A status tied to a childcare is editable only when that childcare is the current one.
        if (currentStatus.ccid != 0) {
            return currentChildCare != null && currentStatus.ccid == currentChildCare.ccId;
        }
        // Otherwise an unknown kid denies. A poster who is a parent of the kid allows editing only
        // when their sub is empty or starts with "PF" or "PP", and a poster who is not among the
        // parents allows it.
        BCKid currentKid = getKid(currentStatus.kidId);
        if (currentKid == null) {
            return false;
        } else {
            // Check to see if the parent can edit this status.
            for (BCUser user : currentKid.parents) {
                if (user.userId != currentStatus.postedById)
                    continue;
                String sub = user.getSub();
                if (sub == null || sub.length() == 0 || sub.startsWith("PF") || sub.startsWith("PP")) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Prefers the room's active staff member when one is set and found, and falls back to staffId.
     */
    public long getCurrentStaff() {
        BCChildCareStaff staff = null;
        if (roomInfo != null && roomInfo.activeStaffId > 0) {
            staff = roomInfo.getStaff(roomInfo.activeStaffId);
        }
        return staff != null ? staff.id : staffId;
    }

    /**
     * A user whose first childcare is not administered counts as a room user, as does any user
     * with roomInfo.
     */
    public boolean isRoomUserType() {
        if (ccl != null && !ccl.isEmpty()) {
            if (!ccl.get(0).isAdmin()) {
                return true;
            }
        }
        return roomInfo != null;
    }

    public boolean isGuest() {
        return isGuestEmail(email);
    }

    /**
     * Guest accounts are recognised by a fixed prefix and domain suffix on the email.
     */
    public static boolean isGuestEmail(String email) {
        return email.startsWith("noaccount") && email.endsWith("@guest-accounts.example");
    }

    /**
     * The user counts as a parent of a childcare when ccl has no entry with that id.
     */
    public boolean isParent(long childcareId) {
        return getChildCare(childcareId) == null;
    }

    /**
     * Allowed with no current childcare, when the childcare lets teachers add or remove children,
     * or when the user administers it.
     */
    public boolean userCanAddAndRemoveChild() {
        BCChildCare currentChildCare;
        if (HomeActivity.classroomSelectedCCid > 0) {
            currentChildCare = getChildCare(HomeActivity.classroomSelectedCCid);
        } else {
            currentChildCare = getChildCare();
        }

        return currentChildCare == null ||
                !currentChildCare.teachersCannotAddOrRemoveChild() || currentChildCare.isAdmin();
    }

    public boolean hasKidWithStoreMenuOption() {
        for (BCKid bcKid : getAllKids()) {
            if(bcKid.hasStoreMenuOption()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the date locally and sends it in the background. A successful reply replaces the
     * active user, so this instance may no longer be the cached one afterwards. Errors are
     * ignored.
     */
    public void pushNextRatingDt(Activity context, long nextRatingDt) {
        this.nextRatingDt = nextRatingDt;
        HashMap<String, String> params = new HashMap<>();
        params.put("nextRatingDt", Long.toString(nextRatingDt));
        BCConnect.asynchCommandRequestBackground(context, "UserSetInfo", new BCConnectAsynchResult() {

            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                BCUser.setAndSaveActiveUser(result);
            }

            @Override
            public void onError(String message, int errorCode) {
            }

            @Override
            public void redirectToLogin() {
            }
        }, params);
    }
// ATTRIBUTES
    public long userId;

    public String name;

    public String email;

    public IPhone phone;

    public String androidapid;

    /**
     * Legacy notification flags as a string with '1' at enabled positions; see
     * convertToNewNotificationFlag.
     */
    public String notificationFlags;

    public String signInMessage;

    public String signOutMessage;

    public long ccId;

    public long roomccid;

    /**
     * One entry per childcare pin code, built from the "pinCode" array.
     */
    public List<BCPinCode> lstPinCode = new ArrayList<>(1);

    /**
     * Childcare ids from "cc". A non-empty list marks the account as linked to a childcare in
     * forcedHomePageCusto, canAddEntryOfCategory and hasSignInQRCode.
     */
    public ArrayList<Long> ccIds;

    public BCChildCareRoomInfo roomInfo;

    /**
     * Full childcare objects from "ccl", read through getCcl and getChildCare; null until the key
     * appears.
     */
    private ArrayList<BCChildCare> ccl;

    public int userType = 0;

    public JSONArray contacts;

    /**
     * Enabled kids sorted by name; setFromJSON replaces these lists on every parse.
     */
    public ArrayList<BCKid> kids = new ArrayList<>();

    /**
     * Kids from "otherKids", for which the permission methods check this user's parent entry.
     */
    public ArrayList<BCKid> otherKids;

    public ArrayList<BCKid> disableKids = new ArrayList<>();

    /**
     * Filled only by the legacy stream format; findKid searches it last.
     */
    public List<BCKid> hiddenKids = new ArrayList<>();

    /**
     * Lazy cache for getCustomFields.
     */
    private List<CustomField> fields = null;

    private JSONObject customFields; // the whole json is kept when parsing the user, the fields are created when requesting them

    /**
     * Id of the selected kid. 0 means none chosen, while -1 and -2 are stored as they are by
     * setActiveKid and make getActiveKid return null.
     */
    private long activeKidId;

    private boolean emDisable;

    /**
     * Summary email settings with "type", "at" and "who", read by the isSendSummary family of
     * methods.
     */
    private JSONObject em;

    private String sub;

    private String hasEmFromCC;

    public long subId;

    private boolean bcAdmin;

    private boolean isTmp;

    public JSONArray roomsAvailableToTeach;

    public long staffId;

    public long clccid;

    /**
     * When present, settings show the teacher's name, email and phone, and the user is exempt from
     * forced layouts.
     */
    public JSONObject teacher;

    private boolean custoSynch;

    private int plusParam;

    private String app;

    public JSONObject usageLimit;

    private boolean inoutmoduleEnable;

    private JSONArray documents;

    public boolean hasAlexa;

    public boolean hasGoogleA;

    public long photoIndex;

    public long photoId;

    /**
     * Free-form string that may carry "--"-delimited instructions handled by resetKidIfInstructed.
     */
    public String featureAccess;

    private String translationLanguage;

    /**
     * Enabled notification categories; when null, the legacy string is converted on demand.
     */
    private List<Integer> notificationFlagsNew;

    public JSONObject preferences;

    public boolean invited;

    private boolean hasQRCode;

    private boolean sigWithQRCode;

    private boolean kioskPhoto;

    public boolean subPaused;

    private boolean disabled;

    private boolean notDeployed;

    public int qrcodeMode;

    public boolean manualSigninDisable;

    public JSONObject survey;

    public String learningFwk;

    public JSONObject serverMessage;

    /**
     * Price model code compared with BCPreferences constants.
     */
    public int priceM;

    public JSONObject videoUsageLimit;

    public int exp1;

    public String staxStatus;

    public boolean hasPermissionPickup;

    public boolean isEmergencyContact;

    public boolean canViewChildInfo;

    public boolean canEditChildInfo;

    public String promoCode;

    public long promoCodeExpire;

    public long trialEndDate;

    public long nextRatingDt;

    public long dtCreated;

    public long giftEndDate;

    public JSONObject specialPromo;

    public String relationship;

    public String subProduct;

    public JSONObject billing;

    public long ccidBilling;

    public long storeProductId;

    public long storeProductSession;

    public String storeMenuOptionForParents;

    public JSONArray parentFieldCustomization;

    /**
     * Category ids forced on the home page; read on a kid's parent entries.
     */
    public JSONArray forcedHomePageCusto;

    public boolean showReadIndicator;

    public boolean hackNewIcons;

    public boolean parentsCannotEditPersonalInfo;

    public boolean kidSummaryEmailEnable;

    /**
     * Created empty on demand by getSolidFoodFavorite.
     */
    private JSONArray solidFoodFavorite;
}
