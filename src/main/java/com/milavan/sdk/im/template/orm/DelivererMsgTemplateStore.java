/*
 * Keeps DelivererMsgTemplate rows in the local database through CDSSOrm: it lists them by sort,
 * and finds, saves and deletes them by template_id. Each method takes a fresh cascade instance
 * from CDSSOrm.newCascadeInstance(), and the class holds no state of its own. update is built from
 * query, delete and save, so all three must match on the same template_id column.
 */
package com.milavan.sdk.im.template.orm;

import com.milavan.wireless.cdss.orm.CDSSOrm;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;
import com.milavan.wireless.cdss.orm.impl.CascadeSQLiteImpl;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

public class DelivererMsgTemplateStore {

    /**
     * Returns every stored template, with the highest sort value first.
     */
    public List<DelivererMsgTemplate> query() {
        QueryBuilder<DelivererMsgTemplate> builder =
                QueryBuilder.create(DelivererMsgTemplate.class)
                            .appendOrderDescBy("sort");
        return CDSSOrm.newCascadeInstance().query(builder);
    }

    public void delete(long templateId) {
        final CDSSOrm orm = CDSSOrm.newCascadeInstance();
        // A CascadeSQLiteImpl can delete by a where clause in one call. Any other instance has no
        // such call here, so the matching rows are loaded and deleted one by one.
        if (orm instanceof CascadeSQLiteImpl) {
            WhereBuilder<DelivererMsgTemplate> builder =
                    WhereBuilder.create(DelivererMsgTemplate.class)
                                .equals("template_id", templateId);
            ((CascadeSQLiteImpl) orm).delete(builder);
        } else {
            List<DelivererMsgTemplate> results =
                    orm.query(QueryBuilder.create(DelivererMsgTemplate.class)
                                          .whereEquals("template_id", templateId));
            Queryable.each(results, new Action<DelivererMsgTemplate>() {
                @Override
                public void done(DelivererMsgTemplate o) {
                    orm.delete(o);
                }
            });
        }
    }

    public DelivererMsgTemplate query(long templateId) {
        List<DelivererMsgTemplate> query = CDSSOrm.newCascadeInstance()
                                           .query(QueryBuilder.create(DelivererMsgTemplate.class)
                                                              .whereEquals("template_id", templateId));
        // Several rows may share a template_id, and only the first one returned is used. A null or
        // empty result gives null.
        return query != null && query.size() > 0 ? query.get(0) : null;
    }

    public void save(DelivererMsgTemplate message) {
        CDSSOrm.newCascadeInstance().saveAndSync(message, null);
    }

    /**
     * 更新时使用
     * 在数据库中查出对应的实例，再更新值，然后先删再插
     */
    public void update(DelivererMsgTemplate message) {
        // Expects a row with this templateId to exist already, because the result is used without
        // a null check. Fields other than the four copied below keep their stored values.
        DelivererMsgTemplate store = query(message.templateId);
        store.content = message.content;
        store.title = message.title;
        store.hasPlaceholder = message.hasPlaceholder;
        store.sort = message.sort;
        delete(message.templateId);
        save(store);
    }
}
