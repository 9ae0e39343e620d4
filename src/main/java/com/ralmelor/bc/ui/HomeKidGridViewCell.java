/*
 * Builds one cell of the home screen's child grid, in one of three modes chosen by the
 * constructor: a staff communication entry, an all-children entry when no kid is given, or a real
 * kid. Each mode inflates the same layout, tags the cell (-2, -1, or the kid's id) and keeps the
 * name and photo views in a holder that setSelected restyles later. For a real kid, the cell shows
 * badge buttons for absence, room change, photo release, pinned text, allergies and late pickup.
 * Tapping the absence or room change badge opens a tooltip built from JSON. A late pickup hides
 * every other badge and gives the cell a late background.
 */
package com.ralmelor.bc.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.Date;
import java.util.logging.Level;

import org.json.JSONObject;

public class HomeKidGridViewCell extends LinearLayout {

    /**
     * May be null, which gives the all-children cell unless the staff communication mode was asked
     * for; init reads it without a null check.
     */
    private BCKid kid;
    /**
     * Set by each of the three init methods and read by setSelected to restyle the photo and name.
     */
    private HomeKidGridViewHolder holder;
    private Activity contextActivity;
    /**
     * Kept here because setSelected does not pass the value on to the View; isSelected returns
     * this field.
     */
    private boolean selected;

    public HomeKidGridViewCell(Activity activity, BCKid k, boolean isCommunication) {
        super(activity);
        this.contextActivity = activity;
        kid = k;
        // The communication flag takes precedence over the kid: when it is set, the kid is stored
        // but the cell shows the staff communication entry.
        if (isCommunication) {
            initForStaffCommunication();
        } else if (kid == null) {
            initForAllChildren();
        } else {
            init();
        }
    }

    public void initForAllChildren() {
        inflate(getContext(), R.layout.kid_home_item_cell_layout, this);
        // Tag -1 marks the all-children entry. Real kids are tagged with their id, and staff
        // communication is tagged with -2.
        this.setTag(-1);
        TextView kidName = (TextView) findViewById(R.id.kid_cell_kid_name);
        kidName.setText(BCUtils.getLabel(R.string.all_children));
        ImageView kidPhoto = (ImageView) findViewById(R.id.kid_cell_kid_photo);
        // Night mode switches to the white variant of the icon.
        kidPhoto.setImageResource(ThemeUtils.getInstance().isNightModeEnabled()
            ? R.drawable.all_children_white
            : R.drawable.all_children);

        holder = new HomeKidGridViewHolder(kidName, kidPhoto);

        // None of the kid badges apply to this entry, so these four are hidden; the absence and
        // room change buttons keep whatever the layout gives them.
        BCUtils.safeSetVisibility(R.id.noPhotoReleaseButton, this, View.GONE);
        BCUtils.safeSetVisibility(R.id.pinnedTextButton, this, View.GONE);
        BCUtils.safeSetVisibility(R.id.allergiesButton, this, View.GONE);
        BCUtils.safeSetVisibility(R.id.kidLateButton, this, View.GONE);
    }

    public void initForStaffCommunication() {
        inflate(getContext(), R.layout.kid_home_item_cell_layout, this);
        // Tag -2 marks the staff communication entry.
        this.setTag(-2);
        TextView kidName = (TextView) findViewById(R.id.kid_cell_kid_name);
        kidName.setText(BCUtils.getLabel(R.string.staff_communication));
        ImageView kidPhoto = (ImageView) findViewById(R.id.kid_cell_kid_photo);
        kidPhoto.setImageResource(ThemeUtils.getInstance().isNightModeEnabled()
            ? R.drawable.staff_communication_white
            : R.drawable.staff_communication);

        holder = new HomeKidGridViewHolder(kidName, kidPhoto);

        // Same badge hiding as in the all-children cell.
        BCUtils.safeSetVisibility(R.id.noPhotoReleaseButton, this, View.GONE);
        BCUtils.safeSetVisibility(R.id.pinnedTextButton, this, View.GONE);
        BCUtils.safeSetVisibility(R.id.allergiesButton, this, View.GONE);
        BCUtils.safeSetVisibility(R.id.kidLateButton, this, View.GONE);
    }

