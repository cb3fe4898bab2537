/*
 * Holds one team of a match (its name, country code and goals) and builds its name text with an
 * optional flag icon. The Component forms and the renderable forms are each cached in an array
 * indexed by FlagSide ordinal, sized to the three sides and filled on first request.
 * invalidateComponents drops only the renderable ones.
 */
package net.draravo.addons.worldcup.competition;

import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.IconComponent;
import net.draravo.api.client.render.font.RenderableComponent;
import net.draravo.api.util.CountryCode;

public class MatchTeam {

  private static final int ICON_WIDTH = 12;
  private static final int ICON_HEIGHT = 8;
  private static final MatchTeam.FlagSide[] SIDES = MatchTeam.FlagSide.values();

  private final String name;
  private final CountryCode code;
  private final int goals;

  private transient Component[] names;
  private transient RenderableComponent[] renderableNames;

  public MatchTeam(String name, CountryCode code, int goals) {
    this.name = name;
    this.code = code;
    this.goals = goals;
  }

  public String getName() {
    return this.name;
  }

  public CountryCode getCode() {
    return this.code;
  }

  public int getGoals() {
    return this.goals;
  }

  public Component name(MatchTeam.FlagSide side) {
    if (this.names == null) {
      this.names = new Component[SIDES.length];
    }

    int index = side.ordinal();
    if (this.names[index] != null) {
      return this.names[index];
    }

    // Without a country code the plain name is used and no icon is added on any side. NONE also
    // gets no icon.
    Component component = this.code != null ? this.code.getDisplayName() : Component.text(this.name);
    if (this.code != null) {
      // LEFT puts the 12 by 8 flag before the name and RIGHT puts it after, each with one space
      // between flag and name.
      switch (side) {
        case LEFT:
          component = ((IconComponent) Component.icon(this.code.getIcon(), ICON_WIDTH, ICON_HEIGHT)
              .append(Component.space()))
              .append(component);
          break;
        case RIGHT:
          component.append(Component.space())
              .append(Component.icon(this.code.getIcon(), ICON_WIDTH, ICON_HEIGHT));
          break;
      }
    }

    this.names[index] = component;

    return component;
  }

  public RenderableComponent renderableName(MatchTeam.FlagSide side) {
    int index = side.ordinal();
    if (this.renderableNames == null) {
      this.renderableNames = new RenderableComponent[SIDES.length];
    }

    if (this.renderableNames[index] == null) {
      Component name = this.name(side);
      // Built from the cached Component, so a renderable rebuilt after invalidation keeps the same
      // text.
      this.renderableNames[index] = RenderableComponent.of(name);
    }
    return this.renderableNames[index];
  }

  public void invalidateComponents() {
    this.renderableNames = null;
  }

  public enum FlagSide {
    LEFT,
    RIGHT,
    NONE,
  }
}
