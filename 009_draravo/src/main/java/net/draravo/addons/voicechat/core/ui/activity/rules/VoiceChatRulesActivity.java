/*
 * Shows the voice chat rules in a window that the player must accept, and records when they
 * accepted. The static create method fetches the rules JSON for the client language, or reuses the
 * cached copy, and hands a new activity to the callback. initialize turns the header, the rule
 * entries and the footer into a scrolling list between a title bar and an accept button. Closing
 * through the accept button stores the current time in the addon configuration and saves it, while
 * the close icon only returns to the previous screen.
 */
package net.draravo.addons.voicechat.core.ui.activity.rules;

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
import net.draravo.api.util.io.web.request.types.GsonRequest;
import net.draravo.api.util.time.TimeUtil;

@Link("voicechat-rules.lss")
@AutoActivity
public class VoiceChatRulesActivity extends SimpleActivity
{
	/**
	 * Resolved once when the class loads, from a system property with a built-in fallback; the %s
	 * placeholder receives the lowercased client language code in create.
	 */
	public static final String URL_VOICE_RULES = System.getProperty("draravo.voicechat.rulesUrl",
		"https://rules.example/api/voicechat/rules/%s");

	public static long CURRENT_RULE_TIMESTAMP = 1702501475669L;
	/**
	 * Holds the first successfully fetched rules; once it is set, create reuses it for every later
	 * call, so a later language change does not fetch again.
	 */
	public static JsonObject CACHED_RULES = null;

	/**
	 * Expected keys are "header" and "footer" as strings and "rules" as an array of objects with
	 * optional "title" and "text"; every key is optional.
	 */
	private final JsonObject rules;

	public VoiceChatRulesActivity(JsonObject rules)
	{
		this.rules = rules;
	}

	/**
	 * Content is added top to bottom: title bar, flexible scrolling rule list, then the footer
	 * with the accept button.
	 */
	@Override
	public void initialize(Parent parent)
	{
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
		// Declining leaves the stored acceptance time untouched.
		closeButton.setPressable(() -> this.close(false));
		header.addEntry(closeButton);

		windowWidget.addContent(header);

		VerticalListWidget<ComponentWidget> listWidget = new VerticalListWidget<>();
		listWidget.addId("content");
		// A wrongly typed value, such as a non-string "header" or a "rules" value that is not an
		// array, makes getAsString or getAsJsonArray throw; entries added before that stay,
		// followed by a note showing the exception message.
		try
		{
			if (this.rules.has("header"))
			{
				String headerString = this.rules.get("header").getAsString();
				ComponentWidget headerWidget = ComponentWidget.text(headerString);
				headerWidget.addId("note");
				listWidget.addChild(headerWidget);
			}

			if (this.rules.has("rules"))
			{
				JsonArray rules = this.rules.get("rules").getAsJsonArray();
				for (JsonElement element : rules)
				{
					// Non-object elements are skipped; a rule with both keys yields two widgets,
					// title first, and one with neither adds nothing.
					if (!(element instanceof JsonObject)) continue;
					JsonObject rule = element.getAsJsonObject();

					if (rule.has("title"))
					{
						String titleString = rule.get("title").getAsString();
						ComponentWidget ruleTitleWidget = ComponentWidget.text(titleString);
						ruleTitleWidget.addId("title");
						listWidget.addChild(ruleTitleWidget);
					}
					if (rule.has("text"))
					{
						String textString = rule.get("text").getAsString();
						ComponentWidget textWidget = ComponentWidget.text(textString);
						textWidget.addId("text");
						listWidget.addChild(textWidget);
					}
				}
			}

			if (this.rules.has("footer"))
			{
				String footerString = this.rules.get("footer").getAsString();
				ComponentWidget footerWidget = ComponentWidget.text(footerString);
				footerWidget.addId("note");
				listWidget.addChild(footerWidget);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			String errorString = e.getMessage();
			ComponentWidget errorWidget = ComponentWidget.text(errorString);
			errorWidget.addId("note");
			listWidget.addChild(errorWidget);
		}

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
	 * Only the accepted path writes the timestamp and saves; both paths then return to the
	 * previous screen.
	 */
	private void close(boolean accepted)
	{
		if (accepted)
		{
			VoiceChatAddon addon = VoiceChatAddon.INSTANCE;
			((DefaultVoiceChatConfiguration) addon.configuration()).timeRulesAccepted().set(
				TimeUtil.getCurrentTimeMillis());
			addon.saveConfiguration();
		}

		this.displayPreviousScreen();
	}

	/**
	 * The callback receives null when the status is not 200 or the request raised an exception;
	 * that call happens directly in the response handler, while both success paths are deferred
	 * with executeNextTick.
	 */
	public static void create(Consumer<VoiceChatRulesActivity> callback)
	{
		Minecraft minecraft = Laby.labyAPI().minecraft();
		if (CACHED_RULES != null)
		{
			minecraft.executeNextTick(() -> callback.accept(new VoiceChatRulesActivity(CACHED_RULES)));
			return;
		}

		// Locale.ENGLISH keeps the lowercasing independent of the JVM default locale.
		String language = minecraft.options().getCurrentLanguage().toLowerCase(Locale.ENGLISH);

		// Both timeouts are 3000 ms, so a dead endpoint fails within a few seconds.
		GsonRequest<JsonObject> async = Request.ofGson(JsonObject.class)
			.url(URL_VOICE_RULES.formatted(language))
			.async()
			.connectTimeout(3000)
			.readTimeout(3000);

		async.execute((Response<JsonObject> result) -> {
			if (result.getStatusCode() != 200 || result.hasException())
			{
				callback.accept(null);
				return;
			}

			// The assignment runs inside the deferred task, so the cache is filled on the next
			// tick, just before the activity is built.
			minecraft.executeNextTick(() -> callback.accept(new VoiceChatRulesActivity(CACHED_RULES = result.get())));
		});
	}
}
