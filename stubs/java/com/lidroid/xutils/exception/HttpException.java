// Stand-in for xUtils 2 com.lidroid.xutils.exception.HttpException, written from its callers in this app.
package com.lidroid.xutils.exception;

/**
 * Passed to RequestCallBack.onFailure when a request fails.
 */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
