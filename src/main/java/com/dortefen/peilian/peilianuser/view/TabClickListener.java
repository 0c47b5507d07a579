/*
 * Click listener for one tab: selects that tab on the widget, then tells the widget's tab
 * listener, if set, which index was chosen.
 */
package com.dortefen.peilian.peilianuser.view;

import android.content.Context;
import android.view.View;

class TabClickListener implements View.OnClickListener {

	final Context context;
    final int position;
    final MyTabWidget tabWidget;
    TabClickListener(MyTabWidget tabWidget, Context context, int position) {
        this.tabWidget = tabWidget;
        this.context = context;
        this.position = position;
    }	
	
	@Override
	public void onClick(View v) {
		tabWidget.selectTab(context, position);
		// The tab listener is optional; when it is null, no one is told.
		if (tabWidget.onTabSelectListener != null) {
            tabWidget.onTabSelectListener.onTabSelected(position);
        }
	}

}
