// Stand-in for a game class of game version 1.20.4.
package unnamed;

public class AABB {
  public double maxX;
  public double maxY;
  public double maxZ;
  public double minX;
  public double minY;
  public double minZ;
}
