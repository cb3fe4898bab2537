package net.draravo.addons.voicechat.core.audio.device.task.io;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.UUID;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.audio.device.io.InputDevice;
import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.addons.voicechat.api.audio.noise.NoiseFilter;
import net.draravo.addons.voicechat.api.audio.noise.NoiseFilterFactory;
import net.draravo.addons.voicechat.api.audio.opus.OpusEncoder;
import net.draravo.addons.voicechat.api.audio.opus.OpusFactory;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.audio.util.Sample;
import net.draravo.addons.voicechat.api.audio.util.VoiceActivationType;
import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.transmitter.VoiceTransmitter;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.api.generated.ReferenceStorage;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.audio.device.task.AbstractAudioTask;
import net.draravo.api.client.session.Session;
import net.draravo.api.util.math.MathHelper;
import net.draravo.api.util.time.TimeUtil;

import org.jetbrains.annotations.Nullable;

/**
 * Capture, encoder audio task
 * <p>
 * Also, handles denoising, gain, thresholds, etc.
 * <p>
 * Available input devices:
 * <ul>
 *   <li>Microphone</li>
 * </ul>
 * Processing:
 * <ul>
 *   <li>Create denoise filter</li>
 *   <li>Create OPUS encoder</li>
 *   <li>Capture audio from microphone</li>
 *   <li>Apply gain</li>
 *   <li>Apply denoise filter</li>
 *   <li>Voice activation</li>
 *   <li>Encode audio</li>
 *   <li>Send audio</li>
 * </ul>
 */
public class InputAudioTask extends AbstractAudioTask {

  /**
   * Private state is touched only from process(), start() and close(); buffer and prevBuffer are
   * always reallocated together, so they keep the same length.
   */
  private final DeviceController deviceController;
  private final ReferenceStorage references;

  private final ChannelController channelController;
  private final VoiceChat voiceChat;
  private final VoiceChatConfiguration config;
  private final VoiceConnector connector;
  private final VoiceTransmitter transmitter;
  private final AudioStreamRegistry streamRegistry;

  private final int bufferSize;

  private @Nullable OpusEncoder encoder;
  private @Nullable NoiseFilter noiseFilter;

  private short[] buffer;

  private short[] prevBuffer;

  /**
   * Counts encoded frames sent since capture last stopped. It starts again at 0 whenever capture
   * is disabled or the device is missing or closed.
   */
  private int nextSequenceNumber = 0;
  private long timeLastVoiceActivationTriggered = 0;

  private boolean prevBufferAvailable = false;

  public InputAudioTask(DeviceController deviceController, ReferenceStorage references, int bufferSize) {
    super(DeviceType.INPUT);
    this.deviceController = deviceController;
    this.references = references;

    this.channelController = references.channelController();
    this.voiceChat = references.voiceChat();
    this.config = this.voiceChat.configuration();
    this.connector = this.voiceChat.client();
    this.transmitter = this.connector.transmitter();
    this.streamRegistry = references.audioStreamRegistry();

    this.bufferSize = bufferSize;
  }

