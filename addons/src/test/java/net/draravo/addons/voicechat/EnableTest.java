/*
 * Starts the host and checks that the voicechat addon loaded without an error and registered its
 * parts with each host registry the test reads. It compares the event bus, settings categories,
 * commands, tags, badges, interaction menu, ingame activities, screen overlays and HUD widgets
 * against exact names, orders or counts. Exact counts such as 1 and 2 mean that one extra entry
 * from the addon fails the test just as a missing one does.
 */
package net.draravo.addons.voicechat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.addons.voicechat.core.ui.overlay.MenuVoiceButtonOverlay;
import net.draravo.api.Laby;
import net.draravo.api.LabyAPI;
import net.draravo.api.client.chat.command.Command;
import net.draravo.core.start.HostStart;
import net.draravo.core.start.LoadedAddon;
import org.junit.jupiter.api.Test;

class EnableTest {

  @Test
  void testStartRegistersEverythingWithTheHost() {
    HostStart.start();
    LoadedAddon addon = HostStart.addon("voicechat");
    assertNull(addon.error());
    VoiceChatAddon voiceChat = assertInstanceOf(VoiceChatAddon.class, addon.instance());
    DefaultReferenceStorage references = voiceChat.referenceStorage();
    // Compared by identity, not equals, so the reference storage must hand back the same instance
    // the host loaded.
    assertTrue(voiceChat == references.voiceChat());

    LabyAPI api = Laby.labyAPI();
    assertTrue(api.eventBus().isRegistered(voiceChat));
    assertTrue(HostStart.settingCategories().containsKey("voicechat"));
    // Only prefixes starting with "voice" are kept, so commands from elsewhere don't matter, but
    // List equality makes the registration order part of the check.
    List<String> commands = api.commandService().commands().stream().map(Command::getPrefix)
        .filter(prefix -> prefix.startsWith("voice")).toList();
    assertEquals(List.of("voicemute", "voiceunmute", "voicefocus", "voicereport", "voicerules", "voicewarn"),
        commands);
    // List.copyOf keeps the key set's iteration order, so this checks the order in which the tags
    // are registered as well as their names.
    assertEquals(List.of("VoiceTag", "VoiceReportsTag", "VoiceChannelTag", "VoiceFocusedTag"),
        List.copyOf(api.tagRegistry().tags().keySet()));
    assertTrue(Laby.references().badgeRegistry().badges().containsKey("VoiceBadge"));
    assertEquals(1, api.interactionMenuRegistry().entries().size());
    assertEquals(1, api.ingameOverlay().activities().size());
    assertTrue(api.screenOverlayHandler().findScreenOverlay(MenuVoiceButtonOverlay.class).isPresent());
    assertEquals(2, api.hudWidgetRegistry().widgets().stream()
        .filter(widget -> widget.getId().startsWith("voicechat")).count());
  }
}
