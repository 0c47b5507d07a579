/*
 * Moves the slideshow pager to the shared current position whenever any message arrives; the
 * message's contents are not read.
 */
package com.dortefen.peilian.peilianuser.view;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler {

	final SlideShowView view;
	
	SlideShowHandler(SlideShowView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		view.viewPager.setCurrentItem(view.currentPosition);
	}

}
