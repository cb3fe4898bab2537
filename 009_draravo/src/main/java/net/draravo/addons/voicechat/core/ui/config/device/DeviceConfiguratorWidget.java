/*
 * Builds a settings row for one audio device type with a volume slider, a device dropdown and a
 * refresh button. The factory creates the widget from the annotated field's accessor, which stores
 * the device identifier, and from a second accessor that wraps the input or output volume property
 * of the configuration. The slider and dropdown write through these accessors, and change
 * listeners on both properties push outside changes back into the widgets, so config and UI stay
 * in sync both ways. Picking a dropdown entry also creates that device and hands it to the device
 * controller. The child widgets exist only after initialize has run.
 */
package net.draravo.addons.voicechat.core.ui.config.device;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Collection;

import net.draravo.addons.voicechat.api.audio.device.Device;
import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.audio.device.DeviceInformation;
import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;
import net.draravo.addons.voicechat.core.listener.SettingListener;
import net.draravo.api.Textures;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.activity.Link;
import net.draravo.api.client.gui.screen.widget.widgets.input.ButtonWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.SliderWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.DropdownWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;
import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.configuration.settings.accessor.SettingAccessor;
import net.draravo.api.configuration.settings.annotation.SettingElement;
import net.draravo.api.configuration.settings.annotation.SettingFactory;
import net.draravo.api.configuration.settings.annotation.SettingWidget;
import net.draravo.api.configuration.settings.widget.WidgetFactory;
import net.draravo.api.util.logging.Logging;

import org.jetbrains.annotations.Nullable;

@AutoWidget
@SettingWidget
@Link("device-configurator.lss")
public class DeviceConfiguratorWidget extends FlexibleContentWidget {

  private static final Logging LOGGING = Logging.getLogger();

  /**
   * Annotation instance that supplies the device type, the slider bounds and the volume property
   * name.
   */
  private final DeviceConfiguratorSetting setting;
  /**
   * String setting holding the chosen device's identifier; it is written when the dropdown changes
   * and watched to move the dropdown's selection.
   */
  private final SettingAccessor deviceNameAccessor;
  private final SettingAccessor volumeAccessor;

  /**
   * Looked up once at construction, so VoiceChatAddon.INSTANCE must already be set when any of
   * these widgets is built.
   */
  private final DeviceController controller;

  /**
   * Created in initialize and null before it runs.
   */
  private ButtonWidget refreshButton;
  private DropdownWidget<DeviceInformation> deviceDropdown;
  private SliderWidget volumeSlider;

