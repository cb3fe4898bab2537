/*
 * Describes a selectable stream channel to the client: its names, a label with or without the live
 * marker, an optional country and an availability result that arrives later.
 */
package net.draravo.addons.worldcup.stream.service;

import java.util.concurrent.CompletableFuture;

import net.draravo.api.client.component.Component;
import net.draravo.api.util.CountryCode;

import org.jetbrains.annotations.Nullable;

public interface ClientChannel {

  String channelName();

  String displayName();

  Component displayNameComponent(boolean currentlyOpen);

  @Nullable CountryCode getCountry();

  CompletableFuture<Boolean> getAvailable();

}
