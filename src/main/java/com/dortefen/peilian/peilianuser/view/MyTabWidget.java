/*
 * Builds, in code, a horizontal bar of equal-width text tabs, one per TAB_NAMES entry, and marks
 * the first one selected on creation. Each tab gets a TabClickListener that carries its index.
 * selectTab recolours every child, so only the child at the given index looks selected.
 */
package com.dortefen.peilian.peilianuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.peilian.peilianuser.R;

/**
 * 底部导航：首页、订单、设置
 */
public class MyTabWidget extends LinearLayout {

	private static final String[] TAB_NAMES = {"首页", "订单", "设置"};

	/**
	 * Null until setOnTabSelectedListener is called.
	 */
	OnTabSelectListener onTabSelectListener;

	public MyTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(0xFFFFFFFF);
		for (int i = 0; i < TAB_NAMES.length; i++) {
			TextView tab = new TextView(context);
			tab.setText(TAB_NAMES[i]);
			tab.setTextSize(16.0F);
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new TabClickListener(this, context, i));
			// Width 0 with weight 1 splits the bar evenly among the tabs.
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
		}
		selectTab(context, 0);
	}

	public void setOnTabSelectedListener(OnTabSelectListener listener) {
		this.onTabSelectListener = listener;
	}

	public void setSelectedTab(Context context, int index) {
		selectTab(context, index);
	}

	/**
	 * Marks the tab at index selected (blue text on a light band) and the others not (grey text).
	 */
	public void selectTab(Context context, int index) {
		// The cast assumes the only children are the tabs added in the constructor; an index
		// outside 0..2 leaves no tab selected.
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean selected = i == index;
			tab.setSelected(selected);
			tab.setTextColor(context.getResources().getColor(selected ? R.color.blue17 : R.color.tab_normal));
			tab.setBackgroundColor(selected ? 0xFFE3F2FD : 0xFFFFFFFF);
		}
	}
}
