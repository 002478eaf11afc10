package de.rallerel.NovoeTV.service;

import java.util.ArrayList;

public class ListCache {
    private static ListCache instance = null;
    
    private ArrayList<String>   primaryList = null;
    private ArrayList<String>   secondaryList = null;
    private boolean             hasSecondary = false;
    
    private ArrayList<String>   queue = null;
    private String              queueName = "";
    private boolean             hasQueue = false;
    
    private ArrayList<String>   items = null;
    private int                 itemIndex = -1;
    private boolean             hasItems = false;
        
    private ArrayList<String>   pendingItems = null;
    private boolean             hasPending = false;
    private int                 pendingIndex = -1;

    private ArrayList<String>   rowList = null;
    private int                 rowIndex = -1;
    private boolean             hasRows = false;
    
    private String              label = "";
    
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

    public void setQueueName(String queueName) {
        this.queueName=queueName;
        hasQueue=true;
    }

    public void setItems(ArrayList<String> items, int index) {
        this.items=items;
        itemIndex=index;
        hasItems=true;
    }

    public void setQueue(ArrayList<String> queue, String name) {
        this.queue=queue;
        queueName=name;
        hasQueue=true;
    }

    public void setPrimaryList(ArrayList<String> primaryList, ArrayList<String> secondaryList, String label) {
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.label=label;
        this.hasSecondary=true;
    }
    
    public ArrayList<String> getSecondaryList() {
        return this.secondaryList;
    }

    public void setLabel(String label) {
        if(!label.equals("")) {
            this.label=label;
        }
    }

    public void setPendingItems(ArrayList<String> pendingItems, int index) {
        this.pendingItems=pendingItems;
        pendingIndex=index;
        hasPending=true;
    }

    public void setRowList(ArrayList<String> rows, int index) {
        rowList=rows;
        rowIndex=index;
        hasRows=true;
    }

    public boolean hasRows() {
        return hasRows;
    }

    public String getLabel() {
        return label;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public boolean hasItems() {
        return hasItems;
    }

    public ArrayList<String> getPendingItems() {
        return pendingItems;
    }

    public boolean hasQueue() {
        return hasQueue;
    }

    public String getQueueName() {
        return queueName;
    }

    public ArrayList<String> getPrimaryList() {
        return primaryList;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public boolean hasSecondaryList() {
        return hasSecondary;
    }

    public ArrayList<String> getQueue() {
        return queue;
    }

    public int getPendingIndex() {
        return pendingIndex;
    }

    public boolean hasPending() {
        return hasPending;
    }

    public ArrayList<String> getRowList() {
        return rowList;
    }
}
