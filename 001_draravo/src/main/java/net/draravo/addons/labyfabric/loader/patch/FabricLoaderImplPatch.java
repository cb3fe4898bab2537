/*
 * Registers a visitor for FabricLoaderImpl that wraps every method in RuntimeNamespacePatcher.
 * That patcher turns calls to MappingConfiguration.getRuntimeNamespace into a read of the
 * labyfabric.runtimeNamespace system property. The setup and load methods get SetupPatcher or
 * LoadPatcher on the outside, so instructions they emit still pass through the namespace patcher
 * before reaching the class writer. ClassPatchRegistry runs this visitor when it finds the class
 * in a jar being patched.
 */
package net.draravo.addons.labyfabric.loader.patch;

import java.util.Map;
import java.util.function.Function;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Hooks into {@code FabricLoaderImpl} to:
 * 1. Replace {@code MappingConfiguration.getRuntimeNamespace} with the {@code labyfabric.runtimeNamespace}
 *    system property, and force {@code isDevelopmentEnvironment} to true in {@code setup}
 * 2. Filter the mod list via {@code LabyFabricModFilterBridge} before {@code dumpModList}
 * 3. Hand the load failure to {@code LabyFabricLoadStatusBridge} instead of throwing it in {@code load}
 */
public class FabricLoaderImplPatch {

  private static final String TARGET = "net/fabricmc/loader/impl/FabricLoaderImpl";
  private static final String MAPPING_CONFIG = "net/fabricmc/loader/impl/launch/MappingConfiguration";
  private static final String MOD_FILTER_BRIDGE = "net/draravo/addons/labyfabric/provider/LabyFabricModFilterBridge";
  private static final String LOAD_STATUS_BRIDGE = "net/draravo/addons/labyfabric/provider/LabyFabricLoadStatusBridge";
  private static final String FORMATTED_EXCEPTION = "net/fabricmc/loader/impl/FormattedException";
  private static final String DUMP_MOD_LIST = "dumpModList";
  private static final String DUMP_MOD_LIST_DESC = "(Ljava/util/List;)V";

  public static void register(Map<String, Function<ClassVisitor, ClassVisitor>> patches) {
    patches.put(TARGET, FabricLoaderImplPatch::createVisitor);
  }

  private static ClassVisitor createVisitor(ClassVisitor parent) {
    return new ClassVisitor(Opcodes.ASM9, parent) {

      @Override
      public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
        // The writer's visitor is fetched first, and each wrapper forwards its possibly altered
        // instructions to it.
        MethodVisitor mv = super.visitMethod(access, name, descriptor, signature, exceptions);
        if (name.equals("setup") && descriptor.equals("()V")) {
          // Matches name and descriptor exactly, so overloads with other signatures get only the
          // namespace rewrite.
          return new SetupPatcher(new RuntimeNamespacePatcher(mv));
        }
        if (name.equals("load") && descriptor.equals("()V")) {
          return new LoadPatcher(new RuntimeNamespacePatcher(mv));
        }
        return new RuntimeNamespacePatcher(mv);
      }
    };
  }

  private static class SetupPatcher extends MethodVisitor {

    /**
     * Both flags stop after the first matching call in setup, so later calls stay unchanged.
     */
    private boolean patched;
    private boolean dumpModListPatched;

    SetupPatcher(MethodVisitor parent) {
      super(Opcodes.ASM9, parent);
    }

    @Override
    public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
      if (!this.dumpModListPatched && owner.equals(TARGET) && name.equals(DUMP_MOD_LIST) && descriptor.equals(DUMP_MOD_LIST_DESC)) {
        // Before the call the stack holds [this, list]. DUP makes it [this, list, list], and
        // filter consumes one copy. Because filter returns void, it has to change the list object
        // itself for dumpModList to see the result.
        super.visitInsn(Opcodes.DUP);
        super.visitMethodInsn(Opcodes.INVOKESTATIC, MOD_FILTER_BRIDGE, "filter", DUMP_MOD_LIST_DESC, false);
        this.dumpModListPatched = true;
      }

      super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);

      if (!this.patched && owner.equals(TARGET) && name.equals("isDevelopmentEnvironment") && descriptor.equals("()Z")) {
        // The call still runs, but its boolean result is popped and replaced with the constant 1,
        // so the caller always sees true.
        super.visitInsn(Opcodes.POP);
        super.visitInsn(Opcodes.ICONST_1);
        this.patched = true;
      }
    }
  }

  private static class LoadPatcher extends MethodVisitor {

    /**
     * True only right after the ofLocalized call; the next method call or zero-operand instruction
     * resets it.
     */
    private boolean replaceNextAthrow;

    LoadPatcher(MethodVisitor parent) {
      super(Opcodes.ASM9, parent);
    }

    @Override
    public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
      super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
      this.replaceNextAthrow = opcode == Opcodes.INVOKESTATIC
          && owner.equals(FORMATTED_EXCEPTION)
          && name.equals("ofLocalized");
    }

    @Override
    public void visitInsn(int opcode) {
      if (this.replaceNextAthrow && opcode == Opcodes.ATHROW) {
        // The stack holds the exception built by ofLocalized, which is discarded. Local slot 1 is
        // passed instead, and the verifier requires that slot to hold a Throwable here to match
        // the bridge's descriptor.
        super.visitInsn(Opcodes.POP);
        super.visitVarInsn(Opcodes.ALOAD, 1);
        super.visitMethodInsn(Opcodes.INVOKESTATIC, LOAD_STATUS_BRIDGE, "captureLoadException", "(Ljava/lang/Throwable;)V", false);
        // A plain RETURN fits because only load with descriptor ()V is wrapped.
        super.visitInsn(Opcodes.RETURN);
        this.replaceNextAthrow = false;
        return;
      }

      this.replaceNextAthrow = false;
      super.visitInsn(opcode);
    }
  }

  private static class RuntimeNamespacePatcher extends MethodVisitor {

    RuntimeNamespacePatcher(MethodVisitor parent) {
      super(Opcodes.ASM9, parent);
    }

    @Override
    public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
      // Matches on owner and name only, whatever the opcode or descriptor. POP removes the
      // receiver, and the property value (null when unset) takes the place of the returned
      // namespace.
      if (owner.equals(MAPPING_CONFIG) && name.equals("getRuntimeNamespace")) {
        super.visitInsn(Opcodes.POP);
        super.visitLdcInsn("labyfabric.runtimeNamespace");
        super.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/System", "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;", false);
      } else {
        super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
      }
    }
  }
}
