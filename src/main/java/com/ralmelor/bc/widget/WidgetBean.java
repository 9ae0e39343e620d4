package com.ralmelor.bc.widget;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One widget's saved settings: its kid, its four button categories (0 for an empty slot), its size
 * and whether the kid's photo takes the first slot. Stored as the JSON of toString() under
 * WidgetConfigure.PREF_PREFIX_KEY plus the widget id.
 */
public class WidgetBean {

    private int id;
    private long kidId;
    private int button1;
    private int button2;
    private int button3;
    private int button4;
    private TypeWidget type;
    private boolean photo;

    /**
     * Null when nothing is stored or the stored text is not a widget's settings.
     */
    public static WidgetBean fromJson(String json) {
        if (json == null) return null;
        try {
            JSONObject o = new JSONObject(json);
            WidgetBean w = new WidgetBean();
            w.id = o.getInt("id");
            w.kidId = o.getLong("kidId");
            w.button1 = o.optInt("button1");
            w.button2 = o.optInt("button2");
            w.button3 = o.optInt("button3");
            w.button4 = o.optInt("button4");
            w.type = TypeWidget.valueOf(o.getString("type"));
            w.photo = o.optBoolean("photo");
            return w;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("id", id).put("kidId", kidId)
                    .put("button1", button1).put("button2", button2).put("button3", button3).put("button4", button4)
                    .put("type", type == null ? null : type.name()).put("photo", photo).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getKidId() {
        return kidId;
    }

    public void setKidId(long kidId) {
        this.kidId = kidId;
    }

    public int getButton1() {
        return button1;
    }

    public void setButton1(int button1) {
        this.button1 = button1;
    }

    public int getButton2() {
        return button2;
    }

    public void setButton2(int button2) {
        this.button2 = button2;
    }

    public int getButton3() {
        return button3;
    }

    public void setButton3(int button3) {
        this.button3 = button3;
    }

    public int getButton4() {
        return button4;
    }

    public void setButton4(int button4) {
        this.button4 = button4;
    }

    public TypeWidget getType() {
        return type;
    }

    public void setType(TypeWidget type) {
        this.type = type;
    }

    public boolean isPhoto() {
        return photo;
    }

    public void setPhoto(boolean photo) {
        this.photo = photo;
    }
}
