/*
 * Redirects the buffer builder's vertex writing to direct native-memory writes and replaces its
 * translucency sorting. The native address of the byte buffer h is cached in flux$ptr after
 * construction and again after ensureCapacity reassigns the buffer. Every byte, short, float and
 * int write lands at flux$ptr + k + offset. switchFormat picks a VertexFormatWriter for the format
 * o, and each vertex call hands this builder to that writer so it can call back into the write and
 * capacity methods; k then advances by one vertex stride and e() runs. m() computes a centre point
 * per primitive, and a(indexType) writes indices ordered back to front.
 */
package net.draravo.addons.flux.v1_19_3.mixins.batching.buffer;

import com.google.common.primitives.Floats;

import it.unimi.dsi.fastutil.ints.IntArrays;

import java.nio.ByteBuffer;

import net.draravo.addons.flux.core.vertex.game.BufferWriter;
import net.draravo.addons.flux.core.vertex.game.GameVertexFormat;
import net.draravo.addons.flux.core.vertex.game.VertexFormatWriter;
import net.draravo.addons.flux.v1_19_3.util.FallbackVertexFormatWriter;
import net.draravo.addons.flux.v1_19_3.util.IndexBufferWriter;
import net.draravo.api.util.ColorUtil;
import net.draravo.api.util.math.MathHelper;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.lwjgl.system.MemoryUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.edy;
import unnamed.eea;
import unnamed.eec;
import unnamed.eei;

@Mixin(edy.class)
public abstract class MixinBufferBuilder extends eec implements eea, BufferWriter {

  @Shadow
  private ByteBuffer h;

  @Shadow
  private int k;

  @Shadow
  private eei o;

  /**
   * Used when GameVertexFormat.self returns null for the current format, so a format without its
   * own writer still gets one after switchFormat.
   */
  private final VertexFormatWriter flux$fallbackWriter = new FallbackVertexFormatWriter();

  @Shadow
  private int n;

  @Shadow
  private int l;

  @Shadow
  private eei.b p;

  @Shadow
  private int j;

  @Shadow
  @Nullable
  private Vector3f[] t;

  @Shadow
  private float u;

  @Shadow
  private float v;

  @Shadow
  private float w;

  /**
   * Native base address of h. It goes stale whenever h is replaced, which is why it is read again
   * after ensureCapacity.
   */
  private long flux$ptr;

  /**
   * Set in switchFormat and called without a null check by every vertex-writing method, so a
   * format must be switched in before any vertex is written.
   */
  private VertexFormatWriter flux$writer;

  @Shadow
  protected abstract void d(int increaseAmount);

  @Shadow
  public abstract void e();

  @Inject(method = "switchFormat", at = @At(value = "FIELD", target = "Lcom/mojang/blaze3d/vertex/BufferBuilder;format:Lcom/mojang/blaze3d/vertex/VertexFormat;", shift = At.Shift.AFTER))
  private void flux$getWriter(eei vertexFormat, CallbackInfo ci) {
    GameVertexFormat gameFormat = GameVertexFormat.self(this.o);
    this.flux$writer = gameFormat == null ? this.flux$fallbackWriter : gameFormat.getWriter();
  }

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$readPtr(int startingBufferSize, CallbackInfo ci) {
    // memAddress0 gives the buffer's base address whatever its position is, so every later write
    // adds its offsets by hand.
    this.flux$ptr = MemoryUtil.memAddress0(this.h);
  }

  @Overwrite
  private Vector3f[] m() {
    int vertexStride = this.o.b();
    int primitiveStride = this.p.k;
    // Integer division drops trailing vertices that do not fill a whole primitive; with p.k = 4
    // and l = 10, two sorting points are made.
    int primitiveCount = this.l / primitiveStride;
    Vector3f[] sortingPoints = new Vector3f[primitiveCount];
    // Start of this batch's vertices, at byte offset j from the start of the buffer.
    long ptr = MemoryUtil.memAddress(this.h, this.j);
    for (int i = 0; i < primitiveCount; ++i) {
      // Centre of each primitive, taken between its first and third vertex.
      long vertexPtr1 = ptr + ((long) i * primitiveStride) * vertexStride;
      // This is vertex i*p.k+2. With p.k = 4 and a 32-byte stride, primitive 1 reads vertices 4
      // and 6 at byte offsets 128 and 192. The long cast keeps large offsets from overflowing int.
      long vertexPtr2 = ptr + ((long) i * primitiveStride + 2L) * vertexStride;

      // The position is read as three floats at bytes 0, 4 and 8 of each vertex, so the format
      // must put its position first.
      float x1 = MemoryUtil.memGetFloat(vertexPtr1);
      float y1 = MemoryUtil.memGetFloat(vertexPtr1 + 4L);
      float z1 = MemoryUtil.memGetFloat(vertexPtr1 + 8L);

      float x2 = MemoryUtil.memGetFloat(vertexPtr2);
      float y2 = MemoryUtil.memGetFloat(vertexPtr2 + 4L);
      float z2 = MemoryUtil.memGetFloat(vertexPtr2 + 8L);

      sortingPoints[i] = new Vector3f((x1 + x2) * 0.5F, (y1 + y2) * 0.5F, (z1 + z2) * 0.5F);
    }

    return sortingPoints;
  }

