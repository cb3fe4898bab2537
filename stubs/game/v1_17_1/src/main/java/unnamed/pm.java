// Stand-in for a game class of game version 1.17.1.
package unnamed;

public class pm {
  public static void a(qr arg0, ejj arg1, dvp arg2) {
  }
}
