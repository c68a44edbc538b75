// Stand-in for the CC component bus's IComponentCallback under its obfuscated name m.
package com.billy.cc.core.component;

public interface m {

    void onResult(c cc, CCResult result);
}
