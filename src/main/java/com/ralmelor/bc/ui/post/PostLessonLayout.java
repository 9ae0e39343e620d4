/*
 * Provides the screen for posting or editing a lesson entry for one or more kids, on top of the
 * generic post screen. It adds an end time kept in step with the start time and a duration in
 * minutes, a row of document attachments, and a picker that fills title, notes, end time and
 * attachments from a chosen lesson. Attachments live in one JSON array of objects keyed "n" (name
 * or path), with optional "id" and "mt". For a new entry, added documents wait in that array until
 * save; for an edited entry, each add or delete goes straight to the server, and the reply
 * replaces both the edited entry and the array. Saving builds the entry from the form, queues it
 * in each kid's local pending entries, and asks the synchronizer to push it.
 */
package com.ralmelor.bc.ui.post;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCLesson;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.lesson.LessonHelper;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.LessonsDatasDialog;
import com.ralmelor.widgets.LessonsDatasListener;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post Lesson
 */
public class PostLessonLayout extends PostGenericLayout2 {
    /**
     * End of the lesson, or null when none is set; it is written only through setEndTime, so the
     * Until button label stays in step with it.
     */
    private Date dateEnd;
    /**
     * Found in initControls; the null checks elsewhere cover calls made before that lookup.
     */
    private Button buttonUntil;
    /**
     * Toggles editDocument; it is shown only when an edited entry already has attachments and
     * editing is allowed.
     */
    Button documentEditButton;
    /**
     * Working list of attachment objects, drawn in the attachments row and copied into the saved
     * entry; it stays null until some source provides one.
     */
    private JSONArray attachments;
    /**
     * Lesson picked from the dialog; once it is set, the picker row hides and the title and notes
     * lock.
     */
    private BCLesson lessonSelected;
    /**
     * Minutes from start to end; it is 0 when the end is cleared or pulled before the start, and
     * it is saved with the entry.
     */
    int duration;
    /**
     * When true, tapping an attachment offers to delete it instead of opening it, and the add
     * button may be shown.
     */
    boolean editDocument;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are assigned before the parent onCreate runs, so they already hold during its
        // setup.
        category = BCStatus.SCSTATUS_LESSON;
        canSaveInFuture = true;
        disableShare = true;
        super.onCreate(savedInstanceState);

