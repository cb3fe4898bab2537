/*
 * Owns the selected input and output device interfaces and names, and keeps those devices running.
 * The start methods stop the previous interface, store the new name and interface, and reset that
 * side's restart count. They start the device with a fixed 48 kHz format only when the connector
 * is connected and the interface is ready. `tick` waits until 3 seconds have passed since the last
 * start or stop. It then restarts any device that is expected to run but is not running, and
 * counts each attempt. After the fourth attempt the name is cleared, and after six attempts that
 * side stops retrying until it is started again. Input and output share one timestamp.
 */
package net.draravo.addons.voicechat.core.client.audio.device;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.sound.sampled.AudioFormat;

import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.audio.device.DeviceInterface;
import net.draravo.addons.voicechat.api.audio.device.InputDeviceInterface;
import net.draravo.addons.voicechat.api.audio.device.OutputDeviceInterface;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.audio.javaxsound.line.AudioFormatBuilder;
import net.draravo.api.Laby;
import net.draravo.api.LabyAPI;
import net.draravo.api.models.Implements;

@Singleton
@Implements(DeviceController.class)
public class DefaultDeviceController implements DeviceController {

  /**
   * The microphone is opened as mono and playback as stereo, both at 48 kHz and little-endian. The
   * output format is built without an encoding.
   */
  private static final AudioFormat DEFAULT_INPUT_FORMAT = AudioFormatBuilder.builder()
      .channels(1)
      .sampleRate(48000.0F)
      .bigEndian(false)
      .build();
  private static final AudioFormat DEFAULT_OUTPUT_FORMAT = AudioFormatBuilder.builder()
      .channels(2)
      .sampleRate(48000.0F)
      .bigEndian(false)
      .buildWithoutEncoding();
  /**
   * The interval is in milliseconds and is compared against System.currentTimeMillis().
   */
  private static final long DEVICE_UPTIME_CHECK_INTERVAL = 3000;

  private final VoiceConnector connection;
  private final LabyAPI labyAPI;

  private InputDeviceInterface inputDeviceInterface;
  private OutputDeviceInterface outputDeviceInterface;

  private String inputDeviceName;
  private String outputDeviceName;

  /**
   * This timestamp is shared by input and output, so starting or stopping either one delays the
   * next tick() check for both.
   */
  private long lastDeviceRestart;
  private int outputRestartAmount;
  private int inputRestartAmount;

  @Inject
  public DefaultDeviceController(VoiceConnector connection) {
    this.connection = connection;
    this.labyAPI = Laby.labyAPI();
  }

  @Override
  public void startInputDevice(
      String deviceName,
      InputDeviceInterface deviceInterface
  ) {
    // A null name or interface is ignored entirely, so the previously selected device keeps
    // running.
    if (deviceName == null || deviceInterface == null) {
      return;
    }

    // The old interface is stopped before being replaced, so two input devices are never left
    // started by this method.
    this.shutdownDeviceIfRunning(this.inputDeviceInterface);

    // Update device name and interface
    this.inputDeviceName = deviceName;
    this.inputDeviceInterface = deviceInterface;
    // Resetting the counter gives a newly selected device the full budget of six restart attempts
    // in tick().
    this.inputRestartAmount = 0;

    // Start input device
    if (!this.connection.isConnected() || !this.inputDeviceInterface.isReady()) {
      return;
    }

    this.lastDeviceRestart = System.currentTimeMillis();
    this.inputDeviceInterface.start(deviceName, DEFAULT_INPUT_FORMAT);
  }

  @Override
  public void startOutputDevice(
      String deviceName,
      OutputDeviceInterface deviceInterface
  ) {
    if (deviceName == null || deviceInterface == null) {
      return;
    }

    this.shutdownDeviceIfRunning(this.outputDeviceInterface);

    // Update device name and interface
    this.outputDeviceName = deviceName;
    this.outputDeviceInterface = deviceInterface;
    this.outputRestartAmount = 0;

    // Start output device
    if (!this.connection.isConnected() || !this.outputDeviceInterface.isReady()) {
      return;
    }

    this.lastDeviceRestart = System.currentTimeMillis();
    this.outputDeviceInterface.start(deviceName, DEFAULT_OUTPUT_FORMAT);
  }

