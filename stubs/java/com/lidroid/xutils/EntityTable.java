// Part of the stand-in for xUtils 2 DbUtils (the entity-to-table mapping), written from its callers in this app.
package com.lidroid.xutils;

import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How one entity class maps to a table. Every non-static, non-transient field of a supported type
 * is a column, annotated or not, superclass fields included (a subclass field wins when two share
 * a column name). The table is @Table(name) or the class's simple name. The id is the @Id field,
 * else a field named "id" or "_id"; an int/long id is INTEGER PRIMARY KEY AUTOINCREMENT.
 */
final class EntityTable {
    private static final Map<Class<?>, EntityTable> CACHE = new ConcurrentHashMap<Class<?>, EntityTable>();

    final String name;
    final Field idField;
    final String idColumn;
    final boolean autoIncrement;
    /** Columns other than the id, by column name. */
    final Map<String, Field> columns = new LinkedHashMap<String, Field>();
    /** Every column including the id, by lower-case column name, for reading rows. */
    private final Map<String, Field> byLowerName = new LinkedHashMap<String, Field>();
    private final Class<?> type;

    static EntityTable get(Class<?> type) {
        EntityTable table = CACHE.get(type);
        if (table == null) {
            table = new EntityTable(type);
            CACHE.put(type, table);
        }
        return table;
    }

    private EntityTable(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        // Without a @Table name the table takes the class's simple name in this stub, whereas
        // xUtils 2 uses the fully qualified class name with each dot replaced by an underscore.
        name = table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();

        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // A field is left out here only for being static, transient by modifier, synthetic
                // or of an unsupported type; this stub reads no @Transient annotation, which
                // xUtils 2 uses to keep a field out of the table.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !isSupported(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }

        Field id = null;
        for (Field f : fields) {
            if (f.getAnnotation(Id.class) != null) {
                id = f;
                break;
            }
        }
        for (int i = 0; id == null && i < 2; i++) {
            String idName = i == 0 ? "id" : "_id";
            for (Field f : fields) {
                if (f.getName().equals(idName)) {
                    id = f;
                    break;
                }
            }
        }
        idField = id;
        idColumn = id == null ? null : columnName(id);
        Class<?> idType = id == null ? null : id.getType();
        // Any int, Integer, long or Long id counts as auto-increment in this stub, while xUtils 2
        // also honours @NoAutoIncrement on the id field, which this stub never reads.
        autoIncrement = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
        if (id != null) {
            byLowerName.put(idColumn.toLowerCase(Locale.US), id);
        }

        for (Field f : fields) {
            if (f == id) {
                continue;
            }
            String column = columnName(f);
            String lower = column.toLowerCase(Locale.US);
            if (!byLowerName.containsKey(lower)) {
                byLowerName.put(lower, f);
                columns.put(column, f);
            }
        }
        this.type = type;
    }

    private static String columnName(Field f) {
        Id id = f.getAnnotation(Id.class);
        if (id != null && id.column().length() > 0) {
            return id.column();
        }
        Column column = f.getAnnotation(Column.class);
        if (column != null && column.column().length() > 0) {
            return column.column();
        }
        return f.getName();
    }

    private static boolean isSupported(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == float.class || t == Float.class
                || t == double.class || t == Double.class || t == String.class
                || t == Date.class || t == java.sql.Date.class || t == byte[].class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(name).append("` (");
        boolean first = true;
        if (idField != null) {
            sql.append('`').append(idColumn).append("` ");
            sql.append(autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(idField.getType()) + " PRIMARY KEY");
            first = false;
        }
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!first) {
                sql.append(", ");
            }
            sql.append('`').append(e.getKey()).append("` ").append(sqlType(e.getValue().getType()));
            first = false;
        }
        return sql.append(')').toString();
    }

    Field fieldForColumn(String column) {
        return byLowerName.get(column.toLowerCase(Locale.US));
    }

    /** The value of a field as SQLite stores it: a Long, Double, String, byte[] or null. */
    static Object columnValue(Field f, Object entity) throws IllegalAccessException {
        Object v = f.get(entity);
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1L : 0L;
        }
        if (v instanceof Date) {
            return ((Date) v).getTime();
        }
        if (v instanceof Float || v instanceof Double) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v;
    }

    /** True when the entity's auto-increment id is unset (0 or null), so an insert leaves it out. */
    boolean idUnset(Object entity) throws IllegalAccessException {
        if (!autoIncrement) {
            return false;
        }
        Object v = idField.get(entity);
        return v == null || ((Number) v).longValue() == 0;
    }

    /** Builds an entity from the cursor's current row; columns with no field are skipped. */
    Object read(Cursor cursor) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object entity = constructor.newInstance();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Field f = fieldForColumn(cursor.getColumnName(i));
            if (f == null) {
                continue;
            }
            Class<?> t = f.getType();
            if (cursor.isNull(i)) {
                if (!t.isPrimitive()) {
                    f.set(entity, null);
                }
                continue;
            }
            Object v;
            if (t == int.class || t == Integer.class) {
                v = cursor.getInt(i);
            } else if (t == long.class || t == Long.class) {
                v = cursor.getLong(i);
            } else if (t == short.class || t == Short.class) {
                v = cursor.getShort(i);
            } else if (t == byte.class || t == Byte.class) {
                v = (byte) cursor.getInt(i);
            } else if (t == boolean.class || t == Boolean.class) {
                v = cursor.getInt(i) != 0;
            } else if (t == float.class || t == Float.class) {
                v = cursor.getFloat(i);
            } else if (t == double.class || t == Double.class) {
                v = cursor.getDouble(i);
            } else if (t == String.class) {
                v = cursor.getString(i);
            } else if (t == byte[].class) {
                v = cursor.getBlob(i);
            } else if (t == java.sql.Date.class) {
                v = new java.sql.Date(cursor.getLong(i));
            } else {
                v = new Date(cursor.getLong(i));
            }
            f.set(entity, v);
        }
        return entity;
    }
}
