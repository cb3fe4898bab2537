/*
 * Fills a caller-supplied map that links widget classes to direct property value accessors, one
 * accessor per class. The single register method writes six entries into that map and keeps no
 * state of its own, so the caller owns the map and chooses when it is filled.
 */
package net.draravo.autogen.core.lss;

import java.util.Map;

import net.draravo.addons.spotify.core.labymod.hudwidgets.elements.widgets.ProgressBarWidget;
import net.draravo.addons.spotify.core.labymod.hudwidgets.elements.widgets.SpotifyWidget;
import net.draravo.api.client.gui.lss.property.DirectPropertyValueAccessor;
import net.draravo.api.client.gui.lss.property.DirectPropertyValueAccessorRegisterBulk;
import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;
import net.draravo.api.client.gui.screen.widget.StyledWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;
import net.draravo.autogen.core.lss.properties.direct.AbstractWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.FlexibleContentWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.ProgressBarWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.SimpleWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.SpotifyWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.StyledWidgetDirectPropertyValueAccessor;

public final class CoreSpotify_addonDirectPropertyValueAccessorRegisterBulk implements DirectPropertyValueAccessorRegisterBulk {

  @Override
  public void register(Map<Class<? extends Widget>, DirectPropertyValueAccessor> map) {
    // The key is the exact Class object, so a plain get for a subclass of StyledWidget would not
    // match this entry.
    map.put(StyledWidget.class, new StyledWidgetDirectPropertyValueAccessor());
    map.put(AbstractWidget.class, new AbstractWidgetDirectPropertyValueAccessor());
    map.put(FlexibleContentWidget.class, new FlexibleContentWidgetDirectPropertyValueAccessor());
    map.put(SpotifyWidget.class, new SpotifyWidgetDirectPropertyValueAccessor());
    map.put(SimpleWidget.class, new SimpleWidgetDirectPropertyValueAccessor());
    // Insertion order matters only if the supplied map keeps insertion order.
    map.put(ProgressBarWidget.class, new ProgressBarWidgetDirectPropertyValueAccessor());
  }
}
