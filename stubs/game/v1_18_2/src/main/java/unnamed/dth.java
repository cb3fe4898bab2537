// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class dth implements dtq {
  public dth(int arg0) {
  }
  public dth() {
  }
  public boolean i() {
    return false;
  }
  public Object a(float arg0, float arg1, float arg2) {
    return null;
  }
  public void a(Object arg0, Object arg1) {
  }
  public Object b() {
    return null;
  }
  public Object a(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5, float arg6, float arg7, float arg8, int arg9, int arg10, float arg11, float arg12, float arg13) {
    return null;
  }
}
