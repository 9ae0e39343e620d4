/*
 * Builds a sectioned list of the active kid's portfolio statuses within a date range, grouped by
 * category or by reported day, and attaches itself to a ListView. changeOptions stores the range
 * and mode and calls refresh. refresh rebuilds mapStatus, the sections and the headers, and it
 * recounts entryCount and photoCount through addStatus. Each map key becomes one section backed by
 * a PortfolioListDayAdapter, and an empty result gets a single empty-state section. openSlideShow
 * passes the most recently fetched status list to the slideshow screen.
 */
package com.ralmelor.bc.ui;

import android.content.Intent;
import android.widget.ListView;

import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.photoslideshow.PhotoSlideShowLayout;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.NewSeparatedListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class PortfolioListAdapter extends NewSeparatedListAdapter {

    BCActivity context;

    /**
     * A TreeMap, so sections follow string order of the keys: category labels or level names in
     * category mode, and decimal day timestamps in day mode.
     */
    SortedMap<String,List<BCStatus>> mapStatus;
    Calendar dateFrom, dateTo;
    boolean byCategory;
    /**
     * Reset on each refresh; an observation split across several level names counts once per name.
     */
    public int entryCount, photoCount;
    private List<BCStatus> listStatus;

    public PortfolioListAdapter(BCActivity _context) {
        super(_context);
        this.context = _context;
    }

    public void changeOptions(Calendar _dateFrom, Calendar _dateTo, boolean _byCategory, ListView listView) {
        this.dateFrom = _dateFrom;
        this.dateTo = _dateTo;
        this.byCategory = _byCategory;
        this.refresh(listView);
    }

    public void refresh(ListView listView) {

        this.entryCount = 0;
        this.photoCount = 0;

        BCKid bckid = BCKid.getActiveKid();
        BCKidLocalInfo bckli = (bckid == null ? null : bckid.getLocalInfo());
        // The counters are already zeroed here, but the previous sections and list view are left
        // as they were.
        if (bckli == null)
            return;

        this.sections.clear();
        this.headers.clear();

        this.mapStatus = new TreeMap<String, List<BCStatus>>();

        BCStatus l;
        int i;

        // dateFrom and dateTo are only set through changeOptions, so before that call they are
        // passed as null.
        this.listStatus = bckli.getAllPortfolioStatusBeetweenDate(this.dateFrom, this.dateTo);

        if (this.listStatus != null && !this.listStatus.isEmpty()) {
            // Group each status by category (observations by level name) or by day
            Iterator<BCStatus> it = this.listStatus.iterator();
            while (it.hasNext()) {

                l = it.next();

                // In category mode an observation is split by level: each entry of the "levels"
                // object gives the "name" of its array's first element, and one clone per distinct
                // name is filed under that name. For example, levels {a:[{name:"Math"}],
                // b:[{name:"Math"}], c:[{name:"Art"}]} yields two clones, under "Math" and "Art".
                // A parse error is logged, and any clones already added stay.
                if (l.category == BCStatus.SCSTATUS_OBSERVATION && this.byCategory) {
                    try {
                        String value = l.jsonParam;
                        if (value != null) {
                            JSONObject jo = new JSONObject(value);
                            JSONObject levels = jo.getJSONObject("levels");
                            JSONArray ar;
                            String name;
                            List<String> tempListString = new ArrayList<String>();
                            for (i = 0; i < levels.length(); i++) {
                                BCStatus lClone;
                                ar = levels.getJSONArray(levels.names().getString(i));
                                name = ar.getJSONObject(0).getString("name");

                                lClone = l.clone();
                                lClone.domainName = name;

                                if (!tempListString.contains(name)) {
                                    this.addStatus(lClone, name);
                                    tempListString.add(name);
                                }
                            }
                        }
                    }
                    catch (Exception e) {
                        BCUtils.log(Level.SEVERE, "Error while parsing observation json", e);
                    }
                }
                else {
                    // Everything else, including observations in day mode, is marked "ALL" on the
                    // original object and keyed by category label or by reported-day timestamp.
                    l.domainName = "ALL";
                    this.addStatus(l, (this.byCategory ? getKeyString((long) l.category) : String.valueOf(l.getReportedDayTS())));
                }
            }
        }

        PortfolioListDayAdapter sectionAdapter;
        if (this.mapStatus.size() > 0) {
            for (String key : this.mapStatus.keySet()) {
                // Each section adapter gets the full fetched list as well as its own entries.
                sectionAdapter = new PortfolioListDayAdapter(this.context, this.listStatus);
                sectionAdapter.setDay((ArrayList<BCStatus>) this.mapStatus.get(key));
                // In day mode the key is parsed back to a timestamp and shown as a long date; in
                // category mode it is already a label.
                this.addSection((this.byCategory) ? key : this.getKeyString(Long.valueOf(key)), sectionAdapter);
            }
        }

        // An empty result still gets one section, with an empty header, holding the no-entry view.
        if (this.sections.size() == 0) {
            sectionAdapter = new PortfolioListDayAdapter(this.context, null);
            sectionAdapter.setNoEntryAddedList();
            this.addSection("", sectionAdapter);
        }

        // Add section to listView
        listView.setAdapter(this);
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the existing list for the key or starts a new one. A status with a photos array
     * adds that array's length to photoCount, and otherwise a nonzero photoId adds one.
     */
    private void addStatus(BCStatus s, String key) {
        List<BCStatus> ll = new ArrayList<BCStatus>();
        if (this.mapStatus.containsKey(key)) {
            this.mapStatus.get(key).add(s);
        }
        else {
            ll.add(s);
            this.mapStatus.put(key, ll);
        }

        this.entryCount++;
        if (s.photos != null) {
            this.photoCount += s.photos.length();
        }
        else if (s.photoId != 0) {
            this.photoCount++;
        }
    }

    /**
     * The argument is a category id in category mode and a day timestamp in day mode.
     */
    private String getKeyString(long timeStamp) {

        String keyDateFormated;
        if (this.byCategory) {
            keyDateFormated = BCStatus.getCategoryLabel((int)timeStamp);
        }
        else {
            Date cal = BCDateUtils.getDateWithDayTimeStamp(timeStamp);
            keyDateFormated = BCDateUtils.formatDateLong(cal);
        }
        return keyDateFormated;
    }

    public void openSlideShow() {
        Intent intent = new Intent(context, PhotoSlideShowLayout.class);
        // The cast needs the fetched list to be an ArrayList, and listStatus stays null until
        // refresh has fetched it.
        intent.putExtra("listStatus", (ArrayList<BCStatus>) this.listStatus);
        context.startActivity(intent);
    }
}
