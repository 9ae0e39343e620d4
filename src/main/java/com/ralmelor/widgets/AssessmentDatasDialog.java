/*
 * Dialog that walks the assessment data from an age to an area to a topic in one ListView. Each
 * level is drawn by an AssessementAdapter chosen by state. The constructor resolves the given age
 * and area to their JSON objects and falls back to a higher level when they are not found. onPick
 * moves down or up, and onBackPressed reuses it to go up. The neutral button hands the current age
 * id and area index to doCusto. Cancelling by button, or by back at the age level, calls onCancel.
 */
package com.ralmelor.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.utils.AssesmentStatus;
import com.ralmelor.bc.utils.AssessementAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Walks the assessment data ({"Ages":[{id, name, "Areas":[{name, "Topics":[...]}]}]}) from an
 * age to an area to a topic. The first row of the area and topic lists goes back up; the back
 * key does too. Picking a topic answers age id, area and topic.
 */
public class AssessmentDatasDialog extends AlertDialog {

    private final JSONObject datas;
    private final AssessmentDatasListener listener;
    private final ListView list;
    /**
     * The current level; age and area hold the objects picked at the levels above it.
     */
    private AssesmentStatus state;
    private JSONObject age;
    private JSONObject area;
    private final String selectedArea;
    private final String selectedTopic;

    public AssessmentDatasDialog(Context context, JSONObject datas, AssessmentDatasListener listener,
                                 String age, AssesmentStatus state, int colorIndex) {
        this(context, datas, listener, age, null, null, state, colorIndex);
    }

    public AssessmentDatasDialog(Context context, JSONObject datas, final AssessmentDatasListener listener,
                                 String age, String area, String topic, AssesmentStatus state, int colorIndex) {
        super(context);
        // A null document becomes empty, so every lookup finds nothing and the dialog opens at the
        // age level.
        this.datas = datas == null ? new JSONObject() : datas;
        this.listener = listener;
        this.selectedArea = area;
        this.selectedTopic = topic;
        this.age = find(this.datas.optJSONArray("Ages"), "id", age);
        // An unknown or null age forces the age level, whatever state was asked for.
        if (this.age == null) {
            state = AssesmentStatus.AGE;
        } else {
            this.area = find(this.age.optJSONArray("Areas"), "name", area);
            // The topic level is kept only when the area was found, so a missing area drops TOPIC
            // back to AREA.
            if (state == AssesmentStatus.TOPIC && this.area == null) {
                state = AssesmentStatus.AREA;
            }
        }
        list = new ListView(context);
        list.setBackgroundColor(BCPreferences.getColorBgnd(colorIndex));
        list.setOnItemClickListener((parent, view, position, id) -> onPick(position));
        setView(list);
        setButton(BUTTON_NEUTRAL, context.getString(R.string.Custom), (dialog, which) -> {
            if (this.state == AssesmentStatus.AGE) {
                listener.doCusto(null, -1);
            } else if (this.state == AssesmentStatus.AREA) {
                listener.doCusto(this.age.optString("id"), -1);
            } else {
                // At the topic level, the area's position in Areas is passed, or -1 when it is not
                // there.
                listener.doCusto(this.age.optString("id"), indexOf(this.age.optJSONArray("Areas"), this.area));
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.Cancel), (dialog, which) -> cancel());
        setOnCancelListener(dialog -> listener.onCancel());
        show(state);
    }

    private void show(AssesmentStatus newState) {
        state = newState;
        switch (state) {
            case AGE:
                // Only the age level gets the current age's name; the area and topic levels get
                // the area and topic given to the constructor.
                list.setAdapter(new AssessementAdapter(getContext(), datas, state, age == null ? null : age.optString("name"), null, null));
                break;
            case AREA:
                list.setAdapter(new AssessementAdapter(getContext(), age, state, null, selectedArea, null));
                break;
            default:
                list.setAdapter(new AssessementAdapter(getContext(), area, state, null, null, selectedTopic));
                break;
        }
    }

    /** Rows of the area and topic lists are shifted by their header row. */
    private void onPick(int position) {
        if (state == AssesmentStatus.AGE) {
            // Age rows have no header row, so position is the index into Ages.
            age = datas.optJSONArray("Ages").optJSONObject(position);
            show(AssesmentStatus.AREA);
        } else if (position == 0) {
            // Row 0 moves up one level: topic to area, area to age.
            show(state == AssesmentStatus.AREA ? AssesmentStatus.AGE : AssesmentStatus.AREA);
        } else if (state == AssesmentStatus.AREA) {
            area = age.optJSONArray("Areas").optJSONObject(position - 1);
            show(AssesmentStatus.TOPIC);
        } else {
            dismiss();
            // Topic row n is Topics[n - 1]. dismiss does not fire the cancel listener, so onCancel
            // is not called.
            listener.onReturn(age.optString("id"), area.optString("name"), area.optJSONArray("Topics").optString(position - 1));
        }
    }

    @Override
    public void onBackPressed() {
        if (state == AssesmentStatus.AGE) {
            super.onBackPressed();
        } else {
            // Above the age level, back acts like the header row and goes up one level instead of
            // closing.
            onPick(0);
        }
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        // Matches through optString, so a numeric id in the JSON matches its decimal text.
        if (array == null || value == null) return null;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && value.equals(item.optString(key))) return item;
        }
        return null;
    }

    /**
     * Compares by identity; at the topic level area was taken from this same Areas array, so it
     * matches there.
     */
    private static int indexOf(JSONArray array, JSONObject item) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) == item) return i;
        }
        return -1;
    }
}
