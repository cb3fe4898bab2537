/*
 * Feeds a hand-built JSON meta object to one voice user through updateMeta and checks that the
 * channel, mutes, reports, notes and mute categories are read from it. It then builds a
 * ModerationWidget for that user, walks its widget tree and checks that the plain texts show the
 * report, both mutes and the section headings with their counts. Times are set relative to the
 * current clock so that one mute is long over and the other is still running.
 */
package net.draravo.addons.voicechat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.client.user.DefaultVoiceUser;
import net.draravo.addons.voicechat.core.ui.activity.user.widget.ModerationWidget;
import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.activity.Document;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;

class MetaTest {

  @Test
  void testMetaFillsTheUserAndTheModerationWidgetListsIt() {
    HostStart.start();
    UUID channel = new UUID(4, 9);
    // Read once so the active mute's window, the report time and the note time all refer to the
    // same instant.
    long now = System.currentTimeMillis();
    DefaultVoiceUser user = (DefaultVoiceUser) VoiceChatAddon.INSTANCE.referenceStorage()
        .voiceUserRegistry().getOrCreate(new UUID(4, 1));
    // The first mute ran from epoch millisecond 1 to 2 and names who lifted it. The second started
    // a second ago and ends an hour from now, which is why getMute below is expected to return
    // "spam" and be active.
    user.updateMeta(JsonParser.parseString("{\"channel\": {\"id\": \"" + channel + "\", \"name\": \"Lounge\"},"
        + " \"mutes\": [{\"time_start\": 1, \"time_end\": 2, \"reason\": \"old\", \"muted_by_name\": \"Mod\","
        + " \"unmuted_by_name\": \"Admin\"}, {\"time_start\": " + (now - 1000) + ", \"time_end\": "
        + (now + 3_600_000) + ", \"reason\": \"spam\", \"muted_by_name\": \"Mod\"}],"
        + " \"reports\": [{\"id\": 1, \"reason\": \"Insult\", \"reported_by\": \"Anna\", \"reported_at\": " + now
        + ", \"server_address\": \"play.example\"}],"
        + " \"notes\": [{\"id\": 1, \"note\": \"watch him\", \"created_by_name\": \"Mod\", \"updated_at\": " + now + "}],"
        + " \"mute_categories\": [{\"identifier\": \"spam\", \"factor\": 1.5, \"duration\": 3600000}]}")
        .getAsJsonObject());

    assertEquals(channel, user.getChannelId());
    assertEquals("Lounge", user.getChannelName());
    // Both mutes are kept in the list, including the finished one.
    assertEquals(2, user.getMutes().size());
    assertEquals("spam", user.getMute().getReason());
    assertTrue(user.getMute().isActive());
    assertEquals("Anna", user.getReports().getFirst().getReportedBy());
    assertEquals("watch him", user.getNotes().getFirst().getNote());
    assertEquals(1.5F, user.getMuteCategories().getFirst().getFactor());

    // The widget is initialised on an empty Document before collect walks it, so the checked texts
    // are those present right after initialisation.
    ModerationWidget widget = new ModerationWidget(VoiceChatAddon.INSTANCE, user, "Bob");
    widget.initialize(new Document());
    List<String> texts = new ArrayList<>();
    collect(widget, texts);
    assertTrue(texts.stream().anyMatch(text -> text.contains("Insult") && text.contains("Anna")), texts::toString);
    assertTrue(texts.stream().anyMatch(text -> text.contains("spam")), texts::toString);
    assertTrue(texts.stream().anyMatch(text -> text.contains("old")), texts::toString);
    // The headings must match whole texts. Their counts come from the meta: one report and two
    // mutes.
    assertTrue(texts.containsAll(List.of("Reports (1)", "Mutes (2)")), texts::toString);
  }

  /**
   * Walks the tree depth first and records the plain text of each ComponentWidget, with a parent
   * before its children. A widget that is both a component and an AbstractWidget adds its own text
   * and then those of its children.
   */
  private static void collect(Widget widget, List<String> texts) {
    if (widget instanceof ComponentWidget component) {
      texts.add(component.component().plainText());
    }
    if (widget instanceof AbstractWidget<?> parent) {
      for (Widget child : parent.getChildren()) {
        collect(child, texts);
      }
    }
  }
}
