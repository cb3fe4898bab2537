/*
 * Supplies the version-specific reference storage: it extends the default storage and resolves
 * effectRenderer() to a VersionedEffectRenderer built through a SingletonReference supplier.
 */
package net.draravo.addons.worldcup.v1_8_9.generated;

import net.draravo.addons.worldcup.core.generated.DefaultReferenceStorage;
import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.addons.worldcup.v1_8_9.effect.VersionedEffectRenderer;
import net.draravo.api.reference.Reference;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.reference.SingletonReference;
import net.draravo.api.service.annotation.AutoService;

import org.jetbrains.annotations.NotNull;

@AutoService(value = ReferenceStorageAccessor.class, versionSpecific = true)
public class VersionedReferenceStorage extends DefaultReferenceStorage implements ReferenceStorageAccessor {

  /**
   * The supplier constructs the renderer. Whether repeated get() calls reuse one instance is
   * decided by SingletonReference.
   */
  private final Reference<EffectRenderer> effectRendererReference = new SingletonReference<>(
      EffectRenderer.class,
      () -> new VersionedEffectRenderer());

  @Override
  public @NotNull EffectRenderer effectRenderer() {
    return this.effectRendererReference.get();
  }

  /**
   * Unconditionally true for this storage.
   */
  public boolean isVersion() {
    return true;
  }
}
