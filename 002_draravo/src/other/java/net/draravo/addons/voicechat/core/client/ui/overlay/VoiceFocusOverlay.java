/*
 * Draws a centered line near the bottom of the in-game window listing the users voice chat is
 * currently focused on. render rebuilds the translated text on every frame from the focused users
 * map and wraps it to the window width. isVisible limits drawing to when voice chat is enabled and
 * at least one user is focused.
 */
package net.draravo.addons.voicechat.core.client.ui.overlay;

import net.draravo.addons.voicechat.api.VoiceChat;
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

@AutoActivity
public class VoiceFocusOverlay extends IngameOverlayActivity {

  private static final float CONTENT_TEXT_WIDTH = RenderableComponent.of(
      Component.translatable("voicechat.overlay.focus.content")).getWidth();

  private final VoiceChat voiceChat;
  private final RenderPipeline renderPipeline;

  public VoiceFocusOverlay(VoiceChat voiceChat, LabyAPI labyAPI) {
    this.voiceChat = voiceChat;
    this.renderPipeline = labyAPI.renderPipeline();
  }

  @Override
  public void render(Stack stack, MutableMouse mouse, float partialTicks) {
    super.render(stack, mouse, partialTicks);

    Bounds bounds = this.labyAPI.minecraft().minecraftWindow().bounds();

    // The map's values are joined with a bare comma, so values "a" and "b" become "a,b" inside the
    // yellow argument of the gray sentence.
    Component focusComponent = Component.translatable("voicechat.overlay.focus.content",
        NamedTextColor.GRAY,
        Component.text(String.join(",", this.voiceChat.getFocusedUsers().values()),
            NamedTextColor.YELLOW));

    // The wrap width is the window width divided by 1.2, e.g. a 480-wide window wraps at 400, so a
    // long list spills onto several lines.
    RenderableComponent renderable = RenderableComponent.of(focusComponent,
        bounds.getWidth() / 1.2F, HorizontalAlignment.CENTER);

    this.renderPipeline.componentRenderer()
        .builder()
        .text(renderable)
        .pos(bounds.getCenterX(), bounds.getBottom() - 70.0F - renderable.getHeight())
        .color(0xFFFFFFFF)
        .centered(true)
        .render(stack);
  }

  @Override
  public boolean isVisible() {
    // Both checks are needed: with an empty focus map the line would still render, with no names
    // in it.
    return this.voiceChat.configuration().enabled().get()
        && !this.voiceChat.getFocusedUsers().isEmpty();
  }
}
