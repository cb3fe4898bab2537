/*
 * Fills a caller-supplied map, keyed by widget class, with one newly created direct property value
 * accessor for each of three widget classes.
 */
package net.draravo.autogen.core.lss;

import java.util.Map;

import net.draravo.addons.labyfabric.configuration.ModStatusWidget;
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

  @Override
  public void register(Map<Class<? extends Widget>, DirectPropertyValueAccessor> map) {
    // Each put replaces any accessor already stored under the same class key, so when several
    // register calls write into one shared map, the later call decides the accessor for that
    // class.
    map.put(StyledWidget.class, new StyledWidgetDirectPropertyValueAccessor());
    map.put(AbstractWidget.class, new AbstractWidgetDirectPropertyValueAccessor());
    map.put(ModStatusWidget.class, new ModStatusWidgetDirectPropertyValueAccessor());
  }

}
