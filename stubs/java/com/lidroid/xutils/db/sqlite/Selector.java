// Stand-in for xUtils 2 com.lidroid.xutils.db.sqlite.Selector, written from its callers in this app.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * A SELECT over one entity's table, passed to DbUtils.findAll / findFirst. Every condition
 * (where or and) is joined with AND; values are bound as parameters. The "in" operator takes an
 * array or a Collection and expands it to (?,?,...).
 */
public class Selector {
    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> whereArgs = new ArrayList<String>();
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;
    private int offset = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        // A second where() is ANDed onto the conditions already built in this stub, while xUtils 2
        // replaces them with a new condition.
        return and(columnName, op, value);
    }

    public Selector and(String columnName, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('`').append(columnName).append('`');
        if (value == null) {
            where.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else if ("in".equalsIgnoreCase(op.trim())) {
            where.append(" IN (");
            List<Object> values = new ArrayList<Object>();
            if (value instanceof Collection) {
                values.addAll((Collection<?>) value);
            } else if (value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    values.add(Array.get(value, i));
                }
            } else {
                values.add(value);
            }
            for (int i = 0; i < values.size(); i++) {
                where.append(i == 0 ? "?" : ",?");
                whereArgs.add(toArg(values.get(i)));
            }
            where.append(')');
        } else {
            where.append(' ').append(op).append(" ?");
            whereArgs.add(toArg(value));
        }
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(',');
        }
        orderBy.append('`').append(columnName).append('`').append(desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SELECT statement over the given table, with "?" for each bound value. */
    public String toSql(String tableName) {
        // Values stay out of this text as "?" placeholders and come from getBindArgs, whereas
        // xUtils 2 writes the condition values into the SQL string itself.
        StringBuilder sql = new StringBuilder("SELECT * FROM `").append(tableName).append('`');
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0 || offset >= 0) {
            sql.append(" LIMIT ").append(limit);
            if (offset >= 0) {
                sql.append(" OFFSET ").append(offset);
            }
        }
        return sql.toString();
    }

    public String[] getBindArgs() {
        return whereArgs.toArray(new String[whereArgs.size()]);
    }

    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }
}
