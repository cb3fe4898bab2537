/*
 * Builds VertexFormatWriter classes at runtime with ASM from an ordered list of named attributes,
 * defines them through its own DefiningClassLoader and returns a new instance. create picks a
 * unique class name, then emits a constructor and two write methods: one taking three normal bytes
 * and one taking a packed normal int. Each write method turns every attribute into BufferWriter
 * calls at a byte offset held in the shared index field. invokeWriteMethod advances that offset
 * and createWriteMethod resets it to 0 when it finishes, so the methods must be generated one
 * after the other.
 */
package net.draravo.addons.flux.core.vertex.game.asm;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import net.draravo.addons.flux.core.vertex.game.NamedGameVertexAttribute;
import net.draravo.addons.flux.core.vertex.game.VertexFormatWriter;
import net.draravo.api.loader.platform.PlatformEnvironment;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Generate new implementations of {@link VertexFormatWriter} that contain the required attributes
 */
public class VertexFormatWriterFactory {

  private static final String[] INTERFACES = {Type.getInternalName(VertexFormatWriter.class)};

  private static final String BUFFER_WRITER = "net/draravo/addons/flux/core/vertex/game/BufferWriter";

  private static final String WRITE_METHOD_NAME = "write";
  private static final String WRITE_METHOD_DESC =
      "(Lnet/draravo/addons/flux/core/vertex/game/BufferWriter;FFFIFFIIBBB)V";

  private static final String WRITE_METHOD_WITH_PACKED_NORMAL_DESC =
      "(Lnet/draravo/addons/flux/core/vertex/game/BufferWriter;FFFIFFIII)V";

  private static VertexFormatWriterFactory instance;

  private final String packageName;
  private final DefiningClassLoader classLoader;
  /**
   * Every class name defined so far by this factory, so that no name is defined twice in its class
   * loader.
   */
  private final List<String> classes;

  /**
   * Byte offset for the next BufferWriter call while a write method is being generated; it starts
   * at 0 and is back at 0 after each method.
   */
  private int index;

  private VertexFormatWriterFactory() {
    this(VertexFormatWriterFactory.class.getClassLoader());
  }

  private VertexFormatWriterFactory(ClassLoader parent) {
    this.classes = new ArrayList<>();
    this.classLoader = new DefiningClassLoader(parent);

    String version = PlatformEnvironment.getRunningVersion();
    version = version.replace(".", "_");
    version = version.replace("-", "_");
    version = "v" + version;

    // A running version of "1.17.1" gives "net.draravo.addons.flux.generated.v1_17_1."; dots and
    // dashes become underscores so the version forms a single package segment.
    this.packageName = "net.draravo.addons.flux.generated." + version + ".";
  }

  /**
   * Get the singleton instance for the vertex format writer factory
   *
   * @return instance of this class
   */
  public static VertexFormatWriterFactory getInstance() {
    if (instance == null) {
      instance = new VertexFormatWriterFactory();
    }

    return instance;
  }

  /**
   * Create a new implementation of {@link VertexFormatWriter} based on the attributes.
   * Unknown attributes are skipped; if no attributes were provided, the generated writer writes
   * nothing.
   *
   * @param attributes the ordered vertex attributes
   * @return a {@link VertexFormatWriter} for the attributes
   */
  public VertexFormatWriter create(List<NamedGameVertexAttribute> attributes) {
    StringBuilder builder = new StringBuilder();
    for (NamedGameVertexAttribute attribute : attributes) {
      builder.append(attribute.getName());
    }

    // Names are joined in order, e.g. Position then Color gives
    // "...generated.v1_17_1.PositionColorVertexFormatWriter"; an empty list gives only the package
    // plus "VertexFormatWriter".
    String classname = this.packageName + builder + "VertexFormatWriter";
    // A repeated attribute list gets "1" suffixes until the class name differs from the ones
    // already defined.
    while (this.classes.contains(classname)) {
      classname += "1";
    }
    this.classes.add(classname);

    // COMPUTE_FRAMES and COMPUTE_MAXS make ASM work out stack map frames and stack sizes, which is
    // why the visitMaxs(0, 0) calls carry no real values.
    ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS);
    writer.visit(
        Opcodes.V1_8,
        Opcodes.ACC_PUBLIC,
        classname.replace(".", "/"),
        null,
        "java/lang/Object",
        INTERFACES
    );

    createConstructor(writer);
    createWriteMethod(writer, attributes, false);
    // Both overloads come from the same attribute list; the index reset at the end of the first
    // call makes the second one start again at offset 0.
    createWriteMethod(writer, attributes, true);

    writer.visitEnd();

