/*
 * Replaces how the BufferBuilder target stores vertices: values go straight to native memory
 * through an address cached from the shadowed ByteBuffer h, not through ByteBuffer calls. The
 * address is read at construction and read again inside ensureCapacity, and each single-value
 * write lands at that address plus offset k plus a caller index. Whole vertices go to a
 * VertexFormatWriter chosen in switchFormat, which writes back through the BufferWriter methods
 * here; then k advances by o.b() and e() is called. The primitive-center computation and the
 * back-to-front index sort are also replaced, using direct memory reads and a primitive-array
 * merge sort.
 */
package net.draravo.addons.flux.v1_19_4.mixins.batching.buffer;

import com.google.common.primitives.Floats;

import it.unimi.dsi.fastutil.ints.IntArrays;

import java.nio.ByteBuffer;

import net.draravo.addons.flux.core.vertex.game.BufferWriter;
import net.draravo.addons.flux.core.vertex.game.GameVertexFormat;
import net.draravo.addons.flux.core.vertex.game.VertexFormatWriter;
import net.draravo.addons.flux.v1_19_4.util.FallbackVertexFormatWriter;
import net.draravo.addons.flux.v1_19_4.util.IndexBufferWriter;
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

import unnamed.egz;
import unnamed.ehb;
import unnamed.ehd;
import unnamed.ehj;

@Mixin(egz.class)
public abstract class MixinBufferBuilder extends ehd implements ehb, BufferWriter {
  /**
   * Used for any format that GameVertexFormat.self does not resolve; one instance per builder.
   */
  private final VertexFormatWriter flux$fallbackWriter = new FallbackVertexFormatWriter();
  @Shadow
  private ByteBuffer h;
  @Shadow
  private int k;
  @Shadow
  private ehj o;

  @Shadow
  private int n;
  // --- BEGIN BATCHING ---
  private long flux$ptr;
  /**
   * Only assigned in flux$getWriter, and the vertex methods call it without a null check, so
   * switchFormat must run before any vertex is written.
   */
  private VertexFormatWriter flux$writer;

  @Inject(
      method = "switchFormat",
      at = @At(
          value = "FIELD",
          target = "Lcom/mojang/blaze3d/vertex/BufferBuilder;format:Lcom/mojang/blaze3d/vertex/VertexFormat;",
          shift = At.Shift.AFTER
      )
  )
  private void flux$getWriter(ehj newFormat, CallbackInfo ci) {
    // Runs after the format field store, so o already holds the new format here; a null result
    // selects the fallback writer.
    GameVertexFormat vertexFormat = GameVertexFormat.self(this.o);
    if (vertexFormat == null) {
      this.flux$writer = this.flux$fallbackWriter;
      return;
    }

    this.flux$writer = vertexFormat.getWriter();
  }

  @Shadow
  private int l;
  @Shadow
  private ehj.b p;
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

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$readPtr(int size, CallbackInfo ci) {
    // Caches the base address of h at the end of construction; every single-value write adds k and
    // the index to this address.
    this.flux$ptr = MemoryUtil.memAddress0(this.h);
  }
  // --- END BATCHING ---

  /**
   * Reads the first and third vertex of each primitive directly from the buffer memory
   * and returns their midpoints.
   */
  @Overwrite
  private Vector3f[] m() {
    // Primitives are taken as runs of p.k vertices of o.b() bytes each, and l divided by p.k gives
    // their count; e.g. l = 12 and p.k = 4 gives 3 centers. Reading starts at offset j of h.
    int vertexSize = this.o.b();
    int elementLength = this.p.k;
    int length = this.l / elementLength;

    Vector3f[] centers = new Vector3f[length];
    long writePointer = MemoryUtil.memAddress(this.h, this.j);

    for (int index = 0; index < length; ++index) {

      // The first vertex of a primitive sits at index * p.k * o.b() bytes and the third two
      // vertices further; with p.k = 4 and o.b() = 32, primitive 1 reads offsets 128 and 192. Only
      // the first three floats are read, so the layout must begin with the position.
      long vertexPtr = writePointer + (long) index * elementLength * vertexSize;
      long vertexPtrEnd = writePointer + ((long) index * elementLength + 2L) * vertexSize;

      float x1 = MemoryUtil.memGetFloat(vertexPtr);
      float y1 = MemoryUtil.memGetFloat(vertexPtr + Float.BYTES);
      float z1 = MemoryUtil.memGetFloat(vertexPtr + Float.BYTES * 2);

      float x2 = MemoryUtil.memGetFloat(vertexPtrEnd);
      float y2 = MemoryUtil.memGetFloat(vertexPtrEnd + Float.BYTES);
      float z2 = MemoryUtil.memGetFloat(vertexPtrEnd + Float.BYTES * 2);

      centers[index] = new Vector3f((x1 + x2) / 2.0F, (y1 + y2) / 2.0F, (z1 + z2) / 2.0F);
    }

    return centers;
  }