    public void init() {
        inflate(getContext(), R.layout.kid_home_item_cell_layout, this);

        // Tagged with the kid's id, so a cell's tag is either this id, -1 or -2.
        this.setTag(kid.kidId);
        TextView kidName = (TextView) findViewById(R.id.kid_cell_kid_name);
        kidName.setText(kid.name);
        ImageView kidPhoto = (ImageView) findViewById(R.id.kid_cell_kid_photo);

        // A null URL goes straight to the default baby photo, and a failed load also falls back to
        // it.
        String photoUrl = kid.getPhotoUrl(true);
        if (photoUrl != null) {
            GlideUtils.loadImage(photoUrl, kidPhoto, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // On failure the default photo is set; returning false leaves Glide's normal
                    // failure handling in place.
                    kidPhoto.setImageResource(R.drawable.baby_photo);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide put the loaded image into the view itself.
                    return false;
                }
            });
        } else {
            kidPhoto.setImageResource(R.drawable.baby_photo);
        }

        holder = new HomeKidGridViewHolder(kidName, kidPhoto);

        Button absenceButton = (Button) findViewById(R.id.absenceButton);
        // The classroom chosen on the home screen decides which child care the absence and room
        // change lookups use. A value of 0 means none is chosen, so the active user's child care
        // id is used instead; it stays 0 if that user has no child care.
        long ccId = HomeActivity.classroomSelectedCCid;
        if (ccId == 0) {
            if (BCUser.getActiveUser().getChildCare()!=null)
                ccId = BCUser.getActiveUser().getChildCare().ccId;
        }
        // A null result hides the button. Otherwise the JSON is captured by the click listener and
        // read only when the button is tapped.
        JSONObject absence = kid.getAbsenceForToday(ccId);
        if (absence != null) {
            absenceButton.setVisibility(View.VISIBLE);

            absenceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text starts with the Absent label and grows piece by piece. If any step
                    // throws, the text built so far is still shown, because the tooltip is made
                    // after the catch.
                    String absenceText = BCUtils.getLabel(R.string.Absent);
                    try {
                        long startAbsence = absence.getLong("start");
                        Date dateStart = BCDateUtils.getDateWithDayTimeStamp(startAbsence);
                        long endAbsence = absence.getLong("end");
                        Date dateEnd = BCDateUtils.getDateWithDayTimeStamp(endAbsence);
                        // Equal start and end mean a one-day absence, giving "Absent <short
                        // date>". Different days give "Absent From <date> Until <date>" using
                        // those labels.
                        if (startAbsence != endAbsence) {
                            absenceText = String.format("%s %s %s %s %s", absenceText, BCUtils.getLabel(R.string.From), BCDateUtils.formatDate(dateStart), BCUtils.getLabel(R.string.UntilTitle), BCDateUtils.formatDate(dateEnd));
                        } else {
                            absenceText = String.format("%s %s", absenceText, BCDateUtils.formatDateShort(startAbsence));
                        }
                        boolean isWithTime = absence.optBoolean("withTime", false);
                        if (isWithTime) {
                            // A failure while reading the times drops only the time range, not the
                            // rest of the text.
                            try {
                                // MIN_VALUE and MAX_VALUE mark a missing startTime or endTime; the
                                // time range is appended only when both are present.
                                long startAbsenceTimeStamp = Long.MIN_VALUE;
                                if (absence.has("startTime")) {
                                    startAbsenceTimeStamp = absence.getLong("startTime");
                                }
                                long endAbsenceTimeStamp = Long.MAX_VALUE;
                                if (absence.has("endTime")) {
                                    endAbsenceTimeStamp = absence.getLong("endTime");
                                }
                                if (startAbsenceTimeStamp != Long.MIN_VALUE && endAbsenceTimeStamp != Long.MAX_VALUE) {
                                    absenceText = String.format("%s %s-%s", absenceText, BCDateUtils.formatTime(startAbsenceTimeStamp), BCDateUtils.formatTime(endAbsenceTimeStamp));
                                }
                            } catch (Exception e) {
                                // ignore it
                            }
                        }
                        String desc = absence.optString("desc");
                        if (desc != null && !desc.isEmpty()) {
                            // The description is joined to the text with an HTML line-break tag.
                            absenceText = String.format("%s<br>%s", absenceText, desc);
                        }
                    } catch (Exception e) {
                        BCUtils.log(Level.SEVERE, "Error on generating Absence Tootip", e);
                    }

                    // Anchored below the button, the tooltip closes on a touch inside or outside
                    // it, or after 5000 ms, and appears after the given delays. The absence and
                    // room change tooltips both use id 101.
                    Tooltip.TooltipView tooltipView = Tooltip.make(getContext(),
                        new Tooltip.Builder(101)
                            .anchor(absenceButton, Tooltip.Gravity.BOTTOM)
                            .closePolicy(new Tooltip.ClosePolicy()
                                .insidePolicy(true, false)
                                .outsidePolicy(true, false), 5000)
                            .activateDelay(900)
                            .showDelay(400)
                            .text(absenceText)
                            .maxWidth(600)
                            .withStyleId(R.style.ToolTipLayoutCustomStyle)
                            .withArrow(true)
                            .withOverlay(true)
                            .build()
                    );

                    tooltipView.show();
                }
            });
        } else {
            absenceButton.setVisibility(View.GONE);
        }

        Button roomChangeButton = (Button) findViewById(R.id.roomChangeButton);
        JSONObject roomChange = kid.getRoomChanges(ccId);
        if (roomChange != null) {
            roomChangeButton.setVisibility(View.VISIBLE);

            roomChangeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the absence tooltip, a failure here shows no tooltip at all, because
                    // the tooltip is built inside the try. If the room id matches no room, the
                    // text is just the ScheduledMove label.
                    String roomText = BCUtils.getLabel(R.string.ScheduledMove);
                    try {
                        long startTimeStamp = roomChange.getLong("start");
                        Date d = BCDateUtils.getDateWithDayTimeStamp(startTimeStamp);
                        long rid = roomChange.getLong("rid");
                        // A null name leaves out both the room and the date.
                        String roomName = getClassroomNameFromId(rid);
                        if (roomName != null) {
                            roomText = String.format("%s %s %s %s", roomText, roomName, BCUtils.getLabel(R.string.on), BCDateUtils.formatDate(d));
                        }

                        Tooltip.TooltipView tooltipView = Tooltip.make(getContext(),
                            new Tooltip.Builder(101)
                                .anchor(roomChangeButton, Tooltip.Gravity.BOTTOM)
                                .closePolicy(new Tooltip.ClosePolicy()
                                    .insidePolicy(true, false)
                                    .outsidePolicy(true, false), 5000)
                                .activateDelay(900)
                                .showDelay(400)
                                .text(roomText)
                                .maxWidth(600)
                                .withStyleId(R.style.ToolTipLayoutCustomStyle)
                                .withArrow(true)
                                .withOverlay(true)
                                .build()
                        );

                        tooltipView.show();
                    } catch (Exception e) {
                        BCUtils.log(Level.SEVERE, "Error on generating Room Change Tootip", e);
                    }
                }
            });
        } else {
            roomChangeButton.setVisibility(View.GONE);
        }

        // The photo release badge is shown only when the kid's noPhotoRelease flag is set.
        BCUtils.safeSetVisibility(R.id.noPhotoReleaseButton, this, kid.noPhotoRelease ? View.VISIBLE : View.GONE);
        // The pinned text badge is shown only for a non-null, non-empty string.
        BCUtils.safeSetVisibility(R.id.pinnedTextButton, this, (kid.pinnedText != null && kid.pinnedText.length() > 0) ? View.VISIBLE : View.GONE);

        {
            boolean hasAllergies = kid.hasAllergies();
            View allergiesButton = findViewById(R.id.allergiesButton);
            if (allergiesButton != null) {
                allergiesButton.setVisibility(hasAllergies ? View.VISIBLE : View.GONE);
                if (hasAllergies) {
                    // An elevation of 10 lifts the allergy badge above sibling views with a lower
                    // elevation.
                    allergiesButton.setElevation(10.f);
                }
            }
        }


        final BCChildCare cc = BCUser.getActiveUser().getChildCare();
        LinearLayout layout = (LinearLayout) findViewById(R.id.kid_cell_layout);
        // All three conditions must hold: a child care exists, it is set to show the indicator,
        // and the kid is late for pickup there. This check uses the user's own child care, not the
        // selected classroom id from above.
        if (cc != null && cc.showKidLateIndicator() && kid.kisIsLateForPickup(cc.ccId)) {

            BCUtils.safeSetVisibility(R.id.kidLateButton, this, View.VISIBLE);

            // A late kid shows only the late badge, which overrides the visibility set above for
            // every other badge, so this block must come after them.
            BCUtils.safeSetVisibility(R.id.noPhotoReleaseButton, this, View.GONE);
            BCUtils.safeSetVisibility(R.id.pinnedTextButton, this, View.GONE);
            BCUtils.safeSetVisibility(R.id.absenceButton, this, View.GONE);
            BCUtils.safeSetVisibility(R.id.roomChangeButton, this, View.GONE);
            BCUtils.safeSetVisibility(R.id.allergiesButton, this, View.GONE);

            ImageButton button = (ImageButton) findViewById(R.id.kidLateButton);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An end time of zero means there is no schedule for today, and the message
                    // then gets an empty string for the time.
                    long endTime = kid.getScheduleEndForToday(cc.ccId);
                    String endTimeString = "";
                    if (endTime != 0) {
                        endTimeString = BCDateUtils.formatTime(endTime);
                    }
                    String message = String.format(BCUtils.getLabel(R.string.kid_late_message), kid.name, endTimeString);
                    BCUtils.showAlert(contextActivity, message);
                }
            });

            // The late background replaces the layout's background; the other branch sets it to
            // transparent.
            layout.setBackground(AppCompatResources.getDrawable(contextActivity, R.drawable.late_background));

        } else {
            BCUtils.safeSetVisibility(R.id.kidLateButton, this, View.GONE);

            layout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Linear search through the active user's child care rooms, matching the id against each
     * room's userId field. Returns null when there is no child care or no match.
     */
    private String getClassroomNameFromId(long roomId) {
        BCChildCare childCare = BCUser.getActiveUser().getChildCare();
        if (childCare != null) {
            for (BCChildCareRoomInfo room : childCare.rooms) {
                if (room.userId == roomId) {
                    return room.name;
                }
            }
        }
        return null;
    }

    public BCKid getKid() {
        return kid;
    }

    /**
     * Draws the selection as a border behind the photo: 5 dp wide in theme color 3 when selected,
     * zero width when not. The name is shown in bold while the cell is selected.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;

        GradientDrawable border = new GradientDrawable();
        if (this.selected) {
            border.setStroke(BCUtils.dpToPixel(5), BCActivity.getThemeColor(contextActivity, 3));
        } else {
            border.setStroke(0, 0xFFFFFFFF);
        }
        // A 200 px radius makes the border a full circle only while the photo is at most 400 px
        // across.
        border.setCornerRadius(200);
        holder.getKidPhoto().setBackground(border);
        holder.getKidName().setTypeface((this.selected) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
