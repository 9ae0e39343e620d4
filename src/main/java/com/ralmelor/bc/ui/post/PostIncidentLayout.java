/*
 * Screen for posting or editing an incident status. It sets incident-specific settings before the
 * base setup runs, reserves photo slots, and builds one row per custom field, shown read-only or
 * editable depending on editIsNotAllowed. When the post is sent, getJSONParam reads the editable
 * rows back, in order, into a "customFields" array, so it relies on the rows that
 * buildCustomFields created. print joins the header and main layout into one bitmap, and doSave
 * refuses to save an empty text.
 */
package com.ralmelor.bc.ui.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCCustomField;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.SignatureDialogListener;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

/** Post incident layout */
public class PostIncidentLayout extends PostGenericWithTimerLayout2 {

    /**
     * Holds one inflated row per custom field; getJSONParam reads titles and values back from its
     * children by index.
     */
    private LinearLayout rowCustomFields;

    /**
     * Assigned once in onCreate; onCreate checks it for null before building rows.
     */
    private List<BCCustomField> customfields;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are assigned before super.onCreate, so any base setup that reads them sees the
        // incident values.
        category = BCStatus.SCSTATUS_INCIDENT;
        canSaveInFuture = true;
        isTabletFullScreen = true;
        MAX_DURATION = 86400;
        TIMER_ID = 12;

        super.onCreate(savedInstanceState);

        enablePrint = true;
        // Adds one null placeholder per photo slot, up to NB_MAX_PHOTOS, before the grid is
        // initialised.
        for (int i = 0; i < NB_MAX_PHOTOS; i++) {
            listPhotos.add(null);
        }
        initGridView();

        // Runs after super.onCreate because getCustomFields reads statusToEdit, editIsNotAllowed
        // and titles.
        customfields = getCustomFields();

        rowCustomFields = findViewById(R.id.customFields);

