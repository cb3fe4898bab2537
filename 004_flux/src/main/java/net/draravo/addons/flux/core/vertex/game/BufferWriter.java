package net.draravo.addons.flux.core.vertex.game;

/**
 * Passed to {@link VertexFormatWriter}s to write values directly into the vertex byte buffer.
 */
public interface BufferWriter extends VertexWriter {

  /**
   * Write the byte into the byte buffer at the given index
   *
   * @param index the byte buffer index
   * @param value a byte
   */
  void writeByte(int index, byte value);

  /**
   * Write the short into the byte buffer at the given index
   *
   * @param index the byte buffer index
   * @param value a short
   */
  void writeShort(int index, short value);

  /**
   * Write the float into the byte buffer at the given index
   *
   * @param index the byte buffer index
   * @param value a float
   */
  void writeFloat(int index, float value);

  /**
   * Write the int into the byte buffer at the given index
   *
   * @param index the byte buffer index
   * @param value an int
   */
  void writeInt(int index, int value);
}
