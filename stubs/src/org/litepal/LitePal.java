// Stands in for LitePal's static API (org.litepal.LitePal, LitePal 3.x), which no registry here serves: a small ORM on
// the platform's SQLite. Entities extend org.litepal.crud.LitePalSupport; a class's table has its simple name, an
// "id" primary key and one column per field of a plain type (see tablemanager.Connector). Conditions are LitePal's:
// conditions[0] is an SQL WHERE clause with ? placeholders, the rest are its arguments.
package org.litepal;

import android.content.Context;

import org.litepal.tablemanager.Connector;

import java.util.List;

public class LitePal {

    public static void initialize(Context context) {
        LitePalApplication.initialize(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int count(Class<?> modelClass) {
        return new FluentQuery().count(modelClass);
    }

    /** All rows, or those with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        FluentQuery query = new FluentQuery();
        if (ids.length > 0) {
            StringBuilder in = new StringBuilder("id in (");
            String[] conditions = new String[ids.length + 1];
            for (int i = 0; i < ids.length; i++) {
                in.append(i == 0 ? "?" : ",?");
                conditions[i + 1] = String.valueOf(ids[i]);
            }
            conditions[0] = in.append(")").toString();
            query.where(conditions);
        }
        return query.order("id").find(modelClass);
    }

    /** The row with the smallest id, or null. */
    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().order("id").findFirst(modelClass);
    }

    /** Deletes the rows that match (all rows without conditions); answers how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Connector.delete(modelClass, conditions);
    }
}
