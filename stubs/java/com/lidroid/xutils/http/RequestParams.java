/*
 * Stand-in for xUtils' RequestParams: the headers and query-string parameters of one request.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final StringBuilder query = new StringBuilder();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addQueryStringParameter(String name, String value) {
        try {
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The query to append to url: "", or "?a=1" / "&a=1" when url already has a query. */
    String queryString(String url) {
        return query.length() == 0 ? "" : (url.contains("?") ? "&" : "?") + query;
    }
}
