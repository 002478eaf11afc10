/*
 * Holds one shared copy of settings lists fetched elsewhere: server names and ids, timezones,
 * timeshifts, caching values and bitrates, each with its chosen index or name, plus one
 * ParentalControl holding its default entries. Callers get the single object from getInstance,
 * store a list through its setter and read it back through the matching getters. Every has-flag
 * starts false and only its setter raises it, so a caller can test hasX before trusting getX,
 * which returns null, "" or -1 until then.
 */
package de.rallerel.NovoeTV.service;

import java.util.ArrayList;

public class ListCache {
    /**
     * Created on the first getInstance call and kept for the life of the class; nothing here
     * resets it.
     */
    private static ListCache instance = null;
    
    private ArrayList<String>   serverNames = null;
    private ArrayList<String>   serverIds = null;
    /**
     * Raised only by setServers; no method here lowers it again.
     */
    private boolean             hasServers = false;
    
    private ArrayList<String>   timezones = null;
    private String              timezone = "";
    private boolean             hasTimezone = false;
    
    private ArrayList<String>   timeshifts = null;
    /**
     * -1 means no index has been stored yet; setTimeshifts keeps the index as given, with no check
     * that it falls inside the list.
     */
    private int                 timeshiftIndex = -1;
    private boolean             hasTimeshifts = false;
        
    private ArrayList<String>   cachingValues = null;
    private boolean             hasCaching = false;
    private int                 cachingIndex = -1;

    private ArrayList<String>   bitrates = null;
    private int                 bitrateIndex = -1;
    private boolean             hasBitrates = false;
    
    /**
     * Starts as "" and changes through setServers, or through setCurrentServer when the new name
     * is not empty.
     */
    private String              currentServer = "";
    
    /**
     * Built with default entries when the cache is created; no setter replaces it, so callers
     * change it through the object returned by getCodeFilter.
     */
    private ParentalControl     codeFilter = new ParentalControl();
    
    static public ListCache getInstance() {
        if (instance == null) {
            instance = new ListCache();
        }
        return instance;
    }

    public ParentalControl getCodeFilter() {
        return codeFilter;
    }

    public void setTimezone(String timezone) {
        this.timezone=timezone;
        hasTimezone=true;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes made by the caller show
     * through getTimeshifts.
     */
    public void setTimeshifts(ArrayList<String> timeshifts, int index) {
        this.timeshifts=timeshifts;
        timeshiftIndex=index;
        hasTimeshifts=true;
    }

    /**
     * Unlike setTimezone, this replaces the list as well as the name; both setters raise
     * hasTimezone.
     */
    public void setTimezones(ArrayList<String> timezones, String name) {
        this.timezones=timezones;
        timezone=name;
        hasTimezone=true;
    }

    /**
     * The two lists are stored as separate references; nothing here checks that they have the same
     * length or matching order.
     */
    public void setServers(ArrayList<String> serverNames, ArrayList<String> serverIds, String currentServer) {
        this.serverNames = serverNames;
        this.serverIds = serverIds;
        this.currentServer=currentServer;
        this.hasServers=true;
    }
    
    public ArrayList<String> getServerIds() {
        return this.serverIds;
    }

    /**
     * An empty name is ignored and the previous server stays current; a null argument throws
     * NullPointerException at equals.
     */
    public void setCurrentServer(String currentServer) {
        if(!currentServer.equals("")) {
            this.currentServer=currentServer;
        }
    }

    public void setCachingValues(ArrayList<String> cachingValues, int index) {
        this.cachingValues=cachingValues;
        cachingIndex=index;
        hasCaching=true;
    }

    public void setBitrates(ArrayList<String> bitrates, int index) {
        this.bitrates=bitrates;
        bitrateIndex=index;
        hasBitrates=true;
    }

    public boolean hasBitrates() {
        return hasBitrates;
    }

    public String getCurrentServer() {
        return currentServer;
    }

    public int getTimeshiftIndex() {
        return timeshiftIndex;
    }

    public ArrayList<String> getTimeshifts() {
        return timeshifts;
    }

    public boolean hasTimeshifts() {
        return hasTimeshifts;
    }

    public ArrayList<String> getCachingValues() {
        return cachingValues;
    }

    public boolean hasTimezone() {
        return hasTimezone;
    }

    public String getTimezone() {
        return timezone;
    }

    public ArrayList<String> getServerNames() {
        return serverNames;
    }

    public int getBitrateIndex() {
        return bitrateIndex;
    }

    public boolean hasServers() {
        return hasServers;
    }

    public ArrayList<String> getTimezones() {
        return timezones;
    }

    public int getCachingIndex() {
        return cachingIndex;
    }

    public boolean hasCaching() {
        return hasCaching;
    }

    public ArrayList<String> getBitrates() {
        return bitrates;
    }
}
