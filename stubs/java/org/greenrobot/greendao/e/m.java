// Stand-in for greenDAO 3.3.0's obfuscated name of query.WhereCondition (the served greenDAO jar
// has only the real names); it is a WhereCondition.
package org.greenrobot.greendao.e;

import org.greenrobot.greendao.query.WhereCondition;

public interface m extends WhereCondition {
}
