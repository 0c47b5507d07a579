/*
 * Static helpers: getCityCode maps a full Chinese city name to an integer code by exact string
 * comparisons, and dpToPx converts density-independent pixels to whole pixels for the device
 * screen.
 */
package com.dortefen.peilian.peilianuser.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class CityUtil {

    /**
     * 根据名字获取城市code
     */
    public static int getCityCode(String ctname) {
        // 1 is both the code for the first name and the result for null or any unlisted name;
        // matching is exact, so a name without the trailing 市 also yields 1.
        int result = 1;
        if (ctname == null) {
            return 1;
        }
        if (ctname.equals("北京市")) {
            result = 1;
        } else if (ctname.equals("上海市")) {
            result = 2;
        } else if (ctname.equals("广州市")) {
            result = 3;
        } else if (ctname.equals("深圳市")) {
            result = 4;
        } else if (ctname.equals("天津市")) {
            result = 5;
        } else if (ctname.equals("成都市")) {
            result = 102;
        } else if (ctname.equals("苏州市")) {
            result = 5;
        } else if (ctname.equals("重庆市")) {
            result = 37;
        } else if (ctname.equals("杭州市")) {
            result = 79;
        } else if (ctname.equals("无锡市")) {
            result = 93;
        } else if (ctname.equals("武汉市")) {
            result = 158;
        } else if (ctname.equals("南京市")) {
            result = 172;
        }
        return result;
    }

    public static int dpToPx(Resources res, int dp) {

        // applyDimension multiplies by the screen density and the cast truncates; for example 3 dp
        // at density 1.75 gives 5.25, returned as 5.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, res.getDisplayMetrics());
        return px;
    }


}
