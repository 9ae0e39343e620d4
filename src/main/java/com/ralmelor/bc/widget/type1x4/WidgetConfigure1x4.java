/*
 * Fills in the three hooks WidgetConfigure asks for, tying TYPE_1X4 to its own layout resource and
 * a count of four buttons.
 */
package com.ralmelor.bc.widget.type1x4;

import com.ralmelor.bc.R;
import com.ralmelor.bc.widget.TypeWidget;
import com.ralmelor.bc.widget.WidgetConfigure;

public class WidgetConfigure1x4 extends WidgetConfigure {

    @Override
    public TypeWidget getTypeWidget() {
        return TypeWidget.TYPE_1X4;
    }

    @Override
    public int getLayout() {
        return R.layout.bc_widget_layout_1x4;
    }

    @Override
    public int getNbButton() {
        // Fixed at four for this widget type.
        return 4;
    }
}
