/*
 * Stand-in for xUtils' HttpRequest: only the request methods the app uses.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET
    }
}
