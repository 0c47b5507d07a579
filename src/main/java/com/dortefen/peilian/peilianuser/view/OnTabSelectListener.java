/*
 * Callback told the index of a tab once it is clicked.
 */
package com.dortefen.peilian.peilianuser.view;

public interface OnTabSelectListener {
	public void onTabSelected(int tabIndex);
}
