/*
 * Fills a shared map from widget class to direct property value accessor with entries for three
 * widget types, so a later lookup by a widget's class yields the accessor generated for it.
 */
package net.draravo.autogen.core.lss;

import java.util.Map;

import net.draravo.addons.labyfabric.gui.widget.ModStatusWidget;
import net.draravo.api.client.gui.lss.property.DirectPropertyValueAccessor;
import net.draravo.api.client.gui.lss.property.DirectPropertyValueAccessorRegisterBulk;
import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.StyledWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.autogen.core.lss.properties.direct.AbstractWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.ModStatusWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.StyledWidgetDirectPropertyValueAccessor;

public final class CoreLabyfabricDirectPropertyValueAccessorRegisterBulk implements
    DirectPropertyValueAccessorRegisterBulk {

  /**
   * The caller supplies and keeps the map; each put replaces any accessor already stored under
   * that class key, so the last registration for a class wins.
   */
  public void register(Map<Class<? extends Widget>, DirectPropertyValueAccessor> map) {
    map.put(StyledWidget.class, new StyledWidgetDirectPropertyValueAccessor());
    map.put(AbstractWidget.class, new AbstractWidgetDirectPropertyValueAccessor());
    map.put(ModStatusWidget.class, new ModStatusWidgetDirectPropertyValueAccessor());
  }
}
