/*
 * Follows the slideshow pager: on selection it stores the position, attaches that image's click
 * listener and marks the matching dot as selected; when scrolling stops it may jump between the
 * first and last pages.
 */
package com.dortefen.peilian.peilianuser.view;

import android.support.v4.view.ViewPager;

import com.dortefen.peilian.peilianuser.R;

class SlideShowPageChangeListener implements ViewPager.OnPageChangeListener {

	final SlideShowView view;

	SlideShowPageChangeListener(SlideShowView view) {
		this.view = view;
		dragging = false;
	}

	/**
	 * 在页面开始自动滚动（settling）时置为true，用户拖动时置为false；为true时不做首尾跳转
	 */
	boolean dragging;

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_SETTLING:
			dragging = true;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			dragging = false;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			// A jump happens only when no settle came after the last drag: idle on the last page
			// goes to 0, idle on page 0 goes to the last page, so with 3 pages, idle on 2 moves to
			// 0.
			if (view.viewPager.getCurrentItem() == view.viewPager.getAdapter().getCount() - 1
					&& !dragging) {
				view.viewPager.setCurrentItem(0);
			} else {
				if (view.viewPager.getCurrentItem() == 0 && !dragging) {
					view.viewPager.setCurrentItem(view.viewPager.getAdapter().getCount() - 1);

				}
			}
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		view.currentPosition = position;
		view.imageViews.get(position).setOnClickListener(new SlideShowItemClickListener(
				this, position));
		for (int i = 0; i < view.dotViews.size(); i++) {
			if (i == position) {
				view.dotViews.get(position)
						.setBackgroundResource(R.drawable.dot_selected);
			} else {
				view.dotViews.get(i)
						.setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}
}
