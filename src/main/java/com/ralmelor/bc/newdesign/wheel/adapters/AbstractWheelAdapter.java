package com.ralmelor.bc.newdesign.wheel.adapters;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Base adapter that builds item, empty and label views either as a plain TextView or from an
 * inflated layout resource, reusing convertView when one is given.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    // Default text color
    public static final int DEFAULT_TEXT_COLOR = 0xFF101010;

    // Text color for label
    public static final int LABEL_COLOR = 0xFF700070;

    // Default text size
    public static final int DEFAULT_TEXT_SIZE = 18;

    // Text view resource. Used as a default view for adapter.
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    // No resource constant.
    protected static final int NO_RESOURCE = 0;

    // Text Color and size
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected Context context;

    protected LayoutInflater inflater;

    /**
     * The two text resource ids start at 0, which equals NO_RESOURCE, so until they are set the
     * item or label view itself must be the TextView.
     */
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int emptyItemResourceId;
    protected int extendedItemResourceId;
    protected int labelResourceId;
    protected int labelTextResourceId;

    // Constructors
    protected AbstractWheelAdapter(Context context) {
        // Items and labels default to plain TextViews; empty and extended items default to
        // NO_RESOURCE, so they yield null unless a convertView is supplied.
        this(context, TEXT_VIEW_ITEM_RESOURCE, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelAdapter(Context context, int itemResource, int labelResource) {
        this(context, itemResource, labelResource, NO_RESOURCE, NO_RESOURCE);
    }

    protected AbstractWheelAdapter(Context context, int itemResource, int labelResource,
                                   int emptyItemResource, int extendedItemResource) {
        this.itemResourceId = itemResource;
        this.labelResourceId = labelResource;
        this.emptyItemResourceId = emptyItemResource;
        this.extendedItemResourceId = extendedItemResource;
        this.context = context;
        // context must be non-null, as the inflater is fetched from it here.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Small settings
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getItemResource() {
        return itemResourceId;
    }

    public void setItemResource(int itemResource) {
        this.itemResourceId = itemResource;
    }

    public int getItemTextResource() {
        return itemTextResourceId;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResourceId = itemTextResource;
    }

    public int getEmptyItemResource() {
        return emptyItemResourceId;
    }

    public void setEmptyItemResource(int emptyItemResource) {
        this.emptyItemResourceId = emptyItemResource;
    }

    public int getExtendedItemResource() {
        return extendedItemResourceId;
    }

    public void setExtendedItemResource(int extendedItemResource) {
        this.extendedItemResourceId = extendedItemResource;
    }

    public int getLabelResource() {
        return labelResourceId;
    }

    public void setLabelResource(int labelResource) {
        this.labelResourceId = labelResource;
    }

    public int getLabelTextResource() {
        return labelTextResourceId;
    }

    public void setLabelTextResource(int labelTextResource) {
        this.labelTextResourceId = labelTextResource;
    }

    @Override
    public View getItem(int index, View convertView) {
        // Indices outside 0..getItemsCount()-1 return null rather than throwing.
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) { // Create new
                convertView = loadTextView(getItemText(index), null, itemResourceId, itemTextResourceId);
            } else { // Recycle
                convertView = loadTextView(getItemText(index), convertView, itemResourceId, itemTextResourceId);
            }
            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyItem(View convertView) {
        return getEmptyView(convertView, emptyItemResourceId);
    }

    @Override
    public View getEmptyExtendedItem(View convertView) {
        return getEmptyView(convertView, extendedItemResourceId);
    }

    @Override
    public View getLabelItem(String label, View convertView) {
        // A null or empty label drops convertView and returns null, so no label view is produced.
        if (label != null && label.length() > 0) {
            convertView = loadTextView(label, convertView, labelResourceId, labelTextResourceId);
            // Only plain TextView labels get LABEL_COLOR; inflated label layouts keep their own
            // colour.
            if (labelResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
                ((TextView) convertView).setTextColor(LABEL_COLOR);
            }
        } else {
            convertView = null;
        }


        return convertView;
    }

    /**
     * 0 gives no view, -1 gives a new plain TextView, and any other value is inflated as a layout
     * resource without a parent.
     */
    private View getView(int id) {
        switch (id) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                return inflater.inflate(id, null, false);
        }
    }

    /**
     * @return CharSequence Return text for specified item
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * Configures text view. Is called for TEXT_VIEW_ITEM_RESOURCE views.
     *
     * @param view the text view to be configured
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // From API 26 the text autosizes between 12 and DEFAULT_TEXT_SIZE sp in 2 sp steps (12,
        // 14, 16, 18); unit 2 is TypedValue.COMPLEX_UNIT_SP. The upper bound stays at
        // DEFAULT_TEXT_SIZE whatever setTextSize was given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setAutoSizeTextTypeUniformWithConfiguration(12, DEFAULT_TEXT_SIZE, 2, 2);
        }
    }

    private View getEmptyView(View convertView, int emptyResourceId) {
        // A supplied convertView is reused as is, even if it came from a different resource.
        if (convertView == null) {
            convertView = getView(emptyResourceId);
        }
        if (emptyResourceId == TEXT_VIEW_ITEM_RESOURCE && (convertView instanceof TextView)) {
            configureTextView((TextView) convertView);
        }
        return convertView;
    }

    /**
     * Loads a text view into list, or uses the convert view to recycle if possible.
     *
     * @param text             The text to add
     * @param convertView      the old view to reuse if possible
     * @param resourceId       the resource Id for the parent container
     * @param textResourceId   the resource Id for the text view
     * @return                 the loaded view
     */
    private View loadTextView(CharSequence text, View convertView, int resourceId, int textResourceId) {
        if (convertView == null) {
            convertView = getView(resourceId);
        }
        if (convertView != null) {
            TextView textView = getTextView(convertView, textResourceId);
            if (textView != null) {
                // A null text leaves whatever a recycled view already shows.
                if (text != null) {
                    textView.setText(text);
                }
                // Only views built as plain TextViews are restyled; inflated layouts keep their
                // XML styling.
                if (resourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
            }
        }
        return convertView;
    }

    /**
     * This will find a text view by the specified resource Id in the parent container. If
     * the resource id is {@link #NO_RESOURCE}, the parent container is assumed to be the
     * text view, and is cast to type TextView and returned.
     *
     * @param parent        the parent container view
     * @param textViewResId the resource id of the text view.
     * @return              the text view, or null if textViewResId is NO_RESOURCE and parent is not a TextView
     * @throws IllegalStateException if the found view is not a TextView.
     */
    private TextView getTextView(View parent, int textViewResId) {
        try {
            // With NO_RESOURCE the container itself must be the TextView; otherwise null is
            // returned and no text is set.
            if (textViewResId == NO_RESOURCE && parent instanceof TextView) {
                return (TextView) parent;
            } else if (textViewResId != NO_RESOURCE) {
                return (TextView) parent.findViewById(textViewResId);
            } else {
                return null;
            }
        } catch (ClassCastException e) {
            Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
    }
}
