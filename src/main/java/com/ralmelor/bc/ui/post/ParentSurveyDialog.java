/*
 * Shows a survey dialog in which a parent answers a list of questions. Answers are given once per
 * kid when a kid map is supplied, or once under kid id 0 otherwise. Every answer lives in
 * resultMap under the key "kidId-questionId". Each row's listeners write that map as the user
 * checks boxes or types, and doSave reads the same keys to apply the preventIf and required rules
 * before handing the map to the listener. The two static builders take that map back with the
 * survey JSON, walk questions in array order and then kids in set order, and produce a server
 * string or per-kid notes.
 */
package com.ralmelor.bc.ui.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.SeparatedListAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentSurveyDialog implements View.OnClickListener {
	/**
	 * Receives the outcome: the answer map after a successful save, or null when the survey is
	 * cancelled or blocked by a preventIf match.
	 */
	public interface ParentSurveyDialogListener {

		void onParentSurveyClose(Map<String, String>result);
		
	}
	
	/**
	 * Encodes answers as colon-separated text. It starts with the survey id, then gives, for each
	 * question, its id, the number of kids that answered, and one kid id plus a type-prefixed
	 * value per answer. For example, survey 7 with question 3 of type 0, where kid 0 answered "1",
	 * gives "7:3:1:0:b1:". Colons inside text and choice values are replaced with backspace
	 * characters so they cannot split fields. A question with no answers still emits "id:0:".
	 */
	public static String buildSurveyResultForServer(Map<String, String> result, JSONObject survey, Set<Long> kids) {		
		if (survey == null || result == null) return null;

		long surveyId = survey.optLong("id");
		JSONArray questions = survey.optJSONArray("questions");
		
		Set<Long> kidIds;
		// Per-kid keys are used only when the survey is marked perChild and a non-empty kid set is
		// supplied. Otherwise answers are looked up under kid 0, which matches the keys the dialog
		// writes when it has no kid list.
		if (survey.optInt("perChild", 0) == 1 && kids != null && kids.size() != 0) {
			kidIds = kids;
		} else {
			kidIds = new HashSet<Long>();
			kidIds.add(new Long(0));
		}
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(surveyId);
		sb.append(":");
		final int nQuestions = questions.length();
		for (int i = 0; i < nQuestions; i++) {
			try {
				JSONObject oneQuestion = questions.getJSONObject(i);
				long questionId = oneQuestion.optLong("id");
				 
				sb.append(questionId);
				sb.append(":");
				 
				String s = "";				
				 
				int type = oneQuestion.optInt("type");
				
				int nResults = 0;
				
				for (Iterator<Long> iterator = kidIds.iterator(); iterator.hasNext();) {
					Long kidId = iterator.next();
					String value = result.get(kidId + "-" + questionId);
					if (value != null) {
						nResults++;
						s += kidId + ":";
						if (type == 0) { //checkbox
							s += "b" + value + ":"; 
						} else if (type == 1) { //text
							s += "s" + value.replace(":", "\b") + ":";;
						} else { //multiple choices
							s += "c" + value.replace(":", "\b")+ ":";
						}
					}
				}				

				sb.append(nResults);
				sb.append(":");
				sb.append(s);
			} catch (JSONException e) {
				// Only getJSONObject can throw here, and it does so before anything for that
				// question is appended, so a non-object entry is logged and left out of the output
				// entirely.
				BCUtils.log(Level.SEVERE, "Exception", e);				
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Builds readable notes per kid, one line per answered question in the form "title answer".
	 * Yes/no answers are shown as the Yes or No label chosen from the value's first character, and
	 * every other type is shown raw. For example, title "Napped?" with value "1" gives "Napped? "
	 * plus the Yes label and a newline. Kids with no answers get no entry. Unlike the server
	 * builder, a perChild survey uses the given kids set as is.
	 */
	public static Map<Long, String> buildSurveyNoteForKids(Map<String, String> result, JSONObject survey, Set<Long> kids) {
		Map<Long, String> resultMap = new HashMap<Long, String>();

		JSONArray questions = survey.optJSONArray("questions");
		
		Set<Long> kidIds;

		if (survey.optInt("perChild", 0) != 1 ) {
			kidIds = new HashSet<Long>();
			kidIds.add(new Long(0));
		} else{
			kidIds = kids;
		}
		
		final int nQuestions = questions.length();
		for (int i = 0; i < nQuestions; i++) {
			try {
				JSONObject oneQuestion = questions.getJSONObject(i);
				long questionId = oneQuestion.optLong("id");
				String questionTitle = oneQuestion.optString("title");

				int type = oneQuestion.optInt("type");
				
				for (Iterator<Long> iterator = kidIds.iterator(); iterator.hasNext();) {
					Long kidId = iterator.next();
					String value = result.get(kidId + "-" + questionId);
					if (value != null) {
						// Notes accumulate across questions, so each kid's string grows in
						// question order.
						String noteTemp = resultMap.get(kidId);
						if (noteTemp == null) noteTemp = "";
						noteTemp += questionTitle + " ";
						if (type == 0) { //checkbox							
							noteTemp += BCUtils.getLabel(value.charAt(0) == '1' ? R.string.Yes : R.string.No); 
						} else { //text
							noteTemp += value;
						}
						noteTemp += "\n";
						resultMap.put(kidId, noteTemp);
					}
				}
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "Exception", e);
			}
		}
		
		return resultMap;
	}
	
	/**
	 * Question objects carrying id, title, type, req and preventIf, each shown as one row.
	 */
	JSONArray surveyQuestions;
	/**
	 * Each entry maps a type id to a values array of choice labels for multiple-choice questions.
	 */
	JSONArray responseTypes;
	String surveyPreventMsg;
	Map<Long, BCKid> kidList;
	Activity owner;	
	LinearLayout dialogView;
	/**
	 * Shared answer store keyed "kidId-questionId". A key is present only while that question has
	 * an answer.
	 */
	public HashMap<String, String> resultMap = new HashMap<String, String>();
	public ParentSurveyDialogListener listener;	
	Dialog dialog;	
	ListView listView;
	/**
	 * Set once a save finds a missing required answer. From then on, redrawn rows paint unanswered
	 * required titles red.
	 */
	boolean showIncompleteInRed = false;
	
	public ParentSurveyDialog(Activity owner, JSONArray surveyQuestions, JSONArray responseTypes, String surveyPreventMsg, Map<Long, BCKid> kidList, ParentSurveyDialogListener listener) {
		this.owner = owner;
		this.surveyQuestions = surveyQuestions;
		this.responseTypes = responseTypes;
		this.surveyPreventMsg = surveyPreventMsg;
		this.kidList = kidList;

		this.listener = listener;
	}
	
	/**
	 * Inflates the layout and sizes it to at least 90% of the owner's visible frame; a 1080x1920
	 * frame, for example, gives minimums of 972x1728. The list gets one section of question rows
	 * per kid, titled with the kid's name, or a single unsectioned list under kid id 0. This must
	 * run before doSave, which uses the dialog and list view created here.
	 */
	public void show() {
		LayoutInflater inflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = (LinearLayout)inflater.inflate(R.layout.dialog_parentsurvey, null);
		
		Rect r = new Rect();
		owner.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

		int w = r.width();
		int h = r.height();
		dialogView.setMinimumWidth((int)(w*0.9f));
		dialogView.setMinimumHeight((int)(h*0.9f));

		listView = (ListView)dialogView.findViewById(R.id.ListView);
		if (kidList != null)
		{
			SeparatedListAdapter sectionAdapter = new SeparatedListAdapter(owner);
			for (BCKid kid : kidList.values()) {
				sectionAdapter.addSection(kid.name, new ParentSurveyListAdapter(kid.kidId, surveyQuestions));
			}
			listView.setAdapter(sectionAdapter);
		}
		else listView.setAdapter(new ParentSurveyListAdapter(0, surveyQuestions));
		
		Button okButton = (Button)dialogView.findViewById(R.id.OkButton);
		okButton.getBackground().setColorFilter(BCPreferences.getColorButtonTextForKid(null), PorterDuff.Mode.SRC_ATOP);
		
		dialog = new Dialog(owner);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);        

        dialogView.findViewById(R.id.OkButton).setOnClickListener(this);
        dialogView.findViewById(R.id.CancelButton).setOnClickListener(this);
        // Cancelling the dialog, for example with the back key, reports null just as the Cancel
        // button does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
			public void onCancel(DialogInterface arg0) {
				listener.onParentSurveyClose(null);
			}
		});
				
        dialog.show();		
	}
	
	/**
	 * Checks every question for every kid, in question order. The first answer matching its
	 * preventIf shows the prevent message and, once that alert is acknowledged, closes the dialog
	 * and reports null. The first missing required answer retitles the dialog in red and keeps it
	 * open. Because the scan stops at whichever comes first, a required gap can stop it before a
	 * later preventIf is checked. Only when every pair passes is the dialog dismissed and the full
	 * map delivered.
	 */
	public void doSave() {
		Set<Long> kidIds;

		if (kidList == null) {
			kidIds = new HashSet<Long>();
			kidIds.add(new Long(0));
		}
		else kidIds = kidList.keySet();
			
		final int nQuestions = surveyQuestions.length();
		for (int i = 0; i < nQuestions; i++) {
			try {
				JSONObject oneQuestion = surveyQuestions.getJSONObject(i);
				// getLong throws when id is absent, so such a question is logged and skipped
				// instead of validated.
				long questionId = oneQuestion.getLong("id"); //must have an id				 
				boolean req = oneQuestion.optInt("req") != 0;
				
				// Only "N" and "Y" can block: "N" matches a no answer ("0") and "Y" matches a yes
				// answer ("1").
				String preventIf = oneQuestion.optString("preventIf");
				
				for (Iterator<Long> iterator = kidIds.iterator(); iterator.hasNext();) {
					Long kidId = iterator.next();
					String value = resultMap.get(kidId + "-" + questionId);
					
					//If there is a prevent statement
					if (preventIf != null && value != null) {
						//And the condition matches
						if (preventIf.equals("N") && value.equals("0") || preventIf.equals("Y") && value.equals("1")) {
							//If there is a survey prevent show alert
							BCUtils.showAlert(owner, surveyPreventMsg, new DialogInterface.OnClickListener() {					
								public void onClick(DialogInterface dialog, int which) {
									ParentSurveyDialog.this.dialog.dismiss();
									listener.onParentSurveyClose(null);
								}
							});						
							// Returning here leaves the survey open until the alert's button
							// dismisses it.
							return;
						}
					}
					
					//We check the return value if any required one isn't filled, show an alert
					if (req && (value == null || value.trim().length() == 0)) { //value can be 0 (for no)
						//alert mandatory field
						TextView title = (TextView)dialog.findViewById(R.id.surveyDialogTitle);
						// The adapter refresh that follows redraws the rows, so unanswered
						// required titles turn red now that the flag is set.
						title.setText(R.string.ParentSurvey_incomplete);
						showIncompleteInRed = true;
						title.setTextColor(0xffff0000);
						
						((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();

						return;
					}					
				}
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "Exception", e);
			}
		}

		dialog.dismiss();
		
		listener.onParentSurveyClose(resultMap);		
	}
	
	/**
	 * OK runs validation, which may keep the dialog open. Cancel always closes it and reports
	 * null.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.OkButton:
		{				
			doSave();
			break;
		}
		case R.id.CancelButton:
		{
			dialog.dismiss();
			listener.onParentSurveyClose(null);
			break;
		}
		}
	}
	
	/**
	 * Matches the decimal string of the type against each responseTypes entry's id; type 2, for
	 * example, matches the entry with id "2". Returns that entry's values array, or null when the
	 * list is absent or no entry matches.
	 */
	private JSONArray getResponseValues(int type) {
		if (responseTypes == null) return null;
		
		String stringType = String.valueOf(type);
		
		for (int i = 0; i < responseTypes.length(); i++) {
			JSONObject responseType =  responseTypes.optJSONObject(i);
			if (responseType != null && stringType.equals(responseType.optString("id"))) {
				return responseType.optJSONArray("values");				
			}
		}		
		
		return null;
	}
	
	/**
	 * Renders one row per question for a single kid and reads and writes that kid's keys in the
	 * outer resultMap. Sections for different kids therefore share the map but never a key.
	 */
	public class ParentSurveyListAdapter extends BaseAdapter {
		public long kidId;
		public JSONArray surveyQuestions;
		
		public ParentSurveyListAdapter(long kidId, JSONArray surveyQuestions) {
			this.kidId = kidId;
			this.surveyQuestions = surveyQuestions;			
		}


		public int getCount() {
			return surveyQuestions.length();
		}


		public Object getItem(int position) {
			try {
				return surveyQuestions.getJSONObject(position);
			} catch (JSONException e) {				
				e.printStackTrace();
			}
			return null;			
		}


		public long getItemId(int position) {
			return position;
		}


		/**
		 * Inflates a fresh row on each call instead of reusing convertView, so listeners are only
		 * ever attached to new views. Type 0 shows yes/no boxes, type 2 and above shows choices
		 * from getResponseValues, and any other type, such as 1, shows a text field.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {			
			final JSONObject surveyInfo = (JSONObject)getItem(position);
			final int type = surveyInfo.optInt("type");
			final int req = surveyInfo.optInt("req");
			
			LayoutInflater inflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listitem_parentsurvey, null);
			
			String title = surveyInfo.optString("title");
			// A leading "* " marks a required question.
			if (req != 0) title = "* " + title;
			
			final TextView titleView = (TextView)convertView.findViewById(R.id.surveyTitle);
			titleView.setText(title);			

			final CheckBox yes = (CheckBox)convertView.findViewById(R.id.surveyCheckYes);
			final CheckBox no = (CheckBox)convertView.findViewById(R.id.surveyCheckNo);
			final EditText input = (EditText)convertView.findViewById(R.id.surveyInput);		
			
			
			if (type == 0) { //checkbox, yes/no
				input.setVisibility(View.GONE);
				yes.setVisibility(View.VISIBLE);
				no.setVisibility(View.VISIBLE);
				
				String value = resultMap.get(kidId + "-" + surveyInfo.optLong("id"));				
				// Checkbox rows turn red when unanswered only if they are required.
				// Multiple-choice rows below need req as well.
				if (value == null && showIncompleteInRed && req != 0) titleView.setTextColor(0xffff0000); //need to change color after invalidate
				
				// Checked states are restored before any listener is attached, so restoring them
				// writes nothing to the map.
				yes.setChecked(value != null && value.equals("1"));
				no.setChecked(value != null && value.equals("0"));
				
				yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {					
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							// Unchecking the other box fires its listener, which removes the key.
							// The put that follows then stores this box's value. With the order
							// reversed, the removal would erase the new answer.
							no.setChecked(false);
							resultMap.put(kidId + "-" + surveyInfo.optLong("id"), "1");
						} else resultMap.remove(kidId + "-" + surveyInfo.optLong("id"));
					}
				});
				
				no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {					
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							yes.setChecked(false);		
							resultMap.put(kidId + "-" + surveyInfo.optLong("id"), "0");
						} else resultMap.remove(kidId + "-" + surveyInfo.optLong("id"));
					}
				});
			} else if (type >= 2) { //multiple choice
				input.setVisibility(View.GONE);
				no.setVisibility(View.GONE);
				yes.setVisibility(View.GONE);
				
				// When no values are found for the type, the row shows only its title.
				JSONArray values = getResponseValues(type);
				if (values != null) {				
					final LinearLayout choicesContainer = (LinearLayout)convertView.findViewById(R.id.surveyChoices);
					choicesContainer.setVisibility(View.VISIBLE);
					
					final String resultKey = kidId + "-" + surveyInfo.optLong("id");					
					final String value = resultMap.get(resultKey);
					if (value == null && showIncompleteInRed && req != 0) titleView.setTextColor(0xffff0000); //need to change color after invalidate
					
					for (int j = 0; j < values.length(); j++) {
						final String choice = values.optString(j);
						CheckBox checkbox = new CheckBox(owner);
						checkbox.setText(choice);
						checkbox.setTextSize(18);
						// Choices copy the title's current color, so they turn red along with it.
						checkbox.setTextColor(titleView.getCurrentTextColor());
						
						checkbox.setChecked(choice.equals(value));
						
						checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									//uncheck all the other choices
									for (int i = 0; i < choicesContainer.getChildCount(); i++) {
										CheckBox checkbox = (CheckBox)choicesContainer.getChildAt(i);
										if (checkbox != buttonView) checkbox.setChecked(false);
									}
									
									resultMap.put(resultKey, choice);
								} else {
									// The removal is conditional because checking a sibling first
									// unchecks this box. At that point the key may already hold
									// the sibling's choice, which must not be erased.
									if (choice.equals(resultMap.get(resultKey))) resultMap.remove(resultKey);
								}
							}
						});
						choicesContainer.addView(checkbox);
					}
				}
			} else { //text
				// These aliases refer to the same map and checkbox as the originals.
				final HashMap<String, String> resultMap1 = resultMap;
				final CheckBox yes1 = yes;
				String value = resultMap1.get(kidId + "-" + surveyInfo.optLong("id"));
				if (value != null) input.setText(value);
				no.setVisibility(View.GONE);
				yes1.setVisibility(View.GONE);
				input.setVisibility(View.VISIBLE);		
				
				input.addTextChangedListener(new TextWatcher() {					
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Every change stores the whole text, so a cleared field stays in the map
						// as an empty string, which doSave treats as missing when the question is
						// required.
						resultMap.put(kidId + "-" + surveyInfo.optLong("id"), s.toString());
					}
					
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {						
					}
					
					public void afterTextChanged(Editable s) {						
					}
				});
			}
			
			return convertView;
		}
	}
}
