// Stand-in for the obfuscated members of greenDAO 3.3.0 AbstractDao the app calls: g = insertOrReplace,
// m = queryBuilder (as QueryShim). Generated DAOs extend this instead of AbstractDao.
package org.greenrobot.greendao.e;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

public abstract class DaoShim<T, K> extends AbstractDao<T, K> {
    public DaoShim(DaoConfig config) {
        super(config);
    }

    public DaoShim(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** insertOrReplace */
    public long g(T entity) {
        return insertOrReplace(entity);
    }

    /** queryBuilder */
    public QueryShim<T> m() {
        return new QueryShim<>(this);
    }
}
