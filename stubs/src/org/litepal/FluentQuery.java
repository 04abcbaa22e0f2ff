// Stands in for LitePal's FluentQuery (org.litepal, LitePal 3.x), which no registry here serves: a query built from
// where(...) and order(...) and run by find, findFirst or count.
package org.litepal;

import org.litepal.tablemanager.Connector;

import java.util.List;

public class FluentQuery {
    private String[] conditions = new String[0];
    private String orderBy;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Connector.query(modelClass, conditions, orderBy, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = Connector.query(modelClass, conditions, orderBy != null ? orderBy : "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        return Connector.count(modelClass, conditions);
    }
}
