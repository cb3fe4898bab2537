/*
 * Draws a voice-chat status icon on the HUD, optionally with up to three text lines (status,
 * detail, hint) that explain the client's current voice state. render asks the three component
 * helpers for lines based on the ClientVoiceState and measures them to find one shared width. It
 * then draws each line below the previous one, places it according to the anchor side, draws the
 * stream-state icon and reports the total size. In the editor it forces a muted state so there is
 * something to preview. isVisibleInGame uses the same state to decide when the widget appears at
 * all.
 */
package net.draravo.addons.voicechat.core.ui.hudwidget;

import net.draravo.addons.voicechat.api.ClientVoiceState;
import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamState;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.client.user.moderate.Mute;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.api.client.Minecraft;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.TranslatableComponent;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.entity.player.ClientPlayer;
import net.draravo.api.client.gui.hud.hudwidget.HudWidgetConfig;
import net.draravo.api.client.gui.hud.hudwidget.SimpleHudWidget;
import net.draravo.api.client.gui.hud.position.HudSize;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.client.render.RenderPipeline;
import net.draravo.api.client.render.font.ComponentRenderer;
import net.draravo.api.client.render.font.FontSize;
import net.draravo.api.client.render.font.RenderableComponent;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.session.Session;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.util.TextFormat;
import net.draravo.api.util.TimeUnit;
import net.draravo.api.util.bounds.area.RectangleAreaPosition;
import net.draravo.api.util.time.TimeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SpriteSlot(x = 1)
public class VoiceChatIndicatorHudWidget extends
    SimpleHudWidget<
        VoiceChatIndicatorHudWidget.VoiceChatIndicatorHudWidgetConfig
        > {

  private final VoiceChat voiceChat;
  private final RenderPipeline renderPipeline;
  private final VoiceUserRegistry voiceUserRegistry;

  public VoiceChatIndicatorHudWidget(VoiceChat voiceChat) {
    super("voicechat_indicator", VoiceChatIndicatorHudWidgetConfig.class);
    this.voiceChat = voiceChat;
    this.renderPipeline = this.labyAPI.renderPipeline();
    // The registry is fetched once here; the component helpers use it to look up the local
    // player's mute.
    this.voiceUserRegistry = voiceChat.referenceStorage().voiceUserRegistry();
  }

  /**
   * Default placement is enabled, bottom centre, 50 units above the bottom edge.
   */
  @Override
  public void initializePreConfigured(VoiceChatIndicatorHudWidgetConfig config) {
    super.initializePreConfigured(config);
    config.setEnabled(true);
    config.setX(0.0f);
    config.setY(-50.0f);
    config.setAreaIdentifier(RectangleAreaPosition.BOTTOM_CENTER);
  }

  @Override
  public void render(
      @Nullable Stack stack,
      MutableMouse mouse,
      float partialTicks,
      boolean isEditorContext,
      HudSize size
  ) {
    // When centred, the icon sits at the top and the text starts below it at y = 18; when anchored
    // to a side, the text sits beside the icon and starts at 18 / 2 - 4 = 5.
    int iconSize = 18;
    float y = this.anchor.isCenter() ? iconSize : (iconSize / 2.0F - 4.0F);
    // The width starts at the icon size, so the widget is never narrower than the icon, even with
    // text turned off.
    float maxWidth = iconSize;

    if (this.config.showText().get()) {
      ComponentRenderer componentRenderer = this.renderPipeline.componentRenderer();
      ClientVoiceState state = this.voiceChat.clientVoiceState();
      // The editor preview always shows the muted-input texts, whatever the live state is.
      if (isEditorContext) {
        state = ClientVoiceState.INPUT_MUTED;
      }

      RenderableComponent statusComponent = this.getStatusComponent(state);
      RenderableComponent detailComponent = this.getDetailComponent(state);
      RenderableComponent hintComponent = this.getHintComponent(state);

      float guiScale = this.labyAPI.minecraft().minecraftWindow().getScale();
      // Hint lines are drawn at the small font scale for the current GUI scale; a GUI scale of 0
      // uses a factor of 1 instead.
      float hintScale = guiScale == 0 ? 1 : FontSize.PredefinedFontSize.SMALL.value((int) guiScale);

      // The shared width is the widest line, with the hint measured at its scaled width so its
      // alignment matches how it is drawn.
      maxWidth = Math.max(maxWidth, statusComponent.getWidth());
      if (detailComponent != null) {
        maxWidth = Math.max(maxWidth, detailComponent.getWidth());
      }
      if (hintComponent != null) {
        maxWidth = Math.max(maxWidth, hintComponent.getWidth() * hintScale);
      }

      // With a side anchor the icon sits next to the text, so its width is added to the total.
      if (!this.anchor.isCenter()) {
        maxWidth += iconSize;
      }

      // A null stack means measure only: positions are skipped, but y and maxWidth still grow so
      // the reported size stays correct.
      if (stack != null) {
        float x;
        // Left anchor: text starts 2 past the icon. Centre: x is the midpoint and the renderer
        // centres the text. Right: the text is right-aligned to end 2 before the icon. For
        // example, maxWidth 100 and a width of 60 give x = 100 - 60 - 18 - 2 = 20, so the text
        // ends at 80 and the icon starts at 84.
        if (this.anchor.isLeft()) {
          x = iconSize + 2;
        } else if (this.anchor.isCenter()) {
          x = maxWidth / 2.0F;
        } else {
          x = maxWidth - statusComponent.getWidth() - iconSize - 2.0F;
        }

        componentRenderer.builder()
            .text(statusComponent)
            .pos(x, y)
            .color(-1)
            .shadow(true)
            .centered(this.anchor.isCenter())
            .render(stack);
      }

      // Each drawn line moves y down by its height, so the next line stacks below it.
      y += statusComponent.getHeight();

      if (detailComponent != null) {
        if (stack != null) {
          float x;
          if (this.anchor.isLeft()) {
            x = iconSize + 2;
          } else if (this.anchor.isCenter()) {
            x = maxWidth / 2.0F;
          } else {
            x = maxWidth - detailComponent.getWidth() - iconSize - 2.0F;
          }

          componentRenderer.builder()
              .text(detailComponent)
              .pos(x, y)
              .color(-1)
              .shadow(true)
              .centered(this.anchor.isCenter())
              .render(stack);
        }

        y += detailComponent.getHeight();
      }

      if (hintComponent != null) {
        if (stack != null) {
          float x;
          if (this.anchor.isLeft()) {
            x = iconSize + 2;
          } else if (this.anchor.isCenter()) {
            x = maxWidth / 2.0F;
          } else {
            x = maxWidth - (hintComponent.getWidth() * hintScale) - iconSize - 2.0F;
          }

          componentRenderer.builder()
              .text(hintComponent)
              .pos(x, y)
              .color(-1)
              .shadow(true)
              .centered(this.anchor.isCenter())
              .scale(hintScale)
              .render(stack);
        }

        // The hint advances y by its scaled height, matching the scale it was drawn at.
        y += hintComponent.getHeight() * hintScale;
      }
    }

    // Side-anchored widgets are at least as tall as the icon, even with little or no text.
    if (!this.anchor.isCenter()) {
      y = Math.max(iconSize, y);
    }

    // The icon comes from the client's audio stream state, not from ClientVoiceState; the editor
    // again forces the muted variant.
    AudioStreamState streamState = isEditorContext ? AudioStreamState.INPUT_MUTED : VoiceChatAddon.INSTANCE
        .referenceStorage()
        .audioStreamRegistry()
        .getClientState(true);
    Icon icon = streamState.getIcon();
    if (stack != null) {
      // The icon is always drawn at y = 0. Left: x = 2. Centre: the icon is centred on maxWidth /
      // 2, shifted by 2. Right: x = maxWidth - 18 + 2, level with the right-aligned text.
      float x = this.anchor.isLeft()
          ? 2.0F
          : this.anchor.isCenter()
              ? maxWidth / 2.0F + 2 - iconSize / 2.0F
              : maxWidth - iconSize + 2;

      icon.render(stack, x, 0, iconSize, iconSize);
    }

    // The height is the final y, which is the text bottom or, for side anchors, at least 18.
    size.set(maxWidth, y);
  }

  /**
   * Never returns null. NOT_CONNECTED shows the last disconnect reason, or an empty component if
   * there is none. INPUT_MUTED_GLOBAL shows the quoted mute reason and uses a different key for
   * server API mutes. Every other state maps its enum name to a key, so INPUT_MUTED becomes
   * voicechat.overlay.status.inputMuted.
   */
  @NotNull
  private RenderableComponent getStatusComponent(ClientVoiceState state) {
    Component component;
    switch (state) {
      case NOT_CONNECTED -> {
        String message = this.voiceChat.referenceStorage().voiceChatClientListener()
            .getLastDisconnectMessage();
        if (message == null) {
          component = Component.empty();
        } else {
          component = Component.translatable("voicechat.overlay.status.notConnectedReason",
              NamedTextColor.RED).arguments(Component.text(message));
        }
      }
      case INPUT_MUTED_GLOBAL -> {
        VoiceUser user = this.voiceUserRegistry.get(this.labyAPI.getUniqueId());
        if (user == null || !user.getMute().isActive()) {
          component = Component.empty();
        } else {
          Mute mute = user.getMute();
          component = Component.translatable("voicechat.overlay.status." + (
              mute.isServerApiMute() ? "mutedServerApiReason" : "mutedReason"),
              NamedTextColor.DARK_RED).arguments(Component.text("\"" + mute.getReason() + "\""));
        }
      }
      default -> component = Component.translatable(
          "voicechat.overlay.status." + TextFormat.SNAKE_CASE.toLowerCamelCase(state.name())
      ).color(NamedTextColor.RED);
    }

    return RenderableComponent.of(component);
  }

  /**
   * Returns null when the state has no detail line, and render then skips that line entirely.
   */
  @Nullable
  private RenderableComponent getDetailComponent(ClientVoiceState state) {
    Component component;
    switch (state) {
      case NOT_CONNECTED -> {
        // This cast requires the VoiceChat given to the constructor to be a VoiceChatAddon; any
        // other implementation throws ClassCastException here.
        long reconnectDuration = ((VoiceChatAddon) this.voiceChat).getTickListener()
            .getReconnectDuration();
        component = Component.translatable("voicechat.overlay.status.notConnectedTimer",
            NamedTextColor.YELLOW).arguments(
            Component.text(TimeUnit.parseToString(reconnectDuration)));
      }
      case INPUT_MUTED_GLOBAL -> {
        VoiceUser user = this.voiceUserRegistry.get(this.labyAPI.getUniqueId());
        if (user == null || !user.getMute().isActive()) {
          component = null;
        } else {
          Mute mute = user.getMute();
          // The remaining mute time is the end timestamp minus the current time; it is shown only
          // for non-permanent mutes.
          long duration = mute.getTimeEnd() - TimeUtil.getCurrentTimeMillis();
          component = mute.isPermanent()
              ? Component.translatable("voicechat.overlay.status.mutedPermanent")
              .color(NamedTextColor.YELLOW)
              : Component.translatable("voicechat.overlay.status.mutedTimer",
                  NamedTextColor.YELLOW)
                  .arguments(Component.text(TimeUnit.parseToString(duration)));
        }
      }
      // Shows the voice session's username next to the in-game profile's name; either one falls
      // back to "Unknown" when missing.
      case WRONG_SESSION -> {
        Minecraft minecraft = this.labyAPI.minecraft();
        Session voiceSession = this.voiceChat.client().getSession();
        String loggedInUsername =
            voiceSession == null ? "Unknown" : voiceSession.getUsername();
        ClientPlayer clientPlayer = minecraft.getClientPlayer();
        String serverUsername =
            clientPlayer == null ? "Unknown" : clientPlayer.profile().getUsername();
        component = Component.translatable(
            "voicechat.overlay.status.wrongSessionDetail",
            NamedTextColor.YELLOW
        ).arguments(
            Component.text(loggedInUsername, NamedTextColor.WHITE),
            Component.text(serverUsername, NamedTextColor.WHITE)
        );
      }
      default -> component = null;
    }

    return component == null ? null : RenderableComponent.of(component);
  }

  /**
   * Only the globally muted state gets a hint; for all other states this returns null.
   */
  @Nullable
  private RenderableComponent getHintComponent(ClientVoiceState state) {
    TranslatableComponent component;
    switch (state) {
      case INPUT_MUTED_GLOBAL -> {
        component = Component.translatable("voicechat.overlay.status.mutedNote",
            NamedTextColor.GRAY);
      }
      default -> component = null;
    }

    return component == null ? null : RenderableComponent.of(component);
  }

  /**
   * Voice chat turned off in the configuration always hides the widget. While push-to-talk or the
   * voice-channels key is held, any state except READY is shown. Otherwise only the disabled and
   * muted input/output states are shown, so NOT_CONNECTED, for example, appears only while a key
   * is held.
   */
  @Override
  public boolean isVisibleInGame() {
    ClientVoiceState state = this.voiceChat.clientVoiceState();

    boolean voiceChatEnabled = this.voiceChat.configuration().enabled().get();
    if (!voiceChatEnabled) {
      return false;
    }

    boolean keyPressed = this.voiceChat.isPushToTalkPressed()
        || this.voiceChat.configuration().voiceChannelsKey().get().isPressed();
    return (keyPressed && this.shouldShowStateWhenTalking(state)) || this.shouldShowState(state);
  }

  private boolean shouldShowState(ClientVoiceState state) {
    return state == ClientVoiceState.INPUT_DISABLED ||
        state == ClientVoiceState.OUTPUT_DISABLED ||
        state == ClientVoiceState.INPUT_MUTED ||
        state == ClientVoiceState.OUTPUT_MUTED;
  }

  private boolean shouldShowStateWhenTalking(ClientVoiceState state) {
    return state != ClientVoiceState.READY;
  }

  /**
   * When showText is off, render draws only the icon and the width stays at 18.
   */
  public static class VoiceChatIndicatorHudWidgetConfig extends HudWidgetConfig {

    @SwitchWidget.SwitchSetting
    private final ConfigProperty<Boolean> showText = new ConfigProperty<>(true);

    public ConfigProperty<Boolean> showText() {
      return this.showText;
    }

  }

}
