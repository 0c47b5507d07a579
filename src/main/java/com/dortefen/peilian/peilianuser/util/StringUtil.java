/*
 * Holds isEmpty, which treats null, empty and whitespace-only strings as empty, plus shared static
 * fields: a yyyy-MM-dd date format and a map from integer codes to names.
 */
package com.dortefen.peilian.peilianuser.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 字符串功能类
 *
 */
public class StringUtil {



    /**
     * 判断字符是空
     *
     * @param str 字符串
     * @return true：为空；false：不为空
     */
    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str.trim())) {
            return true;
        }
        return false;
    }
    /**
     * SimpleDateFormat keeps internal state while formatting, so this shared instance needs
     * external synchronization when used from several threads.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static FileInputStream fis = null;
    private static BufferedInputStream bis = null;

    private static byte[] readdata = null;

    private static String preReadedPath = "";
    private static int seekIndex = 0;
    private static String cachedString = "";

    public static HashMap<Integer, String> codeNames = new HashMap<Integer, String>();


}
