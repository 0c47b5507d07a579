/*
 * Moves the shared slideshow position one step forward, wrapping from the last image to 0, then
 * sends an empty message to the view's handler to show it.
 */
package com.dortefen.peilian.peilianuser.view;

class AutoSlideRunnable implements Runnable {

	final SlideShowView view;

	AutoSlideRunnable(SlideShowView view) {
		this.view = view;
	}

	@Override
	public void run() {
		synchronized (view.viewPager) {
			view.currentPosition = (1 + view.currentPosition)
					% view.imageViews.size();
			view.handler.obtainMessage().sendToTarget();
		}
	}
}
