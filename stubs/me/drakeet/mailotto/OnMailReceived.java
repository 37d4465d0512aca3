// Stand-in for Mailotto's OnMailReceived annotation (me.drakeet.mailotto): marks a one-Mail-argument receiver method; a stand-in.
package me.drakeet.mailotto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMailReceived {
}
