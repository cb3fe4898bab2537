/*
 * Settings widget that pairs a live volume meter with a button for starting and stopping a
 * microphone test. `initialize` builds the meter and the button. Whether the button is enabled,
 * and its hover text, depend on whether the current client voice state reports a working device.
 * `tick` rebuilds the widget whenever that state differs from the one captured at initialization.
 * All test toggling goes through `updateTesting`, which checks rule acceptance, relabels the
 * button and passes the flag to the addon. The nested annotation and factory attach one such
 * widget to a configuration field.
 */
package net.draravo.addons.voicechat.core.ui.config.activation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.draravo.addons.voicechat.api.ClientVoiceState;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.ui.activity.rules.VoiceChatRulesActivity;
import net.draravo.api.Laby;
import net.draravo.api.client.Minecraft;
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
@Link("sensitivity.lss")
public class SensitivityWidget extends FlexibleContentWidget {

  /**
   * True while a microphone test runs; the volume meter reads it through `isTesting` to decide
   * whether ticks are coloured.
   */
  private boolean testing;

  private ButtonWidget buttonWidget;
  /**
   * The voice state seen by the last `initialize`; `tick` compares against it by reference.
   */
  private ClientVoiceState initializedState;

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);
    ClientVoiceState state = VoiceChatAddon.INSTANCE.clientVoiceState();

    VolumeIndicatorWidget indicatorWidget = new VolumeIndicatorWidget(this);
    indicatorWidget.addId("indicator");
    addFlexibleContent(indicatorWidget);

    boolean testAvailable = state.isDeviceFunctional();

    this.buttonWidget = new ButtonWidget();
    this.buttonWidget.addId("button");
    // When the device works, the hover text is the sensitivity description in white. Otherwise it
    // is a red status message whose key comes from the state name turned from snake case into
    // lower camel case, so a state named `FOO_BAR` gives `voicechat.overlay.status.fooBar`.
    this.buttonWidget.setHoverComponent(testAvailable ?
        Component.translatable("voicechat.widgets.voiceActivationSensitivity.description")
            .color(NamedTextColor.WHITE)
        : Component.translatable("voicechat.overlay.status." + TextFormat.SNAKE_CASE.toLowerCamelCase(state.name()))
            .color(NamedTextColor.RED)
    );
    this.buttonWidget.setEnabled(testAvailable);
    // Each press flips the current test flag.
    this.buttonWidget.setPressable(() -> this.updateTesting(!this.testing));
    addContent(this.buttonWidget);

    // Sets the initial "test" label and clears the addon's test flag. This also runs on every
    // rebuild, so a rebuild stops any running test.
    this.updateTesting(false);
    this.initializedState = state;

  }

  @Override
  public void tick() {
    super.tick();
    ClientVoiceState state = VoiceChatAddon.INSTANCE.clientVoiceState();
    // A changed state, for example a device becoming usable, triggers a rebuild so the button's
    // enabled state and hover text are evaluated again.
    if (this.initializedState != state) {
      this.reInitialize();
    }
  }

  private void updateTesting(boolean testing) {
    // Starting a test before the rules are accepted opens the rules screen instead and leaves
    // `testing` false, so the user must press again after accepting. Stopping is never blocked.
    if (testing && !VoiceChatAddon.INSTANCE.hasAcceptedRules()) {
      VoiceChatRulesActivity.create(activity -> {
        // The callback can receive null, in which case no screen is shown.
        if (activity == null) {
          return;
        }

        Minecraft minecraft = Laby.labyAPI().minecraft();
        minecraft.minecraftWindow().displayScreen(activity);
      });
      return;
    }

    this.testing = testing;

    // While testing, the button shows a red "stop" label; otherwise it shows a white "test" label.
    this.buttonWidget.updateComponent(Component.translatable(testing
        ? "voicechat.widgets.voiceActivationSensitivity.stop"
        : "voicechat.widgets.voiceActivationSensitivity.test", testing
        ? NamedTextColor.RED
        : NamedTextColor.WHITE)
    );
    // Mirrors the flag into the addon so other parts of the client can react to the running test.
    VoiceChatAddon.INSTANCE.setTestingMicrophone(testing);
  }

  public boolean isTesting() {
    return this.testing;
  }

  @Override
  public void dispose() {
    super.dispose();
    // Stops a running test when the widget goes away, so the test does not outlive the settings
    // screen.
    if(this.initialized && this.testing) {
      this.updateTesting(false);
    }
  }

  /**
   * Marks a configuration field to be shown with this widget.
   */
  @SettingElement(extended = true)
  @Target({ElementType.FIELD })
  @Retention(RetentionPolicy.RUNTIME)
  public @interface SensitivitySetting {

  }

  @SettingFactory
  public static class Factory implements WidgetFactory<SensitivitySetting, SensitivityWidget> {

    @Override
    public SensitivityWidget[] create(Setting setting, SensitivitySetting annotation, SettingAccessor accessor) {
      return new SensitivityWidget[]{
          new SensitivityWidget(),
      };
    }

    @Override
    public Class<?>[] types() {
      // An empty array.
      return new Class<?>[0];
    }
  }

}
