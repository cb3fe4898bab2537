// Stand-in for the host's slider widget; only its settings annotation is used.
package net.draravo.api.client.gui.screen.widget.widgets.input;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class SliderWidget {

  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface SliderSetting {

    float min();

    float max();

    float steps() default 1;
  }
}
