// Stand-in for the game's sound event registry (1.20.2).
package unnamed;

public class apd {

  public static final apc hE = new apc();
  public static final apc hL = new apc();
}
