// Stand-in for the host's generated resetter of SimpleWidget: no property of its own; the resets are
// left to the AbstractWidget resetter.
package net.draravo.autogen.core.lss.properties.resetters;

public class SimpleWidgetLssPropertyResetter extends AbstractWidgetLssPropertyResetter {
}
