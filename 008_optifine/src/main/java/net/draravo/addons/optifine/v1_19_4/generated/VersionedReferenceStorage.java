/*
 * Supplies the 1.19.4 shader accessor and screen handler through ReferenceStorageAccessor,
 * overriding the base storage's methods that return null. Calls to either accessor are delegated
 * to a Reference field, and each field is built from a constructor of this package's versioned
 * classes.
 */
package net.draravo.addons.optifine.v1_19_4.generated;

import net.draravo.addons.optifine.client.gfx.renderer.shader.ShaderAccessor;
import net.draravo.addons.optifine.core.generated.DefaultReferenceStorage;
import net.draravo.addons.optifine.gui.ScreenHandler;
import net.draravo.addons.optifine.v1_19_4.client.gfx.renderer.shader.VersionedShaderAccessor;
import net.draravo.addons.optifine.v1_19_4.gui.VersionedScreenHandler;
import net.draravo.api.reference.Reference;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.reference.SingletonReference;
import net.draravo.api.service.annotation.AutoService;

import org.jetbrains.annotations.NotNull;

@AutoService(value = ReferenceStorageAccessor.class, versionSpecific = true)
public class VersionedReferenceStorage extends DefaultReferenceStorage implements ReferenceStorageAccessor {

  /**
   * VersionedShaderAccessor::new is kept as a factory, so creating this storage builds no
   * accessor.
   */
  private final Reference<ShaderAccessor> shaderAccessorReference =

      new SingletonReference<>(ShaderAccessor.class, VersionedShaderAccessor::new);
  private final Reference<ScreenHandler> screenHandlerReference =
      new SingletonReference<>(ScreenHandler.class, VersionedScreenHandler::new);

  public boolean isVersion() {
    return true;
  }

  @Override
  public @NotNull ShaderAccessor shaderAccessor() {
    return this.shaderAccessorReference.get();
  }

  /**
   * Whatever the screen-handler Reference's get() returns is passed straight through, with no null
   * check of its own.
   */
  @Override
  public @NotNull ScreenHandler screenHandler() {
    return this.screenHandlerReference.get();
  }
}
