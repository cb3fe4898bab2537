/*
 * Reacts to voice chat settings and to configuration loading. Slider formatters are kept in a map
 * keyed by setting path and applied to a setting's first widget when the setting is initialized,
 * when its widget list is built, or after it updates. Updates to the enabled and server-selection
 * settings can drop the connection. Changes to alternativeAudioInterfaces rebuild the device list
 * once the addon is enabled. Configuration files of version 1 or older are migrated in the version
 * update event.
 */
package net.draravo.addons.voicechat.core.listener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.draravo.addons.voicechat.api.audio.util.Sample;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.audio.device.DefaultDeviceController;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.api.Laby;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.gui.screen.LabyScreen;
import net.draravo.api.client.gui.screen.activity.Activity;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.activity.settings.SettingWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.SliderWidget;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.event.Phase;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.addon.lifecycle.AddonPostEnableEvent;
import net.draravo.api.event.labymod.config.ConfigurationVersionUpdateEvent;
import net.draravo.api.event.labymod.config.SettingInitializeEvent;
import net.draravo.api.event.labymod.config.SettingUpdateEvent;
import net.draravo.api.event.labymod.config.SettingWidgetInitializeEvent;

public class SettingListener {

  /**
   * Keyed by exact setting path; lookups compare getPath() for equality, unlike the prefix checks
   * in onSettingUpdate.
   */
  private final Map<String, SettingUpdater> updaters = new HashMap<>();

  public SettingListener() {
    this.registerUpdater("settings.voicechat.focusedVolume", SettingListener::applyDecibelFormatter);
    this.registerUpdater("settings.voicechat.unfocusedVolume", SettingListener::applyDecibelFormatter);
    // Surround range shows a whole number of blocks: a slider value of 12.7 is cast to int and
    // displays "12 bl.".
    this.registerUpdater("settings.voicechat.surroundRange",
        (SliderWidget settingSlider) -> settingSlider.withFormatter(
            value -> Component.text((int) value + " bl.")));
  }

  private <T extends Widget> void registerUpdater(String key, SettingUpdater<T> updater) {
    // A second registration for the same key replaces the first.
    this.updaters.put(key, updater);
  }

  @Subscribe
  public void onAddonPostEnable(AddonPostEnableEvent event) {
    VoiceChatConfiguration configuration = VoiceChatAddon.INSTANCE.configuration();
    // The new value is ignored. Any change re-registers the default devices, refreshes the device
    // list, and reloads the open activity so it is rebuilt with the new list. The listener is only
    // attached once the post-enable event fires.
    configuration.alternativeAudioInterfaces().addChangeListener((Consumer<Boolean>) aBoolean -> {
      DefaultReferenceStorage references = VoiceChatAddon.INSTANCE.referenceStorage();
      DefaultDeviceController controller = (DefaultDeviceController) references.deviceController();
      controller.registerDefaults();
      controller.updateDevices();

      LabyScreen screen = Laby.labyAPI().minecraft().minecraftWindow().currentLabyScreen();
      if (screen instanceof Activity activity) {
        activity.reload();
      }
    });
  }

  /**
   * Stored raw in the map, so T is not checked when an updater is looked up. If a setting's first
   * widget isn't a SliderWidget, the lambda's parameter cast throws ClassCastException.
   */
  private interface SettingUpdater<T extends Widget> {

    void update(T settingWidget);

  }

  @Subscribe
  public void onSettingInitialize(SettingInitializeEvent event) {
    Setting setting = event.setting();
    this.onSettingInitialize(setting);
  }

  @Subscribe
  public void onSettingWidgetInitialize(SettingWidgetInitializeEvent event) {
    // Only SettingWidget entries carry a setting; other widgets in the list are skipped.
    for (Widget widget : event.getSettings()) {
      if (widget instanceof SettingWidget setting) {
        this.onSettingInitialize(setting.setting());
      }
    }
  }

