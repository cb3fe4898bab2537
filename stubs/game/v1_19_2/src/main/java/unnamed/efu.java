// Stand-in for a game class of game version 1.19.2.
package unnamed;

public class efu {
  public efu_m m;
  public eyw t;
  public static efu I() {
    return null;
  }
  public bbn ae() {
    return null;
  }
}