  /**
   * Sorts the primitives back to front by their squared distance to the camera
   * and writes the resulting indices into the buffer.
   */
  @Overwrite
  private void a(ehj.a indexType) {
    // distance calculation for the indices
    float[] distance = new float[this.t.length];

    // Map of the indices
    int[] indices = new int[this.t.length];

    // The update clause stores i into indices[i] before incrementing, so indices starts as 0, 1,
    // 2, and so on. Squared distance keeps the same order as true distance without a square root.
    for (int i = 0; i < this.t.length; indices[i] = i++) {
      float distX = this.t[i].x() - this.u;
      float distY = this.t[i].y() - this.v;
      float distZ = this.t[i].z() - this.w;

      distance[i] = distX * distX + distY * distY + distZ * distZ;
    }

    //Sort
    IntArrays.mergeSort(indices, (index1, index2) -> Floats.compare(distance[index2], distance[index1]));
    // indices now runs farthest to nearest because the comparator swaps its arguments, and
    // mergeSort is stable, so equal distances keep their prior order; distances 4, 9, 1 give 1, 0,
    // 2. That order is written as indices at offset k of h.
    long writePointer = MemoryUtil.memAddress(this.h, this.k);

    IndexBufferWriter.write(indexType, writePointer, this.p.k, indices);
  }

  // --- BEGIN BATCHING ---

  @Inject(method = "ensureCapacity", at = @At(value = "FIELD",
      target = "Lcom/mojang/blaze3d/vertex/BufferBuilder;buffer:Ljava/nio/ByteBuffer;",
      shift = At.Shift.AFTER, ordinal = 3))
  private void flux$readResizedPtr(int expandSize, CallbackInfo ci) {
    // Reads the address again after the fourth access to the buffer field in ensureCapacity, so
    // flux$ptr follows h if it was replaced there; a stale address would send writes to the old
    // memory.
    this.flux$ptr = MemoryUtil.memAddress0(this.h);
  }

  @Overwrite
  public void a(int index, byte value) {
    // The index is relative to k, so index 0 is the first byte of the vertex being built. The
    // write is not checked against capacity, so space must be reserved through
    // ensureBufferCapacity first.
    MemoryUtil.memPutByte(this.flux$ptr + this.k + (long) index, value);
  }

  @Overwrite
  public void a(int index, short value) {
    MemoryUtil.memPutShort(this.flux$ptr + this.k + (long) index, value);
  }

  @Overwrite
  public void a(int index, float value) {
    MemoryUtil.memPutFloat(this.flux$ptr + this.k + (long) index, value);
  }

  @Shadow protected abstract void d(int vertexSize);

  @Shadow public abstract void e();

  @Override
  @Overwrite
  public void a(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v,
      int overlayCoords, int lightmapCoords, float normalX, float normalY, float normalZ) {
    if (this.a) {
      throw new IllegalStateException();
    }

    // Float color channels are packed into one ABGR int and each normal component is converted by
    // MathHelper.normalIntValue before the writer lays them out.
    this.flux$writer.write(this, x, y, z, ColorUtil.packABGR(red, green, blue, alpha), u, v, overlayCoords,
        lightmapCoords, MathHelper.normalIntValue(normalX), MathHelper.normalIntValue(normalY),
        MathHelper.normalIntValue(normalZ));
    // k advances only after the writer finishes, because every offset the writer uses is relative
    // to k.
    this.k += this.o.b();
    this.e();
  }

  @Override
  public void ensureBufferCapacity(int requiredSize) {
    this.d(requiredSize);
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int packedOverlayCoords,
      int packedLightCoords, float normalX, float normalY, float normalZ) {
    if (this.a) {
      throw new IllegalStateException();
    }

    this.flux$writer.write(this, x, y, z, packedColor, u, v, packedOverlayCoords, packedLightCoords,
        MathHelper.normalIntValue(normalX),
        MathHelper.normalIntValue(normalY),
        MathHelper.normalIntValue(normalZ));
    this.k += this.o.b();
    this.e();
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int packedOverlayCoords,
      int packedLightCoords, int packedNormal) {
    if (this.a) {
      throw new IllegalStateException();
    }

    this.flux$writer.write(this, x, y, z, packedColor, u, v, packedOverlayCoords, packedLightCoords, packedNormal);
    this.k += this.o.b();
    this.e();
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
    // Uses the same address rule as the other single-value writes: cached base plus k plus index.
    MemoryUtil.memPutInt(this.flux$ptr + this.k + (long) index, value);
  }

  // --- END BATCHING ---

}
