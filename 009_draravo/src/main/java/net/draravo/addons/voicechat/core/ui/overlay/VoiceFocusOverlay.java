/*
 * Draws a centered line near the bottom of the game window naming the focused users in yellow
 * inside a gray translated text. Render rebuilds the text every frame from FocusedUsers. isVisible
 * gates it on voice chat being enabled, focus mode being active and at least one name being
 * present.
 */
package net.draravo.addons.voicechat.core.ui.overlay;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.configuration.FocusedUsers;
import net.draravo.api.LabyAPI;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.gui.HorizontalAlignment;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.gui.screen.activity.AutoActivity;
import net.draravo.api.client.gui.screen.activity.types.IngameOverlayActivity;
import net.draravo.api.client.gui.screen.widget.attributes.bounds.Bounds;
import net.draravo.api.client.render.RenderPipeline;
import net.draravo.api.client.render.font.RenderableComponent;
import net.draravo.api.client.render.matrix.Stack;

/**
 * Displays an overlay that shows the users that are currently focused.
 */
@AutoActivity
public class VoiceFocusOverlay extends IngameOverlayActivity {

  private static final float CONTENT_TEXT_WIDTH =
      RenderableComponent.of(Component.translatable("voicechat.overlay.focus.content"))
          .getWidth();

  private final VoiceChat voiceChat;
  private final FocusedUsers focusedUsers;
  private final RenderPipeline renderPipeline;

  /**
   * Constructs a new {@link VoiceFocusOverlay}.
   *
   * @param voiceChat    The voice chat object.
   * @param focusedUsers The focused users.
   * @param labyAPI      The LabyMod API.
   */
  public VoiceFocusOverlay(VoiceChat voiceChat, FocusedUsers focusedUsers, LabyAPI labyAPI) {
    this.voiceChat = voiceChat;
    this.focusedUsers = focusedUsers;
    this.renderPipeline = labyAPI.renderPipeline();
  }

  @Override
  public void render(Stack stack, MutableMouse mouse, float partialTicks) {
    super.render(stack, mouse, partialTicks);

    Bounds bounds = this.labyAPI.minecraft().minecraftWindow().bounds();
    float bottomLeft = 10;

    // Names are joined with a bare comma and no space, so ["Alex", "Sam"] becomes "Alex,Sam".
    Component focusComponent = Component.translatable("voicechat.overlay.focus.content",
        NamedTextColor.GRAY,
        Component.text(String.join(",", this.focusedUsers.getNames()), NamedTextColor.YELLOW));

    // Text wraps at the window width divided by 1.2, so a 960-wide window allows lines up to 800
    // wide.
    RenderableComponent renderable =
        RenderableComponent.of(
            focusComponent,
            bounds.getWidth() / 1.2f,
            HorizontalAlignment.CENTER);
    RenderPipeline pipeline = this.renderPipeline;
    // The y position is 70 above the bottom edge minus the text height, so with a bottom of 480
    // and a 9-high text it is drawn at y 401; color -1 is opaque white in ARGB.
    pipeline.componentRenderer()
        .builder()
        .text(renderable)
        .pos(bounds.getCenterX(), bounds.getBottom() - bottomLeft - 60 - renderable.getHeight())
        .color(-1)
        .centered(true)
        .render(stack);
  }

  /**
   * Returns whether this overlay should render.
   *
   * @return {@code true} if this overlay should be visible, otherwise {@code false}.
   */
  public boolean isVisible() {
    // All three conditions must hold, so an active focus mode with an empty name list still shows
    // nothing.
    return this.voiceChat.configuration().enabled().get() && this.focusedUsers.isActive() &&
        !this.focusedUsers.getNames().isEmpty();
  }
}
