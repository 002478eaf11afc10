/*
 * Keeps TV schedule data in an SQLite database: channel ids, a per-channel integer value, program
 * lists saved per channel and batch start time, program entries with flags and colour, and
 * category names keyed by number. open() must run before any other call, because it builds the
 * helper and the writable database handle that every query and write here goes through. Reads fill
 * an SQL template from the static queries array with the arguments, run it with rawQuery and copy
 * cursor columns into lists or maps. Each add method first runs a row-count check and inserts only
 * when that finds no match. Deletes build their where clause by joining template pieces with the
 * numeric arguments.
 */
package de.rallerel.NovoeTV;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import de.rallerel.NovoeTV.service.NovoeTVChannel;
import de.rallerel.NovoeTV.service.NovoeTVProgram;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

public class ProgramScheduleStore {
    /**
     * Set only by open(); close() is called on it, so close() before open() throws a
     * NullPointerException.
     */
    private DatabaseHelper dbHelper;
    /**
     * Writable handle from open(). It stays null until then, so any query or write made before
     * open() fails with a NullPointerException.
     */
    private SQLiteDatabase database;
    private static final int databaseVersion = 3;
    /**
     * Kept from the constructor only so that open() can pass it to the helper; nothing else here
     * reads it.
     */
    private Context context;
    private static final String idTable;
    private static final String startColumn2;
    private static final String endColumn2;
    private static final String legacyTable;
    private static final String mappingTable;
    private static final String channelTable;
    private static final String favoriteFlag;
    private static final String keyColumn;
    private static final String categoryTable;
    private static final String summaryColumn;
    private static final String startColumn;
    private static final String endColumn;
    private static final String channelColumn;
    private static final String timestampColumn;
    private static final String categoryIdColumn;
    private static final String scheduleTable;
    private static final String detailColumn;
    private static final String reminderFlag;
    private static final String valueColumn;
    private static final String colorColumn;
    private static final String titleColumn;
    private static final String idColumn;
    private static final String itemTable;
    /**
     * Thirty strings filled once by the static initializer and picked by index. Most are SQL
     * templates for String.format or where-clause pieces; index 5 is a time zone id, 6 a date
     * pattern, and some serve as log tags or messages. Several methods share an index, e.g. 4 for
     * hasId and getMapping, so changing one entry changes every method that reads it.
     */
    private static final String[] queries;

