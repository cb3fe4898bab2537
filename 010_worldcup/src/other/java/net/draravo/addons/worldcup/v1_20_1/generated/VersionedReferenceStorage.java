/*
 * Registers via @AutoService as a version-specific ReferenceStorageAccessor whose effectRenderer()
 * returns the EffectRenderer from a SingletonReference wrapping the v1_20_1
 * VersionedEffectRenderer constructor.
 */
package net.draravo.addons.worldcup.v1_20_1.generated;

import net.draravo.addons.worldcup.core.generated.DefaultReferenceStorage;
import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.addons.worldcup.v1_20_1.VersionedEffectRenderer;
import net.draravo.api.reference.Reference;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.reference.SingletonReference;
import net.draravo.api.service.annotation.AutoService;

import org.jetbrains.annotations.NotNull;

@AutoService(value = ReferenceStorageAccessor.class, versionSpecific = true)
public class VersionedReferenceStorage extends DefaultReferenceStorage implements ReferenceStorageAccessor {
  private final Reference<EffectRenderer> effectRendererReference;

  public VersionedReferenceStorage() {

    // A constructor reference is handed over instead of an instance, leaving creation to
    // SingletonReference.
    this.effectRendererReference = new SingletonReference<>(EffectRenderer.class, VersionedEffectRenderer::new);

  }

  @Override()
  @NotNull()
  public EffectRenderer effectRenderer() {
    return this.effectRendererReference.get();
  }

  public boolean isVersion() {
    return true;
  }
}
