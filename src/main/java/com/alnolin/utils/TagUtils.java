/*
 * Builds a log tag from a class's simple name.
 */
package com.alnolin.utils;

public class TagUtils {

    public static String getTag(Class<?> clazz) {
        return clazz.getSimpleName();
    }
}
