/*
 * Signs in with a staff account and checks that mute, unmute, report and warn each reach the other
 * user, Bob. Commands are dispatched as typed chat, and the unmute and the second warning come
 * from buttons on the user screen. Bob's side is read from the Recorder: the latest onUpdateMeta
 * call carries his meta, and onWarn calls count the warnings.
 */
package net.draravo.addons.voicechat.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;

import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.ui.activity.user.VoiceChatUserActivity;
import net.draravo.api.Laby;
import net.draravo.api.client.gui.window.Window;
import net.draravo.stub.voiceserver.VoiceServer;
import org.junit.jupiter.api.Test;

class ModerationTest {

  @Test
  void muteUnmuteReportAndWarnReachTheOtherUser() throws Exception {
    try (VoiceServer server = new VoiceServer(0)) {
      // The final true is the staff flag that the wait below confirms with isStaff.
      server.addAccount(VoiceRun.NAME, VoiceRun.ID, true);
      VoiceChatAddon addon = VoiceRun.start(server.getPort(), VoiceRun.tone("mod.raw", 0, 0, 1));
      VoiceRun.Recorder bob = new VoiceRun.Recorder();
      VoiceRun.other(server, bob);
      // Registers VoiceRun.OTHER under VoiceRun.OTHER_ID before any command names the user.
      Laby.references().labyNetController().register(VoiceRun.OTHER, VoiceRun.OTHER_ID);
      VoiceRun.until("signed in as staff", () -> addon.client().isAuthenticated() && addon.client().isStaff());

      // "1h" sets the duration and the remaining words form the reason.
      type("/voicemute Bob 1h talks too loud");
      JsonObject mute = lastMeta(bob).getAsJsonArray("mutes").get(0).getAsJsonObject();
      assertEquals("talks too loud", mute.get("reason").getAsString());
      // 1 hour = 3,600,000 ms, taken from the gap between time_start and time_end in Bob's meta.
      assertEquals(3_600_000, mute.get("time_end").getAsLong() - mute.get("time_start").getAsLong());
      VoiceRun.until("the mute shows", () -> user(addon).getMute().isActive());
      assertEquals("talks too loud", user(addon).getMute().getReason());

      Window window = Laby.labyAPI().minecraft().minecraftWindow();
      window.displayScreen(new VoiceChatUserActivity(addon, VoiceRun.OTHER, VoiceRun.OTHER_ID));
      VoiceRun.press("unmute-button"); // the moderation widget's, for the active mute
      VoiceRun.until("the mute is lifted", () -> !user(addon).getMute().isActive());
      // Wrapped in a wait because lastMeta can return an earlier meta; the unmute shows up as an
      // unmuted_by_name entry.
      VoiceRun.until("the other user's meta shows the unmute", () -> lastMeta(bob)
          .getAsJsonArray("mutes").get(0).getAsJsonObject().has("unmuted_by_name"));

      type("/voicereport Bob volume");
      VoiceRun.until("the report shows", () -> !user(addon).getReports().isEmpty());
      VoiceRun.until("the other user's meta shows the report", () -> lastMeta(bob)
          .getAsJsonArray("reports").size() == 1);
      assertEquals("volume", lastMeta(bob).getAsJsonArray("reports").get(0).getAsJsonObject()
          .get("reason").getAsString());

      type("/voicewarn Bob stop it");
      VoiceRun.until("the warning arrives", () -> !bob.calls("onWarn").isEmpty());
      // The first argument Bob receives is the warning text, which must not be empty.
      assertFalse(((String) bob.calls("onWarn").get(0)[0]).isEmpty());
      window.displayScreen(new VoiceChatUserActivity(addon, VoiceRun.OTHER, VoiceRun.OTHER_ID));
      VoiceRun.press("warn-button");
      // The button's warning is the second one, so Bob's call count must reach 2.
      VoiceRun.until("the warn button's warning arrives", () -> bob.calls("onWarn").size() == 2);
    }
  }

  private static void type(String command) {
    // Dispatch must return true, so the command has to be recognised.
    assertTrue(Laby.labyAPI().commandService().dispatch(command));
  }

  private static VoiceUser user(VoiceChatAddon addon) {
    // getOrCreate, so this never yields null even before the addon has heard of the user.
    return addon.referenceStorage().voiceUserRegistry().getOrCreate(VoiceRun.OTHER_ID);
  }

  /** The meta the other user last got about itself. */
  private static JsonObject lastMeta(VoiceRun.Recorder recorder) {
    // Waits for at least one call, then returns the second argument of the most recent one.
    VoiceRun.until("meta", () -> !recorder.calls("onUpdateMeta").isEmpty());
    List<Object[]> metas = recorder.calls("onUpdateMeta");
    return (JsonObject) metas.get(metas.size() - 1)[1];
  }
}
