package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.autogen.core.lss.properties.resetters.DeviceConfiguratorWidgetLssPropertyResetter;

/**
 * DeviceConfiguratorWidget declares no style property of its own, so every name falls through to the
 * FlexibleContentWidget accessor.
 */
public class DeviceConfiguratorWidgetDirectPropertyValueAccessor extends FlexibleContentWidgetDirectPropertyValueAccessor {

  public DeviceConfiguratorWidgetDirectPropertyValueAccessor() {
    DeviceConfiguratorWidgetResetter = new DeviceConfiguratorWidgetLssPropertyResetter();
  }

  LssPropertyResetter DeviceConfiguratorWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return DeviceConfiguratorWidgetResetter;
  }

}
