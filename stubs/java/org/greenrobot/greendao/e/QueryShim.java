// Stand-in for the obfuscated members of greenDAO 3.3.0 QueryBuilder / DeleteQuery the app calls:
// a = where, b = orderDesc, g = list, e = buildDelete (whose c = executeDeleteWithoutDetachingEntities).
package org.greenrobot.greendao.e;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class QueryShim<T> extends QueryBuilder<T> {
    protected QueryShim(AbstractDao<T, ?> dao) {
        super(dao);
    }

    /** where */
    public QueryShim<T> a(WhereCondition cond, WhereCondition... condMore) {
        where(cond, condMore);
        return this;
    }

    /** orderDesc */
    public QueryShim<T> b(Property... properties) {
        orderDesc(properties);
        return this;
    }

    /** list */
    public List<T> g() {
        return list();
    }

    /** buildDelete */
    public Delete<T> e() {
        return new Delete<>(buildDelete());
    }

    public static final class Delete<T> {
        private final DeleteQuery<T> query;

        Delete(DeleteQuery<T> query) {
            this.query = query;
        }

        /** executeDeleteWithoutDetachingEntities */
        public void c() {
            query.executeDeleteWithoutDetachingEntities();
        }
    }
}
