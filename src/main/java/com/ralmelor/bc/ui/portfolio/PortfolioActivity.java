/*
 * Shows the active kid's portfolio for a date range, grouped by category or not, and lets the user
 * export it as a PDF on the server. onCreate runs initKid, initButton and initList, then
 * refreshList. The fields fromDate, toDate and byCategorie drive both the list adapter and the
 * query suffix from getQueryParams. A download first asks the server to generate the PDF and gets
 * back a docId. waitForPortfolioDoc then polls until the document is ready, fetches it on a
 * background thread and opens it on the UI thread. Saving asks the server to create a document and
 * then triggers a synchronization.
 */
package com.ralmelor.bc.ui.portfolio;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.ui.ChildMenuAbstractActivity;
import com.ralmelor.bc.ui.PortfolioListAdapter;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PortfolioActivity extends ChildMenuAbstractActivity
{
	/**
	 * Shared by downloadAsPdf and waitForPortfolioDoc; downloadAsPdf resets it to null so the
	 * first poll creates one dialog and later polls reuse it.
	 */
	ProgressDialog progress = null;
	
	private PortfolioListAdapter adapter;

    private ListView listView;
    
    /**
     * Both calendars are changed in place by the date picker; showDateTimeDialog tells them apart
     * by reference, so they must stay two distinct objects.
     */
    private Calendar fromDate;
    private Calendar toDate;
    private boolean byCategorie;
    
    private TextView countLabel;
    private Button fromDateButton;
    private Button toDateButton;
    
    private RadioGroup typeRadio;
    
    /**
     * MIME type handed to BCUtils.openDocument for the downloaded file.
     */
    static String portfolioPdfmimeType = "application/pdf";

	private BCKid kid;
	
	@Override
	public ChildcareAdminMenuScreen getScreen() {
		return ChildcareAdminMenuScreen.ROOMS_PORTFOLIO;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	  	setContentView(R.layout.portfoliolayout);

	  	View header = findViewById(R.id.MainToolbar);
		header.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));

	    // Order matters: refreshList reads countLabel and the dates set by initButton and the
	    // adapter created by initList, and getQueryParams needs the kid set here.
	    initKid();
	    
	    initButton();
	    
	    initList();

	    refreshList();
	}
	
	private void initKid() {
		kid = BCKid.getActiveKid();
		
		// The photo button stays in its layout state unless the kid has a nonzero photoId.
		if (kid.photoId!=0) {
		  	ImageButton buttonPhoto = findViewById(R.id.photo);
		  	buttonPhoto.setVisibility(View.VISIBLE);
		    GlideUtils.loadImage(kid.getPhotoUrl(false), buttonPhoto, null);
		}
	  	
		TextView title = findViewById(R.id.headerTitle);
		title.setText(getString(R.string.KidPortfolio, kid.name));
	}
	
	
	
	private void initButton() {

		// Reset to true on each call, whatever the radio group currently shows.
		byCategorie = true;
		
		//days initialization
		if (fromDate==null) {
			fromDate = Calendar.getInstance();
			fromDate.set(Calendar.HOUR_OF_DAY, 0);
			fromDate.set(Calendar.MINUTE, 0);
			fromDate.set(Calendar.SECOND, 0);
			// For example, at 14:30 on day 15 this gives day 15 of the previous month at 00:00:00;
			// milliseconds keep the current value.
			fromDate.add(Calendar.MONTH, -1);
		}
		if (toDate==null) {
			toDate = Calendar.getInstance();
			// The end bound is today at 23:59:00, so the whole current day falls in range.
			toDate.set(Calendar.HOUR_OF_DAY, 23);
			toDate.set(Calendar.MINUTE, 59);
			toDate.set(Calendar.SECOND, 0);
		}

		countLabel = findViewById(R.id.labelEntryCount);
		fromDateButton = findViewById(R.id.ButtonFromDate);
		toDateButton = findViewById(R.id.ButtonToDate);
		
	    fromDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field itself is passed so the dialog's listener updates it in place.
				showDateTimeDialog(fromDate);
			}
	    });

	    toDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateTimeDialog(toDate);
			}
	    });
	    
	    updateDateButton();
	    
	    //type radio button
	    typeRadio = findViewById(R.id.portfolioType);
	    typeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than byCategory selects the non-category grouping.
				byCategorie = (checkedId==R.id.byCategory);
				refreshList();
			}
	    });
	    
	   
	  	findViewById(R.id.viewAsSlideShow).setOnClickListener(new View.OnClickListener() {
	  		public void onClick(View v) {
	  			openSlideShow();
	  		} 
	  	});
	  	
	  	ImageButton shareButton = findViewById(R.id.shareButton);
	  	shareButton.setOnClickListener(new View.OnClickListener() {
	  		public void onClick(View v) {
	        	PopupMenu popupMenu = new PopupMenu(PortfolioActivity.this, findViewById(R.id.shareButton));
	        	MenuInflater inflater = popupMenu.getMenuInflater();
	        	Menu menu = popupMenu.getMenu();
	        	inflater.inflate(R.menu.portfolio_menu, menu);
	
	        	popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			        public boolean onMenuItemClick(MenuItem item) {
	
			        	// The limit of 70 photos is checked before the chosen item is looked at,
			        	// so it blocks both download and save; photoCount is whatever the adapter
			        	// held after the last refresh.
			        	if (adapter.photoCount>70) {
			        		String msg = BCUtils.getLabel(R.string.Portfolio_pdf_TooManyPhotos).replace("%MAX_PHOTO_NR%", Integer.toString(70));
			            	BCUtils.showAlert(PortfolioActivity.this, msg);
			                return true;
						}
			        	
			        	if (item.getItemId() == R.id.downloadAsPDF) {
			        		downloadAsPdf();
			        	}
			        	else if (item.getItemId() == R.id.saveAsPDF) {
			        		saveAsPdf();
			        	}
	
			        	return true;
			        }
	    		});
				popupMenu.show();
			} 
	  	});
	  	
	}
	
	public String getQueryParams() {
		// The suffix starts with '&' because it is appended to command strings; booleans render as
		// "true" or "false", and the current time in milliseconds is sent as timestamp.
		return "&kid=" + kid.kidId + "&start=" + BCDateUtils.getDayTimeStampFromCalendar(fromDate)  + "&end=" +  BCDateUtils.getDayTimeStampFromCalendar(toDate) + "&byCategory=" + byCategorie + "&timestamp=" + new Date().getTime();
	}
	
	private void downloadAsPdf() {
		long nowDate = new Date().getTime();
		// The name contains the kid's name and the current time in milliseconds.
		String filename = "Portfolio-" + kid.name + "-" + nowDate;
		
		File cacheDir = BCUtils.getCacheDir(this);
		File f = null;
		if (cacheDir!=null && filename!=null)
			f = new File(cacheDir, filename);
		// An existing file with this name is opened directly; otherwise generation is requested
		// from the server.
		if (f!=null && f.isFile()) {
    		BCUtils.openDocument(this, f, portfolioPdfmimeType);
		} else {
			final File pdfFile = f;
			progress = null;
	        BCConnectAsynchResult callback = new BCConnectAsynchResult() {
	        	public void onError(String message, int errorCode) {
	        		BCUtils.showError(PortfolioActivity.this, message);
	            }

	            public void redirectToLogin() {
	            	startActivity(new Intent(PortfolioActivity.this, LoginActivity.class));
	            }

	            public void onSuccess(JSONObject result) throws JSONException {
	            	// optLong yields 0 when docId is absent, and that value is still polled.
	            	long docId = result.optLong("docId");
		        	waitForPortfolioDoc(docId, pdfFile);
	            }
	        };
	        
	      
	        BCConnect.asynchCommandRequest(PortfolioActivity.this, 0, "PortfolioCmd&command=generatePdfAsync" + getQueryParams(), callback, null);
		}
	}
	
	private void waitForPortfolioDoc(final long docId, final File file) {
		// Only the first poll creates the dialog; the recursive calls from onSuccess find it
		// already set.
		if (progress==null)
        	progress = ProgressDialog.show(this, "", BCUtils.getLabel(R.string.pleaseWait), true);

        BCConnectAsynchResult callback = new BCConnectAsynchResult() {
        	public void onError(String message, int errorCode) {
        		progress.dismiss();
        		BCUtils.showError(PortfolioActivity.this, message);
            }

            public void redirectToLogin() {
            	progress.dismiss();
            	startActivity(new Intent(PortfolioActivity.this, LoginActivity.class));
            }

            public void onSuccess(JSONObject result) throws JSONException {
            	// A missing "ready" key reads as false and leads to another poll.
            	boolean ready = result.optBoolean("ready");
		        if (ready) {
		        	final String fileUrl = "GetCmd?cmd=PortfolioCmd&command=getPdfDocument&docId=" + docId;
		        	// The blocking BCConnect.getFile runs off the UI thread; the dialog and the
		        	// result are then handled back on it via runOnUiThread.
		        	Thread t = new Thread() {
		        		public void run() {
		        			final boolean fileCached = BCConnect.getFile(fileUrl, file);
		        			runOnUiThread(new Runnable() {
		        				public void run() {
		        					progress.dismiss();
		        					if (!fileCached)
		        						BCUtils.showError(PortfolioActivity.this, R.string.ErrorDownloadDocument);
		        					else {
		        						BCUtils.openDocument(PortfolioActivity.this, file, portfolioPdfmimeType);
		        					}
		        				}
		        				
		        			});
		        		}
		        	};
		        	t.start();
		        }
		        else {
		        	// When the document isn't ready, another readiness request is sent straight
		        	// away; the chain ends only on ready, an error or a login redirect.
		        	waitForPortfolioDoc(docId, file);
		        }
            }
        };
        
        BCConnect.asynchCommandRequest(PortfolioActivity.this, 0, "PortfolioCmd&command=isPdfDocumentReady&docId=" + docId, callback, null);
	}

	
	
	
	private void saveAsPdf() {
        BCConnectAsynchResult callback = new BCConnectAsynchResult() 
        {
            public void onError(String message, int errorCode) {
            	BCUtils.showError(PortfolioActivity.this, message);
            }

            public void redirectToLogin() {
            	startActivity(new Intent(PortfolioActivity.this, LoginActivity.class));
            }

            public void onSuccess(JSONObject result) throws JSONException {
            	// Shown only after the server reports success; the synchronization follows it.
            	BCUtils.showAlert(PortfolioActivity.this, getString(R.string.PortfolioSaved, kid.name));
            	
            	// trigger a synchronization
                BCSynchronizer.getSynchronizer().synchronizeNow();
            }
        };
        
        BCConnect.asynchCommandRequest(PortfolioActivity.this, R.string.pleaseWait, "PortfolioCmd&command=createStatusDocument" + getQueryParams(), callback, null);
	}

	
	
	private void initList()
	{
		listView = findViewById(R.id.portfolioListView);
		adapter = new PortfolioListAdapter(this);
		listView.setAdapter(adapter);
	}
	
	private void refreshList()
	{
		// The adapter gets new Calendar instances with the same times, so any changes it makes to
		// them leave fromDate and toDate untouched.
		Calendar f = Calendar.getInstance();
		f.setTime(fromDate.getTime());
		Calendar t = Calendar.getInstance();
		t.setTime(toDate.getTime());
		
		adapter.changeOptions(f, t, byCategorie, listView);
		
		// Read after changeOptions, so the label shows the adapter's entry and photo counts for
		// the new options.
		countLabel.setText(getString(R.string.Portfolio_Count, adapter.entryCount, adapter.photoCount));
	}
    

    private void openSlideShow()
    {
    	adapter.openSlideShow();
    }

    
    void showDateTimeDialog(final Calendar adate)
    {
        DatePickerDialog.OnDateSetListener dpdl = new DatePickerDialog.OnDateSetListener()
        {
			public void onDateSet(DatePicker view, int yy, int mm, int dd) {
				// The start date is set to 00:00:00 and the end date to 23:59:00; for example,
				// picking day 3 for toDate gives day 3 at 23:59:00.
				if (adate==fromDate)
					adate.set(yy, mm, dd, 0, 0, 0);
				else
					adate.set(yy, mm, dd, 23, 59, 0);
				
				updateDateButton();
				
				refreshList();
			}
        };
        
		// The picker opens on the calendar's current day; Calendar months and the picker's months
		// are both zero-based, so they pass through unchanged.
		DatePickerDialog dpd = new DatePickerDialog(PortfolioActivity.this, ThemeUtils.getInstance().getDatePickerAlertTheme(), dpdl,  adate.get(Calendar.YEAR), adate.get(Calendar.MONTH), adate.get(Calendar.DAY_OF_MONTH));

		dpd.show();
    }
    
    private void updateDateButton() {
		fromDateButton.setText(BCDateUtils.formatDate(fromDate.getTime()));
		toDateButton.setText(BCDateUtils.formatDate(toDate.getTime()));
    }

	/**
	 * Left empty, like redrawKid and showMenuButtons below.
	 */
	@Override
	protected void onCustoChanged() {
	}

	@Override
	public void redrawKid() {
	}

	@Override
	public void showMenuButtons() {
	}

	@Override
	protected void onListChangedInternal() {
		// A change to the list reloads it with the current dates and grouping.
		refreshList();
	}

}
