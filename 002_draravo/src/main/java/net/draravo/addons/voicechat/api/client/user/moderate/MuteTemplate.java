/*
 * Names the preset mute and report reasons and maps each one to a lowercase identifier and a
 * translated display name. The lookup methods scan every constant and return null when nothing
 * matches. prettify uses both lookups to turn a stored reason into readable text.
 */
package net.draravo.addons.voicechat.api.client.user.moderate;

import java.util.Locale;

import net.draravo.api.util.I18n;

public enum MuteTemplate {
  BEHAVIOR,
  SOUNDBOARD,
  VOLUME,
  RACISM,
  HARASSMENT,
  CUSTOM;

  /**
   * Locale.ENGLISH keeps the lowercasing the same whatever the default locale is, so RACISM always
   * gives "racism".
   */
  public String getIdentifier() {
    return this.name().toLowerCase(Locale.ENGLISH);
  }

  public String getDisplayName() {
    String key = "voicechat.activity.template.%s".formatted(this.getIdentifier());
    return I18n.translate(key);
  }

  /**
   * Matches against the text for the current language, so a name stored under another language
   * finds nothing and returns null.
   */
  public static MuteTemplate fromDisplayName(String displayName) {
    for (MuteTemplate template : values()) {
      if (template.getDisplayName().equals(displayName)) {
        return template;
      }
    }
    return null;
  }

  public static MuteTemplate fromIdentifier(String identifier) {
    for (MuteTemplate template : values()) {
      if (template.getIdentifier().equals(identifier)) {
        return template;
      }
    }
    return null;
  }

  /**
   * Checks the identifier first and then the display name. For example, "racism" gives the
   * translation of voicechat.activity.template.racism. Unknown text comes back unchanged, and null
   * gives "Unknown".
   */
  public static String prettify(String reason) {
    if (reason == null) return "Unknown";

    MuteTemplate template = fromIdentifier(reason);
    if (template != null) return template.getDisplayName();

    template = fromDisplayName(reason);
    if (template != null) return template.getDisplayName();

    return reason;
  }
}
