/*
 * Screen for recording a potty entry: BM, wet and dry toggle tiles, an accident checkbox, a
 * three-step size picker and, for BM only, colour and consistency pickers shown in list dialogs.
 * Every control change goes through onClick, which updates colorIndex, quantity, consistencyText
 * or the tile states, then refreshes visibility and calls recalcStatusText to rebuild the summary
 * line. getStatusParam packs the same state into a short string and initValues unpacks it when an
 * existing status is edited, so the two must keep the same layout. PottyOptionAdapter reads the
 * shared selection field to highlight the current choice in the dialog.
 */
package com.ralmelor.bc.ui.post;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.CircleButtonView;

public class PostPottyLayout extends PostGenericWithTimerLayout2 implements View.OnClickListener{
	
	/**
	 * Consistency label chosen in the dialog or loaded from params; while null it is left out of
	 * both the summary and the stored params.
	 */
	String consistencyText;
	CircleButtonView bmCheck;
	CircleButtonView wetCheck;
	CircleButtonView dryCheck;
	CheckBox accidentCheck;
	/**
	 * Index into the colour titles and into BCPreferences.COLOR_CONSISTENCY; -1 means no colour
	 * has been chosen.
	 */
	int colorIndex = -1;
	Button consistencyButton;
	Button colorButton;
	/**
	 * Size: 0 small, 1 medium, 2 large, -1 unset; it only counts while BM or wet is selected.
	 */
	int quantity = -1;
	ImageView pottyColor;
	/**
	 * Index of the highlighted row in the open option dialog; PottyOptionAdapter reads it from its
	 * owner when drawing rows.
	 */
	int selection;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// These fields are assigned before super.onCreate, so they already hold the potty values
		// during that call; MAX_DURATION is 3*60*60 = 10800.
		category = BCStatus.SCSTATUS_POTTY;
		MAX_DURATION = 3*60*60;
		TIMER_ID = 10;
		disableShare = true;
		super.onCreate(savedInstanceState);
		// addOnClickListener calls setOnClickListener directly on bmCheck and the other controls,
		// so they must already be assigned by this point.
		this.addOnClickListener();
		// One null slot is reserved per possible photo before the grid is built.
		for(int i=0;i<NB_MAX_PHOTOS;i++){
			listPhotos.add(null);
		}
		initGridView();
		
	}
	
	@Override
	public void initControls(){
		super.initControls();
		bmCheck = (CircleButtonView) findViewById(R.id.PottyPoo);
		wetCheck = (CircleButtonView) findViewById(R.id.PottyPee);
		dryCheck = (CircleButtonView) findViewById(R.id.PottyEmpty);
		consistencyButton = (Button) findViewById(R.id.ButtonConsistency);
		colorButton = (Button)findViewById(R.id.ButtonColor);
		pottyColor = (ImageView)findViewById(R.id.Color);		
		
		bmCheck.setMainText(BCPreferences.getPoopyPottyLabel());
		wetCheck.setMainText(BCUtils.getLabel(R.string.Pee));
		dryCheck.setMainText(BCPreferences.getPoopyEmptyLabel());
		accidentCheck = (CheckBox) findViewById(R.id.PottyAccident);
		
		// Dry is the default for a new entry; initValues overrides it when an existing status
		// carries flags.
		dryCheck.setSelected(true);
	}
	
	@Override
	public void redrawTintedView() {
		super.redrawTintedView();
		bmCheck.setTintColor(getTintColor());
		wetCheck.setTintColor(getTintColor());
		dryCheck.setTintColor(getTintColor());
		
		accidentCheck.setButtonTintList(ColorStateList.valueOf(getTintColor()));
		
		int linkColor = getBorderlessButtonTextColor();		
		if (colorButton != null) {		
			colorButton.setTextColor(linkColor);
		}
		if (consistencyButton != null) {
			consistencyButton.setTextColor(linkColor);
		}
				
		// Redraws the size tiles so the active one picks up the current tint, since setBackground
		// reads getTintColor each time it runs.
		updateQuantityButton();
	}
		
	@Override
	public void initValues(){
		super.initValues();
		if(statusToEdit!=null){
			if(statusToEdit.params!=null){
				if(statusToEdit.params.length()>1){
					// params: flags digit (1 = BM, 2 = wet, 4 = dry), accident flag, quantity char, ',', color index, ',', consistency text
					int p =statusToEdit.params.charAt(0)-48;
					// p holds the flag digit as a number ('3' - 48 = 3), so 3 selects BM (bit 1)
					// and wet (bit 2) but not dry (bit 4).
					bmCheck.setSelected((p&1)!=0);
					wetCheck.setSelected((p&2)!=0);
					dryCheck.setSelected((p&4)!=0);
					accidentCheck.setChecked(statusToEdit.params.charAt(1)=='1');
					// Any size char other than '0', '1' or '2' (getStatusParam writes ' ' when
					// unset) leaves quantity unchanged.
					p =statusToEdit.params.charAt(2);
					if (p == '0') {quantity = 0;}
					else if (p == '1') {quantity = 1;}
					else if (p == '2') {quantity = 2;}	
					updateQuantityButton();
					// Only one digit is read for the colour; when none was stored the char is ' ',
					// giving 32 - 48 = -16, which the range check below rejects, so colorIndex
					// stays -1.
					p= statusToEdit.params.charAt(4)-48;
					// Colour titles are the labels of the wet-diaper category, the same list the
					// colour dialog offers, so the stored index lines up with it.
					String[] colorTitles = CategoryLabels.getLabelsTitle (BCStatus.SCSTATUS_DIAPERS_WET, 
							getApplicationContext(),
							false);
					if (p >= 0 && p < colorTitles.length) {
						colorIndex = p;
						colorButton.setText(colorTitles[p]);
						setColorBackground();
					}
					// Consistency text starts at index 6, after the flags, accident, size, ',',
					// colour and ',' characters; for example "301,2,Soft" yields "Soft".
					if(statusToEdit.params.length()>6){
						consistencyText = statusToEdit.params.substring(6);
						consistencyButton.setText(consistencyText);
					}
					
				}
			}
		}
		// Runs for new entries too, so the BM-only controls start hidden while dry is preselected.
		setBMControlVisible();
	}
	

	/**
	 * Colour and consistency rows show only while BM is selected; the size row shows while BM or
	 * wet is selected.
	 */
	public void setBMControlVisible() {
		int visibility = bmCheck.isSelected()?View.VISIBLE:View.GONE;
		colorButton.setVisibility(visibility);
		consistencyButton.setVisibility(visibility);
		findViewById(R.id.layoutConsistency).setVisibility(visibility);
		findViewById(R.id.layoutColor).setVisibility(visibility);
		findViewById(R.id.layoutQuantity).setVisibility(bmCheck.isSelected() || wetCheck.isSelected()?View.VISIBLE:View.GONE);
	}

	@Override
	public void recalcStatusText(){
		
		// extra stays null until the first item, which opens it with " ("; later items add ", ",
		// and the closing ")" is added only if something was appended.
		String extra=null; 
		if(bmCheck.isSelected()){
			extra=" ("+BCPreferences.getPoopyPottyLabel();
		}
		if(wetCheck.isSelected()){
			if(extra==null){
				extra=" (";
			}
			else {
				extra+=", ";
			}
			extra+=BCUtils.getLabel(R.string.Pee);
		}
		if(dryCheck.isSelected()){
			if(extra==null){
				extra=" (";
			}
			else {
				extra+=", ";
			}
			extra+=BCPreferences.getPoopyEmptyLabel();
		}
		if(accidentCheck.isChecked()){
			if(extra==null){
				extra=" (";
			}
			else {
				extra+=", ";
			}
			extra+=BCUtils.getLabel(R.string.Accident);
		}
		// A size is ignored when neither BM nor wet is selected, so a leftover value after
		// switching to dry does not show.
		int quantity = (bmCheck.isSelected() || wetCheck.isSelected())?this.quantity:-1;
		if(quantity>-1){
			if(extra==null){
				extra=" (";
			}
			else {
				extra+=", ";
			}
			extra+=BCUtils.getLabel(quantity==0?R.string.Small:quantity==1?R.string.Medium:R.string.Large);
		}
		if(bmCheck.isSelected() && consistencyText!=null){
			if(extra==null){
				extra=" (";
			}
			else {
				extra+=", ";
			}
			extra+=consistencyText;
		}
		if (bmCheck.isSelected() && colorIndex >= 0) {
			if(extra==null){
				extra=" (";
			}
			else {
				extra+=", ";
			}
			// The colour text is read back from the button, which holds the title chosen in the
			// dialog or loaded in initValues.
			extra+=((Button)findViewById(R.id.ButtonColor)).getText();
		}
		
		
		if(extra==null){
			extra="";
		}
		else 
		{extra+=")";}
		// Example: BM and accident selected with quantity 2 gives " (<BM label>, <accident label>,
		// <large label>)", lowercased and then prefixed below.
		extra=extra.toLowerCase();
		BCKid k = getKid();
		// Without a kid the name-tag label is shown in angle brackets; the duration suffix is
		// added only when getDuration() is positive.
		extra=(k==null?"<"+BCUtils.getLabel(R.string.nameTag)+">":k.name)+": "+
				BCUtils.getLabel(R.string.Potty)+
				extra+(getDuration()>0?" ("+BCDateUtils.formatDuration(getDuration())+")":"");
		text.setText(extra);
	}

	@Override
	public String getStatusParam() {
		// Layout, read back by initValues: flag digit, accident '1' or '0', size char, ',', colour
		// index or ' ', ',', consistency text. Example: BM and wet, no accident, medium, colour 2
		// and "Soft" give "301,2,Soft".
		int p = 0;
		if(bmCheck.isSelected()){
			p|=1;
		}
		
		if(wetCheck.isSelected()){
			p|=2;
		}
		if(dryCheck.isSelected()){
			p|=4;
		}
		// The size is written as ' ' when it is unset or when neither BM nor wet is selected.
		int quantity = (bmCheck.isSelected() || wetCheck.isSelected())?this.quantity:-1;
		int q = (quantity==0)?'0'
				:quantity==1?'1'
				:(quantity ==2)?'2'
				:' ';
		// p is at most 1|2|4 = 7, so the flags always take exactly one character.
		String st=""+p+(accidentCheck.isChecked()?'1':'0')+(char)q+","
				+(colorIndex >= 0 ? colorIndex+ ",":" ,");
		// Colour index and consistency text are written even when BM is not selected; only the
		// summary hides them.
		return st+(consistencyText!=null?consistencyText:"");
	}
	
	@Override
	public void addOnClickListener(){
		BCUtils.safeSetOnClickListener(R.id.ButtonColor, this, this);
		BCUtils.safeSetOnClickListener(R.id.ButtonConsistency, this, this);
		bmCheck.setOnClickListener(this);
        wetCheck.setOnClickListener(this);
        dryCheck.setOnClickListener(this);
        accidentCheck.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        BCUtils.safeSetOnClickListener(R.id.quantitySmallLayout, this, this);
        BCUtils.safeSetOnClickListener(R.id.quantityMediumLayout, this, this);
        BCUtils.safeSetOnClickListener(R.id.quantityLargeLayout, this, this);
        super.addOnClickListener();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ButtonColor:
			case R.id.ButtonConsistency:{			
				// One dialog serves both pickers; isColor chooses the wet-diaper labels (colours)
				// or the BM labels (consistency), and the title.
				boolean isColor = (v.getId() == R.id.ButtonColor);
				final Button b = (Button) v;
				final String[] items = CategoryLabels.getLabelsTitle (isColor ? BCStatus.SCSTATUS_DIAPERS_WET : 
										BCStatus.SCSTATUS_DIAPERS_BM, 
										getApplicationContext(),
										false);
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,ThemeUtils.getInstance().getTheme()));
				
				ViewGroup layout = (ViewGroup)getLayoutInflater().inflate(R.layout.list_dialog, null);
				builder.setView(layout);
				
				TextView tv = (TextView) layout.findViewById(R.id.dialogTitle);
				tv.setText(isColor ? R.string.DiaperColor : R.string.DiaperConsistency);

				View layoutTitle = layout.findViewById(R.id.layoutTitle);
				layoutTitle.setBackgroundColor(getTintColor());
				
				// The current button text is looked up in the list so the adapter can highlight
				// the current choice; selection is a field because the adapter reads it through
				// owner.
				String labelToFind = b.getText().toString();
				selection = BCUtils.findSelection(labelToFind, items);
				
				ListAdapter adapter = new PottyOptionAdapter(this, this, R.layout.dialog_color, items, isColor, items);
				ListView listView = (ListView)layout.findViewById(R.id.list);
				listView.setAdapter(adapter);
				final boolean color = (v.getId() == R.id.ButtonColor);
				final AlertDialog alert = builder.create();
				final String[] titles = items;
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int which, long id) {
						
						// For colour the index is stored before any range check, while consistency
						// changes only for an index inside titles.
						selection = which;
						if (color) {
							colorIndex = selection;
						}
						else {
							if (selection >= 0 && selection < titles.length) {
								consistencyText = titles[selection];
							}
						}
						// The button text and swatch change only for a valid index; the summary is
						// then rebuilt and the dialog closed.
						if (selection >= 0 && selection < titles.length) {
							b.setText(titles[selection]);
							if (color) setColorBackground();							
						}						
						
						recalcStatusText();
						alert.dismiss();	
					}
					
				});
								
				View cancelButton = layout.findViewById(R.id.CancelButton);
				// Cancel closes the dialog without touching colorIndex, consistencyText or the
				// button text.
				cancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				});
				alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alert.show();
				break;
			}
		    case R.id.PottyPoo: {
		    	// BM and wet can both be on; turning either of them on or off always clears dry.
		    	bmCheck.setSelected(!bmCheck.isSelected());
		    	dryCheck.setSelected(false);
				setBMControlVisible();
		    	recalcStatusText();
		        break;
		    }
		    case R.id.PottyPee: {
		    	wetCheck.setSelected(!wetCheck.isSelected());
		    	dryCheck.setSelected(false);
				setBMControlVisible();
		    	recalcStatusText();
		        break;
		    }
		    case R.id.PottyEmpty: {
		    	// Turning dry on clears BM and wet; turning it off leaves all three off.
		    	dryCheck.setSelected(!dryCheck.isSelected());
		    	if (dryCheck.isSelected()) {
		    		bmCheck.setSelected(false);
		    		wetCheck.setSelected(false);
		    	}
	    		setBMControlVisible();
		    	recalcStatusText();
		        break;
		    }
		    case R.id.PottyAccident:
		    {
		    	// The checkbox toggles itself, so only the summary needs rebuilding.
		    	recalcStatusText();
		    	break;
		    }
		    case R.id.quantitySmallLayout: {
		    	// Tapping an inactive size tile picks that size; tapping the active one moves to
		    	// another size (small or medium to large, large to small), so quantity never
		    	// returns to -1 here.
		    	quantity = (quantity==0)?2:0;
		    	updateQuantityButton();
		    	recalcStatusText();
		    	break;
		    }
		    case R.id.quantityMediumLayout: {
		    	quantity = (quantity==1)?2:1;
		    	updateQuantityButton();
		    	recalcStatusText();
		    	break;
		    }
		    case R.id.quantityLargeLayout: {
		    	quantity = (quantity==2)?0:2;
		    	updateQuantityButton();
		    	recalcStatusText();
		    	break;
		    }
	    	default:
		    	// Any other id goes to the base class handler.
		    	super.onClick(v);
			}
    }
	
	private void updateQuantityButton() {
		// Exactly one tile is drawn active for 0, 1 or 2; any other value, such as -1, draws all
		// three inactive.
		switch (quantity) {
			case 0: {
				activeQuantityButton(0);
				desactiveQuantityButton(1);
				desactiveQuantityButton(2);
				break;
			}
			case 1: {
				desactiveQuantityButton(0);
				activeQuantityButton(1);
				desactiveQuantityButton(2);
				break;
			}
			case 2: {
				desactiveQuantityButton(0);
				desactiveQuantityButton(1);
				activeQuantityButton(2);
				break;
			}
			default: {
				desactiveQuantityButton(0);
				desactiveQuantityButton(1);
				desactiveQuantityButton(2);
			}
		}		
	}
	
	/**
	 * The parameter quantity is the tile index and shadows the field. In night mode the active
	 * tile gets black text and the plain icon, in day mode white text and the white icon;
	 * desactiveQuantityButton applies the opposite pair.
	 */
	private void activeQuantityButton(int quantity) {

		if (isNightMode) {
			if (quantity == 0) {
				setBackground((LinearLayout)findViewById(R.id.quantitySmallLayout), true);
				((TextView)findViewById(R.id.quantitySmallText)).setTextColor(Color.BLACK);
				((ImageView)findViewById(R.id.quantitySmallImage)).setBackgroundResource(R.drawable.poop_small);
			}
			else if (quantity == 1) {
				setBackground((LinearLayout)findViewById(R.id.quantityMediumLayout), true);
				((TextView)findViewById(R.id.quantityMediumText)).setTextColor(Color.BLACK);
				((ImageView)findViewById(R.id.quantityMediumImage)).setBackgroundResource(R.drawable.poop_medium);
			}
			else if (quantity == 2) {
				setBackground((LinearLayout)findViewById(R.id.quantityLargeLayout), true);
				((TextView)findViewById(R.id.quantityLargeText)).setTextColor(Color.BLACK);
				((ImageView)findViewById(R.id.quantityLargeImage)).setBackgroundResource(R.drawable.poop_large);
			}
		}
		else {
			if (quantity == 0) {
				setBackground((LinearLayout)findViewById(R.id.quantitySmallLayout), true);
				((TextView)findViewById(R.id.quantitySmallText)).setTextColor(Color.WHITE);
				((ImageView)findViewById(R.id.quantitySmallImage)).setBackgroundResource(R.drawable.poop_small_white);
			}
			else if (quantity == 1) {
				setBackground((LinearLayout)findViewById(R.id.quantityMediumLayout), true);
				((TextView)findViewById(R.id.quantityMediumText)).setTextColor(Color.WHITE);
				((ImageView)findViewById(R.id.quantityMediumImage)).setBackgroundResource(R.drawable.poop_medium_white);
			}
			else if (quantity == 2) {
				setBackground((LinearLayout)findViewById(R.id.quantityLargeLayout), true);
				((TextView)findViewById(R.id.quantityLargeText)).setTextColor(Color.WHITE);
				((ImageView)findViewById(R.id.quantityLargeImage)).setBackgroundResource(R.drawable.poop_large_white);
			}			
		}		
	}
	
	
	private void desactiveQuantityButton(int quantity) {

		if (isNightMode) {
			if (quantity == 0) {
				setBackground((LinearLayout)findViewById(R.id.quantitySmallLayout), false);
				((TextView)findViewById(R.id.quantitySmallText)).setTextColor(Color.WHITE);
				((ImageView)findViewById(R.id.quantitySmallImage)).setBackgroundResource(R.drawable.poop_small_white);
			}
			else if (quantity == 1) {
				setBackground((LinearLayout)findViewById(R.id.quantityMediumLayout), false);
				((TextView)findViewById(R.id.quantityMediumText)).setTextColor(Color.WHITE);
				((ImageView)findViewById(R.id.quantityMediumImage)).setBackgroundResource(R.drawable.poop_medium_white);
			}
			else if (quantity == 2) {
				setBackground((LinearLayout)findViewById(R.id.quantityLargeLayout), false);
				((TextView)findViewById(R.id.quantityLargeText)).setTextColor(Color.WHITE);
				((ImageView)findViewById(R.id.quantityLargeImage)).setBackgroundResource(R.drawable.poop_large_white);
			}
		}
		else {
			if (quantity == 0) {
				setBackground((LinearLayout)findViewById(R.id.quantitySmallLayout), false);
				((TextView)findViewById(R.id.quantitySmallText)).setTextColor(Color.BLACK);
				((ImageView)findViewById(R.id.quantitySmallImage)).setBackgroundResource(R.drawable.poop_small);
			}
			else if (quantity == 1) {
				setBackground((LinearLayout)findViewById(R.id.quantityMediumLayout), false);
				((TextView)findViewById(R.id.quantityMediumText)).setTextColor(Color.BLACK);
				((ImageView)findViewById(R.id.quantityMediumImage)).setBackgroundResource(R.drawable.poop_medium);
			}
			else if (quantity == 2) {
				setBackground((LinearLayout)findViewById(R.id.quantityLargeLayout), false);
				((TextView)findViewById(R.id.quantityLargeText)).setTextColor(Color.BLACK);
				((ImageView)findViewById(R.id.quantityLargeImage)).setBackgroundResource(R.drawable.poop_large);
			}			
		}
	}
	
	private void setBackground(LinearLayout layout, boolean active) {
        GradientDrawable drawable = new GradientDrawable();
        // Active tiles take the tint colour and inactive ones getThemeColor(28); the 15f corner
        // radius is in pixels.
        drawable.setColor(active ? getTintColor() : getThemeColor(28));
        drawable.setCornerRadius(15f);
        layout.setBackground(drawable);		
	}
	
	private void setColorBackground() {
		// Precondition: colorIndex is a valid row of COLOR_CONSISTENCY, and both callers check it
		// against the colour titles first. Each row gives red, green and blue; index 7 also gets a
		// 2 px black border, the same rule PottyOptionAdapter uses for its swatches.
		pottyColor.setVisibility(View.VISIBLE);
        GradientDrawable drawable = new GradientDrawable();
        
        drawable.setColor(Color.rgb(BCPreferences.COLOR_CONSISTENCY[colorIndex][0], BCPreferences.COLOR_CONSISTENCY[colorIndex][1], BCPreferences.COLOR_CONSISTENCY[colorIndex][2]));
        drawable.setCornerRadius(15f);
        if (colorIndex == 7) {
        	drawable.setStroke(2, Color.BLACK);
        }
        pottyColor.setBackground(drawable);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.postpottylayout;
	}
	
@Override
public boolean doSave() {		
		// Saves through doSaveWithPhotos rather than a plain save, consistent with the photo slots
		// reserved in onCreate.
		return super.doSaveWithPhotos();
	}

}
