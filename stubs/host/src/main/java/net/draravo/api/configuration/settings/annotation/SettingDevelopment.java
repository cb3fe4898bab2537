// Stand-in for the host's SettingDevelopment.
package net.draravo.api.configuration.settings.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SettingDevelopment {
}
