package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.autogen.core.lss.properties.resetters.UserSettingsWidgetLssPropertyResetter;

/**
 * UserSettingsWidget declares no style property of its own, so every name falls through to the
 * FlexibleContentWidget accessor.
 */
public class UserSettingsWidgetDirectPropertyValueAccessor extends FlexibleContentWidgetDirectPropertyValueAccessor {

  public UserSettingsWidgetDirectPropertyValueAccessor() {
    UserSettingsWidgetResetter = new UserSettingsWidgetLssPropertyResetter();
  }

  LssPropertyResetter UserSettingsWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return UserSettingsWidgetResetter;
  }

}
