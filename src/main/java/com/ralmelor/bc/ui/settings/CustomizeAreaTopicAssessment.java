/*
 * Edits one age group's assessment data, taken as JSON from CategoryLabels. In AREA state it lists
 * that age's areas; in TOPIC state it lists the topics of the area at index and lets the user
 * rename the area or add and edit topics in the shared text field. Tapping an area, or adding one,
 * starts another instance of this activity in TOPIC state, passing age, index and colour as
 * extras. initView runs on each resume and picks the age object out of the loaded data. Every
 * change made in memory to datas, whether a rename, a drag reorder or a confirmed delete, goes
 * through doSend, which saves the whole age object; resetList then rebuilds the adapter.
 */
package com.ralmelor.bc.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.AssesmentStatus;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.CustomizationHelper;
import com.ralmelor.bc.utils.PreferencesAssessementAdapter;
import com.ralmelor.widgets.TouchListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeAreaTopicAssessment extends BCActivity implements  TouchListView.DropListener,
        TouchListView.RemoveListener,CustomizeAssessmentListener, View.OnClickListener
{

    /**
     * Touch list whose drop and remove callbacks are routed to this activity.
     */
    TouchListView listView;

    /**
     * JSON object of the selected age, picked in initView by matching id. Edits change it in
     * place, and doSend saves it whole.
     */
    JSONObject datas;

    /**
     * Id of the age entry being edited.
     */
    String age;
    /**
     * Position of the area inside the age's Areas array, used in TOPIC state. CustomizeAssessment
     * passes -1 when opening AREA state. For a new area it equals the Areas length before the
     * empty area is appended.
     */
    int index;

    /**
     * True while the text field edits one topic rather than the area name. Back and Cancel leave
     * this mode first instead of closing the screen.
     */
    boolean editTopic;
    /**
     * Set from the extras and cleared by initView once the empty area is appended. The setTitle
     * call in onCreate runs before onResume, so it still sees true and shows the add-area layout.
     */
    boolean newArea;
    /**
     * Topic being edited, or -1 for a new one. saveTitleIfNeeded replaces -1 with the index the
     * appended topic received.
     */
    int position;

    /**
     * AREA or TOPIC; chooses what the list shows and how taps, drops and removals act.
     */
    AssesmentStatus currentState;

    TextView toolBarTitle ;

    Button titleSaveButton ;

    /**
     * Colour index for tinting; 0 falls back to the active kid's colour.
     */
    int colorIndex;



    Button buttonAddNew;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customizeassessmentareatopic);
        // txtEdit must be assigned before the focus listener and redrawTintedView, which both use
        // it.
        txtEdit = (EditText) findViewById(R.id.categorieLabelEdit);
        buttonAddNew = (Button) findViewById(R.id.ButtonAddNew);

        toolBarTitle = (TextView) findViewById(R.id.toolBarName);
        titleSaveButton = (Button) findViewById(R.id.ButtonExtra) ;
        titleSaveButton.setText(BCUtils.getLabel(R.string.Save));
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null )
        {
            age= bundle.getString("age");
            index = bundle.getInt("index");
            currentState = (AssesmentStatus) bundle.get("currentState");
            newArea = bundle.getBoolean("newArea");
            colorIndex = bundle.getInt("colorIndex");
        }

        if(currentState != null)
        {
            // In AREA state the name editor is hidden and only the list is shown.
            if(currentState == AssesmentStatus.AREA)
                findViewById(R.id.editCategoryTitleLayout).setVisibility(View.GONE);
        }

        listView = (TouchListView)findViewById(R.id.touch_list_assessment_datas);
        listView.setDropListener(this);
        listView.setRemoveListener(this);

        // Leaving the field saves its text, as the area name or as a topic depending on editTopic.
        txtEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(!hasFocus) {
                    saveTitleIfNeeded();
                }
            }
        });

        // A value of 0, which is also what getInt gives when the extra is missing, means use the
        // active kid's colour.
        if(colorIndex == 0)
            colorIndex = BCPreferences.getColorIndexForKid(BCKid.getActiveKid());
        redrawTintedView();

        setTitle();
        BCUtils.safeSetOnClickListener(R.id.ButtonCancel, this, this);
        BCUtils.safeSetOnClickListener(R.id.ButtonExtra, this, this);
    }

    /**
     * Tints the toolbar with the header colour, the edit field with the nav-bar colour and the add
     * button with the button-text colour.
     */
    public void redrawTintedView() {
        findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
        if(txtEdit != null)
            txtEdit.getBackground().setColorFilter(BCPreferences.getColorNavBar(colorIndex), PorterDuff.Mode.SRC_ATOP);

        if(buttonAddNew != null)
            buttonAddNew.getBackground().setColorFilter(BCPreferences.getColorButtonText(colorIndex), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onBackPressed() {

        // Pending text is saved first, so pressing back never drops an edit.
        saveTitleIfNeeded();

        // While a topic is being edited, back only returns to the topic list and puts the area
        // name back in the field.
        if(editTopic){
            editTopic = false;
            updateCategoryLabel();
            setTitle();
        }else{
            super.onBackPressed();
        }
    }

    protected  void onResume(){
        super.onResume();
        // initView runs on each resume, so areas changed by a child instance appear when it
        // returns. updateCategoryLabel needs the datas that initView sets.
        initView();
        updateCategoryLabel();
    }

    @Override
    public void onClick(View v){

        switch (v.getId()){
            // Cancel does not call saveTitleIfNeeded here. When leaving topic editing,
            // updateCategoryLabel refills the field with the area name.
            case R.id.ButtonCancel : {
                if(editTopic){
                    editTopic = false;
                    updateCategoryLabel();
                    setTitle();
                }else{
                    finish();
                }
                break;
            }
            case R.id.ButtonExtra :{
                // Save commits the field, then leaves both topic-edit and new-area modes so
                // setTitle shows the plain topic list.
                saveTitleIfNeeded();
                editTopic = false;
                newArea = false;
                updateCategoryLabel();
                setTitle();

                break;
            }

        }
    }

    private void initView(){
        try {
            JSONArray datasAge;
            // Data is re-read on every call, and datas is replaced by the age whose id matches
            // age.
            datasAge = CategoryLabels.loadAssessementDatas(this).getJSONArray("Ages");

            for(int i = 0; i< datasAge.length(); i++ ){

                JSONObject data = datasAge.getJSONObject(i);
                if(data.getString("id").equals(age)) {
                    datas = data;
                    break;
                }
            }

            // An area with an empty name and no topics is appended. Because the caller set index
            // to the old Areas length, index now points at it. Clearing the flag stops later
            // resumes from appending again.
            if(newArea){
                JSONObject newData = new JSONObject();
                newData.put("name", "");
                newData.put("Topics", new JSONArray());
                datas.getJSONArray("Areas").put(newData);

                newArea = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Button btn = (Button) findViewById(R.id.ButtonAddNew);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // In TOPIC state the add button opens the editor for a new topic, with position
                // -1.
                if (currentState == AssesmentStatus.TOPIC) {
                    editTopic(-1);
                }else{
                    //Ajout d'une nouvelle area
                    try {

                        Intent myIntent = new Intent(CustomizeAreaTopicAssessment.this, CustomizeAreaTopicAssessment.class);
                        myIntent.putExtra("age", age);
                        // The new area goes at the end. For example, with 3 areas the child
                        // receives index 3, and its initView appends the empty area at position 3.
                        myIntent.putExtra("index", datas.getJSONArray("Areas").length());

                        myIntent.putExtra("newArea", true);
                        myIntent.putExtra("currentState", AssesmentStatus.TOPIC);
                        myIntent.putExtra("colorIndex", colorIndex);
                        CustomizeAreaTopicAssessment.this.startActivity(myIntent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }
        });

        resetList();
    }


    protected void resetList()
    {
        // The adapter shows areas or topics according to currentState, using index to pick the
        // area.
        PreferencesAssessementAdapter adapter2 = new PreferencesAssessementAdapter(this, this,  datas,currentState, index);
        listView.setAdapter(adapter2);
    }



    /**
     * Adapter callback for a tapped row. In AREA state it opens a child in TOPIC state for that
     * area; in TOPIC state it starts editing that topic.
     */
    public void onClick(int position){

        if(currentState == AssesmentStatus.AREA){

            Intent myIntent = new Intent(CustomizeAreaTopicAssessment.this, CustomizeAreaTopicAssessment.class);
            myIntent.putExtra("age", age);
            myIntent.putExtra("index", position);
            myIntent.putExtra("currentState", AssesmentStatus.TOPIC);
            myIntent.putExtra("colorIndex", colorIndex);
            CustomizeAreaTopicAssessment.this.startActivity(myIntent);

        }else{
            editTopic(position);
        }
    }


    /**
     * Adapter callback; it goes through the same confirmation as a remove from the touch list.
     */
    public void onRemove(int position) {

        remove(position);

    }




    /**
     * Shared field: it holds the area name outside topic editing and the topic text while
     * editTopic is true.
     */
    TextView txtEdit;
    /**
     * Switches to topic editing. A position of 0 or more loads that topic's text into the field,
     * and -1 clears the field for a new topic. setTitle then shows the save button and hides the
     * footer.
     */
    private void editTopic(int position){

        this.position = position;
        editTopic = true;

        if(position >= 0){

            try {
                txtEdit.setText(datas.getJSONArray("Areas").getJSONObject(index).getJSONArray("Topics").getString(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            txtEdit.setText("");
        }

        setTitle();
    }



    /**
     * Only in TOPIC state does this write the area name into the field, replacing whatever was
     * typed.
     */
    private void updateCategoryLabel() {

        if(currentState == AssesmentStatus.TOPIC){
            try {
                ((TextView)findViewById(R.id.categorieLabelEdit)).setText(datas.getJSONArray("Areas").getJSONObject(index).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Treats the field as the area name when no topic is being edited, or when the text is blank;
     * a non-blank text different from the current name replaces it. Otherwise the text is stored
     * as a topic, either replacing the topic at position or appended.
     */
    public void saveTitleIfNeeded()
    {
        String text = txtEdit.getText().toString();

        JSONArray area;

        try {
        // A blank field while editing a topic also lands here and then changes nothing, because
        // the rename needs non-blank text.
        if(!editTopic || text == null || text.trim().equals("")){
            area = datas.getJSONArray("Areas");

            // Stops on index -1, as in AREA state, or on an index past the end of Areas.
            if(index < 0 || index >= area.length())
                return;

            String catLabel = area.getJSONObject(index).getString("name");
            if(text != null && !text.trim().equals("") && !text.equals(catLabel)) {
                area.getJSONObject(index).put("name", text);
                doSend();
            }
        }else{

            if(position >= 0){
                datas.getJSONArray("Areas").getJSONObject(index).getJSONArray("Topics").put(position, text);
            }else{
                datas.getJSONArray("Areas").getJSONObject(index).getJSONArray("Topics").put(text);
                // After an append, position moves to the new last index. For example, with 2
                // topics it becomes 2, so a second save replaces that topic instead of appending
                // again.
                position = datas.getJSONArray("Areas").getJSONObject(index).getJSONArray("Topics").length() - 1;
            }

            doSend();
            // The list is rebuilt so the new or changed topic shows.
            resetList();
        }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Puts the area name back into the field once no topic is being edited.
        if(!editTopic)
            updateCategoryLabel();

    }

    /**
     * Wraps the whole age object as the single custom entry for the assessment status and queues
     * it with the synchronizer.
     */
    private void sendNewCustomizationToServer()
    {



        String[] custom = new String[1];
        custom[0] = datas.toString();

        CustomizationHelper customHelper = new CustomizationHelper();

        JSONObject finalObject = customHelper.buildNewCategoryCustomization(null, null, custom, BCStatus.SCSTATUS_ASSESSMENT);
        BCSynchronizer.getSynchronizer().addCustoEntryToSend(finalObject);
    }

    /**
     * Runs after every change. It queues a server copy only when new customization is enabled,
     * then always saves the age object locally.
     */
    private void doSend(){

        if(BCPreferences.hasNewCustomizationEnable())
            sendNewCustomizationToServer();

        String[] custom = new String[1];
        custom[0] = datas.toString();

        //Save
        CategoryLabels.saveLabelsTitleAndText(BCStatus.SCSTATUS_ASSESSMENT, null, custom, true);
    }


    /**
     * Builds a new array without the entry at which; an out-of-range which removes nothing. For
     * example, [A,B,C] with which 1 gives [A,C]. The caller stores the result under Areas.
     */
    private JSONArray removeArea(int which){
        JSONArray array = new JSONArray();

        try {
            for(int i = 0; i< datas.getJSONArray("Areas").length(); i++){
                if(i != which)
                    array.put(datas.getJSONArray("Areas").getJSONObject(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Swaps the two entries instead of shifting the ones in between. For example, dragging 0 to 2
     * in [A,B,C] gives [C,B,A].
     */
    private void moveArea(int from, int to){
        try {
            JSONObject fromObject = datas.getJSONArray("Areas").getJSONObject(from);
            JSONObject toObject = datas.getJSONArray("Areas").getJSONObject(to);

            datas.getJSONArray("Areas").put(from, toObject);
            datas.getJSONArray("Areas").put(to, fromObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same swap as moveArea, applied to the topic strings of the area at index.
     */
    private void moveTopic(int from, int to){

        try {
            String fromString = datas.getJSONArray("Areas").getJSONObject(index).getJSONArray("Topics").getString(from);
            String toString = datas.getJSONArray("Areas").getJSONObject(index).getJSONArray("Topics").getString(to);

            datas.getJSONArray("Areas").getJSONObject(index).getJSONArray("Topics").put(from, toString);
            datas.getJSONArray("Areas").getJSONObject(index).getJSONArray("Topics").put(to, fromString);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Copies every topic string of the area at index except the one at which; the caller stores
     * the result under Topics.
     */
    private JSONArray removeTopic(int which){
        JSONArray array = new JSONArray();

        try {
            for(int i = 0; i< datas.getJSONArray("Areas").getJSONObject(index).getJSONArray("Topics").length(); i++){
                if(i != which)
                    array.put(datas.getJSONArray("Areas").getJSONObject(index).getJSONArray("Topics").getString(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * AREA shows a fixed title. TOPIC picks one of three layouts: new-area and topic-edit modes
     * show the save button and overlay and hide the footer and title label, while the plain topic
     * list does the reverse.
     */
    private void setTitle(){
        switch (currentState){
            case AREA:{
                toolBarTitle.setText(BCUtils.getLabel(R.string.EditAreas));
                break;
            }
            case TOPIC:{
                if(newArea){
                    toolBarTitle.setText(BCUtils.getLabel(R.string.AddNewArea));
                    titleSaveButton.setVisibility(View.VISIBLE);
                    findViewById(R.id.footer).setVisibility(View.GONE);
                    findViewById(R.id.transparentView).setVisibility(View.VISIBLE);
                    findViewById(R.id.titleLabel).setVisibility(View.GONE);
                    txtEdit.setHint(R.string.AddArea);
                }else if(editTopic) {

                    // A position of -1 means a new topic is being added.
                    if(position == -1) {
                        toolBarTitle.setText(BCUtils.getLabel(R.string.AddNewTopic));
                    } else {
                        toolBarTitle.setText(BCUtils.getLabel(R.string.EditTopic));
                    }
                    titleSaveButton.setVisibility(View.VISIBLE);
                    findViewById(R.id.footer).setVisibility(View.GONE);
                    findViewById(R.id.transparentView).setVisibility(View.VISIBLE);
                    findViewById(R.id.titleLabel).setVisibility(View.GONE);
                    txtEdit.setHint(R.string.AddTopic);
                }else{
                    toolBarTitle.setText(BCUtils.getLabel(R.string.EditTopic));
                    titleSaveButton.setVisibility(View.GONE);
                    findViewById(R.id.footer).setVisibility(View.VISIBLE);
                    findViewById(R.id.transparentView).setVisibility(View.GONE);
                    findViewById(R.id.titleLabel).setVisibility(View.VISIBLE);
                    txtEdit.setHint("");
                    buttonAddNew.setText(BCUtils.getLabel(R.string.AddNewTopic));
                }

                break;
            }
        }

    }

    //-----------------------------------------------------
    //Drag 'n drop
    //-----------------------------------------------------

    @Override
    public void drop(int from, int to) {
        switch (currentState){
            case AREA:{
                moveArea(from, to);
                break;
            }
            case TOPIC:{
                moveTopic(from, to);
                break;
            }
        }

        // The order changed, so the data is saved and the adapter rebuilt.
        doSend();
        resetList();
    }


    //-----------------------------------------------------
    //Remove
    //-----------------------------------------------------
    public void remove(final int which) {

        // Asks for confirmation, and only the positive button changes data. AREA replaces the
        // Areas array and TOPIC replaces the Topics of the area at index; a save and a list
        // rebuild follow.
        BCUtils.showYesNoAlert(this, BCUtils.getLabel(R.string.ConfirmDeleteRow), BCUtils.getLabel(R.string.Confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();

                if(whichButton == DialogInterface.BUTTON_POSITIVE){
                    try {
                        switch (currentState){
                            case AREA:{
                                datas.put("Areas", removeArea(which));
                                break;
                            }
                            case TOPIC:{
                                datas.getJSONArray("Areas").getJSONObject(index).put("Topics", removeTopic(which));
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    doSend();
                    resetList();
                }
            }
        });

    }
}
