/*
 * Supplies the shared widget configuration screen with the 1x2 widget type, its layout resource
 * and its count of two buttons.
 */
package com.ralmelor.bc.widget.type1x2;

import com.ralmelor.bc.R;
import com.ralmelor.bc.widget.TypeWidget;
import com.ralmelor.bc.widget.WidgetConfigure;

public class WidgetConfigure1x2 extends WidgetConfigure {

	@Override
	public TypeWidget getTypeWidget() {
		return TypeWidget.TYPE_1X2;
	}

	@Override
	public int getLayout() {
		return 	R.layout.bc_widget_layout_1x2;
	}
	
	@Override
	public int getNbButton() {
		return 2;
	}
	
}
