// Stand-in for the host's type of the generated classes that register an add-on's accessors.
package net.draravo.api.client.gui.lss.property;

import java.util.Map;
import net.draravo.api.client.gui.screen.widget.Widget;

public interface DirectPropertyValueAccessorRegisterBulk {

  void register(Map<Class<? extends Widget>, DirectPropertyValueAccessor> map);
}
