/*
 * Shows a paged image carousel read from stored preferences. The constructor sets up the shared
 * image loader, loads picture and click URLs from a JSON string, builds one image view and one dot
 * per picture, and wires a JazzyViewPager to an adapter and listeners. A single-thread scheduler
 * runs AutoSlideRunnable every 6 seconds after a 1 second delay. It is shut down when the view
 * leaves the window and recreated when it returns. With no stored JSON, nothing is inflated and
 * viewPager stays null, but the scheduler still starts.
 */
package com.dortefen.peilian.peilianuser.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.domain.AutoPicBean;
import com.dortefen.peilian.peilianuser.util.JsonUtil;
import com.dortefen.peilian.peilianuser.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowView extends FrameLayout {

	/**
	 * Parallel to picUrls: index i holds the link for picture i.
	 */
	String[] clickUrls;

	List<ImageView> imageViews;

	List<View> dotViews;
	JazzyViewPager viewPager;
	private ScheduledExecutorService scheduler;

	ImageLoader imageLoader = ImageLoader.getInstance();
	int currentPosition = 0;
	DisplayImageOptions displayOptions;
	private String[] picUrls;
	private String placeholderText = "";
	private String altText = "";
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * view.
	 */
	Handler handler = new SlideShowHandler(this);

	Context context;

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initImageLoader(context);
		loadAutoPics();

		startAutoSlide();
	}

	private void startAutoSlide() {
		// Each call creates a new executor. onAttachedToWindow calls this only after the previous
		// one is shut down, so one timer runs at a time.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new AutoSlideRunnable(this),
		// initialDelay
				1,
				// delay
				6, TimeUnit.SECONDS);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 重新显示时恢复轮播
		if (scheduler.isShutdown()) {
			startAutoSlide();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// 离开窗口时停止轮播线程
		scheduler.shutdown();
		super.onDetachedFromWindow();
	}

	/**
	 * Configures the shared ImageLoader singleton, and it runs from every constructor. LIFO loads
	 * the most recently requested image first, and thread priority is 5 - 2 = 3. Disk cache file
	 * names are MD5 hashes, and each image is kept in memory at one size only.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 从配置中装载轮播图片
	 */
	private void loadAutoPics() {
		imageViews = new ArrayList<ImageView>();
		dotViews = new ArrayList<View>();
		SharedPreferences preferences = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		String json = preferences.getString("autopic", "");
		// A missing key returns an empty string, which leaves both URL arrays null and skips
		// creating the views.
		if (!TextUtils.isEmpty(json)) {
			AutoPicBean bean = JsonUtil.fromJson(json, AutoPicBean.class);
			LogUtil.info("apptao", bean.getHomepic().toString());
			LogUtil.info("apptao", bean.getHomepic().size() + "dd");
			picUrls = new String[bean.getHomepic().size()];
			clickUrls = new String[bean.getHomepic().size()];
			for (int i = 0; i < bean.getHomepic().size(); i++) {
				picUrls[i] = bean.getHomepic().get(i).getPicurl();
				clickUrls[i] = bean.getHomepic().get(i).getClickurl();
			}
			initViews(context);
		}
	}

	private void initViews(Context context) {

		if (picUrls == null || picUrls.length == 0) {
			return;
		}
		LayoutInflater.from(context).inflate(R.layout.dragdrop_slideshow, this,
				true);

		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		// Clears any dots that came with the inflated layout, so exactly one dot is added per
		// picture.
		dotLayout.removeAllViews();

		// 热点个数与图片特殊相等
		for (int i = 0; i < picUrls.length; i++) {
			ImageView view = new ImageView(context);
			view.setTag(picUrls[i]);
			// 默认背景不明显
			view.setBackgroundResource(R.drawable.gray);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(view);
		}

		// For example, 3 pictures give 3 dots, each with 4px margins on both sides. They are added
		// in picture order, so index i in dotViews matches index i in imageViews.
		for (int i = 0; i < picUrls.length; i++) {
			ImageView mImageView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 4;
			params.rightMargin = 4;
			dotLayout.addView(mImageView, params);

			dotViews.add(mImageView);
		}

		viewPager = (JazzyViewPager) findViewById(R.id.JazzyViewPager);
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeIn);
		viewPager.setFocusable(true);
		// The adapter, page-change listener and click listener each receive this view as their
		// only argument.
		viewPager.setAdapter(new SlideShowPagerAdapter(this));
		viewPager.setOnPageChangeListener(new SlideShowPageChangeListener(this));
		viewPager.setOnClickListener(new NoOpClickListener(this));

	}

}
