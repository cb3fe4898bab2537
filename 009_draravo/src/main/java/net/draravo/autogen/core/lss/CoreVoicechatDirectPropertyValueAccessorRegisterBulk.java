/*
 * Fills a caller-supplied map from widget class to DirectPropertyValueAccessor with thirteen
 * entries: four general widget classes first, then nine voice chat widgets. Each call builds new
 * accessor instances, so calling register twice leaves the same thirteen keys mapped to fresh
 * objects. The class keeps no fields, and the map passed in is the only state it changes.
 * Accessors may build on one another by subclassing, as the DeviceConfiguratorWidget accessor
 * extends the FlexibleContentWidget one.
 */
package net.draravo.autogen.core.lss;

import java.util.Map;

import net.draravo.addons.voicechat.core.ui.activity.channel.widget.VoiceChannelListWidget;
import net.draravo.addons.voicechat.core.ui.activity.channel.widget.VoiceChannelUserWidget;
import net.draravo.addons.voicechat.core.ui.activity.channel.widget.VoiceChannelWidget;
import net.draravo.addons.voicechat.core.ui.activity.channel.widget.VoiceWindowWidget;
import net.draravo.addons.voicechat.core.ui.activity.user.widget.UserSettingsWidget;
import net.draravo.addons.voicechat.core.ui.activity.user.widget.VisualBufferWidget;
import net.draravo.addons.voicechat.core.ui.config.activation.SensitivityWidget;
import net.draravo.addons.voicechat.core.ui.config.activation.VolumeIndicatorWidget;
import net.draravo.addons.voicechat.core.ui.config.device.DeviceConfiguratorWidget;
import net.draravo.api.client.gui.lss.property.DirectPropertyValueAccessor;
import net.draravo.api.client.gui.lss.property.DirectPropertyValueAccessorRegisterBulk;
import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;
import net.draravo.api.client.gui.screen.widget.StyledWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;
import net.draravo.autogen.core.lss.properties.direct.AbstractWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.DeviceConfiguratorWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.FlexibleContentWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.SensitivityWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.SimpleWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.StyledWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.UserSettingsWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.VisualBufferWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.VoiceChannelListWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.VoiceChannelUserWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.VoiceChannelWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.VoiceWindowWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.direct.VolumeIndicatorWidgetDirectPropertyValueAccessor;

/**
 * Registers one direct property accessor per widget class in the given map, so property lookups
 * for that class go to the matching accessor.
 */
public final class CoreVoicechatDirectPropertyValueAccessorRegisterBulk implements DirectPropertyValueAccessorRegisterBulk {

  /**
   * Each put replaces any accessor the map already held for that class, so an earlier entry for
   * AbstractWidget, for example, is overwritten. A null map fails with NullPointerException at the
   * first put, before anything is stored.
   */
  @Override
  public void register(Map<Class<? extends Widget>, DirectPropertyValueAccessor> applications) {
    // All thirteen keys are distinct classes, so no put here overwrites another and the order of
    // these lines does not change the result.
    applications.put(StyledWidget.class, new StyledWidgetDirectPropertyValueAccessor());
    applications.put(AbstractWidget.class, new AbstractWidgetDirectPropertyValueAccessor());
    applications.put(SimpleWidget.class, new SimpleWidgetDirectPropertyValueAccessor());
    // This accessor class is also the parent of the DeviceConfiguratorWidget accessor put last,
    // yet each key still receives its own separate instance.
    applications.put(FlexibleContentWidget.class, new FlexibleContentWidgetDirectPropertyValueAccessor());
    // From here on, every key is a widget class of the voice chat add-on.
    applications.put(VoiceWindowWidget.class, new VoiceWindowWidgetDirectPropertyValueAccessor());
    applications.put(VoiceChannelWidget.class, new VoiceChannelWidgetDirectPropertyValueAccessor());
    applications.put(VoiceChannelListWidget.class, new VoiceChannelListWidgetDirectPropertyValueAccessor());
    applications.put(VoiceChannelUserWidget.class, new VoiceChannelUserWidgetDirectPropertyValueAccessor());
    applications.put(VisualBufferWidget.class, new VisualBufferWidgetDirectPropertyValueAccessor());
    applications.put(UserSettingsWidget.class, new UserSettingsWidgetDirectPropertyValueAccessor());
    applications.put(SensitivityWidget.class, new SensitivityWidgetDirectPropertyValueAccessor());
    applications.put(VolumeIndicatorWidget.class, new VolumeIndicatorWidgetDirectPropertyValueAccessor());
    // Its accessor overrides only getPropertyResetter, which returns its own
    // DeviceConfiguratorWidgetLssPropertyResetter; otherwise it behaves as the
    // FlexibleContentWidget accessor.
    applications.put(DeviceConfiguratorWidget.class, new DeviceConfiguratorWidgetDirectPropertyValueAccessor());
  }

}
