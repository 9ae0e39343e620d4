/*
 * Runs the configuration screen a widget host opens for a new widget, in two steps. Step one picks
 * a kid: with a single kid it is chosen at once, otherwise a list shows the user's kids or, for a
 * childcare admin, the childcares and their rooms, where tapping a room lists that room's kids,
 * fetched from the server when the room asks for a refresh. Step two lists the kid's post
 * categories in one signed array where a positive entry is checked and a negative one unchecked;
 * checkboxes flip signs and drag and drop swaps entries. Saving maps the checked categories onto
 * the buttons, stores them under the widget id, draws the widget and returns RESULT_OK.
 */
package com.ralmelor.bc.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.ui.settings.CustomizeHome;
import com.ralmelor.bc.ui.slide.KidItem;
import com.ralmelor.bc.ui.slide.RoomItem;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.TouchListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WidgetConfigure extends Activity implements TouchListView.DropListener {
    static final String TAG = "WidgetConfigure";
    /**
     * The preference key is this prefix followed by the widget id, for example BCWIDGET_42 for
     * widget 42.
     */
    public static final String PREF_PREFIX_KEY = "BCWIDGET_";
    /**
     * Stays INVALID_APPWIDGET_ID when the launching intent carries no id, in which case onCreate
     * calls finish.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    private LayoutInflater mInflater;
    private TouchListView list;
    private ListView listKidsview;
    private BCKid selectedKid;
    /**
     * The absolute value is the category and the sign is its checked state; the order is the order
     * in which the buttons are filled. Shared by the row views, drop and saveWidget.
     */
    private Integer[] categories;
    /**
     * Room whose kids are listed; after a server refresh it is replaced by a room built from the
     * reply.
     */
    private RoomItem currentRoom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that leaving by any path other than Save reports a cancelled configuration,
        // which tells the host not to keep the widget.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.widgetconfigurelayout);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        list = (TouchListView) findViewById(R.id.widget_list_category_view);
        // Runs before the widget id is read, so with a single kid the screen opens directly on
        // step two.
        initKid();

        list.setDropListener(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        final Button saveBtn = (Button) findViewById(R.id.save_button);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WidgetConfigure context = WidgetConfigure.this;
                // Preferences are written before initWidget runs, so the first draw uses the
                // settings just saved.
                saveWidget(context, mAppWidgetId);
                final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                final RemoteViews views = new RemoteViews(
                        context.getPackageName(),
                        getLayout());
                // Same wiring as BCAbstractWidgetProvider.onUpdate, so the first draw matches
                // later redraws.
                views.setOnClickPendingIntent(R.id.widgetAction1, WidgetUtils.buildButtonPendingIntent(context, WidgetConstantes.ACTION_BUTTON_1,mAppWidgetId));
                views.setOnClickPendingIntent(R.id.widgetAction2, WidgetUtils.buildButtonPendingIntent(context, WidgetConstantes.ACTION_BUTTON_2,mAppWidgetId));
                views.setOnClickPendingIntent(R.id.widgetAction3, WidgetUtils.buildButtonPendingIntent(context,  WidgetConstantes.ACTION_BUTTON_3,mAppWidgetId));
                views.setOnClickPendingIntent(R.id.widgetAction4, WidgetUtils.buildButtonPendingIntent(context,  WidgetConstantes.ACTION_BUTTON_4,mAppWidgetId));
                views.setOnClickPendingIntent(R.id.childPhoto, WidgetUtils.buildButtonPendingIntent(context,  WidgetConstantes.ACTION_BUTTON_PHOTO,mAppWidgetId));
                WidgetUtils.initWidget(context, views, mAppWidgetId, getTypeWidget());
                appWidgetManager.updateAppWidget(mAppWidgetId, views);
                Intent resultValue = new Intent();
                // The host expects the widget id back in the OK result.
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                setResult(RESULT_OK, resultValue);
                finish();

            }

        });

    }

    private void initKid() {
        // Does nothing when there is no active user, leaving step one with an empty list.
        if(BCUser.getActiveUser() != null){
            // Exactly one kid skips the choice; zero or several kids go to the list.
            if(BCUser.getActiveUser().kids.size()==1){
                setSelectedKid(BCUser.getActiveUser().kids.get(0));
                onKidSelected();

            } else {
                initListKid();
            }
        }
    }


    public void initListKid() {
        listKidsview = (ListView) findViewById(R.id.widget_list_kids_view);

        BCUser user = BCUser.getActiveUser();
        List<KidItem> listKidItem = new ArrayList<KidItem>();

        // Admins see each childcare as a header row followed by its rooms, which are added only
        // when that childcare has rooms and isAdmin holds for it; other users see their kids, with
        // the active kid highlighted.
        if (user.isAdminChildCare()) {
            //Section childcare
            for (BCChildCare bcChildCare : user.getCcl()) {
                listKidItem.add(new KidItem(bcChildCare.name));
                if(bcChildCare!=null  && bcChildCare.rooms!=null && !bcChildCare.rooms.isEmpty()){
                    if(bcChildCare.isAdmin()){
                        for (BCChildCareRoomInfo bcChildCareRoomInfo:bcChildCare.rooms) {
                            listKidItem.add(new KidItem(new RoomItem(bcChildCareRoomInfo)));
                        }
                    }
                }
            }
        } else {
            //Section enfants
            for (BCKid kid : user.kids) {
                KidItem k = new KidItem(kid);
                k.setSelected(BCUser.getActiveUser().getActiveKid().kidId == kid.kidId);
                listKidItem.add(k);
            }
        }

        updateListKidView(listKidItem);
    }


    private void updateListKidView(List<KidItem> listKidItem) {
        WidgetListKidAdapter listKidAdapter = new WidgetListKidAdapter(this, listKidItem);
        listKidsview.setAdapter(listKidAdapter);
        listKidsview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WidgetListKidAdapter adapter= (WidgetListKidAdapter) parent.getAdapter();
                KidItem k = adapter.getListKidItem().get(position);
                // Childcare header rows do nothing; a room replaces the list with its kids, and a
                // kid moves the screen to step two.
                if(k.isChildCare() || k.isClassroom()){
                    if(k.isClassroom()){
                        currentRoom = k.getRoom();
                        updateListKidForRoom();
                    }

                }else {

                    setSelectedKid(k.getKid());
                    onKidSelected();
                }
            }
        });
    }

    private void updateListKidForRoom() {
        // Fetches the room's user info for today, including disabled entries, merges it into the
        // active user with updateRoom and lists the returned kids; otherwise the kids the room
        // already holds are shown.
        if(currentRoom.getRoomInfo().isNeedToRefreshKidList()){
            BCConnect.asynchCommandRequest(WidgetConfigure.this,
                    R.string.pleaseWait,
                    "UserInfo&withDisable=true&forid="+currentRoom.getUserId()+"&pdt="+ BCDateUtils.getDayTimeStampFromDate(new Date()),
                    new BCConnectAsynchResult() {
                        @Override
                        public void onError(String BCLocalizedError, int responseCode) {

                            BCUtils.showError(WidgetConfigure.this, BCLocalizedError);
                        }

                        @Override
                        public void onSuccess(JSONObject jobs) throws JSONException {
                            // A reply with an Error key is shown to the user and leaves the list
                            // as it was.
                            if (jobs.has("Error")) {
                                BCUtils.showError(WidgetConfigure.this, jobs.getString("Error"));
                            } else {
                                BCUser userRoom= new BCUser();
                                userRoom.setFromJSON(jobs);
                                BCUser.getActiveUser().updateRoom(userRoom);
                                currentRoom = new RoomItem(userRoom);
                                refreshKidList(userRoom.kids);

                            }
                        }

                        @Override
                        public void redirectToLogin() {
                            WidgetConfigure.this.startActivity(new Intent(WidgetConfigure.this, LoginActivity.class));
                        }
                    }, null);

        }else {
            refreshKidList( currentRoom.getListKids());

        }


    }

    private void refreshKidList(List<BCKid> listKids) {
        List<KidItem> listKidItem = new ArrayList<KidItem>();
        for (BCKid kid : listKids) {
            KidItem k = new KidItem(kid);
            // The null check means a missing active kid leaves every row unselected instead of
            // throwing.
            k.setSelected(BCUser.getActiveUser().getActiveKid() != null && BCUser.getActiveUser().getActiveKid().kidId == kid.kidId);
            listKidItem.add(k);
        }
        updateListKidView(listKidItem);
    }


    public BCKid getSelectedKid() {
        return selectedKid;
    }

    public void setSelectedKid(BCKid selectedKid) {
        this.selectedKid = selectedKid;
    }

    public ListView getListKidsview() {
        return listKidsview;
    }

    public void setListKidsview(ListView listKidsview) {
        this.listKidsview = listKidsview;
    }

    /**
     * Switches from choosing a kid to choosing categories; the step two label is formatted with
     * the button count, and categories are built before the list that reads them.
     */
    private void onKidSelected() {
        findViewById(R.id.widgetconfigure_step1).setVisibility(View.GONE);
        findViewById(R.id.widgetconfigure_step2).setVisibility(View.VISIBLE);
        String textStep2 = String.format(BCUtils.getLabel(R.string.widgetstep2), getNbButton());
        TextView textViewStep2 = (TextView) findViewById(R.id.textViewStep2);
        textViewStep2.setText(textStep2);
        initCategories();
        resetList();
    }

    private void initCategories() {
        categories = CustomizeHome.getCategories(getSelectedKid(), true);
        // Runs before the sign pass because the removal matches values in both signs.
        categories = removeBadCategories(categories);

        // Only the first getNbButton() categories start checked
        for (int i = 0; i < categories.length; i++) {
            // Taking absolute values first discards any saved checked state; with four buttons,
            // [10, -20, 30, 40, 50] becomes [10, 20, 30, 40, -50].
            categories[i] = Math.abs(categories[i]);
            if (i >= getNbButton()) {
                categories[i] = -categories[i];
            }
        }
    }

    /**
     * Removes categories 2300 and 1000 from the list.
     *
     * @param categories
     * @return
     */
    private Integer[] removeBadCategories(Integer[] categories) {
        List<Integer> listCategories = new ArrayList<Integer>(Arrays.asList(categories));
        // Integer.valueOf makes remove drop the first equal element, and only that one; an int
        // argument would pick the List.remove overload that removes by index.
        listCategories.remove(Integer.valueOf(BCStatus.SCSTATUS_MEDICAL));
        listCategories.remove(Integer.valueOf(BCStatus.SCSTATUS_PHOTO));
        listCategories.remove(Integer.valueOf(-BCStatus.SCSTATUS_MEDICAL));
        listCategories.remove(Integer.valueOf(-BCStatus.SCSTATUS_PHOTO));
         Integer[] array = new Integer[0];
        array = listCategories.toArray(array);
        return array;
    }


    protected void resetList() {
        // Rebuilt after every drop, since each row shows the icon, label and checkbox for the
        // current order of categories.
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.widget_listitem_customizehome, R.id.content, categories) {
            @Override
            public View getView(final int row, View convertView, ViewGroup parent) {
                // Recycled row views are reused; every field and the click listener are set again
                // on each bind, so a recycled view never keeps another row's state.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.widget_listitem_customizehome, parent, false);
                }
                int category = getCategoryForRow(row);
                ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(BCStatus.getDrawableId(category));
                ((TextView) convertView.findViewById(R.id.name)).setText(BCStatus.getCategoryLabel(category));
                ((TextView) convertView.findViewById(R.id.name)).setTextColor(Color.BLACK);
                ((CheckBox) convertView.findViewById(R.id.check)).setChecked(isRowChecked(row));
                ((CheckBox) convertView.findViewById(R.id.check)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Flipping the sign toggles the checked state without moving the entry;
                        // getCategoryForRow still reads the category from it.
                        categories[row] = -categories[row];
                    }
                });


                return convertView;
            }
        };
        list.setAdapter(adapter);
    }

    protected boolean isRowChecked(final int row) {
        // Rows outside the array count as unchecked.
        return (row >= 0 && row < categories.length && categories[row] > 0);
    }

    protected int getCategoryForRow(final int row) {
        // Rows outside the array or holding null give 0; otherwise the sign is dropped, so -20 and
        // 20 both give 20.
        int category = (row >= 0 && row < categories.length && categories[row] != null) ? categories[row] : 0;
        if (category > 0) {
            return category;
        } else {
            return -category;
        }
    }

    @Override
    public void drop(int from, int to) {
        // Swaps the two entries instead of shifting the ones between them, and each keeps its
        // sign; drop(0, 2) on [10, -20, 30] gives [30, -20, 10].
        final Integer item = categories[from];
        categories[from] = categories[to];
        categories[to] = item;

        resetList();
    }


    private void saveWidget(Context context, int mAppWidgetId) {
        WidgetBean w = new WidgetBean();
        w.setId(mAppWidgetId);
        List<Integer> cat = getSelectedCategories();
        // A photo button is used only when fewer categories are checked than there are buttons and
        // the kid has a photo URL; it then takes button 1 and the categories move one place right.
        boolean hasPhoto = cat.size() < getNbButton() && selectedKid.getPhotoUrl(true) != null;

        // 0 marks a button with no category. With four buttons and checked [10, 20], a kid with a
        // photo gets 0, 10, 20, 0 and photo true, a kid without one gets 10, 20, 0, 0; checked
        // entries past the fourth are never stored.
        w.setButton1(hasPhoto ? 0 : cat.size() > 0 ? cat.get(0) : 0);
        w.setButton2(hasPhoto ? cat.size() > 0 ? cat.get(0) : 0 : cat.size() > 1 ? cat.get(1) : 0);
        w.setButton3(hasPhoto ? cat.size() > 1 ? cat.get(1) : 0 : cat.size() > 2 ? cat.get(2) : 0);
        w.setButton4(hasPhoto ? cat.size() > 2 ? cat.get(2) : 0 : cat.size() > 3 ? cat.get(3) : 0);
        w.setKidId(getSelectedKid().kidId);
        w.setType(getTypeWidget());
        w.setPhoto(hasPhoto);

        SharedPreferences.Editor prefs = BCPreferences.getSharedPreferences().edit();
        // The bean's toString form is the stored value; apply updates memory at once and writes to
        // disk in the background.
        prefs.putString(PREF_PREFIX_KEY + mAppWidgetId, w.toString());
        prefs.apply();
    }


    private List<Integer> getSelectedCategories() {
        List<Integer> selectedCategories = new ArrayList<Integer>();
        for (int i = 0; i < categories.length; i++) {
            // Keeps the checked categories in list order, which is the button order saveWidget
            // uses.
            if (categories[i] > 0) {
                selectedCategories.add(categories[i]);
            }
        }
        return selectedCategories;
    }

    /**
     * Number of buttons this size offers; it sets how many categories start checked and when the
     * photo button is used.
     */
    public abstract int getNbButton();

    /**
     * Layout resource for the RemoteViews drawn on save.
     */
    public abstract int getLayout();

    /**
     * Size stored with the settings and passed to WidgetUtils.initWidget.
     */
    public abstract TypeWidget getTypeWidget();

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // The cancelled result carries the widget id in the same way the OK result does, and tells
        // the host to drop the widget being configured.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_CANCELED, resultValue);
        super.onBackPressed();
    }
}
