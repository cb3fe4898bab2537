// Stand-in for the host's country codes: each has a name (from the JDK's country names) and a
// flag icon cut from the host's flag sheet (16 flags of 18x12 per row, in this order).
package net.draravo.api.util;

import java.util.Locale;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.resources.ResourceLocation;

public enum CountryCode {
  AR,
  AT,
  AU,
  BA,
  BE,
  BR,
  CA,
  CH,
  CI,
  CL,
  CM,
  CN,
  CO,
  CR,
  CZ,
  DE,
  DK,
  DZ,
  EC,
  EG,
  ES,
  FR,
  GB,
  GH,
  GR,
  HR,
  HU,
  IE,
  IN,
  IR,
  IS,
  IT,
  JM,
  JP,
  KR,
  MA,
  MX,
  NG,
  NL,
  NO,
  NZ,
  PA,
  PE,
  PL,
  PT,
  PY,
  QA,
  RO,
  RS,
  SA,
  SE,
  SN,
  SK,
  SI,
  TN,
  TR,
  UA,
  US,
  UY,
  ZA;

  public static final ResourceLocation FLAG_SHEET = ResourceLocation.create("draravo", "textures/flags.png");

  public Component getDisplayName() {
    return Component.text(Locale.of("", this.name()).getDisplayCountry(Locale.ENGLISH));
  }

  public Icon getIcon() {
    return Icon.texture(FLAG_SHEET);
  }

  /** The code of the two-letter text (any case), or null. */
  public static CountryCode fromCode(String code) {
    for (CountryCode value : values()) {
      if (value.name().equalsIgnoreCase(code)) {
        return value;
      }
    }
    return null;
  }

  public String getPrimaryName() {
    return new Locale("", this.name()).getDisplayCountry(Locale.ENGLISH);
  }
}
