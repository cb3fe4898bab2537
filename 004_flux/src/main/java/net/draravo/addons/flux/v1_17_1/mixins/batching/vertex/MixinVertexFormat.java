/*
 * Builds a vertex writer for each `dqq` format as soon as the format is constructed. Each named
 * `dqr` in the format's map is wrapped as a `NamedGameVertexAttribute`, and the
 * `VertexFormatWriterFactory` singleton turns the list into a writer. The writer is cached on the
 * instance and returned by `getWriter`.
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching.vertex;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.draravo.addons.flux.core.vertex.game.GameVertexAttribute;
import net.draravo.addons.flux.core.vertex.game.GameVertexFormat;
import net.draravo.addons.flux.core.vertex.game.NamedGameVertexAttribute;
import net.draravo.addons.flux.core.vertex.game.VertexFormatWriter;
import net.draravo.addons.flux.core.vertex.game.asm.VertexFormatWriterFactory;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dqq;
import unnamed.dqr;

@Mixin(dqq.class)
public class MixinVertexFormat implements GameVertexFormat {

  private VertexFormatWriter flux$vertexFormatWriter;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$createVertexWriter(ImmutableMap<String, dqr> map, CallbackInfo ci) {
    // Guava's `ImmutableMap` iterates in insertion order, so the factory sees the elements in the
    // format's declared order.
    List<NamedGameVertexAttribute> gameVertexAttributes = new ArrayList<>();
    for (Map.Entry<String, dqr> entry : map.entrySet()) {
      gameVertexAttributes.add(new NamedGameVertexAttribute(entry.getKey(),
          GameVertexAttribute.self(entry.getValue())));
    }

    // Creation runs once per format instance, at construction.
    this.flux$vertexFormatWriter = VertexFormatWriterFactory.getInstance()
        .create(gameVertexAttributes);
  }

  @Override
  @Nullable
  public VertexFormatWriter getWriter() {
    return this.flux$vertexFormatWriter;
  }

}
