// Stand-in for a game class of game version 1.20.1.
package unnamed;

public class EntityRenderer {
  public void render(Entity arg0, float arg1, float arg2, PoseStack arg3, MultiBufferSource arg4, int arg5) {
  }
}
