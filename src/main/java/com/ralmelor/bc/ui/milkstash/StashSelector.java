/*
 * Shows a dialog for choosing a bottle from the milk stash. recalcSortedEntriesByStash groups the
 * stash entries by stash name, sorts each group newest reported date first, and loads the stash
 * names and the saved selection. showSelector stores the owner that the other methods read, so it
 * must be called before they run. It builds up to three stash buttons and fills the list with the
 * selected stash's entries. Clicking a button switches and saves the selection and refills the
 * list. Picking a row hands its status to the owner and closes the dialog, a long press on a row
 * can remove it, and a long press on a button offers editing the stash list.
 */
package com.ralmelor.bc.ui.milkstash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCMilkStash;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.post.PostFeedLayout;
import com.ralmelor.bc.ui.settings.CustomizeCategory;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StashSelector implements View.OnClickListener, View.OnLongClickListener
{
	/**
	 * Maps each stash name to its entries, newest first; recalcSortedEntriesByStash replaces it on
	 * each call, and it holds no key for a stash with no entries.
	 */
	HashMap<String, ArrayList<BCStatus>> sortedEntriesByStash;
	String[] milkStashNames;
	/**
	 * Persisted under the "StashSelector" preference key so the next dialog opens on the same
	 * stash; may be null when no entry has a stash name.
	 */
	String selectedStashName;
	ViewGroup dialogView;
	boolean isNightMode;
	/**
	 * Set by showSelector; enableStashButton, recalcSortedEntriesByStash and onLongClick all
	 * dereference it.
	 */
	PostFeedLayout owner;
	ArrayAdapter<BCStatus> listAdapter;
	View stash1, stash2, stash3;
	TextView stash1Text, stash2Text, stash3Text;

	/**
	 * Highlights the button whose text equals the selected stash: tint background with black bold
	 * text. Other buttons get theme colour 28 with normal text, white in night mode. It does
	 * nothing when there is no title view.
	 */
	private void enableStashButton(View stashButton, TextView stashTitle)
	{
		if(stashTitle == null)
			return;

		boolean detailIsVisible = false;
		if(selectedStashName != null)
			detailIsVisible = (selectedStashName.equals(stashTitle.getText().toString()));

		// set background color
		GradientDrawable shapeDrawable = new GradientDrawable();
		shapeDrawable.setColor(detailIsVisible ? owner.getTintColor() : owner.getThemeColor(28));
		shapeDrawable.setCornerRadius(15);
		stashButton.setBackground(shapeDrawable);

		// set text color
		stashTitle.setTextColor(isNightMode && !detailIsVisible ? Color.WHITE : (detailIsVisible ? Color.BLACK : owner.getBorderlessButtonTextColor()));

		// set font
		stashTitle.getTypeface();
		stashTitle.setTypeface(null, (detailIsVisible ? Typeface.BOLD : Typeface.NORMAL));
	}


	public void recalcSortedEntriesByStash()
	{
		// recompute the sorted entries by stash name
		sortedEntriesByStash = new HashMap<>();
		for (BCStatus status : BCMilkStash.getEntries().values())
		{
			// Entries without a stash name are left out of every group.
			String stashName = status.pumpGetStashName();
			if (stashName != null)
			{
				// The list for a stash name is fetched or created, then the entry is added.
				ArrayList<BCStatus> statusesForStashName = sortedEntriesByStash.get(stashName);
				if (statusesForStashName == null)
					statusesForStashName = new ArrayList<>();
				statusesForStashName.add(status);
				sortedEntriesByStash.put(stashName,statusesForStashName);
			}
		}

		// sort based on inverted reportedDate (ie. most recent first)
		String lastStashName = null;
		// Each group is sorted in place. lastStashName ends as the key of the last group visited
		// in the map's iteration order, or stays null when the map is empty.
		for (Map.Entry<String, ArrayList<BCStatus>> stringArrayListEntry : sortedEntriesByStash.entrySet())
		{
			ArrayList<BCStatus> entries = stringArrayListEntry.getValue();
			Collections.sort(entries, new Comparator<BCStatus>()
			{
				@Override
				public int compare(BCStatus o1, BCStatus o2)
				{
					// Newer reported dates sort first; equal dates return 0.
					return o1.getReportedDate().after(o2.getReportedDate()) ? -1 : o2.getReportedDate().after(o1.getReportedDate()) ? 1 : 0;
				}
			});
			stringArrayListEntry.setValue(entries);
			if (entries.size() > -1)
			{
				lastStashName = stringArrayListEntry.getKey();
			}
		}

		// update stash names
		milkStashNames = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_MILK_STASH, owner.getApplicationContext(), true);

		// restore the last selected stash if it still exists and has entries
		selectedStashName = BCPreferences.getStringSettings("StashSelector",null);
		Set<String> recreatedSetOfMilkStashNames = new HashSet<>();
		for (int i = 0; i < milkStashNames.length; ++i)
			recreatedSetOfMilkStashNames.add(milkStashNames[i]);
		if ((selectedStashName != null) && (!recreatedSetOfMilkStashNames.contains(selectedStashName)))
			selectedStashName = null;
		if ((selectedStashName == null) || (sortedEntriesByStash.get(selectedStashName) == null))
			selectedStashName = lastStashName;
	}

	/** Display the stash selector dialog; the chosen bottle is passed to owner.onStashBottleSelected() **/
	public void showSelector(final PostFeedLayout owner)
	{
		this.owner = owner;
		// The returned night-mode flag later picks the text colour of the stash buttons.
		this.isNightMode = ThemeUtils.getInstance().setTheme(owner);
		AlertDialog.Builder builder = new AlertDialog.Builder(owner);
		LayoutInflater inflater = owner.getLayoutInflater();
		dialogView = (ViewGroup)inflater.inflate(R.layout.stash_selector, null);
		builder.setView(dialogView);

		TextView title = (TextView)dialogView.findViewById(R.id.dialogTitle);
		title.setText(R.string.SelectBottleFromStash);
		View layoutTitle = dialogView.findViewById(R.id.layoutTitle);
		layoutTitle.setBackgroundColor(BCPreferences.getTintColor(null));

		// This must run before the buttons are styled and the adapter is filled, because both read
		// milkStashNames and selectedStashName.
		recalcSortedEntriesByStash();

		stash1 = dialogView.findViewById(R.id.stash1);
		stash2 = dialogView.findViewById(R.id.stash2);
		stash3 = dialogView.findViewById(R.id.stash3);
		stash1Text = (TextView)dialogView.findViewById(R.id.stash1Text);
		stash2Text = (TextView)dialogView.findViewById(R.id.stash2Text);
		stash3Text = (TextView)dialogView.findViewById(R.id.stash3Text);
		stash1.setOnClickListener(this);
		stash2.setOnClickListener(this);
		stash3.setOnClickListener(this);
		stash1.setOnLongClickListener(this);
		stash2.setOnLongClickListener(this);
		stash3.setOnLongClickListener(this);
		// Only the first three stash names get buttons; unused buttons are hidden.
		if (milkStashNames.length > 0)
			stash1Text.setText(milkStashNames[0]);
		if (milkStashNames.length > 1)
			stash2Text.setText(milkStashNames[1]);
		if (milkStashNames.length > 2)
			stash3Text.setText(milkStashNames[2]);
		stash1.setVisibility(milkStashNames.length > 0 ? View.VISIBLE : View.GONE);
		stash2.setVisibility(milkStashNames.length > 1 ? View.VISIBLE : View.GONE);
		stash3.setVisibility(milkStashNames.length > 2 ? View.VISIBLE : View.GONE);
		enableStashButton(stash1,stash1Text);
		enableStashButton(stash2,stash2Text);
		enableStashButton(stash3,stash3Text);

		ArrayList<BCStatus> initialEntries = sortedEntriesByStash.get(selectedStashName);
		// The adapter gets a copy, so its clear and addAll calls never change the lists held in
		// sortedEntriesByStash.
		listAdapter = new StashListAdapter(owner, initialEntries != null ? new ArrayList<BCStatus>(initialEntries) : new ArrayList<BCStatus>());
		final AlertDialog alert = builder.create();
		ListView list = (ListView)dialogView.findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				BCStatus status = listAdapter.getItem(position);
				owner.onStashBottleSelected(status);
				alert.dismiss();
			}
		});
		list.setOnItemLongClickListener((adapterView, view, position, id) ->
		{
			PopupMenu popup = new PopupMenu(owner, view);
			MenuInflater inflater1 = popup.getMenuInflater();
			inflater1.inflate(R.menu.milk_stash_adv_menuitem, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					if (item.getItemId() == R.id.StashSelectItem)
					{
						// Uses the position captured by the long-click that opened this popup.
						BCStatus status = listAdapter.getItem(position);
						owner.onStashBottleSelected(status);
						alert.dismiss();
					} else if (item.getItemId() == R.id.StashRemoveItem)
					{
						BCUtils.showYesNoAlert(owner, BCUtils.getLabel(R.string.StashRemoveConfirm), BCUtils.getLabel(R.string.Confirm), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Only the positive button removes the entry. The recalculation
								// re-reads the saved stash and may fall back to another one, and
								// the list is then refilled from whichever stash ends up selected.
								if (which == DialogInterface.BUTTON_POSITIVE)
								{
									BCMilkStash.removeStatusFromStash(listAdapter.getItem(position));
									recalcSortedEntriesByStash();
									listAdapter.clear();
									ArrayList<BCStatus> selectedEntries = sortedEntriesByStash.get(selectedStashName);
									if (selectedEntries != null)
										listAdapter.addAll(selectedEntries);
								}
							}
						});
					}
					return true;
				}
			});
			popup.show();
			return true;
		});
		// The inflated layout carries its own title row, so the window's default title is
		// suppressed.
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.show();
	}

	@Override
	public void onClick(View v)
	{
		// select new stash categories
		if (v.getId() == R.id.stash1)
			selectedStashName = stash1Text.getText().toString();
		else if (v.getId() == R.id.stash2)
			selectedStashName = stash2Text.getText().toString();
		else if (v.getId() == R.id.stash3)
			selectedStashName = stash3Text.getText().toString();

		// update buttons
		enableStashButton(stash1,stash1Text);
		enableStashButton(stash2,stash2Text);
		enableStashButton(stash3,stash3Text);
		// Saved so recalcSortedEntriesByStash restores this stash the next time the dialog opens.
		BCPreferences.setStringSettings("StashSelector",selectedStashName);

		// update list content
		listAdapter.clear();
		ArrayList<BCStatus> selectedEntries = sortedEntriesByStash.get(selectedStashName);
		if (selectedEntries != null)
			listAdapter.addAll(selectedEntries);
	}

	@Override
	public boolean onLongClick(View v)
	{
		PopupMenu popupMenu = new PopupMenu(owner,v);
		MenuInflater inflater = popupMenu.getMenuInflater();
		inflater.inflate(R.menu.milk_stash_adv_menu, popupMenu.getMenu());
		// Viewing stash content is not offered from this dialog, so only list editing can remain.
		popupMenu.getMenu().findItem(R.id.ViewStashContent).setVisible(false);

		// hide list editing when label customization is blocked for teachers
		BCUser activeUser = BCUser.getActiveUser();
		BCChildCare childCare = (activeUser == null) ? null : activeUser.getChildCare();
		if(childCare != null && childCare.labelsCustomizationBlockedForTeacher())
			popupMenu.getMenu().findItem(R.id.EditStashList).setVisible(false);

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				if (item.getItemId() == R.id.EditStashList)
				{
					// Opens stash-name customization for the milk stash category, passing the
					// owner's tint colour.
					Intent intent = new Intent(owner, CustomizeCategory.class);
					intent.putExtra("category", BCStatus.SCSTATUS_MILK_STASH);
					intent.putExtra("tintColor", owner.getTintColor());
					owner.startActivity(intent);
				}
				return true;
			}
		});
		popupMenu.show();
		return true;
	}
}
