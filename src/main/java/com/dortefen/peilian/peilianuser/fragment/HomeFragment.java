/*
 * Builds the home screen: onViewCreated looks up the views, configures a WebView and a grid of
 * nine drawables, then appends an image carousel sized from the screen width. Three clickable
 * section headers switch which of four description panels is shown, reorder the four tab labels
 * and smoothly scroll the page. The fragment1Visible, fragment2Visible and fragment3Visible flags
 * are shared by those handlers and decide whether a click selects a section or returns to the
 * advantage panel. Page start and end are reported to Umeng analytics on resume and pause.
 */
package com.dortefen.peilian.peilianuser.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;
import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.adapter.GridImageAdapter;
import com.dortefen.peilian.peilianuser.view.DragGridView;
import com.dortefen.peilian.peilianuser.view.SlideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment{

    /**
     * Page name passed to MobclickAgent in both onResume and onPause; the start and end calls must
     * use the same name for the analytics visit to be paired.
     */
    private static final String TAG = "HomeFragment";

    private View titleBar;//标题栏
    private TextView titlebarBackup;//标题栏备选view
    private TextView titlebarDesc;

    public HomeFragment(){
    }

    LinearLayout pagerLayout;
    private View view1;
    ScrollView scrollView;
    /**
     * Captured in onAttach, which the fragment lifecycle runs before onViewCreated, so
     * initRollViewPager can use it as the carousel's context and to read window metrics.
     */
    private Activity activity;



    /**
     * Description panels. Each click branch makes exactly one of the four VISIBLE and sets the
     * other three GONE, so hidden panels take no space in the scroll view.
     */
    RelativeLayout ourAdvantageDesc,ourCoachCourseDesc,ourPriceDesc,ourQuestionDesc;
    private RelativeLayout ourAdvantage,ourCoachCourse,ourPrice,ourQuestion;

    private DragGridView mDragGridView;
    TextView txtSelectFragment0,txtSelectFragment1,txtSelectFragment2,txtSelectFragment3;
    private Fragment1 fragment1;
    private Fragment2 fragment2;
    private Fragment3 fragment3;

    /**
     * Selection flags for the coach, price and question headers. A click that selects a section
     * sets its own flag and clears the other two, so at most one is true at a time. A second click
     * on the same header clears only that flag and restores the default layout.
     */
    boolean fragment1Visible=false;
    boolean fragment2Visible=false;
    boolean fragment3Visible=false;

    private final Rect mTmpRect = new Rect();
    private final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    /**
     * Milliseconds used by slideInToBottom's animator set, together with the linear interpolator
     * above.
     */
    private final int ANIMATION_DURATION = 250;

    private FrameLayout mMainContainer;
    private MainFragment mainFragment;

    private void initDisplay(){


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }

    private WebView webView  = null;

    private void initViews(View view){

        //轮播
        pagerLayout = (LinearLayout) view.findViewById(R.id.home_viewpager_layout);
        view1 = view.findViewById(R.id.view1);
        scrollView = (ScrollView) view.findViewById(R.id.sv_main);

        ourAdvantageDesc = (RelativeLayout) view.findViewById(R.id.rl_our_advantage_desc);
        ourCoachCourseDesc = (RelativeLayout) view.findViewById(R.id.rl_coach_course_desc);
        ourPriceDesc = (RelativeLayout) view.findViewById(R.id.rl_ourprice_desc);
        ourQuestionDesc = (RelativeLayout) view.findViewById(R.id.rl_ourquestion_desc);

        ourAdvantage = (RelativeLayout) view.findViewById(R.id.rl_our_advantage);
        ourCoachCourse = (RelativeLayout) view.findViewById(R.id.rl_coach_course);
        ourPrice = (RelativeLayout) view.findViewById(R.id.rl_ourprice);
        ourQuestion = (RelativeLayout) view.findViewById(R.id.rl_ourquestion);
        webView = (WebView) view.findViewById(R.id.wv_main_webview);


        txtSelectFragment0 = (TextView) view.findViewById(R.id.txt_select_fragment0);
        txtSelectFragment1 = (TextView) view.findViewById(R.id.txt_select_fragment1);
        txtSelectFragment2 = (TextView) view.findViewById(R.id.txt_select_fragment2);
        txtSelectFragment3 = (TextView) view.findViewById(R.id.txt_select_fragment3);

        // JavaScript, DOM storage and database support let the loaded page run its scripts and
        // keep data in the WebView. utf-8 is the fallback encoding for pages that do not declare
        // one.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");

        // Setting any WebViewClient, even an empty one, makes links open inside this WebView
        // instead of being handed to an external browser.
        webView.setWebViewClient(new WebViewClient(){
        });
        // The load starts during view setup, so the page is fetched again every time the
        // fragment's view is recreated.
        webView.loadUrl("http://service.example/api/userapp/cityprice/");

        ourCoachCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selecting coach swaps the first two tab labels. Example: from the default order
                // advantage, coach, price, question, one click gives coach, advantage, price,
                // question and shows only the coach panel; a second consecutive click lands in the
                // else branch and restores the default order with the advantage panel.
                if (!fragment1Visible){
                    txtSelectFragment0.setText("教练与课程");
                    txtSelectFragment1.setText("我们的优势");
                    txtSelectFragment2.setText("我们的价格");
                    txtSelectFragment3.setText("常见问题");
                    fragment1Visible=true;
                    fragment2Visible=false;
                    fragment3Visible=false;

                    ourAdvantageDesc.setVisibility(View.GONE);
                    ourCoachCourseDesc.setVisibility(View.VISIBLE);
                    ourPriceDesc.setVisibility(View.GONE);
                    ourQuestionDesc.setVisibility(View.GONE);
                    // Runs after the visibility changes so the scroll target accounts for the
                    // newly shown panel.
                    smoothToTop();
                }else{
                    fragment1Visible=false;
                    txtSelectFragment0.setText("我们的优势");
                    txtSelectFragment1.setText("教练与课程");
                    txtSelectFragment2.setText("我们的价格");
                    txtSelectFragment3.setText("常见问题");

                    ourAdvantageDesc.setVisibility(View.VISIBLE);
                    ourCoachCourseDesc.setVisibility(View.GONE);
                    ourPriceDesc.setVisibility(View.GONE);
                    ourQuestionDesc.setVisibility(View.GONE);
                    smoothToTop();

                }



            }
        });

        ourPrice.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Same toggle as the coach header, but the price label swaps places with
                // advantage: first click gives price, coach, advantage, question.
                if (!fragment2Visible){
                    fragment2Visible=true;
                    fragment1Visible=false;
                    fragment3Visible=false;

                    txtSelectFragment0.setText("我们的价格");
                    txtSelectFragment1.setText("教练与课程");
                    txtSelectFragment2.setText("我们的优势");
                    txtSelectFragment3.setText("常见问题");


                    ourAdvantageDesc.setVisibility(View.GONE);
                    ourCoachCourseDesc.setVisibility(View.GONE);
                    ourPriceDesc.setVisibility(View.VISIBLE);
                    ourQuestionDesc.setVisibility(View.GONE);
                    smoothToTop();


                }else{
                    fragment2Visible = false;
                    txtSelectFragment0.setText("我们的优势");
                    txtSelectFragment1.setText("教练与课程");
                    txtSelectFragment2.setText("我们的价格");
                    txtSelectFragment3.setText("常见问题");


                    ourAdvantageDesc.setVisibility(View.VISIBLE);
                    ourCoachCourseDesc.setVisibility(View.GONE);
                    ourPriceDesc.setVisibility(View.GONE);
                    ourQuestionDesc.setVisibility(View.GONE);
                    smoothToTop();
                }



            }
        });


        ourQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle again; question and advantage trade the first and last tab slots,
                // giving question, coach, price, advantage.
                if (!fragment3Visible){
                    fragment3Visible=true;
                    fragment1Visible=false;
                    fragment2Visible=false;

                    txtSelectFragment0.setText("常见问题");
                    txtSelectFragment1.setText("教练与课程");
                    txtSelectFragment2.setText("我们的价格");
                    txtSelectFragment3.setText("我们的优势");


                    ourAdvantageDesc.setVisibility(View.GONE);
                    ourCoachCourseDesc.setVisibility(View.GONE);
                    ourPriceDesc.setVisibility(View.GONE);
                    ourQuestionDesc.setVisibility(View.VISIBLE);
                    smoothToTop();
                }else{
                    fragment3Visible = false;
                    txtSelectFragment0.setText("我们的优势");
                    txtSelectFragment1.setText("教练与课程");
                    txtSelectFragment2.setText("我们的价格");
                    txtSelectFragment3.setText("常见问题");


                    ourAdvantageDesc.setVisibility(View.VISIBLE);
                    ourCoachCourseDesc.setVisibility(View.GONE);
                    ourPriceDesc.setVisibility(View.GONE);
                    ourQuestionDesc.setVisibility(View.GONE);
                    smoothToTop();
                }



            }
        });

        titlebarBackup = (TextView) view.findViewById(R.id.titlebar_backup);
        titlebarDesc = (TextView) view.findViewById(R.id.tv_desc);
        titleBar = view.findViewById(R.id.rl_bar);


        // The backup title view is hidden, leaving tv_desc to carry the title text.
        titlebarDesc.setText("示例汽车陪练");
        titlebarBackup.setVisibility(View.GONE);


        mDragGridView = (DragGridView) view.findViewById(R.id.main_gridview_product);
        // The bound of 9 matches the length of imageIds. A larger bound would throw
        // ArrayIndexOutOfBoundsException. A recreated view starts the list afresh.
        dataSourceList.clear();
        for (int i = 0; i < 9; i++) {
            HashMap<String,Object> map=new HashMap<String,Object>();
            map.put("item_image", imageIds[i]);
            dataSourceList.add(map);
        }
        mDragGridView.setClickable(false);
        mDragGridView.setPressed(false);
        mDragGridView.setEnabled(false);
        GridImageAdapter gridImageAdapter = new GridImageAdapter(getActivity(),dataSourceList);
        mDragGridView.setAdapter(gridImageAdapter);
    }
    /**
     * Nine drawable ids in grid order; the fill loop in initViews indexes this array directly.
     */
    private int[] imageIds = {R.drawable.i1,R.drawable.i2,R.drawable.i3
            ,R.drawable.i4,R.drawable.i5,R.drawable.i6
            ,R.drawable.i7,R.drawable.i8,R.drawable.i9};

    /**
     * Each entry maps "item_image" to one drawable id for GridImageAdapter. The list belongs to
     * the fragment instance, so it survives view recreation.
     */
    private List<HashMap<String,Object>> dataSourceList=new ArrayList<>();

    /**
     * Moves view1 down by the scroll view's current height over 250 ms. With one value,
     * ObjectAnimator animates translationY from its present value to that target. The alpha
     * animator runs from 1 to 1, keeping the view fully opaque during the move.
     */
    private void slideInToBottom(View view,View view1){

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view1,"translationY",scrollView.getHeight());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view1, "alpha", 1f, 1f);
        set.playTogether(translationYAnimator, alphaAnimator);
        set.setDuration(ANIMATION_DURATION).setInterpolator(ANIMATION_INTERPOLATOR);
        set.start();
    }

    /**
     * 平滑滚动到轮播区域下方
     */
    final void smoothToTop(){
        // Posting defers the scroll to the view's message queue, so it runs after the click
        // handler has returned.
        scrollView.post(new Runnable() {
            public void run() {
                // The target y equals the carousel container's measured height. This scrolls past
                // that many pixels from the top of the content.
                scrollView.smoothScrollTo(0, pagerLayout.getMeasuredHeight());
            }
        });
    }

    //轮播
    private SlideShowView rollViewPager;
    //初始化轮播
    private void initRollViewPager(){
        // The carousel fills the screen width at a 4:1 ratio. For example, 1080 px wide gives
        // 1080/4 = 270 px tall, using integer division.
        rollViewPager= new SlideShowView(activity);
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (outMetrics.widthPixels,outMetrics.widthPixels/4);
        rollViewPager.setLayoutParams(layoutParams);
        // pagerLayout comes from the freshly inflated view, so each view creation appends exactly
        // one carousel.
        pagerLayout.addView(rollViewPager);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because it assigns pagerLayout, which initRollViewPager adds
        // the carousel to.
        initViews(view);
        initRollViewPager();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initDisplay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period counts as one page view.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
