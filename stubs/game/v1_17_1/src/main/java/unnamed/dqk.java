// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class dqk {
  public boolean a;
  public float b;
  public float c;
  public float d;
  public float e;
  public void a(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5, float arg6, float arg7, float arg8, int arg9, int arg10, float arg11, float arg12, float arg13) {
  }
}
