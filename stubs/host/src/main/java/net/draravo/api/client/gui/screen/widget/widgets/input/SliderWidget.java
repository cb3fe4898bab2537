// Stand-in for the host's slider widget (value in a range, shown through a formatter) and its
// settings annotation.
package net.draravo.api.client.gui.screen.widget.widgets.input;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;

public class SliderWidget extends SimpleWidget {

  private final float steps;
  private final SliderUpdateListener listener;
  private float min;
  private float max = 1;
  private float value;
  private Formatter formatter;

  public SliderWidget(float steps, SliderUpdateListener listener) {
    this.steps = steps;
    this.listener = listener;
  }

  /** The shown text of the value, as the formatter gives it, or null without one. */
  public Component formatted() {
    return this.formatter == null ? null : this.formatter.format(this.value);
  }

  public float getValue() {
    return this.value;
  }

  public void range(float min, float max) {
    this.min = min;
    this.max = max;
  }

  /** Moves the slider as a drag does: the listener hears the new value. */
  public void slide(float value) {
    this.value = value;
    this.listener.updated(value);
  }

  /** Sets the value; the listener hears it, as the host's slider tells it. */
  public void setValue(float value) {
    this.slide(value);
  }

  public void withFormatter(Formatter formatter) {
    this.formatter = formatter;
  }

  @FunctionalInterface
  public interface Formatter {

    Component format(float value);
  }

  @FunctionalInterface
  public interface SliderUpdateListener {

    void updated(float value);
  }

  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.FIELD, ElementType.METHOD})
  public @interface SliderSetting {

    float min();

    float max();

    float steps() default 1;
  }
}
