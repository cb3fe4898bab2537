/*
 * Lets the style-sheet code reach a progress bar's fill colour by returning the widget's own
 * LssProperty object. Anything set through the returned property acts on that widget's field.
 */
package net.draravo.autogen.core.lss.properties.accessors;

import net.draravo.addons.spotify.core.widgets.ProgressBarWidget;
import net.draravo.api.client.gui.lss.property.LssProperty;
import net.draravo.api.client.gui.lss.property.PropertyValueAccessor;

/**
 * Reaches the "foregroundColor" property of a ProgressBarWidget.
 */
public class ProgressBarWidgetForegroundColorPropertyValueAccessor
    implements PropertyValueAccessor<ProgressBarWidget, Integer, LssProperty<Integer>> {

  @Override
  public LssProperty<Integer> property(ProgressBarWidget widget) {
    return widget.foregroundColor();
  }
}
