// Stand-in for the host's size range.
package net.draravo.api.client.world.canvas.template;

public record MinMax(float min, float max) {

  public static MinMax range(float min, float max) {
    return new MinMax(min, max);
  }
}
