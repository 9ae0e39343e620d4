/*
 * Lists indicator search results, where each entry of datas is an array describing one indicator's
 * path. Every element but the last is a parent whose names form the row title, and the last is the
 * indicator itself, which gives the description, id and age. getView paints a color swatch from a
 * parent's color index and collapses rows whose age fails the age filter. It marks rows whose id
 * is a key of the selected-indicators object and adds a badge with the latest assessment label and
 * date from lastAssessments, looked up by the same id.
 */
package com.ralmelor.bc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.widgets.ObservationDatasDialog;
import com.ralmelor.widgets.RoundedImageView;

import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchIndicatorAdapter extends BaseAdapter {
    private Context context;
    private JSONArray datas;
    private static LayoutInflater inflater = null;
    /**
     * Supplies the age display labels through getAgeLabel.
     */
    private ObservationDatasDialog activity =null;
    /**
     * Keys are indicator ids; only the presence of a key is checked.
     */
    private JSONObject seletectedIndicator = null;
    /**
     * Maps indicator ids to objects holding an "assessment" value and a "date" in epoch
     * milliseconds; when null, no badge is shown.
     */
    private JSONObject lastAssessments = null;
    /**
     * Compared only for indicators that carry an age, so it must be set through setAgeFilter
     * before such rows are drawn; "ALL" keeps every row.
     */
    private String ageFilter;

    public SearchIndicatorAdapter(Context context, JSONArray pDatas, ObservationDatasDialog pActivity, JSONObject pSeletectedIndicator, JSONObject pLastAssessments) {
        datas = pDatas;
        this.context = context;
        activity = pActivity;
        seletectedIndicator = pSeletectedIndicator;
        lastAssessments = pLastAssessments;
    }

    public void setAgeFilter(String pAgeFilter) {
        ageFilter = pAgeFilter;
    }

    @Override
    public int getCount() {
        return datas.length();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.observation_search_datas_dialog_item, null);
        TextView titleTextView = (TextView) vi.findViewById(R.id.title);

        if(vi.getVisibility() == View.GONE) {
            vi.setVisibility(View.VISIBLE);
            vi.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }

        try {
            // Example: [{name:"Area", color:"3"}, {name:"Topic"}, {id:"I7", name:"Walks"}] gives
            // title "Area :Topic", description "I7: Walks" and color index "3"; when several
            // parents carry a color, the last one wins.
            JSONArray hierarchie = datas.getJSONArray(position);
            String title = "";
            String desc = "";
            String age = "";
            String indicatorId= "";

            String indicatorColorIndex= "";

            // The last element is the indicator itself, the others are its parents
            for (int i=0;i<hierarchie.length();i++) {
                JSONObject json = hierarchie.getJSONObject(i);
                if (i == hierarchie.length() -1 ) {
                    desc = json.getString("id") +": "+json.getString("name");
                    if (json.has("age"))
                        age = json.getString("age");
                    indicatorId = json.getString("id");
                } else {
                    if (json.has("color"))
                        indicatorColorIndex = json.getString("color");
                    if (title.length() == 0) {
                        title = json.getString("name");
                    } else {
                        title += " :" +json.getString("name");
                    }
                }
            }

            if (indicatorColorIndex.length() > 0) {
                RoundedImageView colorImageView = (RoundedImageView) vi.findViewById(R.id.indicatorColor);

                colorImageView.setVisibility(View.VISIBLE);

                int tileSize = 50;
                // A 50 by 40 bitmap filled with one color serves as the swatch image.
                Bitmap bitmap = Bitmap.createBitmap(tileSize, 40, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.parseColor(BCUtils.getIndicatorColorFromIndex(indicatorColorIndex)));

                colorImageView.setImageBitmap(bitmap);
            }

            if (age.length() > 0) {
                // Hidden rows keep a one-pixel height instead of being removed, so positions still
                // match the entries of datas.
                if (!ageFilter.equals("ALL") && !ageFilter.equals(age)) {
                    vi.setVisibility(View.GONE);
                    vi.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
                }

                TextView ageTextView = (TextView) vi.findViewById(R.id.age);
                ageTextView.setVisibility(View.VISIBLE);

                ageTextView.setText(activity.getAgeLabel(age));
            }

            vi.findViewById(R.id.disclosure).setVisibility(View.GONE);
            // Highlights the row and shows the check mark when the indicator id is a key of the
            // selected object.
            if (seletectedIndicator.has(indicatorId)) {
                vi.setBackgroundColor(BCPreferences.getColorBgndForKid(null));
                vi.findViewById(R.id.selected).setVisibility(View.VISIBLE);
            }
            titleTextView.setText(title);

            TextView descTextView = (TextView) vi.findViewById(R.id.desc);
            descTextView.setVisibility(View.VISIBLE);
            descTextView.setText(desc);

            // Display assessment badge
            showAssessmentBadge(vi, indicatorId);
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, e.getMessage());
            e.printStackTrace();
            titleTextView.setText("");
        }
        return vi;
    }

    /**
     * Show the assessment badge if an assessment is linked to this indicator.
     *
     * @param itemView The item view containing the badge TextViews
     * @param indicatorId The indicator ID
     */
    private void showAssessmentBadge(View itemView, String indicatorId) {
        TextView badgeTextView = (TextView) itemView.findViewById(R.id.assessmentBadge);
        TextView dateTextView = (TextView) itemView.findViewById(R.id.assessmentDate);

        // Layouts without the badge view, or a missing assessments map, show no badge.
        if (badgeTextView == null || lastAssessments == null) {
            return;
        }

        try {
            JSONObject assessmentInfo = lastAssessments.optJSONObject(indicatorId);
            if (assessmentInfo != null) {
                int assessmentValue = assessmentInfo.optInt("assessment", 0);
                // A missing entry or a value of 0 leaves the badge hidden, and so does a value
                // larger than the number of labels.
                if (assessmentValue > 0) {
                    // Get the assessment label (title version)
                    String[] labels = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_OBSERVATION_CUSTOM, context, false);
                    if (assessmentValue <= labels.length) {
                        badgeTextView.setVisibility(View.VISIBLE);
                        // Example: a value of 2 reads labels[1], the second label.
                        badgeTextView.setText(labels[assessmentValue - 1]); // assessment value is 1-indexed

                        // Display assessment date
                        long assessmentDate = assessmentInfo.optLong("date", 0);
                        // The date line appears only with a positive timestamp, formatted as a
                        // short date in the default locale.
                        if (assessmentDate > 0 && dateTextView != null) {
                            dateTextView.setVisibility(View.VISIBLE);
                            java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
                            dateTextView.setText(dateFormat.format(new java.util.Date(assessmentDate)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            BCUtils.log(Level.WARNING, "showAssessmentBadge", e);
        }
    }

    /**
     * Replaces the rows but does not itself notify the list of the change.
     */
    public void setDatas(JSONArray datas) {
        this.datas = datas;
    }
}
