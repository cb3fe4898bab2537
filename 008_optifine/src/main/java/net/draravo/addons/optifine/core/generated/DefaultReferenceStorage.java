package net.draravo.addons.optifine.core.generated;

import net.draravo.addons.optifine.client.gfx.renderer.shader.ShaderAccessor;
import net.draravo.addons.optifine.gui.ScreenHandler;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.service.annotation.AutoService;

import org.jetbrains.annotations.NotNull;

/**
 * Fallback registered without versionSpecific. Both accessors return null here, and each versioned
 * subclass overrides them.
 */
@AutoService(ReferenceStorageAccessor.class)
public class DefaultReferenceStorage implements ReferenceStorageAccessor {

  public @NotNull ShaderAccessor shaderAccessor() {
    return null; // will be null until a version is found
  }

  public @NotNull ScreenHandler screenHandler() {
    return null; // will be null until a version is found
  }
}
