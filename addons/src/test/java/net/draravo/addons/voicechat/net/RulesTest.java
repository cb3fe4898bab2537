/*
 * Serves a rules JSON from a local HttpServer and points the addon at it through a system
 * property. It opens the rules with /voicerules, checks the header, rule, text and footer appear,
 * and clicks accept. It then checks that the acceptance time is set and already saved. Finally it
 * stops the web server, clears the cached rules, and checks that the next /voicerules writes an
 * error to chat.
 */
package net.draravo.addons.voicechat.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;
import net.draravo.addons.voicechat.core.ui.activity.rules.VoiceChatRulesActivity;
import net.draravo.api.Laby;
import net.draravo.api.client.gui.screen.widget.StyledWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;

class RulesTest {

  private static final String RULES = """
      {"header": "Be kind", "rules": [{"title": "No noise", "text": "Keep the soundboard off"}],
       "footer": "Thanks"}""";

  @Test
  void rulesFromTheWebFillTheActivityAndAcceptingIsStored() throws Exception {
    // The file lives under VoiceRun.DIR and is read on each request.
    Path rules = Files.writeString(Files.createDirectories(VoiceRun.DIR).resolve("en_us.json"), RULES);
    HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    web.createContext("/rules/", exchange -> {
      byte[] body = Files.readAllBytes(rules);
      // The body is always sent, but only a path ending in /en_us.json gets status 200; any other
      // file name gets 404.
      exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("/en_us.json") ? 200 : 404, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    web.start();
    // The %s in the URL is where the requested file name varies, which the handler's path check
    // matches against.
    System.setProperty("draravo.voicechat.rulesUrl", "http://" + InetAddress.getLoopbackAddress().getHostAddress()
        + ":" + web.getAddress().getPort() + "/rules/%s.json");
    VoiceChatAddon addon = VoiceRun.start(1, VoiceRun.tone("rules.raw", 0, 0, 1));
    var window = Laby.labyAPI().minecraft().minecraftWindow();

    assertTrue(Laby.labyAPI().commandService().dispatch("/voicerules"));
    // The screen appears only after the rules arrive, so the test waits for it instead of checking
    // at once.
    VoiceRun.until("the rules screen", () -> window.currentLabyScreen() instanceof VoiceChatRulesActivity);
    VoiceChatRulesActivity activity = (VoiceChatRulesActivity) window.currentLabyScreen();
    List<Widget> widgets = new ArrayList<>();
    collect(activity.document(), widgets);
    List<String> texts = widgets.stream().filter(ComponentWidget.class::isInstance)
        .map(widget -> ((ComponentWidget) widget).component().plainText()).toList();
    assertTrue(texts.containsAll(List.of("Be kind", "No noise", "Keep the soundboard off", "Thanks")), texts.toString());

    long before = System.currentTimeMillis();
    // The first widget carrying the "accept-button" id is clicked.
    widgets.stream().filter(widget -> ((StyledWidget) widget).getIds().contains("accept-button"))
        .map(StyledWidget.class::cast).findFirst().orElseThrow().mouseClicked(null, null);
    // The stored time must be no earlier than the moment just before the click.
    assertTrue(addon.configuration().timeRulesAccepted().get() >= before);
    assertTrue(addon.hasAcceptedRules());
    // Loading the file through the store shows that accepting saves at once, without waiting for
    // shutdown.
    assertEquals(addon.configuration().timeRulesAccepted().get(), HostStart.configStore()
        .load("voicechat", DefaultVoiceChatConfiguration.class).timeRulesAccepted().get());

    web.stop(0);
    // Clearing the cache forces the next command to fetch again, and that fetch now fails because
    // the server is stopped.
    VoiceChatRulesActivity.CACHED_RULES = null;
    var chat = Laby.labyAPI().minecraft().chatExecutor().messages();
    int messages = chat.size();
    Laby.labyAPI().commandService().dispatch("/voicerules");
    VoiceRun.until("the error", () -> chat.size() > messages);
    assertEquals(VoiceChatRulesActivity.class, activity.getClass());
    // The last chat line must end with the load error.
    assertTrue(chat.getLast().endsWith("The rules could not be loaded."), chat.getLast());
  }

  private static void collect(Widget widget, List<Widget> into) {
    // Adds each widget in the tree, with a parent before its children, so non-text widgets such as
    // buttons are included.
    into.add(widget);
    if (widget instanceof AbstractWidget<?> parent) {
      for (Widget child : parent.getChildren()) {
        collect(child, into);
      }
    }
  }
}
