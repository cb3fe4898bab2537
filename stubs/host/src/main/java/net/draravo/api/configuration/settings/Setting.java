// Stand-in for the host's settings entry: its path and the widgets of its element.
package net.draravo.api.configuration.settings;

import net.draravo.api.client.gui.screen.widget.Widget;

public class Setting {

  private final String path;
  private final Element element;

  public Setting(String path, Widget... widgets) {
    this.path = path;
    this.element = new Element(widgets);
  }

  public Element asElement() {
    return this.element;
  }

  public String getId() {
    return this.path.substring(this.path.lastIndexOf('.') + 1);
  }

  public String getPath() {
    return this.path;
  }

  public record Element(Widget[] widgets) {

    public Widget[] getWidgets() {
      return this.widgets;
    }
  }
}
