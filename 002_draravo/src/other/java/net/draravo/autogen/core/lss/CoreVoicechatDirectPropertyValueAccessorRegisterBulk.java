/*
 * Fills a caller-supplied map with one DirectPropertyValueAccessor per widget class, keyed by that
 * class. There are nine entries: four for the framework widget classes from the api package and
 * five for the voicechat user widgets. Each accessor comes from its matching class in the
 * properties.direct package. Nothing is read from the map here. Entries are only added, and a
 * fresh accessor instance is created on each call.
 */
package net.draravo.autogen.core.lss;

import java.util.Map;

import net.draravo.addons.voicechat.core.client.ui.activity.user.widget.ModerationWidget;
import net.draravo.addons.voicechat.core.client.ui.activity.user.widget.UserSettingsWidget;
import net.draravo.addons.voicechat.core.client.ui.activity.user.widget.VisualBufferWidget;
import net.draravo.addons.voicechat.core.client.ui.activity.user.widget.config.InputTestWidget;
import net.draravo.addons.voicechat.core.client.ui.activity.user.widget.config.VolumeIndicatorWidget;
import net.draravo.api.client.gui.lss.property.DirectPropertyValueAccessor;
import net.draravo.api.client.gui.lss.property.DirectPropertyValueAccessorRegisterBulk;
import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;
import net.draravo.api.client.gui.screen.widget.StyledWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;
import net.draravo.autogen.core.lss.properties.direct.AbstractWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.FlexibleContentWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.InputTestWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.ModerationWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.SimpleWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.StyledWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.UserSettingsWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.VisualBufferWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.VolumeIndicatorWidgetDirectPropertyValueAccessor;

public final class CoreVoicechatDirectPropertyValueAccessorRegisterBulk implements DirectPropertyValueAccessorRegisterBulk {
  /**
   * Map.put replaces any accessor already stored for the same class. If another bulk also
   * registers StyledWidget, for example, the one that runs later decides which accessor stays.
   */
  public void register(Map<Class<? extends Widget>, DirectPropertyValueAccessor> map) {
    // The api widget classes are registered here as well as the voicechat ones, so this bulk also
    // supplies their accessors.
    map.put(StyledWidget.class, new StyledWidgetDirectPropertyValueAccessor());
    map.put(AbstractWidget.class, new AbstractWidgetDirectPropertyValueAccessor());
    map.put(SimpleWidget.class, new SimpleWidgetDirectPropertyValueAccessor());
    map.put(VisualBufferWidget.class, new VisualBufferWidgetDirectPropertyValueAccessor());
    map.put(FlexibleContentWidget.class, new FlexibleContentWidgetDirectPropertyValueAccessor());
    map.put(ModerationWidget.class, new ModerationWidgetDirectPropertyValueAccessor());
    map.put(VolumeIndicatorWidget.class, new VolumeIndicatorWidgetDirectPropertyValueAccessor());
    map.put(InputTestWidget.class, new InputTestWidgetDirectPropertyValueAccessor());
    map.put(UserSettingsWidget.class, new UserSettingsWidgetDirectPropertyValueAccessor());
  }
}
