/*
 * Binds the home screen's category buttons in a RecyclerView, where each Integer in listButtons is
 * a category code. Each cell gets its drawable and label, a running-timer icon, a reminder or
 * time-since-last text, and for nursing the side used last. Edit mode is owned by the
 * HomeActivity: while it is on, cells show a delete icon and a wobble animation, and taps no
 * longer open the category. ItemMoveCallback drags call onRowMoved, which reorders the list in
 * place and tells the activity the home changed. setButtonType switches every cell between the
 * normal and small layouts.
 */
package com.ralmelor.bc.ui.gridview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCTimer;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCKidUtils;
import com.ralmelor.bc.utils.KidHelper;

import java.util.ArrayList;
import java.util.Collections;

public class HomeGridViewAdapter extends RecyclerView.Adapter<HomeGridViewAdapter.ViewHolder>
		implements ItemMoveCallback.ItemTouchHelperAdapter {
	//region Fields --------------------------------------------------------------------------------
    private HomeActivity context;
    /**
     * Held by reference, so reordering in onRowMoved changes the caller's list too; getListButtons
     * hands back this same list.
     */
    private ArrayList<Integer> listButtons;
	public static final int BUTTON_TYPE_NORMAL = 0;
	public static final int BUTTON_TYPE_SMALL = 1;
    /**
     * Used as the view type for every position and defaults to BUTTON_TYPE_NORMAL (0) until
     * setButtonType is called.
     */
    private int buttonType;
	//endregion ------------------------------------------------------------------------------------

	public class ViewHolder extends RecyclerView.ViewHolder {

		//region Fields ----------------------------------------------------------------------------
		ImageView deleteButton;
        ImageView imageBackground;
        TextView label;
        ImageView timer;
        TextView lastLabel;
        LinearLayout reminderLayout;
        TextView lText;
        TextView rText;
        FrameLayout mainFrame;
		//endregion --------------------------------------------------------------------------------

		//region Constructor -----------------------------------------------------------------------
        public ViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.deleteIcon);
            imageBackground = itemView.findViewById(R.id.newEntrieImageBackground);
            label = itemView.findViewById(R.id.newEntrieLabel);
            timer = itemView.findViewById(R.id.Timer);
            lastLabel = itemView.findViewById(R.id.lastText);
            reminderLayout = itemView.findViewById(R.id.reminderLayout);
            lText = itemView.findViewById(R.id.lText);
            rText = itemView.findViewById(R.id.rText);
            mainFrame = itemView.findViewById(R.id.mainFrame);
        }
        //endregion --------------------------------------------------------------------------------
    }

	//region Constructor ---------------------------------------------------------------------------

    public HomeGridViewAdapter(HomeActivity context, ArrayList<Integer> listButtons) {
        this.context = context;
        this.listButtons = listButtons;
    }

	//endregion ------------------------------------------------------------------------------------

	//region Overriden Methods ---------------------------------------------------------------------

    @NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view;
		// The tablet layout takes precedence and ignores the normal or small button type.
		if (BCPreferences.isNewHomeTabletteFeatureAvailable(context)) {
			view = LayoutInflater.from(context).inflate(R.layout.new_entries_item_cell_layout_tablet, parent, false);

		}
		else {
			if (viewType == BUTTON_TYPE_SMALL) {
				view = LayoutInflater.from(context).inflate(R.layout.new_entries_item_cell_layout_small, parent, false);
			}
			else {
				view = LayoutInflater.from(context).inflate(R.layout.new_entries_item_cell_layout, parent, false);
			}
		}
		return new ViewHolder(view);
	}

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so changing buttonType plus notifyDataSetChanged
        // makes the list recreate its holders with the other layout.
        return this.buttonType;
    }

    @Override
	public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final int category = listButtons.get(position);
        //Set Default value
        holder.lText.setVisibility(View.GONE);
        holder.rText.setVisibility(View.GONE);
        holder.lastLabel.setVisibility(View.GONE);
        holder.reminderLayout.setVisibility(View.GONE);
        holder.timer.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(context.isEditMode() ? View.VISIBLE : View.GONE);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses the live adapter position rather than the bound one, so a deletion after
				// drags removes the right button; NO_POSITION means the holder is being removed or
				// rebound and the click is ignored.
				int currentPosition = holder.getAdapterPosition();
				if (currentPosition != RecyclerView.NO_POSITION) {
					context.onRemoveButton(currentPosition);
				}
			}
		});
        BCKid selectedKid = BCKid.getActiveKid();
		//Set drawable background
		holder.imageBackground.setImageResource(BCStatus.get2020DrawableIdForCategory(category, selectedKid));
        //Set Title
        holder.label.setText(BCStatus.getCategoryLabel(category));

        // With no active kid, or no local info, the timer, reminder and last-entry views all stay
        // hidden from the reset above.
        BCKidLocalInfo localInfo = null;
        if (selectedKid != null) {
            localInfo = selectedKid.getLocalInfo();
        }
        if (localInfo != null) {
            BCTimer timer = null;
            // Feed has no timer of its own: it shows the bib timer if started, otherwise eating,
            // otherwise nursing, and a timer with no startDate counts as not started.
            if ((category == BCStatus.SCSTATUS_FEED)) {
                timer = localInfo.getTimer(BCTimer.getTimerIdForCategory(BCStatus.SCSTATUS_BIB));
                if ((timer == null) || (timer.startDate == null)) {
                    timer = localInfo.getTimer(BCTimer.getTimerIdForCategory(BCStatus.SCSTATUS_EATING));
                }
                if ((timer == null) || (timer.startDate == null)) {
                    timer = localInfo.getTimer(BCTimer.getTimerIdForCategory(BCStatus.SCSTATUS_NURSING));
                }
            }
            else {
                timer = localInfo.getTimer(BCTimer.getTimerIdForCategory(category));
            }
            // Paused timers also show the icon, not only running ones.
            if ((timer != null) && timer.isStartedOrPaused()) {
                holder.timer.setVisibility(View.VISIBLE);
            } else {
                holder.timer.setVisibility(View.GONE);
            }

            // Outside childcare, a shown reminder replaces the "time since last" label
            boolean recalc = false;
			// selectedKid cannot be null here because localInfo is only set when a kid is present.
			if (!selectedKid.isInChildcare()) {
				if (BCKidUtils.recalcReminderLabelForCategory(category, selectedKid, holder.reminderLayout)) {
					recalc = true;
				}
			}
            if (!recalc) {
                // Defaults to true when the setting has never been saved.
                if (BCPreferences.getBooleanSettings("PrefsShowTimeSinceLastOnHome", true)) {
                    BCKidUtils.recalcLabelAgoForCategory(category, localInfo, holder.lastLabel);
                }
            }

            if (category == BCStatus.SCSTATUS_NURSING) {
                // A visible timer means a nursing session is in progress, so the left and right
                // markers from the last finished session are hidden.
                if (holder.timer.getVisibility() == View.VISIBLE){
                    holder.lText.setVisibility(View.GONE);
                    holder.rText.setVisibility(View.GONE);
                } else {
                    // Fetches the single most recent nursing entry; if it is neither left nor
                    // right, both markers stay hidden.
                    BCStatus lastNursing = localInfo.lastStatusOfCategory(BCStatus.SCSTATUS_NURSING, 1);
                    if (lastNursing != null) {
                        if (lastNursing.nursingIsLastLeft()) {
                            holder.lText.setVisibility(View.VISIBLE);
                            holder.rText.setVisibility(View.GONE);
                        } else if (lastNursing.nursingIsLastRight()) {
                            holder.rText.setVisibility(View.VISIBLE);
                            holder.lText.setVisibility(View.GONE);
                        }
                    }
                }
			}
        }
        if (context.isEditMode()) {
            // Re-applied on each bind while in edit mode, so cells scrolled into view keep
            // wobbling.
            holder.mainFrame.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wooble));
        }

        // In staff communication mode the long-press listener is not set here, so long-press does
        // not turn on edit mode from this adapter.
        if (!KidHelper.getInstance().isStaffCommunication()) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!context.isEditMode()) {
                        context.setEditMode(true);
                    }
                    // Returning true consumes the long press so it is not also delivered as a
                    // click.
                    return true;
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!context.isEditMode()) {
                    // Reads the category at the position captured when this holder was bound,
                    // unlike the delete button, which asks for the current adapter position.
                    int category = listButtons.get(position);
                    context.contextOnHomeButtonClick(category);
                }
            }
        });
	}

	@Override
	public int getItemCount() {
		return listButtons.size();
	}

	@Override
	public void onRowMoved(int fromPosition, int toPosition) {
		// Moves one item by adjacent swaps so the others shift by one; for example [a,b,c,d] from
		// 1 to 3 swaps (1,2) then (2,3), giving [a,c,d,b].
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(listButtons, i, i + 1);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(listButtons, i, i - 1);
			}
		}
        // The activity is told before notifyItemMoved.
        this.context.homeChanged();
		// Only the move is announced, not a full refresh, so the drag animation keeps going during
		// ItemTouchHelper's drag.
		notifyItemMoved(fromPosition, toPosition);
	}

	/**
	 * Nothing happens when a drag starts or ends; both hooks are kept only to satisfy the
	 * interface.
	 */
	@Override
	public void onRowSelected(ViewHolder myViewHolder) {
	}

	@Override
	public void onRowClear(ViewHolder myViewHolder) {
	}
	//endregion ------------------------------------------------------------------------------------

	//region Business Methods ----------------------------------------------------------------------

    public ArrayList<Integer> getListButtons() {
        return listButtons;
    }

    public void setListButtons(ArrayList<Integer> listButtons) {
        // Replaces the list reference and rebinds every cell; later changes to the old list no
        // longer reach the grid.
        this.listButtons = listButtons;
        notifyDataSetChanged();
    }

    public void setButtonType(int type) {
	    // The rebind makes getItemViewType return the new type, so new holders are built with the
	    // other layout.
	    this.buttonType = type;
	    notifyDataSetChanged();
    }

    public int getButtonType() {
	    return buttonType;
    }
	//endregion ------------------------------------------------------------------------------------
}
