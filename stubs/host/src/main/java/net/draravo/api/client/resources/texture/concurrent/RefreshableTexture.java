// Stand-in for the host's texture that takes new images from any thread; keeps the last image.
package net.draravo.api.client.resources.texture.concurrent;

import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.client.resources.texture.GameImage;

public class RefreshableTexture {

  private volatile GameImage lastImage;
  private volatile int updates;
  private volatile boolean released;
  private ResourceLocation location;

  public void bindTo(ResourceLocation location) {
    this.location = location;
  }

  /** The last image queued, or null. */
  public GameImage lastImage() {
    return this.lastImage;
  }

  public ResourceLocation location() {
    return this.location;
  }

  public void queueUpdate(GameImage image) {
    this.lastImage = image;
    this.updates++;
  }

  public void release() {
    this.released = true;
  }

  public int updates() {
    return this.updates;
  }

  public boolean wasReleased() {
    return this.released;
  }
}
