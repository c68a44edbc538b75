// Stand-in for the CC component bus's IComponent: getName() is the name calls address, and
// onCall(cc) returning true means the result is sent later with CC.sendCCResult(callId, result).
package com.billy.cc.core.component;

public interface IComponent {

    String getName();

    boolean onCall(CC cc);
}
