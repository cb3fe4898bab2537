// Stand-in for the host's event fired when a setting entry is created.
package net.draravo.api.event.labymod.config;

import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.event.Event;

public record SettingCreateEvent(Setting setting) implements Event {
}
