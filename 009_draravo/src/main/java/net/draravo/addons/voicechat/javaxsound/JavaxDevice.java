/*
 * Holds the Java Sound line shared by input and output devices and runs its lifecycle. open
 * resolves a line by the stored identifier and falls back to the default line. It then lets the
 * subclass open that line with the buffer size, and only after that calls the base open. start,
 * stop and close all act on this same line, so they do real work only after open has succeeded.
 */
package net.draravo.addons.voicechat.javaxsound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;

import net.draravo.addons.voicechat.api.audio.device.DeviceInformation;
import net.draravo.addons.voicechat.api.audio.device.exception.DeviceException;
import net.draravo.addons.voicechat.api.audio.device.io.AbstractDevice;
import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.addons.voicechat.api.audio.device.util.Format;

import org.jetbrains.annotations.NotNull;

public abstract class JavaxDevice<T extends DataLine> extends AbstractDevice {

  /**
   * Stays null until open finds a line, and stays set after close, so use isOpen rather than a
   * null check to tell whether the device is usable.
   */
  protected T line;

  public JavaxDevice(@NotNull DeviceInformation information) {
    super(information);
  }

  public void open(Format format, int bufferSize) throws DeviceException {
    if (this.isOpen()) {
      throw new DeviceException(this, "Device is already open");
    }

    // Look up the configured line, fall back to the default one
    var type = information.getType();
    var deviceId = information.getIdentifier().getDeviceId();
    this.line = getLineByIdentifier(type, deviceId, format);
    // Null here means no mixer with the configured name supports the format. An exception from the
    // lookup instead aborts open as a DeviceException.
    if (this.line == null) {
      logging.error("Failed to find target device " + information.getIdentifier() + ", using default");
      this.line = getDefaultLine(information.getType(), format);
    }

    // Ensure line is instantiated.
    if (this.line == null) {
      throw new DeviceException(this, "Couldn't find any device with the specified format: " + format);
    }

    // Open line with the specified format
    try {
      var lineFormat = JavaxUtil.asAudioFormat(format);
      this.openLine(lineFormat, bufferSize);
    } catch (LineUnavailableException e) {
      throw new DeviceException(this, "Failed to open device", e);
    }

    // Cycles the line once and flushes it, so the line is left open and idle with nothing queued
    // before the base open runs.
    line.start();
    line.stop();
    line.flush();

    super.open(format, bufferSize);
  }

  protected abstract void openLine(AudioFormat lineFormat, int bufferSize) throws LineUnavailableException;

  public boolean isOpen() {
    return this.line != null && line.isOpen();
  }

  public boolean isActive() {
    return this.line != null && this.line.isActive();
  }

  public void start() {
    if (!this.isOpen()) {
      throw new IllegalStateException("Device is not open");
    }
    this.line.start();
  }

  /**
   * Unlike start, stopping a closed device quietly does nothing. The flush drops data still queued
   * in the line.
   */
  public void stop() {
    if (!this.isOpen()) {
     return;
    }
    this.line.stop();
    this.line.flush();
  }

  public void close() {
    if (this.line == null) {
      return;
    }

    this.line.stop();
    this.line.flush();
    this.line.close();

    super.close();
  }

  protected T getLineByIdentifier(DeviceType type, String identifier, Format format) throws DeviceException {
    try {
      return JavaxAudioInterface.getLineByName(type, identifier, format);
    } catch (Exception e) {
      throw new DeviceException(this, "Failed to get line by identifier", e);
    }
  }

  protected T getDefaultLine(DeviceType type, Format format) {
    return JavaxAudioInterface.getDefaultLine(type, format);
  }
}
