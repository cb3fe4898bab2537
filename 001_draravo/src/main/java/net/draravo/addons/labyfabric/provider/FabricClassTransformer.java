package net.draravo.addons.labyfabric.provider;

import java.util.ListIterator;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.transformer.FabricTransformer;
import net.draravo.addons.labyfabric.reflect.LaunchClassLoaders;
import net.draravo.addons.labyfabric.util.MinecraftVersions;
import net.draravo.api.util.logging.Logging;
import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.service.ILegacyClassTransformer;

/**
 * Runs Fabric Loader's {@link FabricTransformer} over game classes and patches the
 * {@code Minecraft} constructor to call {@code Hooks.startClient}.
 *
 * <p>Classes under {@code net.fabricmc.}, {@code org.}, {@code com.google.}, {@code io.} and
 * {@code it.unimi.} are passed through untouched.
 */
public class FabricClassTransformer implements IClassTransformer, ILegacyClassTransformer {

  private static final Logging LOGGER = Logging.create(FabricClassTransformer.class);

  // Read from the fabric.development system property.
  private static final boolean IS_DEV = Boolean.getBoolean("fabric.development");

  // Snapshot at load time from the labyfabric.gameVersion system property.
  // On 1.19.4+ the hook is anchored before Thread.currentThread(); before that, near the LWJGL version LDC.
  private static final boolean USE_CURRENT_THREAD_INJECTION =
    MinecraftVersions.isAtLeast1194(System.getProperty("labyfabric.gameVersion", ""));

  private static final EnvType ENV_TYPE = EnvType.CLIENT;
  private static final String MINECRAFT_CLASS_NAME = "net.minecraft.client.Minecraft";

  private final String minecraftClassName = MINECRAFT_CLASS_NAME;

  public FabricClassTransformer() {
  }

  @Override
  public byte[] transform(String name, String transformedName, byte[] basicClass) {
    // Absent class bytes pass through as null, and no transformer runs.
    if (basicClass == null) {
      return null;
    }

    // Prefixes are matched on transformedName. Any class under org. or io. is returned unchanged,
    // whichever library it comes from.
    if (transformedName.startsWith("net.fabricmc.")) {
      return basicClass; // skip fabric classes
    } else if (transformedName.startsWith("org.")
      || transformedName.startsWith("com.google.")
      || transformedName.startsWith("io.")
      || transformedName.startsWith("it.unimi.")) { // special-case known libs
      // not transformed by the fabric transformer (including mixins)
      return basicClass;
    }

    // Every other class, including Minecraft, goes through Fabric's transformer first. The hook is
    // then injected into that output.
    byte[] result = FabricTransformer.transform(
      IS_DEV,
      ENV_TYPE,
      transformedName,
      basicClass);

    // Insert the Hooks.startClient call into the Minecraft constructor ourselves:
    // - Pre-1.19.4: anchor near the LWJGL version LDC.
    // - 1.19.4+: anchor before Thread.currentThread().
    if (transformedName.equals(this.minecraftClassName)) {
      result = injectStartClientHook(result);
    }

    return result;
  }

