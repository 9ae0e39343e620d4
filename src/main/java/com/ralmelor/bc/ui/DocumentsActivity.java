/*
 * Shows a list of documents for the active user and opens the one tapped, downloading it to the
 * cache first when no cached copy exists. onCreate chooses where the documents come from: the
 * user's childcare, the user's own documents when their sub is "P2", or else an asynchronous
 * server request whose reply arrives in onSuccess. Every path fills listDocuments and name, and
 * showDocumentsList turns them into a description line and an adapter. A reply with "centers" is
 * flattened into header rows followed by documents tagged with their center's ccid and pid, so
 * onItemClick builds each download URL from the item's own ids.
 */
package com.ralmelor.bc.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentsActivity extends BCActivity implements AdapterView.OnItemClickListener, BCConnectAsynchResult, View.OnClickListener {

    /**
     * Built on each showDocumentsList call that has rows; onItemClick relies on it for folder
     * toggling.
     */
    ListDocumentsAdapter listAdapter;
    ListView listView;
    /**
     * Null means nothing has loaded yet or the source array was empty, because convertToList
     * returns null for both.
     */
    List<JSONObject> listDocuments; //contains JSONObject
    /**
     * Fallback ids for the download URL when an item carries no _ccid or _pid; both stay 0 unless
     * set from the childcare, the user or the server reply.
     */
    long ccid, pid;
    String name;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listdocumentslayout);
        listView = (ListView) findViewById(R.id.ListView);
        listView.setOnItemClickListener(this);

        View header = findViewById(R.id.MainToolbar);
        header.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
        TextView toolbarTxt = (TextView) findViewById(R.id.toolBarName);
        toolbarTxt.setText(BCUtils.getLabel(R.string.menuDocuments));

        BCUser user = BCUser.getActiveUser();
        BCChildCare childcare = user.getChildCare();

        if (childcare != null) {
            listDocuments = convertToList(childcare.getDocuments());
            ccid = childcare.ccId;
            name = childcare.name;
        } else {
            // Any user without sub "P2" takes the first parent of any kid whose ccId is nonzero or
            // whose sub is "P2" as the display name, then asks the server for documents.
            if (user.getSub() == null || !user.getSub().equals("P2")) {
                for (BCKid kid : user.kids) {
                    for (BCUser parent : kid.parents) {
                        if (parent.ccId != 0) {
                            name = parent.name;
                        } else if (parent.getSub() != null && parent.getSub().equals("P2")) {
                            name = parent.name;
                        }
                        // Stops at the first match; the check on the outer loop ends the scan of
                        // the remaining kids as well.
                        if (name != null) break;
                    }
                    if (name != null) break;
                }

                // The reply comes back through onSuccess or onError on this activity; until then
                // listDocuments stays null, so onStart shows an empty description and no rows.
                BCConnect.asynchCommandRequest(this, R.string.pleaseWait, "Document&command=getDocumentsByCenter", this, null);

            } else {
                // A "P2" user sees their own documents, so pid is their userId and ccid stays 0.
                listDocuments = convertToList(user.getDocuments());
                this.pid = user.userId;
                this.name = user.name;
            }
        }


        BCUtils.safeSetOnClickListener(R.id.ButtonCancel, this, this);
    }

    /**
     * Returns null for a null or empty array; entries that are not JSON objects are skipped
     * silently, so a non-empty array can still yield an empty list.
     */
    public List<JSONObject> convertToList(JSONArray arr) {
        if (arr == null || arr.length() == 0) {
            return null;
        }

        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                list.add(arr.getJSONObject(i));
            } catch (Exception e) {

            }
        }
        return list;
    }

    /**
     * Draws whatever is loaded at this point; with an asynchronous request pending, the reply
     * redraws later.
     */
    public void onStart() {
        super.onStart();
        showDocumentsList();
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onResume() {
        super.onResume();

    }

    public void showDocumentsList() {

        // Null gives an empty text; an empty but non-null list (only produced by onSuccess) gives
        // the "empty" label; otherwise the normal description.
        String documentDesc = listDocuments == null ? "" : BCUtils.getLabel(listDocuments.size() == 0 ? R.string.documents_form_empty : R.string.documents_form_desc);
        // The label's placeholder is the localized name tag in angle brackets, replaced by name or
        // by nothing when name is null.
        String nameTag = "<" + BCUtils.getLabel(R.string.nameTag) + ">";
        documentDesc = documentDesc.replace(nameTag, name == null ? "" : name);
        // Also replace the English <name> tag in addition to the localized one
        if (BCPreferences.isDailyConnect() && !BCPreferences.lg.equals("en"))
        	documentDesc = documentDesc.replace("<name>", name == null ? "" : name); 

        ((TextView) findViewById(R.id.documentDesc)).setText(documentDesc);

        // With no rows, the list view's adapter is left as it was.
        if (listDocuments != null && listDocuments.size() > 0) {
            listAdapter = new ListDocumentsAdapter(this, listDocuments);
            listView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The row's tag holds its JSON item; center header rows are ignored, and folder rows
            // (those with "docs") only toggle their selection in the adapter.
            final JSONObject jsdocument = (JSONObject) view.getTag();
            if (jsdocument.has("_centerHeader")) {
                return;
            }
            if (jsdocument.has("docs")) {
                // _fid is the center's ccid joined to the folder id, so equal folder ids from
                // different centers stay distinct.
                String fid = jsdocument.has("_fid") ? jsdocument.getString("_fid") : jsdocument.getString("id");
                listAdapter.addOrRemoveSelectedFolder(fid);
                return;
            }
            final String fname = jsdocument.getString("f");
            final String mimeType = jsdocument.has("mt") ? jsdocument.getString("mt") : null;
            // Ids tagged by buildFromCenters win over the activity's own ccid and pid.
            final long docCcid = jsdocument.has("_ccid") ? jsdocument.getLong("_ccid") : ccid;
            final long docPid = jsdocument.has("_pid") ? jsdocument.getLong("_pid") : pid;

            File dir = BCUtils.getCacheDir(this);
            String filename = fname;
            // Puts "-id" before the last four characters so the extension is kept, e.g.
            // "report.pdf" with id 42 becomes "report-42.pdf"; names of four characters or fewer
            // just get "-42" appended.
            if (fname.length() > 4) {
                filename = filename.substring(0, fname.length() - 4) + "-" + jsdocument.getLong("id") + fname.substring(fname.length() - 4);
            } else {
                filename += "-" + jsdocument.getLong("id");
            }

            final File file = dir != null && filename != null ? new File(dir, filename) : null;
            // A cache miss downloads on a background thread behind a non-cancellable progress
            // dialog.
            if (file == null || !file.isFile()) {
                final ProgressDialog progress = ProgressDialog.show(this, "", BCUtils.getLabel(R.string.pleaseWait), true);
                final String docUrl = "GetCmd?cmd=DocumentGet&docid=" + jsdocument.getLong("id") + "&cid=" + docCcid + "&pid=" + docPid + "&daycareDoc=true";
                final Activity activity = this;
                new Thread() {
                    public void run() {


                        // getFile blocks, so it runs off the UI thread; dismissing the dialog and
                        // opening the file are posted back with runOnUiThread.
                        final boolean downloaded = BCConnect.getFile(docUrl, file);

                        runOnUiThread(new Runnable() {
                            public void run() {
                                progress.dismiss();
                                if (!downloaded) {
                                    BCUtils.showError(activity, R.string.ErrorDownloadDocument);
                                    return;
                                }
                                BCUtils.openDocument(activity, file, mimeType);
                            }
                        });

                    }
                }.start();
            } else {
                // A cache hit opens the stored file with no network request.
                BCUtils.openDocument(this, file, mimeType);
            }

        } catch (JSONException e) {
            // An item lacking "f" or "id" only logs the error; nothing opens.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ButtonCancel) {
            finish();
        }
    }

    @Override
    public void redirectToLogin() {
        // Starts the login screen without finishing this activity.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        // Shows the message and leaves the current list unchanged.
        BCUtils.showError(this, errorMsg);
    }

    @Override
    public void onSuccess(JSONObject json) throws JSONException {
        if (json.has("centers")) {
            listDocuments = buildFromCenters(json.getJSONArray("centers"));
            name = null;
        } else {
            ccid = json.has("ccid") ? json.getLong("ccid") : 0;
            pid = json.has("pid") ? json.getLong("pid") : 0;
            listDocuments = json.has("documents") ? convertToList(json.getJSONArray("documents")) : new ArrayList<JSONObject>();
            if (listDocuments == null) listDocuments = new ArrayList<JSONObject>();
            if (json.has("name"))
            	name = json.getString("name");
        }
        showDocumentsList();
    }

    /**
     * Centers with no documents get no header row at all. For example, center A with two documents
     * and center B with none gives [header A, doc, doc].
     */
    private List<JSONObject> buildFromCenters(JSONArray centers) throws JSONException {
        List<JSONObject> flat = new ArrayList<JSONObject>();
        for (int c = 0; c < centers.length(); c++) {
            JSONObject center = centers.getJSONObject(c);
            JSONArray docs = center.optJSONArray("documents");
            if (docs == null || docs.length() == 0) continue;
            // optLong yields 0 when a center lacks the field.
            long cCcid = center.optLong("ccid");
            long cPid = center.optLong("pid");
            JSONObject header = new JSONObject();
            header.put("_centerHeader", center.optString("name"));
            flat.add(header);
            for (int d = 0; d < docs.length(); d++) {
                flat.add(tagItem(docs.getJSONObject(d), cCcid, cPid));
            }
        }
        return flat;
    }

    /**
     * Works on a copy made through a toString round trip, so the reply's objects are not modified.
     * Folders get _fid and have every nested item tagged recursively with the same center ids;
     * plain documents get _ccid and _pid.
     */
    private JSONObject tagItem(JSONObject item, long cCcid, long cPid) throws JSONException {
        JSONObject copy = new JSONObject(item.toString());
        if (item.has("docs")) {
            copy.put("_fid", cCcid + "_" + item.optString("id"));
            JSONArray children = item.getJSONArray("docs");
            JSONArray newChildren = new JSONArray();
            for (int c = 0; c < children.length(); c++) {
                newChildren.put(tagItem(children.getJSONObject(c), cCcid, cPid));
            }
            copy.put("docs", newChildren);
        } else {
            copy.put("_ccid", cCcid);
            copy.put("_pid", cPid);
        }
        return copy;
    }
}
