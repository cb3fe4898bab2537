// Stand-in for the host's settings screen of one add-on's category: it shows the add-on's own
// setting widgets. The widget classes come from the add-on's generated widget storage
// (<base package>.core.generated.settings.DefaultWidgetStorage); each one's @SettingFactory class
// builds the widgets of the configuration fields that carry its annotation.
package net.draravo.core.start;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.activity.Activity;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.configuration.settings.accessor.SettingAccessor;
import net.draravo.api.configuration.settings.annotation.SettingFactory;
import net.draravo.api.configuration.settings.widget.WidgetFactory;
import net.draravo.api.configuration.settings.widget.WidgetStorage;

public class SettingsActivity extends Activity {

  private final Setting setting;

  public SettingsActivity(Setting setting) {
    this.setting = setting;
  }

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);
    Config config = (Config) HostStart.settingCategories().get(this.setting.getId());
    Map<Type, WidgetFactory<Annotation, Widget>> factories = factories(HostStart.addon(this.setting.getId()));
    for (Field field : config.getClass().getDeclaredFields()) {
      for (Annotation annotation : field.getAnnotations()) {
        WidgetFactory<Annotation, Widget> factory = factories.get(annotation.annotationType());
        if (factory != null) {
          field.setAccessible(true);
          Setting entry = new Setting(this.setting.getPath() + "." + field.getName());
          for (Widget widget : factory.create(entry, annotation, accessor(config, field))) {
            this.document.addChild(widget);
          }
        }
      }
    }
  }

  /** The add-on's setting widget factories, by the annotation that each one builds widgets for. */
  @SuppressWarnings("unchecked")
  private static Map<Type, WidgetFactory<Annotation, Widget>> factories(LoadedAddon addon) {
    Map<Type, WidgetFactory<Annotation, Widget>> factories = new HashMap<>();
    List<Class<? extends Widget>> widgets = new ArrayList<>();
    try {
      ((WidgetStorage) Class.forName(addon.basePackage() + ".core.generated.settings.DefaultWidgetStorage")
          .getDeclaredConstructor().newInstance()).store(widgets);
      for (Class<? extends Widget> widget : widgets) {
        for (Class<?> nested : widget.getDeclaredClasses()) {
          if (nested.isAnnotationPresent(SettingFactory.class)) {
            for (Type type : nested.getGenericInterfaces()) {
              if (type instanceof ParameterizedType factoryType && factoryType.getRawType() == WidgetFactory.class) {
                factories.put(factoryType.getActualTypeArguments()[0], (WidgetFactory<Annotation, Widget>)
                    nested.getDeclaredConstructor().newInstance());
              }
            }
          }
        }
      }
    } catch (ClassNotFoundException exception) {
      // the add-on has no setting widgets of its own
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException(exception);
    }
    return factories;
  }

  /** The field's configuration property, read and written through the setting. */
  @SuppressWarnings("unchecked")
  private static SettingAccessor accessor(Config config, Field field) {
    return new SettingAccessor() {
      @Override
      public Config config() {
        return config;
      }

      @Override
      public <T> T get() {
        return this.<T>property().get();
      }

      @Override
      public <T> ConfigProperty<T> property() {
        try {
          return (ConfigProperty<T>) field.get(config);
        } catch (IllegalAccessException exception) {
          throw new IllegalStateException(exception);
        }
      }

      @Override
      public <T> void set(T value) {
        this.<T>property().set(value);
      }
    };
  }
}
