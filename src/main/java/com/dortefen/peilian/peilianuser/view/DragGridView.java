/*
 * Lays out the grid at its full content height, so all rows show at once and the grid itself never
 * scrolls.
 */
package com.dortefen.peilian.peilianuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 自定义GridView，直接显示没有滚动条
 */
public class DragGridView extends GridView {
    private long longClickDelay = 1000;//长按延时
    private boolean dragging = false;//正在拖动
    private View dragView = null;
    private boolean dragEnabled = true;//拖动可用

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with AT_MOST and a very large size, so the grid takes the height of all its
        // rows. MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size that still fits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
