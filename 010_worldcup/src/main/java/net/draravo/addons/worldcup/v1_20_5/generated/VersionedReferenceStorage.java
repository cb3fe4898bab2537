/*
 * Extends DefaultReferenceStorage to hand out this build's EffectRenderer from a
 * SingletonReference keyed on the EffectRenderer type and built with the VersionedEffectRenderer
 * constructor. AutoService registers the class as a version-specific ReferenceStorageAccessor.
 */
package net.draravo.addons.worldcup.v1_20_5.generated;

import net.draravo.addons.worldcup.core.generated.DefaultReferenceStorage;
import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.addons.worldcup.v1_20_5.VersionedEffectRenderer;
import net.draravo.api.reference.Reference;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.reference.SingletonReference;
import net.draravo.api.service.annotation.AutoService;

import org.jetbrains.annotations.NotNull;

@AutoService(value = ReferenceStorageAccessor.class, versionSpecific = true)
public class VersionedReferenceStorage extends DefaultReferenceStorage implements
    ReferenceStorageAccessor {

  /**
   * Created once per storage instance as a field initializer, so every effectRenderer call reads
   * through this same reference.
   */
  private final Reference<EffectRenderer> effectRendererReference = new SingletonReference<>(
      EffectRenderer.class, VersionedEffectRenderer::new);

  @Override
  public @NotNull EffectRenderer effectRenderer() {
    return this.effectRendererReference.get();
  }

  public boolean isVersion() {
    return true;
  }

}
