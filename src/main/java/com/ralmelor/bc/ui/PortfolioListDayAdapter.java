/*
 * Portfolio form of NewStatusListDayAdapter that shows one section's statuses, given through
 * setDay, while keeping the full status list alongside.
 */
package com.ralmelor.bc.ui;

import com.ralmelor.bc.core.BCStatus;

import java.util.ArrayList;
import java.util.List;

public class PortfolioListDayAdapter extends NewStatusListDayAdapter {

    public PortfolioListDayAdapter(BCActivity _context, List<BCStatus> _listAllStatus) {
        super(_context);
        this.forPortfolio = true;
        this.listAllStatus = _listAllStatus;
    }

    /**
     * Copies into a fresh list, so later changes to the caller's list do not reach this section;
     * null gives an empty section.
     */
    public void setDay(ArrayList<BCStatus> list) {
        this.isGetPreviousList = false;
        this.entries = new ArrayList<>();
        if (list != null) {
            this.entries.addAll(list);
        }
        this.countEntries = this.entries.size();
    }

    public int getCount() {
        // When entries is null, the count falls back to countEntries.
        return this.entries == null ? this.countEntries : this.entries.size();
    }

    public Object getItem(int position) {
        return this.entries.get(position);
    }

}
