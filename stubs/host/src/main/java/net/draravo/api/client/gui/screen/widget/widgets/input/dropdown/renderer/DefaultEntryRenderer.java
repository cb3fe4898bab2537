// Stand-in for the host's default renderer of dropdown entries (text of the entry).
package net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.renderer;

import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;

public class DefaultEntryRenderer<T> implements EntryRenderer<T> {

  private String translationKeyPrefix;

  @Override
  public Widget createEntryWidget(T entry) {
    return ComponentWidget.component(Component.text(String.valueOf(entry)));
  }

  @Override
  public float getWidth(T entry, float maxWidth) {
    return 0;
  }

  @Override
  public float getHeight(T entry, float maxWidth) {
    return 0;
  }

  public String getTranslationKeyPrefix() {
    return this.translationKeyPrefix;
  }

  public void setTranslationKeyPrefix(String translationKeyPrefix) {
    this.translationKeyPrefix = translationKeyPrefix;
  }
}