  @Override
  public void start() {
    try {
      NoiseFilterFactory noise = this.references.noiseFilterFactory();
      if (noise.isInitialized()) {
        this.noiseFilter = noise.create();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    try {
      OpusFactory opus = this.references.opusFactory();
      if (opus.isInitialized()) {
        this.encoder = opus.createEncoder();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    super.start();
  }

  @Override
  protected void process() {
    InputDevice device = this.deviceController.getSelectedInputDevice();

    if (!this.config.enabled().get() || device == null || !device.isOpen()) {
      // A missing or closed device, or disabled voice chat, restarts the sequence, so the next
      // frame is numbered 0 again.
      this.nextSequenceNumber = 0;
      return;
    }

    if (!device.isActive()) {
      device.start();
    }

    // don't continue if there are not enough samples to capture
    if (device.available() < this.bufferSize) {
      return;
    }

    // Both buffers are (re)sized together because swap and arraycopy in canTransmitAudio need
    // equal lengths.
    if (this.buffer == null || this.buffer.length != this.bufferSize) {
      this.buffer = new short[this.bufferSize];
      this.prevBuffer = new short[this.bufferSize];
    }

    // read from the microphone into the buffer
    device.read(this.buffer, 0, this.buffer.length);

    double volume = this.config.inputVolume().get().floatValue();
    double decibel = Sample.sliderToDecibel(volume);
    double gain = Sample.decibelToGain(decibel);

    // only change volume when it differs from 1.0
    if (volume != 1.0D) {
      // apply gain onto the buffer
      for (int i = 0; i < this.buffer.length; i++) {
        this.buffer[i] = (short) MathHelper.clamp(this.buffer[i] * gain, Short.MIN_VALUE, Short.MAX_VALUE);
      }
    }

    if (this.noiseFilter != null && !this.noiseFilter.isClosed() && this.config.noiseSuppression().get()) {
      try {
        this.noiseFilter.apply(this.buffer);
      } catch (Throwable e) {
        e.printStackTrace();

        // A filter that threw is closed, so the isClosed check above skips denoising on every
        // later tick instead of failing each frame.
        if (!this.noiseFilter.isClosed()) {
          this.noiseFilter.close();
        }
      }
    }

    // don't continue processing and sending if we cannot transmit audio
    // allow capture if we're testing our microphone
    if (!this.voiceChat.isTestingMicrophone() && !this.canTransmitAudio()) {
      return;
    }

    if (this.encoder == null || this.encoder.isClosed()) {
      // cannot process
      return;
    }

    // Once the counter passes Integer.MAX_VALUE, the increment below wraps it negative. This
    // resets it to 0 so sequence numbers stay non-negative.
    if (this.nextSequenceNumber <= 0) {
      this.nextSequenceNumber = 0;
    }

    // encode audio
    byte[] encoded = this.encoder.encode(this.buffer);

    int sequenceNumber = this.nextSequenceNumber++;

    // send audio (latency sensitive. Try to keep as much code out of here as possible)
    this.sendAudioToServer(encoded, sequenceNumber);
  }

  private void sendAudioToServer(byte[] encoded, int sequenceNumber) {
    UUID uniqueId = VoiceChatAddon.getSessionId();

    // Every frame goes to the local stream registry, even when nothing is sent. The output task
    // plays the client's own stream only while testing the microphone.
    this.streamRegistry.submit(uniqueId, encoded, sequenceNumber);

    if (
        this.connector.isConnected() &&
        this.connector.isAuthenticated() &&
        !this.voiceChat.isTestingMicrophone()
    ) {
      // allocate buffer
      ByteBuffer buffer = ByteBuffer.allocate(encoded.length + 8); // +8 for sequence number

      buffer.putLong(sequenceNumber);
      buffer.put(encoded);
      buffer.flip();

      this.transmitter.sendAudioChunk(buffer.array());
    }
  }

  private boolean canTransmitAudio() {
    ChannelController channelController = this.channelController;
    if (channelController.isInputMuted() || channelController.isOutputMuted()) {
      return false;
    }

    Channel currentChannel = channelController.getCurrentChannel();
    Session session = this.connector.getSession();
    if (session != null && currentChannel != null) {
      if (!currentChannel.properties().canTalk(session.getUniqueId())) {
        return false;
      }
    }

    // Every branch updates prevBufferAvailable, so a later switch to voice activation never sends
    // a stale buffer from another mode.
    return switch (this.config.inputActivation().get()) {
      case PUSH_TO_TALK -> {
        // clear previous buffer, when push to talk is enabled.
        // This is important, so there are no header buffers being leaked through,
        // when we hold push to talk a bit longer.
        this.prevBufferAvailable = false;

        yield this.voiceChat.isPushToTalkPressed();
      }

      // With voice activation, output runs one frame behind capture. The frame just before speech
      // began is sent first, then each frame is sent one tick late.
      case VOICE_ACTIVATION -> {
        if (this.isVoiceActivated()) {
          boolean prevBufferAvailable = this.prevBufferAvailable;

          // swap buffers, so we can now send the previous buffer instead of current one.
          // This is important, so we don't cut off the beginning of a "header"
          Sample.swap(this.buffer, this.prevBuffer);

          this.prevBufferAvailable = true;

          // only transmit when we have a previous buffer
          yield prevBufferAvailable;
        } else {
          // update previous buffer only when voice was not detected.
          // This is preferred, so we can send audio before current voice activation
          System.arraycopy(this.buffer, 0, this.prevBuffer, 0, this.buffer.length);
          this.prevBufferAvailable = true;
          yield false;
        }
      }

      case CONTINUOUS -> {
        this.prevBufferAvailable = false;
        yield true;
      }
    };
  }

  /**
   * After the last frame above the sensitivity level, activation holds for up to 500 ms so short
   * pauses between words are not cut.
   */
  private boolean isVoiceActivated() {
    boolean isVoiceDetected = Sample.isDecibelAbove(this.buffer, this.config.voiceActivationSensitivity().get());
    long currentTime = TimeUtil.getCurrentTimeMillis();
    long timeSinceLastVoiceActivation = currentTime - this.timeLastVoiceActivationTriggered;

    if (isVoiceDetected) {
      this.timeLastVoiceActivationTriggered = currentTime;
      return true;
    }

    // set maximum value for amount of time since last deactivation
    return timeSinceLastVoiceActivation <= 500; // still allow if it's less than half a second
  }

  @Override
  public void close() {
    super.close();

    InputDevice device = this.deviceController.getSelectedInputDevice();
    if (device != null && device.isOpen()) {
      try {
        device.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    if (this.encoder != null && !this.encoder.isClosed()) {
      this.encoder.close();
    }

    if (this.noiseFilter != null && !this.noiseFilter.isClosed()) {
      this.noiseFilter.close();
    }
  }

  @Override
  public long getProcessIntervalMs() {
    InputDevice device = this.deviceController.getSelectedInputDevice();
    return device == null ? 500 : device.getProcessIntervalMs();
  }

  @Override
  public boolean isRunning() {
    // If the encoder could not be created or has been closed, the task reports itself as not
    // running.
    return super.isRunning() && this.encoder != null && !this.encoder.isClosed();
  }

  @Override
  public String getTaskName() {
    return "Microphone";
  }
}
