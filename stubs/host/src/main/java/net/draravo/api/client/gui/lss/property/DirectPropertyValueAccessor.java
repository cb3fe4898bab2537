// Stand-in for the host's per-widget-class lookup of style property accessors by name.
package net.draravo.api.client.gui.lss.property;

public interface DirectPropertyValueAccessor {

  PropertyValueAccessor<?, ?, ?> getPropertyValueAccessor(String rawProperty);

  boolean hasPropertyValueAccessor(String rawProperty);

  LssPropertyResetter getPropertyResetter();
}
