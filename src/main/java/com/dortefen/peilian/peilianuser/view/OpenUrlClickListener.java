/*
 * On click, opens the web view screen with the slideshow's first click URL passed as the "url"
 * extra.
 */
package com.dortefen.peilian.peilianuser.view;

import android.content.Intent;
import android.view.View;

import com.dortefen.peilian.peilianuser.WebviewActivity;

class OpenUrlClickListener implements View.OnClickListener {
	final SlideShowPagerAdapter adapter;
	
	OpenUrlClickListener(SlideShowPagerAdapter slideShowPagerAdapter) {
		this.adapter = slideShowPagerAdapter;
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.view.context, WebviewActivity.class);
		// Always index 0, because the adapter attaches this listener when the slideshow has a
		// single image.
		intent.putExtra("url", adapter.view.clickUrls[0]);
		adapter.view.context.startActivity(intent);
	}

}
