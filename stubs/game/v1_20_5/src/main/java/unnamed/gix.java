// Stand-in for a game class of game version 1.20.5.
package unnamed;

public class gix {
  public void a(bsv arg0, float arg1, float arg2, ezz arg3, gdp arg4, int arg5) {
  }
}
