// Stand-in for the game's sound event registry (1.20.4).
package unnamed;

public class ars {

  public static final arr ih = new arr();
  public static final arr io = new arr();
}
