package net.draravo.addons.voicechat.core.ui.activity.channel.widget;

import net.draravo.addons.voicechat.api.ui.VoiceChatTextures;
import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.gui.screen.widget.attributes.bounds.BoundsType;
import net.draravo.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;
import net.draravo.api.client.render.draw.ResourceRenderer;
import net.draravo.api.client.render.draw.batch.BatchResourceRenderer;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.util.bounds.Rectangle;

/**
 * A custom widget extending {@link FlexibleContentWidget} that renders a window
 * background using a specified sprite texture.
 * The texture is split into tiles that are rendered in different sections of
 * the window: corners, edges, and center.
 */
@AutoWidget
public class VoiceWindowWidget extends FlexibleContentWidget {

  /**
   * Renders the widget onto the provided rendering context.
   * This method uses a {@link ResourceRenderer} to handle the rendering of the widget's texture
   * and constructs the window using the specified sprite and dimensions.
   *
   * @param stack     the current {@link Stack} representing the transformation matrix.
   * @param mouse     the {@link MutableMouse} object tracking the mouse position.
   * @param tickDelta the delta time since the last tick.
   */
  @Override
  public void renderWidget(Stack stack, MutableMouse mouse, float tickDelta) {
    // All nine pieces go into one batch on the window texture and are sent together by upload().
    ResourceRenderer resourceRenderer = this.labyAPI.renderPipeline().resourceRenderer();
    BatchResourceRenderer renderer = resourceRenderer.beginBatch(
        stack,
        VoiceChatTextures.SpriteWindow.TEXTURE
    );

    Rectangle bounds = this.bounds().rectangle(BoundsType.OUTER);
    float x = bounds.getX();
    float y = bounds.getY();
    float width = bounds.getWidth();
    float height = bounds.getHeight();

    // The texture file is 64x64, and the window sprite fills its left 32x64 part.
    int textureWidth = 64;
    int textureHeight = 64;

    int spriteWidth = 32;
    int spriteHeight = 64;

    // This is a nine-slice. The sprite is cut into a 3x3 grid of tiles about 10.67 wide and 21.33
    // high. Corners keep that size, edges stretch along one axis and the center along both.
    int split = 3;
    float tileWidth = spriteWidth / (float) split;
    // If the bounds are narrower than two tile widths (about 21.33) or lower than two tile heights
    // (about 42.67), the middle sizes go negative.
    float tileHeight = spriteHeight / (float) split;

    // Top-left corner
    renderer.pos(x, y)
        .size(tileWidth, tileHeight)
        .sprite(0, 0, tileWidth, tileHeight)
        .resolution(textureWidth, textureHeight)
        .build();

    // Top edge
    renderer.pos(x + tileWidth, y)
        .size(width - tileWidth * 2, tileHeight)
        .sprite(tileWidth, 0, tileWidth, tileHeight)
        .resolution(textureWidth, textureHeight)
        .build();

    // Top-right corner
    renderer.pos(x + width - tileWidth, y)
        .size(tileWidth, tileHeight)
        .sprite(spriteWidth - tileWidth, 0, tileWidth, tileHeight)
        .resolution(textureWidth, textureHeight)
        .build();

    // Left edge
    renderer.pos(x, y + tileHeight)
        .size(tileWidth, height - tileHeight * 2)
        .sprite(0, tileHeight, tileWidth, tileHeight)
        .resolution(textureWidth, textureHeight)
        .build();

    // Center
    renderer.pos(x + tileWidth, y + tileHeight)
        .size(width - tileWidth * 2, height - tileHeight * 2)
        .sprite(tileWidth, tileHeight, tileWidth, tileHeight)
        .resolution(textureWidth, textureHeight)
        .build();

    // Right edge
    renderer.pos(x + width - tileWidth, y + tileHeight)
        .size(tileWidth, height - tileHeight * 2)
        .sprite(spriteWidth - tileWidth, tileHeight, tileWidth, tileHeight)
        .resolution(textureWidth, textureHeight)
        .build();

    // Bottom-left corner
    renderer.pos(x, y + height - tileHeight)
        .size(tileWidth, tileHeight)
        .sprite(0, spriteHeight - tileHeight, tileWidth, tileHeight)
        .resolution(textureWidth, textureHeight)
        .build();

    // Bottom edge
    renderer.pos(x + tileWidth, y + height - tileHeight)
        .size(width - tileWidth * 2, tileHeight)
        .sprite(tileWidth, spriteHeight - tileHeight, tileWidth, tileHeight)
        .resolution(textureWidth, textureHeight)
        .build();

    // Bottom-right corner
    renderer.pos(x + width - tileWidth, y + height - tileHeight)
        .size(tileWidth, tileHeight)
        .sprite(spriteWidth - tileWidth, spriteHeight - tileHeight, tileWidth, tileHeight)
        .resolution(textureWidth, textureHeight)
        .build();

    // Flushes the batch before the children render, so the background stays underneath them.
    renderer.upload();

    super.renderWidget(stack, mouse, tickDelta);
  }
}
