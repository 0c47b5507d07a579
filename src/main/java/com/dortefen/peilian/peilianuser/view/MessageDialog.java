/*
 * Shows a common dialog built from one inflated layout: the constructor inflates it and adds it as
 * the window content, and each setter then finds views by id inside it to change their text or
 * visibility. setPositiveButton fills and reveals the left button, and setNegativeButton does the
 * same for the right one. Both return the dialog, so calls can be chained. Listeners are set on
 * the button containers, not on the inner text views.
 */
package com.dortefen.peilian.peilianuser.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.peilian.peilianuser.R;

public class MessageDialog extends Dialog{
	private View contentView;
	private Context context;

	public MessageDialog(Context context) {
        super(context,R.style.common_dialog_style);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.new_common_dialog_layout, null);
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * The string resource is resolved right away, so a bad id throws here rather than later.
	 */
	public MessageDialog setPositiveButton(int res,View.OnClickListener listener){
		showLeftButton(listener, context.getResources().getString(res));
		return this;
	}

	/**
	 * Hides the view with id buttomBar, along with all of its children.
	 */
	public void hideDivider() {
		LinearLayout buttonBar = (LinearLayout)findViewById(R.id.buttomBar);
		buttonBar.setVisibility(View.GONE);
	}

	private void showLeftButton(View.OnClickListener listener,String str) {
		View leftView = contentView.findViewById(R.id.left_button);
		TextView leftTextView = (TextView)contentView.findViewById(R.id.button1);
		leftTextView.setText(str);
		leftView.setVisibility(View.VISIBLE);
		leftTextView.setVisibility(View.VISIBLE);
		leftView.setOnClickListener(listener);
	}

	/**
	 * Switches to the second message view: the title and first message are hidden, message_two
	 * shows the text, and the right button container gets a new background.
	 */
	public void setMessage(int res) {
		TextView textview = (TextView)contentView.findViewById(R.id.title_dialog);
		textview.setVisibility(View.GONE);
		TextView messageTv =(TextView)contentView.findViewById(R.id.message);
		LinearLayout buttonBar = (LinearLayout)findViewById(R.id.right_button);
		buttonBar.setBackgroundResource(R.drawable.dialog_bg_view);
		messageTv.setVisibility(View.GONE);
		messageTv =(TextView)contentView.findViewById(R.id.message_two);
		messageTv.setVisibility(View.VISIBLE);
		messageTv.setText(res);
	}

	public void setTitleText(String title) {
		TextView titleTv =(TextView)contentView.findViewById(R.id.title_dialog);
		titleTv.setText(title);
	}

	public MessageDialog setNegativeButton(int res ,View.OnClickListener listener) {
		showRightButton(listener, context.getResources().getString(res));
		return this;
	}

	public void setSubtitleText(String title) {
		TextView textview = (TextView)contentView.findViewById(R.id.message);
		textview.setText(title);
	}

	/**
	 * Overrides Dialog.setTitle(int) but writes into the message view, the same one
	 * setSubtitleText uses, not into the title view.
	 */
	public void setTitle(int res ) {
		setSubtitleText(context.getString(res));
	}
	
	private void showRightButton(View.OnClickListener listener, String str) {
		View rightView = contentView.findViewById(R.id.right_button);
		TextView rightButton = (TextView)contentView.findViewById(R.id.button2);
		rightButton.setText(str);
		rightView.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(listener);
	}

}
