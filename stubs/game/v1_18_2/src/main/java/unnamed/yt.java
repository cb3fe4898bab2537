// Stand-in for the game's resource location (1.18.2).
package unnamed;

public class yt {

  public yt(String arg0, String arg1) {
  }

  public yt() {
  }
}
