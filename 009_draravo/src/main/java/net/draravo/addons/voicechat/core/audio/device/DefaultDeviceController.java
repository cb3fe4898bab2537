/*
 * Sets up and tracks the voice chat audio interfaces and the selected input and output devices.
 * The constructor builds a 48000 Hz mono input format and a stereo output format, initializes the
 * Opus and noise filter factories, creates one audio task per direction and registers both as
 * event listeners. It then registers the default interfaces, calls updateDevices and picks devices
 * from the configured identifiers, falling back to a default. Switching a device queues the close
 * of the old one onto its audio task's thread, then opens the new device and starts the task on
 * the render thread. Lookups walk audioInterfaces in registration order and return the first
 * match, so that order decides which interface wins.
 */
package net.draravo.addons.voicechat.core.audio.device;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.audio.device.AudioInterface;
import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.audio.device.DeviceInformation;
import net.draravo.addons.voicechat.api.audio.device.exception.DeviceException;
import net.draravo.addons.voicechat.api.audio.device.io.InputDevice;
import net.draravo.addons.voicechat.api.audio.device.io.OutputDevice;
import net.draravo.addons.voicechat.api.audio.device.util.ChannelType;
import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.addons.voicechat.api.audio.device.util.Format;
import net.draravo.addons.voicechat.api.audio.noise.NoiseFilterFactory;
import net.draravo.addons.voicechat.api.audio.opus.OpusFactory;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.audio.device.task.io.InputAudioTask;
import net.draravo.addons.voicechat.core.audio.device.task.io.OutputAudioTask;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.addons.voicechat.javaxsound.JavaxAudioInterface;
import net.draravo.addons.voicechat.openal.OpenALAudioInterface;
import net.draravo.api.Laby;
import net.draravo.api.event.EventBus;
import net.draravo.api.models.Implements;
import net.draravo.api.util.ThreadSafe;
import net.draravo.api.util.logging.Logging;

import org.jetbrains.annotations.Nullable;

@Singleton
@Implements(DeviceController.class)
public class DefaultDeviceController implements DeviceController {

  /**
   * Shared by both formats; at this rate the 960 of BUFFER_SIZE spans 960 / 48000 = 20 ms.
   */
  public static final int SAMPLE_RATE = 48000;
  public static final int BUFFER_SIZE = 960;

  /**
   * Milliseconds of buffering, converted to a buffer size through the format when a device is
   * opened: 250 ms for input, 50 ms for output.
   */
  public static final int INPUT_DEVICE_DELAY = 250;
  public static final int OUTPUT_DEVICE_DELAY = 50;

  private final Logging logging = Logging.getLogger();

  /**
   * This property holds all registered {@link AudioInterface}.
   */
  private final Collection<AudioInterface> audioInterfaces = new ArrayList<>();

  private final Format inputFormat;
  private final Format outputFormat;

  private final InputAudioTask inputAudioTask;
  private final OutputAudioTask outputAudioTask;

  /**
   * Null until a selection succeeds, which is why the getters are marked nullable and each use
   * checks for null first.
   */
  private InputDevice selectedInputDevice;
  private OutputDevice selectedOutputDevice;

  public DefaultDeviceController() {
    EventBus eventBus = Laby.labyAPI().eventBus();
    DefaultReferenceStorage references = VoiceChatAddon.INSTANCE.referenceStorage();
    VoiceChatConfiguration configuration = VoiceChatAddon.INSTANCE.configuration();

    this.inputFormat = new Format.Builder().sampleRate(SAMPLE_RATE).channels(ChannelType.MONO)
        .build();
    this.outputFormat = new Format.Builder().sampleRate(SAMPLE_RATE).channels(ChannelType.STEREO)
        .build();

    OpusFactory opus = references.opusFactory();
    // Catching Throwable also covers Errors raised while loading native code, so a failed codec
    // setup is logged and construction still goes on to create the tasks.
    try {
      opus.initialize();
    } catch (Throwable e) {
      this.logging.error("Failed to initialize Opus", e);
    }

    NoiseFilterFactory noise = references.noiseFilterFactory();
    try {
      noise.initialize();
    } catch (Throwable e) {
      this.logging.error("Failed to initialize RNNoise", e);
    }

    // Each task gets this controller and the same BUFFER_SIZE.
    this.inputAudioTask = new InputAudioTask(this, references, BUFFER_SIZE);
    this.outputAudioTask = new OutputAudioTask(this, references, BUFFER_SIZE);

    // Registration lets the tasks' GameShutdownEvent handler run, which queues a close onto each
    // task's thread.
    eventBus.registerListener(this.inputAudioTask);
    eventBus.registerListener(this.outputAudioTask);

    // Interfaces must be registered before devices are updated and identifiers resolved, because
    // every lookup iterates audioInterfaces.
    this.registerDefaults();
    this.updateDevices();

    this.setSelectedDeviceByIdentifierOrDefault(DeviceType.INPUT, configuration.inputDeviceName()
        .get());
    this.setSelectedDeviceByIdentifierOrDefault(DeviceType.OUTPUT, configuration.outputDeviceName()
        .get());
  }

