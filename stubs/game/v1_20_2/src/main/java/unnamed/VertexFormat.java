// Stand-in for a game class of game version 1.20.2.
package unnamed;

public class VertexFormat {
  public int getVertexSize() {
    return 0;
  }
  public static class Mode {
    public int verticesPerPrimitive;
  }

}
