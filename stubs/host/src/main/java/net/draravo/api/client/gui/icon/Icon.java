// Stand-in for the host's icon: a texture; drawing it only records the call.
package net.draravo.api.client.gui.icon;

import net.draravo.api.Laby;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.resources.ResourceLocation;

public class Icon {

  private final ResourceLocation location;

  private Icon(ResourceLocation location) {
    this.location = location;
  }

  public void render(Stack stack, float x, float y, float size, boolean hover) {
    this.render(stack, x, y, size, size);
  }

  public void render(Stack stack, float x, float y, float size, boolean hover, int color) {
    this.render(stack, x, y, size, size);
  }

  public static Icon texture(ResourceLocation location) {
    return new Icon(location);
  }

  public ResourceLocation getResourceLocation() {
    return this.location;
  }

  public void render(Stack stack, float x, float y, float width, float height) {
    Laby.references().renderPipeline().resourceRenderer().drawn().add(this.location);
  }

  public static Icon head(java.util.UUID uniqueId) {
    return new Icon(null);
  }

  public static Icon head(net.draravo.api.mojang.GameProfile profile) {
    return new Icon(null);
  }

  public Icon hatConsumer(java.util.function.BooleanSupplier hat) {
    return this;
  }

  public void render(Stack stack, float x, float y, float size) {
    this.render(stack, x, y, size, size);
  }

  public static Icon sprite(ResourceLocation location, int x, int y, int width, int height,
      int sheetWidth, int sheetHeight) {
    return new Icon(location);
  }

  public static Icon sprite(net.draravo.api.client.resources.texture.ThemeTextureLocation texture,
      int x, int y, int size) {
    return new Icon(texture.resource());
  }

  public static Icon sprite8(net.draravo.api.client.resources.texture.ThemeTextureLocation texture,
      int x, int y) {
    return new Icon(texture.resource());
  }

  public static Icon sprite32(net.draravo.api.client.resources.texture.ThemeTextureLocation texture,
      int x, int y) {
    return new Icon(texture.resource());
  }

  public Icon spritePosition(int x, int y) {
    return this;
  }
}
