// Stand-in for the host's view of the game client: window, frame rate, world, camera,
// game mode and chat. The
// start (or a test standing in for the game) sets the world and the camera.
package net.draravo.api.client;

import net.draravo.api.client.chat.ChatExecutor;
import net.draravo.api.client.entity.player.GameMode;
import net.draravo.api.client.gui.window.Window;
import net.draravo.api.client.world.ClientWorld;
import net.draravo.api.client.world.MinecraftCamera;

public class Minecraft {

  private final ChatExecutor chatExecutor = new ChatExecutor();
  private final Window window = new Window();
  private ClientWorld clientWorld;
  private MinecraftCamera camera;
  private GameMode gameMode = GameMode.SURVIVAL;

  public ChatExecutor chatExecutor() {
    return this.chatExecutor;
  }

  public ClientWorld clientWorld() {
    return this.clientWorld;
  }

  public GameMode gameMode() {
    return this.gameMode;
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

  public void setGameMode(GameMode gameMode) {
    this.gameMode = gameMode;
  }

  public void setClientWorld(ClientWorld clientWorld) {
    this.clientWorld = clientWorld;
  }
}
