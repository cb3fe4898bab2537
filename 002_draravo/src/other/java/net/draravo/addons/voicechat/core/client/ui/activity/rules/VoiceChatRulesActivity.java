/*
 * Shows the voice chat rules in a window and records when the player accepts them. create fetches
 * the rules JSON for the game's current language, caches it in a static field, and hands a new
 * activity to the callback on the next game tick. initialize turns the JSON's header, rule titles
 * and texts, and footer into text widgets inside a scroll area. Pressing accept stores the current
 * time in the configuration and saves it. The close icon dismisses the screen without storing
 * anything.
 */
package net.draravo.addons.voicechat.core.client.ui.activity.rules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.function.Consumer;

import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;
import net.draravo.api.Laby;
import net.draravo.api.Textures;
import net.draravo.api.client.Minecraft;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.ScreenInstance;
import net.draravo.api.client.gui.screen.activity.AutoActivity;
import net.draravo.api.client.gui.screen.activity.Link;
import net.draravo.api.client.gui.screen.activity.types.SimpleActivity;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.ButtonWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.ScrollWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.HorizontalListWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.VerticalListWidget;
import net.draravo.api.client.gui.screen.widget.widgets.renderer.IconWidget;
import net.draravo.api.util.io.web.request.Request;
import net.draravo.api.util.io.web.request.Response;

/**
 * The voice chat rules activity for accepting the rules of the voice chat.
 */
@Link("voicechat-rules.lss")
@AutoActivity
public class VoiceChatRulesActivity extends SimpleActivity {

  public static final String URL_VOICE_RULES = "https://rules.example/api/voicechat/rules/%s";
  // 2023-12-13
  public static long CURRENT_RULE_TIMESTAMP = 1702501475669L;
  /**
   * Shared by all instances and set on the first successful fetch. While it is non-null, create
   * skips the request and reuses it, even if the game language has changed since.
   */
  public static JsonObject CACHED_RULES = null;
  /**
   * Rules JSON that this screen renders; initialize reads the header, rules and footer keys from
   * it.
   */
  private final JsonObject rules;

  public VoiceChatRulesActivity(JsonObject rules) {
    this.rules = rules;
  }

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);

    FlexibleContentWidget windowWidget = new FlexibleContentWidget();
    windowWidget.addId("window");

    HorizontalListWidget header = new HorizontalListWidget();
    header.addId("header");

    ComponentWidget titleWidget = ComponentWidget.i18n("voicechat.activity.rules.title");
    titleWidget.addId("title");
    header.addEntry(titleWidget);

    IconWidget closeButton = new IconWidget(Textures.SpriteCommon.SMALL_X_WITH_SHADOW);
    closeButton.addId("close-button");
    closeButton.setPressable(() -> this.close(false));
    header.addEntry(closeButton);

    windowWidget.addContent(header);

    VerticalListWidget<ComponentWidget> listWidget = new VerticalListWidget<>();
    listWidget.addId("content");

    // A failure while reading the JSON, such as getAsString on an object or getAsJsonArray on a
    // string, is caught so the window still opens. Widgets added before the failure stay in the
    // list.
    try {
      if (this.rules.has("header")) {
        String headerString = this.rules.get("header").getAsString();
        ComponentWidget headerWidget = ComponentWidget.text(headerString);
        headerWidget.addId("note");
        listWidget.addChild(headerWidget);
      }

      if (this.rules.has("rules")) {
        JsonArray rules = this.rules.get("rules").getAsJsonArray();
        // Entries that are not JSON objects are skipped. Each object adds a title widget, a text
        // widget, both in that order, or nothing, depending on which keys it has.
        for (JsonElement element : rules) {
          if (!(element instanceof JsonObject)) {
            continue;
          }

          JsonObject rule = element.getAsJsonObject();
          if (rule.has("title")) {
            String titleString = rule.get("title").getAsString();
            ComponentWidget titleWidget1 = ComponentWidget.text(titleString);
            titleWidget1.addId("title");
            listWidget.addChild(titleWidget1);
          }

          if (rule.has("text")) {
            String textString = rule.get("text").getAsString();
            ComponentWidget textWidget = ComponentWidget.text(textString);
            textWidget.addId("text");
            listWidget.addChild(textWidget);
          }
        }
      }

      if (this.rules.has("footer")) {
        String footerString = this.rules.get("footer").getAsString();
        ComponentWidget footerWidget = ComponentWidget.text(footerString);
        footerWidget.addId("note");
        listWidget.addChild(footerWidget);
      }
    } catch (Exception e) {
      e.printStackTrace();

      String errorString = e.getMessage();
      ComponentWidget errorWidget = ComponentWidget.text(errorString);
      errorWidget.addId("note");
      listWidget.addChild(errorWidget);
    }

    // Only the scroll area is added as flexible content; the header and the accept footer are
    // added as plain content around it.
    ScrollWidget scrollWidget = new ScrollWidget(listWidget);
    scrollWidget.addId("scroll");
    windowWidget.addFlexibleContent(scrollWidget);

    HorizontalListWidget footer = new HorizontalListWidget();
    footer.addId("footer");

    ButtonWidget acceptButton = ButtonWidget.i18n("voicechat.activity.rules.accept");
    acceptButton.addId("accept-button");
    acceptButton.setPressable(() -> this.close(true));
    footer.addEntry(acceptButton);

    windowWidget.addContent(footer);

    this.document.addChild(windowWidget);
  }

  /**
   * Only an accepted close writes the timestamp and saves the configuration. Both paths then clear
   * the current screen by displaying a null screen.
   */
  private void close(boolean accepted) {
    if (accepted) {
      VoiceChatAddon addon = VoiceChatAddon.INSTANCE;
      ((DefaultVoiceChatConfiguration) addon.configuration()).timeRulesAccepted()
          .set(System.currentTimeMillis());
      addon.saveConfiguration();
    }

    this.labyAPI.minecraft().minecraftWindow().displayScreen((ScreenInstance) null);
  }

  /**
   * Delivers the activity asynchronously through callback. A cache hit or a successful fetch
   * builds the activity on the next game tick. A non-200 status or a request exception calls the
   * callback with null straight from the request's completion handler, so callers must handle
   * null.
   */
  public static void create(Consumer<VoiceChatRulesActivity> callback) {
    Minecraft minecraft = Laby.labyAPI().minecraft();

    if (CACHED_RULES != null) {
      minecraft.executeNextTick(() -> callback.accept(new VoiceChatRulesActivity(CACHED_RULES)));
      return;
    }

    // Lowercasing with the English locale keeps the URL independent of the default locale's case
    // rules, e.g. the dotless i that a Turkish default locale would produce for an uppercase I.
    String language = minecraft.options().getCurrentLanguage().toLowerCase(Locale.ENGLISH);

    // Connect and read are each limited to 3000 ms.
    Request.ofGson(JsonObject.class)
        .url(URL_VOICE_RULES.formatted(language))
        .async()
        .connectTimeout(3000)
        .readTimeout(3000)
        .execute(result -> {
          if (result.getStatusCode() != 200 || result.hasException()) {
            callback.accept(null);
            return;
          }

          // The response body is assigned to CACHED_RULES inside the constructor argument, so the
          // cache is filled before the activity is built.
          minecraft.executeNextTick(() -> callback.accept(new VoiceChatRulesActivity(CACHED_RULES =
              ((Response<JsonObject>) result).get())));
        });
  }
}
