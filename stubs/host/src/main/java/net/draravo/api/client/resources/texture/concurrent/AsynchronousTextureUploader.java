// Stand-in for the host's texture uploader: creates refreshable textures and keeps them.
package net.draravo.api.client.resources.texture.concurrent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.draravo.api.client.gfx.texture.GFXTextureFilter;

public class AsynchronousTextureUploader {

  private final List<RefreshableTexture> textures = new CopyOnWriteArrayList<>();

  /**
   * Filters are dropped here; the host sets them on the texture.
   */
  public RefreshableTexture newRefreshableTexture(GFXTextureFilter minFilter, GFXTextureFilter magFilter) {
    RefreshableTexture texture = new RefreshableTexture();
    this.textures.add(texture);
    return texture;
  }

  public List<RefreshableTexture> textures() {
    return this.textures;
  }
}
