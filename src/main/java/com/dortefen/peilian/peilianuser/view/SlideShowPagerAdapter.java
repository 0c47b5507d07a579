/*
 * Pages the slideshow view's prebuilt image views: each page is the image view at its index, added
 * to the pager on instantiate and removed on destroy. Each image loads through the view's image
 * loader with its tag as the URI, and saveState returns null.
 */
package com.dortefen.peilian.peilianuser.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dortefen.peilian.peilianuser.R;

class SlideShowPagerAdapter extends PagerAdapter {

	final SlideShowView view;

	SlideShowPagerAdapter(SlideShowView view) {
		this.view = view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((JazzyViewPager) container).removeView(view.imageViews.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return view.imageViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView = view.imageViews.get(position);
		// Concatenating with "" turns the tag into a string, "null" if unset; the current options
		// are used here, then replaced with stub-image and cache settings for later pages.
		view.imageLoader.displayImage(imageView.getTag() + "", imageView, view.displayOptions);
		view.displayOptions= new DisplayImageOptions.Builder()
			    .showStubImage(R.drawable.default_small_banner)
			    .showImageForEmptyUri(R.drawable.default_small_banner)
			    .cacheInMemory()
			    .cacheOnDisc().build();
		((JazzyViewPager) container).addView(view.imageViews.get(position));
		// With one image, the first image gets the click listener here when its URL is non-empty.
		if (view.imageViews.size() == 1 && view.viewPager.getCurrentItem() == 0 && !TextUtils.isEmpty(view.clickUrls[0])) {
			view.imageViews.get(0)
					.setOnClickListener(new OpenUrlClickListener(this));
		}
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View page, Object object) {
		return page == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
