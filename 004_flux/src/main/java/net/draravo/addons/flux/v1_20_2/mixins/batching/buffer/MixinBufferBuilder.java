package net.draravo.addons.flux.v1_20_2.mixins.batching.buffer;

import java.nio.ByteBuffer;

import net.draravo.addons.flux.core.vertex.game.BufferWriter;
import net.draravo.addons.flux.core.vertex.game.GameVertexFormat;
import net.draravo.addons.flux.core.vertex.game.VertexFormatWriter;
import net.draravo.addons.flux.v1_20_2.util.FallbackVertexFormatWriter;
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

import unnamed.AbstractVertexConsumer;
import unnamed.BufferBuilder;
import unnamed.VertexFormat;
import unnamed.VertexSink;
import unnamed.VertexSorting;

/**
 * Lets the game's buffer builder write vertices straight into its native memory through a writer
 * chosen per format, and exposes the builder as a BufferWriter for those writers.
 */
@Mixin(BufferBuilder.class)
public abstract class MixinBufferBuilder extends AbstractVertexConsumer implements
    VertexSink,
    BufferWriter {

  /**
   * Used whenever the current format has no GameVertexFormat counterpart; each builder has its own
   * instance.
   */
  private final VertexFormatWriter flux$fallbackWriter = new FallbackVertexFormatWriter();

  @Shadow
  private ByteBuffer buffer;

  @Shadow
  private int vertexOffset;

  @Shadow
  private VertexFormat format;

  @Shadow
  private int elementCount;

  @Shadow
  private int vertexCount;

  @Shadow
  private VertexFormat.Mode mode;

  @Shadow
  private int startOffset;

  @Shadow
  @Nullable
  private Vector3f[] sortingPoints;

  private VertexSorting sorting;

  @Shadow
  protected abstract void ensureCapacity(int capacity);

  @Shadow
  public abstract void endVertex();

  /**
   * Base address of the buffer. It must be read again every time the buffer object is replaced, or
   * direct writes would go to the old allocation.
   */
  private long flux$ptr;
  private VertexFormatWriter flux$writer;

  /**
   * Runs right after the format field is assigned, so the writer always matches this.format rather
   * than a previous format.
   */
  @Inject(
      method = "switchFormat",
      at = @At(
          value = "FIELD",
          target = "Lcom/mojang/blaze3d/vertex/BufferBuilder;format:Lcom/mojang/blaze3d/vertex/VertexFormat;",
          shift = At.Shift.AFTER
      )
  )
  private void flux$getWriter(VertexFormat newFormat, CallbackInfo ci) {
    GameVertexFormat vertexFormat = GameVertexFormat.self(this.format);
    this.flux$writer = vertexFormat == null ? this.flux$fallbackWriter : vertexFormat.getWriter();
  }

  /**
   * Caches the address of the buffer the constructor allocated, before any vertex is written.
   */
  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$readPtr(int capacity, CallbackInfo ci) {
    this.flux$ptr = MemoryUtil.memAddress0(this.buffer);
  }

  /**
   * Calculates the center of each primitive from its first and third vertex.
   *
   * @return calculated points
   */
  @Overwrite
  private Vector3f[] calculateSortingPoints() {
    int vertexSize = this.format.getVertexSize();
    int verticesPerPrimitive = this.mode.verticesPerPrimitive;
    // Integer division drops trailing vertices that do not fill a primitive; for example, 10
    // vertices in mode with 4 per primitive give 2 points.
    int primitiveCount = this.vertexCount / verticesPerPrimitive;
    Vector3f[] result = new Vector3f[primitiveCount];
    long address = MemoryUtil.memAddress(this.buffer, this.startOffset);
    for (int index = 0; index < primitiveCount; index++) {
      // Offsets use long arithmetic so large buffers cannot overflow int. Vertex 0 and vertex 2 of
      // each primitive are read; with 4 vertices of 32 bytes, primitive 3 starts at 384 and its
      // third vertex at 448.
      long pointer0 = address + (long) index * verticesPerPrimitive * vertexSize;
      long pointer1 = address + ((long) index * verticesPerPrimitive + 2L) * vertexSize;
      // Position is taken as the first three floats of each vertex, at byte offsets 0, 4 and 8.
      float minX = MemoryUtil.memGetFloat(pointer0);
      float minY = MemoryUtil.memGetFloat(pointer0 + 4L);
      float minZ = MemoryUtil.memGetFloat(pointer0 + 8L);
      float maxX = MemoryUtil.memGetFloat(pointer1);
      float maxY = MemoryUtil.memGetFloat(pointer1 + 4L);
      float maxZ = MemoryUtil.memGetFloat(pointer1 + 8L);
      result[index] = new Vector3f((minX + maxX) * 0.5F, (minY + maxY) * 0.5F, (minZ + maxZ) * 0.5F);
    }

    return result;
  }

  /**
   * Relies on the fourth access to the buffer field in ensureCapacity being the store of the
   * resized buffer; if that method body changes, the ordinal must follow it.
   */
  @Inject(
      method = "ensureCapacity",
      at = @At(
          value = "FIELD",
          target = "Lcom/mojang/blaze3d/vertex/BufferBuilder;buffer:Ljava/nio/ByteBuffer;",
          shift = At.Shift.AFTER,
          ordinal = 3
      )
  )
  private void flux$readResizedPtr(int capacity, CallbackInfo ci) {
    this.flux$ptr = MemoryUtil.memAddress0(this.buffer);
  }

  /**
   * Writes a byte directly into the buffer memory at the current vertex offset.
   *
   * @param index offset
   * @param value value
   */
  @Overwrite
  public void putByte(int index, byte value) {
    // No bounds check here. index is relative to the start of the current vertex, and room must
    // already have been reserved.
    MemoryUtil.memPutByte(this.flux$ptr + this.vertexOffset + index, value);
  }

  /**
   * Writes a short directly into the buffer memory at the current vertex offset.
   *
   * @param index offset
   * @param value value
   */
  @Overwrite
  public void putShort(int index, short value) {
    MemoryUtil.memPutShort(this.flux$ptr + this.vertexOffset + index, value);
  }

  /**
   * Writes a float directly into the buffer memory at the current vertex offset.
   *
   * @param index offset
   * @param value value
   */
  @Overwrite
  public void putFloat(int index, float value) {
    MemoryUtil.memPutFloat(this.flux$ptr + this.vertexOffset + index, value);
  }

  /**
   * Writes a whole vertex through the format writer.
   *
   * @param x             x
   * @param y             y
   * @param z             z
   * @param red           red
   * @param green         green
   * @param blue          blue
   * @param alpha         alpha
   * @param u             u
   * @param v             v
   * @param packedOverlay packedOverlay
   * @param packedLight   packedLight
   * @param normalX       normalX
   * @param normalY       normalY
   * @param normalZ       normalZ
   */
  @Override
  @Overwrite
  public void vertex(
      float x, float y, float z,
      float red, float green, float blue, float alpha,
      float u, float v,
      int packedOverlay, int packedLight,
      float normalX, float normalY, float normalZ
  ) {
    // A sealed consumer rejects vertex writes.
    if (this.sealed) {
      throw new IllegalStateException();
    }

    // Color is packed once here, and normals reach the writer as ints from
    // MathHelper.normalIntValue.
    int packedColor = ColorUtil.packABGR(red, green, blue, alpha);
    this.flux$writer.write(this, x, y, z, packedColor, u, v, packedOverlay, packedLight,
        MathHelper.normalIntValue(normalX),
        MathHelper.normalIntValue(normalY),
        MathHelper.normalIntValue(normalZ)
    );
    // The writer addresses bytes relative to vertexOffset, so the offset moves only after the
    // whole vertex is written; endVertex then counts it.
    this.vertexOffset += this.format.getVertexSize();
    this.endVertex();
  }

  @Override
  public void ensureBufferCapacity(int vertices) {
    this.ensureCapacity(vertices);
  }

  /**
   * Writes the given vertex information to the current buffer.
   *
   * @param x             the x position for the given vertex
   * @param y             the y position for the given vertex
   * @param z             the z position for the given vertex
   * @param packedColor   the packed abgr color for the vertex
   * @param u             the u-coordinate of the texture to use
   * @param v             the v-coordinate of the texture to use
   * @param packedOverlay the packed overlay-coordinates to use or the packed red color
   * @param packedLight   the lightmap-coordinates to use, or the packed green and blue color
   * @param normalX       the x normal vector
   * @param normalY       the y normal vector
   * @param normalZ       the z normal vector
   */
  @Override
  public void writeVertex(
      float x, float y, float z,
      int packedColor,
      float u, float v,
      int packedOverlay, int packedLight,
      float normalX, float normalY, float normalZ
  ) {
    if (this.sealed) {
      throw new IllegalStateException();
    }

    this.flux$writer.write(
        this,
        x, y, z,
        packedColor,
        u, v,
        packedOverlay,
        packedLight,
        MathHelper.normalIntValue(normalX),
        MathHelper.normalIntValue(normalY),
        MathHelper.normalIntValue(normalZ)
    );

    this.vertexOffset += this.format.getVertexSize();
    this.endVertex();
  }

  /**
   * Same as the overload above, but the normal arrives already packed and is passed on without
   * conversion.
   */
  @Override
  public void writeVertex(
      float x, float y, float z,
      int packedColor,
      float u, float v,
      int packedOverlay, int packedLight,
      int packedNormal
  ) {
    if (this.sealed) {
      throw new IllegalStateException();
    }

    this.flux$writer.write(
        this,
        x, y, z,
        packedColor,
        u, v,
        packedOverlay,
        packedLight,
        packedNormal
    );

    this.vertexOffset += this.format.getVertexSize();
    this.endVertex();
  }

  /**
   * Routes through the overwritten put methods, so every write shares the base plus vertexOffset
   * plus index addressing.
   */
  @Override
  public void writeByte(int index, byte value) {
    this.putByte(index, value);
  }

  @Override
  public void writeShort(int index, short value) {
    this.putShort(index, value);
  }

  @Override
  public void writeFloat(int index, float value) {
    this.putFloat(index, value);
  }

  /**
   * Writes an int directly into the buffer memory at the current vertex offset.
   *
   * @param index offset
   * @param value value
   */
  @Override
  public void writeInt(int index, int value) {
    // Same addressing as putByte, putShort and putFloat.
    MemoryUtil.memPutInt(this.flux$ptr + this.vertexOffset + index, value);
  }

}
