// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class dqg implements dqp {
  public dqg(int arg0) {
  }
  public dqg() {
  }
  public boolean i() {
    return false;
  }
  public void a(float arg0, float arg1, float arg2) {
  }
  public void b() {
  }
  public void a(dqq.b arg0, dqq arg1) {
  }
  public Object a(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5, float arg6, float arg7, float arg8, int arg9, int arg10, float arg11, float arg12, float arg13) {
    return null;
  }
}
