// Stand-in for the host's setting element of the settings tree.
package net.draravo.api.configuration.settings.type;

public class SettingElement {
}
