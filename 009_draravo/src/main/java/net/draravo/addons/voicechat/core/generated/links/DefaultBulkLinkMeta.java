/*
 * Builds the table linking each UI class to the stylesheet files it loads, and returns a new map
 * on every call. Every activity and overlay entry starts with the shared lss/style.lss, linked to
 * Activity.class with -10127. Each of them except VoiceFocusOverlay then adds its own sheet linked
 * to itself with 0. The two config widgets and the channel popup get only their own sheet.
 */
package net.draravo.addons.voicechat.core.generated.links;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.draravo.addons.voicechat.core.ui.activity.channel.VoiceChannelsActivity;
import net.draravo.addons.voicechat.core.ui.activity.channel.popup.EditChannelPopup;
import net.draravo.addons.voicechat.core.ui.activity.rules.VoiceChatRulesActivity;
import net.draravo.addons.voicechat.core.ui.activity.user.VoiceChatUserActivity;
import net.draravo.addons.voicechat.core.ui.config.activation.SensitivityWidget;
import net.draravo.addons.voicechat.core.ui.config.device.DeviceConfiguratorWidget;
import net.draravo.addons.voicechat.core.ui.overlay.MenuVoiceButtonOverlay;
import net.draravo.addons.voicechat.core.ui.overlay.VoiceFocusOverlay;
import net.draravo.api.client.gui.lss.meta.BulkLinkMeta;
import net.draravo.api.client.gui.lss.meta.LinkMeta;
import net.draravo.api.client.gui.screen.activity.Activity;

public final class DefaultBulkLinkMeta implements BulkLinkMeta {




  /**
   * Maps each linked class to the stylesheets it uses.
   *
   * @return the stylesheet links per class
   */
  public Map getLinks(
  ) {
    // Uses raw Map and List types. Keys are Class objects and values are lists of LinkMeta. Each
    // list is put into the map before it is filled, which works because the map holds the list
    // reference, not a copy.
    Map map = new HashMap<>();
    List list1 = new ArrayList<>();
    map.put(MenuVoiceButtonOverlay.class, list1);
    list1.add(new LinkMeta("lss/style.lss", -10127, Activity.class));
    list1.add(new LinkMeta("lss/menu-overlay.lss", 0, MenuVoiceButtonOverlay.class));
    List list2 = new ArrayList<>();
    map.put(VoiceFocusOverlay.class, list2);
    list2.add(new LinkMeta("lss/style.lss", -10127, Activity.class));
    List list3 = new ArrayList<>();
    map.put(VoiceChatRulesActivity.class, list3);
    list3.add(new LinkMeta("lss/style.lss", -10127, Activity.class));
    list3.add(new LinkMeta("lss/voicechat-rules.lss", 0, VoiceChatRulesActivity.class));
    List list4 = new ArrayList<>();
    map.put(VoiceChatUserActivity.class, list4);
    list4.add(new LinkMeta("lss/style.lss", -10127, Activity.class));
    list4.add(new LinkMeta("lss/voicechat-user.lss", 0, VoiceChatUserActivity.class));
    List list5 = new ArrayList<>();
    map.put(DeviceConfiguratorWidget.class, list5);
    list5.add(new LinkMeta("lss/device-configurator.lss", 0, DeviceConfiguratorWidget.class));
    List list6 = new ArrayList<>();
    map.put(VoiceChannelsActivity.class, list6);
    list6.add(new LinkMeta("lss/style.lss", -10127, Activity.class));
    list6.add(new LinkMeta("lss/voicechat-channels.lss", 0, VoiceChannelsActivity.class));
    List list7 = new ArrayList<>();
    map.put(SensitivityWidget.class, list7);
    list7.add(new LinkMeta("lss/sensitivity.lss", 0, SensitivityWidget.class));
    List list8 = new ArrayList<>();
    map.put(EditChannelPopup.class, list8);
    // EditChannelPopup reuses voicechat-channels.lss, the same file VoiceChannelsActivity links.
    // Here it is tied to the popup's own class and comes without the shared style.lss.
    list8.add(new LinkMeta("lss/voicechat-channels.lss", 0, EditChannelPopup.class));
    return map;
  }

}
