// Stand-in for the host's link of an activity to a style sheet.
package net.draravo.api.client.gui.screen.activity;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Repeatable(Link.Links.class)
public @interface Link {

  String value();

  @Retention(RetentionPolicy.RUNTIME)
  @interface Links {

    Link[] value();
  }
}