  /**
   * This method registers the default {@link AudioInterface}s of this api.
   */
  public void registerDefaults() {
    // Clearing first keeps repeated calls from registering the same interfaces twice.
    this.audioInterfaces.clear();
    VoiceChatConfiguration configuration = VoiceChatAddon.INSTANCE.configuration();
    // When the alternative option is on, the Javax interface is added before OpenAL, so it comes
    // first in every first-match lookup.
    if (configuration.alternativeAudioInterfaces().get()) {
      this.registerAudioInterface(new JavaxAudioInterface());
    }
    this.registerAudioInterface(new OpenALAudioInterface());
  }

  @Override
  public void registerAudioInterface(AudioInterface audioInterface) {
    this.audioInterfaces.add(audioInterface);
  }

  @Override
  public void updateInputDevices() {
    // Update all devices associated with their device type
    for (AudioInterface audioInterface : this.audioInterfaces) {
      audioInterface.updateInputDevices(this.inputFormat);
    }

    // Reopens the selected device when it is closed or its task has stopped; a failure is only
    // printed, so the refresh itself never throws.
    if (this.selectedInputDevice != null && !this.isInputDeviceRunning()) {
      try {
        this.openInputDevice(this.selectedInputDevice);
      } catch (DeviceException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void updateOutputDevices() {
    // Update all devices associated with their device type
    for (AudioInterface audioInterface : this.audioInterfaces) {
      audioInterface.updateOutputDevices(this.outputFormat);
    }

    // Same recovery as for input: reopen the selected output device if it is not running, printing
    // any failure.
    if (this.selectedOutputDevice != null && !this.isOutputDeviceRunning()) {
      try {
        this.openOutputDevice(this.selectedOutputDevice);
      } catch (DeviceException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void setSelectedInputDevice(InputDevice device) throws IOException {
    // Nothing to do if the same device is already selected
    if (this.selectedInputDevice != null && this.selectedInputDevice.information()
        .equals(device.information())) {
      return;
    }

    // The old selected input device is closed on the audio task thread
    if (this.selectedInputDevice != null && this.selectedInputDevice.isOpen()) {
      // The old device is captured in a local because the field is replaced below; the close runs
      // on the audio thread before its next process call, not in the middle of one.
      InputDevice deviceToClose = this.selectedInputDevice;
      this.inputAudioTask.scheduleTask(() -> {
        try {
          deviceToClose.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      });
    }

    // We will set the selected device and open the new device
    this.selectedInputDevice = device;
    this.openInputDevice(device);
  }

  @Override
  public void setSelectedOutputDevice(OutputDevice device) throws IOException {
    // Nothing to do if the same device is already selected
    if (this.selectedOutputDevice != null && this.selectedOutputDevice.information()
        .equals(device.information())) {
      return;
    }

    // The old selected output device is closed on the audio task thread
    if (this.selectedOutputDevice != null && this.selectedOutputDevice.isOpen()) {
      // Same handoff as for input: the old output device is closed on the output task's thread.
      OutputDevice deviceToClose = this.selectedOutputDevice;
      this.outputAudioTask.scheduleTask(() -> {
        try {
          deviceToClose.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      });
    }

    // We will set the selected device and open the new device
    this.selectedOutputDevice = device;
    this.openOutputDevice(device);
  }

  @Override
  public Collection<DeviceInformation> getDevices(DeviceType type) {
    // A fresh list is built on each call from all interfaces in registration order; devices
    // reported by two interfaces appear twice.
    Collection<DeviceInformation> devices = new ArrayList<>();
    for (AudioInterface audioInterface : this.audioInterfaces) {
      devices.addAll(audioInterface.getDevices(type));
    }
    return devices;
  }

  @Override
  @Nullable
  public InputDevice getSelectedInputDevice() {
    return this.selectedInputDevice;
  }

  @Override
  @Nullable
  public OutputDevice getSelectedOutputDevice() {
    return this.selectedOutputDevice;
  }

  @Override
  public DeviceInformation getDeviceByIdentifier(DeviceType type, String identifier) {
    // The limit of 2 keeps any further colons in the device part, so "a:b:c" splits into "a" and
    // "b:c".
    String[] segments = identifier.split(":", 2);
    // With no colon, the whole string is compared with each device identifier's string form across
    // every interface.
    if (segments.length != 2) {
      for (AudioInterface audioInterface : this.audioInterfaces) {
        for (DeviceInformation device : audioInterface.getDevices(type)) {
          if (device.getIdentifier().toString().equals(identifier)) {
            return device;
          }
        }
      }
      return null;
    }

    String interfaceIdentifier = segments[0];
    String deviceIdentifier = segments[1];

    AudioInterface audioInterface = this.getAudioInterface(interfaceIdentifier);
    // An unknown interface prefix yields null without falling back to the other interfaces.
    if (audioInterface == null) {
      return null;
    }

    for (DeviceInformation device : audioInterface.getDevices(type)) {
      if (device.getIdentifier().getDeviceId().equals(deviceIdentifier)) {
        return device;
      }
    }
    return null;
  }

  @Override
  public DeviceInformation getDefaultInputDevice() {
    // The first registered interface that reports a default for the input format wins; null means
    // none did.
    for (AudioInterface audioInterface : this.audioInterfaces) {
      DeviceInformation device = audioInterface.getDefaultInputDevice(this.inputFormat);
      if (device != null) {
        return device;
      }
    }
    return null;
  }

  @Override
  public DeviceInformation getDefaultOutputDevice() {
    // Same first-match rule as for input, using the stereo output format.
    for (AudioInterface audioInterface : this.audioInterfaces) {
      DeviceInformation device = audioInterface.getDefaultOutputDevice(this.outputFormat);
      if (device != null) {
        return device;
      }
    }
    return null;
  }

  @Override
  @Nullable
  public AudioInterface getAudioInterface(String identifier) {
    for (AudioInterface audioInterface : this.audioInterfaces) {
      if (audioInterface.getIdentifier().equals(identifier)) {
        return audioInterface;
      }
    }
    return null;
  }

  @Override
  public Collection<AudioInterface> getAudioInterfaces() {
    // Returns the backing list itself, so changes made by callers alter the registered interfaces.
    return this.audioInterfaces;
  }

  @Override
  public boolean isInputDeviceRunning() {
    // A device can stay open after its task has stopped, so all three conditions are needed.
    return this.selectedInputDevice != null && this.selectedInputDevice.isOpen()
        && this.inputAudioTask.isRunning();
  }

  @Override
  public boolean isOutputDeviceRunning() {
    return this.selectedOutputDevice != null && this.selectedOutputDevice.isOpen()
        && this.outputAudioTask.isRunning();
  }

  private void openInputDevice(InputDevice device) throws DeviceException {
    if (!device.isOpen()) {
      // Only a closed device is opened, with a buffer sized for 250 ms of the mono format; an
      // already open one is reused as is.
      int bufferSize = this.inputFormat.getBufferSizeForMs(INPUT_DEVICE_DELAY);
      device.open(this.inputFormat, bufferSize);
    }

    // Starting is posted to the render thread; start returns early when the task is already
    // running, so repeated calls do not restart it.
    ThreadSafe.executeOnRenderThread(this.inputAudioTask::start);
  }

  private void openOutputDevice(OutputDevice device) throws DeviceException {
    if (!device.isOpen()) {
      // The output buffer covers 50 ms of the stereo format.
      int bufferSize = this.outputFormat.getBufferSizeForMs(OUTPUT_DEVICE_DELAY);
      device.open(this.outputFormat, bufferSize);
    }

    ThreadSafe.executeOnRenderThread(this.outputAudioTask::start);
  }

  /**
   * Any failure in the lookup or selection, including a missing device, leads to the default
   * device for that type.
   */
  private void setSelectedDeviceByIdentifierOrDefault(DeviceType type, String identifier) {
    try {
      this.setSelectedDeviceByIdentifier(type, identifier);
    } catch (Throwable e) {
      this.logging.error("Could not find " + type.name()
          + " device with identifier " + identifier);

      try {
        DeviceInformation defaultDevice = this.getDefaultDevice(type);
        // With no default device available, this call selects nothing and only the error above is
        // logged.
        if (defaultDevice != null) {
          this.logging.info("Using default " + type.name() + " device " + defaultDevice.getDisplayName());
          this.setSelectedDevice(defaultDevice.create());
        }
      } catch (Throwable ex) {
        this.logging.error("Could not set default " + type.name() + " device", ex);
      }
    }
  }
}
