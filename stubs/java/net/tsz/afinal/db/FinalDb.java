/*
 * Stand-in for afinal's net.tsz.afinal.db.FinalDb (afinal is not served by any registry).
 * Written from the app's calls only: create, save, update (by id and by where), delete, deleteByWhere and
 * findAllByWhere (where as given, or with ? bound to args), findAll; over Android's own SQLite.
 *
 * Each bean class is a table named after its full class name with dots turned into underscores, made on
 * first use from the non-static, non-transient fields of simple types (String, int/Integer, long/Long,
 * boolean/Boolean, float/Float, double/Double); fields of other types are not stored. An int/Integer field
 * named "id" or "_id" is the primary key (auto-increment when it is 0 or null on save, and set back on the
 * bean); otherwise a hidden rowid column is the key and an "id" field of another type (the app's String
 * ids) is a plain column. Columns a bean gains later are added to an existing table. Where strings are
 * used as the callers give them.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FinalDb {
    private static final String TAG = "FinalDb";
    private static final String DEFAULT_DB_NAME = "app.db"; // the name Util.getFinalDb() opens
    private static final String HIDDEN_KEY = "_fdb_rowid";
    private static final Map<String, FinalDb> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();

    private final Context app;
    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<Class<?>> checkedTables = new HashSet<>();

    private FinalDb(Context context, String dbName, boolean debug) {
        this.app = context.getApplicationContext();
        this.db = app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        this.debug = debug;
    }

    public static FinalDb create(Context context) {
        return create(context, DEFAULT_DB_NAME, false);
    }

    /** One open database per name and application, shared by every caller (adapters ask on every bind). */
    public static synchronized FinalDb create(Context context, String dbName, boolean debug) {
        FinalDb fdb = INSTANCES.get(dbName);
        if (fdb == null || fdb.app != context.getApplicationContext() || !fdb.db.isOpen()) {
            fdb = new FinalDb(context, dbName, debug);
            INSTANCES.put(dbName, fdb);
        }
        return fdb;
    }

    public void save(Object bean) {
        String table = table(bean.getClass());
        Field key = intKey(bean.getClass());
        ContentValues values = values(bean, false);
        long rowId = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (rowId == -1 && key != null && values.containsKey(quote(key.getName()))) {
            // the bean's own id is taken already: store it under a new one rather than lose it
            values.remove(quote(key.getName()));
            rowId = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
        log("insert into " + table + " -> " + rowId);
        if (rowId != -1 && key != null) setField(key, bean, (int) rowId);
    }

    /** Updates the row with the bean's id (its int key, else its "id" field). */
    public void update(Object bean) {
        String[] where = keyWhere(bean);
        if (where == null) throw new IllegalArgumentException("no id in " + bean.getClass().getName());
        int n = db.update(table(bean.getClass()), values(bean, false), where[0], new String[] {where[1]});
        log("update " + bean.getClass().getName() + " by id -> " + n);
    }

    /** Writes the bean's non-null fields to the rows matching where (callers fill only some fields). */
    public void update(Object bean, String where) {
        ContentValues values = values(bean, true);
        if (values.size() == 0) return;
        int n = db.update(table(bean.getClass()), values, where, null);
        log("update " + bean.getClass().getName() + " where " + where + " -> " + n);
    }

    /** Deletes the row with the bean's id (its int key, else its "id" field). */
    public void delete(Object bean) {
        String[] where = keyWhere(bean);
        if (where == null) throw new IllegalArgumentException("no id in " + bean.getClass().getName());
        int n = db.delete(table(bean.getClass()), where[0], new String[] {where[1]});
        log("delete " + bean.getClass().getName() + " by id -> " + n);
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        deleteByWhere(clazz, where, null);
    }

    /** Deletes the rows matching where, with its ? bound to args. */
    public void deleteByWhere(Class<?> clazz, String where, String[] args) {
        int n = db.delete(table(clazz), where, args);
        log("delete from " + clazz.getName() + " where " + where + " -> " + n);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return findAllByWhere(clazz, where, (String[]) null);
    }

    /** The rows matching where, with its ? bound to args. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String[] args) {
        String table = table(clazz);
        Field key = intKey(clazz);
        String order = key != null ? quote(key.getName()) : HIDDEN_KEY;
        List<T> list = new ArrayList<>();
        Cursor c = db.query(table, null, where, args, null, null, order);
        try {
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            Map<String, Field> fields = fields(clazz);
            while (c.moveToNext()) {
                T bean = ctor.newInstance();
                for (Map.Entry<String, Field> e : fields.entrySet()) {
                    int i = c.getColumnIndex(e.getKey());
                    if (i >= 0 && !c.isNull(i)) setField(e.getValue(), bean, read(c, i, e.getValue().getType()));
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot build " + clazz.getName(), e);
        } finally {
            c.close();
        }
        log("select from " + table + " where " + where + " -> " + list.size());
        return list;
    }

    // ---- tables and columns ----

    private synchronized String table(Class<?> clazz) {
        String table = quote(clazz.getName().replace('.', '_'));
        if (checkedTables.contains(clazz)) return table;
        Set<String> existing = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndex("name")));
        } finally {
            c.close();
        }
        Field key = intKey(clazz);
        Map<String, Field> fields = fields(clazz);
        if (existing.isEmpty()) {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
            sb.append(key != null ? quote(key.getName()) : HIDDEN_KEY).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Map.Entry<String, Field> e : fields.entrySet()) {
                if (key == null || !e.getKey().equals(key.getName())) {
                    sb.append(", ").append(quote(e.getKey())).append(' ').append(sqlType(e.getValue().getType()));
                }
            }
            exec(sb.append(')').toString());
        } else {
            for (Map.Entry<String, Field> e : fields.entrySet()) {
                if (!existing.contains(e.getKey())) {
                    exec("ALTER TABLE " + table + " ADD COLUMN " + quote(e.getKey()) + " " + sqlType(e.getValue().getType()));
                }
            }
        }
        checkedTables.add(clazz);
        return table;
    }

    /** Stored fields by column name, the class's own before its superclasses'. */
    private static Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> map = FIELDS.get(clazz);
        if (map != null) return map;
        map = new LinkedHashMap<>();
        for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                if (sqlType(f.getType()) == null || map.containsKey(f.getName())) continue;
                f.setAccessible(true);
                map.put(f.getName(), f);
            }
        }
        FIELDS.put(clazz, map);
        return map;
    }

    private static Field intKey(Class<?> clazz) {
        Map<String, Field> fields = fields(clazz);
        for (String name : new String[] {"id", "_id"}) {
            Field f = fields.get(name);
            if (f != null && (f.getType() == int.class || f.getType() == Integer.class)) return f;
        }
        return null;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    // ---- rows ----

    /** The bean's columns, keys quoted; an int key that is 0 or null is left out (auto-increment, or kept). */
    private ContentValues values(Object bean, boolean skipNulls) {
        Field key = intKey(bean.getClass());
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Field> e : fields(bean.getClass()).entrySet()) {
            Object v = getField(e.getValue(), bean);
            String col = quote(e.getKey());
            if (key != null && e.getKey().equals(key.getName())) {
                if (!skipNulls && v != null && ((Integer) v) != 0) cv.put(col, (Integer) v);
                continue;
            }
            if (v == null) {
                if (!skipNulls) cv.putNull(col);
            } else if (v instanceof String) cv.put(col, (String) v);
            else if (v instanceof Integer) cv.put(col, (Integer) v);
            else if (v instanceof Long) cv.put(col, (Long) v);
            else if (v instanceof Boolean) cv.put(col, ((Boolean) v) ? 1 : 0);
            else if (v instanceof Float) cv.put(col, (Float) v);
            else if (v instanceof Double) cv.put(col, (Double) v);
        }
        return cv;
    }

    /** {where, arg} for the bean's int key, else for a non-null field named "id"; null when it has neither. */
    private String[] keyWhere(Object bean) {
        Field key = intKey(bean.getClass());
        Field f = key != null ? key : fields(bean.getClass()).get("id");
        Object v = f == null ? null : getField(f, bean);
        return v == null ? null : new String[] {quote(f.getName()) + "=?", String.valueOf(v)};
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }

    private static Object getField(Field f, Object bean) {
        try { return f.get(bean); } catch (IllegalAccessException e) { throw new RuntimeException(e); }
    }

    private static void setField(Field f, Object bean, Object value) {
        try { f.set(bean, value); } catch (IllegalAccessException e) { throw new RuntimeException(e); }
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private void exec(String sql) { log(sql); db.execSQL(sql); }

    private void log(String msg) { if (debug) Log.d(TAG, msg); }
}
