// Stand-in for the host's settings annotation: the switch a setting depends on.
package net.draravo.api.configuration.settings.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface SettingRequires {

  String value();

  boolean invert() default false;
}
