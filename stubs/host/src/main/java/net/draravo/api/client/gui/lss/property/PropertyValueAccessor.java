// Stand-in for the host's accessor of one style property on one widget type.
package net.draravo.api.client.gui.lss.property;

import net.draravo.api.client.gui.screen.widget.Widget;

public interface PropertyValueAccessor<W extends Widget, T, P extends LssProperty<T>> {

  P property(W widget);

  default void set(W widget, T value) {
    this.property(widget).set(value);
  }

  default T get(W widget) {
    return this.property(widget).get();
  }
}
