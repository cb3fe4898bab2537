/*
 * Routes the mixed-in builder's vertex writes straight into native memory at a base address cached
 * from buffer h, and replaces its quad sorting with QuadSorter and IndexBufferWriter. The address
 * is read after construction and again after ensureCapacity replaces h. Every byte, short, float
 * and int write lands at that base plus the running offset l plus the caller's index. Vertex
 * writes hand the attributes to flux$writer, which is picked per format when switchFormat runs,
 * then advance l by q.b() and call c(). switchFormat must therefore run before any vertex write.
 */
package net.draravo.addons.flux.v1_18_2.mixins.batching.buffer;

import com.google.common.primitives.Floats;

import it.unimi.dsi.fastutil.ints.IntArrays;

import java.nio.ByteBuffer;

import net.draravo.addons.flux.core.vertex.game.BufferWriter;
import net.draravo.addons.flux.core.vertex.game.GameVertexFormat;
import net.draravo.addons.flux.core.vertex.game.VertexFormatWriter;
import net.draravo.addons.flux.v1_18_2.util.FallbackVertexFormatWriter;
import net.draravo.addons.flux.v1_18_2.util.IndexBufferWriter;
import net.draravo.addons.flux.v1_18_2.util.QuadSorter;
import net.draravo.api.util.ColorUtil;
import net.draravo.api.util.math.MathHelper;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.system.MemoryUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.At.Shift;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dth;
import unnamed.dtj;
import unnamed.dtl;
import unnamed.dtr;
import unnamed.k;

