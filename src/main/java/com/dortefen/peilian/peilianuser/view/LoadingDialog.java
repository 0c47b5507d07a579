/*
 * Full-screen loading dialog that shows an image spun by a repeating rotation animation. onCreate
 * inflates the layout and loads the animation, show starts it on the image, and cancel stops it.
 */
package com.dortefen.peilian.peilianuser.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dortefen.peilian.peilianuser.R;

/**
 * 填充myprogress_bar xml的全屏progressbar
 * 
 */
public class LoadingDialog extends Dialog {
	private ImageView imageView;
	Context context;
	private Animation animation;

	public LoadingDialog(Context context, int theme, boolean cancelable) {
		super(context, theme);
		this.context = context;
		setCancelable(cancelable);
	}

	@Override
	public void cancel() {
		super.cancel();
		// animation is set only in onCreate, so this check lets cancel run before the dialog was
		// ever created.
		if (animation != null) {
			animation.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprogress_bar);
		imageView = (ImageView) this.findViewById(R.id.progressbar_img);
		animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.rotate_repeat);
	}

	@Override
	public void show() {
		super.show();
		imageView.startAnimation(animation);
	}
}
