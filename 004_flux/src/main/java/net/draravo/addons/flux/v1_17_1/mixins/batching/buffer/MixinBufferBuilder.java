/*
 * Replaces the vertex-writing and quad-sorting paths of the mixin target with direct native-memory
 * writes. The constructor hook and the resize hook cache the buffer's base address in flux$ptr,
 * and every element write lands at flux$ptr + m + index. A format switch picks a
 * VertexFormatWriter, either from GameVertexFormat or the fallback. The vertex methods hand this
 * instance to that writer, then advance m by r.b() and call c(). Sorting writes index data
 * farthest point first through IndexBufferWriter.
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching.buffer;

import com.google.common.primitives.Floats;

import it.unimi.dsi.fastutil.ints.IntArrays;

import java.nio.ByteBuffer;

import net.draravo.addons.flux.core.vertex.game.BufferWriter;
import net.draravo.addons.flux.core.vertex.game.GameVertexFormat;
import net.draravo.addons.flux.core.vertex.game.VertexFormatWriter;
import net.draravo.addons.flux.v1_17_1.util.FallbackVertexFormatWriter;
import net.draravo.addons.flux.v1_17_1.util.IndexBufferWriter;
import net.draravo.addons.flux.v1_17_1.util.QuadSorter;
import net.draravo.api.util.ColorUtil;
import net.draravo.api.util.math.MathHelper;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.system.MemoryUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dqg;
import unnamed.dqi;
import unnamed.dqk;
import unnamed.dqq;
import unnamed.k;

@Mixin(dqg.class)
public abstract class MixinBufferBuilder extends dqk implements dqi, BufferWriter {

  @Shadow
  private ByteBuffer i;

  @Shadow
  private int m;

  @Shadow
  private dqq r;

  private final VertexFormatWriter flux$fallbackWriter = new FallbackVertexFormatWriter();

  @Shadow
  private int q;

  /**
   * Base address of buffer i, set in the constructor and again in ensureCapacity; without the
   * refresh, writes would still target the previous buffer's memory.
   */
  private long flux$ptr;

  private VertexFormatWriter flux$writer;

  @Shadow
  protected abstract void c(int increaseAmount);

  @Shadow
  public abstract void c();

  @Inject(
      method = "switchFormat",
      at = @At(
          value = "FIELD",
          target = "Lcom/mojang/blaze3d/vertex/BufferBuilder;format:Lcom/mojang/blaze3d/vertex/VertexFormat;",
          shift = At.Shift.AFTER
      )
  )
  private void flux$getWriter(dqq vertexFormat, CallbackInfo ci) {
    // Runs just after the format field is assigned, so r already holds the new format when the
    // writer is chosen.
    GameVertexFormat flux$vertexFormat = GameVertexFormat.self(this.r);

    this.flux$writer = flux$vertexFormat == null
        ? this.flux$fallbackWriter
        : flux$vertexFormat.getWriter();
  }

  @Inject(method = "<init>",
      at = @At("TAIL")
  )
  private void flux$readPtr(int initialBufferSize, CallbackInfo ci) {
    // memAddress0 ignores the buffer's position and gives the start of its memory; each write adds
    // its own offsets.
    this.flux$ptr = MemoryUtil.memAddress0(this.i);
  }

  @Shadow
  private int o;

  @Shadow
  private dqq.b s;

  @Shadow
  @Nullable
  private k[] w;

  @Shadow
  private float x;

  @Shadow
  private float y;

  @Shadow
  private float z;

  /**
   * @reason optimize
   */
  @Overwrite
  private k[] l() {
    int stride = this.r.b();
    int primitiveStride = this.s.k;
    // Rounds down; for example o = 12 and primitiveStride = 4 give count = 3.
    int count = this.o / primitiveStride;
    return QuadSorter.calculateQuadSortingPoints(stride, primitiveStride, count, this.i, this.l);
  }

  @Shadow
  private int l;

  /**
   * @reason buffer sorting optimization using primitive int arrays for indices and
   * distances and custom buffer writer for writing the indices
   */
  @Overwrite
  private void b(dqq.a indexType) {
    // Squared distances keep the same order as true distances, so no square root is needed.
    float[] distance = new float[this.w.length];
    int[] indices = new int[this.w.length];

    int index = 0;
    while (index < this.w.length) {
      float distX = this.w[index].a() - this.x;
      float distY = this.w[index].b() - this.y;
      float distZ = this.w[index].c() - this.z;
      distance[index] = distX * distX + distY * distY + distZ * distZ;
      // The array slot is evaluated before index++ runs, so this stores indices[i] = i and then
      // advances the loop.
      indices[index] = index++;
    }

    // Larger distances sort first, and mergeSort is stable, so ties keep their original order;
    // squared distances 1, 9 and 4 give [1, 2, 0].
    IntArrays.mergeSort(indices, (o1, o2) -> Floats.compare(distance[o2], distance[o1]));

    // Index data starts at offset m from the buffer's address.
    long ptr = MemoryUtil.memAddress(this.i, this.m);
    IndexBufferWriter.write(indexType, ptr, this.s.k, indices);
  }

  @Inject(
      method = "ensureCapacity",
      at = @At(
          value = "FIELD",
          target = "Lcom/mojang/blaze3d/vertex/BufferBuilder;buffer:Ljava/nio/ByteBuffer;",
          shift = At.Shift.AFTER,
          ordinal = 3
      )
  )
  private void flux$readResizedPtr(int increaseAmount, CallbackInfo ci) {
    // Re-reads the address after the fourth access (ordinal = 3) to the buffer field, so flux$ptr
    // follows the buffer that field holds by then.
    this.flux$ptr = MemoryUtil.memAddress0(this.i);
  }

  /**
   * @reason optimize
   */
  @Overwrite
  public void a(int index, byte value) {
    // No bounds check: m + index must stay inside the buffer.
    MemoryUtil.memPutByte(this.flux$ptr + (long) this.m + (long) index, value);
  }


  /**
   * @reason optimize
   */
  @Overwrite
  public void a(int index, short value) {
    MemoryUtil.memPutShort(this.flux$ptr + (long) this.m + (long) index, value);
  }

  /**
   * @reason optimize
   */
  @Overwrite
  public void a(int index, float value) {
    MemoryUtil.memPutFloat(this.flux$ptr + (long) this.m + (long) index, value);
  }

  /**
   * @reason Use VertexWriter
   */
  @Override
  @Overwrite
  public void a(
      float x, float y, float z, float red,
      float green, float blue, float alpha,
      float u, float v, int overlay,
      int light, float nx, float ny,
      float nz) {
    if (this.a) {
      throw new IllegalStateException();
    }

    // Color floats become one ABGR int and each normal component goes through normalIntValue
    // before the writer sees them.
    flux$writer.write(this, x, y, z, ColorUtil.packABGR(red, green, blue, alpha),
        u, v, overlay, light,
        MathHelper.normalIntValue(nx), MathHelper.normalIntValue(ny),
        MathHelper.normalIntValue(nz)
    );

    // m advances only after the writer finishes, since every element write is relative to m; with
    // r.b() = 32, three vertices move m by 96.
    this.m += this.r.b();
    this.c();
  }

  @Override
  public void ensureBufferCapacity(int size) {
    this.c(size);
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int overlayCoords, int lightCoords, float nx, float ny, float nz) {
    if (this.a) {
      throw new IllegalStateException();
    }

    flux$writer.write(this, x, y, z, packedColor, u, v, overlayCoords, lightCoords,
        MathHelper.normalIntValue(nx), MathHelper.normalIntValue(ny),
        MathHelper.normalIntValue(nz));

    this.m += this.r.b();
    this.c();
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int overlayCoords, int lightCoords, int normal) {
    if (this.a) {
      throw new IllegalStateException();
    }

    // normal is already packed by the caller and passes through unchanged.
    this.flux$writer.write(this, x, y, z, packedColor, u, v, overlayCoords, lightCoords, normal);

    this.m += this.r.b();
    this.c();
  }

  @Override
  public void writeByte(int index, byte value) {
    this.a(index, value);
  }

  @Override
  public void writeShort(int index, short value) {
    this.a(index, value);
  }

  @Override
  public void writeFloat(int index, float value) {
    this.a(index, value);
  }

  @Override
  public void writeInt(int index, int value) {
    // Has no overwritten counterpart, so it writes at the same flux$ptr + m + index address
    // directly.
    MemoryUtil.memPutInt(this.flux$ptr + (long) this.m + (long) index, value);
  }
}
