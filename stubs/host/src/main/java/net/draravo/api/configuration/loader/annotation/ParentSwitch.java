// Stand-in for the host's ParentSwitch.
package net.draravo.api.configuration.loader.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ParentSwitch {
}