        if (customfields != null && !customfields.isEmpty()) {
            buildCustomFields();
        }
    }

    @Override
    public void redrawTintedView() {
        super.redrawTintedView();
        // Applies the tint to the text field's background as well; SRC_ATOP keeps the background's
        // own transparency.
        text.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
    }

    public void buildCustomFields() {
        rowCustomFields.setVisibility(View.VISIBLE);

        for (int i = 0; i < customfields.size(); i++) {

            try {
                BCCustomField customField = customfields.get(i);
                // Inflated without a parent, so it only appears once it is added to
                // rowCustomFields below.
                LinearLayout row = (LinearLayout)getLayoutInflater().inflate(R.layout.row_custom_field, null);
                TextView title = row.findViewById(R.id.customFieldTitle);
                title.setText(customField.title());
                // When the value is null, the row shows its title and both value views keep their
                // inflated visibility.
                if (customField.value() != null) {
                    TextView readOnlyTextView = row.findViewById(R.id.customFieldValueReadOnly);
                    EditText editText = row.findViewById(R.id.customFieldValue);
                    readOnlyTextView.setVisibility(View.GONE);
                    editText.setVisibility(View.GONE);

                    String value = customField.value();

                    if (editIsNotAllowed) {
                        if (value.contains("https://") || value.contains("http://")) {
                            readOnlyTextView.setLinksClickable(true);
                            readOnlyTextView.setAutoLinkMask(Linkify.WEB_URLS);
                            readOnlyTextView.setText(Html.fromHtml(value));
                            readOnlyTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            readOnlyTextView.setText(value);
                        }
                        readOnlyTextView.setVisibility(View.VISIBLE);

                    } else {

                        // In editable mode the value is set as plain text; the auto-link mask only
                        // marks any web URLs in it.
                        if (value.contains("https://") || value.contains("http://")) {
                            editText.setLinksClickable(true);
                            editText.setAutoLinkMask(Linkify.WEB_URLS);
                            editText.setText(value);
                            editText.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            editText.setText(value);
                        }
                        editText.setVisibility(View.VISIBLE);
                    }
                }
                rowCustomFields.addView(row);

            } catch(Exception e) {
                BCUtils.log(Level.SEVERE, "Error when building custom fields", e);
            }

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.postincidentlayout;
    }

    /**
     * For an existing status this returns its list, only the valued fields when it is read-only.
     * For a new post it makes one empty field per title, giving an empty list when titles is null.
     */
    public List<BCCustomField> getCustomFields() {
        List<BCCustomField> listFields = new ArrayList<BCCustomField>();

        if (statusToEdit != null) {
            if (editIsNotAllowed) {
                return statusToEdit.getCustomFieldsWithValue();
            } else {
                return statusToEdit.getCustomFields();
            }
        } else {
            if (titles != null)
            for (String title : titles) {
                listFields.add((new BCCustomField(statusToEdit, title, null, null, null)));
            }
        }

        return listFields;
    }

    /** Override json param to add additional fields */
    @Override
    protected JSONObject getJSONParam(BCKid kidPost) {
        JSONObject json = super.getJSONParam(kidPost);

        // A null result from the base class is replaced with an empty object, so the custom fields
        // are still sent.
        if (json == null) {
            json = new JSONObject();
        }

        try {
            // Example: two editable rows give [{"title":..,"value":..},{"title":..,"value":..}],
            // with titles taken from the displayed labels.
            if (!editIsNotAllowed && customfields.isEmpty() == false) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < rowCustomFields.getChildCount(); i++) {
                    JSONObject jsCustomField = new JSONObject();
                    View row = rowCustomFields.getChildAt(i);
                    TextView title = row.findViewById(R.id.customFieldTitle);
                    jsCustomField.put("title", title.getText().toString());
                    EditText editText = row.findViewById(R.id.customFieldValue);
                    String value = editText.getText().toString();
                    jsCustomField.put("value", value);
                    jsonArray.put(jsCustomField);
                }
                json.put("customFields", jsonArray);
            }
        }
        catch(Exception e) {
            // On failure, whatever was already put into json is still returned.
            BCUtils.log(Level.SEVERE, "error while parsing json", e);
        }

        return json;
    }


    @Override
    public void print() {
        // The footer is hidden while capturing so it stays out of the image, then shown again at
        // the end.
        findViewById(R.id.layoutfooter).setVisibility(View.GONE);
        Bitmap imgHeader = BCUtils.bitmapFromView(findViewById(R.id.kidheader), false, "");
        Bitmap imgAnecdote = BCUtils.bitmapFromView(findViewById(R.id.mainLinearLayout), false, "");

        // Width comes from the main layout and height is the sum of both parts: a 200 px header
        // over a 1500 px body gives 1700 px. The white fill covers any transparent areas.
        Bitmap bmp = Bitmap.createBitmap(imgAnecdote.getWidth(), imgHeader.getHeight() + imgAnecdote.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        Canvas canvas = new Canvas(bmp);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);
        canvas.drawBitmap(imgHeader, 0, 0, paint);
        canvas.drawBitmap(imgAnecdote, 0, imgHeader.getHeight(), paint);
        findViewById(R.id.layoutfooter).setVisibility(View.VISIBLE);

        BCUtils.doPrint(this, primaryBaseActivity, bmp, BCStatus.getCategoryLabel(category));
    }



    /** Share the post by email */
    @Override
    public void doEmail() {
        Intent i = new Intent();
        i.setType("text/plain"); //use "message/rfc822" and add "android.intent.category.DEFAULT" to intent category to only have e-mail clients show up
        BCKid kid = getKid();
        if (kid != null) {
            // Addressed to the kid's caregivers other than the active user, and left without
            // recipients when there is no kid.
            i.putExtra(Intent.EXTRA_EMAIL, kid.getEmailListOfCaregiversExceptMe(BCUser.getActiveUser()));
        }
        // The subject comes from the main text and the body from the notes.
        i.putExtra(Intent.EXTRA_SUBJECT, text.getText().toString());
        i.putExtra(Intent.EXTRA_TEXT, notes.getText().toString());
        i.setAction(Intent.ACTION_SEND);
        startActivity(Intent.createChooser(i, BCUtils.getLabel(R.string.pleaseWait)));
    }



    /** Save the status */
    @Override
    public boolean doSave() {
        // An empty main text shows an alert and stops the save by returning false.
        if (text.getText().length() == 0) {
            BCUtils.showAlert(this, BCUtils.getLabel(R.string.error_title));
            return false;
        }

        return super.doSaveWithPhotos();
    }

    /** Add bodymap */
    public void addBodyMap() {
            // The drawn body map comes back as a bitmap and is queued like a photo; cancelling
            // adds nothing.
            SignatureDialogListener sigListener = new SignatureDialogListener() {
                public void onSignatureClose(Bitmap bmpSignature) {
                    addImageOrVideoToSend(bmpSignature, null);
                }

                public void onSignatureCancel() {

                }
            };

            BodyMapDialog dlg = new BodyMapDialog(this, null, sigListener);
            dlg.show();
    }

}