  public DeviceConfiguratorWidget(
    DeviceConfiguratorSetting setting,
    SettingAccessor deviceNameAccessor,
    SettingAccessor volumeAccessor
  ) {
    this.setting = setting;
    this.deviceNameAccessor = deviceNameAccessor;
    this.volumeAccessor = volumeAccessor;

    this.controller = VoiceChatAddon.INSTANCE.referenceStorage().deviceController();
  }

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);

    SliderWidget.SliderSetting sliderSetting = this.setting.volumeSliderSetting();

    // Every slider move writes straight into the volume property through the accessor's set.
    this.volumeSlider = new SliderWidget(sliderSetting.steps(), this.volumeAccessor::set);
    this.volumeSlider.addId("volume-slider");
    this.volumeSlider.range(sliderSetting.min(), sliderSetting.max());
    // Starts the slider at the stored volume rather than at the slider's own default.
    this.volumeSlider.setValue(this.volumeAccessor.get());
    this.volumeSlider.setHoverComponent(
      Component.translatable("voicechat.settings." + this.setting.volumePropertyName() + ".name")
    );
    // Mirrors volume changes made elsewhere; the float cast relies on the property holding a
    // Float, which the factory's accessor provides.
    this.volumeAccessor.property().addChangeListener((property, oldValue, newValue) -> {
      this.volumeSlider.setValue((float) newValue);
    });
    SettingListener.applyDecibelFormatter(this.volumeSlider);
    this.addContent(this.volumeSlider);

    this.deviceDropdown = new DropdownWidget<>();
    this.deviceDropdown.addId("device-dropdown");
    this.deviceDropdown.setEntryRenderer(new DeviceEntryRenderer());
    // Stores the identifier string before trying to open the device, so the setting changes even
    // when opening the device fails.
    this.deviceDropdown.setChangeListener(value -> {
      DeviceInformation device = (DeviceInformation) value;
      this.deviceNameAccessor.set(device.getIdentifier().toString());
      this.setSelectedDevice(device);
    });

    // Reverse direction: an identifier set from outside selects the matching entry, and a lookup
    // that returns null leaves the dropdown as it was.
    this.deviceNameAccessor.property().addChangeListener((property, oldValue, newValue) -> {
      DeviceInformation device = this.controller.getDeviceByIdentifier(
        this.setting.type(),
        (String) newValue
      );

      if (device != null) {
        this.deviceDropdown.setSelected(device);
      }
    });

    // The dropdown is the only child added as flexible content; the slider and the button go
    // through addContent.
    this.addFlexibleContent(this.deviceDropdown);

    this.refreshButton = ButtonWidget.icon(Textures.SpriteCommon.REFRESH);
    this.refreshButton.addId("refresh-button");
    this.refreshButton.setPressable(() -> {
      // The controller rescans first, so the updateDropdown call below reads the fresh device
      // list.
      this.controller.updateDevice(this.setting.type());
      this.updateDropdown();
    });
    this.refreshButton.setHoverComponent(Component.translatable("labymod.ui.button.refresh"));
    this.addContent(this.refreshButton);

    this.updateDropdown();
  }

  /**
   * Clears the dropdown before adding each device of the setting's type, so repeated calls never
   * duplicate entries. It then marks the controller's current device, and selects nothing
   * explicitly when the controller has none.
   */
  private void updateDropdown() {
    DeviceType type = this.setting.type();
    Collection<DeviceInformation> devices = this.controller.getDevices(type);

    this.deviceDropdown.clear();
    for (DeviceInformation device : devices) {
      this.deviceDropdown.add(device);
    }

    Device selectedDevice = this.controller.getSelectedDevice(setting.type());
    if (selectedDevice != null) {
      this.deviceDropdown.setSelected(selectedDevice.information());
    }
  }

  /**
   * If create or setSelectedDevice throws, only the message is logged as a warning and nothing is
   * rethrown, so the dropdown keeps showing the new choice.
   */
  private void setSelectedDevice(DeviceInformation device) {
    try {
      this.controller.setSelectedDevice(device.create());
    } catch (Exception e) {
      LOGGING.warn("Failed to set device: " + e.getMessage());
    }
  }

  @Override
  public void tick() {
    super.tick();
  }

  @Override
  public void dispose() {
    super.dispose();
  }

  /**
   * Put on a config field to render it with this widget; runtime retention lets the settings
   * system read it reflectively.
   */
  @Target(ElementType.FIELD)
  @Retention(RetentionPolicy.RUNTIME)
  @SettingElement(extended = true)
  public @interface DeviceConfiguratorSetting {

    /**
     * Picks both the controller's device list and, in the factory, whether the input or the output
     * volume property is wrapped.
     */
    DeviceType type();

    SliderWidget.SliderSetting volumeSliderSetting();

    /**
     * Used in the slider's hover key, for example "inputVolume" gives
     * "voicechat.settings.inputVolume.name".
     */
    String volumePropertyName();

  }

  /**
   * Makes exactly one widget per annotated setting and pairs the field's accessor with a synthetic
   * volume accessor.
   */
  @SettingFactory
  public static class Factory implements
    WidgetFactory<DeviceConfiguratorSetting, DeviceConfiguratorWidget> {

    @Override
    public DeviceConfiguratorWidget[] create(
      Setting setting,
      DeviceConfiguratorSetting annotation,
      SettingAccessor accessor
    ) {
      return new DeviceConfiguratorWidget[] {
        new DeviceConfiguratorWidget(
          annotation,
          accessor,
          this.getSettingAccessorOf(
            accessor.config(),
            annotation.type(),
            annotation.volumePropertyName()
          )
        )
      };
    }

    // Wraps the volume property of the given device type; only value access is supported.
    @Deprecated
    private SettingAccessor getSettingAccessorOf(
      Config config,
      DeviceType type,
      String propertyName
    ) {
      // Casts the config to DefaultVoiceChatConfiguration, so any other Config passed in throws
      // ClassCastException.
      ConfigProperty<Float> property = switch (type) {
        case INPUT -> ((DefaultVoiceChatConfiguration) config).inputVolume();
        case OUTPUT -> ((DefaultVoiceChatConfiguration) config).outputVolume();
      };

      return new SettingAccessor() {
        public Class<?> getType() {
          throw new UnsupportedOperationException();
        }

        @Nullable
        public Type getGenericType() {
          throw new UnsupportedOperationException();
        }

        public Field getField() {
          throw new UnsupportedOperationException();
        }

        @Override
        public Config config() {
          throw new UnsupportedOperationException();
        }

        @Override
        public <T> void set(T value) {
          // Casts to Float, so a value of another type throws ClassCastException here.
          property.set((Float) value);
        }

        @Override
        public <T> T get() {
          return (T) property.get();
        }

        @Override
        public <T> ConfigProperty<T> property() {
          return (ConfigProperty<T>) property;
        }

        public net.draravo.api.configuration.settings.type.SettingElement setting() {
          throw new UnsupportedOperationException();
        }
      };
    }

    public Class<?>[] types() {
      return new Class[0];
    }
  }

}
