// Stand-in for the CC component bus's IComponent under its obfuscated name l:
// a() = getName(), a(cc) = onCall(cc); true means the result is sent later with CC.sendCCResult(callId, result).
package com.billy.cc.core.component;

public interface l {

    String a();

    boolean a(CC cc);
}
