// Stand-in for the host's style property of a widget: a value that style sheets set and reset.
package net.draravo.api.client.gui.lss.property;

public class LssProperty<T> {

  private final T defaultValue;
  private T value;

  public LssProperty(T defaultValue) {
    this.defaultValue = defaultValue;
    this.value = defaultValue;
  }

  public T get() {
    return this.value;
  }

  public void set(T value) {
    this.value = value;
  }

  public void reset() {
    this.value = this.defaultValue;
  }
}
