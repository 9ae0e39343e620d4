/*
 * Runs the observation post screen, where the teacher picks learning-framework indicators and an
 * assessment level for each selected kid, then saves them. The framework JSON comes from the
 * learning-framework category labels, or from the observation data when there are none. Indicators
 * come from ObservationDatasDialog or from a chosen lesson plan and are kept in selectedIndicator,
 * keyed by indicator id. Per-kid levels are kept in kidMeetIndicator, keyed by kid id. When the
 * base class saves, it calls getStatusForSave and getJSONParam, which copy both maps into each
 * kid's status. The kid's last assessments are fetched in the background, cached for a few minutes
 * and passed to the indicator dialog.
 */
package com.ralmelor.bc.ui.post;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.google.android.flexbox.FlexboxLayout;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCaseKt;
import com.ralmelor.bc.business.user.model.Privilege;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCLesson;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.KidMeetGridViewCell;
import com.ralmelor.bc.ui.LearningFrameworkActivity;
import com.ralmelor.bc.ui.settings.CustomizeCategory;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.LessonsDatasDialog;
import com.ralmelor.widgets.LessonsDatasListener;
import com.ralmelor.widgets.ObservationDatasDialog;
import com.ralmelor.widgets.ObservationDatasListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostObservationLayout extends PostGenericLayout2 implements View.OnLongClickListener {
    /**
     * This is in milliseconds so it can be compared with System.currentTimeMillis differences: 5 *
     * 60 * 1000 = 300000.
     */
    private static final long LAST_ASSESSMENTS_TTL = 5 * 60 * 1000; // запрашиваем обратно максимум раз в 5 мин

    private Button addIndicatorButton;
    private FlexboxLayout assessmentLayout;
    /**
     * Maps each indicator id to a JSONArray of level objects ordered from root to leaf. The first
     * element supplies the chip colour and the last supplies the id and name shown.
     */
    private JSONObject selectedIndicator;
    /**
     * Holds the id of the indicator being edited from its chip menu, or null when adding. The
     * dialog result removes this entry first, so an edit replaces the entry instead of adding a
     * second one.
     */
    private String lastIndicatorId;
    private FlexboxLayout indicatorsLayout;
    /**
     * Maps each kid id, as a string, to an object holding "kid", "meet" (0 for no assessment,
     * otherwise a 1-based index into listAssessmentLabels) and "label".
     */
    private JSONObject kidMeetIndicator;
    private List<String> listAssessmentLabels;
    private LinearLayout kidsGridview;
    /**
     * Holds the first non-zero level picked in this session, or 0. Kids added to the selection
     * later start at this level.
     */
    private int firstAssessmentSelected;
    /**
     * Only the privilege callback in computeLearningFrameworkChangeAuthorization sets this to
     * true. It is passed to the indicator dialog.
     */
    private boolean canChangeLearningFramework = false;
    private JSONObject learningFwk;
    /**
     * Cache of the server's "assessments" object for lastAssessmentsKidId. lastAssessmentsTs is
     * the time it was stored and drives the TTL check.
     */
    private JSONObject lastAssessments;
    private long lastAssessmentsKidId;
    private long lastAssessmentsTs;
    /**
     * Set once the stored "levels" of the edited status have been copied into selectedIndicator,
     * so later resumes don't overwrite the user's changes.
     */
    private boolean storedLevelsLoaded;

    /**
     * Refreshes lastAssessments for the current single kid. It clears the cache when there is no
     * kid, and it skips the request when the cache is for the same kid and younger than
     * LAST_ASSESSMENTS_TTL.
     */
    private void loadLastAssessments() {
        BCKid kid = getKid();
        if (kid == null) {
            lastAssessments = null;
            return;
        }

        long kidId = kid.kidId;
        if (lastAssessments != null && lastAssessmentsKidId == kidId
                && (System.currentTimeMillis() - lastAssessmentsTs) < LAST_ASSESSMENTS_TTL) {
            return;
        }

        // The cache is cleared and the kid id is recorded before the request goes out. A slower
        // response for a previous kid then fails the id check in onSuccess and is dropped.
        lastAssessments = null;
        lastAssessmentsKidId = kidId;

        BCUser activeUser = BCUser.getActiveUser();
        // The uid sent is the selected classroom id when one is set, otherwise the active user's
        // id.
        long uid = HomeActivity.classroomSelectedId == 0 ? activeUser.userId : HomeActivity.classroomSelectedId;
        long ccId = HomeActivity.classroomSelectedCCid;
        // With no selected classroom child care, it falls back to the user's own child care, or 0
        // if the user has none.
        if (ccId == 0) {
            BCChildCare cc = activeUser.getChildCare();
            ccId = cc != null ? cc.ccId : 0;
        }

        Map<String, String> parameters = new HashMap<>();
        parameters.put("command", "getLastAssessments");
        parameters.put("uid", String.valueOf(uid));
        parameters.put("ccId", String.valueOf(ccId));
        parameters.put("kidid", String.valueOf(kidId));

        BCConnect.asynchCommandRequestBackground(
                this,
                "ObservationCmd",
                new BCConnectAsynchResult() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        // The timestamp is written only on a usable success. After an error or a
                        // response without "assessments", lastAssessments stays null and the next
                        // call requests again.
                        if (kidId == lastAssessmentsKidId && result != null && result.has("assessments")) {
                            lastAssessments = result.optJSONObject("assessments");
                            lastAssessmentsTs = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void onError(String messageError, int responseCode) {}

                    @Override
                    public void redirectToLogin() {}
                },
                parameters);
    }

    /**
     * The lesson-plan button is offered only for new posts with an active user and child care. It
     * is allowed when the child care has no settings, and otherwise unless
     * "observationCannotSelectLessonPlan" is true.
     */
    private boolean canSelectLesson() {
        if (statusToEdit != null) return false;

        BCUser activeUser = BCUser.getActiveUser();
        if (activeUser == null) return false;

        BCChildCare cc = activeUser.getChildCare();
        if (cc == null) return false;

        if (cc.settings == null) return true;

        return !cc.settings.optBoolean("observationCannotSelectLessonPlan");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        category = BCStatus.SCSTATUS_OBSERVATION;
        showAgeWithDate = true;

        BCUser activeUser = BCUser.getActiveUser();
        // Without an active user the activity finishes before super.onCreate and before any view
        // is touched.
        if(activeUser == null){
            finish();
            return;
        }

        editIsNotAllowed = !activeUser.canEditStatus(statusToEdit);
        isTabletFullScreen = true;

        addToPortfolio = BCPreferences.canViewPortfolioButton();
        showPortfolio = BCPreferences.canViewPortfolioButton();

        super.onCreate(savedInstanceState);

        // This runs while selectedIndicator is still null, because it is assigned further down, so
        // the non-empty check inside doesn't stop the privilege lookup.
        computeLearningFrameworkChangeAuthorization();

        firstAssessmentSelected = 0;

        // The private checkbox is restored from preferences only for a new, editable post with
        // access to the feature, defaulting to checked. doSave writes the value back under the
        // same key.
        if (privateCheckbox != null && hasAccessToPrivateFeature() && !editIsNotAllowed && statusToEdit == null)
            privateCheckbox.setChecked(BCPreferences.getBooleanSettings("ObservationPrivate", true));

        TextView title = findViewById(R.id.titleLabel);
        // Strips one trailing colon from the label, e.g. "Description:" becomes "Description".
        title.setText(BCUtils.getLabel(R.string.Description).replaceFirst(":$", ""));

        Button selectLessonPlanButton = findViewById(R.id.selectLessonPlanButton);
        if(!canSelectLesson()){
            selectLessonPlanButton.setVisibility(View.GONE);
        }
        else{
            selectLessonPlanButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View arg0) {
                    new LessonsDatasDialog(PostObservationLayout.this,
                            new LessonsDatasListener() {
                                @Override
                                public void onReturn(BCLesson lesson) {
                                    text.setText(lesson.getTitle());
                                    notes.setText(lesson.getDescription());

                                    // A lesson's indicator is kept only when the lesson has no
                                    // framework id or its framework id equals the current
                                    // framework's "id".
                                    String learningId = lesson.getLearningId();
                                    if(learningId != null && learningId.length() > 0){
                                        String currentLfk = learningFwk.optString("id");
                                        String lessonLfk = lesson.getLearningFramework();
                                        if(lessonLfk != null && !currentLfk.equals(lessonLfk)){
                                            // Quand la leçon a été créée sur un autre LFK, son indicateur est ignoré
                                            learningId = null;
                                        }
                                    }

                                    JSONArray array = null;
                                    if(learningId != null && learningId.length() > 0){
                                        // levelsFromLessonId returns the path leaf first, so it is
                                        // reversed to the root-first order that rebuildIndicators
                                        // reads. For values A > A.1 > A.1.a and learningId
                                        // "A.1.a", [A.1.a, A.1, A] becomes [A, A.1, A.1.a].
                                        array = levelsFromLessonId(learningId, learningFwk);
                                        if(array != null){
                                            try{
                                                JSONArray revert = new JSONArray();
                                                int size = array.length();
                                                for(int i= size -1; i>=0; i--){
                                                    revert.put(array.getJSONObject(i));
                                                }
                                                // Choosing a lesson replaces the whole selection
                                                // with this single indicator, dropping any
                                                // indicators picked earlier.
                                                selectedIndicator = new JSONObject().putOpt(learningId, revert);
                                                rebuildIndicators();
                                            }catch(JSONException e){
                                                BCUtils.log(Level.SEVERE,learningId,e);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // Nothing to do
                                }
                            }).show();
                }});

        }
        // The framework must be loaded before getLevelName below reads its "levels".
        loadLearningFramework();
        loadLastAssessments();
        selectedIndicator = new JSONObject();
        kidMeetIndicator = new JSONObject();

        TextView labelIndicator = findViewById(R.id.rowIndicatorTitle);
        labelIndicator.setText(getLevelName(-1));

        // Fills listPhotos with NB_MAX_PHOTOS empty slots.
        for (int i = 0; i < NB_MAX_PHOTOS; i++) {
            listPhotos.add(null);
        }

        initGridView();

        // construction du tableau d'assesment
        listAssessmentLabels = Arrays.asList(CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_OBSERVATION_CUSTOM, this, false));
        // listAssessmentLabels must be built first, because initKidAssessment indexes into it.
        // buildKidAssessment then draws either the kid grid or the level buttons.
        initKidAssessment();
        buildKidAssessment();

        redrawTintedView();

        //portfolio
        if(portfolioCheckbox!=null)
            portfolioCheckbox.setChecked(BCPreferences.getBooleanSettings("ObservationAddToPortfolio", false));
    }

    /**
     * Recursive depth-first search through nested "values" arrays for an entry whose "id" equals
     * learningId. It returns the path leaf first: the match with only id and name, then each
     * ancestor with id, name and "color" (an empty string when absent). The object passed in is
     * never added itself. No match, or a JSONException, gives null.
     */
    JSONArray levelsFromLessonId(String learningId, JSONObject json_obj) {
        JSONArray values = json_obj.optJSONArray("values");
        if (values == null) return null;
        try {
            for (int i = 0; i < values.length(); i++) {
                JSONObject value = values.optJSONObject(i);
                if (learningId.equals(value.optString("id"))) {
                    return new JSONArray()
                            .put(new JSONObject().put("id", value.optString("id"))
                                    .put("name", value.optString("name")));
                } else {
                    JSONArray res = levelsFromLessonId(learningId, value);
                    if (res != null) {
                        JSONObject obj = new JSONObject().put("id", value.optString("id"))
                                .put("name", value.optString("name"));
                        obj.putOpt("color", value.optString("color"));
                        res.put(obj);
                        return res;
                    }
                }
            }
        } catch (JSONException ignore) {}
        return null;
    }

    /**
     * The first label text of the learning-framework category wins. Without any, the observation
     * data is used. If that text fails to parse, learningFwk keeps its previous value.
     */
    private void loadLearningFramework(){
        final String[] labelsText = CategoryLabels.getLabelsText(BCStatus.SCSTATUS_LEARNING_FRAMEWORK, getApplicationContext(), false);
        if(null == labelsText || labelsText.length==0){
            learningFwk = loadLearningFrameworkDatas();
        }
        else{
            try {
                learningFwk = new JSONObject(labelsText[0]);
            } catch (Exception e) {
                BCUtils.log(Level.SEVERE, "error while parsing json", e);
            }
        }
    }

    @Override
    public void initControls() {
        super.initControls();

        addIndicatorButton = (Button) findViewById(R.id.addIndicatorButton);

        if (editIsNotAllowed) {
            addIndicatorButton.setVisibility(View.GONE);
        } else {
            addIndicatorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the edit id makes the dialog result add indicators instead of
                    // replacing one.
                    lastIndicatorId = null;
                    // Reloads the framework first, so the dialog sees any change made through
                    // LearningFrameworkActivity.
                    loadLearningFramework();
                    openIndicationDialog(new JSONObject());
                }
            });
        }
    }

    /**
     * Opens the indicator picker on the current framework. It passes the current kid's colour
     * index, the entries to preselect, the framework-change permission and the cached last
     * assessments, which may be null if the fetch hasn't finished.
     */
    public void openIndicationDialog(JSONObject selected) {
        new ObservationDatasDialog(this, learningFwk, new ObservationDatasListener() {
                    @Override
                    public void onReturn(JSONObject json) {
                        // Removes the edited entry before merging, so picking a different
                        // indicator while editing drops the old one.
                        if (lastIndicatorId != null) {
                            selectedIndicator.remove(lastIndicatorId);
                        }

                        // Each returned key is merged into selectedIndicator. An existing key is
                        // overwritten rather than duplicated.
                        for (int i = 0; i < json.names().length(); i++) {
                            try {
                                String key = json.names().getString(i);
                                selectedIndicator.put(key, json.getJSONArray(key));
                            } catch (Exception e) {
                                BCUtils.log(Level.SEVERE, "error while parsing json", e);
                            }
                        }

                        rebuildIndicators();
                    }

                    @Override
                    public void onCancel() {
                        // Nothing to do
                    }

                    @Override
                    public void onChangeLfk() {
                        // After this activity returns, onResume reloads the framework.
                        Intent intent = new Intent(PostObservationLayout.this,
                                LearningFrameworkActivity.class);
                        intent.putExtra("forRoom", true);
                        startActivity(intent);
                    }
                },
                com.ralmelor.bc.app.BCPreferences.getColorIndexForKid(getKid()),
                selected, canChangeLearningFramework, lastAssessments
        ).show();
    }

    /**
     * Redraws one coloured chip per entry of selectedIndicator. The chips follow the key order of
     * the object that BCUtils.sortJsonObjectByKeys returns.
     */
    public void rebuildIndicators() {
        if (indicatorsLayout == null) {
            indicatorsLayout = (FlexboxLayout) findViewById(R.id.indicatorLayout);
        }

        indicatorsLayout.removeAllViews();

        selectedIndicator =  BCUtils.sortJsonObjectByKeys(selectedIndicator);

        for (int i = 0; i < selectedIndicator.length(); i++) {
            try {
                final String key = selectedIndicator.names().getString(i);
                final JSONArray value = selectedIndicator.getJSONArray(key);

                TextView label = new TextView(this);
                label.setPadding(BCUtils.dpToPixel(5),BCUtils.dpToPixel(3), BCUtils.dpToPixel(5), BCUtils.dpToPixel(3));
                label.setTextColor(Color.WHITE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(5),
                        BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));

                label.setLayoutParams(layoutParams);

                // The root level (first element) gives the colour and the leaf level (last
                // element) gives the text, e.g. "A.1.a: name".
                JSONObject firstIndicator = value.getJSONObject(0);
                JSONObject lastIndicator = value.getJSONObject(value.length()-1);

                // The stored "color" is an index string that getIndicatorColorFromIndex turns into
                // a colour string for Color.parseColor. If this or any lookup above throws, the
                // catch below skips that chip before it is added.
                String indicatorColor = BCUtils.getIndicatorColorFromIndex(firstIndicator.getString("color"));
                label.setBackgroundColor(Color.parseColor(indicatorColor));

                label.setText(lastIndicator.getString("id") + ": " + lastIndicator.getString("name"));

                //une fois que l'indicator a bien été ajouté, on lui donne son tag
                label.setTag(key);
                indicatorsLayout.addView(label);

                if (!editIsNotAllowed) {
                    //ajout de l'event pour cette indicator
                    label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // The indicator id is read back from the chip's tag, which holds the
                            // same key.
                            String indicatorId = (String) view.getTag();
                            PopupMenu popup = new PopupMenu(PostObservationLayout.this, view);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.observation_indicator_menu, popup.getMenu());

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (item.getItemId() == R.id.editIndicator) {
                                        // For editing, only this entry is passed as the
                                        // preselection, and its id is remembered so the dialog
                                        // result replaces it.
                                        lastIndicatorId = indicatorId;

                                        JSONObject current = new JSONObject();

                                        try {
                                            current.put(indicatorId, selectedIndicator.getJSONArray(indicatorId));
                                        } catch (JSONException e) {
                                            BCUtils.log(Level.SEVERE, "error while parsing json", e);
                                        }

                                        openIndicationDialog(current);
                                    } else if (item.getItemId() == R.id.deleteIndicator) {
                                        selectedIndicator.remove(indicatorId);
                                        rebuildIndicators();
                                    }
                                    return true;
                                }
                            });

                            popup.show();
                        }
                    });
                }

            } catch (Exception e) {
                BCUtils.log(Level.SEVERE, "error while parsing json", e);
            }
        }
    }

    /**
     * Tints the title field's background with the current tint colour and colours the
     * add-indicator button text.
     */
    @Override
    public void redrawTintedView() {
        super.redrawTintedView();
        int currentColor = getTintColor();

        if (text != null)
            text.getBackground().setColorFilter(currentColor, PorterDuff.Mode.SRC_ATOP);

        // Couleur des textes
        addIndicatorButton.setTextColor(getButtonColor());
    }

    /**
     * A negative index selects the last entry of the framework's "levels", e.g. index 2 of 3. A
     * missing framework, a missing array or an out-of-range index logs and returns the generic
     * "Indicator" label.
     */
    private String getLevelName(int index) {
        try {

            JSONArray levelsArray = learningFwk.getJSONArray("levels");

            int level = index < 0 ? levelsArray.length() - 1 : index;
            return levelsArray.getString(level);
        } catch (Exception e) {
            BCUtils.log(Level.SEVERE, "error while parsing json", e);
            return BCUtils.getLabel(R.string.Indicator);
        }
    }


    /**
     * Seeds kidMeetIndicator from the edited status, with one entry per status in a grouped status
     * or one for getKid() otherwise. A new post seeds the current kid with level 0.
     */
    private void initKidAssessment() {
        if(kidMeetIndicator == null) {
            kidMeetIndicator = new JSONObject();
        }

        try {
            if(statusToEdit != null && statusToEdit.isGrouped()){
                for(BCStatus status : statusToEdit.groupStatus) {
                    BCKid kid = BCUser.getActiveUser().findKid(status.kidId);

                    JSONObject meetObject = new JSONObject();
                    meetObject.put("kid", kid);

                    // Stored levels above the label count are reset to 0. With 4 labels, a stored
                    // 5 becomes "no assessment" and a stored 3 shows the label at index 2.
                    int assessmentIndex = status.assessmentStatus > listAssessmentLabels.size() ? 0 : status.assessmentStatus;

                    meetObject.put("meet",assessmentIndex);

                    if(assessmentIndex > 0) {
                        meetObject.put("label", listAssessmentLabels.get(assessmentIndex - 1));
                    } else {
                        meetObject.put("label", BCUtils.getLabel(R.string.no_assessment));
                    }

                    kidMeetIndicator.put(String.valueOf(kid.kidId), meetObject);

                }
            }
            else{
                BCKid kid = getKid();
                JSONObject meetObject = new JSONObject();
                meetObject.put("kid", kid);

                // For a new post firstAssessmentSelected is still 0 here, because onCreate resets
                // it before this runs.
                if(statusToEdit == null){
                    meetObject.put("meet", firstAssessmentSelected);
                    meetObject.put("label", BCUtils.getLabel(R.string.no_assessment));
                } else {
                    int assessmentIndex = statusToEdit.assessmentStatus > listAssessmentLabels.size() ? 0 : statusToEdit.assessmentStatus;

                    meetObject.put("meet",assessmentIndex);

                    //si le kid a été évalué
                    if(assessmentIndex > 0) {
                        meetObject.put("label", listAssessmentLabels.get(assessmentIndex - 1));
                    } else {
                        //si le kid n'a pas été évalué
                        meetObject.put("label", BCUtils.getLabel(R.string.no_assessment));
                    }
                }

                kidMeetIndicator.put(String.valueOf(kid.kidId), meetObject);
            }
        } catch (Exception e) {
            BCUtils.log(Level.SEVERE, "error while parsing json", e);
        }
    }


    /**
     * With more than one kid it shows the grid of kid cells. Otherwise it shows the level buttons
     * for the single kid.
     */
    private void buildKidAssessment() {
        if(kidMeetIndicator.length() > 1){
            buildKidMeetSelector();
        } else {
            buildAssessementLabels(getKid());
        }
    }

    /**
     * Swaps the level panel for the kid grid and adds one cell per selected kid. Tapping a cell
     * opens the level buttons for that kid.
     */
    private void buildKidMeetSelector(){
        if(kidsGridview == null)
            kidsGridview = findViewById(R.id.kidsGridview);

        kidsGridview.removeAllViews();
        findViewById(R.id.kidAssessmentLayout).setVisibility(View.GONE);
        findViewById(R.id.kidScrollView).setVisibility(View.VISIBLE);

        BCUser activeUser = BCUser.getActiveUser();
        for(Long kidId : selectedKidIds){
            BCKid kid = activeUser.getKid(kidId);

            try {
                // A kid with no entry in kidMeetIndicator throws here and is logged, so that kid
                // gets no cell.
                KidMeetGridViewCell kidMeetGridViewCell = new KidMeetGridViewCell(this, kidMeetIndicator.getJSONObject(String.valueOf(kidId)), listAssessmentLabels);
                kidsGridview.addView(kidMeetGridViewCell);
                kidMeetGridViewCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buildAssessementLabels(kid);
                    }
                });
            } catch (JSONException e) {
                BCUtils.log(Level.SEVERE, "error while parsing json", e);
            }
        }
    }

    /**
     * Shows the level buttons for one kid and hides the kid grid. In read-only mode it shows only
     * the stored level label.
     */
    private void buildAssessementLabels(BCKid kid) {
        if(assessmentLayout == null)
            assessmentLayout =  findViewById(R.id.assessmentLayout);

        findViewById(R.id.kidAssessmentLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.kidScrollView).setVisibility(View.GONE);

        assessmentLayout.removeAllViews();

        // The content view's layout width is converted to dp. A width that isn't a positive pixel
        // size, as with match or wrap params, falls back to the screen width below.
        int width = BCUtils.pixelToDp(findViewById(android.R.id.content).getLayoutParams().width);

        // Si la largeur n'est pas connue, on prend celle de l'écran
        if (width <= 0) {
            width = BCUtils.getScreenWidthInDPs(this);
        }

        TextView kidName = findViewById(R.id.assessmentKidName);
        if(kid != null)
            kidName.setText(kid.name);

        // The kid's name is shown only in multi-kid mode, where this panel is reached from the
        // grid.
        kidName.setVisibility(kidMeetIndicator.length() > 1 ? View.VISIBLE : View.GONE);

        if (!editIsNotAllowed) {
            int index = 1;
            for (String title : listAssessmentLabels) {
                Button b = new Button(this);
                b.setText(title);
                b.setAllCaps(false);
                b.setLineSpacing(BCUtils.dpToPixel(2), 1);
                b.setStateListAnimator(null);
                b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                if(kid != null){
                    // The tag "kidId-index", e.g. "42-3", lets the click handler find the kid
                    // entry and the level. With a null kid there is no tag and a click only
                    // redraws.
                    b.setTag(kid.kidId+"-"+index);
                }

                // A long press opens the level-customisation menu in onLongClick.
                b.setOnLongClickListener(this);

                int buttonWidth = LinearLayout.LayoutParams.WRAP_CONTENT;

                // With more than two labels each button is width / 3.5 dp wide, e.g. 700 dp gives
                // 200 dp, about three per row. With two or fewer labels the buttons wrap their
                // text.
                if (listAssessmentLabels.size() > 2) {
                    buttonWidth = BCUtils.dpToPixel((int) (width / 3.5));
                }

                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                        buttonWidth, BCUtils.dpToPixel(50));
                buttonLayoutParams.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(5),
                        BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));

                b.setLayoutParams(buttonLayoutParams);

                // Each button is first drawn unselected and redrawn selected only when the kid's
                // "meet" equals this button's 1-based index.
                boolean isChecked = false;
                setBackground(b, isChecked);

                if(kid!=null && kidMeetIndicator.has(String.valueOf(kid.kidId))){
                    try {
                        int currentIndex = kidMeetIndicator.getJSONObject(String.valueOf(kid.kidId)).getInt("meet");
                        if (currentIndex == index) {
                            isChecked = true;
                            setBackground(b, isChecked);
                        }
                    } catch (JSONException e) {
                        BCUtils.log(Level.SEVERE, "error while parsing json", e);
                    }
                }

                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String tag = (String) view.getTag();
                        String[] split = tag == null ? null : tag.split("-");

                        if(split != null){
                            try {
                                // Tapping the already selected level clears it to 0. Any other
                                // level sets "meet" and "label", and the first non-zero pick
                                // becomes the default for kids added later.
                                int currentIndex = kidMeetIndicator.getJSONObject(split[0]).getInt("meet");
                                int index = Integer.valueOf(split[1]);

                                if(currentIndex == index){

                                    kidMeetIndicator.getJSONObject(split[0]).put("meet", 0);

                                    kidMeetIndicator.getJSONObject(split[0]).put("label", BCUtils.getLabel(R.string.no_assessment));

                                }
                                else{
                                    if(firstAssessmentSelected == 0){
                                        firstAssessmentSelected = index;
                                    }
                                    String label = listAssessmentLabels.get(index -1);

                                    kidMeetIndicator.getJSONObject(split[0]).put("meet", index);
                                    kidMeetIndicator.getJSONObject(split[0]).put("label", label);
                                }

                            } catch (JSONException e) {
                                BCUtils.log(Level.SEVERE, "error while parsing json", e);
                            }
                        }

                        // Redrawing through buildKidAssessment sends multi-kid mode back to the
                        // kid grid after a pick and refreshes the buttons in single-kid mode.
                        buildKidAssessment();

                    }

                });

                assessmentLayout.addView(b);

                index++;
            }
        } else {
            // En mode readonly, on n'affiche que le résultat.
            if(statusToEdit != null && statusToEdit.jsonParam != null) {
                Button b = new Button(this);
                try {
                    JSONObject jsonParam = new JSONObject(statusToEdit.jsonParam);
                    b.setText(jsonParam.optString("meetLabel"));

                    b.setAllCaps(false);
                    b.setLineSpacing(BCUtils.dpToPixel(2), 1);
                    b.setStateListAnimator(null);
                    b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                    int buttonWidth = BCUtils.dpToPixel((int) (width / 3.5));

                    LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                            buttonWidth, BCUtils.dpToPixel(50));
                    buttonLayoutParams.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(5),
                            BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));

                    b.setLayoutParams(buttonLayoutParams);

                    setBackground(b, true);

                    assessmentLayout.addView(b);
                } catch (JSONException e) {
                    BCUtils.log(Level.SEVERE, "Error while parsing json", e);
                }
            }
        }
    }

    /**
     * Both states keep a 2 dp outline in the button colour. A selected button is filled with that
     * colour and has white text, while an unselected one uses theme colours.
     */
    private void setBackground(Button b, boolean isSelected) {
        GradientDrawable shape = new GradientDrawable();
        int color = isSelected ? getButtonColor() : getThemeColor(28);

        shape.setColor(color);
        shape.setStroke(BCUtils.dpToPixel(2), getButtonColor());

        shape.setCornerRadius(BCUtils.dpToPixel(2));

        b.setTextColor(isSelected ? Color.WHITE : getThemeColor(29));

        b.setBackground(shape);
    }

    @Override
    public void onMultipleKidChanged() {
        super.onMultipleKidChanged();
        // This refreshes the cache for getKid(). If it returns null, as it may with several kids,
        // lastAssessments is cleared.
        loadLastAssessments();

        BCUser activeUser = BCUser.getActiveUser();

        try {

            // The loop walks the names of a copy taken through a string round trip. That way
            // removals from kidMeetIndicator don't shift the indices being read.
            JSONObject kidMeetCopy = new JSONObject(kidMeetIndicator.toString());

            for(int i = 0; i < kidMeetCopy.length(); i++){
                long nextId = kidMeetCopy.names().getLong(i);
                if(!selectedKidIds.contains(nextId)){
                    kidMeetIndicator.remove(String.valueOf(nextId));
                }
            }

            // Newly selected kids start at firstAssessmentSelected. For example, after level 2 was
            // picked first, a new kid gets meet 2 and the label at index 1.
            for(Long kidId : selectedKidIds){
                if(!kidMeetIndicator.has(String.valueOf(kidId))) {
                    BCKid kid = activeUser.getKid(kidId);

                    JSONObject meetObject = new JSONObject();
                    meetObject.put("kid", kid);
                    meetObject.put("meet", firstAssessmentSelected);
                    if(firstAssessmentSelected == 0){
                        meetObject.put("label", BCUtils.getLabel(R.string.no_assessment));
                    } else {
                        //les niveaux d'assessment commencent à 1
                        meetObject.put("label", listAssessmentLabels.get(firstAssessmentSelected -1));
                    }

                    kidMeetIndicator.put(String.valueOf(kidId), meetObject);
                }
            }

            // If any step throws, the catch below logs it and the screen isn't redrawn.
            buildKidAssessment();

        } catch (Exception e) {
            BCUtils.log(Level.SEVERE, "error while parsing json", e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The framework is reloaded on every resume, so a change made in LearningFrameworkActivity
        // is used at once.
        loadLearningFramework();

        init();

        // The tooltip targets the level panel and is shown only when the preference allows it. The
        // library's usage id limits how often it appears.
        if (BCPreferences.shouldShowObservation1Tooltip()) {
            new MaterialIntroView.Builder(this)
                    .enableDotAnimation(false)
                    .enableIcon(false)
                    .setMaskColor(Color.argb(200, 20, 20, 20))
                    .setFocusGravity(FocusGravity.CENTER)
                    .setFocusType(Focus.ALL)
                    .setDelayMillis(100)
                    .enableFadeAnimation(true)
                    .performClick(true)
                    .dismissOnTouch(true)
                    .setInfoText("Long press an assessment button to customize your assessment levels")
                    .setShape(ShapeType.RECTANGLE)
                    .setTarget(findViewById(R.id.kidAssessmentLayout))
                    .setUsageId("observation_tooltip1") //THIS SHOULD BE UNIQUE ID
                    .show();
        }
    }

    /**
     * When editing, the indicators stored under "levels" replace selectedIndicator on the first
     * resume.
     */
    public void init() {
        // If "levels" is missing, getJSONObject throws and storedLevelsLoaded stays false, so the
        // next resume tries again. The chips are rebuilt on every resume while editing, whatever
        // happened above.
        if (statusToEdit != null) {
            try {
                JSONObject jsonParam = null;
                if(statusToEdit.jsonParam != null) {
                    jsonParam = new JSONObject(statusToEdit.jsonParam);
                }

                //récupération des indicateurs
                if (jsonParam != null && !storedLevelsLoaded) {
                    selectedIndicator = jsonParam.getJSONObject("levels");
                    storedLevelsLoaded = true;
                }

            } catch (JSONException e) {
                BCUtils.log(Level.SEVERE, "error while parsing json", e);
            }

            rebuildIndicators();


        }
    }

    /**
     * Offers the level-customisation screen, hiding that item when the child care blocks teachers
     * from customising labels. Returning true consumes the long press.
     */
    @Override
    public boolean onLongClick(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.observation_assessment_longpress_menu, popup.getMenu());
        // Check if are blocked by user of child care
        BCUser user = BCUser.getActiveUser();
        BCChildCare cc = user == null ? null : user.getChildCare();
        if(cc != null && cc.labelsCustomizationBlockedForTeacher()){
            // hide customize label
            popup.getMenu().findItem(R.id.customizeAssessments).setVisible(false);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.customizeAssessments) {
                    // The tint colour is passed so the customisation screen can use the same
                    // colour.
                    Intent intent = new Intent(PostObservationLayout.this, CustomizeCategory.class);
                    intent.putExtra("category", BCStatus.SCSTATUS_OBSERVATION_CUSTOM);
                    intent.putExtra("tintColor", getTintColor());
                    startActivity(intent);

                }
                return true;
            }
        });

        popup.show();
        return true;
    }

    @Override
    public String getStatusParam() {
        // This screen's data goes into each status through getJSONParam and meetParam, not this
        // string.
        return "";
    }

    /**
     * Parses the first entry of the observation data as the framework. Any failure logs and
     * returns null, and getLevelName then falls back to its generic label.
     */
    public JSONObject loadLearningFrameworkDatas() {
        try {

            String learningFrameworkJSONString = CategoryLabels.loadObservationDatas(this).getString(0);
            return new JSONObject(learningFrameworkJSONString);
        } catch (Exception e) {
            BCUtils.log(Level.SEVERE, "error while parsing json", e);
            return null;
        }
    }

    @Override
    public BCStatus getStatusForSave(BCKid kid, String audioFilenames, BCStatus statusForSave) {
        // Copies this kid's "meet" into assessmentStatus and uses the activity title when the text
        // is empty. The full per-kid map is stored as meetParam only for new posts. If the kid has
        // no entry, the exception is logged and the base status is returned.
        BCStatus coreStatus = super.getStatusForSave(kid, audioFilenames, statusForSave);

        //récupération du status
        try {

            JSONObject kidMeet = kidMeetIndicator.getJSONObject(String.valueOf(kid.kidId));

            coreStatus.assessmentStatus = kidMeet.getInt("meet");

            if((coreStatus.text() == null) || (coreStatus.text().length() == 0)){
                coreStatus.setText(getTitle().toString());
            }

            if(statusToEdit == null){
                coreStatus.meetParam = kidMeetIndicator.toString();
            }

        } catch (Exception e) {
            BCUtils.log(Level.SEVERE, "error while parsing json", e);
        }

        return coreStatus;
    }

    @Override
    public BCStatus getStatusForSave(BCKid kid) {
        // Same per-kid copy as the overload above, for the base class's shorter save path.
        BCStatus coreStatus = super.getStatusForSave(kid);

        //récupération du status
        try {

            JSONObject kidMeet = kidMeetIndicator.getJSONObject(String.valueOf(kid.kidId));

            coreStatus.assessmentStatus = kidMeet.getInt("meet");

            if((coreStatus.text() == null) || (coreStatus.text().length() == 0)){
                coreStatus.setText(getTitle().toString());
            }

            if(statusToEdit == null){
                coreStatus.meetParam = kidMeetIndicator.toString();
            }

        } catch (Exception e) {
            BCUtils.log(Level.SEVERE, "error while parsing json", e);
        }

        return coreStatus;
    }

    /*
     * Spécifique à l'observation
     */
    @Override
    protected JSONObject getJSONParam(BCKid kid) {
        // Every kid gets the whole selectedIndicator under "levels". The framework id comes from
        // the current framework or, failing that, from the edited status's stored "learningFwk".
        JSONObject jsonParam = super.getJSONParam(kid);
        if(jsonParam == null)
            jsonParam = new JSONObject();

        try {
            // This lookup runs first, so a kid without an entry gets none of the keys below.
            JSONObject kidMeet = kidMeetIndicator.getJSONObject(String.valueOf(kid.kidId));
            jsonParam.put("levels", selectedIndicator);

            String learningFwkId = learningFwk == null ? null : learningFwk.optString("id", null);
            if(learningFwkId == null && statusToEdit != null && statusToEdit.jsonParam != null){
                learningFwkId = new JSONObject(statusToEdit.jsonParam).optString("learningFwk", null);
            }
            if(learningFwkId != null){
                jsonParam.put("learningFwk", learningFwkId);
            }

            // A meet of 0 stores the "no assessment" label. Level n stores listAssessmentLabels[n
            // - 1], e.g. meet 2 stores the second label.
            int assessmentIndex = kidMeet.getInt("meet");
            if(assessmentIndex == 0){
                jsonParam.put("meetLabel", BCUtils.getLabel(R.string.no_assessment));
            } else {
                String title = listAssessmentLabels.get(assessmentIndex -1);
                jsonParam.put("meetLabel", title);
            }

        } catch (Exception e) {
            BCUtils.log(Level.SEVERE, "error while parsing json", e);
        }

        return jsonParam;
    }

    @Override
    public boolean doSave() {

        // Saving needs at least one indicator, and the alert names the framework's last level.
        if(selectedIndicator.length() == 0){
            BCUtils.showAlert(this, getString(R.string.missingIndicator, getLevelName(-1)));
            return false;
        }

        BCChildCare cc = BCUser.getActiveUser().getChildCare();
        JSONObject settings = cc == null ? null : cc.settings;
        // When the child care requires assessments, every kid being saved must have a level above
        // 0. That is only getKid() when it is non-null, otherwise every selected kid.
        if(settings != null && settings.optBoolean("observationAssessmentRequired")) {
            BCKid kid = getKid();
            for (Long selectedKidId : kid == null ? selectedKidIds : Set.of(kid.kidId)) {
                int meetValue = 0;
                JSONObject kidMeet = kidMeetIndicator.optJSONObject(String.valueOf(selectedKidId));
                if (kidMeet != null) {
                    meetValue = kidMeet.optInt("meet");
                }
                if (meetValue <= 0) {
                    BCUtils.showAlert(this, getString(R.string.invalidMeetLevel));
                    return false;
                }
            }
        }

        // The checkbox choices are written to preferences only after validation passes, so a
        // blocked save leaves the stored defaults unchanged.
        if (privateCheckbox != null && hasAccessToPrivateFeature() && statusToEdit == null) {
            BCPreferences.setBooleanSettings("ObservationPrivate", privateCheckbox.isChecked());
        }

        //portfolio
        if(portfolioCheckbox!=null)
            BCPreferences.setBooleanSettings("ObservationAddToPortfolio", portfolioCheckbox.isChecked());

        return doSaveWithPhotos();
    }

    /**
     * Allows changing the learning framework only for a new post with no indicator chosen yet, in
     * the selected classroom's child care or else the user's own. The user also needs the
     * EDIT_CHILDCARE_SETTINGS privilege there.
     */
    public void computeLearningFrameworkChangeAuthorization() {
        canChangeLearningFramework = false;

        BCUser activeUser = BCUser.getActiveUser();
        if(activeUser == null) {
            BCUtils.log(Level.WARNING, "getActiveUser() returned null in PostObservationLayout.computeLearningFrameworkChangeAuthorization");
            return;
        }

        if(statusToEdit != null) return;
        if(selectedIndicator != null && selectedIndicator.length() > 0) return;

        // check is context is a child care of user
        BCChildCare cc = HomeActivity.classroomSelectedCCid > 0
                ? activeUser.getChildCare(HomeActivity.classroomSelectedCCid)
                : activeUser.getChildCare();

        if (cc != null) {
            // The flag is set inside the withPrivileges callback, so it stays false until that
            // callback runs.
            GetUserPrivilegesUseCaseKt.withPrivileges(this, cc.ccId, privileges -> {
                canChangeLearningFramework = privileges.has(Privilege.EDIT_CHILDCARE_SETTINGS);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public int getLayoutId(){
        return R.layout.postobservationlayout;
    }

    @Override
    public int getStatusCategory(){
        return BCStatus.SCSTATUS_OBSERVATION;
    }
}
