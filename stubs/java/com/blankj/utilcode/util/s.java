// Stand-in for AndroidUtilCode's CollectionUtils (obfuscated name s): d = isEmpty,
// e = isNotEmpty (null counts as empty).
package com.blankj.utilcode.util;

import java.util.Collection;

public class s {

    protected s() {
    }

    public static boolean d(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean e(Collection<?> collection) {
        return !d(collection);
    }
}
