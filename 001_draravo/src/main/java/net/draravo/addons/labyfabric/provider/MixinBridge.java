package net.draravo.addons.labyfabric.provider;

import java.lang.reflect.Field;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Hands LabyMod's active {@link IMixinTransformer} over to Fabric's MixinServiceKnot.
 */
public final class MixinBridge {

  private MixinBridge() {
  }

  /**
   * Injects LabyMod's active Mixin transformer into Fabric's custom MixinServiceKnot.
   * This must be called after LabyMod has initialized the MixinEnvironment.
   *
   * @param fabricClassLoader The knot class loader instance responsible for loading Fabric classes
   */
  public static void injectTransformer(ClassLoader fabricClassLoader) {
    // Reuses the transformer already active in LabyMod's Mixin environment instead of creating
    // one.
    IMixinTransformer transformer = resolveExistingTransformer();

    if (transformer == null) {
      throw new IllegalStateException("No active Mixin transformer found in LabyMod environment");
    }

    try {
      // The class is loaded through Knot's loader, so the static field written is on the copy of
      // MixinServiceKnot that Knot uses.
      Class<?> serviceKnotClass = fabricClassLoader.loadClass(
          "net.fabricmc.loader.impl.launch.knot.MixinServiceKnot");

      Field transformerField = serviceKnotClass.getDeclaredField("transformer");
      transformerField.setAccessible(true);
      // A null target writes the static field. A missing class or field surfaces as
      // RuntimeException.
      transformerField.set(null, transformer);

    } catch (ReflectiveOperationException exception) {
      throw new RuntimeException("Failed to inject Mixin transformer into MixinServiceKnot", exception);
    }
  }

  private static IMixinTransformer resolveExistingTransformer() {
    try {
      MixinEnvironment env = MixinEnvironment.getCurrentEnvironment();
      // Any exception, including a failed cast, yields null, which injectTransformer() turns into
      // IllegalStateException.
      return (IMixinTransformer) env.getActiveTransformer();
    } catch (Exception e) {
      // Mixin is not available yet; the caller reports the missing transformer.
      return null;
    }
  }
}
