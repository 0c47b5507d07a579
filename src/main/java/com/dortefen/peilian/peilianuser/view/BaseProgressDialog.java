/*
 * Builds a progress dialog whose body is assembled in code. onCreate loads the progressdialog
 * layout and finds the info view, button bar and buttons, then setupViews stacks three parts
 * inside the root layout: a title and message block, a horizontal progress bar, and a row of
 * labels. Setters only store text in fields. The labels, message and bar text are redrawn when
 * setProgress calls notifyUpdate, and UpdateHandler then reads those fields back. The header is
 * applied once, in setupViews, so set it before the dialog is first shown. The button and info
 * methods need onCreate to have run, since those views are found there.
 */
package com.dortefen.peilian.peilianuser.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.util.ReflectUtil;

public class BaseProgressDialog extends Dialog{
	private LinearLayout buttonBar;
	Context context;
	protected TextView leftLabel;
	protected CharSequence messageText = "";
	protected LinearLayout bottomLayout;
	protected String contentText = "";
	protected TextView rightLabel;
	protected CharSequence headerText = "";
	protected TextView centerLabel;
	protected LinearLayout rootLayout;
	protected String prefix = "";
	protected String firstLabel = "";
	public Button negativeButton;
	public Button positiveButton;
	public ProgressBar progressBar;
	protected String secondLabel = "";
	protected TextView infoView;
	protected LinearLayout textContainer;
	protected LinearLayout topLayout;
	protected TextView messageView;
	protected TextView titleView;
	private Boolean visible;
	protected Handler uiHandler;
	public BaseProgressDialog(Context context,int theme) {
		super(context,theme);
		visible = true;
		this.context = context;
	}
	
	public void setupViews() {
		// Created with no Looper argument inside onCreate, so its messages are handled on the
		// looper of the thread that created the dialog.
		uiHandler = new UpdateHandler(this);
        // customDlgLayout is part of the progressdialog layout set in onCreate, so setupViews must
        // run after setContentView.
        rootLayout = ((LinearLayout)findViewById(R.id.customDlgLayout));
        topLayout = new LinearLayout(context);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textContainer.setGravity(Gravity.LEFT);
        titleView = new TextView(context);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // 0xFF333333 is an opaque dark gray in ARGB; the other labels use the same value.
        titleView.setTextColor(0xFF333333);
        titleView.setMinHeight(30);
        titleView.setTextSize(16.0F);
        titleView.setText(this.headerText);
        // An empty header removes the title completely. UpdateHandler never touches titleView, so
        // a header set after this point is not shown.
        if (this.headerText.length() == 0) {
        	titleView.setVisibility(View.GONE);
        }
        messageView = new TextView(context);
        messageView.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        messageView.setTextColor(context.getResources().getColor(R.color.blue17));
        messageView.setTextSize(16.0F);
        messageView.setText(messageText);      
        textContainer.addView(titleView);
        textContainer.addView(messageView);
        bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // One params object is shared by all three labels, so a change to it affects each of them.
        LinearLayout.LayoutParams labelParams = new 
        LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftLabel = new TextView(context);
        leftLabel.setLayoutParams(labelParams);
        leftLabel.setMinHeight(30);
        leftLabel.setGravity(Gravity.CENTER);
        leftLabel.setTextColor(0xFF333333);
        leftLabel.setTextSize(15.0F);
        rightLabel = new TextView(context);
        rightLabel.setLayoutParams(labelParams);
        rightLabel.setGravity(Gravity.RIGHT);
        rightLabel.setMinHeight(30);
        rightLabel.setTextColor(0xFF333333);
        rightLabel.setTextSize(15.0F);
        centerLabel = new TextView(context);
        centerLabel.setLayoutParams(labelParams);
        centerLabel.setGravity(Gravity.LEFT);
        centerLabel.setMinHeight(30);
        centerLabel.setTextColor(context.getResources().getColor(R.color.blue17));
        centerLabel.setTextSize(15.0F);
        // Only centerLabel stays visible. Left and right are added but hidden, so the row shows
        // just the combined text that UpdateHandler writes into centerLabel.
        bottomLayout.addView(centerLabel);
        bottomLayout.addView(leftLabel);
        bottomLayout.addView(rightLabel);
        rightLabel.setVisibility(View.GONE);
        leftLabel.setVisibility(View.GONE);
        // It must be a MytxtProgressBar, because UpdateHandler casts progressBar to that type to
        // set its overlay text.
        this.progressBar = new MytxtProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        ReflectUtil.setField(this.progressBar,"mOnlyIndeterminate",false);
        ReflectUtil.setField(this.progressBar,"mMinHeight",30);
        // The eight values are the x and y radii of the four corners, so every corner is rounded
        // by 5px.
        float[] radii = {5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F};
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(
                radii, null, null));
        shapeDrawable.getPaint().setColor(context.getResources().getColor(R.color.red6));
        // The fill shows from the left in proportion to progress.
        // Example: progress 30 of max 100 shows the left 30%.
        ClipDrawable clipDrawable = new ClipDrawable(shapeDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        // Determinate mode lets setProgress and setMaxProgress control how much of the clipped
        // fill is drawn.
        this.progressBar.setIndeterminate(false);
        this.progressBar.setProgressDrawable(clipDrawable);
        this.progressBar.setBackgroundDrawable(context.getResources()
                .getDrawable(R.drawable.progress_bar_background));
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 13px above and below keep the bar apart from the text block and the label row.
        barParams.setMargins(0, 13, 0, 13);
        this.progressBar.setLayoutParams(barParams);
        // The order of addView calls sets the vertical order: text block, then bar, then labels.
        rootLayout.addView(textContainer);
        rootLayout.addView(progressBar);
        rootLayout.addView(bottomLayout);
		
	}
	
