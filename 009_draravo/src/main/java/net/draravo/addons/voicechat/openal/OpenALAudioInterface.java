/*
 * Exposes the OpenAL backend to the voice chat device layer. It lists capture and playback device
 * names through ALCapture and ALSpeaker, and wraps each name in a DeviceInformation that carries
 * this interface, the requested type and the requested format. createDevice then turns such an
 * entry back into a live device. Display names have a fixed prefix removed, while the raw name
 * stays as the identifier that the devices later open.
 */
package net.draravo.addons.voicechat.openal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.draravo.addons.voicechat.api.audio.device.AbstractAudioInterface;
import net.draravo.addons.voicechat.api.audio.device.Device;
import net.draravo.addons.voicechat.api.audio.device.DeviceInformation;
import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.addons.voicechat.api.audio.device.util.Format;
import net.draravo.addons.voicechat.openal.api.ALCapture;
import net.draravo.addons.voicechat.openal.api.ALSpeaker;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;

public class OpenALAudioInterface extends AbstractAudioInterface {

  @Override
  public Component getDisplayName() {
    return Component.text("OpenAL", NamedTextColor.AQUA);
  }

  @Override
  public String getIdentifier() {
    return "openal";
  }

  @Override
  public Device createDevice(DeviceInformation information) {
    // The switch expression must cover every DeviceType constant: INPUT maps to a capture device
    // and OUTPUT to a playback device.
    return switch (information.getType()) {
      case INPUT -> new OpenALInputDevice(information);
      case OUTPUT -> new OpenALOutputDevice(information);
    };
  }

  @Override
  protected Collection<DeviceInformation> fetchAvailableDevices(DeviceType deviceType, Format format) {
    List<DeviceInformation> list = new ArrayList<>();
    if (deviceType == DeviceType.INPUT) {
      List<String> devices = ALCapture.getAvailableNames();
      for (String name : devices) {
        list.add(new DeviceInformation(this, name, this.formatDisplayName(name), deviceType, format));
      }
    }
    if (deviceType == DeviceType.OUTPUT) {
      List<String> names = ALSpeaker.getAvailableNames();
      for (String name : names) {
        list.add(new DeviceInformation(this, name, this.formatDisplayName(name), deviceType, format));
      }
    }
    return list;
  }

  @Override
  public DeviceInformation getDefaultInputDevice(Format format) {
    String defaultName = ALCapture.getDefaultName();
    return new DeviceInformation(this, defaultName, this.formatDisplayName(defaultName), DeviceType.INPUT, format);
  }

  @Override
  public DeviceInformation getDefaultOutputDevice(Format format) {
    String defaultName = ALSpeaker.getDefaultName();
    return new DeviceInformation(this, defaultName, this.formatDisplayName(defaultName), DeviceType.OUTPUT, format);
  }

  /**
   * replaceAll takes a regex, but this pattern holds no metacharacters, so every literal
   * occurrence is removed, not just a leading one. A name without the prefix comes back unchanged.
   */
  private String formatDisplayName(String displayName) {
    return displayName.replaceAll("OpenAL Soft on ", "");
  }

}
