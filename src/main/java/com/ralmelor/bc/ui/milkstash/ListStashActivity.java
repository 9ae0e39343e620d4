/*
 * Shows the active kids' stored milk stash entries as a list, with a header row of circular
 * buttons giving each stash name's entry count and total quantity. The kids come from the selected
 * classroom or else the active user. Two selections filter the view: which kids count and which
 * stash names are shown, and both are kept in preferences across visits. recreateStashButtons
 * rebuilds the per-stash totals and header buttons, and recalcList rebuilds the list rows from the
 * same filters. Every selection change or deletion runs both, buttons first, because rebuilding
 * the buttons can clear the stash-name selection that the list then reads.
 */
package com.ralmelor.bc.ui.milkstash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.flexbox.FlexboxLayout;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCMilkStash;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.ui.settings.CustomizeCategory;
import com.ralmelor.bc.utils.BCTimeStamp;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.PumpingCircleButtonView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles taps on list rows through onItemClick and taps on the cancel and add buttons through
 * onClick.
 */
public class ListStashActivity extends BCActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

	ListView listView;
	/**
	 * List scroll position saved just before an entry is opened for editing and restored in
	 * onResume once the list is rebuilt; a restore happens only when firstVisibleItem is not zero.
	 */
	int firstVisibleItem=0, yIndex=0;

    ImageButton buttonDelete;
	
	StashListAdapter statusListAdapter;

    /**
     * Stash names the user picked as a filter; an empty set means recalcList shows entries of
     * every stash.
     */
    HashSet<String> selectedStashNames = new HashSet<String>();
    /**
     * Names shown as header buttons, in display order; filled from the entries or, when there are
     * none, from the category labels.
     */
    ArrayList<String> availableStashNames = new ArrayList<String>();
    /**
     * Summed quantity per stash name, always in ounces because millilitre entries are converted
     * before adding.
     */
    HashMap<String, Double> quantityByStash = new HashMap<String, Double>();
    HashMap<String, Integer> countByStash = new HashMap<String, Integer>();

    boolean moreThan1Kid = false;
    /**
     * Ids of the kids whose entries are counted and listed.
     */
    List<Long> selectedKids = null;
    List<BCKid> listKids = null;
    private FlexboxLayout kidsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.stash_list);

        // Kids come from the selected classroom when there is one, otherwise from the active user,
        // otherwise an empty list.
        BCChildCareRoomInfo room = HomeActivity.getClassroomSelected();
        if (room != null)
            listKids = room.getKids();
        if (listKids == null) {
            BCUser me = BCUser.getActiveUser();
            listKids = me == null ? new ArrayList<BCKid>() : me.kids;
        }

        // The kid filter chips are only built when there are two or more kids to choose from.
        moreThan1Kid = listKids.size() > 1;

        // Saved ids are ";"-joined, so "12;15" gives [12, 15]; empty or non-numeric parts are
        // skipped. A saved but empty value leaves no kid selected, while no saved value selects
        // every kid.
        String savedSelectedKids = BCPreferences.getStringSettings("SelectedStashKids", null);
        selectedKids = new ArrayList<Long>();
        if (savedSelectedKids != null) {
            for (String part : savedSelectedKids.split(";")) {
                try {
                    if (part.length() > 0)
                        selectedKids.add(Long.valueOf(part));
                } catch (NumberFormatException e) { /*ignore*/}
            }
        }
        else {
            for (BCKid kid : listKids) {
                selectedKids.add(kid.kidId);
            }
        }

        if (moreThan1Kid) {
            initKidsLayout();
        }

		findViewById(R.id.ButtonCancel).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.ListView);                
        listView.setOnItemClickListener(this);
        
		findViewById(R.id.ButtonAdd).setOnClickListener(this);
		
		findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));

        // Saved names are "###"-joined with a trailing separator, so "A###B###" gives A and B
        // because split drops trailing empty parts.
        String savedStashList = BCPreferences.getStringSettings("SelectedStashNames", null);
        if (savedStashList != null) {
            for (String elem : savedStashList.split("###"))
                selectedStashNames.add(elem);
        }

        buttonDelete = (ImageButton)findViewById(R.id.ButtonDelete);

        // The delete button opens a menu whose only handled item removes expired entries after a
        // yes/no confirmation.
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu editPopup = new PopupMenu(ListStashActivity.this, view);
                MenuInflater inflater = editPopup.getMenuInflater();
                inflater.inflate(R.menu.milk_stash_delete_menu, editPopup.getMenu());

                // registering popup with OnMenuItemClickListener
                editPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.DeleteExpiredMilkStash) {
                            BCUtils.showYesNoAlert(ListStashActivity.this,
                                    BCUtils.getLabel(R.string.ConfirmDeleteExpiredMilkStash),
                                    BCUtils.getLabel(R.string.Confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int button) {
                                            if (button == DialogInterface.BUTTON_POSITIVE) {
                                                // Only rows currently in the adapter are checked, so
                                                // expired entries in stashes filtered out of the
                                                // list are kept; the null placeholder row is
                                                // skipped.
                                                for (int i = 0; i < statusListAdapter.getCount(); i++) {
                                                    BCStatus status = statusListAdapter.getItem(i);
                                                    if (status == null)
                                                        continue;
                                                    if (!status.isMilkStashExpirated(ListStashActivity.this))
                                                        continue;
                                                    if (selectedKids.contains(status.kidId)) {
                                                        BCMilkStash.removeStatusFromStash(status);
                                                    }
                                                }

                                                // Buttons are rebuilt before the list so that any
                                                // pruning of the stash-name selection is already
                                                // applied when the rows are filtered.
                                                recreateStashButtons();
                                                recalcList();
                                            }
                                        }
                                    });
                        }
                        return true;
                    }
                });
                editPopup.show();
            }
        });
    }

    public void initKidsLayout() {
        // Looked up once and reused across calls.
        if (kidsLayout == null) {
            kidsLayout = findViewById(R.id.KidsLayout);
        }

        final ScrollView scrollView = findViewById(R.id.KidsLayoutScroll);
        scrollView.setVisibility(View.VISIBLE);

        // One-shot listener: after the first layout it caps the chip area at 200 pixels tall, then
        // removes itself so later layouts keep that height.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (scrollView.getHeight() > 200) {
                            ViewGroup.LayoutParams p = scrollView.getLayoutParams();
                            p.height = 200;
                            scrollView.setLayoutParams(p);
                        }
                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        // Cleared first so calling this again does not append duplicate chips.
        kidsLayout.removeAllViews();

        int selected_color = BCActivity.getThemeColor(ListStashActivity.this, 3);

        for(int i = 0; i < listKids.size(); i++) {
            final BCKid kid = listKids.get(i);
            String name = kid.name;

            final TextView label = new TextView(this);
            label.setText(name);

            // A chip looks selected, with white text on the selected background, when its kid id
            // is in selectedKids.
            if (selectedKids.contains(kid.kidId)) {
                label.setTextColor(Color.WHITE);
                label.setBackground(AppCompatResources.getDrawable(this, R.drawable.item_label_selected));
            }
            else {
                label.setTextColor(selected_color);
                label.setBackground(AppCompatResources.getDrawable(this, R.drawable.item_label_unselected));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));
            label.setLayoutParams(params);

            // Tapping a chip toggles the kid, saves the ";"-joined ids, then rebuilds the buttons
            // and the list, because totals, stash names and rows all depend on the kid selection.
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedKids.contains(kid.kidId)) {
                        selectedKids.remove(kid.kidId);
                        label.setTextColor(BCActivity.getThemeColor(ListStashActivity.this, 3));
                        label.setBackground(AppCompatResources.getDrawable(ListStashActivity.this, R.drawable.item_label_unselected));
                    }
                    else {
                        selectedKids.add(kid.kidId);
                        label.setTextColor(Color.WHITE);
                        label.setBackground(AppCompatResources.getDrawable(ListStashActivity.this, R.drawable.item_label_selected));
                    }

                    BCPreferences.setStringSettings("SelectedStashKids",
                            StringUtils.join(selectedKids, ";"));
                    recreateStashButtons();
                    recalcList();
                }
            });

            kidsLayout.addView(label);
        }
    }

    /**
     * Recomputes count and ounce totals per stash name from every entry of the selected kids, then
     * rebuilds the header buttons. Entries without a stash name are ignored.
     */
    public void recreateStashButtons() {
        availableStashNames.clear();
        quantityByStash.clear();
        countByStash.clear();
    	
		HashMap<Long, BCStatus> blistValues = BCMilkStash.getEntries();
		
		if (blistValues != null)
		{
			for (BCStatus status : blistValues.values()) {
                if (!selectedKids.contains(status.kidId))
                    continue;

				String name = status.pumpGetStashName();
                if (name == null)
                    continue;

                double quantity = status.pumpGetStashQuantity();
                int unit = status.pumpGetStashUnit();

                Integer valI = countByStash.get(name);
                Double valD = quantityByStash.get(name);

                int countElements = valI != null ? valI : 0;
                double sumQuantities = valD != null ? valD : 0.0;

				// A new name is added while the list holds at most 6 names, so up to 7 buttons
				// appear; totals are still gathered for names beyond that.
				if (!availableStashNames.contains(name)) {
                    if (availableStashNames.size() <= 6)
				        availableStashNames.add(name);
                }

				countElements++;

				// A non-zero unit marks millilitres, converted so sums stay in ounces. For
				// example, entries of 4 oz and 120 ml in one stash give count 2 and sum 4 +
				// ML2OZ(120).
				if (unit != 0)
					quantity = BCUtils.ML2OZ(quantity);

                sumQuantities += quantity;

				countByStash.put(name, countElements);
				quantityByStash.put(name, sumQuantities);
			}
		}

		// With no matching entries, the configured category labels are shown as buttons with zero
		// totals.
		if (availableStashNames.size() == 0) {
            String[] titles = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_MILK_STASH, getApplicationContext(), true);
            for (int i = 0; i < titles.length; i++)
                availableStashNames.add(titles[i]);
        }

        // Set when at least one selected name is among the available ones; otherwise the selection
        // is cleared so the list falls back to showing every stash instead of nothing.
        boolean oneStashNameIsNotIncludedInAvailable = false;
        for (String ss : availableStashNames) {
            if (selectedStashNames.contains(ss)) {
                oneStashNameIsNotIncludedInAvailable = true;
                break;
            }
        }

        if (!oneStashNameIsNotIncludedInAvailable) {
            selectedStashNames.clear();
        }

        // Orders names by expirationInDay, largest value first.
        Collections.sort(availableStashNames, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                int value1 = BCMilkStash.expirationInDay(ListStashActivity.this, s1);
                int value2 = BCMilkStash.expirationInDay(ListStashActivity.this, s2);
                return value2 - value1;
            }
        });

		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.headerView);
		headerLayout.removeAllViews();

        int unitML = BCPreferences.getBibUnit();

		for (String stashName : availableStashNames)
		{
            Integer valI = countByStash.get(stashName);
            Double valD = quantityByStash.get(stashName);

            // Names from the label fallback have no totals, so they show 0 and "(0)".
            double sumQuantity = valD == null ? 0 : valD.doubleValue();

            // unit 0 shows ounces, any other unit shows milliliters
            String quantityStr =
                    unitML == 0 ? BCUtils.formatNumber(sumQuantity, 2) + " " + BCUtils.getLabel(R.string.oz) :
                            Integer.toString((int)BCUtils.OZ2ML(sumQuantity)) + " " + BCUtils.getLabel(R.string.ml);

			addButtonToCommandBar(headerLayout, stashName, quantityStr, "(" + (valI==null?"0":valI.toString()) + ")");
		}
    }

    /**
     * Inflates one circular button with a title below it, shows the quantity and count, and marks
     * it selected when the name is in selectedStashNames. Tapping toggles the filter; a long press
     * opens a menu leading to the category customization screen.
     */
    public PumpingCircleButtonView addButtonToCommandBar(LinearLayout bar, final String name, String mainText, String quantityText)
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.stash_circular_button, null);

        final PumpingCircleButtonView button = (PumpingCircleButtonView)row.findViewById(R.id.CirleButton);

        button.mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.quantityTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        button.setMainText(mainText);
        button.setQuantityText(quantityText);

        button.setSelected(selectedStashNames.contains(name));

        button.setTintColor(BCPreferences.getTintColor(null));

        // The stash name travels in the tag so the shared click handler can read it back from the
        // tapped view.
        button.setTag(name);

        button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PumpingCircleButtonView button = (PumpingCircleButtonView) v;
		        String name=(String) button.getTag();
				boolean selected= button.isSelected();

                button.setSelected(!selected);

                // The state read before toggling decides whether the name is removed or added.
                if (selected)
                    selectedStashNames.remove(name);
                else
                    selectedStashNames.add(name);

                // Saved in the same "###"-joined form that onCreate parses. Only the list is
                // rebuilt, since the button totals do not depend on the stash-name selection.
                String selectedNames="";
                for (String stash : selectedStashNames)
                {
                    selectedNames += stash+"###";
                }
                
                BCPreferences.setStringSettings("SelectedStashNames", selectedNames);
				
				recalcList();
			}
		});

        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu editPopup = new PopupMenu(ListStashActivity.this, v);
                MenuInflater inflater = editPopup.getMenuInflater();
                inflater.inflate(R.menu.milk_stash_adv_menu, editPopup.getMenu());

                // The content-view entry of this menu is always hidden here.
                MenuItem viewStashContent = editPopup.getMenu().findItem(R.id.ViewStashContent);
                viewStashContent.setVisible(false);

                BCUser user = BCUser.getActiveUser();
                BCChildCare childCare = user == null ? null : user.getChildCare();

                // Editing the stash list is hidden when the child care blocks label customization
                // for teachers.
                if (childCare != null && childCare.labelsCustomizationBlockedForTeacher()) {
                    editPopup.getMenu().findItem(R.id.EditStashList).setVisible(false);
                }

                // registering popup with OnMenuItemClickListener
                editPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.EditStashList) {
                            Intent intent = new Intent(ListStashActivity.this,
                                    CustomizeCategory.class);
                            intent.putExtra("category", BCStatus.SCSTATUS_MILK_STASH);
                            startActivity(intent);
                        }
                        return true;
                    }
                });
                editPopup.show();
                return true;
            }
        });

        TextView textView = (TextView) row.findViewById(R.id.CircleButtonTitle);
        textView.setText(name);

        bar.addView(row);

        return button;
    }


    @Override
    public void onStart() {
        super.onStart();
		
		recalcList();
    }
    
    /**
     * Fills the adapter with entries of the selected kids whose stash name is selected, or with
     * every stash when none is selected, newest reported date first.
     */
    public void recalcList()
    {
    	HashMap<Long, BCStatus> blistValues = BCMilkStash.getEntries();
    	ArrayList<BCStatus> values = new ArrayList<BCStatus>();

        if (blistValues != null){

            for (BCStatus status : blistValues.values()) {
                if (selectedStashNames.isEmpty() || selectedStashNames.contains(status.pumpGetStashName())) {
                    if (selectedKids.contains(status.kidId)) {
                        values.add(status);
                    }
                }
            }
        }
        
        Collections.sort(values, new Comparator<BCStatus>() {
			@Override
			public int compare(BCStatus lhs, BCStatus rhs) {
				
				BCTimeStamp date0=lhs.getReportedDate();
				BCTimeStamp date1=rhs.getReportedDate();
				
				if (date0.after(date1))
					return -1;
				if (date1.after(date0))
					return 1;
				return 0;
			}
		});


        // An empty result gets a single null row so the adapter always has one item; the click
        // handlers and the expiry scans skip it.
        if (values.size() == 0)
        	values.add(null);
        
        // The adapter is created once with stash names shown on rows; later calls only swap its
        // contents.
        if (statusListAdapter == null)
        {
	        statusListAdapter = new StashListAdapter(this, values);
            statusListAdapter.showStashName = true;
	        listView.setAdapter(statusListAdapter);
        }
        else
        {
        	statusListAdapter.clear();
        	statusListAdapter.addAll(values);        	
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Buttons before the list, as the button rebuild may clear the stash-name selection that
        // recalcList uses.
        recreateStashButtons();
        recalcList();
  
        if (firstVisibleItem!=0)
        {
        	// Posted so the restore runs after the list has laid out its new rows.
        	listView.post(new Runnable() {
                public void run() {
                	listView.setSelectionFromTop(firstVisibleItem, yIndex);
                }
        	});
        }

        // The delete button is shown only if some row now in the adapter has expired.
        if (hasMilkStashExpirated()) {
            buttonDelete.setVisibility(View.VISIBLE);
        }
        else {
            buttonDelete.setVisibility(View.GONE);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
    	final BCStatus status = statusListAdapter.getItem(position);
    	// The placeholder row has no entry, so it opens no menu.
    	if (status==null) // placeholder row of an empty list
    		return;
    	
    	PopupMenu editPopup = new PopupMenu(this, view.findViewById(R.id.text1));
    	MenuInflater inflater = editPopup.getMenuInflater();
    	inflater.inflate(R.menu.milk_stash_adv_menuitem, editPopup.getMenu());
    	(editPopup.getMenu().findItem(R.id.StashSelectItem)).setTitle(R.string.Edit);
    	
        // registering popup with OnMenuItemClickListener
		editPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.StashSelectItem)
				{
					// After opening the editor, the scroll position is saved: yIndex is the first
					// child's top minus the list padding. For example, a top of 40 with a padding
					// of 8 gives 32, which setSelectionFromTop restores in onResume.
					StatusUIHelper.editStatus(status.category, status, ListStashActivity.this, 0);
					
		        	firstVisibleItem = listView.getFirstVisiblePosition();
		        	View v = listView.getChildAt(0);
		        	yIndex = (v == null) ? 0 : (v.getTop() - listView.getPaddingTop());
				}
				else if (item.getItemId() == R.id.StashRemoveItem)
				{
                    BCUtils.showYesNoAlert(ListStashActivity.this,
                            BCUtils.getLabel(R.string.StashRemoveConfirm),
                            BCUtils.getLabel(R.string.Confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int button) {

                                    if (button == DialogInterface.BUTTON_POSITIVE) {
                                        // The entry is read again at the same position when the
                                        // removal is confirmed.
                                        BCStatus status = statusListAdapter.getItem(position);
                                        BCMilkStash.removeStatusFromStash(status);
                                        recreateStashButtons();
                                        recalcList();
                                    }
                                }
                            });

				}
				
				return true;
			}
		});
    	
		editPopup.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ButtonCancel) {
            finish();
        }
		else if (v.getId() == R.id.ButtonAdd) {
            // A null status opens the editor for a new entry.
            StatusUIHelper.editStatus(2251, null, this, 0);
        }
	}

    /**
     * Scans the rows currently in the adapter, skipping the null placeholder, and stops at the
     * first expired entry.
     */
    private boolean hasMilkStashExpirated()
    {
        for (int i = 0; i < statusListAdapter.getCount(); i++) {
            BCStatus status = statusListAdapter.getItem(i);
            if (status == null)
                continue;
            if (status.isMilkStashExpirated(ListStashActivity.this))
                return true;
        }
        return false;

    }
}
