// Stand-in for the host client's static entry point to its API.
package net.draravo.api;

import net.draravo.api.client.gfx.GFXBridge;
import net.draravo.api.event.Event;

/**
 * Serves one API and one graphics bridge, both built once.
 */
public final class Laby {

  private static final LabyAPI API = new LabyAPI();
  private static final GFXBridge GFX = new GFXBridge();

  private Laby() {
  }

  public static GFXBridge gfx() {
    return GFX;
  }

  public static LabyAPI labyAPI() {
    return API;
  }

  public static <T extends Event> T fireEvent(T event) {
    return API.eventBus().fire(event);
  }

  public static References references() {
    return References.INSTANCE;
  }
}
