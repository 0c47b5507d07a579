/*
 * Inflates the settings screen and wires its update button to a manual update check through
 * AppUtil, with an UpdateHandler bound to the hosting activity.
 */
package com.dortefen.peilian.peilianuser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.update.UpdateHandler;
import com.dortefen.peilian.peilianuser.util.AppUtil;

/**
 * 设置：手动检查更新
 */
public class SettingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Each click starts a fresh check with a new handler, and getActivity() is read at click
        // time rather than at inflation.
        view.findViewById(R.id.setting_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1手动更新：已是最新版本时也提示
                AppUtil.checkUpdate(new UpdateHandler(getActivity(), 1));
            }
        });
        return view;
    }
}
