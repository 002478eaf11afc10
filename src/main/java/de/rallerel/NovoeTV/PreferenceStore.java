/*
 * Shared access point for channel favorites and per-id flags, all stored through
 * ProgramScheduleStore. setContext must be called first, because every query opens a new store
 * with that context. Each call opens its own store and closes it before returning.
 */
package de.rallerel.NovoeTV;

import android.content.Context;

public class PreferenceStore {
    private static PreferenceStore instance = null;
    private Context context = null;

    public static PreferenceStore getInstance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns false in every case, whatever has been stored.
     */
    public boolean isEnabled() {
        return false;
    }

    public PreferenceStore() {}

    public boolean isFavorite(int channelId) {
        // Favorites are checked with hasRecord, while addFavorite and removeFavorite work through
        // addId and deleteId.
        ProgramScheduleStore schedule = new ProgramScheduleStore(context).open();
        boolean value = schedule.hasRecord(channelId);
        schedule.close();
        return value;
    }

    public boolean writeValue(int channelId, int value) {
        ProgramScheduleStore schedule = new ProgramScheduleStore(context).open();
        schedule.addMapping(channelId, value);
        schedule.close();
        // Reports true once addMapping returns, without looking at its result.
        return true;
    }

    public void addFavorite(int channelId) {
        ProgramScheduleStore schedule = new ProgramScheduleStore(context).open();
        schedule.addId(channelId);
        schedule.close();
    }

    public void removeFavorite(int channelId) {
        ProgramScheduleStore schedule = new ProgramScheduleStore(context).open();
        schedule.deleteId(channelId);
        schedule.close();
    }

    public boolean hasFlag(int remId) {
        ProgramScheduleStore schedule = new ProgramScheduleStore(context).open();
        boolean result = schedule.hasId(remId);
        schedule.close();
        return result;
    }
}
