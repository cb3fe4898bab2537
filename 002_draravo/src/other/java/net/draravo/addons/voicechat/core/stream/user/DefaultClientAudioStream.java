/*
 * Audio stream for the local player: buffering comes from AbstractAudioStream, player() looks up
 * the client player on each call, and talkState checks the input device before the heartbeat
 * logic.
 */
package net.draravo.addons.voicechat.core.stream.user;

import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.stream.VoiceState;
import net.draravo.addons.voicechat.api.stream.user.ClientAudioStream;
import net.draravo.api.Laby;
import net.draravo.api.LabyAPI;
import net.draravo.api.client.entity.player.ClientPlayer;
import net.draravo.api.client.entity.player.Player;

import org.jetbrains.annotations.NotNull;

@Singleton
public class DefaultClientAudioStream extends AbstractAudioStream implements ClientAudioStream {

  /**
   * Read once when the class is initialized and shared by all instances.
   */
  private static final LabyAPI LABY = Laby.labyAPI();

  private final DeviceController deviceController;

  public DefaultClientAudioStream(DeviceController deviceController) {
    this.deviceController = deviceController;
  }

  @Override
  public @NotNull Player player() {
    ClientPlayer player = LABY.minecraft().getClientPlayer();

    // Throws instead of returning null to honour @NotNull; callers must ensure a client player
    // exists.
    if (player == null) {
      throw new IllegalStateException("Client player is null");
    }

    return player;
  }

  @Override
  public VoiceState talkState() {
    // INPUT_DISABLED takes priority over TALKING or NOT_TALKING whenever the input device is
    // stopped.
    if (!this.deviceController.isInputDeviceRunning()) {
      return VoiceState.INPUT_DISABLED;
    }

    return super.talkState();
  }

  @Override
  public void addAudioData(byte[] rawAudioData, long time) {
    // Adds no behaviour; it only delegates.
    super.addAudioData(rawAudioData, time);
  }
}
