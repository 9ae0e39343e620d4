/*
 * Lists the assessment's age groups from the loaded assessment data and lets the user rename the
 * assessment category in the text field. Tapping an age opens CustomizeAreaTopicAssessment in AREA
 * state for that age's id. A rename is stored as a custom label and, when new customization is
 * enabled, also queued for the server. The data is reloaded on every resume so that edits made in
 * the child screens appear.
 */
package com.ralmelor.bc.ui.settings;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.AssesmentStatus;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.CustomizationHelper;
import com.ralmelor.bc.utils.PreferencesAssessementAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeAssessment extends BCActivity implements CustomizeAssessmentListener{

    ListView listView;

    /**
     * Full assessment data holding an Ages array. resetList replaces it with an empty object when
     * assessmentCanCustomize is false.
     */
    JSONObject datas;

    private TextView toolBarTitle;

    int colorIndex;


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customizeassessment);
        Bundle bundle = this.getIntent().getExtras();

        if(bundle != null)
        {
            colorIndex = bundle.getInt("colorIndex");
        }

        txtEdit = (EditText) findViewById(R.id.categorieLabelEdit);
        datas = CategoryLabels.loadAssessementDatas(this);
        listView = (ListView)findViewById(R.id.list_assessment_datas);
        toolBarTitle = ((TextView)findViewById(R.id.toolBarName));
        toolBarTitle.setText(R.string.Edit);

        // A value of 0, which is also the result when no extra was passed, means use the active
        // kid's colour.
        if(colorIndex == 0) colorIndex = BCPreferences.getColorIndexForKid(BCKid.getActiveKid());
        redrawTintedView();
        resetList();
        updateCategoryLabel();

        ((EditText)findViewById(R.id.categorieLabelEdit)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus)
            {

                if(!hasFocus)
                {
                    saveTitleIfNeeded();
                }
            }
        });

        // Cancel closes the screen without saving the field, unlike back.
        BCUtils.safeSetOnClickListener(R.id.ButtonCancel, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomizeAssessment.this.finish();
            }
        });
    }

    public void redrawTintedView() {
        findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
        if(txtEdit != null) txtEdit.getBackground().setColorFilter(BCPreferences.getColorNavBar(colorIndex), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onBackPressed() {
        // Back saves the field before closing.
        saveTitleIfNeeded();
        super.onBackPressed();

    }

    protected void onResume() {
        super.onResume();
        // Reloaded on each resume so the list reflects saves made by CustomizeAreaTopicAssessment.
        datas = CategoryLabels.loadAssessementDatas(this);
        resetList();

    }

    protected void resetList()
    {
        CustomizationHelper customizationHelper = new CustomizationHelper();

        boolean customizeCategoryEnable = customizationHelper.assessmentCanCustomize();

        if(!customizeCategoryEnable)
            datas = new JSONObject();

        // Shows ages; -1 because no area is chosen at this level.
        PreferencesAssessementAdapter adapter2 = new PreferencesAssessementAdapter(this, this, datas,  AssesmentStatus.AGE, -1 );

        listView.setAdapter(adapter2);
    }

    TextView txtEdit;
    private void updateCategoryLabel()
    {
        txtEdit.setText(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_ASSESSMENT));

    }

    /**
     * Blank text is ignored, and text equal to the current label does nothing. A changed label is
     * sent first (when enabled), then stored. The field is then refreshed from BCStatus, and
     * HomeActivity's enabled_buttons is cleared.
     */
    public void saveTitleIfNeeded()
    {


        String text = txtEdit.getText().toString();
        if(text == null || text.trim().equals(""))
            return;

        String catLabel = BCStatus.getCategoryLabel(BCStatus.SCSTATUS_ASSESSMENT);
        if(!text.equals(catLabel))
        {

            if(BCPreferences.hasNewCustomizationEnable())
                sendNewCustomizationToServer();

            CustomCategoryLabel.getInstance().putCustomLabel(BCStatus.SCSTATUS_ASSESSMENT, text);
            updateCategoryLabel();
            if(HomeActivity.gMainActivity != null)
                HomeActivity.gMainActivity.enabled_buttons = null;

        }

    }

    /**
     * Reads the field itself, so it must run before updateCategoryLabel rewrites the field.
     */
    private void sendNewCustomizationToServer()
    {

        String text = txtEdit.getText().toString();
        CustomizationHelper customHelper = new CustomizationHelper();

        JSONObject finalObject = customHelper.buildNewCategoryCustomization(text, null, null, BCStatus.SCSTATUS_ASSESSMENT);
        BCSynchronizer.getSynchronizer().addCustoEntryToSend(finalObject);
    }

    public void onClick(int position){

        Intent myIntent = new Intent(CustomizeAssessment.this, CustomizeAreaTopicAssessment.class);
        try {



            // Passes the tapped age's id. If the lookup throws, the intent still starts, but
            // without the remaining extras.
            myIntent.putExtra("age", datas.getJSONArray("Ages").getJSONObject(position).getString("id"));
            myIntent.putExtra("index", -1);
            myIntent.putExtra("currentState", AssesmentStatus.AREA);
            myIntent.putExtra("colorIndex", colorIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustomizeAssessment.this.startActivity(myIntent);
    }

    /**
     * Empty; ages cannot be removed from this screen.
     */
    @Override
    public void onRemove(int position) {

    }
}
