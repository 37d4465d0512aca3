package com.milavan.wireless.cdss.orm;

import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.impl.CascadeSQLiteImpl;

import java.util.List;

/**
 * Object access to the tables of the synced topics: entity classes name their table (@Table) and
 * columns (@Column).
 */
public abstract class CDSSOrm {

    public static CDSSOrm newCascadeInstance() {
        return new CascadeSQLiteImpl();
    }

    /** The matching rows as entities; none while the topic's table does not exist yet. */
    public abstract <T> List<T> query(QueryBuilder<T> builder);

    /** Deletes the entity's row (found by its key column); the number of rows deleted. */
    public abstract int delete(Object entity);

    /**
     * Stores the entity's row here and sends it up to the topic on the server; done (may be null)
     * runs once it is stored.
     */
    public abstract void saveAndSync(Object entity, Runnable done);
}
