// Stand-in for xUtils 2 com.lidroid.xutils.exception.DbException, written from its callers in this app.
package com.lidroid.xutils.exception;

/**
 * Checked exception thrown by DbUtils when a statement or the entity mapping fails.
 */
public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
