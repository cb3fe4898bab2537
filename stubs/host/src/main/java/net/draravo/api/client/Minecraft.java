// Stand-in for the host's view of the game client: window, frame rate, world, camera,
// game mode and chat. The
// start (or a test standing in for the game) sets the world and the camera.
package net.draravo.api.client;

import java.util.HashSet;
import java.util.Set;
import net.draravo.api.client.chat.ChatExecutor;
import net.draravo.api.client.entity.Entity;
import net.draravo.api.client.entity.player.ClientPlayer;
import net.draravo.api.client.entity.player.GameMode;
import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.client.gui.window.Window;
import net.draravo.api.client.network.ClientPacketListener;
import net.draravo.api.client.options.GameOptions;
import net.draravo.api.client.resources.sound.MinecraftSounds;
import net.draravo.api.client.session.Authenticator;
import net.draravo.api.client.session.SessionAccessor;
import net.draravo.api.client.world.ClientWorld;
import net.draravo.api.client.world.MinecraftCamera;

public class Minecraft {

  private final ChatExecutor chatExecutor = new ChatExecutor();
  private final Window window = new Window();
  private ClientWorld clientWorld;
  private MinecraftCamera camera;
  private GameMode gameMode = GameMode.SURVIVAL;
  private ClientPacketListener clientPacketListener;
  private ClientPlayer clientPlayer;
  private boolean mouseLocked;
  private final MinecraftSounds sounds = new MinecraftSounds();
  private final SessionAccessor sessionAccessor = new SessionAccessor();
  private final Set<Key> pressedKeys = new HashSet<>();
  private final GameOptions options = new GameOptions();
  private final Authenticator authenticator = new Authenticator();

  public Authenticator authenticator() {
    return this.authenticator;
  }

  public ChatExecutor chatExecutor() {
    return this.chatExecutor;
  }

  public ClientWorld clientWorld() {
    return this.clientWorld;
  }

  /** Runs the task at once: the stand-in has no render thread to defer to. */
  public void executeNextTick(Runnable task) {
    task.run();
  }

  public GameMode gameMode() {
    return this.gameMode;
  }

  public MinecraftCamera getCamera() {
    return this.camera;
  }

  public Entity getCameraEntity() {
    // This stub always returns null, even after setCamera; the host returns the entity the camera
    // views from.
    return null;
  }

  public ClientPacketListener getClientPacketListener() {
    return this.clientPacketListener;
  }

  public ClientPlayer getClientPlayer() {
    return this.clientPlayer;
  }

  public int getFPS() {
    // This stub returns a fixed 60, whereas the host reports the frame rate the game measures.
    return 60;
  }

  /** In game while a world is set. */
  public boolean isIngame() {
    return this.clientWorld != null;
  }

  public boolean isKeyPressed(Key key) {
    return this.pressedKeys.contains(key);
  }

  public boolean isMouseLocked() {
    return this.mouseLocked;
  }

  public Window minecraftWindow() {
    return this.window;
  }

  public GameOptions options() {
    return this.options;
  }

  public SessionAccessor sessionAccessor() {
    return this.sessionAccessor;
  }

  public void setCamera(MinecraftCamera camera) {
    this.camera = camera;
  }

  public void setClientPacketListener(ClientPacketListener clientPacketListener) {
    this.clientPacketListener = clientPacketListener;
  }

  public void setClientPlayer(ClientPlayer clientPlayer) {
    this.clientPlayer = clientPlayer;
  }

  public void setGameMode(GameMode gameMode) {
    this.gameMode = gameMode;
  }

  public void setClientWorld(ClientWorld clientWorld) {
    this.clientWorld = clientWorld;
  }

  public void setKeyPressed(Key key, boolean pressed) {
    if (pressed) {
      this.pressedKeys.add(key);
    } else {
      this.pressedKeys.remove(key);
    }
  }

  public void setMouseLocked(boolean mouseLocked) {
    this.mouseLocked = mouseLocked;
  }

  public MinecraftSounds sounds() {
    return this.sounds;
  }
}
