/*
 * Lets the user record, for one tooth, whether it has erupted and whether it has been lost, each
 * with its own date. The tooth id comes from the intent extras; it selects the upper or lower
 * vector map, marks that tooth on the map and becomes the status param. initControls loads the
 * flags and dates from the edited status's erupted/lost JSON, or defaults a new post to erupted
 * today. Checkbox clicks and date changes update the fields and then call updateLayout.
 * getJSONParam writes the same erupted/lost shape back.
 */
package com.ralmelor.bc.ui.post;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.richpath.RichPath;
import com.richpath.RichPathView;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.TeethUtils;

import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONObject;

public class PostTeethLayout extends PostGenericLayout2 {

    /**
     * Read from the "toothId" extra; a value starting with "upper" picks the upper map, and the
     * same value is the label key and the status param.
     */
    public String toothId;

    private CheckBox eruptedCheckbox;
    private CheckBox lostCheckbox;
    Button eruptedDateButton;
    Button lostDateButton;
    /**
     * Flags mirror the checkboxes; the dates are filled with the current time by updateLayout
     * whenever they are null.
     */
    private boolean isErupted;
    private boolean isLost;
    private Date dateErupted;
    private Date dateLost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Screen settings are assigned before super.onCreate runs.
        category=BCStatus.SCSTATUS_TEETH;
        enableMultipleKid = false;
        disableShare=true;

