// Stand-in for the game's rotation type (1.17.1) that k.c.c(float), k.e.c(float) and gl.a() give; the code never names it.
package unnamed;

public class k_c_c {
}
