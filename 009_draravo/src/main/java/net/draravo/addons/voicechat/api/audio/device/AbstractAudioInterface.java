/*
 * Keeps one list of input devices and one of output devices for an audio interface. Each fetch
 * merges what the subclass hook fetchAvailableDevices returns, skipping any entry already present.
 * Fetching only appends, so stale devices are dropped only when the interface's default update
 * methods clear before fetching.
 */
package net.draravo.addons.voicechat.api.audio.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.addons.voicechat.api.audio.device.util.Format;

public abstract class AbstractAudioInterface implements AudioInterface {

  /**
   * Insertion order is kept, and duplicates are judged by DeviceInformation.equals over interface,
   * identifier, display name, type and format, so a device reported with a different format is
   * kept as a second entry.
   */
  private final List<DeviceInformation> inputDevices = new ArrayList<>();
  private final List<DeviceInformation> outputDevices = new ArrayList<>();

  @Override
  public void fetchInputDevices(Format format) {
    Collection<DeviceInformation> devices = this.fetchAvailableDevices(DeviceType.INPUT, format);
    for (DeviceInformation device : devices) {
      // Skipping equal entries lets repeated fetches without a clear add no duplicates.
      if (this.inputDevices.contains(device)) {
        continue;
      }

      this.inputDevices.add(device);
    }
  }

  @Override
  public void fetchOutputDevices(Format format) {
    Collection<DeviceInformation> devices = this.fetchAvailableDevices(DeviceType.OUTPUT, format);
    for (DeviceInformation device : devices) {
      if (this.outputDevices.contains(device)) {
        continue;
      }

      this.outputDevices.add(device);
    }
  }

  @Override
  public void clearInputDevices() {
    this.inputDevices.clear();
  }

  @Override
  public void clearOutputDevices() {
    this.outputDevices.clear();
  }

  @Override
  public Collection<DeviceInformation> getInputDevices() {
    // Returns the live backing list rather than a copy, so callers see later fetches and clears.
    return this.inputDevices;
  }

  @Override
  public Collection<DeviceInformation> getOutputDevices() {
    return this.outputDevices;
  }

  /**
   * The returned collection is only iterated, never kept.
   */
  protected abstract Collection<DeviceInformation> fetchAvailableDevices(
      DeviceType deviceType,
      Format format
  );

}
