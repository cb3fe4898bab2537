// Stand-in for the game type (of 1.8.9) that bmv.b() gives; the code never names it.
package unnamed;

public enum bmv_b {
  a, b, c, d;
}
