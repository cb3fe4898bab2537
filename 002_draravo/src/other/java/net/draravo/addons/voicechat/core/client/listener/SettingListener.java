/*
 * Connects the voice chat settings screen to the audio devices. When the device-name and
 * input-interface settings are built, it fills their dropdowns from the microphones or speakers
 * found for a fallback format, or from the registered input interfaces. For the device names it
 * also starts the matching device straight away. After a setting changes, it starts or stops both
 * directions for the enabled flag, and it restarts the affected direction when a device name or
 * interface type changes. In that case the new value is paired with the other setting read from
 * the configuration.
 */
package net.draravo.addons.voicechat.core.client.listener;

import java.util.Collection;
import java.util.List;

import javax.sound.sampled.AudioFormat;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.SoundLines;
import net.draravo.addons.voicechat.api.audio.device.AudioInterfaceRegistry;
import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.audio.device.InputDeviceInterface;
import net.draravo.addons.voicechat.api.audio.device.OutputDeviceInterface;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.core.client.audio.AudioConfiguration;
import net.draravo.addons.voicechat.core.client.audio.device.DefaultAudioInterfaceRegistry;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.DropdownWidget;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.configuration.settings.accessor.SettingAccessor;
import net.draravo.api.event.Phase;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.labymod.config.SettingInitializeEvent;
import net.draravo.api.event.labymod.config.SettingUpdateEvent;

public class SettingListener {

  /**
   * Devices are listed with this fixed fallback format, so the lists do not depend on any
   * configured format.
   */
  private static final AudioFormat FALLBACK = AudioConfiguration.AudioFormatConfiguration.fallback()
      .asAudioFormat();

  private final AudioInterfaceRegistry audioInterfaceRegistry;
  private final DeviceController deviceController;

  public SettingListener(VoiceChat voiceChat, DeviceController deviceController) {
    this.audioInterfaceRegistry = new DefaultAudioInterfaceRegistry(voiceChat);
    this.deviceController = deviceController;
  }

  @Subscribe
  public void onSettingInitialize(SettingInitializeEvent event) {
    Setting setting = event.setting();

    String path = setting.getPath();
    if (path.equals("settings.voicechat.inputDeviceName")) {
      List<String> devices = SoundLines.getMicrophones(FALLBACK);

      SettingAccessor accessor = setting.asElement().getAccessor();
      String currentInputDevice = (String) accessor.get();
      // An empty stored name falls back to the first microphone found, but only for the selection
      // and the started device, not the stored value. With no devices, the empty name is selected
      // and passed on.
      if (currentInputDevice.isEmpty() && !devices.isEmpty()) {
        currentInputDevice = devices.get(0);
      }

      // Assumes the first widget of this setting is a String dropdown; the cast is unchecked.
      DropdownWidget<String> widget = (DropdownWidget<String>) setting.asElement().getWidgets()[0];
      widget.addAll(devices);
      widget.setSelected(currentInputDevice);

      VoiceChatConfiguration config = (VoiceChatConfiguration) event.setting().asElement()
          .getAccessor().config();
      // Building the setting element also opens the input device on the configured interface type.
      this.restartInputDevice(currentInputDevice, config.inputInterfaceType().get());
    }

    if (path.equals("settings.voicechat.outputDeviceName")) {
      List<String> devices = SoundLines.getSpeakers(FALLBACK);

      SettingAccessor accessor = setting.asElement().getAccessor();
      String currentOutputDevice = (String) accessor.get();
      if (currentOutputDevice.isEmpty() && !devices.isEmpty()) {
        currentOutputDevice = devices.get(0);
      }

      DropdownWidget<String> widget = (DropdownWidget<String>) setting.asElement().getWidgets()[0];
      widget.addAll(devices);
      widget.setSelected(currentOutputDevice);

      VoiceChatConfiguration config = (VoiceChatConfiguration) event.setting().asElement()
          .getAccessor().config();
      // Mirrors the input branch: the output device opens as soon as this element is built.
      this.restartOutputDevice(currentOutputDevice, config.outputInterfaceType().get());
    }

    if (path.equals("settings.voicechat.inputInterfaceType")) {
      Collection<InputDeviceInterface> devices = this.audioInterfaceRegistry.getInputInterfaces();

      SettingAccessor accessor = setting.asElement().getAccessor();
      // The stored type is selected as is, with no fallback to a registered interface.
      String type = (String) accessor.get();

      DropdownWidget<String> widget = (DropdownWidget<String>) setting.asElement().getWidgets()[0];
      for (InputDeviceInterface device : devices) {
        widget.add(device.getType());
      }

      widget.setSelected(type);
    }
  }

  @Subscribe
  public void onSettingUpdate(SettingUpdateEvent event) {
    // Only POST updates act, so the enabled flag below is read from the accessor at that phase.
    if (event.phase() != Phase.POST) {
      return;
    }

    Setting setting = event.setting();
    String id = setting.getPath();
    if (id.equals("settings.voicechat.enabled")) {
      boolean enabled = (Boolean) setting.asElement().getAccessor().get();
      // Enabling restarts both directions through the controller; disabling stops both.
      if (enabled) {
        this.deviceController.restartInput();
        this.deviceController.restartOutput();
      } else {
        this.deviceController.stopInput();
        this.deviceController.stopOutput();
      }
    }

    // Every other setting stops here. "settings.voicechat.enabled" was handled above and matches
    // neither prefix.
    if (!id.startsWith("settings.voicechat.input") && !id.startsWith("settings.voicechat.output")) {
      return;
    }

    VoiceChatConfiguration configuration = (VoiceChatConfiguration) event.setting().getAccessor()
        .config();

    // The event carries the new value, and the paired setting comes from the configuration. For
    // example, a new inputDeviceName is combined with the current inputInterfaceType.
    if (id.equals("settings.voicechat.inputDeviceName")) {
      this.restartInputDevice((String) event.getValue(), configuration.inputInterfaceType().get());
    }

    if (id.equals("settings.voicechat.outputDeviceName")) {
      this.restartOutputDevice((String) event.getValue(), configuration.outputInterfaceType().get());
    }

    if (id.equals("settings.voicechat.inputInterfaceType")) {
      this.restartInputDevice(configuration.inputDeviceName().get(), (String) event.getValue());
    }

    if (id.equals("settings.voicechat.outputInterfaceType")) {
      this.restartOutputDevice(configuration.outputDeviceName().get(), (String) event.getValue());
    }
  }

  /**
   * Resolves the interface by its type name, then stops the running input before starting the
   * named device on it.
   */
  private void restartInputDevice(String deviceName, String deviceInterfaceType) {
    InputDeviceInterface deviceInterface = this.audioInterfaceRegistry.inputInterface(
        deviceInterfaceType);

    this.deviceController.stopInput();
    this.deviceController.startInputDevice(deviceName, deviceInterface);
  }

  /**
   * Same stop-then-start order as the input side, applied to output.
   */
  private void restartOutputDevice(String deviceName, String deviceInterfaceType) {
    OutputDeviceInterface deviceInterface = this.audioInterfaceRegistry.outputInterface(
        deviceInterfaceType);

    this.deviceController.stopOutput();
    this.deviceController.startOutputDevice(deviceName, deviceInterface);
  }

}
