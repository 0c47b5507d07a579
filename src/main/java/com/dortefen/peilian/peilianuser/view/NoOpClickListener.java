/*
 * Click listener whose click does nothing, so a view can hold a listener with no effect.
 */
package com.dortefen.peilian.peilianuser.view;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final SlideShowView view;
    NoOpClickListener(SlideShowView slideShowView) {
    	this.view = slideShowView;
    }
    @Override
	public void onClick(View v) {
	}
}
