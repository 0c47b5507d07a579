/*
 * Shows three section headers above a grid of nine images and forwards each header click to a
 * listener supplied by the owner. onCreateView inflates the layout and fills the grid.
 * onViewCreated then attaches the click handlers, which pass the fragment's root view, the clicked
 * header and true to onFragment1Touch, onFragment2Touch or onFragment3Touch. Page start and end
 * are reported to Umeng analytics on resume and pause.
 */
package com.dortefen.peilian.peilianuser.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.adapter.GridImageAdapter;
import com.dortefen.peilian.peilianuser.view.DragGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFragment extends Fragment {

    private static final String TAG = "MainFragment";

    /**
     * Set from outside through the three setters below. Each click handler calls its listener
     * directly, so the owner must register the matching listener before that header can be
     * clicked.
     */
    Fragment1TouchListener fragment1TouchListener;
    Fragment2TouchListener fragment2TouchListener;
    Fragment3TouchListener fragment3TouchListener;
    public void setFragment1TouchListener(Fragment1TouchListener fragment1TouchListener){

        this.fragment1TouchListener = fragment1TouchListener;
    }

    public void setFragment2TouchListener(Fragment2TouchListener fragment2TouchListener) {
        this.fragment2TouchListener = fragment2TouchListener;
    }

    public void setFragment3TouchListener(Fragment3TouchListener fragment3TouchListener) {
        this.fragment3TouchListener = fragment3TouchListener;
    }

    private void initDisplay(){


    }

    private void initViews(View view){


        // Declared final so the anonymous click handlers can capture them and pass the clicked
        // header on to the listener.
        final RelativeLayout ourCoachCourse = (RelativeLayout) view.findViewById(R.id.rl_coach_course);
        final RelativeLayout ourPrice = (RelativeLayout) view.findViewById(R.id.rl_ourprice);
        final RelativeLayout ourQuestion = (RelativeLayout) view.findViewById(R.id.rl_ourquestion);

        ourCoachCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getView() returns the root inflated in onCreateView; it is non-null here because
                // clicks can only arrive while that view exists.
                fragment1TouchListener.onFragment1Touch(getView(),ourCoachCourse,true);

            }
        });

        ourPrice.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                fragment2TouchListener.onFragment2Touch(getView(),ourPrice,true);

                }

        });


        ourQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment3TouchListener.onFragment3Touch(getView(),ourQuestion,true);

            }
        });
    }

    private DragGridView mDragGridView;
    private int[] imageIds = {R.drawable.i1,R.drawable.i2,R.drawable.i3
            ,R.drawable.i4,R.drawable.i5,R.drawable.i6
            ,R.drawable.i7,R.drawable.i8,R.drawable.i9};

    /**
     * Each entry maps "item_image" to a drawable id for GridImageAdapter. The list lives with the
     * fragment instance, so it outlasts any single view.
     */
    private List<HashMap<String,Object>> dataSourceList=new ArrayList<>();


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main,container,false);
        // The grid is filled here in onCreateView, before onViewCreated wires the header clicks.
        mDragGridView = (DragGridView) view.findViewById(R.id.main_gridview_product);
        // Nine entries, one per drawable in imageIds. The grid adapter reads each image from the
        // "item_image" key. A recreated view starts the list afresh.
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


        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause using the same TAG, so the analytics visit opens and
        // closes under one name.
        MobclickAgent.onPageStart(TAG);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
