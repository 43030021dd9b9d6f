// Stand-in for xUtils 2 com.lidroid.xutils.http.ResponseInfo, written from its callers in this app.
package com.lidroid.xutils.http;

/**
 * The outcome of a successful request; result is the downloaded file or the response body.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
