// Stand-in for the host's marker of widgets whose style accessors are generated.
package net.draravo.api.client.gui.lss.property.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoWidget {
}
