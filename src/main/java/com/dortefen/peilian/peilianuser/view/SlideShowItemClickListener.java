/*
 * Click listener for one slideshow image that opens the web view screen with that image's URL.
 */
package com.dortefen.peilian.peilianuser.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dortefen.peilian.peilianuser.WebviewActivity;

class SlideShowItemClickListener implements View.OnClickListener {

	final SlideShowPageChangeListener parent;
    final int position;
    
	SlideShowItemClickListener(SlideShowPageChangeListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}


	@Override
	public void onClick(View v) {
		// A null or empty URL makes the click do nothing; position must be a valid index into
		// clickUrls.
		if (!TextUtils.isEmpty(parent.view.clickUrls[position])) {
			Intent intent = new Intent(parent.view.context, WebviewActivity.class);
			intent.putExtra("url", parent.view.clickUrls[position]);
			parent.view.context.startActivity(intent);
		}
	}

}
