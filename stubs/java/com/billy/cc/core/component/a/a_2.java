// Stand-in for a CC component bus class annotation under its obfuscated name a.a_2 (read as the
// annotation marking a component for every process); this single-process stand-in only records it.
package com.billy.cc.core.component.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface a_2 {
}
