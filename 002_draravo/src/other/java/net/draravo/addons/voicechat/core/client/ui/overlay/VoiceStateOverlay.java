/*
 * Shows up to three centered status lines near the bottom of the in-game window explaining why
 * voice chat is not usable: a main line, an optional detail line and an optional smaller note.
 * render picks the text for the current state. It reads mute data from the local user's registry
 * entry, the last disconnect message from the client listener and the reconnect countdown from the
 * tick listener. isVisible decides when the overlay appears at all.
 */
package net.draravo.addons.voicechat.core.client.ui.overlay;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.VoiceChatState;
import net.draravo.addons.voicechat.api.client.VoiceChatClientListener;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.client.user.moderate.Mute;
import net.draravo.addons.voicechat.core.client.listener.TickListener;
import net.draravo.api.Laby;
import net.draravo.api.LabyAPI;
import net.draravo.api.client.Minecraft;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.gui.HorizontalAlignment;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.gui.screen.activity.AutoActivity;
import net.draravo.api.client.gui.screen.activity.types.IngameOverlayActivity;
import net.draravo.api.client.gui.screen.widget.attributes.bounds.Bounds;
import net.draravo.api.client.render.RenderPipeline;
import net.draravo.api.client.render.font.ComponentRenderer;
import net.draravo.api.client.render.font.FontSize;
import net.draravo.api.client.render.font.RenderableComponent;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.util.TextFormat;
import net.draravo.api.util.TimeUnit;

@AutoActivity
public class VoiceStateOverlay extends IngameOverlayActivity {

  private final VoiceChat voiceChat;
  private final VoiceUserRegistry voiceUserRegistry;
  private final TickListener tickListener;
  private final RenderPipeline renderPipeline;
  private final VoiceChatClientListener clientListener;

  public VoiceStateOverlay(
      VoiceChat voiceChat, LabyAPI labyAPI,
      VoiceUserRegistry voiceUserRegistry,
      TickListener tickListener,
      VoiceChatClientListener clientListener
  ) {
    super(false);

    this.voiceChat = voiceChat;
    this.renderPipeline = labyAPI.renderPipeline();
    this.voiceUserRegistry = voiceUserRegistry;
    this.tickListener = tickListener;
    this.clientListener = clientListener;
  }

