/*
 * Binds a list of pin-code entries, either staff records held as JSON or kid objects, to rows with
 * a photo, a name and a classroom button, and for kids also selection, a message field and a last
 * drop-off line. getView fills each row and, when a room list exists, first gives the item a
 * default classroom through calcLastRoomId. The classroom button opens a wheel dialog whose choice
 * is written back to the item and reported to the hosting activity. Selection, message edits and
 * classroom changes are all passed to the activity by row position, which each row stores in its
 * views' tags.
 */
package com.ralmelor.bc.ui.pincode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareStaff;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.newdesign.wheel.adapters.RoomsWheelAdapter;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPinCodeKidAdapter extends ArrayAdapter<PincodeItem> {
	private List<PincodeItem> listItems;
	private PincodeStartStopActivity context;

	private boolean isStaff;
	/**
	 * Status labels loaded once in the constructor; getLastDropOffTxt uses the entry at index 4 as
	 * its template.
	 */
	private String[] texts = null;
	/**
	 * Room records whose key casing depends on isStaff: staff rooms use "id"/"name", kid rooms use
	 * "Id"/"Name".
	 */
	private JSONArray rooms;
	private boolean userRegistered;
	/**
	 * The wheel of the most recently opened picker dialog, set by showWheel and read later by that
	 * dialog's OK listener.
	 */
	private WheelView wheelRoom;

	/**
	 * The list is kept and shared with ArrayAdapter, so changes the activity makes to items show
	 * on the next redraw; isUserCertified controls whether selected kids get a message field.
	 */
	public ListPinCodeKidAdapter(PincodeStartStopActivity context,
			List<PincodeItem> listItems, JSONArray rooms, boolean isStaff, boolean isUserCertified) {
		super(context, R.layout.list_pincode_item, listItems);
		this.context = context;
		this.listItems = listItems;
		this.isStaff = isStaff;
		this.rooms = rooms;
		this.userRegistered = isUserCertified;
		texts = CategoryLabels.getLabelsText(BCStatus.SCSTATUS_STARTSTOP, context, false);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final PincodeItem item = listItems.get(position);
		View view = inflater.inflate(R.layout.list_pincode_item, parent, false);
		TextView text = (TextView) view.findViewById(R.id.text);
		final ImageView imageView = (ImageView) view.findViewById(R.id.image);
		
		if (isStaff) {
			try {
				
				// A photo is requested only when "Photo" is present and positive; otherwise, or
				// when no URL can be built, the no_image placeholder is shown.
				if(item.getStaff().has("Photo") && item.getStaff().getLong("Photo") > 0) {
					String phototUrl = BCChildCareStaff.getPhotoUrl(item.getStaff().getLong("Photo"), item.getStaff().getInt("PhotoInd"), true);
					if(phototUrl != null) {
						GlideUtils.loadImage(phototUrl, imageView, new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
									boolean isFirstResource) {
								// Returning false from both callbacks lets Glide carry on with its
								// normal handling after this placeholder is set.
								imageView.setImageResource(R.drawable.no_image);
								return false;
							}

							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
									DataSource dataSource, boolean isFirstResource) {
								return false;
							}
						});
					} else {
						imageView.setImageResource(R.drawable.no_image);
					}
				} else {
					imageView.setImageResource(R.drawable.no_image);
				}
				
				text.setText(item.getStaff().getString("name"));

				// set classroom picker
				Button classroomButton = (Button) view.findViewById(R.id.classroomButton);

				if (rooms != null) {

					// set classroomID
					this.calcLastRoomId(item);

					// The position is stored in the tag so the click handler reads the row index
					// when it runs.
					classroomButton.setTag(position);
					classroomButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showClassroomPicker((Integer) v.getTag());
						}
					});
					
					// A JSONException from this check jumps to the catch below, so the button
					// keeps its layout default visibility.
					if (!this.isStaffDropOff(item)) {
						classroomButton.setVisibility(View.VISIBLE);

						classroomButton.setText(getRoomName(item.getClassroom()));
						classroomButton.setTextColor(BCPreferences.getButtonColor(null));
					} else {
						classroomButton.setVisibility(View.INVISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			String phototUrl = item.getKid().getPhotoUrl(true);
			if(phototUrl != null) {
				GlideUtils.loadImage(phototUrl, imageView, new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
							boolean isFirstResource) {
						imageView.setImageResource(R.drawable.baby_photo);
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
							DataSource dataSource, boolean isFirstResource) {
						return false;
					}
				});
			} else {
				imageView.setImageResource(R.drawable.baby_photo);
			}
			text.setText(item.getKid().name);

			FrameLayout layout = (FrameLayout) view
					.findViewById(R.id.imageLayout);
			layout.setTag(position);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// The activity handles the selection toggle and redraws, which updates the
					// background and check mark set below.
					context.onItemClic(position);
				}
			});
			layout.setBackgroundColor(item.isSelected() ? BCPreferences.getNavBarColor(null)
					: Color.TRANSPARENT);

			// showing checkmark if selected
			View check = view.findViewById(R.id.check);
			check.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

			// set classroom picker
			Button classroomButton = (Button) view.findViewById(R.id.classroomButton);
			if (rooms != null) {

				// set classroomID
				this.calcLastRoomId(item);

				classroomButton.setTag(position);
				classroomButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showClassroomPicker((Integer) v.getTag());
					}
				});

				if (item.isSelected()) {
					classroomButton.setVisibility(View.VISIBLE);

					classroomButton.setText(getRoomName(item.getClassroom()));
					classroomButton.setTextColor(BCPreferences.getButtonColor(null));
				} else {
					classroomButton.setVisibility(View.INVISIBLE);
				}
			}

			final EditText message = (EditText) view.findViewById(R.id.message);
			message.setTag(position);
			
	        // The tint colors only the underline background of the edit field, not its text.
	        message.getBackground().setColorFilter(BCPreferences.getTintColor(null), PorterDuff.Mode.SRC_ATOP);

			if (item.getMessage() != null) {
				// The stored text is set before the watcher is attached, so filling it in does not
				// send the same message back to the activity.
				message.setText(item.getMessage());
			}

			message.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Every edit sends the whole current text to the activity, keyed by the row
					// position held in the field's tag.
					messageChange(message);
				}
			});

			if (item.isSelected()) {
				text.setTextColor(Color.BLACK);

				// An unselected row makes the field INVISIBLE, keeping its space, while a selected
				// row without a registered user makes it GONE.
				message.setVisibility(userRegistered ? View.VISIBLE
						: View.GONE);
				if (userRegistered) {
					message.setHint(BCUtils.getLabel(R.string.pincodeMessage));
					message.setEnabled(true);
				}

			} else {
				message.setVisibility(View.INVISIBLE);
			}

			final TextView lastDropOff = (TextView) view.findViewById(R.id.lastDropOff);
			lastDropOff.setText(this.getLastDropOffTxt(item));

			// Outside sign-in mode this block overrides the visibility set above, showing the
			// drop-off line in place of the message and classroom controls.
			if (!item.isSignInMode()) {
				lastDropOff.setVisibility(View.VISIBLE);
				message.setVisibility(View.GONE);
				classroomButton.setVisibility(View.GONE);
			}
		}
		return view;
	}

	private void messageChange(TextView message) {
		int position = (Integer) message.getTag();
		context.onMessageChange(position, message.getText().toString());
	}

	/**
	 * Fills in a classroom only when none is set yet. For example, a kid whose rooms in the
	 * current child care are [A, B] and whose classroom is 0 gets A, and a kid with no rooms there
	 * gets the first global room. In every case the name is then looked up, and it becomes "" when
	 * the id matches no room.
	 */
	private void calcLastRoomId(PincodeItem item) {
		// A classroom that is already set is kept; only its missing display name is filled in.
		if (item.getClassroom() > 0) {
			if (item.getClassroomName() == null) {
				item.setClassroomName(getRoomName(item.getClassroom()));
			}
			return;
		}

		try {

			if (isStaff) {
				item.setClassroom(this.rooms.getJSONObject(0).getLong("id"));
			} else {
				BCUser activeUser = BCUser.getActiveUser();
				BCChildCare childCare;

				// A child care chosen on the home screen takes priority over the user's default
				// one, and when neither exists rooms are requested for id 0.
				if(HomeActivity.classroomSelectedCCid > 0) {
					childCare = activeUser.getChildCare(HomeActivity.classroomSelectedCCid);
				} else {
					childCare = activeUser.getChildCare();
				}
				List<BCUser> kidClassRooms = item.getKid().getRooms(childCare == null ? 0 : childCare.ccId);

				if (kidClassRooms.size() == 1) {
					item.setClassroom(kidClassRooms.get(0).userId);
				} else {
					// need to set room id
					if (item.getClassroom() == 0L) {
						if (kidClassRooms.size() > 0) {
							item.setClassroom(kidClassRooms.get(0).userId);
						} else {
							item.setClassroom(this.rooms.getJSONObject(0)
									.getLong("Id"));

						}
					}
				}
			}
		} catch (JSONException e) {
			// On a parse error the classroom stays as it was, and the name lookup below still
			// runs.
			BCUtils.log(Level.SEVERE, "error while parsing json", e);
		}
		item.setClassroomName(getRoomName(item.getClassroom()));
	}

	/**
	 * Searches the rooms one by one and returns the first matching name, using the key casing
	 * chosen by isStaff, or "" when nothing matches or parsing fails.
	 */
	private String getRoomName(long classroom) {
		try {
			for (int i = 0; i < rooms.length(); i++) {
				JSONObject room = rooms.getJSONObject(i);
				if (isStaff) {
					if (room.getLong("id") == classroom) {
						return room.getString("name");
					}
				} else {
					if (room.getLong("Id") == classroom) {
						return room.getString("Name");
					}
				}
			}
		} catch (JSONException e) {
			BCUtils.log(Level.SEVERE, "error while parsing json", e);
		}

		return "";
	}

	/**
	 * Builds and shows a modal picker for the item at this position; showWheel must run before the
	 * dialog is shown, because the OK handler reads the wheelRoom field it sets.
	 */
	private void showClassroomPicker(final int position) {
		final PincodeItem item = listItems.get(position);
		LayoutInflater inflater = context.getLayoutInflater();
		final LinearLayout layoutView = (LinearLayout) inflater.inflate(
				R.layout.dialog_room_picker, null);
		
		View itemView = layoutView.findViewById(R.id.currentWheelItem);
		itemView.setBackgroundColor(BCPreferences.getWheelPickerSelectedBgndColor());
		
		Button okButton = (Button) layoutView.findViewById(R.id.OkButton);
		okButton.getBackground().setColorFilter(BCPreferences.getButtonColor(null), PorterDuff.Mode.SRC_ATOP);
		
		TextView dialogTitle = (TextView) layoutView.findViewById(R.id.dialogTitle);
		dialogTitle.setText(R.string.SelectClassroom);
		
		layoutView.findViewById(R.id.layoutTitle).setBackgroundColor(BCPreferences.getTintColor(null));
		
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutView);

		layoutView.findViewById(R.id.OkButton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						try {
							// The adapter items come from showWheel, which stores both room
							// formats under lowercase "id"/"name", so "id" works here for staff
							// and kids alike.
							RoomsWheelAdapter adapter = (RoomsWheelAdapter) wheelRoom.getViewAdapter();
							JSONObject room = adapter.getItem(wheelRoom.getCurrentItem());
							item.setClassroom(room.getLong("id"));
							item.setClassroomName(getRoomName(item
									.getClassroom()));
							
							// Any exception is only printed, and the dialog has already been
							// dismissed, so a failed selection leaves the item unchanged.
							context.onClassroomChange(position, item.getClassroom());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		layoutView.findViewById(R.id.CancelButton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		this.showWheel(layoutView, item);

		dialog.show();
	}

	/**
	 * Copies the rooms into "name"/"id" objects for the wheel adapter and starts the wheel on the
	 * room matching the item's classroom, or on index 0 when none matches; when rooms is null the
	 * wheel is empty.
	 */
	private void showWheel(LinearLayout layoutView, PincodeItem item) {
		try {

			wheelRoom = (WheelView) layoutView.findViewById(R.id.wheelRoom);

			if (wheelRoom != null) {
				wheelRoom.setVisibility(View.VISIBLE);
				wheelRoom.setVisibleItems(5);

				JSONObject obj;
				int currentIndex = 0;
				List<JSONObject> roomsToUse = new ArrayList<>();
				if (rooms != null) {
					for (int i = 0; i < rooms.length(); i++) {
						JSONObject room = rooms.getJSONObject(i);

						if (isStaff) {
							obj = new JSONObject().put("name",
									room.getString("name")).put("id",
									room.getLong("id"));
							roomsToUse.add(obj);

							// Since the copy keeps the order of rooms, the index i here is also
							// the adapter index for this room.
							if (item.getClassroom() == room.getLong("id")) {
								currentIndex = i;

							}
						} else {
							obj = new JSONObject().put("name",
									room.getString("Name")).put("id",
									room.getLong("Id"));
							roomsToUse.add(obj);

							if (item.getClassroom() == room.getLong("Id")) {
								currentIndex = i;

							}
						}
					}
				}
                RoomsWheelAdapter rwa = new RoomsWheelAdapter(context, roomsToUse);
                wheelRoom.setViewAdapter(rwa);
                wheelRoom.requestFocus();
                wheelRoom.setCurrentItem(currentIndex);
			}
		} catch (Exception exception) {
			BCUtils.log(Level.WARNING, "Error parsing json");
		}
	}

	/**
	 * Builds the elapsed-time text from the stored label template. For example, a drop-off
	 * 5,400,000 ms ago gives 5,400 s and then 90 minutes, formatted along with the drop-off clock
	 * time. Future times and gaps under one second round to 0 and give "".
	 */
	private String getLastDropOffTxt(PincodeItem item) {
		Date timeOfLastDropOff = item.getTimeOfLastDropOff();

		if(timeOfLastDropOff != null) {
			long duration = new Date().getTime() - timeOfLastDropOff.getTime();

			duration = duration / 1000;

			if(duration > 0) {
				long durationMinutes = duration / 60;

				String durationStr = BCDateUtils.formatDuration(durationMinutes);
				String formatedHours = BCDateUtils.formatTime(timeOfLastDropOff);

				return BCStatus.replaceTimeTextForKid(texts[4], durationStr, formatedHours, item.getKid());
			}
		}

		return "";
	}
	
	/**
	 * Looks only at the staff record's "lastStatus" entry; a Cat value of 101 makes getView hide
	 * the classroom button for that row.
	 */
	private boolean isStaffDropOff(PincodeItem item) throws JSONException {		
		if(item.getStaff().has("lastStatus")) {

			JSONObject lastStatus = item.getStaff().getJSONObject("lastStatus");
			
			if(lastStatus.getLong("Cat") == 101L) {
				return true;
			}
		}
		
		return false;
	}
}
