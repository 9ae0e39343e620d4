/*
 * Lists children, classrooms and child cares for the active user, and lets the user add, edit or
 * remove a child or enter an invitation code. getKidItemList builds the rows. With no selectedRoom
 * it lists child cares with their rooms for a child-care admin, and the user's own kids for anyone
 * else. With a selectedRoom it lists that room's kids, first fetching the room from the server if
 * it needs refreshing. resetList binds those rows to the ListView, and tapping a room row sets
 * selectedRoom and rebuilds the list. Server requests for removal and invitation codes come back
 * to onSuccess, which stores the returned user and rebuilds the list. The fields user,
 * selectedRoom, isKidList and kidToRemove are written and read across these calls, so their order
 * matters.
 */
package com.ralmelor.bc.ui.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.compose.ui.platform.ComposeView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.screens.roomsmanagement.children.ChildrenKt;
import com.ralmelor.bc.ui.slide.KidItem;
import com.ralmelor.bc.ui.slide.RoomItem;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageKids extends BCActivity implements DialogInterface.OnClickListener, BCConnectAsynchResult {
	String origin;
	ListView list;
	ListView listDisabled;
	/**
	 * Set by removeChild before the confirmation dialog opens, and read in onClick once the user
	 * answers.
	 */
	BCKid kidToRemove;
	/**
	 * Recomputed on every getKidItemList call, and set to false as soon as any room row is added;
	 * resetList uses it to choose the buttons and the hint text.
	 */
	boolean isKidList = true;
	boolean checkKidsAfterSave = false;
	private BCUser user;
	/**
	 * Null means the child-care level view; a value means the list shows that room's kids.
	 */
	RoomItem selectedRoom;
	private ActivityResultLauncher<Void> createAccountAction;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = BCUser.getActiveUser();
		Bundle extras = getIntent().getExtras();
		origin = getIntent().getStringExtra("origin");

		if (extras != null) {
			checkKidsAfterSave = extras.getBoolean("checkKidsAfterSave");
		}

		setContentView(R.layout.managekids);
		list = findViewById(R.id.list);
		addOnClickListener();
		// Guests must create an account before entering an invitation code; the result carries
		// nothing, so the callback re-reads the active user and opens the invitation dialog only
		// if that user is no longer a guest.
		createAccountAction = registerForActivityResult(new ActivityResultContract<Void, Void>() {
			@Override
			public Intent createIntent(Context context, Void unused) {
				return new Intent(ManageKids.this, CreateAccountActivity.class);
			}

			@Override
			public Void parseResult(int i, Intent intent) {
				return null;
			}
		}, aVoid -> {
			user = BCUser.getActiveUser();
			if(!user.isGuest()){
				showInvitationDialog();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Replaces the stored RoomItem with the room of the same userId taken from the active
		// user's current child care, so the list uses up-to-date user data rather than the object
		// captured when the room was tapped.
		if (selectedRoom != null) {
			user = BCUser.getActiveUser();
			BCChildCare ccl = null;
			if (user != null && selectedRoom != null) {
				ccl = user.getChildCare(selectedRoom.getRoomInfo().ccId);
			}

			if (ccl != null) {
				for (BCChildCareRoomInfo next : ccl.rooms) {
					if (next.userId == (selectedRoom.getUserId())) {
						selectedRoom = new RoomItem(next);
						break;
					}
				}
			}
		}
		resetList();
	}

	/**
	 * May call itself once for direct room access. In room view it may also return an empty list
	 * while a request runs; that request's callback calls resetList, which calls this method
	 * again.
	 */
	protected List<KidItem> getKidItemList() {
		List<KidItem> result = new ArrayList<KidItem>();

		isKidList = true;
		if (selectedRoom != null) { // Room view
			if(selectedRoom.getRoomInfo() != null && selectedRoom.getRoomInfo().isNeedToRefreshKidList()) {

				// Get room with all disabled kid
				String command = "UserInfo&withDisable=true"+"&forid="+selectedRoom.getUserId()+"&pdt="+ BCDateUtils.getDayTimeStampFromDate(new Date());
				BCConnectAsynchResult callback = new BCConnectAsynchResult() {
					public void redirectToLogin() {
						startActivity(new Intent(ManageKids.this, LoginActivity.class));
					}
					public void onError(String errorMsg, int errorCode) {
						BCUtils.showError(ManageKids.this, errorMsg);
					}
					public void onSuccess(JSONObject result) throws JSONException {
						if (result.has("Error")) {
							BCUtils.showError(ManageKids.this, result.getString("Error"));
						}
						else {
							BCUser roomUser = new BCUser();
							roomUser.setFromJSON(result);
							BCUser.getActiveUser().updateRoom(roomUser);
							selectedRoom = new RoomItem(roomUser);
							resetList();
						}
					}
				};
				BCConnect.asynchCommandRequest(this, R.string.pleaseWait, command, callback, null);
				// The list stays empty until the callback above replaces selectedRoom and rebuilds
				// it.
				return result;
			} else {
				for (BCKid kid : selectedRoom.getListKids()) {
					result.add(new KidItem(kid));
				}
			}
		} else { // Childcare view
			if (user != null) {
				if (user.isAdminChildCare()) {
					RoomItem lastRoom = null;

					// Sort by name
					List<BCChildCare> cclList = user.getCcl();
					// Sorts the list returned by getCcl in place.
					Collections.sort(cclList, (ccl1, ccl2) -> ccl1.name.compareTo(ccl2.name));

					for (BCChildCare ccl: cclList) {
						// A header row is added for each child care, even one that has no rooms or
						// that the user does not administer.
						result.add(new KidItem(ccl.name));
						// Add rooms in alphabetical order only for child cares the user administers
						if (ccl != null && ccl.rooms != null && !ccl.rooms.isEmpty() && ccl.isAdmin()) {
							Collections.sort(ccl.rooms, new Comparator<BCChildCareRoomInfo>() {
								@Override
								public int compare(BCChildCareRoomInfo arg0, BCChildCareRoomInfo arg1) {
									return arg0.name.compareTo(arg1.name);
								}
							});

							for (BCChildCareRoomInfo room : ccl.rooms) {
								BCChildCareRoomInfo crm = room;
								// crm is the same object as room, so this writes ccId onto the
								// stored room info; onResume later uses getRoomInfo().ccId to find
								// the child care.
								crm.ccId = ccl.ccId;
								lastRoom = new RoomItem(crm);
								result.add(new KidItem(lastRoom));
								isKidList = false;
							}
						}
					}

					// Direct access to room
					if (result.size() == 2 && lastRoom != null) {
						selectedRoom = lastRoom;
						return getKidItemList();
					}
				} else {
					if (user.kids != null) {
						// Users who are not admins see the kids they can pick up, then, if the
						// feature is enabled, a separator row followed by their disabled kids.
						for (BCKid kid : user.getAllKidForPickup()) {
							result.add(new KidItem(kid));
						}
					}

					if(BCPreferences.isDisableKidFeatureAvailable() && user.disableKids != null && user.disableKids.size() > 0) {
						result.add(new KidItem(true));
						for (BCKid kid : user.disableKids) {
							result.add(new KidItem(kid));
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * If there is no active user, a warning is logged and the current adapter is left as it was.
	 */
	protected void resetList() {
		user = BCUser.getActiveUser();
		if(user == null){
			BCUtils.log(Level.WARNING,"getActiveUser() returned null in ManageKids.resetList");
		}
		else {
			List<KidItem> listKids = getKidItemList();
			resetList(listKids);
		}
	}

	protected void resetList(final List<KidItem> listKids) {
		if(user != null) {
			// The rows counted include headers and rooms, so one child care with two rooms (three
			// rows) still shows the automatic-import box.
			if(BCPreferences.isDailyConnect() && user.isAdminChildCare()) {
				final ComposeView view = findViewById(R.id.children_ask_automatic_input);

				// If the list has at most 3 items, show box to propose to fill up children automatically
				if (listKids.size() <= 3) {
					view.setVisibility(View.VISIBLE);
					ChildrenKt.childrenImportFromSupport(view, this);
				} else {
					view.setVisibility(View.GONE);
				}
			}

			ListAdapter adapter = new ListManageKidAdapter(getBaseContext(), listKids) {
				public View getView(final int index, View convertView, ViewGroup parent) {
					final View view = super.getView(index, convertView, parent);
					final KidItem item = listKids.get(index);

					// A classroom row has no kid, so it only gets a click handler that switches to
					// room view.
					if (item.isClassroom()) {
						view.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								selectedRoom = listKids.get(index).getRoom();
								resetList();
							}
						});
						return view;
					}

					// Separator rows get no handlers. On a kid row, a tap opens the kid's settings
					// only when the user may view that child's info.
					if (!item.isSeparator()) {
						View kidView = view.findViewById(R.id.kid);
						if (kidView != null) {
							kidView.setOnClickListener(kidClicked -> {
								BCKid kid = listKids.get(index).getKid();
								if(user.canViewChildInfo(kid.kidId)){
									KidSettingsActivity.startActivity(ManageKids.this, kid);
								}
							});
						}

						ImageButton removeButton = view.findViewById(R.id.delete);
						if (removeButton != null) {
							removeButton.setImageResource((isNightMode) ?
									R.drawable.delete_white : R.drawable.delete);

							removeButton.setVisibility(View.VISIBLE);
							removeButton.setOnClickListener(rmClicked -> {
								BCKid kid = listKids.get(index).getKid();
								// Removal is allowed when the kid is disabled, when the user has
								// more than one pickup kid, or when the user is an admin. It is
								// also allowed when the user can pick up the child but cannot view
								// its info. For example, a parent whose only pickup kid is one
								// they can view gets the cannot-remove alert.
								if (kid.isDisable() ||
										user.getAllKidForPickup().size() > 1 ||
										user.isAdminChildCare()) {
									removeChild(kid);
								} else if(!user.canViewChildInfo(kid.kidId) && user.canPickupChild(kid.kidId)){
									removeChild(kid);
								} else {
									BCUtils.showAlert(ManageKids.this, BCUtils.getLabel(R.string.kidRemoveError),
											BCUtils.getLabel(R.string.cannotRemove), null);
								}
							});

							if(!user.userCanAddAndRemoveChild()){
								removeButton.setVisibility(View.GONE);
							}
						}
					}
					return view;
				}
			};

			list.setAdapter(adapter);

			View buttonAddNew = findViewById(R.id.ButtonAddNew);
			// INVISIBLE keeps the buttons' space in the layout, whereas the GONE below removes it.
			buttonAddNew.setVisibility(isKidList ? View.VISIBLE : View.INVISIBLE);

			View buttonSendInvitation = findViewById(R.id.ButtonSendInvitation);
			buttonSendInvitation.setVisibility(isKidList ? View.VISIBLE : View.INVISIBLE);

			TextView text = findViewById(R.id.text);
			text.setText(isKidList ? R.string.kidTapToEdit : R.string.selectClassroomToAdd);

			if(!user.userCanAddAndRemoveChild()) {
				findViewById(R.id.ButtonAddNew).setVisibility(View.GONE);
				findViewById(R.id.ButtonSendInvitation).setVisibility(View.GONE);
			}
		}
	}

	public void removeChild(BCKid kid) {
		this.kidToRemove = kid;
		// Substitutes the kid's name for %1, and this activity receives the answer in onClick.
		BCUtils.showYesNoAlert(this,BCUtils.getLabel(R.string.kidRemoveConfirm).replace("%1", kid.name),BCUtils.getLabel(R.string.Confirm),this);
	}

	/**
	 * BUTTON1 is treated as the confirming answer; any other button only closes the dialog.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (which == DialogInterface.BUTTON1) {
			// First delete the kid
			// We have to decide if the user delete his own kid or someone else.
			// According to that, we will decide what to send to connect
			if(user.getIndexOfKid(kidToRemove.kidId) < 0 && user.getIndexOfDisabledKid(kidToRemove.kidId) < 0 && user.getIndexOfOtherKid(kidToRemove.kidId) < 0){
				for(BCChildCare bcchildcare : user.getCcl()) {
					for (BCChildCareRoomInfo bcChildCareRoomInfo : bcchildcare.rooms) {
						if (bcChildCareRoomInfo.getKidIds().contains(kidToRemove.kidId)) {
							BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, "KidSetInfo&kid=" + kidToRemove.kidId + "&removeparentid=" + bcChildCareRoomInfo.userId, this, null);
							return;
						}
					}
				}
			}
			else{
				// Otherwise the active user is the parent being removed.
				BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, "KidSetInfo&kid=" + kidToRemove.kidId + "&removeparentid=" + user.userId, this, null);
			}
		}

	}

	public void redirectToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	public void onError(String errorMessage, int errorCode) {
		BCUtils.showError(this, errorMessage);
	}

	/**
	 * Handles both removal and invitation-code responses: the returned JSON becomes the saved
	 * active user before the list is rebuilt from it.
	 */
	public void onSuccess(JSONObject result) throws JSONException {
		BCUser.setAndSaveActiveUser(result);
		resetList();
	}

	public void addOnClickListener() {
		findViewById(R.id.ButtonAddNew).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BCPreferences.addOrActivateChildProfile(null, ManageKids.this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							BCChildCareRoomInfo crm = selectedRoom == null ? null : selectedRoom.getRoomInfo();
							// At room level the new kid gets the room's user id and child-care id,
							// and at child-care level both are 0.
							KidSettingsActivity.startActivity(ManageKids.this, selectedRoom == null ? 0 : selectedRoom.getUserId(), crm != null ? crm.ccId : 0);
						}
					}
				});

			}
		});

		findViewById(R.id.ButtonSendInvitation).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkCanEnterInvitation();
			}
		});
	}

	private void checkCanEnterInvitation() {
		if (user.isGuest()) {
			createAccountAction.launch(null);
		} else {
			showInvitationDialog();
		}
	}

	private void showInvitationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final EditText editText = new EditText(this);
		builder.setMessage(BCUtils.getLabel(R.string.invitation_code_enter));
		builder.setView(editText);
		builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
			String input = editText.getText().toString();
			// An empty code sends nothing; the code is URL-encoded before being placed in the
			// command.
			if (input != null && input.length() > 0) {
				String commandPassword = "InvitationCode&code=" + URLEncoder.encode(input) + "&command=registerInvitationCode";
				BCConnect.asynchCommandRequest(ManageKids.this, R.string.pleaseWait, commandPassword, ManageKids.this, null);
			}
		});
		builder.show();
	}

	public void onBackPressed() {
		// Unless the screen was opened from one of the two admin screens, Home is brought to the
		// top and the activities above it are cleared; this activity finishes in either case.
		if(!"dc_admin_home".equals(origin) && !"dc_admin_settings".equals(origin)) {
			Intent intent = new Intent(ManageKids.this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}
}