  @Override
  public void render(Stack stack, MutableMouse mouse, float partialTicks) {
    super.render(stack, mouse, partialTicks);

    Bounds bounds = this.labyAPI.minecraft().minecraftWindow().bounds();
    ComponentRenderer componentRenderer = this.renderPipeline.componentRenderer();
    VoiceChatState state = this.voiceChat.state();
    // The default key comes from the state's name converted from snake case to lower camel case,
    // e.g. NOT_CONNECTED becomes "voicechat.overlay.status.notConnected". The cases below replace
    // it or only recolor it.
    Component mainLine = Component.translatable(
        "voicechat.overlay.status." + TextFormat.SNAKE_CASE.toLowerCamelCase(state.name()))
        .color(NamedTextColor.RED);
    Component subLine = null;
    Component noteLine = null;

    switch (state) {
      case MUTED: {
        // The entry is looked up by the local player's unique id. An inactive mute keeps the
        // default muted line with no detail or note.
        Mute mute = this.voiceUserRegistry.getOrCreate(super.labyAPI.getUniqueId()).getMute();
        if (mute.isActive()) {
          mainLine = Component.translatable("voicechat.overlay.status.mutedReason",
              NamedTextColor.DARK_RED).arguments(Component.text('"' + mute.getReason() + '"'));

          // This is the remaining time in milliseconds. It is only displayed for mutes that are
          // not permanent.
          long duration = mute.getTimeEnd() - System.currentTimeMillis();
          subLine = mute.isPermanent()
              ? Component.translatable("voicechat.overlay.status.mutedPermanent")
              .color(NamedTextColor.YELLOW)
              : Component.translatable("voicechat.overlay.status.mutedTimer",
                  NamedTextColor.YELLOW)
                  .arguments(Component.text(TimeUnit.parseToString(duration)));

          noteLine = Component.translatable("voicechat.overlay.status.mutedNote",
              NamedTextColor.GRAY);
        }
        break;
      }
      case NOT_CONNECTED: {
        String disconnectMessage = this.clientListener.getLastDisconnectMessage();
        // Without a recorded disconnect message the generic not-connected line stays. The
        // reconnect countdown is shown either way.
        if (disconnectMessage != null) {
          mainLine = Component.translatable("voicechat.overlay.status.notConnectedReason",
                  NamedTextColor.RED)
              .arguments(Component.text(disconnectMessage));
        }

        long reconnectDuration = this.tickListener.getReconnectDuration();
        subLine = Component.translatable("voicechat.overlay.status.notConnectedTimer",
                NamedTextColor.YELLOW)
            .arguments(Component.text(TimeUnit.parseToString(reconnectDuration)));
        break;
      }
      case WRONG_SESSION: {
        Minecraft minecraft = this.labyAPI.minecraft();

        String loggedInUsername = minecraft.sessionAccessor().session().getUsername();
        String serverUsername = minecraft.getClientPlayer().profile().getUsername();

        // Only the color changes here; the main line keeps its state-derived key.
        mainLine.color(NamedTextColor.DARK_RED);

        // The session account name and the in-game player's profile name are shown side by side,
        // so the mismatch is visible.
        subLine = Component.translatable("voicechat.overlay.status.wrongSessionDetail",
            NamedTextColor.YELLOW).arguments(
            Component.text(loggedInUsername, NamedTextColor.WHITE),
            Component.text(serverUsername, NamedTextColor.WHITE)
        );
        break;
      }
      default:
        break;
    }

    if (mainLine != null) {
      // Lines sit 10 units apart, at 70, 60 and 50 above the bottom. The main line gets a wrap
      // width of 250 only when no sub line exists, so a wrapped main line never reaches the sub
      // line's row.
      componentRenderer.builder()
          .text(RenderableComponent.of(
              mainLine,
              subLine == null ? 250F : -1,
              HorizontalAlignment.CENTER))
          .pos(bounds.getCenterX(), bounds.getBottom() - 70.0F)
          .color(0xFFFFFFFF)
          .shadow(true)
          .centered(true)
          .render(stack);
    }

    if (subLine != null) {
      componentRenderer.builder()
          .text(RenderableComponent.of(
              subLine,
              HorizontalAlignment.CENTER))
          .pos(bounds.getCenterX(), bounds.getBottom() - 60.0F)
          .color(0xFFFFFFFF)
          .shadow(true)
          .centered(true)
          .render(stack);
    }

    if (noteLine != null) {
      float guiScale = Laby.labyAPI().minecraft().minecraftWindow().getScale();
      // A window scale of 0 falls back to 1. Otherwise the small predefined font size is looked up
      // for the scale cast to an int, e.g. 2.5 becomes 2.
      float scale = guiScale == 0.0F
          ? 1.0F
          : FontSize.PredefinedFontSize.SMALL.value((int) guiScale);

      componentRenderer.builder()
          .text(RenderableComponent.of(
              noteLine,
              HorizontalAlignment.CENTER))
          .pos(bounds.getCenterX(), bounds.getBottom() - 50.0F)
          .color(0xFFFFFFFF)
          .scale(scale)
          .shadow(true)
          .centered(true)
          .render(stack);
    }
  }

  @Override
  public boolean isVisible() {
    VoiceChatState state = this.voiceChat.state();
    // Voice chat must be enabled, and then either push-to-talk is held while the state is anything
    // but READY, or input or output is disabled regardless of the key. So NOT_CONNECTED, for
    // example, only shows while push-to-talk is pressed.
    return this.voiceChat.configuration().enabled().get() && (
        (this.voiceChat.isPushToTalkPressed() && state != VoiceChatState.READY) ||
        state == VoiceChatState.INPUT_DISABLED ||
        state == VoiceChatState.OUTPUT_DISABLED);
  }
}
