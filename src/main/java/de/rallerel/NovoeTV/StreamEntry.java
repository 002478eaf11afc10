/*
 * Holds a stream's URL, title and label, set once in the constructor with no setters. The
 * constructor takes the title before the label, which is the reverse of the field order.
 */
package de.rallerel.NovoeTV;

import java.net.URL;

public class StreamEntry
{
  private URL url;
  private String label;
  private String title;
  
  public StreamEntry(URL url, String title, String label)
  {
    this.url = url;
    this.title = title;
    this.label = label;
  }
  
  public URL getUrl()
  {
    return this.url;
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  public String getTitle()
  {
    return this.title;
  }
}
