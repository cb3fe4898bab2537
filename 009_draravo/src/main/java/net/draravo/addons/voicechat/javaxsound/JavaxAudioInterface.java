/*
 * Adapts the Java Sound API to the addon's audio interface. JavaxUtil turns a Format and a
 * DeviceType into a PCM AudioFormat and a line class, and then every installed mixer is checked
 * for support of that line. Mixer names serve as both the device name and the identifier, so
 * listing devices, picking a default and the later lookup of a line by name all rest on the same
 * scan. Input devices become plain capture devices, while output devices are always created as the
 * positional 3D variant.
 */
package net.draravo.addons.voicechat.javaxsound;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Mixer;

import net.draravo.addons.voicechat.api.audio.device.AbstractAudioInterface;
import net.draravo.addons.voicechat.api.audio.device.Device;
import net.draravo.addons.voicechat.api.audio.device.DeviceInformation;
import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.addons.voicechat.api.audio.device.util.Format;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;

public class JavaxAudioInterface extends AbstractAudioInterface {

  public Component getDisplayName() {
    return Component.text("Java", NamedTextColor.GOLD);
  }

  public String getIdentifier() {
    return "javax";
  }

  public Device createDevice(DeviceInformation information) {
    return switch (information.getType()) {
      case INPUT -> new JavaxInputDevice(information);
      case OUTPUT -> new JavaxOutputDevice3D(information);
    };
  }

  /**
   * A new line descriptor is built for each mixer, and only mixers that accept it are kept. When
   * no mixer matches, the result is an empty list rather than null.
   */
  protected Collection<DeviceInformation> fetchAvailableDevices(DeviceType type, Format format) {
    AudioFormat audioFormat = JavaxUtil.asAudioFormat(format);
    var clazz = JavaxUtil.asDataLineClass(type);

    List<DeviceInformation> list = new ArrayList<>();

    var mixers = AudioSystem.getMixerInfo();
    for (Mixer.Info mixerInfo : mixers) {
      var mixer = AudioSystem.getMixer(mixerInfo);
      var info = new DataLine.Info(clazz, audioFormat);
      if (mixer.isLineSupported(info)) {
        list.add(
            new DeviceInformation(this, mixerInfo.getName(), mixerInfo.getName(), type, format));
      }
    }

    return list;
  }

  public DeviceInformation getDefaultInputDevice(Format format) {
    return this.getDefaultDevice(DeviceType.INPUT, format);
  }

  public DeviceInformation getDefaultOutputDevice(Format format) {
    return this.getDefaultDevice(DeviceType.OUTPUT, format);
  }

  /**
   * Returns the first mixer, in the order AudioSystem reports them, that supports the format. This
   * is not a system-chosen default. Null when no mixer supports the format.
   */
  public DeviceInformation getDefaultDevice(DeviceType type, Format format) {
    var audioFormat = JavaxUtil.asAudioFormat(format);
    var clazz = JavaxUtil.asDataLineClass(type);

    var mixers = AudioSystem.getMixerInfo();
    for (var mixerInfo : mixers) {
      var mixer = AudioSystem.getMixer(mixerInfo);
      var lineInfo = new DataLine.Info(clazz, audioFormat);
      if (mixer.isLineSupported(lineInfo)) {
        return new DeviceInformation(this, mixerInfo.getName(), mixerInfo.getName(), type, format);
      }
    }

    return null;
  }

  /**
   * Finds the mixer whose name equals the stored identifier and asks it for a line. The generic
   * result is an unchecked cast, so the caller's type must match the line class for the given
   * type. Null means no supporting mixer had that name, and failures from getLine propagate to the
   * caller.
   */
  public static <T> T getLineByName(DeviceType type, String name, Format format)
      throws Exception {
    var audioFormat = JavaxUtil.asAudioFormat(format);
    var clazz = JavaxUtil.asDataLineClass(type);

    var mixers = AudioSystem.getMixerInfo();
    for (var mixerInfo : mixers) {
      var mixer = AudioSystem.getMixer(mixerInfo);
      var info = new DataLine.Info(clazz, audioFormat);
      if (mixer.isLineSupported(info)) {
        if (mixerInfo.getName().equals(name)) {
          return (T) mixer.getLine(info);
        }
      }
    }

    return null;
  }

  /**
   * AudioSystem picks any matching line across all mixers. Unlike the lookup by name, every
   * failure here is swallowed and reported as null.
   */
  public static <T> T getDefaultLine(DeviceType type, Format format) {
    var audioFormat = JavaxUtil.asAudioFormat(format);
    var clazz = JavaxUtil.asDataLineClass(type);

    var info = new DataLine.Info(clazz, audioFormat);
    try {
      return (T) AudioSystem.getLine(info);
    } catch (Exception e) {
      return null;
    }
  }

}
