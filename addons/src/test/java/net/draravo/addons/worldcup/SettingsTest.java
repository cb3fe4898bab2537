/*
 * Checks that changing the preferred channel or the resolution setting switches what the running
 * match plays, and that the channel setting's dropdown is filled from the known channels. The
 * saved configuration starts with channel one preferred. Each change is followed by awaitPlaying,
 * which polls the stream service until its current source names the expected channel and
 * resolution.
 */
package net.draravo.addons.worldcup;

import static net.draravo.addons.worldcup.WorldCupStart.competition;
import static net.draravo.addons.worldcup.WorldCupStart.match;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.draravo.addons.worldcup.protocol.model.Channel;
import net.draravo.addons.worldcup.protocol.model.StreamResolution;
import net.draravo.addons.worldcup.stream.StreamSource;
import net.draravo.addons.worldcup.stream.service.StreamService;
import net.draravo.api.Laby;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.DropdownWidget;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.event.labymod.config.SettingInitializeEvent;
import net.draravo.stubs.server.StaticWebServer;
import org.junit.jupiter.api.Test;

class SettingsTest {

  @Test
  void channelAndResolutionChangesReapplyTheRunningMatch() throws Exception {
    try (StaticWebServer web = new StaticWebServer()) {
      byte[] clip = SettingsTest.class.getResourceAsStream("/worldcup/clip.mp4").readAllBytes();
      // The same clip is served under all three names, so only the requested URL tells the sources
      // apart.
      web.put("/one.mp4", clip).put("/two.mp4", clip).put("/two-audio.mp4", clip);
      WorldCupAddon addon = WorldCupStart.start(web, "{\"useSystemVLC\": true, \"preferredChannel\": \"one\"}");
      StreamService streams = addon.references().streamService();
      WorldCupStart.await(streams::isInitialized, 20_000);
      // Only channel two offers an audio-only URL, which the AUDIO_ONLY setting below needs.
      addon.references().worldCupNetworkService().onChannelUpdate(Map.of(
          "one", new Channel("one", "One", -1, Map.of(StreamResolution.HD, web.url() + "one.mp4"), null),
          "two", new Channel("two", "Two", 3, Map.of(StreamResolution.HD, web.url() + "two.mp4",
              StreamResolution.AUDIO_ONLY, web.url() + "two-audio.mp4"), null)));
      addon.references().worldCupNetworkService().onCompetitionUpdate(
          competition(match(1, "FIRST_HALF", 0, 0, true, null, "one", "two")));
      awaitPlaying(streams, "one HD");

      addon.configuration().preferredChannel().set("two");
      awaitPlaying(streams, "two HD");
      addon.configuration().resolution().set(StreamResolution.AUDIO_ONLY);
      awaitPlaying(streams, "two AUDIO_ONLY");
      // Audio-only playback leaves the video stream disabled.
      assertFalse(streams.isVideoStreamEnabled());

      // the settings screen builds the channel setting: its dropdown lists the channels
      DropdownWidget<String> dropdown = new DropdownWidget<>();
      // The initialize event for the channel setting's key lets the add-on fill the dropdown; the
      // entries arrive later, hence the wait.
      Laby.fireEvent(new SettingInitializeEvent(new Setting("settings.worldcup.preferredChannel", dropdown)));
      WorldCupStart.await(() -> dropdown.entries().size() == 2, 5_000);
      assertEquals(Set.of("one", "two"), new HashSet<>(dropdown.entries()));
      // an entry: the channel's flag and name, and the live mark as it is in the running match
      assertEquals("[icon] Two [icon]",
          ((ComponentWidget) dropdown.entryRenderer().createEntryWidget("two")).component().plainText());
    }
  }

  private static void awaitPlaying(StreamService streams, String expected) throws InterruptedException {
    WorldCupStart.await(() -> {
      streams.timeout().require();
      StreamSource current = streams.getCurrentChannel();
      // Compares a string such as "two AUDIO_ONLY": the channel name, a space and the resolution
      // enum name.
      return current != null && expected.equals(current.channel().channelName() + " " + current.resolution());
    }, 20_000);
  }
}
