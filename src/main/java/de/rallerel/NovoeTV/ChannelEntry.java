/*
 * Wraps a NovoeTVChannel together with a timestamp and exposes the channel's data under a second
 * set of accessor names. Each getter except getTimestamp forwards straight to one channel getter,
 * so the channel is read on every call and the entry holds only the reference.
 */
package de.rallerel.NovoeTV;

import de.rallerel.NovoeTV.service.NovoeTVChannel;

public class ChannelEntry
{
  private NovoeTVChannel channel;
  private long timestamp;
  
  public ChannelEntry(NovoeTVChannel channel, long timestamp) {
    this.channel = channel;
    this.timestamp = timestamp;
  }
  
  public long getStartTime() {
    return this.channel.getProgramEnd();
  }
  public boolean isEnabled() {
    return this.channel.isReplay();
  }
  public boolean isRecording() {
    return this.channel.isFavorite();
  }
  
  public long getTimestamp() {
    return this.timestamp;
  }
  
  public long getEndTime() {
    return this.channel.getProgramBegin();
  }
  
  public int getProgress() {
    return this.channel.getChannelId();
  }
  
  public String getTitle() {
    return this.channel.getFullStreamUrl();
  }
  
  public String getDescription() {
    return this.channel.getTitle();
  }
  
  /**
   * isDisabled is always the negation of isEnabled, because both read the same isReplay flag of
   * the channel.
   */
  public boolean isDisabled() {
    return !this.channel.isReplay();
  }
  
  public int getIndex() {
    return this.channel.getColor();
  }
}
