// Stand-in for the host's factory of setting widgets.
package net.draravo.api.configuration.settings.widget;

import java.lang.annotation.Annotation;

import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.configuration.settings.accessor.SettingAccessor;

public interface WidgetFactory<A extends Annotation, W extends Widget> {

  W[] create(Setting setting, A annotation, SettingAccessor accessor);

  Class<?>[] types();
}
