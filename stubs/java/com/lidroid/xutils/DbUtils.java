// Stand-in for xUtils 2 com.lidroid.xutils.DbUtils (an ORM over android.database.sqlite), written from its callers in this app.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores entities in a SQLite file, one table per entity class (mapping in EntityTable). One
 * instance is kept per database file. Every failure of a statement is thrown as DbException.
 */
public class DbUtils {
    private static final String TAG = "DbUtils";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private boolean debug;
    private boolean allowTransaction;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /** Settings holder for a database: its directory and upgrade listener. */
    public static class DaoConfig {
        private final Context context;
        private String dbDir;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbDir(String dbDir) {
            this.dbDir = dbDir;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (or creates) dbName at version 1; an empty dbDir means the app's own database directory. */
    public static DbUtils create(Context context, String dbDir, String dbName) {
        return create(context, dbDir, dbName, 1, null);
    }

    /**
     * Opens (or creates) dbName. When the file already exists with another version, the listener
     * runs (if any); then dbVersion is stored in the file.
     */
    public static synchronized DbUtils create(Context context, String dbDir, String dbName, int dbVersion,
                                              DbUpgradeListener listener) {
        File file = dbDir == null || dbDir.length() == 0 ? context.getDatabasePath(dbName) : new File(dbDir, dbName);
        String key = file.getAbsolutePath();
        DbUtils db = INSTANCES.get(key);
        if (db == null) {
            file.getParentFile().mkdirs();
            db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            INSTANCES.put(key, db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** When true, saveAll, updateAll and deleteAll(List) run in one transaction each. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    // ---- schema ----

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        execNonQuery(table(entityType).createSql());
    }

    public void dropTable(Class<?> entityType) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS `" + table(entityType).name + "`");
    }

    // ---- writes ----

    /** Inserts the entity (creating its table if needed). An unset auto-increment id is left to SQLite and not written back. */
    public void save(Object entity) throws DbException {
        EntityTable table = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        try {
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            List<Object> args = new ArrayList<Object>();
            if (table.idField != null && !table.idUnset(entity)) {
                names.append('`').append(table.idColumn).append('`');
                marks.append('?');
                args.add(EntityTable.columnValue(table.idField, entity));
            }
            for (Map.Entry<String, Field> e : table.columns.entrySet()) {
                if (names.length() > 0) {
                    names.append(',');
                    marks.append(',');
                }
                names.append('`').append(e.getKey()).append('`');
                marks.append('?');
                args.add(EntityTable.columnValue(e.getValue(), entity));
            }
            exec("INSERT INTO `" + table.name + "` (" + names + ") VALUES (" + marks + ")", args.toArray());
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            success();
        } finally {
            end();
        }
    }

    /** Updates the row with the entity's id: the given columns, or with none (or null) every column but the id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        EntityTable table = table(entity.getClass());
        requireId(table);
        try {
            StringBuilder sets = new StringBuilder();
            List<Object> args = new ArrayList<Object>();
            if (updateColumnNames == null || updateColumnNames.length == 0) {
                for (Map.Entry<String, Field> e : table.columns.entrySet()) {
                    sets.append(sets.length() > 0 ? "," : "").append('`').append(e.getKey()).append("`=?");
                    args.add(EntityTable.columnValue(e.getValue(), entity));
                }
            } else {
                for (String column : updateColumnNames) {
                    Field f = table.fieldForColumn(column);
                    if (f == null) {
                        throw new DbException("no column " + column + " in " + table.name);
                    }
                    sets.append(sets.length() > 0 ? "," : "").append('`').append(column).append("`=?");
                    args.add(EntityTable.columnValue(f, entity));
                }
            }
            args.add(EntityTable.columnValue(table.idField, entity));
            exec("UPDATE `" + table.name + "` SET " + sets + " WHERE `" + table.idColumn + "`=?", args.toArray());
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                update(entity, updateColumnNames);
            }
            success();
        } finally {
            end();
        }
    }

    /** Deletes the row with the entity's id. */
    public void delete(Object entity) throws DbException {
        EntityTable table = table(entity.getClass());
        requireId(table);
        try {
            exec("DELETE FROM `" + table.name + "` WHERE `" + table.idColumn + "`=?",
                    new Object[]{EntityTable.columnValue(table.idField, entity)});
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            success();
        } finally {
            end();
        }
    }

    /** Deletes every row of the entity's table; nothing happens when the table does not exist. */
    public void deleteAll(Class<?> entityType) throws DbException {
        EntityTable table = table(entityType);
        if (tableExists(table)) {
            execNonQuery("DELETE FROM `" + table.name + "`");
        }
    }

    // ---- reads ----

    /** The first matching entity, or null (also when the table does not exist). */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    /** Every matching entity; an empty list when none matches or the table does not exist. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        EntityTable table = table(selector.getEntityType());
        List<T> result = new ArrayList<T>();
        if (!tableExists(table)) {
            return result;
        }
        Cursor cursor = query(selector.toSql(table.name), selector.getBindArgs());
        try {
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    // ---- raw SQL ----

    public void execNonQuery(String sql) throws DbException {
        exec(sql, null);
    }

    public Cursor execQuery(String sql) throws DbException {
        return query(sql, null);
    }

    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        Object[] bindArgs = sqlInfo.getBindArgs();
        String[] args = null;
        if (bindArgs != null) {
            args = new String[bindArgs.length];
            for (int i = 0; i < bindArgs.length; i++) {
                args[i] = bindArgs[i] == null ? null : String.valueOf(bindArgs[i]);
            }
        }
        return query(sqlInfo.getSql(), args);
    }

    // ---- helpers ----

    private EntityTable table(Class<?> entityType) throws DbException {
        try {
            return EntityTable.get(entityType);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static void requireId(EntityTable table) throws DbException {
        if (table.idField == null) {
            throw new DbException("no id column in " + table.name);
        }
    }

    private boolean tableExists(EntityTable table) throws DbException {
        Cursor cursor = query("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=? COLLATE NOCASE",
                new String[]{table.name});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private void exec(String sql, Object[] args) throws DbException {
        if (debug) {
            Log.d(TAG, sql);
        }
        try {
            if (args == null) {
                database.execSQL(sql);
            } else {
                database.execSQL(sql, args);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private Cursor query(String sql, String[] args) throws DbException {
        if (debug) {
            Log.d(TAG, sql);
        }
        try {
            return database.rawQuery(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void begin() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void success() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }
}
