/*
 * Holds the optional sections of one month's data as public mutable fields and turns them into a
 * JSON request object. Callers fill whichever sections they have, can check isEmpty to skip a
 * month with nothing to send, and then call toRequestJson. That method writes the header keys and
 * passes each non-null section to its own encoder. Each encoder copies only the non-null fields,
 * so missing data leaves out the key instead of writing a JSON null.
 */
package com.ralmelor.bc.ui.monthlysummary;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-month data for the AI monthly summary, encoded into the request JSON payload.
 * Every section is nullable and only sent when present; kidName, month and language
 * are always sent.
 */
public final class SummaryAIDataCollector {

    public SleepData sleep;
    public DiaperData diaper;
    public BottleData bottle;
    public FoodData food;
    public GrowthData growth;
    public List<String> milestones;

    /** True when no section has any data for this month. */
    public boolean isEmpty() {
        // Milestones count as empty when null or an empty list, which matches how toRequestJson
        // leaves them out. A section that is non-null but has every field null still makes this
        // false, and it is then sent as an empty object.
        return sleep == null && diaper == null && bottle == null && food == null
            && growth == null
            && (milestones == null || milestones.isEmpty());
    }

    /** Build the request payload. */
    public JSONObject toRequestJson(String kidName, String gender, String monthMonthYear,
                                    String language) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("kidName", kidName);
        // Gender is the only header value that is checked for null; kidName, month and lg are
        // always put.
        if (gender != null) root.put("gender", gender);
        root.put("month", monthMonthYear);
        // The language goes under the short key lg.
        root.put("lg", language);

        if (sleep != null) root.put("sleep", encodeSleep(sleep));
        if (diaper != null) root.put("diaper", encodeDiaper(diaper));
        if (bottle != null) root.put("bottle", encodeBottle(bottle));
        if (food != null) root.put("food", encodeFood(food));
        if (growth != null) root.put("growth", encodeGrowth(growth));
        if (milestones != null && !milestones.isEmpty()) {
            // The milestone strings are sent as a JSON array in list order.
            root.put("milestones", new JSONArray(milestones));
        }
        return root;
    }

    /**
     * Each encoder builds a fresh object and adds only the fields that are set, so the JSON holds
     * only the keys that have values.
     */
    private static JSONObject encodeSleep(SleepData d) throws JSONException {
        JSONObject out = new JSONObject();
        if (d.avgTotalHours != null) out.put("avgTotalHours", d.avgTotalHours);
        if (d.avgBedtime != null) out.put("avgBedtime", d.avgBedtime);
        if (d.avgNapsPerDay != null) out.put("avgNapsPerDay", d.avgNapsPerDay);
        if (d.longestStretchHours != null) out.put("longestStretchHours", d.longestStretchHours);
        if (d.personality != null) out.put("personality", d.personality);
        return out;
    }

    private static JSONObject encodeDiaper(DiaperData d) throws JSONException {
        JSONObject out = new JSONObject();
        if (d.avgPerDay != null) out.put("avgPerDay", d.avgPerDay);
        if (d.trend != null) out.put("trend", d.trend);
        return out;
    }

    private static JSONObject encodeBottle(BottleData d) throws JSONException {
        JSONObject out = new JSONObject();
        if (d.totalBottles != null) out.put("totalBottles", d.totalBottles);
        if (d.avgVolumePerDay != null) out.put("avgVolumePerDay", d.avgVolumePerDay);
        if (d.avgPerBottle != null) out.put("avgPerBottle", d.avgPerBottle);
        if (d.avgInterval != null) out.put("avgInterval", d.avgInterval);
        if (d.trend != null) out.put("trend", d.trend);
        return out;
    }

    private static JSONObject encodeFood(FoodData d) throws JSONException {
        JSONObject out = new JSONObject();
        if (d.totalFoodsCount != null) out.put("totalFoodsCount", d.totalFoodsCount);
        // A null or empty newFoods list leaves out the key, so an empty array is never sent.
        if (d.newFoods != null && !d.newFoods.isEmpty()) {
            JSONArray arr = new JSONArray();
            // Each new food becomes an object with its name and, only when one is set, its
            // reaction.
            for (FoodData.NewFood nf : d.newFoods) {
                JSONObject o = new JSONObject();
                o.put("name", nf.name);
                if (nf.reaction != null) o.put("reaction", nf.reaction);
                arr.put(o);
            }
            out.put("newFoods", arr);
        }
        return out;
    }

    private static JSONObject encodeGrowth(GrowthData d) throws JSONException {
        JSONObject out = new JSONObject();
        // Growth values are sent as pre-formatted display strings.
        if (d.weight != null) out.put("weight", d.weight);
        if (d.height != null) out.put("height", d.height);
        if (d.weightChange != null) out.put("weightChange", d.weightChange);
        if (d.heightChange != null) out.put("heightChange", d.heightChange);
        return out;
    }

    // MARK: - Section payloads

    public static final class SleepData {
        /**
         * The numeric fields are boxed so that null can mean "not computed"; the key is then left
         * out instead of being sent as zero.
         */
        public Double avgTotalHours;
        public String avgBedtime;
        public Double avgNapsPerDay;
        public Double longestStretchHours;
        /** Personality label, or null when not classified. */
        public String personality;
    }

    public static final class DiaperData {
        public Double avgPerDay;
        public String trend;
    }

    public static final class BottleData {
        /**
         * Integer is used rather than int so that a missing count leaves out totalBottles; with
         * int, an unset count would be sent as 0.
         */
        public Integer totalBottles;
        /** Pre-formatted volume. */
        public String avgVolumePerDay;
        public String avgPerBottle;
        public String avgInterval;
        public String trend;
    }

    public static final class FoodData {
        public Integer totalFoodsCount;
        public List<NewFood> newFoods;

        /**
         * Unlike the mutable section classes, a NewFood is fixed once it is built.
         */
        public static final class NewFood {
            public final String name;
            public final String reaction;
            public NewFood(String name, String reaction) {
                this.name = name;
                this.reaction = reaction;
            }
        }
    }

    public static final class GrowthData {
        /** Pre-formatted weight. */
        public String weight;
        public String height;
        public String weightChange;
        public String heightChange;
    }
}