@Mixin(dth.class)
public abstract class MixinBufferBuilder extends dtl implements dtj,
    BufferWriter {

  /**
   * Used for any format where GameVertexFormat.self returns null, so flux$writer still gets a
   * writer.
   */
  private final VertexFormatWriter flux$fallbackWriter = new FallbackVertexFormatWriter();
  /**
   * Base address of h, without its position; it goes stale once h is replaced, which is why both
   * the constructor and ensureCapacity injections re-read it.
   */
  private long flux$ptr;
  private VertexFormatWriter flux$writer;

  @Shadow
  private ByteBuffer h;
  @Shadow
  private int l;
  @Shadow
  private dtr q;
  @Shadow
  private int p;
  @Shadow
  private int n;
  @Shadow
  private dtr.b r;
  @Shadow
  @Nullable
  private k[] v;
  @Shadow
  private float w;
  @Shadow
  private float x;
  @Shadow
  private float y;
  @Shadow
  private int k;

  @Shadow
  protected abstract void d(int increaseAmount);

  @Shadow
  public abstract void c();

  @Inject(method = "switchFormat", at = @At(value = "FIELD", target = "Lcom/mojang/blaze3d/vertex/BufferBuilder;format:Lcom/mojang/blaze3d/vertex/VertexFormat;", shift = Shift.AFTER))
  private void flux$getWriter(dtr format, CallbackInfo ci) {
    GameVertexFormat vertexFormat = GameVertexFormat.self(this.q);
    this.flux$writer = vertexFormat == null ? this.flux$fallbackWriter : vertexFormat.getWriter();
  }

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$readPtr(int capacity, CallbackInfo ci) {
    // memAddress0 ignores the buffer position, so each write adds its own offset.
    this.flux$ptr = MemoryUtil.memAddress0(this.h);
  }

  /**
   * @reason Calculate the sorting points with the QuadSorter
   */
  @Overwrite
  private k[] l() {
    int stride = this.q.b();
    int primitiveStride = this.r.k;
    // Integer division drops any remainder; with n of 12 and a primitive stride of 4, count is 3.
    int count = this.n / primitiveStride;

    return QuadSorter.calculateQuadSortingPoints(stride, primitiveStride, count, this.h,
        this.k);
  }

  /**
   * @reason Sort the quads back to front and write the indices directly
   */
  @Overwrite
  private void b(dtr.a indexType) {
    // Holds squared distances from (w, x, y) to each sorting point; skipping the square root
    // leaves the ordering unchanged.
    float[] distance = new float[this.v.length];
    int[] indices = new int[this.v.length];
    int index = 0;

    while (index < this.v.length) {
      float distX = this.v[index].a() - this.w;
      float distY = this.v[index].b() - this.x;
      float distZ = this.v[index].c() - this.y;
      distance[index] = distX * distX + distY * distY + distZ * distZ;
      // The postfix increment stores the current index before advancing, so indices starts as 0,
      // 1, 2 and so on.
      indices[index] = index++;
    }

    // The comparator reads o2 before o1, so larger distances come first; distances [1, 9, 4] give
    // the order [1, 2, 0]. mergeSort is stable, so equal distances keep their original order.
    IntArrays.mergeSort(indices, (o1, o2) -> Floats.compare(distance[o2], distance[o1]));
    // Index data goes at offset l of h, directly after the bytes already written.
    long ptr = MemoryUtil.memAddress(this.h, this.l);
    IndexBufferWriter.write(indexType, ptr, this.r.k, indices);
  }

  @Inject(method = "ensureCapacity", at = @At(value = "FIELD", target = "Lcom/mojang/blaze3d/vertex/BufferBuilder;buffer:Ljava/nio/ByteBuffer;", shift = Shift.AFTER, ordinal = 3))
  private void flux$readResizedPtr(int capacity, CallbackInfo ci) {
    // ordinal = 3 picks the fourth access to the buffer field inside ensureCapacity; refreshing
    // right after it keeps later writes from using the old buffer's address.
    this.flux$ptr = MemoryUtil.memAddress0(this.h);
  }

  /**
   * @reason Affect native address
   */
  @Overwrite
  public void a(int index, byte value) {
    // MemoryUtil writes without bounds checks, so callers must reserve room through
    // ensureBufferCapacity first.
    MemoryUtil.memPutByte(this.flux$ptr + this.l + index, value);
  }

  /**
   * @reason Affect native address
   */
  @Overwrite
  public void a(int index, short value) {
    MemoryUtil.memPutShort(this.flux$ptr + this.l + index, value);
  }

  /**
   * @reason Affect native address
   */
  @Overwrite
  public void a(int index, float value) {
    MemoryUtil.memPutFloat(this.flux$ptr + this.l + index, value);
  }

  @Override
  @Overwrite
  public void a(float x, float y, float z, float red, float green,
      float blue, float alpha, float u, float v, int packedOverlay, int packedLight,
      float normalX, float normalY, float normalZ) {
    if (this.a) {
      throw new IllegalStateException();
    } else {
      // Float colors are packed to ABGR and each float normal component is turned into an int
      // before the writer sees them. The writer writes at the current l, so l is advanced only
      // afterwards.
      this.flux$writer.write(this, x, y, z, ColorUtil.packABGR(red,
              green, blue, alpha), u, v, packedOverlay, packedLight,
          MathHelper.normalIntValue(normalX), MathHelper.normalIntValue(normalY),
          MathHelper.normalIntValue(normalZ));
      this.l += this.q.b();
      this.c();
    }
  }

  @Override
  public void ensureBufferCapacity(int increaseAmount) {
    this.d(increaseAmount);
  }

  @Override
  public void writeVertex(float x, float y, float z, int color, float u, float v, int overlayUV,
      int lightUV, float normalX, float normalY, float normalZ) {
    if (this.a) {
      throw new IllegalStateException();
    } else {
      this.flux$writer.write(this, x, y, z, color, u, v, overlayUV, lightUV,
          MathHelper.normalIntValue(normalX), MathHelper.normalIntValue(normalY),
          MathHelper.normalIntValue(normalZ));
      this.l += this.q.b();
      this.c();
    }
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v,
      int packedOverlay, int packedLight, int packedNormal) {
    if (this.a) {
      throw new IllegalStateException();
    } else {
      // Here the packed color and packed normal pass through unchanged.
      this.flux$writer.write(this, x, y, z,
          packedColor, u, v, packedOverlay, packedLight, packedNormal);
      this.l += this.q.b();
      this.c();
    }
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
    // Writes directly, using the same base-plus-l-plus-index address as the overwritten a methods.
    MemoryUtil.memPutInt(this.flux$ptr + this.l + index, value);
  }
}
