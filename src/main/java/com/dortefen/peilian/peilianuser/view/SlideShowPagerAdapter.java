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

	/**
	 * The view leaves the pager but stays in imageViews for reuse.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((JazzyViewPager) arg0).removeView((View) view.imageViews.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return view.imageViews.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		ImageView imageView = (ImageView) view.imageViews.get(arg1);
		// The tag holds the image URI; a null tag becomes the string "null".
		view.imageLoader.displayImage(imageView.getTag() + "", imageView, view.displayOptions);
		// These options apply from the next page on; this call already used the earlier value.
		view.displayOptions= new DisplayImageOptions.Builder()
			    .showStubImage(R.drawable.default_small_banner)
			    .showImageForEmptyUri(R.drawable.default_small_banner)
			    .cacheInMemory()
			    .cacheOnDisc().build();
		((JazzyViewPager) arg0).addView((View) view.imageViews.get(arg1));
		// With one image no page change occurs, so its click listener is set here rather than in
		// onPageSelected.
		if (view.imageViews.size() == 1 && view.viewPager.getCurrentItem() == 0 && !TextUtils.isEmpty(view.clickUrls[0])) {
			((ImageView) view.imageViews.get(0))
					.setOnClickListener(new OpenUrlClickListener(this));
		}
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page object is the ImageView itself.
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}
}
