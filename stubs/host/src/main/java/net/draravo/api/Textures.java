// Stand-in for the host's shared textures.
package net.draravo.api;

import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.resources.ResourceLocation;

/**
 * Defines fixed shared texture locations and two common sprite icons.
 */
public final class Textures {

  public static final ResourceLocation EMPTY = ResourceLocation.create("draravo", "textures/empty.png");

  private Textures() {
  }

  public static final class SpriteBrands {

    private SpriteBrands() {
    }

    /** The host's brand icon of that name; the stand-in has none. */
    public static Icon byName(String name) {
      return null;
    }
  }

  public static final class SpriteCommon {

    private static final net.draravo.api.client.resources.texture.ThemeTextureLocation TEXTURE =
        net.draravo.api.client.resources.texture.ThemeTextureLocation.of("draravo:common", 128, 128);

    public static final Icon REFRESH = Icon.sprite(TEXTURE, 0, 0, 16);
    public static final Icon SMALL_X_WITH_SHADOW = Icon.sprite(TEXTURE, 1, 0, 16);

    private SpriteCommon() {
    }
  }
}
