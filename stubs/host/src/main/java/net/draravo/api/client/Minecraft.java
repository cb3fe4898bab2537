// Stand-in for the host's view of the game client: window, frame rate, world and camera. The
// start (or a test standing in for the game) sets the world and the camera.
package net.draravo.api.client;

import net.draravo.api.client.gui.window.Window;
import net.draravo.api.client.world.ClientWorld;
import net.draravo.api.client.world.MinecraftCamera;

public class Minecraft {

  private final Window window = new Window();
  private ClientWorld clientWorld;
  private MinecraftCamera camera;

  public ClientWorld clientWorld() {
    return this.clientWorld;
  }

  public MinecraftCamera getCamera() {
    return this.camera;
  }

  public int getFPS() {
    return 60;
  }

  public Window minecraftWindow() {
    return this.window;
  }

  public void setCamera(MinecraftCamera camera) {
    this.camera = camera;
  }

  public void setClientWorld(ClientWorld clientWorld) {
    this.clientWorld = clientWorld;
  }
}
