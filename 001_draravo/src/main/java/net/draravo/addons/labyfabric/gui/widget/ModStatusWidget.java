/*
 * Builds a status text once, in initialize: a line showing the loader version or saying the loader
 * is missing, a blank line, then at most one detail, checked in the order OptiFine error, load
 * exception, network error, mod count. The ModStatus annotation marks the config field that shows
 * this widget, and Factory returns a new widget for that setting.
 */
package net.draravo.addons.labyfabric.gui.widget;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.fabricmc.loader.api.FabricLoader;
import net.draravo.addons.labyfabric.bootstrap.FabricEntrypoint;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.activity.Link;
import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.configuration.settings.accessor.SettingAccessor;
import net.draravo.api.configuration.settings.annotation.SettingElement;
import net.draravo.api.configuration.settings.annotation.SettingFactory;
import net.draravo.api.configuration.settings.annotation.SettingWidget;
import net.draravo.api.configuration.settings.widget.WidgetFactory;

@SettingWidget
@AutoWidget
@Link("mod-status.lss")
public class ModStatusWidget extends AbstractWidget<Widget> {

  @Override
  public void initialize(Parent parent) {
    Component statusComponent;
    if (FabricEntrypoint.isLoaderLaunched()) {
      statusComponent = Component.translatable("labyfabric.settings.modStatus.text.loaderInfo",
          Component.text(FabricEntrypoint.getCurrentFabricLoaderVersion()));
    } else {
      statusComponent = Component.translatable("labyfabric.settings.modStatus.text.loaderMissing");
    }

    // The newline ends the status line, and each branch below adds one more newline before its
    // detail, which leaves an empty line between them.
    statusComponent = statusComponent.append(Component.newline());

    Throwable loadException = FabricEntrypoint.getLoadException();
    boolean isOptiFineAddonPresent = FabricEntrypoint.isOptiFinePresent();

    // OptiFine is checked first, so when it is present a load exception or network failure is not
    // shown.
    if (isOptiFineAddonPresent) {
      statusComponent
          .append(Component.newline())
          .append(Component.translatable("labyfabric.settings.modStatus.text.optiFineError",
              NamedTextColor.RED));
    } else if (loadException != null) {
      // getMessage can be null, and then toString of the exception is shown instead.
      String message = loadException.getMessage();
      statusComponent
          .append(Component.newline())
          .append(Component
              .text(message == null ? loadException.toString() : message)
              .color(NamedTextColor.RED));
    } else if (FabricEntrypoint.hasNetworkFailure()) {
      statusComponent
          .append(Component.newline())
          .append(Component.translatable("labyfabric.settings.modStatus.text.networkError",
              NamedTextColor.RED));
    } else if (FabricEntrypoint.isLoaderLaunched()) {
      Component modsComponent = Component.translatable("labyfabric.settings.modStatus.text.modInfo",
          Component.text(FabricLoader.getInstance().getAllMods().size()));
      statusComponent.append(modsComponent);
    }

    super.addChild(ComponentWidget.component(statusComponent));
  }

  /**
   * Runtime retention on fields lets the settings system find this marker on the config property.
   */
  @SettingElement(extended = true)
  @Target(ElementType.FIELD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface ModStatus {

  }

  @SettingFactory
  public static class Factory implements WidgetFactory<ModStatus, ModStatusWidget> {

    @Override
    public ModStatusWidget[] create(
        Setting setting,
        ModStatus annotation,
        SettingAccessor accessor) {
      // The setting, annotation and accessor are not used; each call returns one new widget.
      return new ModStatusWidget[]{new ModStatusWidget()};
    }

    public Class<?>[] types() {
      // Returns an empty array.
      return new Class<?>[0];
    }

  }

}
