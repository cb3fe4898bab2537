package net.draravo.addons.voicechat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.ui.activity.user.VoiceChatUserActivity;
import net.draravo.api.Laby;
import net.draravo.core.start.HostStart;
import net.draravo.stub.voiceserver.VoiceServer;
import org.junit.jupiter.api.Test;

class CommandsTest {

  private static final UUID ADMIN = HostStart.offlineId("Admin");
  private static final UUID BOB = new UUID(1, 2);

  private final List<String> chat = Laby.labyAPI().minecraft().chatExecutor().messages();

  @Test
  void testTypedCommandsAreParsed() throws Exception {
    try (VoiceServer server = new VoiceServer(0)) {
      server.addAccount("Admin", ADMIN, true);
      server.addAccount("Bob", BOB, false);
      System.setProperty("draravo.voicechat.host", "127.0.0.1");
      System.setProperty("draravo.voicechat.backupHost", "127.0.0.1");
      System.setProperty("draravo.voicechat.port", String.valueOf(server.getPort()));
      System.setProperty("draravo.voicechat.rulesUrl", "http://127.0.0.1:1/%s.json");
      System.setProperty(HostStart.SESSION_PROPERTY, "Admin");
      HostStart.start();
      Laby.references().labyNetController().register("Bob", BOB);
      VoiceConnector connector = VoiceChatAddon.INSTANCE.client();
      await(() -> {
        HostStart.tick();
        return connector.isAuthenticated() && connector.isStaff();
      });

      this.run("/voicemute", "Usage: /voicemute <name> [duration reason...]");
      this.run("/voicemute Bob 1h30m talks too loud", "Bob was muted for 1h30m (talks too loud).");
      this.run("/voicemute Bob soon x", "Invalid duration for Bob: soon");
      this.run("/voicemute Carl 1h x", "Carl was not found.");
      this.run("/voiceunmute", "Usage: /voiceunmute <name>");
      this.run("/voiceunmute Bob", "Bob was unmuted.");
      this.run("/voicereport", "Usage: /voicereport <name> [template]");
      this.run("/voicereport Bob nonsense", "Invalid reason nonsense");
      Laby.labyAPI().commandService().dispatch("/voicereport Bob");
      assertInstanceOf(VoiceChatUserActivity.class,
          Laby.labyAPI().minecraft().minecraftWindow().currentLabyScreen());
      this.run("/voicewarn", "Usage: /voicewarn <name>");
      this.run("/voicewarn Bob stop it", "Bob was warned.");
      Laby.labyAPI().commandService().dispatch("/voicewarn Admin stop it");
      await(() -> this.chat.contains("You have been warned in the voice chat: stop it"));
      this.run("/voicefocus", "Usage: /voicefocus clear");
      this.run("/voicefocus clear", "Focus cleared.");
      int before = this.chat.size();
      assertTrue(Laby.labyAPI().commandService().dispatch("/voicerules"));
      await(() -> this.chat.size() > before);
      assertTrue(this.chat.getLast().endsWith("The rules could not be loaded."));
    }
  }

  /** Types the text as the user does at the start, and reads the answer in chat. */
  private void run(String typed, String answer) {
    HostStart.chat(typed);
    String last = this.chat.getLast();
    assertTrue(last.contains(answer), last);
  }

  static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(25);
    }
    assertTrue(condition.getAsBoolean());
  }
}
