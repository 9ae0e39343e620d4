/*
 * Holds one solid food record with getters and setters, maps it to and from JSON, and uses that
 * JSON string, after a version long, as its Java serialization form. getImageUrl chooses a local
 * asset when the record has no server id or image, and a photo command path otherwise. The linked
 * status is not part of the JSON, so it is neither serialized nor restored.
 */
package com.ralmelor.bc.core;

import com.ralmelor.bc.utils.BCUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>BCSolidFood</b> corresponds to baby solid food details
 */
public class BCSolidFood implements BCItem, Serializable, Cloneable {
    //------------------------------------------------------------------------------
    // instance vars
    //------------------------------------------------------------------------------
    private long id;
    /**
     * Used both in the local image file name and in the server photo path.
     */
    private String foodId;
    private long userId;
    private String name;
    private String category;
    private String nutrition;
    private String howToServe;
    private String storage;
    private String allergy;
    private String parentTips;
    /**
     * Stored under the JSON key "description", not "desc".
     */
    private String desc;
    private String lg;

    /**
     * A missing "age" key leaves this at 0.
     */
    private int age;
    private boolean isDefault;
    private boolean deleted;
    /**
     * Zero means no server photo, which makes getImageUrl fall back to the local asset.
     */
    private long image;

    /**
     * Not in the JSON form, so it is null after deserialization and shared between a clone and its
     * source.
     */
    private BCStatus        status;



    //------------------------------------------------------------------------------
    // static vars
    //------------------------------------------------------------------------------
    private static final long version = 1L;
    /**
     * Independent of the version long written into the stream; changing it makes previously
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;



    //------------------------------------------------------------------------------
    // instance methods
    //------------------------------------------------------------------------------

    public String getImageUrl() {
        //no server image: use local asset

        if (id==0||image==0)
            return BCUtils.getImagePathIfExists("food_"+getFoodId()+".jpg");
        else
            return "GetCmd?cmd=PhotoGet&thumb=&foodid="+foodId+"&photo="+image;
    }

    /**
     * Shallow copy: strings and the status object are shared with the source. The AssertionError
     * cannot occur because the class implements Cloneable.
     */
    @Override
    public BCSolidFood clone() {
        BCSolidFood result = null;
        try
        {
            result = (BCSolidFood) super.clone();
        }
        catch (CloneNotSupportedException e){
            throw new AssertionError(e);
        }
        return result;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getNutrition() {
        return nutrition;
    }

    public void setNutrition(String nutrition) {
        this.nutrition = nutrition;
    }

    public String getHowToServe() {
        return howToServe;
    }

    public void setHowToServe(String howToServe) {
        this.howToServe = howToServe;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getParentTips() {
        return parentTips;
    }

    public void setParentTips(String parentTips) {
        this.parentTips = parentTips;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getLg() {
        return lg;
    }

    public void setLg(String lg) {
        this.lg = lg;
    }

    public long getImage() {
        return image;
    }

    public void setImage(long image) {
        this.image = image;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public BCStatus getStatus() {
        return status;
    }

    public void setStatus(BCStatus status) {
        this.status = status;
    }

    /**
     * Any missing key leaves its field at 0, false or null rather than throwing.
     */
    public void setFromJSON(JSONObject jo) throws JSONException {
        id = jo.optLong("id");

        foodId = jo.optString("foodId", null);

        userId = jo.optLong("userId");
        name = jo.optString("name", null);
        age = jo.optInt( "age");
        category = jo.optString("category", null);
        nutrition = jo.optString("nutrition", null);
        howToServe = jo.optString("howToServe", null);
        storage = jo.optString("storage", null);
        allergy = jo.optString("allergy", null);
        parentTips = jo.optString("parentTips", null);
        desc = jo.optString("description", null);
        isDefault = jo.optBoolean("default");

        lg = jo.optString("lg", null);
        image = jo.optLong("image");
        deleted= jo.optBoolean("deleted");
    }

    /**
     * putOpt omits null strings, which setFromJSON reads back as null; primitives are always
     * written. Keys here must match those read in setFromJSON.
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();

        jo.put("id", id);
        jo.putOpt("foodId", foodId);
        jo.put("userId", userId);
        jo.putOpt("name", name);
        jo.put("age", age);
        jo.putOpt("category", category);
        jo.putOpt("nutrition", nutrition);
        jo.putOpt("howToServe", howToServe);
        jo.putOpt("storage", storage);
        jo.putOpt("allergy", allergy);
        jo.putOpt("parentTips", parentTips);
        jo.putOpt("description", desc);
        jo.put("default", isDefault);
        jo.putOpt("lg", lg);
        jo.put("image", image);
        jo.put("deleted", deleted);

        return jo;
    }

    /**
     * Neither defaultReadObject nor defaultWriteObject is used, so only JSON fields survive. The
     * version long is read and discarded, and a parse failure is logged, leaving fields at their
     * defaults instead of failing deserialization.
     */
    private void readObject(java.io.ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // skip version
        ois.readLong();

        try {
            setFromJSON(new  JSONObject((String) ois.readObject()));
        } catch (Exception e) {
            BCUtils.log(Level.SEVERE, "error while parsing BCSolidFood Json", e);
        }
    }

    /**
     * Writes the version before the JSON string, matching the read order in readObject; a
     * JSONException is rethrown unchecked.
     */
    private void writeObject(java.io.ObjectOutputStream oos) throws IOException {
        // write version
        oos.writeLong(version);

        try {
            // write JSON
            oos.writeObject(getJSONObject().toString());

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
