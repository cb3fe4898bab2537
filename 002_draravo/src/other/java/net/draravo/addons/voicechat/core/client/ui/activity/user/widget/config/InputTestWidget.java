/*
 * Settings widget that lets the user start and stop a microphone test. initialize builds a volume
 * indicator and a toggle button, and each press flips the testing flag through updateTesting.
 * updateTesting relabels the button and passes the flag to the addon's setTestingMicrophone. The
 * indicator reads isTesting to decide how to draw. tick compares the addon's current state with
 * the one captured at initialize and calls reInitialize when it differs, and dispose switches a
 * running test off.
 */
package net.draravo.addons.voicechat.core.client.ui.activity.user.widget.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.draravo.addons.voicechat.api.VoiceChatState;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.activity.Link;
import net.draravo.api.client.gui.screen.widget.widgets.input.ButtonWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.configuration.settings.accessor.SettingAccessor;
import net.draravo.api.configuration.settings.annotation.SettingElement;
import net.draravo.api.configuration.settings.annotation.SettingFactory;
import net.draravo.api.configuration.settings.annotation.SettingWidget;
import net.draravo.api.configuration.settings.widget.WidgetFactory;
import net.draravo.api.util.TextFormat;

@AutoWidget
@SettingWidget
@Link("input-test.lss")
public class InputTestWidget extends FlexibleContentWidget {

  private boolean testing;
  private ButtonWidget buttonWidget;
  private VoiceChatState initializedState;

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);

    VoiceChatState state = VoiceChatAddon.INSTANCE.state();
    VolumeIndicatorWidget indicatorWidget = new VolumeIndicatorWidget(this);
    indicatorWidget.addId("indicator");
    this.addFlexibleContent(indicatorWidget);

    this.buttonWidget = new ButtonWidget();
    this.buttonWidget.addId("button");
    // When the state is READY the hover text is the test description in white. Otherwise it is a
    // status key built from the state's name converted from snake case, shown in red, and the next
    // line keeps the button disabled.
    this.buttonWidget.setHoverComponent(Component.translatable(state == VoiceChatState.READY
        ? "voicechat.widgets.inputTest.description"
        : "voicechat.overlay.status." + TextFormat.SNAKE_CASE.toCamelCase(state.name(), true))
        .color(state == VoiceChatState.READY ? NamedTextColor.WHITE : NamedTextColor.RED));
    this.buttonWidget.setEnabled(state == VoiceChatState.READY);
    this.buttonWidget.setPressable(() -> this.updateTesting(!this.testing));
    this.addContent(this.buttonWidget);

    // Sets the initial Test label and reports testing as off to the addon, so every freshly
    // initialized widget starts from a known state.
    this.updateTesting(false);

    // Recorded after setup so tick can detect a later state change and trigger reInitialize.
    this.initializedState = state;
  }

  @Override
  public void tick() {
    super.tick();

    VoiceChatState state = VoiceChatAddon.INSTANCE.state();
    if (this.initializedState != state) {
      this.reInitialize();
    }
  }

  private void updateTesting(boolean testing) {
    this.testing = testing;
    this.buttonWidget.updateComponent(Component.translatable(testing
            ? "voicechat.widgets.inputTest.stop" : "voicechat.widgets.inputTest.test",
        testing ? NamedTextColor.RED : NamedTextColor.WHITE));
    VoiceChatAddon.INSTANCE.setTestingMicrophone(this.testing);
  }

  public boolean isTesting() {
    return this.testing;
  }

  @Override
  public void dispose() {
    super.dispose();

    // Only an initialized widget with a running test is reset, so closing the screen does not
    // leave the addon testing the microphone. updateTesting also needs buttonWidget, which exists
    // only after initialize.
    if (this.initialized && this.testing) {
      this.updateTesting(false);
    }
  }

  /**
   * Marker for setting fields. The Factory below is bound to it and returns a single
   * InputTestWidget for each such setting, ignoring the setting and accessor.
   */
  @SettingElement(extended = true)
  @Target(ElementType.FIELD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface InputTest {

  }

  @SettingFactory
  public static class Factory implements WidgetFactory<InputTest, InputTestWidget> {

    @Override
    public InputTestWidget[] create(Setting setting, InputTest annotation, SettingAccessor accessor) {
      return new InputTestWidget[] { new InputTestWidget()};
    }

    public Class<?>[] types() {
      return new Class[0];
    }
  }

}
