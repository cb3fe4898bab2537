// Stand-in for the host's marker of an activity whose widgets are built automatically.
package net.draravo.api.client.gui.screen.activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoActivity {
}
