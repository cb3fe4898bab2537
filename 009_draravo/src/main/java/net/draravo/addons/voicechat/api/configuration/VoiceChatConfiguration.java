package net.draravo.addons.voicechat.api.configuration;

import java.util.Map;
import java.util.UUID;

import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.configuration.loader.ConfigAccessor;
import net.draravo.api.configuration.loader.property.ConfigProperty;

/**
 * Top-level voice chat settings exposed as config properties: volumes, device names, input
 * activation (nested), key bindings, stereo and surround range, realistic ambient sound (nested),
 * audio processing, indicators, server choice, per-player volumes and focus adjustments.
 * getVolumeOf returns one player's volume, and isLocallyMuted is built on it.
 */
public interface VoiceChatConfiguration extends ConfigAccessor {

    ConfigProperty<Boolean> enabled();

    ConfigProperty<Float> inputVolume();

    ConfigProperty<Float> outputVolume();

    ConfigProperty<String> inputDeviceName();

    ConfigProperty<String> outputDeviceName();

    InputActivationConfiguration inputActivation();

    ConfigProperty<Double> voiceActivationSensitivity();

    ConfigProperty<Key> pushToTalkKey();

    ConfigProperty<Key> toggleMuteInputKey();

    ConfigProperty<Key> toggleMuteOutputKey();

    ConfigProperty<Key> voiceChannelsKey();

    ConfigProperty<Boolean> stereo();

    ConfigProperty<Integer> surroundRange();

    RealisticAmbientSoundConfiguration realisticAmbientSound();

    ConfigProperty<Boolean> volumeCompressor();

    ConfigProperty<Boolean> noiseSuppression();

    ConfigProperty<Boolean> tabListIndicator();

    ConfigProperty<Boolean> channelIndicatorBelowName();

    ConfigProperty<Boolean> useBackupServer();

    ConfigProperty<Boolean> useTestServer();

    /**
     * Per-player volumes keyed by player UUID.
     */
    ConfigProperty<Map<UUID, Float>> playerVolumes();

    ConfigProperty<Float> focusVolumeIncrease();

    ConfigProperty<Float> focusVolumeDecrease();

    ConfigProperty<Boolean> alternativeAudioInterfaces();

  ConfigProperty<Boolean> modView();

  float getVolumeOf(UUID uniqueId);

    /**
     * A player counts as locally muted when their volume is zero or negative. For example, volumes
     * of 0.0 or -0.5 return true, and 0.01 returns false.
     */
    default boolean isLocallyMuted(UUID uniqueId) {
        return this.getVolumeOf(uniqueId) <= 0.0F;
    }

}
