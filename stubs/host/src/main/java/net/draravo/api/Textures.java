// Stand-in for the host's shared textures.
package net.draravo.api;

import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.resources.ResourceLocation;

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

  public static final Object SpriteCommon; // FIXTYPE ModerationWidget.java:261
}
