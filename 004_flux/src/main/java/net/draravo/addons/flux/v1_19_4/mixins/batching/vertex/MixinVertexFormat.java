/*
 * Gives each ehj vertex format a VertexFormatWriter built once, when the format is constructed, so
 * getWriter later just returns it. The constructor hook turns the element map into named
 * attributes and passes them to VertexFormatWriterFactory.
 */
package net.draravo.addons.flux.v1_19_4.mixins.batching.vertex;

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

import unnamed.ehj;
import unnamed.ehk;

@Mixin(ehj.class)
public class MixinVertexFormat implements GameVertexFormat {

  private VertexFormatWriter flux$vertexFormatWriter;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$createVertexWriter(ImmutableMap<String, ehk> elements, CallbackInfo ci) {
    List<NamedGameVertexAttribute> attributes = new ArrayList<>();
    // ImmutableMap iterates in insertion order, so the attribute list keeps the format's element
    // order.
    for (Map.Entry<String, ehk> entry : elements.entrySet()) {
      attributes.add(new NamedGameVertexAttribute(entry.getKey(), GameVertexAttribute.self(entry.getValue())));
    }
    this.flux$vertexFormatWriter = VertexFormatWriterFactory.getInstance().create(attributes);
  }


  /**
   * Nullable; the value is whatever the factory returned in the constructor hook.
   */
  @Nullable
  @Override
  public VertexFormatWriter getWriter() {
    return this.flux$vertexFormatWriter;
  }
}
