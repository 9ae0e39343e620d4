/*
 * Supplies rows for an assessment picker list that shows one level of the data in datas: age
 * names, areas or topics, chosen by type. For areas and topics, row 0 is a header with a back
 * arrow and the name of datas, so real entries start at position 1. The row whose text equals the
 * selected age, area or topic is drawn in black on a highlight background.
 */
package com.ralmelor.bc.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmelor.bc.R;

import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessementAdapter extends BaseAdapter
{

    private static LayoutInflater inflater = null;
    private JSONObject datas;
    private Context context;
    private AssesmentStatus type;
    /**
     * Age name to highlight in AGE mode; area and topic play the same part in AREA and TOPIC
     * modes.
     */
    private String index;
    private String topic;
    private String area;

    public AssessementAdapter(Context context, JSONObject datas, AssesmentStatus type, String index, String area, String topic) {
        this.datas = datas;
        this.type = type;
        this.context = context;
        this.index = index;
        this.area = area;
        this.topic = topic;
    }

    @Override
    public int getCount() {
        // A null datas or a missing array yields 0 rows; getJSONArray throws on a missing key,
        // which is logged here.
        int result = 0;
        if (datas == null) {
            return result;
        }
        try {
            switch (type) {
                case AGE: {
                    JSONArray ages = datas.getJSONArray("Ages");
                    if (ages == null) {
                        break;
                    }
                    result = ages.length();
                    break;
                }
                case AREA: {
                    JSONArray areas = datas.getJSONArray("Areas");
                    if (areas == null) {
                        break;
                    }
                    // One extra row for the header, so three areas give four rows.
                    result = areas.length() + 1;
                    break;
                }
                case TOPIC: {
                    JSONArray topics = datas.getJSONArray("Topics");
                    if (topics == null) {
                        break;
                    }
                    result = topics.length() + 1;
                    break;
                }
                default:
                    break;
            }

        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, e.getMessage());
            return result;
        }

        return result;
    }

    @Override
    public Object getItem(int position) {
        // Items are identified by position only; getView reads the data itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call; convertView is not reused.
        View vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.assessment_datas_dialog_item, null);
        TextView text = (TextView) vi.findViewById(R.id.text_assessment);

        JSONObject json = null;
        String label = "";
        try {
            switch (type) {
                case AGE: {
                    // Age entries are objects whose "name" is shown.
                    json = datas.getJSONArray("Ages").getJSONObject(position);
                    label = json.getString("name");
                    text.setText(label);

                    // The default color follows night mode; the selected row's black text is set
                    // after it, so it overrides this.
                    if (ThemeUtils.getInstance().isNightModeEnabled()) {
                        text.setTextColor(Color.WHITE);
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.secondaryGrayColor));
                    }

                    if (label.equals(index)) {
                        text.setTextColor(Color.BLACK);
                        vi.setBackgroundColor(Color.parseColor("#d9eefe"));
                    }
                    break;
                }
                case AREA:
                    // The header row shows the name of datas with a back arrow and a gray
                    // background instead of the disclosure mark.
                    if (position == 0) {
                        vi.findViewById(R.id.backArrow).setVisibility(View.VISIBLE);

                        vi.findViewById(R.id.disclosure).setVisibility(View.GONE);
                        vi.findViewById(R.id.layoutAssessmentItem).setBackgroundColor(context.getResources().getColor(R.color.grayColor));
                        label = datas.getString("name");
                        text.setText(label);
                        text.setTextColor(Color.BLACK);
                        break;
                    }

                    // Positions shift by one for the header: position 1 shows Areas[0].
                    json = datas.getJSONArray("Areas").getJSONObject(position-1);
                    label = json.getString("name");
                    text.setText(label);
                    if (label.equals(area)) {
                        text.setTextColor(Color.BLACK);
                        vi.setBackgroundColor(Color.parseColor("#d9eefe"));
                        break;
                    }
                    break;
                case TOPIC:
                    if (position == 0) {
                        vi.findViewById(R.id.backArrow).setVisibility(View.VISIBLE);
                        vi.findViewById(R.id.disclosure).setVisibility(View.GONE);
                        vi.findViewById(R.id.layoutAssessmentItem).setBackgroundColor(context.getResources().getColor(R.color.grayColor));

                        label = datas.getString("name");
                        text.setText(label);
                        text.setTextColor(Color.BLACK);
                        break;
                    }

                    // Topics, unlike ages and areas, is an array of plain strings.
                    label = datas.getJSONArray("Topics").getString(position-1);
                    text.setText(label);
                    if (label.equals(topic)) {
                        text.setTextColor(Color.BLACK);
                        vi.setBackgroundColor(Color.parseColor("#d9eefe"));
                        break;
                    }
                    break;

                default:
                    break;

            }
        } catch (JSONException e) {
            // On a JSON error the row is still returned, with empty text.
            BCUtils.log(Level.SEVERE, e.getMessage());
            e.printStackTrace();
            text.setText("");
        }
        return vi;
    }
}