  @Subscribe
  public void onSettingUpdate(SettingUpdateEvent event) {
    // Only the POST phase is handled; every other phase returns before anything is applied.
    if (event.phase() != Phase.POST) {
      return;
    }
    // Reapplies any formatter registered for this path before the connection checks below.
    this.onSettingInitialize(event.setting());

    Setting setting = event.setting();
    String id = setting.getPath();
    // Prefix match, so any path that begins with this text triggers the check, not only the exact
    // setting.
    if (id.startsWith("settings.voicechat.enabled")) {
      VoiceConnector connector = VoiceChatAddon.INSTANCE.referenceStorage().voiceConnector();
      // Casts the new value to Boolean. A connection is dropped only when the value became false
      // while connected; switching it on does not connect here.
      if (!(Boolean) event.getValue() && connector.isConnected()) {
        connector.disconnect("Voice chat disabled");
      }
    }

    // Changing either server option drops an existing connection; TickListener and NetworkListener
    // call connect again later.
    if (id.startsWith("settings.voicechat.useBackupServer")
        || id.startsWith(
        "settings.voicechat.useTestServer")) {
      VoiceConnector connector = VoiceChatAddon.INSTANCE.referenceStorage().voiceConnector();
      if (connector.isConnected()) {
        connector.disconnect("Switching server");
      }
    }
  }

  @Subscribe
  public void onConfigurationVersionUpdate(ConfigurationVersionUpdateEvent event) {
    // Migrates files written at configuration version 1 or lower; newer files pass through
    // unchanged.
    if (event.getUsedVersion() <= 1) {
      JsonObject jsonObject = event.getJsonObject();
      if (jsonObject.has("configMeta")) {
        JsonObject meta = jsonObject.getAsJsonObject("configMeta");
        if (meta.has("enabled.hotkey")) {
          JsonElement enabledHotkey = meta.get("enabled.hotkey");
          if (!enabledHotkey.isJsonNull()) {
            // A non-null enabled.hotkey in configMeta becomes the top-level toggleMuteOutputKey
            // property and is removed from the meta. A JSON null value is left in place.
            jsonObject.addProperty("toggleMuteOutputKey", enabledHotkey.getAsString());
            meta.remove("enabled.hotkey");
          }
        }
      }

      JsonElement playerVolumes = jsonObject.get("playerVolumes");
      if (playerVolumes != null && playerVolumes.isJsonObject()) {
        JsonObject playerVolumesObj = playerVolumes.getAsJsonObject();
        // Keeps only player volume entries equal to 0 and drops every other value; {a: 0, b: 0.8}
        // becomes {a: 0}.
        playerVolumesObj.entrySet().removeIf(entry -> entry.getValue().getAsFloat() != 0F);
      }

      // The old input and output volume values are dropped, and the edited object is handed back
      // to the event.
      jsonObject.remove("inputVolume");
      jsonObject.remove("outputVolume");
      event.setJsonObject(jsonObject);
    }
  }

  @SuppressWarnings("unchecked")
  private void onSettingInitialize(Setting setting) {
    // Raw updater type because the map holds updaters for different widget types.
    SettingUpdater updater = this.updaters.get(setting.getPath());
    if (updater == null) {
      return;
    }
    Widget[] widgets = setting.asElement().getWidgets();
    // A setting without widgets is skipped; otherwise only its first widget is formatted.
    if (widgets.length == 0) {
      return;
    }
    updater.update(widgets[0]);
  }

  /**
   * The text comes from the slider's current value, while the colour comes from the formatter's
   * argument, turning red above 1.5. A value of 0 or below shows grey "Mute". Otherwise the
   * decibel value is truncated toward zero and gets a plus sign when positive: 3.7 gives "+3 dB",
   * -2.9 gives "-2 dB", and 0.4 gives "+0 dB".
   */
  public static void applyDecibelFormatter(SliderWidget slider) {
    slider.withFormatter(value -> {
      float factor = slider.getValue();
      if (factor <= 0F) {
        return Component.text("Mute", NamedTextColor.DARK_GRAY);
      }
      double decibel = Sample.sliderToDecibel(factor);
      String prefix = decibel > 0 ? "+" : "";
      String formatted = prefix + (int) decibel;
      return Component.text(formatted + " dB", value > 1.5F ? NamedTextColor.RED : NamedTextColor.WHITE);
    });
  }
}
