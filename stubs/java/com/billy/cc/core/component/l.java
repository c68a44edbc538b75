// Stand-in for the CC component bus's IComponent under its obfuscated name l:
// a() = getName(), a(c) = onCall(cc); true means the result is sent later with c.a(callId, result).
package com.billy.cc.core.component;

public interface l {

    String a();

    boolean a(c cc);
}
