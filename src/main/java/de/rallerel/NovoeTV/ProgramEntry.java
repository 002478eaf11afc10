/*
 * Holds one program guide entry: its time span, title, summary, genre, the channel it airs on and
 * its favorite and reminder marks, along with a display color. Values are set one at a time
 * through setters, none of which checks its input.
 */
package de.rallerel.NovoeTV;

public class ProgramEntry {

    private long begin;
    private long end;
    private String title;
    private String summary;
    private int channelNumber;
    private String channelName;
    private String genre;
    private boolean favorite;
    private boolean reminder;
    private int color;

    /**
     * -1 marks a time or channel number that has not been set; text fields start empty, so a
     * getter returns null only after a setter stores null.
     */
    ProgramEntry() {
        this.begin = -1L;
        this.end = -1L;

        this.title = "";
        this.summary = "";

        this.channelNumber = -1;
        this.channelName = "";
        this.genre = "";

        this.favorite = false;
        this.reminder = false;

        // An ARGB value of opaque black.
        this.color = 0xFF000000;
    }

    public String getGenre() {
        return this.genre;
    }

    public void setColor(int paramInt) {
        this.color = paramInt;
    }

    /**
     * No check ties end to begin, so an end before the begin is stored as given.
     */
    public void setEnd(long paramLong) {
        this.end = paramLong;
    }

    public void setChannelName(String paramString) {
        this.channelName = paramString;
    }

    public void setFavorite(boolean paramBoolean) {
        this.favorite = paramBoolean;
    }

    public int getChannelNumber() {
        return this.channelNumber;
    }

    public void setChannelNumber(int paramInt) {
        this.channelNumber = paramInt;
    }

    public void setBegin(long paramLong) {
        this.begin = paramLong;
    }

    public void setGenre(String paramString) {
        this.genre = paramString;
    }

    public void setReminder(boolean paramBoolean) {
        this.reminder = paramBoolean;
    }

    public long getEnd() {
        return this.end;
    }

    public void setTitle(String paramString) {
        this.title = paramString;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String paramString) {
        this.summary = paramString;
    }

    public long getBegin() {
        return this.begin;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isReminder() {
        return this.reminder;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public int getColor() {
        return this.color;
    }
}
