/*
 * Starts the host as 1.17.1 with counting render buffers installed, then fires a resource reload
 * and control-key presses to check that the development shortcuts only act when the dev property
 * is true, counting buffer-source updates through the shared static counter.
 */
package net.draravo.addons.flux.v1_17_1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.buffer.GameRenderBuffers;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.api.Laby;
import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.client.gui.screen.key.KeyHandler;
import net.draravo.api.event.client.input.KeyEvent;
import net.draravo.api.event.client.resources.pack.ResourceReloadEvent;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;
import unnamed.dvp;
import unnamed.eno;

class FluxHandlersTest {

  /**
   * Static because the nested Buffers class is static; only updateBufferSource raises it.
   */
  private static int updates;

  @Test
  void reloadsAndDevelopmentShortcuts() {
    System.setProperty(HostStart.VERSION_PROPERTY, "1.17.1");
    HostStart.start();
    // Must be installed before the reload below, or the update would not be counted.
    dvp.C().renderBuffers = new Buffers();
    FluxConfiguration config = Flux.get().configuration();

    Laby.fireEvent(new ResourceReloadEvent());
    assertEquals(1, updates);

    // Control stays held for every later press, since press fires only PRESS events.
    KeyHandler.setPressed(Key.LEFT_CONTROL, true);
    System.setProperty("draravo.addon.dev", "false");
    // With the dev property false, control+2 leaves flux enabled.
    press(Key.NUM2);
    assertTrue(config.enabled().get());

    System.setProperty("draravo.addon.dev", "true");
    press(Key.NUM1);
    assertTrue(Debugger.enabled);
    press(Key.NUM2);
    assertFalse(config.enabled().get());
    press(Key.NUM3);
    assertFalse(config.enhancedRenderer().get());
    // The reload gave 1; the shortcuts pressed since then raised the count to 3.
    assertEquals(3, updates);
    press(Key.NUM1);
    // A second control+1 turns the debugger off again.
    assertFalse(Debugger.enabled);
  }

  private static void press(Key key) {
    Laby.fireEvent(new KeyEvent(KeyEvent.State.PRESS, key));
  }

  /** The game's render buffers as the batching mixin joins them: a reload updates the source. */
  private static final class Buffers extends eno implements GameRenderBuffers {

    @Override
    public void refreshRenderBuffers(boolean fabulous) {
    }

    @Override
    public void updateBufferSource() {
      updates++;
    }
  }
}
