// Stand-in for AndroidUtilCode's CollectionUtils: isEmpty, isNotEmpty (null counts as empty).
package com.blankj.utilcode.util;

import java.util.Collection;

public class CollectionUtils {

    protected CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
