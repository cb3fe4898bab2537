// Stand-in for a game class of game version 1.20.1.
package unnamed;

public class Display {
  public static class BlockDisplay extends Entity {
  }

  public static class ItemDisplay extends Entity {
  }

  public static class TextDisplay extends Entity {
  }

}
