// Stand-in for xUtils 2 com.lidroid.xutils.db.sqlite.SqlInfo, written from its callers in this app.
package com.lidroid.xutils.db.sqlite;

/**
 * A SQL statement with its "?" parameters, for DbUtils.execQuery.
 */
public class SqlInfo {
    private final String sql;
    private final Object[] bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs;
    }
}
