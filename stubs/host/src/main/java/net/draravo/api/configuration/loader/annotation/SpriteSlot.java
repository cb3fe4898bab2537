// Stand-in for the host's settings annotation: the icon slot of a setting (or HUD
// widget) in the sprite.
package net.draravo.api.configuration.loader.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface SpriteSlot {

  int x() default 0;

  int y() default 0;
}
