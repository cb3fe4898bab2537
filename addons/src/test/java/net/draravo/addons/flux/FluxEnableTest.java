package net.draravo.addons.flux;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.debugger.DebuggerScreen;
import net.draravo.addons.flux.test.v1_19_4.TestFluxProvider;
import net.draravo.api.Laby;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;

class FluxEnableTest {

  @Test
  void enablesWithTheRunningVersionsProvider() {
    System.setProperty(HostStart.VERSION_PROPERTY, "1.19.4");
    HostStart.start();

    assertNull(HostStart.addon("flux").error());
    assertInstanceOf(TestFluxProvider.class, Flux.provider());
    assertTrue(HostStart.settingCategories().containsKey("flux"));
    assertTrue(Laby.labyAPI().screenOverlayHandler().findScreenOverlay(DebuggerScreen.class)
        .isPresent());
  }
}
