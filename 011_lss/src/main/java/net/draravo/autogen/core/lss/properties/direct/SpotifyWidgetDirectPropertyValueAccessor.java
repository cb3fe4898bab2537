package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.autogen.core.lss.properties.resetters.SpotifyWidgetLssPropertyResetter;

/**
 * Adds no property of its own. Every name falls through to the FlexibleContentWidget properties.
 */
public class SpotifyWidgetDirectPropertyValueAccessor extends FlexibleContentWidgetDirectPropertyValueAccessor {

  public SpotifyWidgetDirectPropertyValueAccessor() {
    SpotifyWidgetResetter = new SpotifyWidgetLssPropertyResetter();
  }

  LssPropertyResetter SpotifyWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return SpotifyWidgetResetter;
  }

}
