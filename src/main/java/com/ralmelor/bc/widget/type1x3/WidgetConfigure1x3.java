/*
 * Supplies the shared widget configuration screen with the 1x3 widget type, its layout resource
 * and its count of three buttons.
 */
package com.ralmelor.bc.widget.type1x3;

import com.ralmelor.bc.R;
import com.ralmelor.bc.widget.TypeWidget;
import com.ralmelor.bc.widget.WidgetConfigure;

public class WidgetConfigure1x3 extends WidgetConfigure {

	@Override
	public TypeWidget getTypeWidget() {
		return TypeWidget.TYPE_1X3;
	}

	@Override
	public int getLayout() {
		return 	R.layout.bc_widget_layout_1x3;
	}
	
	@Override
	public int getNbButton() {
		return 3;
	}
	
}
