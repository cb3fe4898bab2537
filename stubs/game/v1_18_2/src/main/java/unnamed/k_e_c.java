// Stand-in for the game type (of 1.18.2) that k.c.c(), k.e.c() and go's a() give; the code never names it.
package unnamed;

public class k_e_c {
}
