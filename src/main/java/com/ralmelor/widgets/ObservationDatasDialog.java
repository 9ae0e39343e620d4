/*
 * Shows a learning framework as a tree of JSON objects whose groups hold their children in a
 * "values" array. stack holds the groups opened from the root down, and refresh lists the top one.
 * Typing in the search box switches to a flat list of matching indicator paths gathered by
 * collect, and results is non-null exactly while that list is shown. onPick turns either kind of
 * row into a path built with step, keys it by the indicator's id, and dismisses before answering.
 * The age spinner and the search text both rerun refresh, which builds a new adapter each time.
 */
package com.ralmelor.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.utils.IndicatorAdapter;
import com.ralmelor.bc.utils.SearchIndicatorAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Picks an indicator of a learning framework, either by walking its nested "values" groups or
 * by searching ids and names, optionally for one age group. The answer maps the indicator id to
 * its path, top level first ({id, name, color} for each group, then the indicator).
 */
public class ObservationDatasDialog extends AlertDialog {

    private final JSONObject learningFwk;
    private final ObservationDatasListener listener;
    /**
     * Handed to the adapters as the current choice; an empty object when none is given.
     */
    private final JSONObject selected;
    private final JSONObject lastAssessments;
    /**
     * Never empty: the root is pushed in the constructor, and onBackPressed only pops while more
     * than one entry remains.
     */
    private final List<JSONObject> stack = new ArrayList<>();
    /**
     * Age keys in spinner order: spinner position p is key p - 1, and position 0 is All.
     */
    private final List<String> ageKeys = new ArrayList<>();
    private final ListView list;
    private final EditText search;
    /**
     * Search matches, each a path array; null while browsing the tree, which is how onPick and
     * onBackPressed tell the two modes apart.
     */
    private JSONArray results;
    /**
     * ALL means no age filter; the adapters receive it as it is.
     */
    private String ageFilter = "ALL";

