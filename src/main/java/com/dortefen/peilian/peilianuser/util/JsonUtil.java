/*
 * Wraps Gson parsing into a given type; any parse failure is printed and yields null, as does null
 * input.
 */
package com.dortefen.peilian.peilianuser.util;

import com.google.gson.Gson;

public class JsonUtil {

    public static <T> T fromJson(String data, Class<T> c) {
        T tmpVO = null;
        try {
            Gson gson = new Gson();
            tmpVO = gson.fromJson(data, c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpVO;
    }

}