        // A toothId extra is required: with no extras toothId stays null, and buildToothDetail
        // later calls startsWith on it through getTeethMap.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            toothId = (String) extras.getSerializable("toothId");
        }

        super.onCreate(savedInstanceState);

        // Appends NB_MAX_PHOTOS null slots before initGridView builds the photo grid.
        for (int i=0;i<NB_MAX_PHOTOS;i++) {
            listPhotos.add(null);
        }

        dateActivity=new Date();
        BCKid kid = BCKid.getActiveKid();
        if (kid!=null) {
            text.setText(BCUtils.getLabel(R.string.StatTeeth, kid.name, BCUtils.getLabel(toothId)));
        }

        initGridView();

        // Runs after super.onCreate, which provides the views it looks up, and needs toothId
        // already set.
        buildToothDetail();
        initOnCLickListener();
    }

    @Override
    public void initControls() {
        eruptedCheckbox = (CheckBox) findViewById(R.id.eruptedCheckbox);
        lostCheckbox = (CheckBox) findViewById(R.id.lostCheckbox);
        eruptedDateButton = (Button) findViewById(R.id.eruptedDateButton);
        lostDateButton = (Button) findViewById(R.id.lostDateButton);

        //get selected data from status params if necessary.
        if (statusToEdit!=null && statusToEdit.jsonParam!=null) {
            // The presence of an "erupted" object marks the tooth erupted even without a "date"
            // key; a missing date stays null until updateLayout sets it to now.
            JSONObject erupted = statusToEdit.getEruptedParam();
            if (null!=erupted) {
                isErupted=true;
                if (erupted.has("date"))
                    dateErupted=new Date(erupted.optLong("date"));
            }
            JSONObject lost = statusToEdit.getLostParam();
            if (null!=lost) {
                isLost=true;
                if (lost.has("date"))
                    dateLost=new Date(lost.optLong("date"));
            }
        } else if (statusToEdit==null) { //default
            isErupted=true;
            dateErupted=new Date();
        }

        updateLayout();
    }

    private void initOnCLickListener() {
        // All four controls route to this activity's onClick.
        BCUtils.safeSetOnClickListener(R.id.eruptedCheckbox, this, this);
        BCUtils.safeSetOnClickListener(R.id.lostCheckbox, this, this);
        BCUtils.safeSetOnClickListener(R.id.eruptedDateButton, this, this);
        BCUtils.safeSetOnClickListener(R.id.lostDateButton, this, this);
    }

    public void buildToothDetail(){
        RichPathView richPathView = (RichPathView) findViewById(R.id.teethmap);
        // The drawable name comes from getTeethMap, so the map matches the tooth's jaw.
        richPathView.setVectorDrawable(BCUtils.getDrawableById(getTeethMap()));

        // highlight the selected tooth and the map borders
        for(int i=0; i<richPathView.findAllRichPaths().length; i++){

            RichPath richPath = richPathView.findAllRichPaths()[i];
            String idTooth = richPath.getName();
            String name = TeethUtils.getToothNameFromId(idTooth);
            String type = TeethUtils.getToothTypeFromId(idTooth);

            // The selected tooth gets the same theme color index (29) as "border" paths, and every
            // other path gets index 28.
            if (name!=null && name.equals(toothId)) {
                richPath.setFillColor(getThemeColor(29));
            }
            else {
                if (type.equals("border"))
                    richPath.setFillColor(getThemeColor(29));
                else
                    richPath.setFillColor(getThemeColor(28));
            }
        }

        TextView teeth_name = (TextView) findViewById(R.id.toothName);
        teeth_name.setText(BCUtils.getLabel(toothId));
    }


    private String getTeethMap() {
        // For example "upper..." gives "upper_teeth_map"; any other id, including one starting
        // with "lower", gives the lower map.
        if(toothId.startsWith("upper"))
            return "upper_teeth_map";
        else
            return "lower_teeth_map";
    }

    @Override
    public void redrawTintedView() {
        super.redrawTintedView();
        // Checkbox tint and date button text follow the current tint colors whenever the view is
        // redrawn.
        eruptedCheckbox.setButtonTintList(ColorStateList.valueOf(getTintColor()));
        lostCheckbox.setButtonTintList(ColorStateList.valueOf(getTintColor()));
        eruptedDateButton.setTextColor(getBorderlessButtonTextColor());
        lostDateButton.setTextColor(getBorderlessButtonTextColor());
    }

    public void updateLayout(){
        // This only ever checks the boxes; unchecking is left to the checkbox's own click state,
        // which onClick has already copied into the flags.
        if (isErupted)
            eruptedCheckbox.setChecked(true);
        if (isLost)
            lostCheckbox.setChecked(true);
        // Filling null dates here means the buttons always show a date and getJSONParam never
        // reads a null date.
        if (dateErupted==null)
            dateErupted=new Date();
        if (dateLost==null)
            dateLost=new Date();
        eruptedDateButton.setText(BCDateUtils.formatDate(dateErupted));
        lostDateButton.setText(BCDateUtils.formatDate(dateLost));

        // A date button is shown only while its state is checked.
        eruptedDateButton.setVisibility(isErupted?View.VISIBLE:View.GONE);
        lostDateButton.setVisibility(isLost?View.VISIBLE:View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ButtonHome:
                finish();
                break;
            case R.id.eruptedCheckbox:
                // The checkbox state has already toggled by the time the click arrives, so it is
                // read back into the flag.
                isErupted = eruptedCheckbox.isChecked();
                updateLayout();
                break;
            case R.id.lostCheckbox:
                isLost = lostCheckbox.isChecked();
                updateLayout();
                break;
            case R.id.eruptedDateButton:
                // Passes the button so that onDateChanged can tell which date to replace.
                showDateDialog(eruptedDateButton, dateErupted);
                break;
            case R.id.lostDateButton:
                showDateDialog(lostDateButton, dateLost);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    void onDateChanged(Button button, Date date) {
        // Matches by reference against the two date buttons; any other button only triggers a
        // redraw.
        if (button==eruptedDateButton)
            dateErupted=date;
        else if (button==lostDateButton)
            dateLost=date;
        updateLayout();
    }

    @Override
    protected JSONObject getJSONParam(BCKid newKid) {
        // For example, erupted only at time t gives {"erupted":{"date":t}}; with neither flag set
        // the object is empty.
        JSONObject jparam = new JSONObject();
        try {
            if (isErupted){
                JSONObject erupted = new JSONObject();
                erupted.put("date",dateErupted.getTime());
                jparam.put("erupted", erupted);
            }
            if (isLost) {
                JSONObject lost = new JSONObject();
                lost.put("date",dateLost.getTime());
                jparam.put("lost", lost);
            }
        } catch (Exception e) {
            // On a JSON error the log is written and whatever was built so far is still returned.
            BCUtils.log(Level.SEVERE, "error while parsing json", e);
        }
        return jparam;
    }

    @Override
    public int getLayoutId() {
        return R.layout.postteethlayout;
    }

    @Override
    public boolean doSave() {
        return super.doSaveWithPhotos();
    }

    @Override
    public String getStatusParam() {
        // The tooth id, not the dates, is the plain-text status param; the dates travel in
        // getJSONParam.
        return toothId;
    }

    @Override
    public List<BCKid> canSelectMultipleKid() {
        return null;
    }
}
