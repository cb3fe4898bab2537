/*
 * Base for microphone-style input devices. start schedules a loop on a private single-thread
 * executor. Every 5 ms, while push-to-talk is held and the voice state allows it, the loop reads
 * one Opus frame of 16-bit PCM from the subclass, applies the configured input volume, encodes it
 * and sends it. Subclasses supply read, available and flush, and the loop calls flush on every
 * tick where it doesn't transmit. Encoded packets go to the server only outside microphone testing
 * and rule acceptance, but are passed to the local audio reader whenever the client is connected
 * and authenticated.
 */
package net.draravo.addons.voicechat.audio.transmitter;

import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.sound.sampled.AudioFormat;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.VoiceChatState;
import net.draravo.addons.voicechat.api.audio.AudioModifier;
import net.draravo.addons.voicechat.api.audio.AudioReader;
import net.draravo.addons.voicechat.api.audio.device.InputDeviceInterface;
import net.draravo.addons.voicechat.api.audio.opus.OpusCodecOptions;
import net.draravo.addons.voicechat.api.audio.opus.OpusCodecService;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.api.util.ThreadSafe;
import net.draravo.api.util.logging.Logging;

public abstract class AbstractInputDeviceInterface implements InputDeviceInterface {

  protected final UUID clientIdentifier;
  protected final Logging logging;

  protected final OpusCodecService opusCodecService;
  protected final VoiceChat voiceChat;
  protected final VoiceChatConfiguration config;
  protected final AudioStreamRegistry registry;
  protected final VoiceConnector connector;
  protected final AudioReader audioReader;

  protected Future<?> future;

  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

  @Inject
  public AbstractInputDeviceInterface(OpusCodecService opusCodecService, VoiceChat voiceChat,
      AudioStreamRegistry registry, VoiceConnector connector, AudioReader audioReader) {
    // A random identifier per instance, passed to the codec service with every encode call.
    this.clientIdentifier = UUID.randomUUID();
    this.logging = Logging.create("InputDevice");
    this.opusCodecService = opusCodecService;
    this.voiceChat = voiceChat;
    this.config = voiceChat.configuration();
    this.registry = registry;
    this.connector = connector;
    this.audioReader = audioReader;
  }

  @Override
  public boolean isReady() {
    return this.opusCodecService.isInitialized();
  }

  @Override
  public void start(String deviceName, AudioFormat format) {
    // Stop the audio thread if it is already running on the device
    this.stop();

    // The first tick comes after 1000 ms, then one every 5 ms, and ticks never overlap on the
    // single thread.
    this.future = this.executor
        .scheduleAtFixedRate(this::run, 1000, 5, TimeUnit.MILLISECONDS);
  }

  /**
   * Every Throwable is caught because a periodic task that throws is never run again by the
   * scheduler.
   */
  private void run() {
    try {
      if (!this.isRunning()) {
        this.stop();
        return;
      }

      VoiceChatState state = this.voiceChat.state();
      // RULES_NOT_ACCEPTED still encodes audio so it can reach the local reader, but the send
      // below skips the server in that state.
      boolean canTransmitAudio = state == VoiceChatState.READY
          || state == VoiceChatState.MUTED
          || state == VoiceChatState.RULES_NOT_ACCEPTED;

      if (!this.voiceChat.isPushToTalkPressed() || !canTransmitAudio
          || !this.opusCodecService.isInitialized()) {
        this.flush();
        return;
      }

      OpusCodecOptions options = this.opusCodecService.getOptions();
      // Bytes for one frame at 2 bytes per sample; e.g. frame size 960 with 1 channel gives 1920.
      int length = options.getFrameSize() * options.getChannels() * 2;
      if (this.available() < length) {
        return;
      }

      byte[] buffer = this.read(0, length);
      AudioModifier.adjustVolume(buffer, this.config.inputVolume().get());

      byte[] encoded = this.opusCodecService.applyOpusCodec(this.clientIdentifier,
          OpusCodecService.Direction.ENCODE, buffer);

      // The packet is an 8-byte big-endian nanoTime timestamp followed by the encoded bytes; the
      // backing array is exactly that size, so array() returns the whole packet.
      ByteBuffer packetBuffer = ByteBuffer.allocate(encoded.length + 8);
      packetBuffer.putLong(System.nanoTime());
      packetBuffer.put(encoded);
      packetBuffer.flip();

      byte[] packet = packetBuffer.array();

      VoiceConnector client = this.voiceChat.client();
      if (client.isConnected() && client.isAuthenticated()) {

        if (!this.voiceChat.isTestingMicrophone()
            && state != VoiceChatState.RULES_NOT_ACCEPTED) {
          this.connector.transmitter().sendAudioChunk(packet);
        }

        // Microphone testing also lands here, so the speaker hears their own encoded audio under
        // their session id.
        this.audioReader.read(client.session().getUniqueId(), packet);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public void stop() {
    ThreadSafe.executeOnRenderThread(() -> {
      if (this.future != null) {
        this.future.cancel(true);
        this.future = null;
      }
    });
  }

  /**
   * Running means a task is scheduled and has neither been cancelled nor completed; stop nulls the
   * field, so this then returns false.
   */
  @Override
  public boolean isRunning() {
    return this.future != null && !this.future.isCancelled() && !this.future.isDone();
  }
}
