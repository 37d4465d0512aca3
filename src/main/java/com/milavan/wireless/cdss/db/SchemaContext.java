/*
 * Lazily creates one process-wide holder for the schema config manager, built once over a new
 * SchemaConfigDAO.
 */
package com.milavan.wireless.cdss.db;

import com.milavan.wireless.cdss.db.config.SchemaConfigDAO;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;

/** Holds the process-wide schema config manager (table descriptions per topic, kept in "dorado.schema"). */
public class SchemaContext {

    /**
     * volatile plus the double check in getInstance make concurrent first calls share one instance
     * and see its manager fully built.
     */
    private static volatile SchemaContext instance;

    public final SchemaConfigManager schemaConfigManager = new SchemaConfigManager(new SchemaConfigDAO());

    private SchemaContext() {
    }

    public static SchemaContext getInstance() {
        if (instance == null) {
            synchronized (SchemaContext.class) {
                if (instance == null) {
                    instance = new SchemaContext();
                }
            }
        }
        return instance;
    }
}