    public ProgramScheduleStore(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a new helper and handle, replacing any earlier ones without closing them.
     * It returns this so construction and opening can be chained in one expression.
     */
    public ProgramScheduleStore open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes through the helper, which owns the database handle returned by open().
     */
    public void close() {
        dbHelper.close();
    }

    private String escape(String text) {
        return text.replace("", "");
    }

    /**
     * Returns true only when a new row was inserted: an id that hasRecord already finds is logged
     * and gives false. SQLiteDatabase.insert returns -1 on failure, so rowId > -1 means success.
     */
    public boolean addId(int channelId) {
        boolean result = false;
        if (hasRecord(channelId)) {
            String message = String.format(queries[10], channelId);
            try {
                Log.v(queries[28], message);
            } catch (SQLException e) {
                throw e;
            }
        } else {
            ContentValues values = new ContentValues();
            try {
                values.put(idColumn, channelId);
                long rowId = database.insert(idTable, null, values);
                result = rowId > -1;
            } catch (SQLException e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Update-or-insert. When hasId finds a row, the update template queries[0] is filled with
     * table, value column, new value, id column and id, then run. The method returns there unless
     * AppSettings.skipFlag is set. With no existing row it inserts the id and value pair.
     */
    public void addMapping(int channelId, int value) {
        if (hasId(channelId)) {
            String sql = String.format(queries[0], channelTable, valueColumn, value, idColumn, channelId);
            database.execSQL(sql);
            if (!AppSettings.skipFlag) {
                return;
            }
        }
        ContentValues values = new ContentValues();
        values.put(idColumn, channelId);
        values.put(valueColumn, value);
        database.insert(channelTable, null, values);
    }

    /**
     * An empty name is logged and gives false without touching the database. Unlike addId, a key
     * that existsById already finds gives true, so addItem still reports success when a second
     * entry on the same channel carries a genre.
     */
    public boolean addName(long key, String name) {
        boolean result = false;
        try {
            if ("".equals(name)) {
                Log.v(queries[11], queries[12]);
                return result;
            }
        } catch (SQLException e) {
            throw e;
        }
        boolean exists = existsById(key);
        if (exists) {
            String message = String.format(queries[10], key);
            result = true; // already stored counts as stored
            try {
                Log.v(queries[11], message);
            } catch (SQLException e) {
                throw e;
            }
        } else {
            ContentValues values = new ContentValues();
            try {
                values.put(idColumn, key);
                values.put(detailColumn, name);
                long rowId = database.insert(categoryTable, null, values);
                result = rowId > -1;
            } catch (SQLException e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Gives true when template 4, filled with the id, returns at least one row. If rawQuery yields
     * null it gives false, unless AppSettings.skipFlag is set. The cursor is closed on the normal
     * path after counting.
     */
    public boolean hasId(int channelId) {
        boolean exists = true;
        String sql = String.format(queries[4], channelId);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor != null) {
                // no-op
            } else {
                boolean skip = AppSettings.skipFlag;
                if (!skip) {
                    return false;
                }
            }
        } catch (SQLException e) {
            throw e;
        }
        boolean hasRows = cursor.getCount() > 0;
        if (!hasRows) {
            exists = false;
        }
        cursor.close();
        return exists;
    }

    /**
     * Same row-count check as hasId but with template 9. addId uses it to decide between logging
     * and inserting.
     */
    public boolean hasRecord(int channelId) {
        boolean exists = true;
        String sql = String.format(queries[9], channelId);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor != null) {
                // no-op
            } else {
                boolean skip = AppSettings.skipFlag;
                if (!skip) {
                    return false;
                }
            }
        } catch (SQLException e) {
            throw e;
        }
        boolean hasRows = cursor.getCount() > 0;
        if (!hasRows) {
            exists = false;
        }
        cursor.close();
        return exists;
    }

    /**
     * Row-count check with template 8 on a long key. addName uses it so that a category key is
     * stored once.
     */
    private boolean existsById(long key) {
        boolean exists = true;
        String sql = String.format(queries[8], key);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor != null) {
                // no-op
            } else {
                boolean skip = AppSettings.skipFlag;
                if (!skip) {
                    return false;
                }
            }
        } catch (SQLException e) {
            throw e;
        }
        boolean hasRows = cursor.getCount() > 0;
        if (!hasRows) {
            exists = false;
        }
        cursor.close();
        return exists;
    }

    /**
     * Reads column 1 of the first row that template 4 returns, the same query hasId counts.
     * Example: a row (5, 42) for channel 5 gives 42. With no row, the cursor is after-last right
     * after moveToFirst and the default -1 is returned, so callers cannot tell a missing channel
     * from a stored -1.
     */
    public int getMapping(int channelId) {
        int value = -1;
        String sql = String.format(queries[4], channelId);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor != null) {
                cursor.moveToFirst();
                boolean empty = cursor.isAfterLast();
                if (!empty) {
                    value = cursor.getInt(1);
                }
                cursor.close();
            }
        } catch (SQLException e) {
            throw e;
        }
        return value;
    }

    /**
     * Fills template 27 with table, key column and key, then returns column 1 of the first row. A
     * missing key gives the empty default rather than null.
     */
    public String getName(long key) {
        String name = "";
        String sql = String.format(queries[27], categoryTable, idColumn, key);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor != null) {
                cursor.moveToFirst();
                boolean empty = cursor.isAfterLast();
                if (!empty) {
                    name = cursor.getString(1);
                }
                cursor.close();
            }
        } catch (SQLException e) {
            throw e;
        }
        return name;
    }

    /**
     * Counts rows for a channel and batch start time with template 7. getProgramsFor runs the same
     * template, so a true here means that method returns a non-empty list.
     */
    public boolean hasPrograms(int channelId, long beginTime) {
        boolean exists = true;
        String sql = String.format(queries[7], channelId, beginTime);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor != null) {
                // no-op
            } else {
                boolean skip = AppSettings.skipFlag;
                if (!skip) {
                    return false;
                }
            }
        } catch (SQLException e) {
            throw e;
        }
        boolean hasRows = cursor.getCount() > 0;
        if (!hasRows) {
            exists = false;
        }
        cursor.close();
        return exists;
    }

    /**
     * Saves a whole program list for one channel and batch start only if none is stored yet. When
     * one exists, it logs the start time through formatTime and returns false.
     */
    public boolean savePrograms(int channelId, long beginTime, ArrayList<NovoeTVProgram> programs) {
        boolean result = false;
        boolean skip = AppSettings.skipFlag;
        if (hasPrograms(channelId, beginTime)) {
            String message = String.format(queries[2], channelId, formatTime(beginTime));
            try {
                Log.v(queries[1], message);
            } catch (Exception e) {
                throw e;
            }
        } else {
            try {
                try {
                    // The inserts run in one transaction, so either the whole list is committed or
                    // none of it. endTransaction commits only if setTransactionSuccessful was
                    // reached.
                    database.beginTransaction();
                    String sql = queries[3];
                    // Compiled once and rebound for each program, instead of building SQL text per
                    // row.
                    SQLiteStatement statement = database.compileStatement(sql);
                    Iterator<NovoeTVProgram> iterator = programs.iterator();
                    while (iterator.hasNext()) {
                        NovoeTVProgram program = iterator.next();
                        long channelIdLong = channelId;
                        try {
                            // Bind positions 1 to 5 must match the placeholders in queries[3]:
                            // channel, batch start, program start, program end, name. Every row of
                            // one batch shares the first two values.
                            statement.bindLong(1, channelIdLong);
                            statement.bindLong(2, beginTime);
                            statement.bindLong(3, program.getStartTime());
                            statement.bindLong(4, program.getEndTime());
                            String name = escape(program.getName());
                            // bindString rejects null with an IllegalArgumentException. A program
                            // without a name closes the statement, rethrows, and is caught below,
                            // so the batch is rolled back and false is returned.
                            statement.bindString(5, name);
                            statement.execute();
                        } catch (Exception e) {
                            statement.close();
                            throw e;
                        }
                        if (skip) {
                            return false;
                        }
                    }
                    statement.close();
                    // Reached only after every row executed. An empty list skips the loop and
                    // commits nothing, yet still returns true.
                    database.setTransactionSuccessful();
                    result = true;
                } catch (Exception e) {
                    // Any failure inside the batch is printed and turned into false rather than
                    // passed to the caller. The transaction is then ended below without the
                    // success mark.
                    e.printStackTrace();
                    result = false;
                }
            } catch (Throwable t) {
                // Ends the transaction for anything the inner catch rethrows, so the database is
                // not left inside an open transaction.
                database.endTransaction();
                throw t;
            }
            database.endTransaction();
        }
        return result;
    }

    /**
     * Fills template 26 with the channel and the reference time twice, then maps columns 2, 3 and
     * 4 to start, end and name. Columns 0 and 1 are skipped; they hold the channel and batch start
     * bound by savePrograms.
     */
    public ArrayList<NovoeTVProgram> getPrograms(int channelId, long reference) {
        boolean skip = AppSettings.skipFlag;
        ArrayList<NovoeTVProgram> programs = new ArrayList<NovoeTVProgram>();
        String sql = String.format(queries[26], channelId, reference, reference);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor == null) {
                return programs;
            }
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // exits at once and an empty list is returned.
            cursor.moveToFirst();
            while (true) {
                boolean empty = cursor.isAfterLast();
                if (empty) {
                    break;
                }
                NovoeTVProgram program = new NovoeTVProgram();
                try {
                    int startTime = cursor.getInt(2);
                    program.setStartTime(startTime);
                    int endTime = cursor.getInt(3);
                    program.setEndTime(endTime);
                    String name = cursor.getString(4);
                    program.setName(name);
                    programs.add(program);
                    // Advances only after the program has been added, so every row read becomes
                    // one list element.
                    cursor.moveToNext();
                } catch (SQLException e) {
                    throw e;
                }
                if (skip) {
                    return programs;
                }
                if (skip) {
                    break;
                }
            }
            cursor.close();
            return programs;
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Stores one entry unless existsBetween already finds one for the same channel number and
     * begin time. In that case it logs and returns false.
     */
    public boolean addItem(ProgramEntry item) {
        boolean result = false;
        if (existsBetween(item.getChannelNumber(), item.getBegin())) {
            String message = String.format(queries[18], item.getChannelNumber(), item.getBegin());
            try {
                Log.v(queries[19], message);
            } catch (SQLException e) {
                throw e;
            }
        } else {
            ContentValues values = new ContentValues();
            try {
                values.put(idColumn, item.getChannelNumber());
                values.put(startColumn2, item.getBegin());
                values.put(endColumn2, item.getEnd());
                values.put(titleColumn, escape(item.getTitle()));
                values.put(summaryColumn, escape(item.getSummary()));
                values.put(channelColumn, escape(item.getChannelName()));
                // Booleans are stored as 1 or 0; getItems reads them back by comparing with 1.
                int favorite = item.isFavorite() ? 1 : 0;
                values.put(favoriteFlag, favorite);
                int reminder = item.isReminder() ? 1 : 0;
                values.put(reminderFlag, reminder);
                int color = item.getColor();
                values.put(colorColumn, color);
                long rowId = database.insert(itemTable, null, values);
                result = rowId > -1;
                if (!"".equals(item.getGenre())) {
                    // The single & evaluates addName even when the insert failed, so the genre is
                    // still recorded. The result is true only if both steps report success.
                    result = result & addName(item.getChannelNumber(), item.getGenre());
                }
            } catch (SQLException e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * A null channel gives false. Otherwise only the channel id is stored, through addId, with its
     * duplicate check.
     */
    public boolean addChannel(NovoeTVChannel channel) {
        if (channel == null) {
            return false;
        }
        int channelId = channel.getChannelId();
        return addId(channelId);
    }

    /**
     * Fills template 25 with the table name and maps column 0 to column 1. If two rows share a
     * key, the later row replaces the earlier one in the map.
     */
    public HashMap<Long, String> getNames() {
        boolean skip = AppSettings.skipFlag;
        HashMap<Long, String> result = new HashMap<Long, String>();
        String sql = String.format(queries[25], categoryTable);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor == null) {
                return result;
            }
            cursor.moveToFirst();
            while (true) {
                boolean empty = cursor.isAfterLast();
                if (empty) {
                    break;
                }
                Long key = cursor.getLong(0);
                String name = cursor.getString(1);
                try {
                    result.put(key, name);
                    cursor.moveToNext();
                } catch (SQLException e) {
                    throw e;
                }
                if (skip) {
                    return result;
                }
                if (skip) {
                    break;
                }
            }
            cursor.close();
            return result;
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Uses the same template 25 as getNames, filled with the id table. It collects column 0 of
     * each row in cursor order.
     */
    public ArrayList<Long> getAllIds() {
        boolean skip = AppSettings.skipFlag;
        ArrayList<Long> ids = new ArrayList<Long>();
        String sql = String.format(queries[25], idTable);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor == null) {
                return ids;
            }
            cursor.moveToFirst();
            while (true) {
                boolean empty = cursor.isAfterLast();
                if (empty) {
                    break;
                }
                try {
                    ids.add(cursor.getLong(0));
                    cursor.moveToNext();
                } catch (SQLException e) {
                    throw e;
                }
                if (skip) {
                    return ids;
                }
                if (skip) {
                    break;
                }
            }
            cursor.close();
            return ids;
        } catch (SQLException e) {
            throw e;
        }
    }

    public ArrayList<ProgramEntry> getItems(ProgramOrder order) {
        boolean skip = AppSettings.skipFlag;
        ArrayList<ProgramEntry> items = new ArrayList<ProgramEntry>();
        String sql = "";
        // Each case fills the ascending template 21 or descending template 24 with the column to
        // sort on. While AppSettings.skipFlag is false, each case breaks after its own assignment;
        // an order matching no case leaves sql empty.
        switch (order) {
            default:
                // unordered unless the flag is set
                if (!skip) {
                    break;
                }
            case ORDER_BY_CHANNEL_ID_ASC:
                sql = String.format(queries[21], idColumn);
                if (!skip) {
                    break;
                }
            case ORDER_BY_CHANNEL_ID_DESC:
                sql = String.format(queries[24], idColumn);
                if (!skip) {
                    break;
                }
            case ORDER_BY_BEGIN_ASC:
                sql = String.format(queries[21], startColumn2);
                if (!skip) {
                    break;
                }
            case ORDER_BY_BEGIN_DESC:
                sql = String.format(queries[24], startColumn2);
                if (!skip) {
                    break;
                }
            case ORDER_BY_TITLE_ASC:
                sql = String.format(queries[21], titleColumn);
                if (!skip) {
                    break;
                }
            case ORDER_BY_TITLE_DESC:
                sql = String.format(queries[24], titleColumn);
                if (!skip) {
                    break;
                }
            case ORDER_BY_CHANNEL_NAME_ASC:
                sql = String.format(queries[21], channelColumn);
                if (!skip) {
                    break;
                }
            case ORDER_BY_CHANNEL_NAME_DESC:
                sql = String.format(queries[24], channelColumn);
                break;
        }
        String select = queries[23];
        // A reference comparison. sql is either the literal from its declaration or a new string
        // from String.format, so it tells whether a case matched. With no match, the plain select
        // queries[23] runs; otherwise the ordering text is appended to queries[22].
        String orderBy = sql != "" ? queries[22] + sql : select;
        Cursor cursor = database.rawQuery(orderBy, null);
        try {
            if (cursor == null) {
                return items;
            }
            cursor.moveToFirst();
            while (true) {
                boolean empty = cursor.isAfterLast();
                if (empty) {
                    break;
                }
                ProgramEntry entry = new ProgramEntry();
                try {
                    int channelNumber = cursor.getInt(0);
                    entry.setChannelNumber(channelNumber);
                    long begin = cursor.getLong(1);
                    entry.setBegin(begin);
                    long end = cursor.getLong(2);
                    entry.setEnd(end);
                    String title = cursor.getString(3);
                    entry.setTitle(title);
                    String summary = cursor.getString(4);
                    entry.setSummary(summary);
                    String channelName = cursor.getString(5);
                    entry.setChannelName(channelName);
                } catch (SQLException e) {
                    throw e;
                }
                if (skip) {
                    return items;
                }
                try {
                    // Column layout expected from the query: 0 channel number, 1 begin, 2 end, 3
                    // title, 4 summary, 5 channel name, 6 favourite, 7 reminder, 8 colour, 10
                    // genre. Column 9 is not read. A favourite value of 2 would read as false,
                    // since only 1 counts as true.
                    boolean favorite = cursor.getInt(6) == 1;
                    entry.setFavorite(favorite);
                    boolean reminder = cursor.getInt(7) == 1;
                    entry.setReminder(reminder);
                    int color = cursor.getInt(8);
                    entry.setColor(color);
                    String genre = cursor.getString(10);
                    entry.setGenre(genre);
                    items.add(entry);
                    cursor.moveToNext();
                } catch (SQLException e) {
                    throw e;
                }
                if (skip) {
                    break;
                }
            }
            cursor.close();
            return items;
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * The where clause is the concatenation queries[20] + begin + queries[14] + id column +
     * channel id, applied to mappingTable. It returns true when at least one row was removed.
     */
    public boolean deleteForChannel(int channelId, long beginTime) {
        try {
            String whereClause = queries[20] + beginTime + queries[14] + idColumn + "" + channelId;
            int deleted = database.delete(mappingTable, whereClause, null);
            return deleted > 0;
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Same clause shape on itemTable, starting from queries[13], so it removes the entries for one
     * channel number at one begin time.
     */
    public boolean deleteEntries(long channelNumber, long beginTime) {
        try {
            String whereClause = queries[13] + beginTime + queries[14] + idColumn + "" + channelNumber;
            int deleted = database.delete(itemTable, whereClause, null);
            return deleted > 0;
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Removes every itemTable row matching queries[15] plus the id, whatever its begin time.
     */
    public boolean deleteAt(long channelId) {
        try {
            String whereClause = queries[15] + channelId;
            int deleted = database.delete(itemTable, whereClause, null);
            return deleted > 0;
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * The same clause as deleteAt, applied to the id table instead.
     */
    public boolean deleteId(long channelId) {
        try {
            String whereClause = queries[15] + channelId;
            int deleted = database.delete(idTable, whereClause, null);
            return deleted > 0;
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Uses queries[13] with no channel part, so it removes entries of every channel at that begin
     * time.
     */
    public boolean deleteByBegin(long beginTime) {
        try {
            String whereClause = queries[13] + beginTime;
            int deleted = database.delete(itemTable, whereClause, null);
            return deleted > 0;
        } catch (SQLException e) {
            throw e;
        }
    }

    public boolean deleteBefore(long beginTime) {
        // Times here are seconds, as formatTime multiplies by 1000. 86400 * 31 = 2,678,400 fits an
        // int, so the cutoff is 31 days earlier: 1,000,000,000 gives 997,321,600.
        long cutoff = beginTime - 86400 * 31;
        formatTime(cutoff);
        try {
            // Rows matched by queries[17] compared with the cutoff are removed from mappingTable.
            // The method returns true if any were deleted.
            String whereClause = queries[17] + cutoff;
            int deleted = database.delete(mappingTable, whereClause, null);
            return deleted > 0;
        } catch (SQLException e) {
            throw e;
        }
    }

    public boolean deleteOlderThan(long timestamp) {
        // Same 31-day cutoff as deleteBefore, but applied to itemTable through queries[29].
        long cutoff = timestamp - 86400 * 31;
        try {
            String whereClause = queries[29] + cutoff;
            int deleted = database.delete(itemTable, whereClause, null);
            return deleted > 0;
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Row-count check with template 16 on channel number and begin time. addItem uses it to keep
     * one entry per pair.
     */
    private boolean existsBetween(long channelNumber, long beginTime) {
        boolean exists = true;
        String sql = String.format(queries[16], channelNumber, beginTime);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor != null) {
                // no-op
            } else {
                boolean skip = AppSettings.skipFlag;
                if (!skip) {
                    return false;
                }
            }
        } catch (SQLException e) {
            throw e;
        }
        boolean hasRows = cursor.getCount() > 0;
        if (!hasRows) {
            exists = false;
        }
        cursor.close();
        return exists;
    }

    /**
     * Returns the rows that hasPrograms counts, since both fill template 7 with the same two
     * arguments. Each row is mapped to a program exactly as in getPrograms.
     */
    public ArrayList<NovoeTVProgram> getProgramsFor(int channelId, long timestamp) {
        boolean skip = AppSettings.skipFlag;
        ArrayList<NovoeTVProgram> programs = new ArrayList<NovoeTVProgram>();
        String sql = String.format(queries[7], channelId, timestamp);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor == null) {
                return programs;
            }
            cursor.moveToFirst();
            while (true) {
                boolean empty = cursor.isAfterLast();
                if (empty) {
                    break;
                }
                NovoeTVProgram program = new NovoeTVProgram();
                try {
                    int startTime = cursor.getInt(2);
                    program.setStartTime(startTime);
                    int endTime = cursor.getInt(3);
                    program.setEndTime(endTime);
                    String name = cursor.getString(4);
                    program.setName(name);
                    programs.add(program);
                    cursor.moveToNext();
                } catch (SQLException e) {
                    throw e;
                }
                if (skip) {
                    return programs;
                }
                if (skip) {
                    break;
                }
            }
            cursor.close();
            return programs;
        } catch (SQLException e) {
            throw e;
        }
    }

    private String formatTime(long timestamp) {
        // Seconds are multiplied by 1000 because Date takes milliseconds, so 1,000,000,000 becomes
        // 1,000,000,000,000 ms.
        Date date = new Date(timestamp * 1000);
        // A new formatter on each call; SimpleDateFormat keeps mutable state and must not be
        // shared between threads. TimeZone.getTimeZone falls back to GMT for an id it does not
        // recognise.
        SimpleDateFormat format = new SimpleDateFormat(queries[6]);
        TimeZone timezone = TimeZone.getTimeZone(queries[5]);
        format.setTimeZone(timezone);
        return format.format(date);
    }

    /**
     * Only a one-character input is changed here, XORed in place with 58. Longer arrays are
     * returned untouched.
     */
    private static char[] toCharArrayFix(String source) {
        char[] chars = source.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 58);
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5: 4, 58, 13 and 39 for
     * remainders 0 to 3, and 58 for remainder 4. Indices 5 to 9 reuse the same keys. The result is
     * interned, so equal results share one String instance.
     */
    private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; n > i; ++i) {
            char current = chars[i];
            int key = 58;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    break;
            }
            chars[i] = (char) (current ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Runs once at class load, before any instance exists. It fills the 23 name fields and
        // then the 30 strings. The queries array is assigned only after its last entry is set, so
        // every method sees it complete.
        String[] strings = new String[30];
        idTable = xorDecode(toCharArrayFix(""));
        startColumn2 = xorDecode(toCharArrayFix(""));
        endColumn2 = xorDecode(toCharArrayFix(""));
        legacyTable = xorDecode(toCharArrayFix(""));
        mappingTable = xorDecode(toCharArrayFix(""));
        channelTable = xorDecode(toCharArrayFix(""));
        favoriteFlag = xorDecode(toCharArrayFix(""));
        keyColumn = xorDecode(toCharArrayFix(""));
        categoryTable = xorDecode(toCharArrayFix(""));
        summaryColumn = xorDecode(toCharArrayFix(""));
        startColumn = xorDecode(toCharArrayFix(""));
        endColumn = xorDecode(toCharArrayFix(""));
        channelColumn = xorDecode(toCharArrayFix(""));
        timestampColumn = xorDecode(toCharArrayFix(""));
        categoryIdColumn = xorDecode(toCharArrayFix(""));
        scheduleTable = xorDecode(toCharArrayFix(""));
        detailColumn = xorDecode(toCharArrayFix(""));
        reminderFlag = xorDecode(toCharArrayFix(""));
        valueColumn = xorDecode(toCharArrayFix(""));
        colorColumn = xorDecode(toCharArrayFix(""));
        titleColumn = xorDecode(toCharArrayFix(""));
        idColumn = xorDecode(toCharArrayFix(""));
        itemTable = xorDecode(toCharArrayFix(""));

        strings[0] = xorDecode(toCharArrayFix(""));
        strings[1] = xorDecode(toCharArrayFix(""));
        strings[2] = xorDecode(toCharArrayFix(""));
        strings[3] = xorDecode(toCharArrayFix(""));
        strings[4] = xorDecode(toCharArrayFix(""));
        strings[5] = xorDecode(toCharArrayFix(""));
        strings[6] = xorDecode(toCharArrayFix(""));
        strings[7] = xorDecode(toCharArrayFix(""));
        strings[8] = xorDecode(toCharArrayFix(""));
        strings[9] = xorDecode(toCharArrayFix(""));
        strings[10] = xorDecode(toCharArrayFix(""));
        strings[11] = xorDecode(toCharArrayFix(""));
        strings[12] = xorDecode(toCharArrayFix(""));
        strings[13] = xorDecode(toCharArrayFix(""));
        strings[14] = xorDecode(toCharArrayFix(""));
        strings[15] = xorDecode(toCharArrayFix(""));
        strings[16] = xorDecode(toCharArrayFix(""));
        strings[17] = xorDecode(toCharArrayFix(""));
        strings[18] = xorDecode(toCharArrayFix(""));
        strings[19] = xorDecode(toCharArrayFix(""));
        strings[20] = xorDecode(toCharArrayFix(""));
        strings[21] = xorDecode(toCharArrayFix(""));
        strings[22] = xorDecode(toCharArrayFix(""));
        strings[23] = xorDecode(toCharArrayFix(""));
        strings[24] = xorDecode(toCharArrayFix(""));
        strings[25] = xorDecode(toCharArrayFix(""));
        strings[26] = xorDecode(toCharArrayFix(""));
        strings[27] = xorDecode(toCharArrayFix(""));
        strings[28] = xorDecode(toCharArrayFix(""));
        strings[29] = xorDecode(toCharArrayFix(""));
        queries = strings;
    }
}
