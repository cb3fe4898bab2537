/*
 * Builds, on each call, a new map from UI classes to the stylesheet links they use, with a new
 * list per class. The shared "lss/style.lss" is linked to four classes, each time with second
 * argument -10127 and Activity.class. Class-specific sheets use 0 and their own class.
 * VoiceChatRulesActivity and VoiceChatUserActivity get both kinds, each overlay only the shared
 * sheet, and InputTestWidget only its own.
 */
package net.draravo.addons.voicechat.core.generated.links;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.draravo.addons.voicechat.core.client.ui.activity.rules.VoiceChatRulesActivity;
import net.draravo.addons.voicechat.core.client.ui.activity.user.VoiceChatUserActivity;
import net.draravo.addons.voicechat.core.client.ui.activity.user.widget.config.InputTestWidget;
import net.draravo.addons.voicechat.core.client.ui.overlay.VoiceFocusOverlay;
import net.draravo.addons.voicechat.core.client.ui.overlay.VoiceStateOverlay;
import net.draravo.api.client.gui.lss.meta.BulkLinkMeta;
import net.draravo.api.client.gui.lss.meta.LinkMeta;
import net.draravo.api.client.gui.screen.activity.Activity;

/**
 * Do not modify this file.
 */
public final class DefaultBulkLinkMeta implements BulkLinkMeta {

  /**
   * {@inheritDoc}
   */
  @Override
  public Map<Class<?>, List<LinkMeta>> getLinks() {
    // A new HashMap is built per call, so callers may change the result without affecting later
    // calls.
    Map<Class<?>, List<LinkMeta>> links = new HashMap<>();

    List<LinkMeta> voiceFocusOverlay = new ArrayList<>();
    // Each list is put into the map before it is filled; the map holds the same list object, so
    // later adds still show up.
    links.put(VoiceFocusOverlay.class, voiceFocusOverlay);

    voiceFocusOverlay.add(new LinkMeta("lss/style.lss", -10127, Activity.class));

    List<LinkMeta> voiceChatRulesActivity = new ArrayList<>();
    links.put(VoiceChatRulesActivity.class, voiceChatRulesActivity);

    voiceChatRulesActivity.add(new LinkMeta("lss/style.lss", -10127, Activity.class));
    voiceChatRulesActivity.add(new LinkMeta("lss/voicechat-rules.lss", 0, VoiceChatRulesActivity.class));

    List<LinkMeta> voiceStateOverlay = new ArrayList<>();
    links.put(VoiceStateOverlay.class, voiceStateOverlay);

    voiceStateOverlay.add(new LinkMeta("lss/style.lss", -10127, Activity.class));

    List<LinkMeta> voiceChatUserActivity = new ArrayList<>();
    links.put(VoiceChatUserActivity.class, voiceChatUserActivity);

    voiceChatUserActivity.add(new LinkMeta("lss/style.lss", -10127, Activity.class));
    voiceChatUserActivity.add(new LinkMeta("lss/voicechat-user.lss", 0, VoiceChatUserActivity.class));

    List<LinkMeta> inputTestWidget = new ArrayList<>();
    links.put(InputTestWidget.class, inputTestWidget);

    // InputTestWidget is the only entry without the shared style.lss link.
    inputTestWidget.add(new LinkMeta("lss/input-test.lss", 0, InputTestWidget.class));

    return links;
  }
}
