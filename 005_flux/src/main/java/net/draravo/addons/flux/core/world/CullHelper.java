/*
 * Decides from configuration whether entity or block-entity culling applies, using property
 * objects fetched once when the class loads.
 */
package net.draravo.addons.flux.core.world;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.api.Laby;
import net.draravo.api.client.gfx.pipeline.RenderEnvironmentContext;
import net.draravo.api.configuration.loader.property.ConfigProperty;

public final class CullHelper {

  /**
   * Flux.get() runs at class initialisation, so these property handles are captured then and
   * reused by every isCulled call.
   */
  private static final FluxConfiguration CONFIGURATION = Flux.get().configuration();
  private static final ConfigProperty<Boolean> flux = CONFIGURATION.enabled();
  private static final ConfigProperty<Boolean> entityCulling = CONFIGURATION.entityCulling().enabled();
  private static final ConfigProperty<Boolean> cullEntities = CONFIGURATION.entityCulling().entities().enabled();
  private static final ConfigProperty<Boolean> cullBlockEntities = CONFIGURATION.entityCulling().blockEntities();

  private static final RenderEnvironmentContext environmentContext = Laby.references().renderEnvironmentContext();

  public static boolean isCulled(CullType type) {
    // A false main switch, a false culling switch or a screen render context each turns culling
    // off, and only otherwise does the per-type setting count.
    if (!flux.get() || !entityCulling.get() || environmentContext.isScreenContext()) {
      return false;
    }

    if (type == CullType.ENTITY) {
      return cullEntities.get();
    } else if (type == CullType.BLOCK_ENTITY) {
      return cullBlockEntities.get();
    }

    // Reached only when type is null, because both enum constants return above.
    return false;
  }

  public enum CullType {
    BLOCK_ENTITY,
    ENTITY
  }

  @FunctionalInterface
  public interface CullFunction<T> {

    boolean apply(T object);
  }
}
