// Stand-in for the host's themed texture ("namespace:path" and sheet size).
package net.draravo.api.client.resources.texture;

import net.draravo.api.client.resources.ResourceLocation;

public class ThemeTextureLocation {

  private final ResourceLocation resource;

  private ThemeTextureLocation(ResourceLocation resource) {
    this.resource = resource;
  }

  /**
   * Drops the sheet size, which the host keeps.
   */
  public static ThemeTextureLocation of(String location, int width, int height) {
    String[] parts = location.split(":", 2);
    return new ThemeTextureLocation(ResourceLocation.create(parts[0], "themes/" + parts[1] + ".png"));
  }

  public ResourceLocation resource() {
    return this.resource;
  }
}
