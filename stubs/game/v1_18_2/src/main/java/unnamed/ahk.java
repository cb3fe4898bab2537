// Stand-in for the game's sound event registry (1.18.2).
package unnamed;

public class ahk {

  public static final ahj fW = new ahj();
  public static final ahj gd = new ahj();
}
