/*
 * Shows a per-user voice window with the user's head, name, a focus toggle and a settings panel.
 * When the connector reports admin rights, it also adds a warn button and a moderation panel. The
 * focus toggle edits the voice chat's shared focused-users map, which admins also fill on
 * construction and clear on close. Mute, unmute and report events for this same VoiceUser object
 * rebuild the moderation panel on the render thread. Every close saves the addon configuration.
 */
package net.draravo.addons.voicechat.core.client.ui.activity.user;

import java.util.Map;
import java.util.UUID;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.event.moderation.VoiceUserMutedEvent;
import net.draravo.addons.voicechat.api.event.moderation.VoiceUserReportedEvent;
import net.draravo.addons.voicechat.api.event.moderation.VoiceUserUnmutedEvent;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.client.ui.VoiceChatTextures;
import net.draravo.addons.voicechat.core.client.ui.activity.user.widget.ModerationWidget;
import net.draravo.addons.voicechat.core.client.ui.activity.user.widget.UserSettingsWidget;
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
public class VoiceChatUserActivity extends SimpleActivity {

  private final String username;
  private final UUID uniqueId;
  /**
   * Fetched or created from the registry at construction. Events are matched against this object
   * by reference.
   */
  private final VoiceUser voiceUser;
  private final VoiceChat voiceChat;
  private final VoiceConnector connector;
  /**
   * Read only in initialize, so setReportingContext must be called before the activity is
   * initialized to reach the settings panel.
   */
  private boolean reportingContext;
  /**
   * Stays null for non-staff viewers; every event handler checks for that before rebuilding.
   */
  private ModerationWidget moderationWidget;
  private IconWidget focusButton;

  public VoiceChatUserActivity(VoiceChat voiceChat, String username, UUID uniqueId) {
    this.username = username;
    this.uniqueId = uniqueId;
    this.voiceChat = voiceChat;
    this.voiceUser = voiceChat.referenceStorage().voiceUserRegistry().getOrCreate(uniqueId);
    this.connector = voiceChat.referenceStorage().voiceConnector();

    // For admins, the user is put into focus as soon as the activity is created; onCloseScreen
    // removes that entry again for admins.
    if (this.voiceChat.client().isAdmin()) {
      this.voiceChat.getFocusedUsers().put(uniqueId, username);
    }
  }

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);

    Map<UUID, String> focusedUsers = this.voiceChat.getFocusedUsers();

    // Staff status decides the window id and whether the warn button and the moderation panel are
    // added.
    boolean isStaff = this.connector.isAdmin();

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

    if (isStaff) {
      IconWidget warnButton = new IconWidget(VoiceChatTextures.SpriteCommon.WARNING);
      warnButton.addId("warn-button");
      warnButton.setHoverComponent(Component.translatable("voicechat.activity.warn"));
      // The button hides itself after one press and sends the warn command as a chat line with the
      // username appended, for example "/voicewarn" followed by a space and the name.
      warnButton.setPressable(() -> {
        warnButton.setVisible(false);
        this.labyAPI.minecraft().chatExecutor().chat("/voicewarn " + this.username, false);
      });
      profileWrapper.addEntry(warnButton);
    }

    this.focusButton = new IconWidget(VoiceChatTextures.SpriteCommon.CROSSHAIR);
    this.focusButton.addId("focus-button");
    // Toggles this user's entry in the shared map. If the entry is present, the user is focused,
    // so pressing removes it; otherwise it is added with the username.
    this.focusButton.setPressable(() -> {
      if (focusedUsers.containsKey(this.uniqueId)) {
        focusedUsers.remove(this.uniqueId);
      } else {
        focusedUsers.put(this.uniqueId, this.username);
      }
      this.updateFocusButton();
    });
    profileWrapper.addEntry(this.focusButton);
    // Sets the initial id and hover text. It must run after focusButton is assigned because
    // updateFocusButton dereferences it.
    this.updateFocusButton();

    windowWidget.addContent(profileWrapper);

    HorizontalListWidget contentWrapper = new HorizontalListWidget();
    contentWrapper.addId("content");

    UserSettingsWidget settingsWidget = new UserSettingsWidget(this.voiceChat, this.voiceUser,
        this.username);
    settingsWidget.setReporting(this.reportingContext);
    settingsWidget.addId("user-content");

    contentWrapper.addEntry(settingsWidget);

    if (isStaff) {
      this.moderationWidget = new ModerationWidget(this.voiceChat, this.voiceUser, this.username);
      this.moderationWidget.addId("moderation-content");
      contentWrapper.addEntry(this.moderationWidget);
    }

    windowWidget.addFlexibleContent(contentWrapper);

    this.document.addChild(windowWidget);
  }

  /**
   * Reads the map on every call, so the button follows changes made elsewhere. The focused id
   * marks the button for the linked stylesheet, and the hover text offers the opposite action.
   */
  private void updateFocusButton() {
    Map<UUID, String> focusedUsers = this.voiceChat.getFocusedUsers();
    if (focusedUsers.containsKey(this.uniqueId)) {
      this.focusButton.addId("focused");
      this.focusButton.setHoverComponent(Component.translatable("voicechat.activity.unfocus"));
    } else {
      this.focusButton.removeId("focused");
      this.focusButton.setHoverComponent(Component.translatable("voicechat.activity.focus"));
    }
  }

  @Subscribe
  public void onVoiceUserReported(VoiceUserReportedEvent event) {
    // Events for other users are ignored. The check compares references, so only events carrying
    // the exact object held here match.
    if (event.voiceUser() != this.voiceUser) {
      return;
    }

    // The rebuild is posted to the render thread instead of running on the thread that delivers
    // the event.
    ThreadSafe.executeOnRenderThread(new Runnable() {
      @Override
      public void run() {
        // Only staff members have a moderation widget
        if (VoiceChatUserActivity.this.moderationWidget != null) {
          VoiceChatUserActivity.this.moderationWidget.reInitialize();
        }
      }
    });
  }

  @Subscribe
  public void onVoiceUserUnmuted(VoiceUserUnmutedEvent event) {
    // Same reference check and render-thread rebuild as for reports, here after an unmute.
    if (event.voiceUser() != this.voiceUser) {
      return;
    }

    ThreadSafe.executeOnRenderThread(new Runnable() {
      @Override
      public void run() {
        if (VoiceChatUserActivity.this.moderationWidget != null) {
          VoiceChatUserActivity.this.moderationWidget.reInitialize();
        }
      }
    });
  }

  @Subscribe
  public void onVoiceUserMuted(VoiceUserMutedEvent event) {
    // Same reference check and render-thread rebuild as for reports, here after a mute.
    if (event.voiceUser() != this.voiceUser) {
      return;
    }

    ThreadSafe.executeOnRenderThread(new Runnable() {
      @Override
      public void run() {
        if (VoiceChatUserActivity.this.moderationWidget != null) {
          VoiceChatUserActivity.this.moderationWidget.reInitialize();
        }
      }
    });
  }

  /**
   * Saves the configuration on every close. Only for admins is this user then dropped from focus;
   * for other viewers, a focus set with the toggle stays in the map.
   */
  @Override
  public void onCloseScreen() {
    super.onCloseScreen();

    ((VoiceChatAddon) this.voiceChat).saveConfiguration();

    if (this.voiceChat.client().isAdmin()) {
      this.voiceChat.getFocusedUsers().remove(this.uniqueId);
    }
  }

  public void setReportingContext(boolean reportingContext) {
    this.reportingContext = reportingContext;
  }

  public VoiceUser getVoiceUser() {
    return this.voiceUser;
  }
}
