// Stand-in for the game's sound event registry (1.17.1).
package unnamed;

public class afe {

  public static final afd fT = new afd();
  public static final afd ga = new afd();
}
