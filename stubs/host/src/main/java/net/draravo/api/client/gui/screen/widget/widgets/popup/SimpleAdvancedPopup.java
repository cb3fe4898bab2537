// Stand-in for the host's popup with a title, widgets and buttons.
package net.draravo.api.client.gui.screen.widget.widgets.popup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;

public class SimpleAdvancedPopup extends AdvancedPopup {

  private final Component title;
  private final Consumer<FlexibleContentWidget> widgets;
  private final List<SimplePopupButton> buttons;

  private SimpleAdvancedPopup(Component title, Consumer<FlexibleContentWidget> widgets,
      List<SimplePopupButton> buttons) {
    this.title = title;
    this.widgets = widgets;
    this.buttons = buttons;
  }

  public static Builder builder() {
    return new Builder();
  }

  public List<SimplePopupButton> buttons() {
    return this.buttons;
  }

  @Override
  public Widget initialize() {
    FlexibleContentWidget content = new FlexibleContentWidget();
    if (this.widgets != null) {
      this.widgets.accept(content);
    }
    return content;
  }

  public Component title() {
    return this.title;
  }

  public static class Builder {

    private final List<SimplePopupButton> buttons = new ArrayList<>();
    private Component title;
    private Consumer<FlexibleContentWidget> widgets;

    public Builder addButton(SimplePopupButton button) {
      this.buttons.add(button);
      return this;
    }

    public SimpleAdvancedPopup build() {
      return new SimpleAdvancedPopup(this.title, this.widgets, this.buttons);
    }

    public Builder title(Component title) {
      this.title = title;
      return this;
    }

    public Builder widgets(Consumer<FlexibleContentWidget> widgets) {
      this.widgets = widgets;
      return this;
    }
  }

  public record SimplePopupButton(String key, Consumer<SimplePopupButton> action) {

    public static SimplePopupButton cancel() {
      return new SimplePopupButton("labymod.ui.button.cancel", button -> {
      });
    }

    public static SimplePopupButton confirm(Consumer<SimplePopupButton> action) {
      return new SimplePopupButton("labymod.ui.button.confirm", action);
    }
  }
}
