// Stand-in for the game's particle render types (1.20.2).
package unnamed;

public class fly {

  public static final fly b = new fly();
  public static final fly c = new fly();
}
