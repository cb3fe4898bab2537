/*
 * Opens a profile window for one voice user, with head, name and a focus toggle, plus a warn
 * button and a moderation panel when the viewer is staff and has mod view enabled. The constructor
 * looks up the user, connector and focus list through the reference storage and may apply a
 * temporary focus for staff. autoFocus remembers that the focus is only temporary, so
 * onCloseScreen removes it unless the viewer toggled focus by hand. Meta events for this same user
 * rebuild the moderation panel on the render thread, and setReportingContext takes effect only
 * when called before initialize.
 */
package net.draravo.addons.voicechat.core.ui.activity.user;

import java.util.UUID;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.configuration.FocusedUsers;
import net.draravo.addons.voicechat.api.event.moderation.VoiceUserMetaEvent;
import net.draravo.addons.voicechat.api.generated.ReferenceStorage;
import net.draravo.addons.voicechat.api.ui.VoiceChatTextures;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.ui.activity.user.widget.ModerationWidget;
import net.draravo.addons.voicechat.core.ui.activity.user.widget.UserSettingsWidget;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.activity.AutoActivity;
import net.draravo.api.client.gui.screen.activity.Link;
import net.draravo.api.client.gui.screen.activity.types.SimpleActivity;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.HorizontalListWidget;
import net.draravo.api.client.gui.screen.widget.widgets.renderer.IconWidget;
import net.draravo.api.event.Subscribe;
import net.draravo.api.util.ThreadSafe;

@Link("voicechat-user.lss")
@AutoActivity
public class VoiceChatUserActivity extends SimpleActivity
{
	private final String username;
	private final UUID uniqueId;
	private final VoiceUser voiceUser;
	private final VoiceChat voiceChat;
	private final VoiceConnector connector;
	private final FocusedUsers focusedUsers;

	/**
	 * Passed to the settings widget only in initialize; changing it afterwards does not affect an
	 * already built widget.
	 */
	private boolean reportingContext;
	/**
	 * True when the user is focused but not permanently, which also covers a temporary focus set
	 * before this window opened; that focus is then removed on close as well.
	 */
	private boolean autoFocus;

	/**
	 * Stays null unless the staff view is shown, which onVoiceUserMeta checks before rebuilding.
	 */
	private ModerationWidget moderationWidget;
	private IconWidget focusButton;

	public VoiceChatUserActivity(VoiceChat voiceChat, String username, UUID uniqueId)
	{
		this.username = username;
		this.uniqueId = uniqueId;

		this.voiceChat = voiceChat;
		ReferenceStorage referenceStorage = voiceChat.referenceStorage();
		this.voiceUser = referenceStorage.voiceUserRegistry().getOrCreate(uniqueId);
		this.connector = referenceStorage.voiceConnector();
		this.focusedUsers = referenceStorage.focusedUsers();

		// Staff temporarily focus the opened user for one hour
		if (this.voiceChat.client().isStaff() && !this.focusedUsers.isPermanentFocused(uniqueId))
		{
			this.focusedUsers.focus(this.uniqueId, 60 * 60 * 1000);
		}
		// Evaluated after the optional temporary focus, so a staff viewer opening a
		// non-permanently focused user always gets autoFocus true.
		this.autoFocus = this.focusedUsers.isFocused(this.uniqueId) && !this.focusedUsers.isPermanentFocused(this.uniqueId);
	}

