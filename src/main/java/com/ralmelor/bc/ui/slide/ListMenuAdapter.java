/*
 * Builds side-menu rows from MenuOptionItem, each with a tinted icon, a title, an optional
 * unread-notification badge and, for the night-mode entry, a switch. In night mode the icon name
 * gets a "_white" suffix. If looking up or tinting that drawable throws, the catch block retries
 * with the base name. Toggling the switch is passed straight to the ListMenuListener given at
 * construction, which handles the new state.
 */
package com.ralmelor.bc.ui.slide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.ui.notifications.NotificationsHelper;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.List;

public class ListMenuAdapter extends ArrayAdapter<MenuOptionItem> {

    private final Context context;
    private final ListMenuListener listener;
    private List<MenuOptionItem> listMenuItem;

    public ListMenuAdapter(Context c, List<MenuOptionItem> listMenuItem, ListMenuListener listener) {
        super(c, R.layout.menu_item, listMenuItem);
        this.context = c;
        this.listMenuItem = listMenuItem;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // get current item to be displayed
        MenuOptionItem curItem = listMenuItem.get(position);
        View itemView = null;
        itemView = inflater.inflate(R.layout.menu_item, parent, false);

        TextView viewTitle = (TextView) itemView.findViewById(R.id.menuListItemTitle);
        ImageView imageView = itemView.findViewById(R.id.menuListItemImage);

        String iconName = curItem.getImageName();
        // For example, an item named "home" looks up "home_white" when night mode is on and "home"
        // otherwise.
        iconName = ThemeUtils.getInstance().isNightModeEnabled()? iconName+"_white":iconName;

        try {
            // If this throws, or returns null so that setTint throws, control moves to the catch
            // block and the base icon name is used instead.
            Drawable drawableByName = BCUtils.getDrawableByName(context, iconName);
            if (ThemeUtils.getInstance().isNightModeEnabled()) {
                // A tint is applied in both themes, whiteColor at night and blackColor by day, so
                // the icon's color follows the theme rather than the drawable's own color.
                drawableByName.setTint(context.getResources().getColor(R.color.whiteColor));
            } else {
                drawableByName.setTint(context.getResources().getColor(R.color.blackColor));
            }

            imageView.setImageDrawable(drawableByName);
        } catch (Exception e) {
            // fall back to the default icon when the themed one can't be used
            Drawable drawableByName = BCUtils.getDrawableByName(context, curItem.getImageName());
            // This retry sits outside any try, so a failure here leaves getView with the
            // exception.
            if (ThemeUtils.getInstance().isNightModeEnabled()) {
                drawableByName.setTint(context.getResources().getColor(R.color.whiteColor));
            } else {
                drawableByName.setTint(context.getResources().getColor(R.color.blackColor));
            }

            imageView.setImageDrawable(drawableByName);
        }
        viewTitle.setText(curItem.getTitle());

        // The badge view is touched only for items flagged withBadge; other rows keep the layout's
        // default badge visibility.
        if (curItem.isWithBadge()){
            TextView viewBadge = (TextView) itemView.findViewById(R.id.menuListItemBadge);
            int notificationCount = NotificationsHelper.instance().getNotificationNotReadCount();
            if (notificationCount > 0){
                // Counts above nine are capped: 12 shows "9+", 7 shows "7", and 0 hides the badge
                // with GONE.
                if (notificationCount > 9) {
                    viewBadge.setText("9+");
                } else {
                    viewBadge.setText(String.valueOf(notificationCount));
                }
                viewBadge.setVisibility(View.VISIBLE);
            } else {
                viewBadge.setVisibility(View.GONE);
            }
        }

        // Matched by id, so only the night-mode entry shows the switch; other rows keep the layout
        // default.
        if (curItem.getId() == R.id.menuNightMode) {
            Switch nightModeSwitch = itemView.findViewById(R.id.menuListItemSwitch);
            nightModeSwitch.setVisibility(View.VISIBLE);

            boolean isNightModeEnabled = ThemeUtils.getInstance().isNightModeEnabled();
            // The initial state is set before the listener is attached, so it does not trigger
            // onChange.
            nightModeSwitch.setChecked(isNightModeEnabled);

            // Each new row registers its own listener; the new state is handed to the listener,
            // and nothing here changes the theme.
            nightModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                listener.onChange(isChecked);
            });

        }

        return itemView;
    }

    public List<MenuOptionItem> getListMenuItem() {
        return listMenuItem;
    }
}
