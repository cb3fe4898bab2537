/*
 * Turns a voice packet from the server into playable stereo audio on the sending player's stream.
 * `read` drops packets while voice chat is disabled or when the UUID is not a player in the client
 * world. It then splits the packet into a leading 8-byte timestamp and an Opus payload.
 * `writeAudioData` decodes and compresses the payload and scales it by the per-player volume and
 * the focus state. It then writes the stereo result and the timestamp into the stream the registry
 * gives for that player, updates the stream's UI visibility and counts the received bytes.
 */
package net.draravo.addons.voicechat.core.client.audio;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.AudioModifier;
import net.draravo.addons.voicechat.api.audio.AudioReader;
import net.draravo.addons.voicechat.api.audio.opus.OpusCodecService;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.stream.user.ClientAudioStream;
import net.draravo.addons.voicechat.core.stream.user.AbstractAudioStream;
import net.draravo.api.Laby;
import net.draravo.api.LabyAPI;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.models.Implements;

@Singleton
@Implements(AudioReader.class)
public class AudioChunkServerReader implements AudioReader {

  private final LabyAPI labyAPI;
  private final AudioStreamRegistry audioStreamRegistry;
  private final OpusCodecService opusCodecService;
  private final VoiceChat voiceChat;
  private final VoiceChatConfiguration config;

  public AudioChunkServerReader(VoiceChat voiceChat) {
    this.labyAPI = Laby.labyAPI();
    this.audioStreamRegistry = voiceChat.referenceStorage().audioStreamRegistry();
    this.opusCodecService = voiceChat.referenceStorage().opusCodecService();
    this.voiceChat = voiceChat;
    this.config = voiceChat.configuration();
  }

  @Override
  public void read(
      final UUID uniqueId,
      final byte[] data
  ) {
    if (!this.config.enabled().get()) {
      return;
    }

    final Optional<Player> optionalPlayer = this.labyAPI
        .minecraft()
        .clientWorld()
        .getPlayer(uniqueId);
    if(optionalPlayer.isPresent()) {
      ByteBuffer buffer = ByteBuffer.wrap(data);
      // The first 8 bytes are the timestamp, read big-endian by ByteBuffer's default order; a
      // packet shorter than 8 bytes makes getLong throw BufferUnderflowException.
      long time = buffer.getLong();
      // Everything after the timestamp is the encoded payload, so a 108-byte packet yields 100
      // encoded bytes.
      byte[] encodedData = new byte[buffer.remaining()];
      buffer.get(encodedData);
      writeAudioData(optionalPlayer.get(), encodedData, time);
    }
  }

  private void writeAudioData(Player player, byte[] encodedAudioData, long time) {
    byte[] rawAudioData = this.opusCodecService.applyOpusCodec(
        player.getUniqueId(),
        OpusCodecService.Direction.DECODE,
        encodedAudioData
    );
    // An empty decode result returns before the stream is touched, so nothing is queued and the RX
    // counter is not incremented.
    if (rawAudioData.length == 0) {
      return;
    }

    // The configured level is multiplied by 100 before use, so level 3 reaches the compressor as
    // 300.
    int compressorLevel = this.config.volumeCompressorLevel().get() * 100;
    rawAudioData = AudioModifier.compress(rawAudioData, compressorLevel);

    float volume = this.config.getVolumeOf(player.getUniqueId());

    Map<UUID, String> focusedUsers = this.voiceChat.getFocusedUsers();
    // Focus only changes volume while at least one user is focused: focused speakers are scaled by
    // 1 + increase, all others by 1 - decrease, so a decrease of 0.25 turns volume 0.8 into 0.6.
    if (!focusedUsers.isEmpty()) {
      volume *= 1F + (
          focusedUsers.containsKey(player.getUniqueId())
              ? this.config.focusVolumeIncrease().get()
              : -this.config.focusVolumeDecrease().get()
      );
    }

    // Left and right get the same gain, so the output is centered with no panning here.
    rawAudioData = AudioModifier.makeStereo(rawAudioData, volume, volume);

    AudioStream stream = this.audioStreamRegistry.getStream(player);
    stream.addAudioData(rawAudioData, time);

    // The stream is hidden only while the microphone test runs and the stream is a
    // ClientAudioStream; in every other case this call clears the flag.
    boolean hiddenInUI = this.voiceChat.isTestingMicrophone()
        && stream instanceof ClientAudioStream;
    stream.setHiddenInUI(hiddenInUI);

    // The RX counter adds the encoded payload size, not the decoded size, and only for streams
    // extending AbstractAudioStream.
    if (stream instanceof AbstractAudioStream) {
      ((AbstractAudioStream) stream).incrementRX(encodedAudioData.length);
    }
  }
}
