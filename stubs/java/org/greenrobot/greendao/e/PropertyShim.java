// Stand-in for the obfuscated member of greenDAO 3.3.0 Property the app calls: a(value) = eq(value),
// giving the obfuscated WhereCondition m. Generated DAO Properties are declared with this type.
package org.greenrobot.greendao.e;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class PropertyShim extends Property {
    public PropertyShim(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }

    /** eq */
    public m a(Object value) {
        final WhereCondition condition = eq(value);
        return new m() {
            @Override
            public void appendTo(StringBuilder builder, String tableAlias) {
                condition.appendTo(builder, tableAlias);
            }

            @Override
            public void appendValuesTo(List<Object> values) {
                condition.appendValuesTo(values);
            }
        };
    }
}
