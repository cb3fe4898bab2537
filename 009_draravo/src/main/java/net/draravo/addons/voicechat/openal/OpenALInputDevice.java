/*
 * Reads microphone audio as 16-bit samples through an ALCapture handle. open creates the capture
 * and falls back to the default device name when the chosen device cannot be opened, and only
 * after that calls the base open. start, stop, available and read all go through that handle, and
 * isOpen reflects the handle's state. A failed open therefore leaves the device closed, and open
 * can be tried again.
 */
package net.draravo.addons.voicechat.openal;

import net.draravo.addons.voicechat.api.audio.device.DeviceInformation;
import net.draravo.addons.voicechat.api.audio.device.exception.DeviceException;
import net.draravo.addons.voicechat.api.audio.device.io.AbstractDevice;
import net.draravo.addons.voicechat.api.audio.device.io.InputDevice;
import net.draravo.addons.voicechat.api.audio.device.util.Format;
import net.draravo.addons.voicechat.openal.api.ALCapture;

import org.jetbrains.annotations.NotNull;

public class OpenALInputDevice extends AbstractDevice implements InputDevice {

  /**
   * Null until the first open and replaced by each later open. The device's open state is read
   * from this handle, not from the base class.
   */
  private ALCapture microphone;
  /**
   * Scratch space for float samples, grown on demand and reused across reads. It never shrinks.
   */
  private float[] buffer;

  public OpenALInputDevice(@NotNull DeviceInformation information) {
    super(information);
  }

  @Override
  public void open(Format format, int bufferSize) throws DeviceException {
    if (this.isOpen()) {
      throw new DeviceException(this, "Device is already open");
    }

    this.microphone = new ALCapture();

    String deviceId = this.information.getIdentifier().getDeviceId();
    boolean success = this.microphone.open(deviceId, format, bufferSize);
    if(!success) {
      this.logging.error("Failed to find target device " + this.information.getIdentifier() + ", using default");
      success = this.microphone.open(ALCapture.getDefaultName(), format, bufferSize);
      if(!success) {
        throw new DeviceException(this, "Couldn't find any device with the specified format: " + format);
      }
    }

    super.open(format, bufferSize);
  }

  @Override
  public void start() {
    if (!this.isOpen()) {
      throw new IllegalStateException("Device is not open");
    }
    this.microphone.start();
  }

  @Override
  public void stop() {
    if (!this.isOpen()) {
      return;
    }
    this.microphone.stop();
  }

  @Override
  public void close() {
    if (!this.isOpen()) {
      return;
    }
    // Stopping has to run while the device still counts as open; after the handle closes, stop
    // would return early without doing anything.
    this.stop();
    this.microphone.close();
    super.close();
  }

  @Override
  public boolean isOpen() {
    return this.microphone != null && this.microphone.isOpen();
  }

  @Override
  public boolean isActive() {
    return this.microphone != null && this.microphone.isActive();
  }

  @Override
  public int available() {
    if (!this.isOpen()) {
      return 0;
    }
    return this.microphone.available();
  }

  @Override
  public void read(short[] out, int offset, int length) {
    if(!this.isOpen()) {
      throw new IllegalStateException("Device is not open");
    }

    int available = this.available();
    if(available < length) {
      throw new IllegalStateException("Not enough samples available: Available: " + available + ", requested: " + length);
    }

    if(this.buffer == null || this.buffer.length < length) {
      this.buffer = new float[length];
    }
    this.microphone.read(this.buffer, length);
    // Float samples are scaled by Short.MAX_VALUE and truncated toward zero. For example, 0.5
    // becomes 16383.5 and then 16383, and -1.0 becomes -32767.
    for(int i=0; i<length; i++) {
      out[offset+i] = (short) (this.buffer[i] * Short.MAX_VALUE);
    }
  }

  @Override
  public long getProcessIntervalMs() {
    return 5L;
  }
}
