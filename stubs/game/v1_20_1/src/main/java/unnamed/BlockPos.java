// Stand-in for a game class of game version 1.20.1.
package unnamed;

public class BlockPos {
  public static class MutableBlockPos extends BlockPos {
    public void set(int arg0, int arg1, int arg2) {
    }
  }

}
