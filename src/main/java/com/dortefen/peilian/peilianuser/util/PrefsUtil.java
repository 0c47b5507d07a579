/*
 * Reads and writes city, lat/lng and an autopic string in the private "config" preferences file;
 * each setter commits synchronously.
 */
package com.dortefen.peilian.peilianuser.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static String getCity(Context context){

        SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);

        // An unset key reads as the empty string, and the same holds for latlng.
        String city = prefs.getString("city", "");

        return city;
    }

    public static void setAutoPic(Context context,String value){

        SharedPreferences prefs = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);

        // commit writes before returning, and its success flag is ignored; the same pattern is
        // used in setCity and setLatLng.
        prefs.edit().putString("autopic", value).commit();
    }

    public static String getLatLng(Context context){
        SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);

        String latlng = prefs.getString("latlng", "");

        return latlng;
    }

    public static void setCity(Context context,String value){
        SharedPreferences prefs = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);

        prefs.edit().putString("city", value).commit();
    }

    public static void setLatLng(Context context,String value){
        SharedPreferences prefs = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);

        prefs.edit().putString("latlng", value).commit();

    }


}
