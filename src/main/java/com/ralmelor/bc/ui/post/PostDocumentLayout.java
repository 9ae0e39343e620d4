/*
 * Screen for posting an entry with one attached document, or for opening the document of an
 * existing entry. For a new entry, the user picks a file through the system chooser;
 * onActivityResult checks its size, copies it locally, remembers its name and rebuilds the
 * attachment row. For an existing entry, openDocument uses a cached copy keyed by status id, or
 * downloads it on a background thread before opening it. Saving validates the title and the file,
 * then queues the entry either for one kid or for every selected kid, with one synchronizer entry
 * per attachment.
 */
package com.ralmelor.bc.ui.post;

import android.app.Activity;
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
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDocumentLayout extends PostGenericLayout2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.category = BCStatus.SCSTATUS_DOCUMENT;

		canSaveInFuture = true;
		// Allows one document per entry.
		maxDocument = 1;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void redrawTintedView() {
		super.redrawTintedView();
		text.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
	}

	@Override
	public int getLayoutId() {
		return R.layout.postdocumentlayout;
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

	private void buildAttachments() {
		// The row is cleared before it is filled, so repeated calls, such as after each pick,
		// never stack extra buttons.
		findViewById(R.id.attachmentsRow).setVisibility(View.VISIBLE);

		LinearLayout row = (LinearLayout) findViewById(R.id.attachmentsContentRow);
		row.removeAllViews();

		// ajouter des documents
		if (statusToEdit == null) {
			Button bt = new Button(getApplicationContext());
			bt.setBackgroundColor(getThemeColor(28));
			bt.setTextColor(getButtonColor());
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addDocument();
				}
			});

			// Before a file is picked, the button is a centred "add document" button; afterwards,
			// it shows the picked filename and picking again replaces it.
			if (filename == null) {
				row.setGravity(Gravity.CENTER_HORIZONTAL);

				bt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				bt.setBackgroundColor(getButtonColor());
				bt.setTextColor(Color.WHITE);
				bt.setText(R.string.AddDocument);
			} else {
				bt.setText(filename);
			}
			row.addView(bt);
		}
		// Lire un document
		else {
			Button bt = new Button(getApplicationContext());

			bt.setBackgroundColor(getThemeColor(28));
			bt.setTextColor(getButtonColor());
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDocument();
				}
			});

			String label = BCUtils.getLabel(R.string.OpenDocument);
			// Sub-param 1 is read as a MIME type to get an extension for the label. When no
			// extension is known, sub-param 2 is shown instead.
			String docType = BCUtils.getSubParam(1, statusToEdit.params);
			MimeTypeMap mt = MimeTypeMap.getSingleton();
			String extension = mt.getExtensionFromMimeType(docType);
			if (extension != null) {
				bt.setText(label + " (" + extension + ")");
			} else {
				bt.setText(label + " (" + BCUtils.getSubParam(2, statusToEdit.params) + ")");
			}

			row.addView(bt);
		}
	}

	public void addDocument() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Requests read access, including a persistable grant, for any type of file.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		intent.setType("*/*");

		Intent fileIntent = Intent.createChooser(intent, BCUtils.getLabel(R.string.AddDocument));
		startActivityForResult(fileIntent, SELECT_DOCUMENT);
	}

	public void openDocument() {
		// The cache name joins the status id and sub-param 2; for example, id 57 and "report.pdf"
		// give "57-report.pdf". A file already at that path is opened directly, with no download.
		String localFilename = statusToEdit.params == null ? null
				: statusToEdit.statusId + "-" + BCUtils.getSubParam(2, statusToEdit.params);
		String filetype = statusToEdit.params == null ? null
				: BCUtils.getSubParam(1, statusToEdit.params);
		final java.io.File file;

		File cacheDir = BCUtils.getCacheDir(this);
		file = cacheDir == null || localFilename == null ? null
				: new java.io.File(cacheDir, localFilename);

		if (file != null && file.isFile()) {
			BCUtils.openDocument(this, file, filetype);
		} else {
			final ProgressDialog progress = ProgressDialog.show(this, "",
					BCUtils.getLabel(R.string.pleaseWait), true);

			final String docUrl = "GetCmd?cmd=DocumentGet&id=" + statusToEdit.statusId;
			final String mimeType = filetype;

			new Thread() {
				@Override
				public void run() {
					// The download runs off the UI thread. The dialog is dismissed and the result
					// shown through runOnUiThread, because views may only be touched on the UI
					// thread.
					final boolean b = BCConnect.getFile(docUrl, file);
					PostDocumentLayout.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progress.dismiss();
							if (!b) {
								BCUtils.showError(PostDocumentLayout.this,
										R.string.ErrorDownloadDocument);
							} else {
								BCUtils.openDocument(PostDocumentLayout.this, file, mimeType);
							}
						}
					});
				}
			}.start();
		}
	}

	private String filename;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == SELECT_DOCUMENT && resultCode == Activity.RESULT_OK && intent != null) {
			Uri uri = intent.getData();

			long fileSize = BCUtils.getFileSizeFromUri(this, uri);
			// Files above 6,291,456 bytes (6 MiB) are rejected with an alert and filename is left
			// as it was; the row is rebuilt in both cases.
			if (fileSize > 6291456L) {
				BCUtils.showAlert(this, R.string.ErrorFileMaxSize);
			} else {
				filename = BCUtils.getFilePathFromUri(this, uri);
				java.io.File to = BCUtils.getFile(null, new java.io.File(filename).getAbsolutePath());
				BCUtils.copyFile(uri, to, false);
			}
			buildAttachments();
		}
	}

	public boolean saveStatusWithAttachment() {

		if (text.getText().length() == 0) {
			BCUtils.showAlert(this, BCUtils.getLabel(R.string.error_title));
			return false;
		}

		if (statusToEdit == null && (filename == null || filename.length() == 0)) {
			BCUtils.showAlert(this, BCUtils.getLabel(R.string.ErrorNoDoc));
			return false;
		}

		// One new local id is shared by the copy saved for each selected kid.
		long localId = BCStatus.generateNewLocalId();
		JSONArray attachments = new JSONArray();

		// nouvelle entree
		if (statusToEdit == null) {
			// A new entry gets a single attachment object whose "n" key is the picked filename; an
			// edited entry keeps its existing attachments.
			JSONObject obj = new JSONObject();
			try {
				obj.put("n", filename);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			attachments.put(obj);
		} else {
			attachments = statusToEdit.attachments;
		}

		// With several kids, each kid's copy is first pre-added to that kid's local info. Then one
		// synchronizer entry per attachment is created, with an id like "12_0" for local id 12 and
		// attachment 0, covering every selected kid. It is cloned from the last copy built. The
		// post-add hook and a debounced sync then run once.
		if (isMultipleKidSelected()) {

			BCStatus personForSave = null;
			for (Long id : selectedKidIds) {
				BCKid kidForSave = BCUser.getActiveUser().getKid(id);
				personForSave = getStatusForSave(kidForSave);

				if (personForSave != null) {
					personForSave.localId = localId;
					personForSave.attachments = attachments;

					kidForSave.getLocalInfo().preAddEntryToSend(personForSave, oldStatusEndDate,
							oldStatusStartDate);
				}
			}

			if (personForSave != null) {
				for (int i = 0; i < personForSave.attachments.length(); i++) {
					BCStatus statusForSave = personForSave.clone();
					statusForSave.setLocalidIndex(i);
					String idString = String.valueOf(
							statusForSave.localId + "_" + String.valueOf(i));
					// une entrée par pièce jointe pour tous les enfants sélectionnés
					BCSynchronizer.getSynchronizer()
							.addEntryForMultipleKids(statusForSave, idString,
									selectedKidIds);
				}
			}

			BCKidLocalInfo.onPostAddEntryToSend();

			BCSynchronizer.getSynchronizer().synchronizeNowDebounced();

		} else {
			BCKid kidForSave = getKid();
			BCStatus personForSave = getStatusForSave(kidForSave);
			personForSave.localId = localId;
			personForSave.attachments = attachments;

			kidForSave.getLocalInfo().addEntryToSend(personForSave, oldStatusEndDate,
					oldStatusStartDate);
		}

		return true;
	}

	@Override
	public void addOnClickListener() {
		super.addOnClickListener();
		findViewById(R.id.ButtonSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doAction(view.getId());
			}
		});
	}

	public boolean doAction(int id) {
		switch (id) {
			case R.id.ButtonSave:
				// isSaving and the disabled button block double submits. The button is re-enabled
				// when validation fails or onStatusSaved returns false. On success, statusToEdit
				// (null for a new entry) is returned as the result and the screen closes.
				if (!isSaving) {
					findViewById(id).setEnabled(false);
					isSaving = true;
					if (!saveStatusWithAttachment()) {
						findViewById(id).setEnabled(true);
						isSaving = false;
					} else {
						if (onStatusSaved()) {
							BCUtils.showToast(this, BCUtils.getLabel(R.string.EntrySaved));
							Intent resultData = new Intent();
							resultData.putExtra("Status", statusToEdit);
							setResult(Activity.RESULT_OK, resultData);
							finish();
						} else {
							findViewById(id).setEnabled(true);
						}
					}
				}
				return true;
		}
		return false;
	}
}
