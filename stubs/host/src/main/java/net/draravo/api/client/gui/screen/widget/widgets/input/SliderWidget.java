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

  public void range(float a0, float a1) {
  }

  public void setValue(float a0) {
  }

  public void addId(String a0) {
  }

  public void setValue(int a0) {
  }

  public void setValue(Object a0) {
  }

  public void setHoverComponent(net.draravo.api.client.component.Component a0) {
  }

  public float withFormatter(Runnable a0) {
    return 0;
  }

  public float getValue() {
    return 0;
  }
}
