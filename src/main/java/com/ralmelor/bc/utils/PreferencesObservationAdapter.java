/*
 * Feeds a list of customizable assessment entries from one JSON document. In AREA mode each row is
 * an entry of the top-level "values" array, and in TOPIC mode each row is an entry of the "values"
 * array nested in the area picked by index. getView builds every row from that JSON and labels
 * topics with an age name looked up in the document's "ages" object. It also collapses topics
 * outside the age filter and passes taps on the row and its delete icon to the listener by row
 * position.
 */
package com.ralmelor.bc.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.ui.settings.CustomizeAssessmentListener;

import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferencesObservationAdapter extends BaseAdapter {
    private Context context;
    private JSONObject datas;
    /**
     * Picks the row source in getCount and getView; a type other than AREA or TOPIC gives zero
     * rows.
     */
    private AssesmentStatus type;
    /**
     * Read only in TOPIC mode, as the position of the area whose topics are listed.
     */
    private int index;
    private static LayoutInflater inflater = null;
    private CustomizeAssessmentListener listener =null;
    /**
     * Either "ALL", which keeps every row, or an age key compared with each topic's "age" value.
     */
    private String filterAge = "ALL";


    public PreferencesObservationAdapter(Context context, CustomizeAssessmentListener pListener, JSONObject pDatas, AssesmentStatus pType, int pIndex, String pFilterAge) {
        datas = pDatas;
        type = pType;
        this.context = context;
        index = pIndex;
        listener = pListener;
        filterAge = pFilterAge;
    }



    @Override
    public int getCount() {
        // A missing key or an out-of-range index makes the JSON call throw; the error is logged
        // and the list shows zero rows.
        try {
            switch (type) {
                case AREA:
                    return  datas.getJSONArray("values").length();
                case TOPIC:
                    return  datas.getJSONArray("values").getJSONObject(index).getJSONArray("values").length();
            }
        }
        catch (JSONException e) {
            BCUtils.log(Level.SEVERE, e.getMessage());
        }
        return 0;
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
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call and the recycled view is not reused, so no state
        // carries over between rows.
        View vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listitem_customize, null);

        // Makes sure the row starts visible at wrap-content height before the age filter below may
        // collapse it.
        if(vi.getVisibility() == View.GONE) {
            vi.setVisibility(View.VISIBLE);
            vi.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        vi.findViewById(R.id.separatorFull).setVisibility(View.VISIBLE);
        vi.findViewById(R.id.separator).setVisibility(View.GONE);

        LinearLayout layout =vi.findViewById(R.id.listitem_layout);

        TextView titleTextView =(TextView) vi.findViewById(R.id.content);
        TextView ageTextView =(TextView) vi.findViewById(R.id.subcontent);

        String name = null;
        String ageKey = null;

        try {
            switch (type) {
                case AREA:
                    name = datas.getJSONArray("values").getJSONObject(position).getString("name");
                    titleTextView.setText(name);
                    break;
                case TOPIC:
                    JSONObject item = datas.getJSONArray("values").getJSONObject(index).getJSONArray("values").getJSONObject(position);

                    name = item.getString("name") ;
                    titleTextView.setText(name);
                    if (item.has("age")) {
                        ageKey = item.getString("age");
                        // The age key is turned into its display label through the top-level
                        // "ages" object; a key absent there throws and lands in the catch.
                        String age = datas.getJSONObject("ages").getString(ageKey);
                        ageTextView.setVisibility(View.VISIBLE);
                        ageTextView.setText(age);

                        // Collapse rows that don't match the selected age filter
                        if (!filterAge.equals("ALL") && !filterAge.equals(ageKey)) {
                            // The row is collapsed rather than removed, so getCount and positions
                            // stay the same. For example, filter "B" hides a topic whose age is
                            // "A" but keeps one whose age is "B" or that has no age.
                            vi.setVisibility(View.GONE);
                            vi.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
                        }
                    }
                    break;
            }
            // Both callbacks report the row position, which in TOPIC mode counts within the topics
            // of the area at index.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(position);
                }
            });

            vi.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRemove(position);
                }
            });

            ImageView btnRemove = (ImageView) vi.findViewById(R.id.delete);
            btnRemove.setImageResource(ThemeUtils.getInstance().isNightModeEnabled() ? R.drawable.delete_white : R.drawable.delete_gray);

            ImageView btnReorder = (ImageView) vi.findViewById(R.id.grabber);
            btnReorder.setImageResource(ThemeUtils.getInstance().isNightModeEnabled() ? R.drawable.up_down_white : R.drawable.up_down_gray);

            // Only AREA rows keep the reorder grabber.
            if (type == AssesmentStatus.TOPIC)
                vi.findViewById(R.id.grabber).setVisibility(View.GONE);
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, e.getMessage());
            e.printStackTrace();
            // If parsing fails, the row is returned with an empty title, and listeners and icons
            // set after the failing call stay unset.
            titleTextView.setText("");
        }
        return vi;
    }
}
