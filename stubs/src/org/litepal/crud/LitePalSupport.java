// Stands in for LitePal's LitePalSupport (org.litepal.crud, LitePal 3.x), which no registry here serves: the base of
// entities stored by the ORM (see tablemanager.Connector).
package org.litepal.crud;

import org.litepal.tablemanager.Connector;

public class LitePalSupport {
    /** Row id once saved or loaded; 0 before. */
    transient long baseObjId;

    /** Inserts the object with all its fields, or rewrites its row once it has one. */
    public boolean save() {
        baseObjId = Connector.save(this, baseObjId);
        return baseObjId > 0;
    }

    /** Writes the fields that hold other than their type's default value (0, false, null) into row id. */
    public int update(long id) {
        return Connector.update(this, new String[]{"id = ?", String.valueOf(id)});
    }

    /** As update, into every row that matches the conditions (all rows without any). */
    public int updateAll(String... conditions) {
        return Connector.update(this, conditions);
    }
}
