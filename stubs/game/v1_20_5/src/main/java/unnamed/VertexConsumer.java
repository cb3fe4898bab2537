// Stand-in for the game's vertex consumer (1.20.5).
package unnamed;

public interface VertexConsumer {
}
