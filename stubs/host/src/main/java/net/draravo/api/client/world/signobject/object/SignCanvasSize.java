// Stand-in for the host's canvas size in blocks.
package net.draravo.api.client.world.signobject.object;

public class SignCanvasSize {

  private final float widthBlocks;
  private final float heightBlocks;

  public SignCanvasSize(float widthBlocks, float heightBlocks) {
    this.widthBlocks = widthBlocks;
    this.heightBlocks = heightBlocks;
  }

  public float getHeightBlocks() {
    return this.heightBlocks;
  }

  public float getWidthBlocks() {
    return this.widthBlocks;
  }
}
