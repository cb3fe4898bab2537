/*
 * Tracks the listener's position and rotation for spatial audio by copying them from the game's
 * world renderer. The constructor registers the instance on the event bus, so updates begin as
 * soon as it is created. Turn events refresh the rotation and post-phase game ticks refresh the
 * position. Both handlers keep the last values when there is no renderer or the client is not in
 * game. The accessors return the same mutable objects each time, so holders of them see each
 * update in place.
 */
package net.draravo.addons.voicechat.core.client.audio.camera;

import net.draravo.addons.voicechat.audio.javaxsound.camera.AudioCamera;
import net.draravo.api.Laby;
import net.draravo.api.client.world.WorldRenderer;
import net.draravo.api.event.Phase;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.entity.player.ClientPlayerTurnEvent;
import net.draravo.api.event.client.lifecycle.GameTickEvent;
import net.draravo.api.util.math.Quaternion;
import net.draravo.api.util.math.vector.FloatVector3;

public class ClientPlayerAudioCamera implements AudioCamera {

  private final FloatVector3 position;
  private final Quaternion rotation;

  public ClientPlayerAudioCamera() {
    this.position = new FloatVector3(0, 0, 0);
    // The rotation stays the identity until the first turn event arrives.
    this.rotation = new Quaternion(0, 0, 0, 1);
    Laby.labyAPI().eventBus().registerListener(this);
  }

  @Subscribe
  public void onClientPlayerTurn(ClientPlayerTurnEvent event) {
    WorldRenderer worldRenderer = Laby.labyAPI().minecraft().worldRenderer();
    if (worldRenderer == null || !Laby.labyAPI().minecraft().isIngame()) {
      return;
    }

    Quaternion quaternion = worldRenderer.cameraRotation();
    // Components are copied into the existing quaternion rather than replacing it, so references
    // already handed out by rotation() stay current.
    this.rotation.set(
        quaternion.getX(),
        quaternion.getY(),
        quaternion.getZ(),
        quaternion.getW()
    );
  }

  @Subscribe
  public void onClientTick(GameTickEvent event) {
    WorldRenderer worldRenderer = Laby.labyAPI().minecraft().worldRenderer();
    // Only the POST phase of a tick updates the position, so it is read once per tick.
    if (event.phase() != Phase.POST
        || worldRenderer == null
        || !Laby.labyAPI().minecraft().isIngame()) {
      return;
    }

    FloatVector3 cameraPosition = worldRenderer.cameraPosition();
    this.position.set(
        cameraPosition.getX(),
        cameraPosition.getY(),
        cameraPosition.getZ()
    );
  }

  @Override
  public FloatVector3 position() {
    // This returns the live vector and not a copy; callers that need a stable snapshot must copy
    // it themselves.
    return this.position;
  }

  @Override
  public Quaternion rotation() {
    return this.rotation;
  }
}