    return defineVertexFormatWriter(classname, writer.toByteArray());
  }

  private void createWriteMethod(
      ClassWriter writer,
      List<NamedGameVertexAttribute> attributes,
      boolean packedNormal
  ) {
    MethodVisitor writeMethodVisitor = writer.visitMethod(
        Opcodes.ACC_PUBLIC,
        WRITE_METHOD_NAME,
        packedNormal ? WRITE_METHOD_WITH_PACKED_NORMAL_DESC : WRITE_METHOD_DESC,
        null,
        null
    );
    writeMethodVisitor.visitCode();

    // Local slots follow the write signature: 1 is the BufferWriter, 2 to 4 are x, y, z, 5 is
    // color, 6 and 7 are u and v, 8 is uv1, 9 is uv2, and 10 holds the packed normal or 10 to 12
    // the normal bytes. Names arrive without underscores, since NamedGameVertexAttribute strips
    // them.
    for (NamedGameVertexAttribute attribute : attributes) {
      String name = attribute.getName();

      // Example for Position, Color, UV0, UV2, Normal, Padding: x, y, z go to 0, 4, 8, color to
      // 12, u and v to 16 and 20, uv2 to 24, the normal bytes to 28, 29, 30, and padding moves the
      // offset to 32; in the packed variant the normal int goes to 28.
      switch (name) {
        case "Position":
          invokeWriteMethod(writeMethodVisitor, BufferWriterMethod.WRITE_FLOAT, 2);
          invokeWriteMethod(writeMethodVisitor, BufferWriterMethod.WRITE_FLOAT, 3);
          invokeWriteMethod(writeMethodVisitor, BufferWriterMethod.WRITE_FLOAT, 4);
          break;
        case "Color":
          invokeWriteMethod(writeMethodVisitor, BufferWriterMethod.WRITE_INT, 5);
          break;
        case "UV":
        case "UV0":
          invokeWriteMethod(writeMethodVisitor, BufferWriterMethod.WRITE_FLOAT, 6);
          invokeWriteMethod(writeMethodVisitor, BufferWriterMethod.WRITE_FLOAT, 7);
          break;
        case "UV1":
          invokeWriteMethod(writeMethodVisitor, BufferWriterMethod.WRITE_INT, 8);
          break;
        case "UV2":
          invokeWriteMethod(writeMethodVisitor, BufferWriterMethod.WRITE_INT, 9);
          break;
        case "Normal":
          if (packedNormal) {
            invokeWriteMethod(writeMethodVisitor, BufferWriterMethod.WRITE_INT, 10);
          } else {
            invokeWriteMethod(writeMethodVisitor, BufferWriterMethod.WRITE_BYTE, 10);
            invokeWriteMethod(writeMethodVisitor, BufferWriterMethod.WRITE_BYTE, 11);
            invokeWriteMethod(writeMethodVisitor, BufferWriterMethod.WRITE_BYTE, 12);
          }
          break;
        case "Padding":
          // skip one byte
          this.index++;
          break;
        default:
          // An unknown name only prints a message and leaves the offset unchanged, so the
          // attributes after it get no room reserved for it.
          System.out.println("Unknown attribute: " + name);
          break;
      }
    }

    // Reset so the next generated method, and the next create call, begin at offset 0.
    this.index = 0;

    writeMethodVisitor.visitInsn(Opcodes.RETURN);
    writeMethodVisitor.visitMaxs(0, 0);
    writeMethodVisitor.visitEnd();
  }

  private void invokeWriteMethod(
      MethodVisitor visitor,
      BufferWriterMethod method,
      int valueIndex
  ) {
    visitor.visitVarInsn(Opcodes.ALOAD, 1); // push BufferWriter
    // BIPUSH takes a signed byte operand, so the offset has to stay between -128 and 127.
    visitor.visitIntInsn(Opcodes.BIPUSH, this.index); // push index
    // The opcode must fit the slot's type: FLOAD for the float slots, ILOAD for the int and byte
    // slots.
    visitor.visitVarInsn(method.getValueOpcode(), valueIndex); // push value
    visitor.visitMethodInsn(
        Opcodes.INVOKEINTERFACE,
        BUFFER_WRITER,
        method.getMethodName(),
        method.getMethodDesc(),
        true
    ); // invoke buffer write methods

    this.index += method.getSize(); // increase byte buffer index
  }

  private VertexFormatWriter defineVertexFormatWriter(String name, byte[] data) {
    try {
      Class<?> type = this.classLoader.defineClass(name, data);
      // getConstructor needs the public no-argument constructor that createConstructor emits; any
      // reflective failure is rethrown wrapped in a RuntimeException.
      Constructor<?> constructor = type.getConstructor();
      return (VertexFormatWriter) constructor.newInstance();
    } catch (ReflectiveOperationException exception) {
      throw new RuntimeException(exception);
    }
  }

  private void createConstructor(ClassWriter writer) {
    MethodVisitor visitor = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
    visitor.visitCode();

    // The generated constructor only runs Object's constructor on this, since the class has no
    // fields to set.
    visitor.visitVarInsn(Opcodes.ALOAD, 0);
    visitor.visitMethodInsn(
        Opcodes.INVOKESPECIAL,
        "java/lang/Object",
        "<init>",
        "()V",
        false
    );

    visitor.visitInsn(Opcodes.RETURN);

    visitor.visitMaxs(0, 0);
    visitor.visitEnd();
  }

}
