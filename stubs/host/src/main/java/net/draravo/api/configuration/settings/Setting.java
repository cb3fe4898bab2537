// Stand-in for the host's settings entry: its path and the widgets and handler of its element.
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

  /** Every stand-in setting carries an element. */
  public boolean isElement() {
    return true;
  }

  public String getPath() {
    return this.path;
  }

  public static final class Element {

    private final Widget[] widgets;
    private SettingHandler handler;

    public Element(Widget[] widgets) {
      this.widgets = widgets;
    }

    public SettingHandler getHandler() {
      return this.handler;
    }

    public Widget[] getWidgets() {
      return this.widgets;
    }

    public void setHandler(SettingHandler handler) {
      this.handler = handler;
    }

    public Widget[] widgets() {
      return this.widgets;
    }
  }
}
