// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class enq {
  public boolean bK;
  public enq(String arg0, dqq arg1, dqq.b arg2, int arg3, boolean arg4, boolean arg5, Runnable arg6, Runnable arg7) {
  }
  public enq() {
  }
  public dqq.b A() {
    return null;
  }
  public dqq z() {
    return null;
  }
  public Object a() {
    return null;
  }
  public Object b() {
    return null;
  }
  public static class a {
  }

  public static class b {
    public enp.o c;
  }

}