    public ObservationDatasDialog(Context context, JSONObject learningFwk, final ObservationDatasListener listener,
                                  int colorIndex, JSONObject selected, boolean canChangeLfk, JSONObject lastAssessments) {
        super(context);
        this.learningFwk = learningFwk == null ? new JSONObject() : learningFwk;
        this.listener = listener;
        this.selected = selected == null ? new JSONObject() : selected;
        this.lastAssessments = lastAssessments;
        stack.add(this.learningFwk);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(BCPreferences.getColorBgnd(colorIndex));
        search = new EditText(context);
        search.setHint(R.string.Search);
        search.setSingleLine(true);
        content.addView(search);
        JSONObject ages = this.learningFwk.optJSONObject("ages");
        if (ages != null && ages.length() > 0) {
            List<String> labels = new ArrayList<>();
            labels.add(context.getString(R.string.All));
            // ageKeys and labels are filled in the same loop, so label p + 1 belongs to key p.
            for (Iterator<String> keys = ages.keys(); keys.hasNext(); ) {
                String key = keys.next();
                ageKeys.add(key);
                labels.add(ages.optString(key));
            }
            Spinner ageSpinner = new Spinner(context);
            ageSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, labels));
            ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                    ageFilter = position == 0 ? "ALL" : ageKeys.get(position - 1);
                    // Re-filtering keeps the open group or the current search.
                    refresh();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            content.addView(ageSpinner);
        }
        list = new ListView(context);
        // Weight 1 with zero height lets the list take the room left under the search box and
        // spinner.
        content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        list.setOnItemClickListener((parent, view, position, id) -> onPick(position));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rebuilds the list. Clearing the text returns to the group last opened,
                // since stack is left untouched while searching.
                refresh();
            }
        });
        setView(content);
        if (canChangeLfk) {
            setButton(BUTTON_NEUTRAL, context.getString(R.string.ChooseLearningFramework), (dialog, which) -> listener.onChangeLfk());
        }
        setButton(BUTTON_NEGATIVE, context.getString(R.string.Cancel), (dialog, which) -> cancel());
        setOnCancelListener(dialog -> listener.onCancel());
        // The first refresh shows the root's groups, titled with the framework's name.
        refresh();
    }

    /** The label of an age group key, such as "0-6". */
    public String getAgeLabel(String age) {
        JSONObject ages = learningFwk.optJSONObject("ages");
        // An unknown key, or a framework without ages, gives back the key itself.
        return ages == null ? age : ages.optString(age, age);
    }

    private void refresh() {
        // Trimmed and lower-cased, so "  Math " finds "math"; both sides use the default locale.
        String text = search.getText().toString().trim().toLowerCase(Locale.getDefault());
        JSONObject node = stack.get(stack.size() - 1);
        setTitle(node.optString("name"));
        if (text.length() > 0) {
            results = new JSONArray();
            // A search always starts at the root, whatever group is open. collect ignores ages;
            // the adapter is given the filter instead.
            collect(learningFwk, new JSONArray(), text);
            SearchIndicatorAdapter adapter = new SearchIndicatorAdapter(getContext(), results, this, selected, lastAssessments);
            adapter.setAgeFilter(ageFilter);
            list.setAdapter(adapter);
        } else {
            results = null;
            IndicatorAdapter adapter = new IndicatorAdapter(getContext(), node, this, selected, lastAssessments);
            adapter.setAgeFilter(ageFilter);
            list.setAdapter(adapter);
        }
    }

    /** Adds to results the path of every indicator under node whose id or name holds text. */
    private void collect(JSONObject node, JSONArray parents, String text) {
        // Only objects with a values entry are groups; every other object is an indicator, matched
        // on its id or name.
        JSONArray values = node.optJSONArray("values");
        for (int i = 0; values != null && i < values.length(); i++) {
            JSONObject value = values.optJSONObject(i);
            if (value == null) continue;
            // Each child gets its own copy of the path, so siblings share no array: under group A,
            // children B and C give [A, B] and [A, C].
            JSONArray path = copy(parents);
            path.put(step(value));
            // A group is never a result itself, even when its name matches; only leaves are.
            if (value.has("values")) {
                collect(value, path, text);
            } else if (value.optString("id").toLowerCase(Locale.getDefault()).contains(text)
                    || value.optString("name").toLowerCase(Locale.getDefault()).contains(text)) {
                results.put(path);
            }
        }
    }

    private void onPick(int position) {
        JSONArray path;
        if (results != null) {
            path = results.optJSONArray(position);
        } else {
            // The row position is read as an index into the open group's values.
            JSONObject value = stack.get(stack.size() - 1).optJSONArray("values").optJSONObject(position);
            if (value.has("values")) {
                stack.add(value);
                refresh();
                return;
            }
            path = new JSONArray();
            // Starts at 1 to leave the framework root out, so a path begins with the top group.
            for (int i = 1; i < stack.size(); i++) path.put(step(stack.get(i)));
            path.put(step(value));
        }
        try {
            // The answer has a single key, the indicator's id, mapped to the whole path. A
            // JSONException here ends in cancel, so the listener gets onCancel instead.
            JSONObject answer = new JSONObject().put(path.getJSONObject(path.length() - 1).optString("id"), path);
            dismiss();
            listener.onReturn(answer);
        } catch (JSONException e) {
            cancel();
        }
    }

    /** The entry of a path for one level: its id and name, its colour and age when it has them. */
    private static JSONObject step(JSONObject value) {
        JSONObject step = new JSONObject();
        try {
            step.put("id", value.optString("id")).put("name", value.optString("name"));
            // putOpt skips null, so a level without colour or age has no such key rather than a
            // null one.
            step.putOpt("color", value.opt("color"));
            step.putOpt("age", value.opt("age"));
        } catch (JSONException ignore) {
        }
        return step;
    }

    private static JSONArray copy(JSONArray array) {
        JSONArray copy = new JSONArray();
        // Shallow: the step objects are shared between paths, and only the array is new.
        for (int i = 0; i < array.length(); i++) copy.put(array.opt(i));
        return copy;
    }

    @Override
    public void onBackPressed() {
        // While searching, or at the root, back cancels the dialog rather than clearing the
        // search.
        if (results == null && stack.size() > 1) {
            stack.remove(stack.size() - 1);
            refresh();
        } else {
            super.onBackPressed();
        }
    }
}
