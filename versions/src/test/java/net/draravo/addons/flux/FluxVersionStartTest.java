/*
 * Finds this module's game version from whichever provider class in the FluxProvider service file
 * loads on this classpath, starts the host with that version, then checks the add-on's
 * registrations and its mixin configuration; read loads each resource as UTF-8 text.
 */
package net.draravo.addons.flux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.FluxProvider;
import net.draravo.addons.flux.core.debugger.DebuggerScreen;
import net.draravo.api.Laby;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Run in every version module: the start running this module's game version finds the
 * version's provider and enables (settings category, debugger overlay); 1.17.1 and 1.18.2 give a
 * light-update queue. The version's mixin configuration names only classes built in the module.
 */
class FluxVersionStartTest {

  @Test
  void startFindsTheVersionsProviderAndEnables() throws Exception {
    ClassLoader loader = getClass().getClassLoader();
    String version = null;
    // Each line of the service file names one provider class; splitting on \R accepts any
    // line-break style, and a blank line strips to an empty name whose lookup fails and is caught.
    for (String line : read("META-INF/services/" + FluxProvider.class.getName()).split("\\R")) {
      try {
        // Passing false loads the class without running its static initialisers; a provider of
        // another version fails to link here and is skipped.
        Class.forName(line.strip(), false, loader);
        // The fifth dotted segment is the version package, so "net.draravo.addons.flux.v1_17_1.X"
        // gives "v1_17_1"; if several providers loaded, the last one wins.
        version = line.strip().split("\\.")[4];
      } catch (ClassNotFoundException | LinkageError exception) {
        // another game version's provider
      }
    }
    // With no loadable provider the test is skipped, not failed.
    Assumptions.assumeTrue(version != null, "no render add-on version package in this module");

    // Turns the package name into the game version, "v1_17_1" to "1.17.1", and sets it before
    // start so the start runs this module's version.
    System.setProperty(HostStart.VERSION_PROPERTY, version.substring(1).replace('_', '.'));
    HostStart.start();

    assertNull(HostStart.addon("flux").error());
    assertEquals("net.draravo.addons.flux." + version, Flux.provider().getClass().getPackageName());
    assertTrue(HostStart.settingCategories().containsKey("flux"));
    assertTrue(Laby.labyAPI().screenOverlayHandler().findScreenOverlay(DebuggerScreen.class)
        .isPresent());
    // Every other version must leave the queue null.
    boolean lightQueue = version.equals("v1_17_1") || version.equals("v1_18_2");
    assertEquals(lightQueue, Flux.provider().lightningUpdateQueue() != null);

    // The configuration file is named after the version package, for example
    // "flux-v1_17_1.mixins.json".
    JsonObject config = JsonParser.parseString(read("flux-" + version + ".mixins.json"))
        .getAsJsonObject();
    assertEquals("net.draravo.addons.flux.core.mixin.FluxMixinPlugin",
        config.get("plugin").getAsString());
    for (JsonElement mixin : config.getAsJsonArray("client")) {
      // Each listed mixin is loaded without initialisation; a name with no class throws and fails
      // the test.
      Class.forName(config.get("package").getAsString() + "." + mixin.getAsString(), false, loader);
    }
  }

  private static String read(String resource) throws IOException {
    try (InputStream stream = FluxVersionStartTest.class.getClassLoader()
        .getResourceAsStream(resource)) {
      return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
