/*
 * Builds one user's chain of playback filters and retunes it on every tick from the voice chat
 * configuration and the user's walkie-talkie flag. The constructor registers six filters with the
 * parent processor and keeps its own reference to each, so that tick can change their settings
 * later. Each tick calls the parent tick first and then reads the configuration again, so a
 * changed setting takes effect on the next tick. The compressor follows the configuration in both
 * branches, while the other five filters are switched on together as a radio effect only for
 * walkie-talkie users.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player.effect;

import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter.ClippingDistortionAudioFilter;
import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter.CompressionAudioFilter;
import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter.CompressorAudioFilter;
import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter.HighPassAudioFilter;
import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter.NoiseAudioFilter;
import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter.RogerBeepAudioFilter;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;

public class UserAudioPostProcessor extends FilterAudioPostProcessor {

  private final VoiceUser user;
  private final CompressorAudioFilter compressorAudioFilter;
  private final HighPassAudioFilter highPassAudioFilter;
  private final ClippingDistortionAudioFilter clippingDistortionAudioFilter;
  private final CompressionAudioFilter compressionAudioFilter;
  private final NoiseAudioFilter noiseAudioFilter;
  private final RogerBeepAudioFilter rogerBeepAudioFilter;
  private final DefaultVoiceChatConfiguration config;

  public UserAudioPostProcessor(VoiceUser user) {
    this.user = user;
    this.register(this.highPassAudioFilter = new HighPassAudioFilter());
    this.register(this.clippingDistortionAudioFilter = new ClippingDistortionAudioFilter());
    this.register(this.compressionAudioFilter = new CompressionAudioFilter());
    this.register(this.noiseAudioFilter = new NoiseAudioFilter());
    this.register(this.rogerBeepAudioFilter = new RogerBeepAudioFilter());
    this.register(this.compressorAudioFilter = new CompressorAudioFilter());

    // The cast assumes the addon's configuration is a DefaultVoiceChatConfiguration; any other
    // type throws ClassCastException when the processor is built.
    this.config = (DefaultVoiceChatConfiguration) VoiceChatAddon.INSTANCE.configuration();
  }

  @Override
  public void tick() {
    super.tick();

    boolean compressorActive = this.config.volumeCompressor().get();
    float gain = this.config.outputVolume().get();
    this.compressorAudioFilter.setActive(compressorActive);
    this.compressorAudioFilter.setGain(gain);

    if(this.user.hasWalkieTalkieFilter()) {
      this.highPassAudioFilter.setOpacity(1.0F);
      this.clippingDistortionAudioFilter.setActive(true);
      this.clippingDistortionAudioFilter.setThreshold((short) 100);
      this.compressionAudioFilter.setActive(true);
      this.compressionAudioFilter.setThreshold(0.5F);
      this.compressionAudioFilter.setRatio(4);
      this.noiseAudioFilter.setActive(true);
      // Noise is muted while the roger beep may be sounding, because a level of 0 makes the noise
      // filter report itself inactive.
      this.noiseAudioFilter.setNoiseLevel(this.rogerBeepAudioFilter.isPlayingBeep() ? 0 : 10);
      this.rogerBeepAudioFilter.setActive(true);
      // The beep volume scales with output volume: a gain of 1.0 gives 40 and 0.5 gives 20, with
      // the cast dropping any fraction.
      this.rogerBeepAudioFilter.setVolume((short) (40 * gain));
    } else {
      // Opacity 0 mixes none of the differenced signal into the high-pass output.
      this.highPassAudioFilter.setOpacity(0.0F);
      this.clippingDistortionAudioFilter.setActive(false);
      this.compressionAudioFilter.setActive(false);
      this.noiseAudioFilter.setActive(false);
      this.rogerBeepAudioFilter.setActive(false);
    }
  }
}
