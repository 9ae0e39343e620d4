/*
 * Shows a lock screen where the active user signs in by typing a four-digit PIN, by scanning a QR
 * code with the camera, or by displaying a QR code built from a key the server returns, and lets
 * the screen be locked until the server accepts a password. onCreate picks the layout from three
 * mode flags and wires only the widgets that layout uses; later methods test the same flags or
 * null-check those widgets before using them. A fourth PIN digit sends a login command, and a
 * success opens PincodeStartStopActivity with the reply, whose message comes back through
 * onActivityResult. The isLocked flag, mirrored in BCPreferences, hides the close button and
 * ignores Back until an unlock succeeds.
 */
package com.ralmelor.bc.ui.pincode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.zxing.WriterException;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.ChildMenuAbstractActivity;
import com.ralmelor.bc.ui.qrcode.QRCodeActivity;
import com.ralmelor.bc.ui.qrcode.QRCodeScanner;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class PincodeActivity extends BCActivity {

	/**
	 * Request code that onRequestPermissionsResult requires, together with a granted result,
	 * before it restarts the camera preview.
	 */
	public final static int MY_PERMISSIONS_REQUEST_CAMERA = 4;
	/**
	 * Preferences key for the last chosen camera; onCreate reads it into qrCodeScanner.cameraType
	 * and switchCamera writes it back.
	 */
	private final static String PREFS_LAST_CAMERA_SELECTION = "LastCameraPosition";

	/**
	 * Points at the live activity from onCreate until onDestroy clears it, so it is null while no
	 * instance exists.
	 */
	public static PincodeActivity instance;
	private Button closeButton;
	private Button unlockButton;
	private Button logoutButton;
	private Button cancelButton;
	private EditText passwordField;
	private ImageView lockedImage;
	private TextView lockedText;
	/**
	 * True while the screen is locked; loaded from BCPreferences in onCreate and written back each
	 * time it changes.
	 */
	private boolean isLocked;

	/**
	 * Mode flags computed once in onCreate; showQRCodeScanner can only be true when
	 * showQRCodeImage is false, and a nonzero staffIdQRScan turns off both the PIN entry and the
	 * QR image.
	 */
	boolean showPinCode;
	boolean showQRCodeImage;
	boolean showQRCodeScanner;
	long staffIdQRScan;

	private Button clearButton;
	private EditText currentPincode;
	private TextView pincode1;
	private TextView pincode2;
	private TextView pincode3;
	private TextView pincode4;

	ImageView qrCodeImageView;
	// Pour le scanner de QRCode
	QRCodeScanner qrCodeScanner;
	SurfaceView scannerView;

	/**
	 * Display height in pixels, read in onCreate and used only by hideKeyboardWhenNeeded.
	 */
	int screenHeightInPixel;

	ImageButton switchCameraButton;

	private View syncMsgView;
	ArrayList<BCKid> kidListForParentQRScan;

	/**
	 * Takes the mode from the active user's child care when there is one, otherwise from the user,
	 * and returns 0 when no user is active; any nonzero value makes onCreate show a QR image.
	 */
	public int qrcodeMode() {
		BCUser user = BCUser.getActiveUser();
		BCChildCare childCare = user == null ? null : user.getChildCare();
		if (childCare != null) {
			return childCare.qrcodeMode;
		} else if (user != null){
			return user.qrcodeMode;
		}
		return 0;
	}

	public boolean hideKeyboardWhenNeeded() {
		// For example, in scanner mode a 1920-pixel-high screen keeps the keyboard hidden while a
		// 2560-pixel one still shows it; outside scanner mode it is never hidden.
		return showQRCodeScanner && screenHeightInPixel < 2500;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		// Example: PIN available, qrcodeMode 0 and QR entry available give showPinCode true,
		// showQRCodeImage false and showQRCodeScanner true, so the combined qrcode_pincode layout
		// is used below.
		showPinCode = BCPreferences.isPincodeAvailable() && staffIdQRScan == 0;
		showQRCodeImage = qrcodeMode() != 0 && staffIdQRScan == 0;
		showQRCodeScanner = (showQRCodeImage == false && (kidListForParentQRScan != null || staffIdQRScan != 0 || BCPreferences.isQRCodeEntryAvailable()));

		if ((showQRCodeScanner || showQRCodeImage) && !showPinCode) {
			setContentView(R.layout.qrcode_entry);
		} else if ((showQRCodeScanner || showQRCodeImage) && showPinCode) {
			setContentView(R.layout.qrcode_pincode);
		} else {
			setContentView(R.layout.pincode);
		}

		// Height must be read before the keyboard decisions in showPincodeScreen and onResume call
		// hideKeyboardWhenNeeded.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeightInPixel = metrics.heightPixels;

		if (showPinCode) {
			pincode1 = (TextView) findViewById(R.id.pincode1);
			pincode2 = (TextView) findViewById(R.id.pincode2);
			pincode3 = (TextView) findViewById(R.id.pincode3);
			pincode4 = (TextView) findViewById(R.id.pincode4);
			currentPincode = (EditText) findViewById(R.id.currentPincode);

			// Listener pour le code PIN
			TextWatcher txtChange = new TextWatcher() {
				public void afterTextChanged(Editable s) {
					pincodeChanged();
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			};
			// Each edit of the hidden PIN field runs pincodeChanged, which updates the four star
			// boxes and sends the login at four digits.
			currentPincode.addTextChangedListener(txtChange);

			clearButton = (Button) findViewById(R.id.clearButton);
			final int buttonColor = BCPreferences.getButtonColor(null);
			clearButton.setTextColor(buttonColor);
			clearButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doClear();
				}
			});
			// Tapping anywhere in the PIN area brings the numeric keyboard back.
			findViewById(R.id.pincodeLayout).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							showNumericKeyboard();
						}
					});
		}

		// The switch button may not exist in the chosen layout, so every use below checks it for
		// null.
		switchCameraButton = (ImageButton) findViewById(R.id.switchCameraButton);
		if (showQRCodeScanner) {
			// Init du lecteur de QRcode
			scannerView = findViewById(R.id.cameraPreview);
			// Fixe aire de lecture
			DisplayMetrics metricsB = getResources().getDisplayMetrics();
			// The preview is a square of screen width minus 120 dp; a 1080-pixel-wide screen at
			// density 3 gives 1080 - 360 = 720 pixels per side.
			int actingWidthPx = (int) (metricsB.widthPixels - 120 * metricsB.density) ;
			ViewGroup.LayoutParams layoutParams = scannerView.getLayoutParams();
			layoutParams.height = actingWidthPx;
			layoutParams.width = actingWidthPx;
			scannerView.setLayoutParams(layoutParams);

			qrCodeScanner = new QRCodeScanner(this, scannerView, null);
			// Restores the camera chosen last time, defaulting to 0 when nothing was saved.
			qrCodeScanner.cameraType = BCPreferences.getLongSettings(PREFS_LAST_CAMERA_SELECTION, 0);
			if (switchCameraButton != null) {
				switchCameraButton.setImageResource(isNightMode ? R.drawable.camera_switch_white : R.drawable.camera_switch);
				switchCameraButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						switchCamera();
					}
				});
			}
		}
		if (showQRCodeImage) {
			if (switchCameraButton != null) {
				switchCameraButton.setVisibility(View.GONE);
			}
			qrCodeImageView = (ImageView) findViewById(R.id.qrcodePreview);
			qrCodeImageView.setVisibility(View.VISIBLE);
			TextView qrcodeDesc = (TextView)findViewById(R.id.qrcodeDesc);
			qrcodeDesc.setText(R.string.QRCode_image_desc);

			// Chargement de la clef
			HashMap<String, String> params = new HashMap<>();
			params.put("command", "get-key");
			// Kept final so the callback below builds its payload from the same child care that
			// was sent.
			final BCChildCare tmpCC = BCUser.getActiveUser().getChildCare();
			if (tmpCC != null) {
				params.put("ccid", Long.toString(tmpCC.ccId));
			}

			BCConnectAsynchResult callback = new BCConnectAsynchResult() {
				@Override
				public void onError(String errorMsg, int errorCode) {
					BCUtils.showError(PincodeActivity.this, errorMsg);
				}

				@Override
				public void redirectToLogin() {
					BCUtils.showError(PincodeActivity.this, BCUtils.getLabel(R.string.errorInvalidLogin));
				}

				@Override
				public void onSuccess(JSONObject result) throws JSONException {
					BCUtils.log(Level.INFO, result.toString());
					final String uuid = result.optString("qrsignin_uuid");
					String jsonString = "";

					// The payload is type:uuid:id, with type 1 and the child-care id, or type 2
					// and the user id when there is no child care; child care 42 gives "1:" + uuid
					// + ":42".
					if (tmpCC == null) {
						jsonString = "2" + ":" + uuid + ":" + BCUser.getActiveUser().userId;
					} else {
						jsonString = "1" + ":" + uuid + ":" + tmpCC.ccId;
					}
					try {
						DisplayMetrics metricsB = getResources().getDisplayMetrics();
						// The image is the screen width minus 20 dp square, so 1080 pixels at
						// density 3 gives 1020 pixels.
						int actingWidthPx = (int) (metricsB.widthPixels - 20 * metricsB.density);
						Bitmap bitmap = QRCodeActivity.createQRCodeImage(jsonString, actingWidthPx, actingWidthPx);
						qrCodeImageView.setImageBitmap(bitmap);
					} catch (WriterException e) {
						// A generation failure is only logged and the image view stays empty.
						BCUtils.log(Level.INFO, "Exception when generating QRCode", e);
					}
				}
			};
			BCConnect.asynchCommandRequest(this, R.string.pleaseWait, "QRCodeSignInCmd", callback, params);
		}

		// The camera preview is visible only in scanner mode.
		safeSetVisibility(R.id.cameraPreview, showQRCodeScanner == true ? View.VISIBLE : View.GONE);

		isLocked = BCPreferences.isPincodeLocked();

		// Button Close
		closeButton = ((Button) findViewById(R.id.closeButton));
		closeButton.setTextColor(BCPreferences.getButtonColor(null));
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		logoutButton = (Button) findViewById(R.id.logoutButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		// Locking, unlocking and logout are wired only for the normal entry screen, not when
		// scanning for a parent's kids or a staff id, so passwordField, unlockButton and the lock
		// widgets stay null in those modes.
		if ((showQRCodeScanner || showQRCodeImage || showPinCode) && kidListForParentQRScan == null && staffIdQRScan == 0) {
			// BUtton logout
			logoutButton.setTextColor(BCPreferences.getButtonColor(null));
			logoutButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ChildMenuAbstractActivity.logout(PincodeActivity.this);
				}
			});
			cancelButton.setTextColor(BCPreferences.getButtonColor(null));
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showPincodeScreen();
				}
			});
			unlockButton = (Button) findViewById(R.id.unlockButton);
			unlockButton.setTextColor(BCPreferences.getButtonColor(null));
			unlockButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doUnlockScreen();
				}
			});

			// A locked screen opens the password form; an unlocked one asks for confirmation, then
			// locks, stores the lock and refreshes the lock icon and buttons.
			findViewById(R.id.lockedLayout).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							if (isLocked) {
								showUnlockScreen();
							} else {
								BCUtils.showYesNoAlert(PincodeActivity.this,
										BCUtils.getLabel(R.string.unlockScreenConfirm),
										BCUtils.getLabel(R.string.Confirm),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int id) {
												if (id == Dialog.BUTTON_POSITIVE) {
													isLocked = true;
													BCPreferences.setPincodeLocked(true);
													updateLockedLayout();
												}
											}
										}, android.R.string.ok, R.string.Cancel);
							}
						}
					});

			// Listener pour le password
			passwordField = (EditText) findViewById(R.id.password);
			// The keyboard's Done action submits the password like the unlock button.
			passwordField.setOnEditorActionListener(new OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						doUnlockScreen();
						return true;
					}
					return false;
				}
			});

			lockedImage = (ImageView) findViewById(R.id.lockedImage);
			lockedText = (TextView) findViewById(R.id.lockedText);

			updateLockedLayout();
		}

		// Every start shows the PIN or QR view with the password form, logout and cancel hidden.
		showPincodeScreen();
	}

	@Override
	public void onDestroy() {
		// Clears the static reference and releases the camera before the activity goes away.
		instance = null;
		if (qrCodeScanner != null) {
			qrCodeScanner.stopCameraPreview();
		}
		super.onDestroy();
	}

	protected void onPause() {
		// Stops the sync timer, lets the screen sleep again and frees the camera; onResume undoes
		// each of these.
		BCSynchronizer.getSynchronizer().stopTimer();
		super.onPause();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (qrCodeScanner != null) {
			qrCodeScanner.stopCameraPreview();
		}
	}

	protected void onResume() {
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (hideKeyboardWhenNeeded() == false) {
			showNumericKeyboard();
		}
		// Clearing here means the screen returns with an empty PIN, for example after
		// PincodeStartStopActivity closes.
		doClear();
		BCSynchronizer.getSynchronizer().synchronizeOrSetTimer();

		if (showQRCodeScanner) {
			if (qrCodeScanner != null) {
				qrCodeScanner.startCameraPreview();
			}
		}
	}

	private void doUnlockScreen() {
		// Sends the password URL-encoded with the user id and either ccid or pid; a reply with
		// unlock true clears the lock and closes the screen, any other reply shows unlockError,
		// and a missing active user logs out at once.
		String pincode = passwordField.getText().toString();
		if (pincode != null) {
			BCUser user = BCUser.getActiveUser();
			if (user == null) {
				ChildMenuAbstractActivity.logout(PincodeActivity.this);
				return;
			}
			String command = "UserPin&pincode=" + Uri.encode(pincode) + "&userid="
					+ user.userId + "&command=unlock";
			BCChildCare tmpCC = user.getChildCare();
			if (tmpCC != null) {
				command += "&ccid=" + tmpCC.ccId;
			} else {
				command += "&pid=" + user.userId;
			}

			final String command_msg = command;
			BCConnectAsynchResult callback = new BCConnectAsynchResult() {
				@Override
				public void onError(String errorMsg, int errorCode) {
					showError(errorMsg);
				}

				@Override
				public void redirectToLogin() {
					ChildMenuAbstractActivity.logout(PincodeActivity.this);
				}

				@Override
				public void onSuccess(JSONObject result) throws JSONException {
					if (result.has("unlock") && result.getBoolean("unlock")) {
						isLocked = false;
						BCPreferences.setPincodeLocked(false);
						finish();
					} else {
						showError(BCUtils
								.getLabel(R.string.unlockError));
					}
				}
			};

			BCConnect.asynchCommandRequest(this, R.string.pleaseWait, command_msg,
					callback, null);
		}
	}

	private void showUnlockScreen() {
		// Swaps the PIN and QR areas, when the layout has them, for the password form with logout
		// and cancel, then focuses the password field.
		View pincodeLayout = findViewById(R.id.pincodeLayout);
		if (pincodeLayout != null) {
			pincodeLayout.setVisibility(View.GONE);
		}
		findViewById(R.id.passwordLayout).setVisibility(View.VISIBLE);
		logoutButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		View qrcodeLayout = findViewById(R.id.qrcodeLayout);
		if (qrcodeLayout != null) {
			qrcodeLayout.setVisibility(View.GONE);
		}
		passwordField.requestFocus();
	}

	private void showPincodeScreen() {
		// Reverse of showUnlockScreen: hides the password form and its buttons and shows whichever
		// PIN or QR area the mode flags allow.
		findViewById(R.id.passwordLayout).setVisibility(View.GONE);
		logoutButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		if (showPinCode) {
			findViewById(R.id.pincodeLayout).setVisibility(View.VISIBLE);
			if (hideKeyboardWhenNeeded() == false) {
				currentPincode.requestFocus();
				showNumericKeyboard();
			}
		}

		if (showQRCodeScanner || showQRCodeImage) {
			findViewById(R.id.qrcodeLayout).setVisibility(View.VISIBLE);
		}
	}

	private void updateLockedLayout() {
		// While locked the close button and camera switch are hidden; once unlocked the switch
		// returns only in scanner mode.
		if (isLocked) {
			lockedImage.setImageResource(isNightMode ? R.drawable.locked_white : R.drawable.locked);
			lockedText.setText(R.string.screenLocked);
			closeButton.setVisibility(View.INVISIBLE);
			if (switchCameraButton != null) {
				switchCameraButton.setVisibility(View.GONE);
			}
		} else {
			lockedImage.setImageResource(isNightMode ? R.drawable.unlocked_white : R.drawable.unlocked);
			lockedText.setText(R.string.screenUnLocked);
			closeButton.setVisibility(View.VISIBLE);
			if (switchCameraButton != null && showQRCodeScanner) {
				switchCameraButton.setVisibility(View.VISIBLE);
			}
		}
	}

	// ---------------------------------------------------------------------------
	private void pincodeChanged() {
		// Text longer than four characters is cut to four with setText, which runs this method
		// again; typing "12345" makes the nested call show four stars and send the login, while
		// the outer call still holds five characters and sends nothing.
		String pincode = currentPincode.getText().toString();
		if (pincode.length() > 4) {
			currentPincode.setText(pincode.substring(0, 4));
		} else {
			resetPincode();
			// One star per entered character, so "12" fills the first two boxes and leaves the
			// other two empty.
			if (pincode.length() > 0) {
				pincode1.setText("*");
			}
			if (pincode.length() > 1) {
				pincode2.setText("*");
			}
			if (pincode.length() > 2) {
				pincode3.setText("*");
			}
			if (pincode.length() > 3) {
				pincode4.setText("*");
			}
		}

		if (pincode.length() == 4) {
			// The login command carries the encoded PIN plus the child-care id, or the user id as
			// pid when there is no child care.
			String command = "UserPin&pincode=" + Uri.encode(pincode) + "&command=login";

			BCUser user = BCUser.getActiveUser();
			BCChildCare tmpCC = user.getChildCare();
			if (tmpCC != null) {
				command += "&ccid=" + tmpCC.ccId;
			} else {
				command += "&pid=" + user.userId;
			}

			final String command_msg = command;
			BCConnectAsynchResult callback = new BCConnectAsynchResult() {
				@Override
				public void onError(String errorMsg, int errorCode) {
					showError(errorMsg);
					// A rejected PIN is erased so the user can type a new one.
					doClear();
				}

				@Override
				public void redirectToLogin() {
				}

				@Override
				public void onSuccess(JSONObject result) throws JSONException {
					Intent pincodeStartStopIntent = new Intent(getBaseContext(), PincodeStartStopActivity.class);
					// The whole server reply is passed on as a JSON string under the "datas"
					// extra.
					pincodeStartStopIntent.putExtra("datas", result.toString());
					startActivityForResult(pincodeStartStopIntent, PincodeStartStopActivity.REQUEST_CODE);
				}
			};

			BCConnect.asynchCommandRequest(this, R.string.pleaseWait, command_msg, callback, null);
		}
	}

	private void doClear() {
		if (currentPincode != null) {
			// setText runs only when there is text, so clearing an empty field does not run the
			// watcher.
			if (currentPincode.getText().length() > 0) {
				currentPincode.setText("");
			}
			resetPincode();
		}
	}

	private void resetPincode() {
		// All four boxes are set together in onCreate, so checking the first is enough to know
		// whether the PIN views exist.
		if (pincode1 != null) {
			pincode1.setText("");
			pincode2.setText("");
			pincode3.setText("");
			pincode4.setText("");
		}
	}

	private void showNumericKeyboard() {
		// Does nothing when the layout has no PIN field; otherwise focuses it and forces the soft
		// keyboard open.
		if (currentPincode != null) {
			currentPincode.setFocusableInTouchMode(true);
			currentPincode.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the screen is locked.
		if (!isLocked) {
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code that returns RESULT_OK is handled; the "message" extra, when present,
		// is shown as a green banner.
		if (resultCode == RESULT_OK) {
			String msg = data.getExtras().getString("message");
			if (msg != null) {
				this.showSucces(msg);
			}
		}
	}

	public void showError(String msg) {
		// Shows the message in the info bar on red, and hides the bar 3000 ms later.
		final RelativeLayout layout = findViewById(R.id.infoView);
		TextView txt = findViewById(R.id.infoText);
		layout.setBackgroundColor(getResources().getColor(R.color.redColor));
		txt.setText(msg);

		layout.setVisibility(View.VISIBLE);
		layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				layout.setVisibility(View.GONE);
			}
		}, 3000);
	}

	public void showSucces(String msg) {
		final RelativeLayout layout = findViewById(R.id.infoView);

		final TextView txt = findViewById(R.id.infoText);
		// Same banner as showError, but on green.
		layout.setBackgroundColor(getResources().getColor(R.color.greenColor));
		txt.setText(msg);

		layout.setVisibility(View.VISIBLE);
		layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				layout.setVisibility(View.GONE);
			}
		}, 3000);
	}


	protected View getSyncMsgView() {
		// Looked up once and cached; stays null when the layout has no sync frame, which
		// showSyncingMessageInternal checks for.
		if (syncMsgView == null) {
			syncMsgView = findViewById(R.id.synchFrameId);
		}
		return syncMsgView;
	}

	public void showSyncingMessageInternal(final boolean showIt) {
		View msgView = getSyncMsgView();
		if (msgView != null) {
			msgView.setVisibility(showIt ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Listener après la demande de permission
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// On peut relancer la demande de scan
		if (grantResults.length > 0 &&
				grantResults[0] == PackageManager.PERMISSION_GRANTED &&
				requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
			qrCodeScanner.startCameraPreview();
		} else {
			BCUtils.showAlert(PincodeActivity.this,
					BCUtils.getLabel(R.string.QRCode_error_video),
					BCUtils.getLabel(R.string.ErrorTitle), new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int which) {
							dialog.cancel();
							finish();
						}
					});
		}
	}

	private void switchCamera() {
		// Stores the newly selected camera so the next onCreate opens the same one.
		qrCodeScanner.switchCamera();
		BCPreferences.setLongSettings(PREFS_LAST_CAMERA_SELECTION, qrCodeScanner.cameraType);
	}
	@Override
	public void finish() {
		super.finish();
		// Closing the screen by any path, including a successful unlock or Back, also starts an
		// immediate synchronization.
		BCSynchronizer.getSynchronizer().synchronizeNow();
	}
}