  @Overwrite
  private void a(eei.a indexType) {
    // Needs t to be set. Each sorting point gets one distance slot and one index slot.
    float[] distance = new float[this.t.length];
    int[] indices = new int[this.t.length];
    int i = 0;

    while (i < this.t.length) {
      float x = this.t[i].x() - this.u;
      float y = this.t[i].y() - this.v;
      float z = this.t[i].z() - this.w;
      // Squared distance from the point (u, v, w); leaving out the square root does not change the
      // order.
      distance[i] = x * x + y * y + z * z;
      // indices[i] is resolved before i++ runs, so each slot gets its own number and the array
      // starts as 0, 1, 2, and so on.
      indices[i] = i++;
    }

    // Farthest primitives first.
    IntArrays.mergeSort(indices, (a, b) -> Floats.compare(distance[b], distance[a]));

    // The merge sort is stable, so primitives at equal distances keep their original order. The
    // reordered primitive numbers are then written starting at byte offset k, with p.k passed
    // along.
    long ptr = MemoryUtil.memAddress(this.h, this.k);
    IndexBufferWriter.write(indexType, ptr, this.p.k, indices);
  }

  @Inject(method = "ensureCapacity", at = @At(value = "FIELD", target = "Lcom/mojang/blaze3d/vertex/BufferBuilder;buffer:Ljava/nio/ByteBuffer;", shift = At.Shift.AFTER, ordinal = 3))
  private void flux$readResizedPtr(int capacity, CallbackInfo ci) {
    // Without this refresh, writes would keep going to the address of the buffer that was
    // replaced.
    this.flux$ptr = MemoryUtil.memAddress0(this.h);
  }

  @Overwrite
  public void a(int pIndex, byte pValue) {
    // Absolute write with no bounds check, so capacity for the current vertex must be ensured
    // beforehand, as ensureBufferCapacity does through d.
    MemoryUtil.memPutByte(this.flux$ptr + this.k + pIndex, pValue);
  }

  @Overwrite
  public void a(int pIndex, short pValue) {
    MemoryUtil.memPutShort(this.flux$ptr + this.k + pIndex, pValue);
  }

  @Overwrite
  public void a(int pIndex, float pValue) {
    MemoryUtil.memPutFloat(this.flux$ptr + this.k + pIndex, pValue);
  }

  @Override
  @Overwrite
  public void a(
      float x, float y, float z,
      float red, float green, float blue, float alpha,
      float texU, float texV,
      int overlayUV, int lightmapUV,
      float normalX, float normalY, float normalZ
  ) {
    // Writing is refused with an exception whenever the inherited flag a is true.
    if (this.a) {
      throw new IllegalStateException();
    }

    // The writer gets this builder and fills the current vertex through writeByte, writeShort,
    // writeFloat and writeInt. The color is packed into one ABGR int, and each normal component is
    // converted by MathHelper.normalIntValue.
    this.flux$writer.write(this,
        x, y, z,
        ColorUtil.packABGR(red, green, blue, alpha),
        texU, texV,
        overlayUV, lightmapUV,
        MathHelper.normalIntValue(normalX),
        MathHelper.normalIntValue(normalY),
        MathHelper.normalIntValue(normalZ)
    );

    // k moves forward by one stride only after the writer finishes, because every write is
    // relative to k. e() then runs on the completed vertex.
    this.k += this.o.b();
    this.e();
  }

  @Override
  public void ensureBufferCapacity(int sizeIncrease) {
    // Gives the format writers access to d, so they can grow the buffer before writing.
    this.d(sizeIncrease);
  }

  @Override
  public void writeVertex(
      float x, float y, float z,
      int color,
      float texU, float texV,
      int overlayUV, int lightmapUV,
      float normalX, float normalY, float normalZ
  ) {
    if (this.a) {
      throw new IllegalStateException();
    }

    // Same path as the float-color overload, except that the color arrives already packed.
    this.flux$writer.write(this,
        x, y, z, color,
        texU, texV,
        overlayUV, lightmapUV,
        MathHelper.normalIntValue(normalX),
        MathHelper.normalIntValue(normalY),
        MathHelper.normalIntValue(normalZ)
    );

    this.k += this.o.b();
    this.e();
  }

  @Override
  public void writeVertex(
      float x, float y, float z,
      int packedColor,
      float texU, float texV,
      int overlayUV, int lightmapUV,
      int packedNormal
  ) {
    if (this.a) {
      throw new IllegalStateException();
    }

    // The packed normal goes to the writer unchanged, with no per-component conversion.
    this.flux$writer.write(this,
        x, y, z,
        packedColor,
        texU, texV,
        overlayUV, lightmapUV,
        packedNormal
    );

    this.k += this.o.b();
    this.e();
  }

  @Override
  public void writeByte(int offset, byte content) {
    this.a(offset, content);
  }

  @Override
  public void writeShort(int offset, short content) {
    this.a(offset, content);
  }

  @Override
  public void writeFloat(int offset, float content) {
    this.a(offset, content);
  }

  @Override
  public void writeInt(int offset, int content) {
    // Written directly to flux$ptr + k + offset, the same address scheme the other three writes
    // use.
    MemoryUtil.memPutInt(this.flux$ptr + this.k + offset, content);
  }

}
