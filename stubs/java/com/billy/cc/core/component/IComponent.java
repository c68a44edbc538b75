// Stand-in for the CC component bus's IComponent, real-named side; it is an l (the obfuscated
// name), so the bus calls both kinds of component the same way.
package com.billy.cc.core.component;

public interface IComponent extends l {

    String getName();

    boolean onCall(CC cc);

    @Override
    default String a() {
        return getName();
    }

    @Override
    default boolean a(CC cc) {
        return onCall(cc);
    }
}
