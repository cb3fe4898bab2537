/*
 * Hands out this game version's effect renderer through the reference storage, on top of the
 * defaults in DefaultReferenceStorage. effectRenderer() does not keep a renderer itself. It asks
 * the SingletonReference, built over VersionedEffectRenderer's constructor, on every call, so how
 * often a renderer is created is up to that reference.
 */
package net.draravo.addons.worldcup.v1_18_2.generated;

import net.draravo.addons.worldcup.core.generated.DefaultReferenceStorage;
import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.addons.worldcup.v1_18_2.VersionedEffectRenderer;
import net.draravo.api.reference.Reference;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.reference.SingletonReference;
import net.draravo.api.service.annotation.AutoService;

import org.jetbrains.annotations.NotNull;

/**
 * Registered as a version-specific ReferenceStorageAccessor, so effectRenderer() hands out this
 * package's VersionedEffectRenderer.
 */
@AutoService(value = ReferenceStorageAccessor.class, versionSpecific = true)
public class VersionedReferenceStorage extends DefaultReferenceStorage implements ReferenceStorageAccessor {

  /**
   * The factory is VersionedEffectRenderer's no-argument constructor.
   */
  private final Reference<EffectRenderer> effectRendererReference = new SingletonReference<>(
      EffectRenderer.class, VersionedEffectRenderer::new);

  @Override
  @NotNull
  public EffectRenderer effectRenderer() {
    return this.effectRendererReference.get();
  }

  /**
   * Always true for this storage.
   */
  public boolean isVersion() {
    return true;
  }
}
