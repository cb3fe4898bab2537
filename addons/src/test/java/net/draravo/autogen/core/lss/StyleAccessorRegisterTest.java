/*
 * Checks, once the host has started, that the style sheet registry maps ProgressBarWidget to its
 * direct accessor, sets and resets foregroundColor through it, refuses a property it has no
 * accessor for, and gives SpotifyWidget its resetter.
 */
package net.draravo.autogen.core.lss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.draravo.addons.spotify.core.widgets.ProgressBarWidget;
import net.draravo.addons.spotify.core.widgets.SpotifyWidget;
import net.draravo.autogen.core.lss.properties.direct.ProgressBarWidgetDirectPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.resetters.SpotifyWidgetLssPropertyResetter;
import net.draravo.core.client.gui.lss.StyleSheetRegistry;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;

class StyleAccessorRegisterTest {

  @Test
  void foregroundColorIsSetAndResetThroughTheRegisteredAccessors() {
    // Each test starts the host itself, so neither test relies on the other having run first.
    HostStart.start();
    ProgressBarWidget bar = new ProgressBarWidget();
    assertInstanceOf(ProgressBarWidgetDirectPropertyValueAccessor.class,
        StyleSheetRegistry.accessor(ProgressBarWidget.class));

    // A true result means the accessor took the name, and the next line checks that the value
    // reached the widget.
    assertTrue(StyleSheetRegistry.apply(bar, "foregroundColor", 0xFF00FF00));
    assertEquals(0xFF00FF00, bar.foregroundColor().get());

    StyleSheetRegistry.reset(bar);
    // The expected value is 0xFFFFFFFF rather than the applied one, so reset must restore a
    // default.
    assertEquals(0xFFFFFFFF, bar.foregroundColor().get());
  }

  @Test
  void unknownPropertyFallsThroughToTheBaseAccessor() {
    HostStart.start();
    var accessor = StyleSheetRegistry.accessor(ProgressBarWidget.class);
    // The accessor has no entry for padding, so apply must report false instead of setting
    // anything.
    assertFalse(accessor.hasPropertyValueAccessor("padding"));
    assertFalse(StyleSheetRegistry.apply(new ProgressBarWidget(), "padding", 1));
    assertInstanceOf(SpotifyWidgetLssPropertyResetter.class,
        StyleSheetRegistry.accessor(SpotifyWidget.class).getPropertyResetter());
  }
}
