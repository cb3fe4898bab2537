// Stand-in for a game class of game version 1.20.2.
package unnamed;

public class elk implements elt {
  public elk(int arg0) {
  }
  public elk() {
  }
  public boolean j() {
    return false;
  }
  public elk.b c() {
    return null;
  }
  public void a(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5, float arg6, float arg7, float arg8, int arg9, int arg10, float arg11, float arg12, float arg13) {
  }
  public void a(Object arg0, Object arg1) {
  }
  public Object a(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10, Object arg11, Object arg12, Object arg13) {
    return null;
  }
  public void a(Object arg0) {
  }
  public static class b {
  }

}
