/*
 * Writes a version 1 settings file before the host starts, so loading it goes through migration,
 * and checks which old values are carried over. It then changes two settings, shuts down, and
 * reads the saved JSON to check the new version, the changed values, and that each ConfigProperty
 * field has a key. Last, it loads the file again through the host's config store to check that it
 * round-trips.
 */
package net.draravo.addons.voicechat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;
import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.core.start.ConfigStore;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;

class SettingsTest {

  /**
   * Two player volume entries for the migration: MUTED at 0.0 and LOUD at 1.2.
   */
  private static final UUID MUTED = new UUID(0, 1);
  private static final UUID LOUD = new UUID(0, 2);

  @Test
  void testVersionOneFileMigratesAndEveryEntryIsSaved() throws Exception {
    Path file = new ConfigStore(HostStart.runDirectory().resolve("configs")).file("voicechat");
    // The file must exist before HostStart.start, because the addon reads its settings while
    // starting.
    Files.createDirectories(file.getParent());
    Files.writeString(file, "{\"configVersion\": 1, \"stereo\": false, \"inputVolume\": 0.5,"
        + " \"outputVolume\": 0.3, \"configMeta\": {\"enabled.hotkey\": \"NUM1\"},"
        + " \"playerVolumes\": {\"" + MUTED + "\": 0.0, \"" + LOUD + "\": 1.2}}");
    HostStart.start();
    DefaultVoiceChatConfiguration config = VoiceChatAddon.INSTANCE.configuration();

    assertFalse(config.stereo().get());
    // The old "enabled.hotkey" entry under configMeta ends up as the mute-output toggle key.
    assertEquals(Key.NUM1, config.toggleMuteOutputKey().get());
    // Only MUTED's 0 volume survives; LOUD's 1.2 is dropped. The file's input volume (0.5) and
    // output volume (0.3) are not carried over, and both read as 1.
    assertEquals(Map.of(MUTED, 0F), config.playerVolumes().get());
    assertEquals(1F, config.inputVolume().get());
    assertEquals(1F, config.outputVolume().get());

    config.surroundRange().set(40);
    config.realisticAmbientSound().enabled().set(false);
    // Shutdown writes the file, so it is read only after this call.
    HostStart.shutdown();
    JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    assertEquals(2, saved.get("configVersion").getAsInt());
    assertEquals(40, saved.get("surroundRange").getAsInt());
    assertFalse(saved.getAsJsonObject("realisticAmbientSound").get("enabled").getAsBoolean());
    // Reflection finds each declared field whose type is ConfigProperty or a subtype. A setting
    // that is missing from the saved file fails here, with its field name as the message.
    for (Field field : DefaultVoiceChatConfiguration.class.getDeclaredFields()) {
      if (ConfigProperty.class.isAssignableFrom(field.getType())) {
        assertTrue(saved.has(field.getName()), field.getName());
      }
    }
    // Reloading shows that both the changed range and the migrated hotkey survive a save and load.
    DefaultVoiceChatConfiguration reloaded = HostStart.configStore()
        .load("voicechat", DefaultVoiceChatConfiguration.class);
    assertEquals(40, reloaded.surroundRange().get());
    assertEquals(Key.NUM1, reloaded.toggleMuteOutputKey().get());
  }
}
