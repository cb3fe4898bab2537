// Stand-in for the host's service annotation; the add-ons list such classes in META-INF/services.
package net.draravo.api.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoService {

  Class<?> value();

  boolean versionSpecific() default false;
}