	@Override
	public void initialize(Parent parent)
	{
		super.initialize(parent);

		// Needs both the connector's staff flag and the mod view setting; the constructor's
		// temporary focus checks the client staff flag instead, so focus can apply without the
		// staff layout.
		boolean isStaff = this.connector.isStaff() && this.voiceChat.configuration().modView().get();

		FlexibleContentWidget windowWidget = new FlexibleContentWidget();
		windowWidget.addId("window", isStaff ? "staff-window" : "user-window");

		HorizontalListWidget profileWrapper = new HorizontalListWidget();
		profileWrapper.addId("header");

		IconWidget headWidget = new IconWidget(Icon.head(this.uniqueId));
		headWidget.addId("head");
		profileWrapper.addEntry(headWidget);

		ComponentWidget titleWidget = ComponentWidget.text(this.username);
		titleWidget.addId("username");
		profileWrapper.addEntry(titleWidget);

		if (isStaff)
		{
			IconWidget warnButton = new IconWidget(VoiceChatTextures.SpriteCommon.WARNING);
			warnButton.addId("warn-button");
			warnButton.setHoverComponent(Component.translatable("voicechat.activity.warn"));
			// The button hides itself after sending "/voicewarn <name>" to chat, so a single
			// window sends the warning at most once.
			warnButton.setPressable(() -> {
				warnButton.setVisible(false);
				this.labyAPI.minecraft().chatExecutor().chat("/voicewarn " + this.username, false);
			});
			profileWrapper.addEntry(warnButton);
		}

		this.focusButton = new IconWidget(VoiceChatTextures.SpriteCommon.CROSSHAIR);
		this.focusButton.addId("focus-button");
		// A manual toggle clears autoFocus, so closing the window keeps whatever state the viewer
		// chose.
		this.focusButton.setPressable(() -> {
			this.focusedUsers.toggle(this.uniqueId, this.username);
			this.autoFocus = false;

			this.updateFocusButton();
		});
		profileWrapper.addEntry(this.focusButton);

		// Applies the current focus state before the first render, since the pressable lambda only
		// refreshes after clicks.
		this.updateFocusButton();

		windowWidget.addContent(profileWrapper);

		HorizontalListWidget contentWrapper = new HorizontalListWidget();
		contentWrapper.addId("content");

		UserSettingsWidget settingsWidget = new UserSettingsWidget(this.voiceChat, this.voiceUser, this.username);
		settingsWidget.setReporting(this.reportingContext);
		settingsWidget.addId("user-content");
		contentWrapper.addEntry(settingsWidget);

		if (isStaff)
		{
			this.moderationWidget = new ModerationWidget(this.voiceChat, this.voiceUser, this.username);
			this.moderationWidget.addId("moderation-content");
			contentWrapper.addEntry(this.moderationWidget);
		}

		windowWidget.addFlexibleContent(contentWrapper);

		this.document.addChild(windowWidget);
	}

	/**
	 * Reads the focus state afresh each time instead of tracking it locally; the "focused" id lets
	 * the stylesheet style the active state.
	 */
	private void updateFocusButton()
	{
		if (this.focusedUsers.isFocused(this.uniqueId))
		{
			this.focusButton.addId("focused");
			this.focusButton.setHoverComponent(Component.translatable("voicechat.activity.unfocus"));
		}
		else
		{
			this.focusButton.removeId("focused");
			this.focusButton.setHoverComponent(Component.translatable("voicechat.activity.focus"));
		}
	}

	@Subscribe
	public void onVoiceUserMeta(VoiceUserMetaEvent event)
	{
		// Compared by reference with the instance obtained in the constructor; events for any
		// other user are ignored.
		if (event.voiceUser() != this.voiceUser) return;

		// The event is not assumed to arrive on the render thread, so the rebuild is queued there.
		ThreadSafe.executeOnRenderThread(() -> {
			if (this.moderationWidget != null) this.moderationWidget.reInitialize();
		});
	}

	@Override
	public void onCloseScreen()
	{
		super.onCloseScreen();

		((VoiceChatAddon) this.voiceChat).saveConfiguration();

		// Removes only a temporary focus; a permanent focus, or one the viewer toggled by hand, is
		// left as it is.
		if (autoFocus) this.focusedUsers.unfocus(this.uniqueId);
	}

	public void setReportingContext(boolean reportingContext)
	{
		this.reportingContext = reportingContext;
	}

	public VoiceUser getVoiceUser()
	{
		return this.voiceUser;
	}
}
