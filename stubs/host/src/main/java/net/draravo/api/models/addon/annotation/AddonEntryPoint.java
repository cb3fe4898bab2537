// Stand-in for the host's marker of an add-on entry point; lower priority runs first.
package net.draravo.api.models.addon.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AddonEntryPoint {

  int priority() default 1000;

  /** When the start runs the entry point: before the add-ons are enabled, or after. */
  Point value() default Point.INITIALIZATION;

  enum Point {
    INITIALIZATION, LATE_INITIALIZATION
  }
}
