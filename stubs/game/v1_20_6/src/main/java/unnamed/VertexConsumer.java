// Stand-in for the game's vertex consumer (1.20.6).
package unnamed;

public interface VertexConsumer {
}
