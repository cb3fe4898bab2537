// Stand-in for a game class of game version 1.19.4.
package unnamed;

public class fio {
  public fio(String arg0, ehj arg1, ehj.b arg2, int arg3, boolean arg4, boolean arg5, Runnable arg6, Runnable arg7) {
  }
  public fio() {
  }
  public fio_E E() {
    return null;
  }
  public float D() {
    return 0.0F;
  }
  public static class a {
  }

  public static class b {
    public fio_a a;
    public fin.o c;
  }

}
