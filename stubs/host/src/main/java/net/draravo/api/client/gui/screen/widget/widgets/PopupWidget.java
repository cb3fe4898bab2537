// Stand-in for the host's popup with a title, one widget and a confirm callback.
package net.draravo.api.client.gui.screen.widget.widgets;

import java.util.function.Supplier;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.popup.AdvancedPopup;

public class PopupWidget extends AdvancedPopup {

  private final Component title;
  private final Supplier<Widget> widgetSupplier;
  private final Runnable confirmCallback;

  private PopupWidget(Component title, Supplier<Widget> widgetSupplier, Runnable confirmCallback) {
    this.title = title;
    this.widgetSupplier = widgetSupplier;
    this.confirmCallback = confirmCallback;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void confirm() {
    if (this.confirmCallback != null) {
      this.confirmCallback.run();
    }
    this.close();
  }

  @Override
  public Widget initialize() {
    return this.widgetSupplier == null ? null : this.widgetSupplier.get();
  }

  public Component title() {
    return this.title;
  }

  public static class Builder {

    private Component title;
    private Supplier<Widget> widgetSupplier;
    private Runnable confirmCallback;

    public PopupWidget build() {
      return new PopupWidget(this.title, this.widgetSupplier, this.confirmCallback);
    }

    public Builder confirmCallback(Runnable confirmCallback) {
      this.confirmCallback = confirmCallback;
      return this;
    }

    public Builder title(Component title) {
      this.title = title;
      return this;
    }

    public Builder widgetSupplier(Supplier<Widget> widgetSupplier) {
      this.widgetSupplier = widgetSupplier;
      return this;
    }
  }
}
