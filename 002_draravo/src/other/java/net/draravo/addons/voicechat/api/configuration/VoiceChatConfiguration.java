/*
 * Voice chat settings held as ConfigProperty values. They cover input and output devices, volumes,
 * push-to-talk, server choice, surround range, a compressor level and per-player volumes keyed by
 * UUID. getVolumeOf gives one player's volume, and isLocallyMuted is built on it.
 */
package net.draravo.addons.voicechat.api.configuration;

import java.util.Map;
import java.util.UUID;

import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.configuration.loader.ConfigAccessor;
import net.draravo.api.configuration.loader.property.ConfigProperty;

public interface VoiceChatConfiguration extends ConfigAccessor {

  ConfigProperty<Boolean> enabled();

  ConfigProperty<Boolean> tabListIndicator();

  ConfigProperty<Key> pushToTalkKey();

  ConfigProperty<Float> inputVolume();

  ConfigProperty<Float> outputVolume();

  ConfigProperty<String> inputDeviceName();

  ConfigProperty<String> outputDeviceName();

  ConfigProperty<String> inputInterfaceType();

  ConfigProperty<String> outputInterfaceType();

  ConfigProperty<Integer> surroundRange();

  ConfigProperty<Integer> volumeCompressorLevel();

  ConfigProperty<Boolean> useBackupServer();

  ConfigProperty<Boolean> useTestServer();

  ConfigProperty<Map<UUID, Float>> playerVolumes();

  ConfigProperty<Float> focusVolumeIncrease();

  ConfigProperty<Float> focusVolumeDecrease();

  float getVolumeOf(UUID uniqueId);

  /**
   * Any volume of zero or less counts as muted. For example, 0.0 gives true and 0.25 gives false.
   */
  default boolean isLocallyMuted(UUID uniqueId) {
    return this.getVolumeOf(uniqueId) <= 0;
  }

}
