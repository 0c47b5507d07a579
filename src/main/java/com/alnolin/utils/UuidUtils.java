/*
 * Builds a random identifier from a UUID with its hyphens removed, cut to the requested length.
 */
package com.alnolin.utils;

import java.util.UUID;

public class UuidUtils {
	
	private static final String TAG = TagUtils.getTag(UuidUtils.class);

    public static String createUuid(int len) {
        String uuid = null;
        try {
            String s = UUID.randomUUID().toString();
            // The UUID text is 8-4-4-4-12 hex digits, so the joined string has 32 characters. A
            // len of 16 keeps the first 16. A len above 32 or below 0 throws, and the method then
            // returns null.
            uuid = (s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24)).substring(0, len);
        } catch (Exception e) {
        	LegoLog.error(TAG, "get uuid exception : ", e);
        }
        return uuid;
    }
}
