package com.dortefen.peilian.peilianuser.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose pages turn like the faces of a cube while it scrolls.
 */
public class JazzyViewPager extends ViewPager {

	/** Colour of the outline that OutlineContainer draws around a page. */
	public static int outlineColor = 0xFFFFFFFF;

	public enum TransitionEffect {
		CubeIn
	}

	private TransitionEffect effect;

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		if (effect != TransitionEffect.CubeIn || getWidth() == 0) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			// -1..1: how far the page stands from the visible position, in page widths.
			float distance = (page.getLeft() - getScrollX()) / (float) getWidth();
			if (distance <= -1 || distance >= 1) {
				page.setRotationY(0);
				continue;
			}
			// The page turns about its edge shared with the neighbour coming in.
			page.setPivotX(distance < 0 ? page.getWidth() : 0);
			page.setPivotY(page.getHeight() * 0.5f);
			page.setRotationY(-90 * distance);
		}
	}
}
