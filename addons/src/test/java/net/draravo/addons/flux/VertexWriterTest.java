/*
 * Checks that writers from VertexFormatWriterFactory put each vertex element at the byte offset
 * that its attribute name and list position call for. Every attribute here claims one float, yet
 * Position takes offsets 0 to 8, so the layout follows the names. writer() wraps the shared
 * 64-byte little-endian buffer in a BufferWriter whose indexed writes go straight into it. Its
 * bulk writeVertex methods do nothing, so every value read back was put there by the indexed
 * calls.
 */
package net.draravo.addons.flux;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import net.draravo.addons.flux.core.vertex.game.BufferWriter;
import net.draravo.addons.flux.core.vertex.game.GameVertexAttribute;
import net.draravo.addons.flux.core.vertex.game.NamedGameVertexAttribute;
import net.draravo.addons.flux.core.vertex.game.VertexFormatWriter;
import net.draravo.addons.flux.core.vertex.game.asm.VertexFormatWriterFactory;
import org.junit.jupiter.api.Test;

class VertexWriterTest {

  /**
   * All three checks reuse this buffer, and each write overwrites the earlier bytes at the same
   * offsets.
   */
  private final ByteBuffer buffer = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);

  @Test
  void generatedWritersPutEachAttributeAtItsOffset() {
    List<NamedGameVertexAttribute> entity = attributes("Position", "Color", "UV_0", "UV1", "UV2",
        "Normal", "Padding");
    VertexFormatWriterFactory factory = VertexFormatWriterFactory.getInstance();

    // The same list three times gives three classes of writer, each working.
    for (int i = 0; i < 3; i++) {
      VertexFormatWriter writer = factory.create(entity);
      // Arguments are x, y, z, colour, u, v, uv1, uv2 and three normal bytes. The expected layout
      // is x 0, y 4, z 8, colour 12, u 16, v 20, uv1 24, uv2 28, and normal bytes from 32.
      writer.write(this.writer(), 1, 2, 3 + i, 0xAABBCCDD, 0.5F, 0.25F, 7, 9,
          (byte) 127, (byte) -127, (byte) 0);
      // z is varied with i, so each writer class shows its own write.
      assertEquals(3F + i, this.buffer.getFloat(8));
      assertEquals(0xAABBCCDD, this.buffer.getInt(12));
      assertEquals(0.25F, this.buffer.getFloat(20));
      assertEquals(7, this.buffer.getInt(24));
      assertEquals(9, this.buffer.getInt(28));
      // The second normal byte, -127, sits at 32 + 1 = 33.
      assertEquals(-127, this.buffer.get(33));

      // The overload with a packed normal writes the int whole at offset 32, replacing the three
      // bytes from the first write.
      writer.write(this.writer(), 0, 0, 0, 0, 0, 0, 0, 0, 0x00FF0102);
      assertEquals(0x00FF0102, this.buffer.getInt(32));
    }

    // With UV0 right after Position, u moves to 12, v to 16 and colour to 20. The spelling UV0 is
    // laid out like UV_0 above.
    factory.create(attributes("Position", "UV0", "Color")).write(this.writer(), 4, 5, 6, 42, 1.5F,
        2.5F, 0, 0, 0);
    assertEquals(1.5F, this.buffer.getFloat(12));
    assertEquals(42, this.buffer.getInt(20));
  }

  private static List<NamedGameVertexAttribute> attributes(String... names) {
    // One shared attribute for every name: a single float.
    GameVertexAttribute attribute = new GameVertexAttribute() {
      @Override
      public Primitive getPrimitive() {
        return Primitive.FLOAT;
      }

      @Override
      public int getPrimitiveCount() {
        return 1;
      }
    };
    return java.util.Arrays.stream(names)
        .map(name -> new NamedGameVertexAttribute(name, attribute)).toList();
  }

  private BufferWriter writer() {
    // The anonymous writer writes into this buffer, so the test reads back through this.buffer.
    ByteBuffer target = this.buffer;
    return new BufferWriter() {
      @Override
      public void writeByte(int index, byte value) {
        target.put(index, value);
      }

      @Override
      public void writeShort(int index, short value) {
        target.putShort(index, value);
      }

      @Override
      public void writeFloat(int index, float value) {
        target.putFloat(index, value);
      }

      @Override
      public void writeInt(int index, int value) {
        target.putInt(index, value);
      }

      @Override
      public void ensureBufferCapacity(int vertexCount) {
      }

      @Override
      public void writeVertex(float x, float y, float z, int color, float u, float v, int uv1,
          int uv2, float normalX, float normalY, float normalZ) {
      }

      @Override
      public void writeVertex(float x, float y, float z, int color, float u, float v, int uv1,
          int uv2, int normal) {
      }
    };
  }
}
