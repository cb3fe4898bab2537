/*
 * Reads the 1.12.2 mixin configuration, loads its first client mixin, and checks through ASM that
 * the class-retained annotation lists its target type; it then calls the mixin's handler directly
 * and counts the FabricEntrypointEvent the test itself receives.
 */
package net.draravo.addons.labyfabric.v1_12_2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.draravo.addons.labyfabric.launch.FabricEntrypointEvent;
import net.draravo.api.Laby;
import net.draravo.api.event.Subscribe;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The 1.12.2 mixin is listed in its configuration, targets the client class, fires the event. */
class EntrypointMixinTest {

  /**
   * Filled by onEntrypoint once the test is registered on the event bus.
   */
  private final List<FabricEntrypointEvent> fired = new ArrayList<>();

  @Subscribe
  public void onEntrypoint(FabricEntrypointEvent event) {
    this.fired.add(event);
  }

  @Test
  void configuredMixinTargetsClientAndFiresEvent() throws Exception {
    JsonObject config;
    try (InputStream in = getClass().getClassLoader().getResourceAsStream("labyfabric-v1_12_2.mixins.json")) {
      config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
    // Only the first entry of the client array is checked.
    String name = config.get("package").getAsString() + "." + config.getAsJsonArray("client").get(0).getAsString();
    Class<?> mixin = Class.forName(name);
    ClassNode node = new ClassNode();
    // The class bytes are read with ASM because an invisible annotation is not available through
    // reflection.
    try (InputStream in = mixin.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
      new ClassReader(in).accept(node, 0);
    }
    // ASM keeps annotation values as alternating names and values, so index 1 is the value of the
    // first element: a list holding one type.
    assertEquals(List.of(Type.getType("Lunnamed/bib;")), node.invisibleAnnotations.get(0).values.get(1));

    // Registration must precede the call below, or the event would reach no listener and the count
    // would stay 0.
    Laby.labyAPI().eventBus().registerListener(this);
    Method handler = mixin.getDeclaredMethod("labyMod$fireFabricEntrypointEvent", CallbackInfo.class);
    handler.setAccessible(true);
    // The mixin class is instantiated directly; the CallbackInfo is named "init" and is not
    // cancellable.
    handler.invoke(mixin.getDeclaredConstructor().newInstance(), new CallbackInfo("init", false));
    assertEquals(1, this.fired.size());
  }
}
