/*
 * Describes each BufferWriter write call that VertexFormatWriterFactory emits into generated
 * bytecode: the interface method name, its JVM descriptor, the load opcode for the value argument
 * and how many bytes the value takes. The factory adds that size to its running byte offset after
 * each call.
 */
package net.draravo.addons.flux.core.vertex.game.asm;

import org.objectweb.asm.Opcodes;

public enum BufferWriterMethod {

  // Value opcodes are the load instructions for the method argument type
  WRITE_FLOAT("writeFloat", "(IF)V", Opcodes.FLOAD, 4),
  /**
   * Short and byte values use ILOAD because the JVM keeps them in int-sized local slots; each
   * descriptor is an int index plus the value, returning void.
   */
  WRITE_SHORT("writeShort", "(IS)V", Opcodes.ILOAD, 2),
  WRITE_BYTE("writeByte", "(IB)V", Opcodes.ILOAD, 1),
  WRITE_INT("writeInt", "(II)V", Opcodes.ILOAD, 4),

  ;

  /**
   * Cached once because values() builds a new array on every call; getValues returns this same
   * array.
   */
  private static final BufferWriterMethod[] VALUES = values();

  private final String methodName;
  private final String methodDesc;
  private final int valueOpcode;
  private final int size;

  BufferWriterMethod(String methodName, String methodDesc, int valueOpcode, int size) {
    this.methodName = methodName;
    this.methodDesc = methodDesc;
    this.valueOpcode = valueOpcode;
    this.size = size;
  }

  public static BufferWriterMethod[] getValues() {
    return VALUES;
  }

  /**
   * Matches the constant name such as "WRITE_FLOAT", not the method name "writeFloat", and throws
   * IllegalStateException when nothing matches; getOrDefault does the same lookup but returns
   * defaultValue instead.
   */
  public static BufferWriterMethod get(String name) {
    for (BufferWriterMethod value : VALUES) {
      if (value.name().equals(name)) {
        return value;
      }
    }

    throw new IllegalStateException("No enum constant " + BufferWriterMethod.class.getCanonicalName() + "." + name);
  }

  public static BufferWriterMethod getOrDefault(String name, BufferWriterMethod defaultValue) {
    for (BufferWriterMethod value : VALUES) {
      if (value.name().equals(name)) {
        return value;
      }
    }

    return defaultValue;
  }

  public String getMethodName() {
    return this.methodName;
  }

  public String getMethodDesc() {
    return this.methodDesc;
  }

  public int getValueOpcode() {
    return this.valueOpcode;
  }

  public int getSize() {
    return this.size;
  }
}
