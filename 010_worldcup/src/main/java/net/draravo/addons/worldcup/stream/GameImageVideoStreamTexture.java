/*
 * Turns stream images into a refreshable texture bound to its own resource location, acting as a
 * listener on a video stream. generate() must run on the render thread before any frame is
 * accepted. updateImage silently drops frames before generation and after release. The reported
 * frame size is that of the most recently queued image.
 */
package net.draravo.addons.worldcup.stream;

import java.util.concurrent.atomic.AtomicInteger;

import net.draravo.addons.worldcup.WorldCup;
import net.draravo.addons.worldcup.stream.listener.VideoStreamListener;
import net.draravo.api.Laby;
import net.draravo.api.client.gfx.texture.GFXTextureFilter;
import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.client.resources.texture.GameImage;
import net.draravo.api.client.resources.texture.concurrent.RefreshableTexture;
import net.draravo.api.util.ThreadSafe;

public class GameImageVideoStreamTexture implements VideoStreamTexture, VideoStreamListener {

  /**
   * The static counter gives each instance a distinct path: "videostream-0", then "videostream-1",
   * and so on.
   */
  private static final AtomicInteger TEXTURE_ID = new AtomicInteger();

  private final ResourceLocation location;

  private RefreshableTexture texture;
  private int width;
  private int height;

  public GameImageVideoStreamTexture() {
    this.location = ResourceLocation.create(
        WorldCup.NAMESPACE,
        "videostream-" + TEXTURE_ID.getAndIncrement()
    );
  }

  @Override
  public void generate() {
    ThreadSafe.ensureRenderThread();

    // Minification uses trilinear mipmap filtering and magnification uses linear filtering.
    this.texture = Laby.references().asynchronousTextureUploader().newRefreshableTexture(
        GFXTextureFilter.LINEAR_MIPMAP_LINEAR, GFXTextureFilter.LINEAR);
    this.texture.bindTo(this.location);
  }

  @Override
  public int getFrameWidth() {
    return this.width;
  }

  @Override
  public int getFrameHeight() {
    return this.height;
  }

  @Override
  public void updateImage(GameImage image) {
    RefreshableTexture texture = this.texture;
    // The texture is null before generate() and after release(), and the update is skipped in both
    // cases.
    if (texture == null || texture.wasReleased()) {
      return;
    }

    texture.queueUpdate(image);
    // The size is recorded as soon as a frame is queued, which can be before the upload has
    // finished.
    this.width = image.getWidth();
    this.height = image.getHeight();
  }

  @Override
  public ResourceLocation location() {
    return this.location;
  }

  @Override
  public void release() {
    if (this.texture != null) {
      this.texture.release();
      // Nulling the texture makes later frames drop, and generate() can bind a new texture to the
      // same location.
      this.texture = null;
    }
  }
}
