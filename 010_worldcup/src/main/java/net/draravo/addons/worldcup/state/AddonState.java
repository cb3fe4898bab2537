package net.draravo.addons.worldcup.state;

/**
 * Lists the distinct states that StateWatcher can hold.
 */
public enum AddonState {

  INITIALIZING,
  DOWNLOADING_VLC,
  SEARCHING_VLC,
  VLC_LOAD_ERROR,
  NOT_LIVE,
  LOADING_STREAM,
  STREAM_FAILED,
  NO_CHANNEL,
  LIVE
}
