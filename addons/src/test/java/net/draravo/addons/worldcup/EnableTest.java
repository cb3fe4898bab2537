/*
 * Checks what enabling the world cup add-on leaves registered in the host: its settings and two
 * services on the event bus, the HUD category and two widgets, four sign object templates, its
 * setting category and the test command. The host is first started on 1.19.4, where the add-on
 * must be absent, then through WorldCupStart on 1.18.2 in creative mode. It ends by waiting for
 * the system LibVLC to load and the state to settle with no match.
 */
package net.draravo.addons.worldcup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.draravo.addons.worldcup.state.AddonState;
import net.draravo.addons.worldcup.state.StateWatcher;
import net.draravo.api.Laby;
import net.draravo.api.client.gui.hud.hudwidget.HudWidget;
import net.draravo.api.event.EventBus;
import net.draravo.core.start.HostStart;
import net.draravo.stubs.server.StaticWebServer;
import org.junit.jupiter.api.Test;

class EnableTest {

  @Test
  void enableRegistersEverythingAndLoadsSystemLibVlc() throws Exception {
    try (StaticWebServer web = new StaticWebServer()) {
      web.put("/config.json", "{\"enabled\": false}");
      // 1.19.4 has no world cup version package: the start leaves the add-on out
      System.setProperty(HostStart.VERSION_PROPERTY, "1.19.4");
      HostStart.start();
      assertNull(HostStart.addon("worldcup"));
      System.setProperty(HostStart.GAME_MODE_PROPERTY, "creative");
      WorldCupAddon addon = WorldCupStart.start(web, "{\"useSystemVLC\": true}");
      // System properties are shared by the whole JVM, so the game mode is cleared right after the
      // start that reads it.
      System.clearProperty(HostStart.GAME_MODE_PROPERTY);

      EventBus bus = Laby.labyAPI().eventBus();
      assertTrue(bus.isRegistered(addon.settings()));
      assertTrue(bus.isRegistered(addon.references().competitionService()));
      assertTrue(bus.isRegistered(addon.references().streamService()));
      assertTrue(Laby.labyAPI().hudWidgetRegistry().categoryRegistry().categories()
          .contains(WorldCup.HUD_CATEGORY));
      // The filter keeps only the add-on's widget ids, so host widgets don't matter, while the
      // list comparison also fixes their registration order.
      assertEquals(List.of("worldcupMatch", "worldcupLivestream"),
          Laby.labyAPI().hudWidgetRegistry().widgets().stream().map(HudWidget::getId)
              .filter(id -> id.startsWith("worldcup")).toList());
      // List.copyOf keeps the key set's iteration order, so this also checks the order the
      // templates are registered in.
      assertEquals(List.of(WorldCup.STREAM_IDENTIFIER, WorldCup.MATCHES_IDENTIFIER,
              WorldCup.VOTING_IDENTIFIER, WorldCup.EFFECT_IDENTIFIER),
          List.copyOf(Laby.references().signObjectRegistry().templates().keySet()));
      assertTrue(HostStart.settingCategories().containsKey("worldcup"));
      // the start's game is in the set game mode (creative): the command answers, not its refusal
      HostStart.chat("/worldcup-test");
      assertEquals("Usage: /worldcup-test [vote|effect|stream|reconnect]",
          Laby.labyAPI().minecraft().chatExecutor().messages().getLast());

      // LibVLC (the system's, as configured) loads; with no match the state becomes NOT_LIVE
      WorldCupStart.await(() -> addon.references().streamService().isInitialized(), 20_000);
      WorldCupStart.await(() -> StateWatcher.instance().state() == AddonState.NOT_LIVE, 5_000);
      assertTrue(addon.references().streamService().texture().location().getPath()
          .startsWith("videostream-"));
    }
  }
}
