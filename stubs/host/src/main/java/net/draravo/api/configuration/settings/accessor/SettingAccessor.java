// Stand-in for the host's access to a setting's field.
package net.draravo.api.configuration.settings.accessor;

public interface SettingAccessor {
}
