/*
 * Screen for posting a staff communication that carries one document, or for opening the document
 * of an existing status. On a new post, the attachment row shows an add button that launches a
 * system file picker. The result handler checks the file size, copies the picked file, records its
 * path in filename, and rebuilds the row so the button shows that path. On an existing status, the
 * row shows an open button that uses a cached copy or downloads the file on a background thread.
 * Saving goes through doAction, which uses isSaving to ignore repeated taps and queues the status
 * for synchronization.
 */
package com.ralmelor.bc.ui.post;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.status.StatusCommunicationHelper;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostComDocumentLayout extends PostComGenericLayout {

	/**
	 * Path of the picked document from BCUtils.getFilePathFromUri. It stays null until a pick
	 * under the size limit succeeds, and it serves both as the add button's label and as the "n"
	 * value of the attachment sent on save.
	 */
	private String filename;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// These fields are set before super.onCreate, which may read them during its own setup:
		// the document category, saving with a future date allowed, and a limit of one document.
		category = BCStatus.SCSTATUS_DOCUMENT;
		canSaveInFuture = true;
		maxDocument = 1;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void redrawTintedView() {
		super.redrawTintedView();
		text.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
	}
	
    @Override
	public void initControls() {
		super.initControls();
	}

    @Override
    public void initValues() {
    	super.initValues();
    	
    	buildAttachments();
    }
	
    /**
     * Clears the row with removeAllViews before adding a button, so it can be called again after
     * each pick without stacking buttons. A new post with nothing picked gets a centred, coloured
     * add button; after a pick the same button shows the path. An edited status gets an open
     * button instead.
     */
    private void buildAttachments() {
    	findViewById(R.id.attachmentsRow).setVisibility(View.VISIBLE);

    	LinearLayout rowAttachmentsContent = (LinearLayout) findViewById(R.id.attachmentsContentRow);
    	rowAttachmentsContent.removeAllViews();
    	if (statusToEdit == null) {
    		Button buttonAdd = new Button(getApplicationContext());
    		buttonAdd.setBackgroundColor(getThemeColor(28));
    		buttonAdd.setTextColor(getButtonColor());
    		buttonAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					addDocument();
				}
			});
    		if(this.filename == null) {
    			rowAttachmentsContent.setGravity(Gravity.CENTER_HORIZONTAL);
    			buttonAdd.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    			buttonAdd.setBackgroundColor(getButtonColor());
    			buttonAdd.setTextColor(Color.WHITE);
    			buttonAdd.setText(R.string.AddDocument);
    		} else {
    			buttonAdd.setText(this.filename);
    		}
    		rowAttachmentsContent.addView(buttonAdd);
    	} else {
    		Button buttonOpen = new Button(getApplicationContext());
    		buttonOpen.setBackgroundColor(getThemeColor(28));
    		buttonOpen.setTextColor(getButtonColor());
    		buttonOpen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openDocument();
				}
			});
    		// The suffix prefers the extension mapped from the MIME type in sub-parameter 1 of
    		// params, so "application/pdf" gives "(pdf)". If the map knows no extension,
    		// sub-parameter 2 is shown instead.
    		String label = BCUtils.getLabel(R.string.OpenDocument);
    		String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(BCUtils.getSubParam(1, statusToEdit.params));
    		if (ext != null) {
    			label += " (" + ext + ")";
    		} else {
    			label += " (" + BCUtils.getSubParam(2, statusToEdit.params) + ")";
    		}
    		buttonOpen.setText(label);
    		rowAttachmentsContent.addView(buttonOpen);
    	}
	}
    
    /**
     * The chooser accepts any openable content type, and the chosen Uri comes back in
     * onActivityResult under the SELECT_DOCUMENT request code.
     */
    public void addDocument() {
    	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | 
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		intent.setType("*/*");

		Intent chooser = Intent.createChooser(intent, BCUtils.getLabel(R.string.AddDocument));
		startActivityForResult(chooser, SELECT_DOCUMENT);
    }

    /**
     * Looks in the cache directory for a file named statusId, a dash, and sub-parameter 2; status
     * 42 with "report.pdf" gives "42-report.pdf". If that file exists it is opened at once.
     * Otherwise a blocking progress dialog is shown while BCConnect.getFile downloads on a worker
     * thread, then the UI thread dismisses the dialog and either opens the file or shows an error.
     */
    public void openDocument() {
    	final String filename;
    	if(statusToEdit.params == null) {
    		filename = null;
    	} else {
    		filename = statusToEdit.statusId + "-" + BCUtils.getSubParam(2, statusToEdit.params);
    	}
    	String mimeType;
		if(statusToEdit.params == null) {
			mimeType = null;
		} else {
			mimeType = BCUtils.getSubParam(1, statusToEdit.params);
		}
		
    	File fileDocument = null;

    	File cacheDir = BCUtils.getCacheDir(this);

    	if (cacheDir != null && filename != null) {
    		fileDocument = new File(cacheDir, filename);
    	}

    	boolean fileExists = false;

    	if (fileDocument != null && fileDocument.isFile()) {
    		fileExists = true;
    	}

    	if (fileExists) {
    		BCUtils.openDocument(this, fileDocument, mimeType);
    	} else {
    		final ProgressDialog dialog = ProgressDialog.show(this, "", BCUtils.getLabel(R.string.pleaseWait), true);
    		// Copied into final locals because the anonymous thread and runnable can only capture
    		// effectively final variables.
    		final File file2 = fileDocument;
    		final String mimeType2 = mimeType;
    		final String url = "GetCmd?cmd=DocumentGet&id=" + statusToEdit.statusId;
    		new Thread() {
    			public void run() {
    				boolean res = BCConnect.getFile(url, file2);
    				runOnUiThread((new Runnable() {
    					public void run() {
    						dialog.dismiss();
    						if (!res) {
    							BCUtils.showError(PostComDocumentLayout.this, R.string.ErrorDownloadDocument);
    						} else {
    							BCUtils.openDocument(PostComDocumentLayout.this, file2, mimeType2);
    						}
    					}
    				}));
    			};
    		}.start();
    	}
    }
    
    @Override
    public void onActivityResult(int resultCode, int resultCodeVal, Intent data) {
    	super.onActivityResult(resultCode, resultCodeVal, data);
    	if (resultCode == SELECT_DOCUMENT && resultCodeVal == RESULT_OK && data != null) {
    		Uri selectedImage = data.getData();
    		long size = BCUtils.getFileSizeFromUri(this, selectedImage);
    		// 6291456 bytes is 6 × 1024 × 1024. A larger file only raises an alert and leaves
    		// filename as it was; the row is still rebuilt below.
    		if (size > 6291456L) {
    	        BCUtils.showAlert(PostComDocumentLayout.this, R.string.ErrorFileMaxSize);
    		} else {
    			filename = BCUtils.getFilePathFromUri(this, selectedImage);
    			
    			// The Uri's content is copied into the File that BCUtils.getFile returns for the
    			// absolute form of the picked path.
    			final File newFile = BCUtils.getFile(null, new File(filename).getAbsolutePath());
    			BCUtils.copyFile(selectedImage, newFile, false);
    		}
    		buildAttachments();
    	}
    }

	/**
	 * Returns false after an alert when the text is empty, or when a new post has no document. A
	 * new post gets a single attachment {"n": filename}; an edit reuses the edited status's
	 * attachments. The queue key is the server statusId when it is positive, otherwise the new
	 * localId. The status is stored in the local list before it is queued.
	 */
	public boolean saveStatusWithAttachment() {
		if (text.getText().length() == 0) {
    		BCUtils.showAlert(this, BCUtils.getLabel(R.string.error_title));
    		return false;
    	}
		if (statusToEdit == null && (filename == null || filename.length() == 0)) {
			BCUtils.showAlert(this, BCUtils.getLabel(R.string.ErrorNoDoc));
    		return false;
		}
		
		if (statusToEdit != null) {
			// Must run before getStatusForSave, so that a changed day has already queued the old
			// entry for deletion and reset statusId to 0.
			updateStatusToEditBeforeSend();
		}
		
		// Génération d'un ID local
		long localId = BCStatus.generateNewLocalId();
		
		JSONArray attachments = new JSONArray();
		
		if (statusToEdit == null) {
			JSONObject json = new JSONObject();
			try {
				json.put("n", filename);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			attachments.put(json);
		} else {
			attachments = statusToEdit.attachments;
		}
		
		// Création du status pour la sauvegarde
		BCStatus status = getStatusForSave(null);
		status.localId = localId;
		status.attachments = attachments;
		
		// Ajout de l'entrée à la liste des entrées à envoyer.
		String statusIdToSend = String.valueOf(status.statusId > 0 ? status.statusId : status.localId);

		StatusCommunicationHelper.getInstance().addOrReplaceStatus(status);

		BCSynchronizer.getSynchronizer().addEntryToSend(status, statusIdToSend, true);
		
		return true;
	}

    @Override
    public void addOnClickListener() {
    	super.addOnClickListener();
    	findViewById(R.id.ButtonSave).setOnClickListener(new View.OnClickListener() 
		{   		  		       
			public void onClick(View v) 
			{
				doAction(v.getId());	
			} 
		});
    }
    
	  
    /**
     * Handles only the save button and returns false for any other id. The button is disabled and
     * isSaving is set before saving, so further taps are ignored. When the save and onStatusSaved
     * both succeed, the edited status is returned and the screen closes. When validation fails,
     * the button and flag are reset so the user can try again.
     */
    public boolean doAction(int pos) {
        if (pos == R.id.ButtonSave) {
	        	if (!isSaving) {
    		        findViewById(pos).setEnabled(false);
					isSaving = true;
					if (saveStatusWithAttachment()) {
						if (onStatusSaved()) {
							BCUtils.showToast(PostComDocumentLayout.this, BCUtils.getLabel(R.string.EntrySaved));
							Intent data = new Intent();
							// statusToEdit is null for a new post, so the extra then carries null.
							data.putExtra("Status", statusToEdit);
							setResult(RESULT_OK, data);
							finish();
						} else {
							findViewById(pos).setEnabled(true);
						}
					} else {
						findViewById(pos).setEnabled(true);
						isSaving = false;
						return true;
					}
	        	}
	            return true;
        }
        return false;
    }
    
	@Override
	public int getLayoutId() {
		return R.layout.postdocumentlayout;
	}
	
}