	/**
	 * Sets the scale for setProgress; for example, with max 200, progress 50 fills a quarter of
	 * the bar. Only works after setupViews has created the bar.
	 */
	public void setMaxProgress(int max) {
		progressBar.setMax(max);
	}
	
	/**
	 * buttonBar is found in onCreate, so call this after the dialog is created; a null flag fails
	 * when it is unboxed.
	 */
	public void setButtonsVisible(Boolean flag)
	  {
	    this.visible = flag;
	    if (!flag.booleanValue())
	    {
	      this.buttonBar.setVisibility(View.GONE);
	    }
	    else
	    {
	      this.buttonBar.setVisibility(View.VISIBLE);
	    }
	  }
	
	/**
	 * infoView is looked up in onCreate, so this only works once the dialog exists.
	 */
	public void setInfoText(CharSequence text)
	  {
	    this.infoView.setText(text);
	  }
	
	/**
	 * Only stored here; the text reaches the bar's overlay on the next update.
	 */
	public void setContentText(String text) 
	{
		this.contentText = text;
	}
	
	 /**
	  * Posts an empty message with code 0. The handler ignores the code and redraws the labels
	  * from the current field values.
	  */
	 protected void notifyUpdate()
	  {
	    this.uiHandler.sendEmptyMessage(0);
	  }
	
	/**
	 * Sets the bar first, then queues a label refresh, so text given to the setters appears only
	 * after a progress call.
	 */
	public void setProgress(int i)
	  {
	    this.progressBar.setProgress(i);
	    notifyUpdate();
	  }
	  
	/**
	 * Read only by setupViews, so it has no effect once the dialog has been created.
	 */
	public void setHeaderText(CharSequence headerText)
	{
		this.headerText = headerText;
	}
	
	/**
	 * prefix, firstLabel and secondLabel are joined with commas into centerLabel on the next
	 * update.
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Shown once by setupViews at creation, then again on each update.
	 */
	public void setMessageText(CharSequence messageText)
	{
		this.messageText = messageText;
	}
	
	public void setFirstLabel(String status)
	{

		this.firstLabel = status;
	}
	
	public void setSecondLabel(String totalPro)
	{
		this.secondLabel = totalPro;
	}
	
	/**
	 * The lookups must follow setContentView. setupViews runs last because it needs the root
	 * layout found in that layout.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progressdialog);
		infoView = ((TextView)findViewById(R.id.infoView));
        buttonBar = ((LinearLayout)findViewById(R.id.buttonBar));
        positiveButton = ((Button)findViewById(R.id.yesButton));
        negativeButton = ((Button)findViewById(R.id.noButton));
        setupViews();
	}
	

}
