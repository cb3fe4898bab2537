/*
 * Runs the addon against a stub voice server with a second client, Bob, whose callbacks a Recorder
 * keeps, and drives channel features end to end. It covers reading the channel list and creating a
 * password channel from the channels screen. Bob then tries joining with a wrong and a right
 * password, leaves, and is moved out by the owner. The owner restricts talk power and bans Bob, a
 * non-staff command is refused, and the addon joins Bob's password channel through a popup. The
 * steps share one server, one controller and the room created early on, so their order matters.
 * Each change is confirmed through the controller's index before the next step.
 */
package net.draravo.addons.voicechat.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.channel.channel.LobbyChannel;
import net.draravo.addons.voicechat.core.ui.activity.channel.VoiceChannelsActivity;
import net.draravo.api.Laby;
import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.StyledWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.input.TextFieldWidget;
import net.draravo.api.client.gui.screen.widget.widgets.popup.SimpleAdvancedPopup;
import net.draravo.api.client.gui.window.Window;
import net.draravo.stub.voiceserver.VoiceServer;
import net.draravo.voice.client.VoiceClient;
import net.draravo.voice.protocol.util.properties.ChannelProperties;
import org.junit.jupiter.api.Test;

class ChannelsTest {

  @Test
  void createJoinLeaveMoveTalkPowerAndBan() throws Exception {
    try (VoiceServer server = new VoiceServer(0)) {
      // The last argument is the flag that ModerationTest sets to true to get a staff account.
      // Here it is false, which the unmute command check below depends on.
      server.addAccount(VoiceRun.NAME, VoiceRun.ID, false);
      VoiceChatAddon addon = VoiceRun.start(server.getPort(), VoiceRun.tone("channels.raw", 0, 0, 1));
      VoiceRun.Recorder recorder = new VoiceRun.Recorder();
      VoiceClient bob = VoiceRun.other(server, recorder);
      VoiceRun.until("authenticated", () -> addon.client().isAuthenticated());
      ChannelController controller = addon.referenceStorage().channelController();

      controller.subscribe();
      // Until the index knows where Bob is, in returns null, so the wait checks for non-null
      // before the lobby id is read.
      VoiceRun.until("the channel list", () -> in(controller, VoiceRun.OTHER_ID) != null);
      assertEquals(LobbyChannel.ID, in(controller, VoiceRun.OTHER_ID).getId());

      Window window = Laby.labyAPI().minecraft().minecraftWindow();
      VoiceChannelsActivity screen = new VoiceChannelsActivity();
      window.displayScreen(screen);
      // The button opens a popup form. Its second input becomes the password, as the later
      // hasPassword check and the join with "secret" show, and its second button submits the form.
      VoiceRun.press("create-button");
      Widget form = window.currentPopup().widget();
      ((TextFieldWidget) entry(form, "inputs", 1)).setText("secret");
      ((StyledWidget) entry(form, "buttons", 1)).mouseClicked(null, null);
      // The own client leaves the lobby once its channel exists, so a current id other than
      // LobbyChannel.ID marks that creation finished. The creator is expected to be the owner.
      VoiceRun.until("the own channel", () -> !controller.getCurrentChannelId().equals(LobbyChannel.ID));
      Channel room = controller.getCurrentChannel();
      assertTrue(room.properties().hasPassword() && room.isClientOwner());

      // A wrong password is refused: Bob's recorder gets an onChannelAlert whose first argument is
      // "wrongPassword".
      bob.sendMovePlayerToChannel(VoiceRun.OTHER_ID, room.getId(), "wrong");
      VoiceRun.until("refused", () -> !recorder.calls("onChannelAlert").isEmpty());
      assertEquals("wrongPassword", recorder.calls("onChannelAlert").get(0)[0]);
      joins(bob, controller, room.getId(), "secret");
      // Bob first leaves by his own move, then joins again so that the owner can move him out
      // through the addon's transmitter.
      bob.sendMovePlayerToChannel(VoiceRun.OTHER_ID, LobbyChannel.ID);
      VoiceRun.until("left", () -> in(controller, VoiceRun.OTHER_ID).isDefault());
      joins(bob, controller, room.getId(), "secret");
      addon.client().transmitter().sendMovePlayerToChannel(VoiceRun.OTHER_ID, LobbyChannel.ID);
      VoiceRun.until("moved out", () -> in(controller, VoiceRun.OTHER_ID).isDefault());

      ChannelProperties restricted = controller.getCurrentChannel().properties().clone();
      restricted.setTalkPower(false);
      // The update is sent to the server, and the change is checked only on the controller's
      // current channel once it arrives.
      addon.client().transmitter().sendUpdateChannel(room.getId(), restricted);
      VoiceRun.until("talk power", () -> !controller.getCurrentChannel().properties().hasTalkPower());
      // With talk power off and Bob not listed as a talker, Bob may not talk.
      assertFalse(controller.getCurrentChannel().properties().canTalk(VoiceRun.OTHER_ID));
      // the open screen, built before the room was, lists it once the tick applies the update
      VoiceRun.until("the room is listed", () -> screen.getChannelWidgetById(room.getId()) != null);
      // The same properties object gets Bob both as a talker and as banned, so the ban is checked
      // in a channel where he could otherwise talk.
      restricted.addTalker(VoiceRun.OTHER_ID);
      restricted.ban(VoiceRun.OTHER_ID);
      addon.client().transmitter().sendUpdateChannel(room.getId(), restricted);
      VoiceRun.until("banned", () -> controller.getCurrentChannel().properties().isBanned(VoiceRun.OTHER_ID));
      // The right password no longer helps: a second alert, "banned", is recorded at index 1 and
      // Bob stays in the default channel.
      bob.sendMovePlayerToChannel(VoiceRun.OTHER_ID, room.getId(), "secret");
      VoiceRun.until("refused", () -> recorder.calls("onChannelAlert").size() == 2);
      assertEquals("banned", recorder.calls("onChannelAlert").get(1)[0]);
      assertTrue(in(controller, VoiceRun.OTHER_ID).isDefault());

      // not staff: the unmute command answers once and sends nothing
      Laby.references().labyNetController().register(VoiceRun.OTHER, VoiceRun.OTHER_ID);
      var chat = Laby.labyAPI().minecraft().chatExecutor().messages();
      int messages = chat.size();
      Laby.labyAPI().commandService().dispatch("/voiceunmute Bob");
      // Exactly one new chat line is expected, the refusal.
      assertEquals(messages + 1, chat.size());

      // another's channel with a password: joining asks for it in a popup
      ChannelProperties properties = new ChannelProperties();
      properties.setPasswordPlain("pw");
      // Bob's new channel is found through the index by waiting until the channel he is in has a
      // password.
      bob.sendCreateChannel(properties);
      VoiceRun.until("Bob's channel", () -> in(controller, VoiceRun.OTHER_ID).properties().hasPassword());
      UUID bobsId = in(controller, VoiceRun.OTHER_ID).getId();
      // A fresh screen is opened so that its list includes Bob's channel. Clicking the channel
      // header brings up the password popup.
      VoiceChannelsActivity reopened = new VoiceChannelsActivity();
      window.displayScreen(reopened);
      VoiceRun.find(reopened.getChannelWidgetById(bobsId), "channel-header").mouseClicked(null, null);
      SimpleAdvancedPopup popup = (SimpleAdvancedPopup) window.currentPopup();
      ((TextFieldWidget) VoiceRun.find(popup.widget(), "password-field")).setText("pw");
      // The second button's action is run directly with null rather than through a click.
      popup.buttons().get(1).action().accept(null);
      VoiceRun.until("joined Bob's channel", () -> controller.getCurrentChannelId().equals(bobsId));
    }
  }

  /**
   * Sends Bob's move with the password and waits until the index places him in that room.
   */
  private static void joins(VoiceClient bob, ChannelController controller, UUID room, String password) {
    bob.sendMovePlayerToChannel(VoiceRun.OTHER_ID, room, password);
    VoiceRun.until("joined", () -> room.equals(in(controller, VoiceRun.OTHER_ID).getId()));
  }

  /** The index-th child of the widget with the id in the tree. */
  private static Widget entry(Widget tree, String id, int index) {
    // The widget found by that id is cast to AbstractWidget, so it must be one; an index past its
    // children throws.
    return ((AbstractWidget<?>) VoiceRun.find(tree, id)).getChildren().get(index);
  }

  /**
   * Returns the channel the index lists for the user. This is null before the index knows the
   * user, which the first wait allows for.
   */
  private static Channel in(ChannelController controller, UUID user) {
    return controller.index().getChannelByUserId(user);
  }
}
