/*
 * Shows a document tree as a flat list whose rows are documents, folders (items with a "docs"
 * array) or header rows marked "_centerHeader". currentList is the displayed flattening of
 * listDocumentsItem. A folder's children are inserted right after it only while its key is in
 * listFolderSelected. addOrRemoveSelectedFolder toggles a key, then updateTable rebuilds
 * currentList and notifies the list. Headers render as bold rows that cannot be selected; expanded
 * folders show a down arrow; documents show a title, an optional description, a date and a type
 * icon.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDocumentsAdapter extends ArrayAdapter<JSONObject>
{
    private Context context;
    private List<JSONObject> listDocumentsItem;
    /**
     * Starts as a copy of the top-level items, so every folder shows collapsed; getCount and
     * getItem read this list, not the one passed to super.
     */
    private List<JSONObject> currentList;
    /**
     * Holds keys produced by folderKey, which prefers "_fid" over "id".
     */
    private List<String> listFolderSelected;

    public ListDocumentsAdapter(Context context, List<JSONObject> selectedList)
    {
        super(context, R.layout.document_item, selectedList);
        this.context = context;
        this.listDocumentsItem = selectedList;
        this.currentList = new ArrayList<>(listDocumentsItem);
        this.listFolderSelected = new ArrayList<>();
    }

    @Override
    public int getViewTypeCount() {
        // getView ignores convertView and always builds a new row.
        return 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return currentList.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return currentList.get(position);
    }

    /**
     * Header rows are disabled, so the ListView does not treat them as clickable.
     */
    @Override
    public boolean isEnabled(int position) {
        JSONObject doc = currentList.get(position);
        boolean isDisabled = (doc.has("_centerHeader"));
        return !isDisabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container)
    {
        // Get the LayoutInflater service
        android.view.LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        JSONObject doc = currentList.get(position);
        if (doc.has("_centerHeader")) {
            TextView textView = new TextView(context);
            textView.setText(doc.optString("_centerHeader"));
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(16);
            // Converts dp to pixels; for example, density 2 gives padding 30, 24, 30 and 12.
            float  scale = context.getResources().getDisplayMetrics().density;
            textView.setPadding((int)(15 * scale), (int)(12 * scale), (int)(15 * scale), (int)(6 * scale));
            textView.setTextColor(BCPreferences.getButtonColor(null));
            textView.setTag(doc);
            return textView;
        }
        View rowView;
        if(doc.has("docs")) { //if this doc is a folder
            rowView = inflater.inflate(R.layout.folder_item, container, false);

            TextView docTitleText = (TextView) rowView.findViewById(R.id.documentTitle);
            try
            {
                // A missing "t" throws here, and the stack trace is printed with the disclosure
                // arrow left unchanged.
                docTitleText.setText(doc.getString("t"));
                if(listFolderSelected.contains(folderKey(doc)))
                {
                    ImageView disclosure = (ImageView) rowView.findViewById(R.id.disclosure);
                    disclosure.setImageResource(R.drawable.arrow_down2);
                }
            } catch (JSONException ex)
            {
                ex.printStackTrace();
            }
        } else {
            rowView = inflater.inflate(R.layout.document_item, container, false);

            TextView docTitleText = (TextView) rowView.findViewById(R.id.documentTitle);
            TextView docDescText = (TextView) rowView.findViewById(R.id.documentDescription);
            TextView docDateText = (TextView) rowView.findViewById(R.id.documentDate);
            ImageView docImg = (ImageView) rowView.findViewById(R.id.documentItemImage);
            try
            {
                docTitleText.setText(doc.getString("t"));
                docTitleText.setTextColor(BCPreferences.getButtonColor(null));
                String desc = doc.optString("d", "");
                docDescText.setText(desc);
                docDescText.setVisibility(desc.length() == 0 ? View.GONE : View.VISIBLE);
                Date date = new Date();
                // "dt" is read as milliseconds since the epoch; a missing key skips the remaining
                // fields through the catch below.
                date.setTime(doc.getLong("dt"));
                docDateText.setText(BCDateUtils.formatDate(date));
                String docType = doc.getString("ty");
                docImg.setImageResource(getDocumentImage(docType));
            } catch (JSONException ex)
            {
                ex.printStackTrace();
            }
        }
        // Each row carries its JSON object as its tag.
        rowView.setTag(doc);
        return rowView;
    }

    /**
     * Maps the "ty" value to an icon; note that "doc" gives the docx drawable while any unknown
     * type falls back to the doc drawable.
     */
    private int getDocumentImage(String docType)
    {
        if(docType.equals("doc"))
        {
            return R.drawable.docx;
        } else if(docType.equals("pdf"))
        {
            return R.drawable.pdf;
        } else if(docType.equals("xls"))
        {
            return R.drawable.xls;
        } else if(docType.equals("zip"))
        {
            return R.drawable.zip;
        } else if(docType.equals("ppt"))
        {
            return R.drawable.ppt;
        } else if(docType.equals("txt"))
        {
            return R.drawable.txt;
        }
        return R.drawable.doc;
    }

    public void updateTable()
    {
        try
        {
            updateDocumentItems();
            notifyDataSetChanged();
        } catch (JSONException ex)
        {
            BCUtils.log(Level.SEVERE, "error while parsing documents json", ex);
        }
    }

    /**
     * Expands only one level: children of an expanded folder are added as they are, and a nested
     * folder appears but its own children are not expanded. A JSONException from a bad folder
     * stops the loop, leaving currentList partly built.
     */
    public void updateDocumentItems() throws JSONException
    {
        currentList = new ArrayList<JSONObject>();
        for(JSONObject item : this.listDocumentsItem)
        {
            if(item.has("docs"))
            {
                currentList.add(item);
                if(listFolderSelected.contains(folderKey(item)))
                {
                    JSONArray docList = item.getJSONArray("docs");
                    for(int i = 0; i < docList.length(); i++)
                    {
                        currentList.add(docList.getJSONObject(i));
                    }
                }

            } else
            {
                currentList.add(item);
            }
        }
    }

    private String folderKey(JSONObject folder) throws JSONException
    {
        if(folder.has("_fid"))
        {
            return folder.getString("_fid");
        } else
        {
            return folder.getString("id");
        }
    }

    /**
     * Toggling keeps each key at most once; every call rebuilds and redraws the list.
     */
    public void addOrRemoveSelectedFolder(String folderId)
    {
        if(listFolderSelected.contains(folderId))
        {
            listFolderSelected.remove(folderId);
        } else
        {
            listFolderSelected.add(folderId);
        }
        updateTable();
    }
}
