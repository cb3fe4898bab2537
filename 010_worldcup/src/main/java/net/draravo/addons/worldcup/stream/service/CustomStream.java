/*
 * Pairs a stream file with an editable master text that starts as the file's string content;
 * setMaster replaces that text while streamFile keeps returning the original file.
 */
package net.draravo.addons.worldcup.stream.service;

import net.draravo.addons.worldcup.protocol.model.StreamFile;

public class CustomStream {

  private final StreamFile streamFile;
  private String master;

  public CustomStream(StreamFile streamFile) {
    this.streamFile = streamFile;
    this.master = streamFile.stringContent();
  }

  public StreamFile streamFile() {
    return this.streamFile;
  }

  public String getMaster() {
    return this.master;
  }

  public void setMaster(String master) {
    this.master = master;
  }
}