  @Override
  public void tick() {
    // With a last restart at t=10000 ms, every tick up to t=13000 returns here and the first check
    // runs at t=13001.
    if (this.lastDeviceRestart + DEVICE_UPTIME_CHECK_INTERVAL >= System.currentTimeMillis()) {
      return;
    }

    // The count resets to zero when the device runs, has no interface, is not ready or the
    // connection is down. Otherwise a restart is attempted. Once the count reaches 6 this block is
    // skipped until startInputDevice resets it.
    if (this.inputRestartAmount < 6) {
      // Restart input device if needed
      if (this.isInputDeviceRunning()
          || (this.inputDeviceInterface == null && this.inputRestartAmount < 6)
          || (this.inputDeviceInterface != null && !this.inputDeviceInterface.isReady())
          || !this.connection.isConnected()
      ) {
        this.inputRestartAmount = 0;
      } else {
        this.lastDeviceRestart = System.currentTimeMillis();
        this.inputRestartAmount++;
        this.restartInput();
        // The name is cleared after the fourth attempt, so the fifth and sixth attempts pass a
        // null name to start.
        if (this.inputRestartAmount > 3) {
          this.inputDeviceName = null;
        }
      }
    }

    // The output side follows the same rules with its own counter. Both sides are checked in the
    // same tick, because the interval guard is only tested once at the top.
    if (this.outputRestartAmount < 6) {
      // Restart output device if needed
      if (this.isOutputDeviceRunning()
          || (this.outputDeviceInterface == null && this.outputRestartAmount < 6)
          || (this.outputDeviceInterface != null && !this.outputDeviceInterface.isReady())
          || !this.connection.isConnected()
      ) {
        this.outputRestartAmount = 0;
      } else {
        this.lastDeviceRestart = System.currentTimeMillis();
        this.outputRestartAmount++;
        this.restartOutput();
        if (this.outputRestartAmount > 3) {
          this.outputDeviceName = null;
        }
      }
    }
  }

  @Override
  public void stopInput() {
    // Stopping keeps the interface and name, so tick() may start the device again if it then
    // reports not running while connected and ready.
    this.shutdownDeviceIfRunning(this.inputDeviceInterface);
  }

  @Override
  public void stopOutput() {
    this.shutdownDeviceIfRunning(this.outputDeviceInterface);
  }

  @Override
  public boolean isInputDeviceRunning() {
    return this.inputDeviceInterface != null && this.inputDeviceInterface.isRunning();
  }

  @Override
  public boolean isOutputDeviceRunning() {
    return this.outputDeviceInterface != null && this.outputDeviceInterface.isRunning();
  }

  @Override
  public InputDeviceInterface getInputDeviceInterface() {
    return this.inputDeviceInterface;
  }

  @Override
  public OutputDeviceInterface getOutputDeviceInterface() {
    return this.outputDeviceInterface;
  }

  @Override
  public void restartInput() {
    this.shutdownDeviceIfRunning(this.inputDeviceInterface);
    // This expects an interface to have been set by startInputDevice first, because isReady() is
    // called on it when connected.
    if (!this.connection.isConnected() || !this.inputDeviceInterface.isReady()) {
      return;
    }

    this.lastDeviceRestart = System.currentTimeMillis();
    this.inputDeviceInterface.start(this.inputDeviceName, DEFAULT_INPUT_FORMAT);
  }

  @Override
  public void restartOutput() {
    this.shutdownDeviceIfRunning(this.outputDeviceInterface);
    if (!this.connection.isConnected() || !this.outputDeviceInterface.isReady()) {
      return;
    }

    this.lastDeviceRestart = System.currentTimeMillis();
    this.outputDeviceInterface.start(this.outputDeviceName, DEFAULT_OUTPUT_FORMAT);
  }

  /**
   * A null interface is skipped. Otherwise stop() is called without checking isRunning(), and
   * every such stop resets the shared timer.
   */
  private void shutdownDeviceIfRunning(DeviceInterface deviceInterface) {
    if (deviceInterface == null) {
      return;
    }

    deviceInterface.stop();
    this.lastDeviceRestart = System.currentTimeMillis();
  }
}
