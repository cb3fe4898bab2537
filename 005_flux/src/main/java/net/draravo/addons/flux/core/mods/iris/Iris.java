package net.draravo.addons.flux.core.mods.iris;

import java.util.HashSet;
import java.util.Set;

import net.draravo.api.modloader.ModLoader;
import net.draravo.api.modloader.ModLoaderRegistry;
import net.draravo.api.util.function.Functional;

public final class Iris {

  private static final String FABRIC_LOADER_ID = "fabricloader";
  private static final String IRIS_ID = "iris";
  /**
   * Entries are matched as name suffixes, so a simple class name excludes that mixin whatever its
   * package.
   */
  private static final Set<String> incompatibleMixins = Functional.of(new HashSet<>(), mixins -> {
    mixins.add("MixinBakedGlyph");
    mixins.add("MixinEntityRenderDispatcherShadow");

    mixins.add("MixinModelPartCube");
    mixins.add("MixinBufferBuilder");
  });

  /**
   * Checks whether the specified mixin should be excluded from being loaded to
   * avoid incompatibilities with Iris shaders.
   *
   * @param name the full name of the mixin to check.
   * @return true if the mixin should be excluded and the Iris mod is loaded, false otherwise.
   */
  public static boolean isExcluded(String name) {
    // When Iris is absent, no mixin is excluded.
    if (!isLoaded()) {
      return false;
    }

    for (String mixin : incompatibleMixins) {
      if (name.endsWith(mixin)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Iris is looked up only through the Fabric loader. If no loader with that id is registered,
   * Iris counts as not loaded.
   */
  public static boolean isLoaded() {
    ModLoaderRegistry registry = ModLoaderRegistry.instance();
    ModLoader fabricLoader = registry.getById(FABRIC_LOADER_ID);
    if (fabricLoader == null) {
      return false;
    }

    return fabricLoader.isModLoaded(IRIS_ID);
  }

}