        // load event
        if (calendarEvent != null) {
            // An entry created from a calendar event takes the event title, and fills the notes
            // from the lesson description before the plain description; an empty string counts as
            // absent.
            isCustomText = true;
            text.setText(calendarEvent.getTitle());
            if (calendarEvent.getLessonDescription() != null && !calendarEvent.getLessonDescription().isEmpty())
                notes.setText(calendarEvent.getLessonDescription());
            else if (calendarEvent.getDescription() != null && !calendarEvent.getDescription().isEmpty())
                notes.setText(calendarEvent.getDescription());
            // The lesson attachments take precedence over the event's general attachments, and the
            // row is redrawn to show them.
            if(calendarEvent.getLessonAttachments()!=null){
                attachments =calendarEvent.getLessonAttachments();
                buildAttachments();
            }
            else if(calendarEvent.getAttachments()!=null){
                attachments =calendarEvent.getAttachments();
                buildAttachments();

            }
        }
        // Called last so it can see calendarEvent and any entry being edited.
        showSelectLessonButton();
    }

    /**
     * Shows the lesson picker row only when the active user has a sub or a child care value and
     * the screen is not fed by a calendar event, an already chosen lesson or an edited entry. For
     * example, a new entry whose user has a child care value shows the row, and it hides again
     * once a lesson is picked.
     */
    private void showSelectLessonButton() {
        BCUser user = BCUser.getActiveUser();
        // With no active user the row keeps whatever visibility the layout gave it.
        if (user == null) {
            BCUtils.log(Level.WARNING, "getActiveUser() returned null in PostLessonLayout.showSelectLessonButton");
            return;
        }
        boolean showSelectLessonButton = user != null && user.getSub() != null;
        showSelectLessonButton = showSelectLessonButton || user.getChildCare() != null;
        if(calendarEvent != null){
            showSelectLessonButton = false;
        }
        else if(lessonSelected!=null){
            showSelectLessonButton = false;
        }
        else if(statusToEdit!=null){
            showSelectLessonButton = false;
        }
        if( showSelectLessonButton){
            findViewById(R.id.row_lesson).setVisibility(View.VISIBLE);
        } else{
            findViewById(R.id.row_lesson).setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.postlessonlayout;
    }

    @Override
    public void redrawTintedView(){
        super.redrawTintedView();
        // Tints the background of the title field with the screen's tint color.
        text.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
        if (buttonUntil != null) {
            buttonUntil.setTextColor(getBorderlessButtonTextColor());
        }
        ((Button)findViewById(R.id.openLessonButton)).setBackgroundColor(getButtonColor());
    }

    @Override
    public void initControls() {
        super.initControls();
        buttonUntil = (Button) findViewById(R.id.ButtonUntil);
    }

    @Override
    public void initValues() {
        super.initValues();
        // When editing, the saved end time is restored through setEndTime so the Until label
        // matches it.
        if (statusToEdit != null) {
            if (statusToEdit.endTime != null)
                setEndTime(statusToEdit.endTime);
        }
        if (statusToEdit != null && statusToEdit.attachments != null && statusToEdit.attachments.length() > 0) {
            // Display attachments
            attachments = statusToEdit.attachments;
        }

        // Editing mode starts on for new entries and for edited entries without attachments, so
        // the add button appears at once; an edited entry with attachments starts in view mode
        // until the change button is tapped.
        if(statusToEdit!=null && (statusToEdit.attachments==null || (statusToEdit.attachments!=null && statusToEdit.attachments.length()==0))){
            //activate editDocument
            editDocument = true;
        }
        else if(statusToEdit==null)
            editDocument = true;

        // Runs even with no attachments, because the add button and the change button's visibility
        // are set there.
        buildAttachments();

        // Locks the title and notes if they come from a lesson.
        disableInputForLesson();
    }

    /**
     * Redraws the attachments row from scratch: one button per attachment labelled with its "n"
     * value, with a delete icon in editing mode. An add button follows when fewer than maxDocument
     * attachments exist, editing is allowed and editing mode is on.
     */
    private void buildAttachments(){
        findViewById(R.id.attachmentsRow).setVisibility(View.VISIBLE);
        // Build attachments
        LinearLayout row = (LinearLayout) findViewById(R.id.attachmentsContentRow);
        // Clearing first keeps repeated calls from stacking duplicate buttons.
        row.removeAllViews();
        // Counts every index tried, including ones whose JSON fails to read, so a malformed entry
        // still takes up a slot toward maxDocument.
        int count = 0;
        if (attachments != null && attachments.length() > 0) {
            for (int l = 0; l < attachments.length(); l++) {
                count++;
                try {
                    // An entry that is not an object or has no "n" is skipped silently by the
                    // empty catch.
                    final JSONObject attachment = attachments.getJSONObject(l);
                    Button btn = new Button(getApplicationContext());
                    btn.setText(attachment.getString("n"));
                    btn.setBackgroundColor(getThemeColor(28));
                    btn.setTextColor(getButtonColor());
                    if (editDocument) {
                        btn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.delete_gray_small), null);
                    }
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping opens this attachment, or in editing mode offers to remove
                            // it.
                            openDocument(attachment);
                        }
                    });
                    row.addView(btn);
                } catch (JSONException e) {
                }
            }
        }
        // Example: if maxDocument were 3, two attachments give count 2, so the add button appears
        // when editing is allowed and editing mode is on.
        if (count < maxDocument && !editIsNotAllowed && editDocument) {
            Button btnAddAttachment = new Button(getApplicationContext());
            btnAddAttachment.setBackgroundColor(getThemeColor(28));
            btnAddAttachment.setTextColor(getButtonColor());
            btnAddAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDocument();
                }
            });
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, BCUtils.dpToPixel(10), 0, BCUtils.dpToPixel(10));
            btnAddAttachment.setLayoutParams(params);
            // These override the colors set just above, so the add button ends up with white text
            // on the button color.
            btnAddAttachment.setBackgroundColor(getButtonColor());
            btnAddAttachment.setTextColor(Color.WHITE);
            btnAddAttachment.setText(R.string.AddDocument);
            row.addView(btnAddAttachment);
        }

        documentEditButton = ((Button) PostLessonLayout.this.findViewById(R.id.ButtonDocumentEdit));
        // The change button is offered only for an edited entry that already has saved attachments
        // and may be edited; on a new entry it stays hidden.
        if(statusToEdit!=null && statusToEdit.attachments!=null && statusToEdit.attachments.length() > 0 && !editIsNotAllowed){
            documentEditButton.setVisibility(View.VISIBLE);
        }
        else{
            documentEditButton.setVisibility(View.GONE);
        }
        // The listener is set again on each rebuild; a tap flips editing mode, relabels the button
        // and redraws the row.
        documentEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                editDocument = !editDocument;
                setEditDocumentButtonTitle();
                buildAttachments();
            }
        });
        setEditDocumentButtonTitle();
    }

    /**
     * Shows "done" while editing, so the next tap reads as leaving editing mode.
     */
    private void setEditDocumentButtonTitle(){
        if (editDocument)
            documentEditButton.setText(R.string.done);
        else
            documentEditButton.setText(R.string.ChangeDocuments);
    }

    /**
     * Opens the system chooser for any openable file; the choice comes back in onActivityResult
     * under SELECT_DOCUMENT.
     */
    public void addDocument() {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.addCategory(Intent.CATEGORY_OPENABLE);
        target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        target.setType("*/*");

        Intent intent = Intent.createChooser(target, BCUtils.getLabel(R.string.AddDocument));

        startActivityForResult(intent, SELECT_DOCUMENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode,intent);

        // Only a successful pick that carries result data is handled; cancelling leaves
        // attachments unchanged.
        if (requestCode == SELECT_DOCUMENT && resultCode == RESULT_OK && intent != null) {
            // Get the Uri of the selected file
            Uri uri = intent.getData();
            long fileSize = BCUtils.getFileSizeFromUri(this, uri);
            // Documents are limited to 6 MB
            if(fileSize>6291456L){
                BCUtils.showAlert(this, R.string.ErrorFileMaxSize);
            } else {
                // Get the path of the selected file
                String path = BCUtils.getFilePathFromUri(this, uri);

                // Copies the picked content through BCUtils before the attachment is recorded.
                BCUtils.copyFile(uri, BCUtils.getFile(null, new File(path).getAbsolutePath()), false);

                if (attachments == null)
                    attachments = new JSONArray();
                JSONObject attachment = new JSONObject();
                try {
                    // The new attachment holds only its path under "n"; it gets no "id" until the
                    // server assigns one.
                    attachment.put("n", path);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                attachments.put(attachment);

                // An edited entry uploads the file at once; a new entry keeps it in attachments
                // until save.
                if (statusToEdit != null)
                    doAddDocument(path);
            }
            buildAttachments();
        }
    }

    /**
     * In editing mode, asks to remove the attachment; otherwise opens it from the cache directory,
     * downloading it first when no cached file exists there.
     */
    private void openDocument(final JSONObject attachment) {
        try {
            if (editDocument) {
                BCUtils.showYesNoAlert(PostLessonLayout.this, BCUtils.getLabel(R.string.Confirm), "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        if (paramInt == DialogInterface.BUTTON_POSITIVE) {
                            // Removal matches on "n", so every attachment sharing that name is
                            // dropped; entries that fail to read are dropped too, because the
                            // catch skips them.
                            JSONArray newattachments = new JSONArray();
                            for (int l = 0; l < attachments.length(); l++) {
                                try {
                                    if (!attachments.getJSONObject(l).getString("n").equals(attachment.getString("n")))
                                        newattachments.put(attachments.getJSONObject(l));
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                            attachments = newattachments;
                            // Only an attachment the server knows (one with an "id") on an edited
                            // entry is deleted remotely, and the row is redrawn after the reply;
                            // in any other case the row is redrawn at once.
                            if(attachment.has("id") && statusToEdit!=null){
                                try {
                                    doDeleteDocument(attachment);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            else
                                buildAttachments();
                        }
                    }
                }, R.string.Remove, R.string.Cancel);
                // This return keeps a tap in editing mode from also opening the document.
                return;
            }
            final String fileName = attachment.getString("n");
            final String mediaType;
            if (attachment.has("mt"))
                mediaType = attachment.getString("mt");
            else
                mediaType = null;
            File file = null;
            File dir = BCUtils.getCacheDir(getApplicationContext());
            // The name is resolved inside the cache directory and rejected if its canonical path
            // leaves that directory, as a name such as ../x would.
            if (dir != null && fileName != null) {
                file = new File(dir, fileName);
                if (!isInsideDir(dir, file)) {
                    BCUtils.showError(this, R.string.ErrorDownloadDocument);
                    return;
                }
            }
            // A file already in the cache opens without a download.
            if (file != null && file.isFile()) {
                BCUtils.openDocument(this, file, mediaType);
                return;
            }
            final ProgressDialog progress = ProgressDialog.show(this, "", BCUtils.getLabel(R.string.pleaseWait), true);
            final File f = file;
            // The download needs the attachment's "id" and the edited entry's id; an attachment
            // without "id" throws JSONException here and ends in the catch below.
            final String url = "GetCmd?cmd=DocumentGet&docid=" + attachment.getLong("id") + "&id=" + statusToEdit.statusId;
            // The download runs off the UI thread, and its result is handled back on the UI
            // thread, where the progress dialog is dismissed whether or not the download
            // succeeded.
            new Thread() {
                public void run() {
                    final boolean b = BCConnect.getFile(url, f);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progress.dismiss();
                            if (!b) {
                                BCUtils.showError(PostLessonLayout.this, R.string.ErrorDownloadDocument);
                                return;
                            }
                            BCUtils.openDocument(PostLessonLayout.this, f, mediaType);
                        }
                    });
                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and appends a separator so
     * a sibling such as cache2 does not count as inside cache; any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the file's bytes and uploads them against the edited entry. On success, the server
     * reply becomes the edited entry, is stored for the active kid, and its attachments replace
     * the local list, so new attachments gain their ids.
     */
    public void doAddDocument(final String path) {
        byte[] data = BCUtils.getFileData(path);
        BCConnect.asynchUploadRequest(this, R.string.savingPleaseWait, "PhotoPostCmd&command=addDocument&statusId=" + statusToEdit.statusId + "&isdoc=1&filename=" + path, new BCConnectAsynchResult() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                // Success
                statusToEdit = new BCStatus(BCKid.getActiveKid().kidId);
                try {
                    statusToEdit.setFromJSON(result);
                    BCKid.getActiveKid().getLocalInfo().insertOrReplace(statusToEdit, true, false);
                    attachments = statusToEdit.attachments;
                    buildAttachments();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                BCUtils.showError(PostLessonLayout.this, errorMessage);
            }

            @Override
            public void redirectToLogin() {
                // A login redirect starts the login screen on top of this one without finishing
                // it.
                startActivity(new Intent(PostLessonLayout.this, LoginActivity.class));
            }
        }, data);
    }

    /**
     * Asks the server to delete the attachment by its "id", then handles the reply as
     * doAddDocument does. It throws JSONException when the attachment has no "id".
     */
    public void doDeleteDocument(final JSONObject attachment) throws JSONException {
        long cmdParam = attachment.getLong("id");
        BCConnect.asynchCommandRequest( this, R.string.savingPleaseWait, "PhotoPostCmd&command=deleteDocument&statusId=" + statusToEdit.statusId + "&docid=" + cmdParam, new BCConnectAsynchResult() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                // success
                statusToEdit = new BCStatus(BCKid.getActiveKid().kidId);
                try {
                    statusToEdit.setFromJSON(result);
                    attachments = statusToEdit.attachments;
                    BCKid.getActiveKid().getLocalInfo().insertOrReplace(statusToEdit, true, false);
                    buildAttachments();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                BCUtils.showError(PostLessonLayout.this, errorMessage);
            }

            @Override
            public void redirectToLogin() {
                startActivity(new Intent(PostLessonLayout.this, LoginActivity.class));
            }
        }, null);
    }

    /**
     * For an entry backed by a calendar event, rebuilds the start, and the end when the event has
     * one (greater than 0), from the event's times through getCurrentDateWithTime.
     */
    @Override
    public void onMultipleKidChanged() {
        super.onMultipleKidChanged();
        if (calendarEvent != null) {
            setStartTime(BCDateUtils.getCurrentDateWithTime(calendarEvent.getStartTime()));
            if (calendarEvent.getEndTime() > 0L)
                setEndTime(BCDateUtils.getCurrentDateWithTime(calendarEvent.getEndTime()));
        }
    }

    @Override
    public void addOnClickListener() {
        if (buttonUntil != null)
            buttonUntil.setOnClickListener(this);
        // Picking a lesson sets the title to the course title, a colon and the lesson title, and
        // sets the notes to the lesson description or to empty. It also sets the end to the start
        // plus the lesson duration, and replaces attachments only when the lesson has some.
        findViewById(R.id.openLessonButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LessonsDatasDialog(PostLessonLayout.this,new LessonsDatasListener() {
                    @Override
                    public void onReturn(BCLesson lesson) {
                        lessonSelected = lesson;
                        // The course title comes from looking up the lesson's course id as a
                        // lesson.
                        BCLesson courseless = LessonHelper.getInstance().getLessonById(lessonSelected.getCourseId());
                        text.setText(courseless.getTitle()+": "+lesson.getTitle());
                        String description="";
                        if(lessonSelected.getDescription()!=null)
                            description = lessonSelected.getDescription();
                        notes.setText(description);
                        Calendar newCalStart = Calendar.getInstance();
                        newCalStart.setTime(dateActivity);
                        // Example: a start of 10:00 and a 45 minute lesson give an end of 10:45;
                        // passing it through onDateChanged makes duration 45.
                        newCalStart.add(Calendar.MINUTE, lessonSelected.getDuration());
                        Date newDate = newCalStart.getTime();
                        onDateChanged(buttonUntil,newDate);
                        if(lesson.getAttachments()!=null && lesson.getAttachments().length() > 0){
                            // Display attachments
                            attachments = lesson.getAttachments();
                            buildAttachments();
                        }
                        // Locks the filled fields and hides the picker, since a lesson is now
                        // selected.
                        disableInputForLesson();
                        showSelectLessonButton();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        });
        // The parent's listeners are registered after this screen's own.
        super.addOnClickListener();
    }

    /**
     * Locks the title and notes when they come from a lesson: either one picked now, or an edited
     * entry with non-empty params. Nothing in this screen enables them again.
     */
    private void disableInputForLesson(){
        if(lessonSelected!=null || (statusToEdit!=null && statusToEdit.params!=null && statusToEdit.params.length() > 0) ){
            text.setEnabled(false);
            notes.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        BCUtils.log(Level.INFO, "PostGenericWithTimerLayout:onClick " + v.getId());
        // The Until button opens the date and time picker seeded with the current end; every other
        // click goes to the parent.
        if (v.getId() == R.id.ButtonUntil)
            showDateTimeDialog(buttonUntil, dateEnd);
        else
            super.onClick(v);
    }

    /**
     * A null end shows the EndTime placeholder as the label.
     */
    void setEndTime(Date newEnd) {
        dateEnd = newEnd;
        if (newEnd == null)
            buttonUntil.setText(R.string.EndTime);
        else
            buttonUntil.setText(BCDateUtils.formatTime(newEnd));
    }

    void setDuration(int newDuration) {
        this.duration = newDuration;
    }

    /**
     * Keeps the end time and the duration consistent when the start or end time changes.
     */

    @Override
    void onDateChanged(Button btn, Date newDate) {
        // Start time changed
        if (btn == buttonDate) {
            // The parent updates dateActivity first, and the duration is then recomputed against
            // the current end. Example: with an end of 11:00, a new start of 10:30 gives 30, while
            // 11:15 gives -45, so the end is cleared and the duration reset.
            super.onDateChanged(btn, newDate);

            int nbR = (dateEnd == null) ? 0 : BCDateUtils.getNbMinutesBetween2Date(dateActivity, dateEnd);
            if (nbR < 0) {
                // End time is before the new start: clear it
                setEndTime(null);
                setDuration(0);
            } else {
                setDuration(nbR);
            }
            return;
        }
        // Set final hour
        if (btn == buttonUntil) {
            int nbR;
            // The end is stored first; if it falls before the start, the start moves onto a copy
            // of the end, so the two fields do not share one Date object, and the duration becomes
            // 0. Example: a start of 10:00 and an end of 09:30 give -30, so the start becomes
            // 09:30.
            setEndTime(newDate);
            nbR = (dateEnd == null) ? 0 : BCDateUtils.getNbMinutesBetween2Date(dateActivity, dateEnd);
            if (nbR < 0) {
                Date newValueBis = (Date) dateEnd.clone();
                //FORCE STARTDATE ON ENDDATE
                setStartTime(newValueBis);
                setDuration(0);
            } else {
                setDuration(nbR);
            }
        }
    }

    /**
     * get current status for save.
     */
    @Override
    public BCStatus getStatusForSave(BCKid kid) {
        // Adds the end, duration, attachments and lesson link to the parent's status; a null from
        // the parent is returned unchanged.
        BCStatus status = super.getStatusForSave(kid);
        if (status == null) {
            return null;
        }
        status.endTime = dateEnd;
        status.duration = duration;
        // Attachments overwrite the status only when present. The lesson link keeps an edited
        // entry's params, otherwise stores the picked lesson's id as text, otherwise leaves params
        // as the parent set them.
        if (attachments != null)
            status.attachments = attachments;

        //add lesson to status
        if(statusToEdit!=null) status.params = statusToEdit.params;
        else if(lessonSelected!=null) status.params = lessonSelected.getLessonId()+"";
        return status;
    }

    /**
     * Save form.
     */
    @Override
    public boolean doSave() {
        // Checks for a non-empty title, queues the entry, and finishes the screen when
        // onStatusSaved succeeds; isSaving makes later calls during a save return false without
        // queuing anything.
        boolean success = false;
        // Validate text length
        if (text.getText().length() == 0) {
            // An empty title shows an alert and aborts the save.
            BCUtils.showAlert(this, BCUtils.getLabel(R.string.error_title));
            return false;
        }

        // save in background
        if (!isSaving) {
            isSaving = true;

            Intent intent = new Intent();

            // Add pending update in local infos
            long localId = BCStatus.generateNewLocalId();

            // All entries queued for the selected kids share one localId.
            if (isMultipleKidSelected()) {
                BCStatus status = null;
                for (Long selectedKidId : selectedKidIds) {
                    BCKid kid = BCUser.getActiveUser().getKid(selectedKidId);
                    // Each kid gets its own status and is pre-added; the post-add step runs once
                    // after the loop instead.
                    status = getStatusForSave(kid);
                    status.localId = localId;
                    status.attachments = attachments;
                    kid.getLocalInfo().preAddEntryToSend(status, oldStatusEndDate, oldStatusStartDate);
                }

                // Add attachments for selected kids
                if (status != null && status.attachments != null) {
                    // Each attachment is queued once for all the selected kids, as a clone of the
                    // last kid's status with the attachment index set and a key of localId,
                    // underscore and index. For example, localId 42 with two attachments gives
                    // 42_0 and 42_1.
                    for (int i = 0; i < status.attachments.length(); i++) {
                        BCStatus entry = status.clone();
                        entry.setLocalidIndex(i);
                        String localIndex = String.valueOf(entry.localId + "_" + String.valueOf(i));
                        BCSynchronizer.getSynchronizer().addEntryForMultipleKids(entry, localIndex, selectedKidIds);
                    }
                }
                // The batch is closed before the synchronizer is asked to run.
                BCKidLocalInfo.onPostAddEntryToSend();
                BCSynchronizer.getSynchronizer().synchronizeNowDebounced();
            } else {
                // A single kid is queued directly with addEntryToSend, with no separate post-add
                // step.
                BCKid kid = getKid();
                BCStatus status = getStatusForSave(kid);
                if (status != null) {
                    status.localId = localId;
                    status.attachments = attachments;
                    kid.getLocalInfo().addEntryToSend(status, oldStatusEndDate, oldStatusStartDate);
                }
            }
            // onStatusSaved decides whether the screen finishes; the OK result is set in either
            // case.
            success = onStatusSaved();

            // Synchronize now
            BCSynchronizer.getSynchronizer().synchronizeNowDebounced();

            // Toast
            BCUtils.showToast(this, BCUtils.getLabel(R.string.EntrySaved));

            // Finish activity
            if (getParent() == null) {
                // When this screen runs inside a parent activity, the result goes to that parent.
                setResult(RESULT_OK, intent);
            } else {
                getParent().setResult(RESULT_OK, intent);
            }
            if (success)
                finish();
        }
        return success;
    }
}