  private byte[] injectStartClientHook(byte[] classBytes) {
    ClassReader reader = new ClassReader(classBytes);
    ClassNode classNode = new ClassNode(Opcodes.ASM9);
    // Frames are recomputed on write, so the expanded input frames only need to be readable.
    reader.accept(classNode, ClassReader.EXPAND_FRAMES);

    // Only the first declared constructor is patched, even if the class has several.
    MethodNode constructor = null;
    for (MethodNode method : classNode.methods) {
      if (method.name.equals("<init>")) {
        constructor = method;
        break;
      }
    }
    if (constructor == null) {
      LOGGER.warn("Could not find <init> in {}", classNode.name);
      return classBytes;
    }

    // Find the LDC of "LWJGL Version: " (or a related log string) and the Thread.currentThread() call.
    AbstractInsnNode lwjglLogNode = null;
    MethodInsnNode node = null;

    // node keeps the last currentThread() call seen, while the loop stops at the first matching
    // LDC. So calls after that LDC are never considered.
    for (AbstractInsnNode insn : constructor.instructions) {
      if (insn.getOpcode() == Opcodes.INVOKESTATIC && insn instanceof MethodInsnNode methodInsn) {
        if ("currentThread".equals(methodInsn.name)
          && "java/lang/Thread".equals(methodInsn.owner)
          && "()Ljava/lang/Thread;".equals(methodInsn.desc)) {
          node = methodInsn;
        }
      } else if (insn instanceof LdcInsnNode) {
        Object cst = ((LdcInsnNode) insn).cst;
        if (cst instanceof String s &&
          ("LWJGL Version: ".equals(s) || "LWJGL Version: {}".equals(s) || "Backend library: {}".equals(s))) {
          lwjglLogNode = insn;
          break;
        }
      }
    }

    // Find the PUTFIELD that stores runDirectory (first PUTFIELD with type java/io/File).
    ListIterator<AbstractInsnNode> it = constructor.instructions.iterator();
    FieldInsnNode runDirField = null;
    while (it.hasNext()) {
      AbstractInsnNode insn = it.next();
      // Matches the first PUTFIELD of any File field, whichever field that is.
      if (insn.getOpcode() == Opcodes.PUTFIELD
        && ((FieldInsnNode) insn).desc.equals("Ljava/io/File;")) {
        runDirField = (FieldInsnNode) insn;
        break;
      }
    }
    if (runDirField == null) {
      LOGGER.warn("Could not find runDirectory PUTFIELD in {}.<init>", classNode.name);
      return classBytes;
    }

    // Position the iterator at our chosen injection anchor.
    if (USE_CURRENT_THREAD_INJECTION && node != null) {
      // Modern (1.19.4+): inject before Thread.currentThread().
      moveBefore(it, node);
    } else if (lwjglLogNode != null) {
      // Move to the LDC, then walk back over the previous four method calls.
      moveBefore(it, lwjglLogNode);
      // Each pass lands before one earlier method call. After four passes the hook sits before the
      // fourth call preceding the LDC.
      for (int i = 0; i < 4; i++) {
        moveBeforePrevMethodInsn(it);
      }
    } else {
      LOGGER.warn("No injection anchor found in {}.<init>; falling back to inject after PUTFIELD", classNode.name);
    }

    LOGGER.debug("Injecting Hooks.startClient(); runDir={}.{}", runDirField.owner, runDirField.name);

    // ALOAD 0 / GETFIELD <runDir> / ALOAD 0 / INVOKESTATIC Hooks.startClient
    it.add(new VarInsnNode(Opcodes.ALOAD, 0));
    // Stack is now runDir (File), then this (as Object), matching the (File, Object) descriptor.
    it.add(new FieldInsnNode(Opcodes.GETFIELD, runDirField.owner, runDirField.name, runDirField.desc));
    it.add(new VarInsnNode(Opcodes.ALOAD, 0));
    it.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
      "net/fabricmc/loader/impl/game/minecraft/Hooks",
      "startClient",
      "(Ljava/io/File;Ljava/lang/Object;)V",
      false));

    // Frames are computed with a writer that resolves classes through the launch class loader.
    ClassWriter writer = new LoaderAwareClassWriter(reader, ClassWriter.COMPUTE_FRAMES, LaunchClassLoaders.find());
    classNode.accept(writer);

    LOGGER.info("Patched Minecraft.<init> for Hooks.startClient()");
    // Callers get the rewritten bytes only when every lookup succeeded; otherwise they get the
    // Fabric-transformed input.
    return writer.toByteArray();
  }

  /**
   * Advances {@code it} until the next returned node is {@code target} — i.e. positions the
   * cursor so that a subsequent {@code add(...)} lands immediately before {@code target}.
   */
  private static void moveBefore(ListIterator<AbstractInsnNode> it, AbstractInsnNode target) {
    // Searches forward from the current position only. If target is not ahead, the cursor ends
    // after the last instruction and add() appends there.
    while (it.hasNext()) {
      if (it.next() == target) {
        it.previous(); // stop before target
        return;
      }
    }
  }

  /**
   * Walks backwards until it passes exactly one {@link AbstractInsnNode#METHOD_INSN} node; stays
   * positioned before that instruction.
   */
  private static void moveBeforePrevMethodInsn(ListIterator<AbstractInsnNode> it) {
    // If no earlier method call exists, the cursor stops at the start of the list.
    while (it.hasPrevious()) {
      if (it.previous().getType() == AbstractInsnNode.METHOD_INSN) {
        return;
      }
    }
  }

  @Override
  public String getName() {
    return this.getClass().getName();
  }

  @Override
  public boolean isDelegationExcluded() {
    return true;
  }

  @Override
  public byte[] transformClassBytes(String name, String transformedName, byte[] basicClass) {
    // Both transformer interfaces share one path, so their output is identical.
    return this.transform(name, transformedName, basicClass);
  }

  @Override
  public int getPriority() {
    return 0;
  }
}
