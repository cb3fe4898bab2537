// Stand-in for the game's particle render types (1.20.5).
package unnamed;

public class ParticleRenderType {

  public static final ParticleRenderType NO_RENDER = new ParticleRenderType();
  public static final ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType();
}
