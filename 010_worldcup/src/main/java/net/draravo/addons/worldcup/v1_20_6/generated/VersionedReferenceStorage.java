/*
 * Registers, through @AutoService, a version-specific ReferenceStorageAccessor that extends
 * DefaultReferenceStorage and supplies an EffectRenderer. The renderer comes from a
 * SingletonReference built with VersionedEffectRenderer::new, and effectRenderer() forwards
 * straight to that reference's get(). isVersion() reports true with no condition.
 */
package net.draravo.addons.worldcup.v1_20_6.generated;

import net.draravo.addons.worldcup.core.generated.DefaultReferenceStorage;
import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.addons.worldcup.v1_20_6.VersionedEffectRenderer;
import net.draravo.api.reference.Reference;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.reference.SingletonReference;
import net.draravo.api.service.annotation.AutoService;

import org.jetbrains.annotations.NotNull;

@AutoService(value = ReferenceStorageAccessor.class, versionSpecific = true)
public class VersionedReferenceStorage extends DefaultReferenceStorage implements ReferenceStorageAccessor {

  /**
   * Keyed by EffectRenderer.class, with the VersionedEffectRenderer constructor as the supplier.
   * Every effectRenderer() call goes through this one field, so the renderer handed out is
   * whatever this reference yields.
   */
  private final Reference<EffectRenderer> effectRendererReference = new SingletonReference<>(EffectRenderer.class,
      VersionedEffectRenderer::new);

  public VersionedReferenceStorage() {

  }

  public boolean isVersion() {
    return true;
  }

  @Override
  public @NotNull EffectRenderer effectRenderer() {
    return this.effectRendererReference.get();
  }

}
