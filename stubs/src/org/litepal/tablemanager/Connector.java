// Stands in for LitePal's Connector (org.litepal.tablemanager, LitePal 3.x), which no registry here serves, and holds
// the ORM's work on the platform's SQLite. assets/litepal.xml names the database (<dbname value>), its version and
// the entity classes (<list><mapping class>); getDatabase() opens it and creates their tables. A class's table has
// its simple name, an "id" INTEGER PRIMARY KEY and one column per non-static, non-transient field of a plain type
// (numbers, boolean as 0/1, char and String as TEXT, Date as epoch millis), its own and its superclasses' up to
// LitePalSupport; a field named "id" holds the row id. Tables of classes first used later are created then, and
// columns missing from an existing table are added.
package org.litepal.tablemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Connector {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> ready = new HashSet<>();
    private static final Map<Class<?>, Map<String, Field>> columnsOf = new LinkedHashMap<>();

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            Context context = LitePalApplication.getContext();
            String name = "litepal";
            int version = 1;
            List<String> mappings = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    String tag = parser.getName();
                    if ("dbname".equals(tag)) name = parser.getAttributeValue(null, "value");
                    else if ("version".equals(tag)) version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    else if ("mapping".equals(tag)) mappings.add(parser.getAttributeValue(null, "class"));
                }
            } catch (Exception e) {
                // No or unreadable litepal.xml: default database, tables made on first use.
            }
            // With no readable litepal.xml this stub goes on with litepal.db at version 1, whereas
            // LitePal's own parser stops with an exception when the file cannot be found.
            helper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // A higher version in litepal.xml changes nothing here beyond the missing columns
                // that table() adds later, whereas LitePal's upgrade also removes columns whose
                // fields were deleted.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            SQLiteDatabase db = helper.getWritableDatabase();
            for (String className : mappings) {
                try {
                    table(db, Class.forName(className));
                } catch (ClassNotFoundException e) {
                    Log.w("LitePal", "litepal.xml maps a missing class " + className);
                }
            }
        }
        return helper.getWritableDatabase();
    }

    /** Inserts (rowId 0) or rewrites row rowId with all fields; answers the row id. */
    public static synchronized long save(LitePalSupport model, long rowId) {
        SQLiteDatabase db = getDatabase();
        String table = table(db, model.getClass());
        ContentValues values = values(model, false);
        if (rowId > 0) {
            db.update(table, values, "id = ?", new String[]{String.valueOf(rowId)});
        } else {
            rowId = db.insertOrThrow(table, null, values);
        }
        Field idField = idField(model.getClass());
        try {
            if (idField != null) setNumber(idField, model, rowId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return rowId;
    }

    /** Writes the model's non-default fields into the matching rows. */
    public static synchronized int update(LitePalSupport model, String[] conditions) {
        SQLiteDatabase db = getDatabase();
        String table = table(db, model.getClass());
        ContentValues values = values(model, true);
        if (values.size() == 0) return 0;
        return db.update(table, values, clause(conditions), args(conditions));
    }

    public static synchronized int delete(Class<?> modelClass, String[] conditions) {
        SQLiteDatabase db = getDatabase();
        return db.delete(table(db, modelClass), clause(conditions), args(conditions));
    }

    public static synchronized int count(Class<?> modelClass, String[] conditions) {
        SQLiteDatabase db = getDatabase();
        String where = clause(conditions);
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + quote(table(db, modelClass))
                + (where != null ? " WHERE " + where : ""), args(conditions))) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase db = getDatabase();
        String table = table(db, modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query(table, null, clause(conditions), args(conditions), null, null, orderBy, limit)) {
            Map<String, Field> columns = columnsOf.get(modelClass);
            Field idField = idField(modelClass);
            Field baseObjId = LitePalSupport.class.getDeclaredField("baseObjId");
            baseObjId.setAccessible(true);
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T model = ctor.newInstance();
                long id = c.getLong(c.getColumnIndexOrThrow("id"));
                baseObjId.setLong(model, id);
                if (idField != null) setNumber(idField, model, id);
                for (int i = 0; i < c.getColumnCount(); i++) {
                    Field f = columns.get(c.getColumnName(i).toLowerCase());
                    if (f != null && !c.isNull(i)) read(c, i, f, model);
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal cannot build " + modelClass.getName(), e);
        }
        return result;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> k = modelClass; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && f.getName().equalsIgnoreCase("id")
                        && sqlType(f.getType()).equals("INTEGER") && f.getType() != boolean.class && f.getType() != Boolean.class) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /** The table of modelClass, created (or given missing columns) on first use. */
    private static String table(SQLiteDatabase db, Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        if (ready.contains(modelClass)) return table;
        Map<String, Field> columns = new LinkedHashMap<>();
        for (Class<?> k = modelClass; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Fields of any other type, byte[] and other entity classes among them, get no
                // column here, whereas LitePal stores byte[] as a BLOB and maps entity fields as
                // associations.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                String column = f.getName().toLowerCase();
                if (column.equals("id") || column.equals("_id") || columns.containsKey(column)) continue;
                f.setAccessible(true);
                columns.put(column, f);
            }
        }
        StringBuilder ddl = new StringBuilder("CREATE TABLE IF NOT EXISTS " + quote(table) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            ddl.append(", ").append(quote(e.getKey())).append(' ').append(sqlType(e.getValue().getType()));
        }
        db.execSQL(ddl.append(")").toString());
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
        }
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!existing.contains(e.getKey())) {
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(e.getKey()) + " " + sqlType(e.getValue().getType()));
            }
        }
        columnsOf.put(modelClass, columns);
        ready.add(modelClass);
        return table;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        return null;
    }

    private static ContentValues values(Object model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columnsOf.get(model.getClass()).entrySet()) {
                Object v = e.getValue().get(model);
                if (skipDefaults && (v == null || v.equals(Boolean.FALSE) || v.equals('\0')
                        || (v instanceof Number && ((Number) v).doubleValue() == 0))) continue;
                String k = e.getKey();
                if (v == null) values.putNull(k);
                else if (v instanceof Boolean) values.put(k, (Boolean) v ? 1 : 0);
                else if (v instanceof Date) values.put(k, ((Date) v).getTime());
                else if (v instanceof Float || v instanceof Double) values.put(k, ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(k, ((Number) v).longValue());
                else values.put(k, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void read(Cursor c, int i, Field f, Object model) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == String.class) f.set(model, c.getString(i));
        else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            if (!s.isEmpty()) f.set(model, s.charAt(0));
        } else if (t == boolean.class || t == Boolean.class) f.set(model, c.getLong(i) != 0);
        else if (t == Date.class) f.set(model, new Date(c.getLong(i)));
        else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
        else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
        else setNumber(f, model, c.getLong(i));
    }

    private static void setNumber(Field f, Object model, long v) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) f.set(model, (int) v);
        else if (t == short.class || t == Short.class) f.set(model, (short) v);
        else if (t == byte.class || t == Byte.class) f.set(model, (byte) v);
        else f.set(model, v);
    }
}
