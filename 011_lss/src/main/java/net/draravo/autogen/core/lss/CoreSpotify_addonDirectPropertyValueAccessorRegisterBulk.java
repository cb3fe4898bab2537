/*
 * Registers the direct property accessors for six widget classes by putting one newly built
 * accessor per class into a map the caller supplies, keyed by widget class. The caller owns the
 * map and decides how its entries are looked up later.
 */
package net.draravo.autogen.core.lss;

import java.util.Map;

import net.draravo.addons.spotify.core.widgets.ProgressBarWidget;
import net.draravo.addons.spotify.core.widgets.SpotifyWidget;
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

  /**
   * Each call builds new accessor instances, so calling it again replaces earlier entries with
   * fresh objects rather than sharing them. Any mapping the map already held for one of these six
   * classes is overwritten by put.
   */
  @Override
  public void register(Map<Class<? extends Widget>, DirectPropertyValueAccessor> applications) {
    applications.put(StyledWidget.class, new StyledWidgetDirectPropertyValueAccessor());
    applications.put(AbstractWidget.class, new AbstractWidgetDirectPropertyValueAccessor());
    applications.put(FlexibleContentWidget.class, new FlexibleContentWidgetDirectPropertyValueAccessor());
    applications.put(SpotifyWidget.class, new SpotifyWidgetDirectPropertyValueAccessor());
    applications.put(SimpleWidget.class, new SimpleWidgetDirectPropertyValueAccessor());
    // ProgressBarWidget gets its own entry even though its accessor extends the SimpleWidget one,
    // so each class maps to a separate accessor object.
    applications.put(ProgressBarWidget.class, new ProgressBarWidgetDirectPropertyValueAccessor());
  }

}
