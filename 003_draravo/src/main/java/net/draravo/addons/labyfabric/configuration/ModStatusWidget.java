/*
 * Settings widget that shows the status of the Fabric loader as text. The first line always gives
 * the loader version. A second part follows: the mod count when loading worked, a red OptiFine
 * error, or the message of the load exception. The ModStatus annotation marks a config field that
 * uses this widget, and Factory builds the widget for each such setting. Styling comes from the
 * linked "mod-status.lss" sheet.
 */
package net.draravo.addons.labyfabric.configuration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.fabricmc.loader.api.FabricLoader;
import net.draravo.addons.labyfabric.FabricConstants;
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
    Component statusComponent = Component.translatable(
        "labyfabric.settings.modStatus.text.loaderInfo",
        Component.text(FabricConstants.LOADER_VERSION.toString())
    ).append(Component.newline());

    Throwable modResolutionException = FabricEntrypoint
        .getLoadException();
    boolean isOptiFineAddonPresent = FabricEntrypoint.isOptiFinePresent();

    // The mod count appears only when there is no load exception and no OptiFine.
    if(modResolutionException == null && !isOptiFineAddonPresent) {
      // The count includes every mod the Fabric loader reports, not only mods from the mods
      // folder.
      Component modsComponent = Component.translatable(
          "labyfabric.settings.modStatus.text.modInfo",
          Component.text(FabricLoader.getInstance().getAllMods().size())
      );

      statusComponent.append(modsComponent);
    } else if(isOptiFineAddonPresent) {
      statusComponent
          .append(Component.newline()).append(
              Component.translatable("labyfabric.settings.modStatus.text.optiFineError", NamedTextColor.RED)
          );
    } else {
      // Only the exception's message is shown, without its type or stack trace.
      statusComponent
          .append(Component.newline()).append(Component.text(modResolutionException.getMessage()));
    }

    // The whole status is one ComponentWidget child.
    super.addChild(ComponentWidget.component(statusComponent));
  }

  @SettingElement(extended = true)
  @Target(ElementType.FIELD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface ModStatus {

  }

  @SettingFactory
  public static class Factory implements WidgetFactory<ModStatus, ModStatusWidget> {

    @Override
    public ModStatusWidget[] create(Setting setting, ModStatus annotation, SettingAccessor accessor) {
      // Ignores all three arguments and returns a single new widget each time.
      return new ModStatusWidget[]{new ModStatusWidget()};
    }

    @Override
    public Class<?>[] types() {
      return new Class[0];
    }
  }
}
