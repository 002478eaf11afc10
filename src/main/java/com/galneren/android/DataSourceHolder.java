/*
 * Pairs incoming DataSource objects with requests for them, in arrival order. getNext returns the
 * oldest queued source or, if none is queued, a FutureDataSource placeholder that a later add
 * fills. add fills the oldest pending placeholder first and queues the source only when no
 * placeholder waits. So after every call at least one of the two queues is empty. The holder's
 * methods synchronize on the holder, while FutureDataSource makes open block until setSource or
 * close supplies or cancels the source. release closes and drops everything in both queues.
 */
package com.galneren.android;

import android.util.Log;

import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DataSourceHolder {
    /**
     * Sources that arrived before anyone asked for them. getNext consumes them first in, first
     * out.
     */
    private final Queue<DataSource> available = new LinkedList<>();
    /**
     * Placeholders handed out while available was empty. add fills them oldest first.
     */
    private final Queue<FutureDataSource> future = new LinkedList<>();

    public DataSourceHolder() {
    }

    /**
     * Never returns null: a caller always gets either a real source or a placeholder that may
     * block in open.
     */
    public synchronized DataSource getNext() {
        DataSource result = this.available.poll();
        if (result == null) {
            // No data yet: hand out a placeholder that is filled once data arrives
            FutureDataSource futureResult = new FutureDataSource();
            this.future.add(futureResult);
            result = futureResult;
        }

        return result;
    }

    public synchronized void add(DataSource dataSource) {
        if (this.future.isEmpty()) {
            this.available.add(dataSource);
        } else {
            // poll cannot return null here, because the queue was just checked to be non-empty.
            this.future.poll().setSource(dataSource);
        }

    }

    /**
     * An IOException from one close is swallowed so the remaining sources still get closed.
     * Closing a placeholder also wakes any thread blocked in its open, which then returns 0.
     */
    public synchronized void release() {

        DataSource dataSource;
        Iterator<? extends DataSource> iterator = this.available.iterator();

        while (iterator.hasNext()) {
            dataSource = iterator.next();

            try {
                dataSource.close();
            } catch (IOException e) {
                ;
            }
        }

        iterator = this.future.iterator();

        while (iterator.hasNext()) {
            dataSource = iterator.next();

            try {
                dataSource.close();
            } catch (IOException e) {
                ;
            }
        }

        // Clearing only after closing means the holder starts empty again, and the next getNext
        // creates a fresh placeholder.
        this.available.clear();
        this.future.clear();
    }

    /**
     * Stands in for a source that does not exist yet. setSource supplies it at most once, and
     * close cancels it, whether or not a source was supplied.
     */
    public static class FutureDataSource implements DataSource {
        private static final String TAG = "FutureDataSource";
        private DataSource wrapped = null;
        private final Lock wrappedLock = new ReentrantLock();
        /**
         * Signalled by setSource when a source is wrapped, and by close so that waiting opens can
         * exit.
         */
        private Condition notEmpty;
        /**
         * Once true it stays true. Later opens return 0 and later setSource calls close the given
         * source at once.
         */
        private boolean closed;

        public FutureDataSource() {
            this.notEmpty = this.wrappedLock.newCondition();
            this.closed = false;
        }

        /**
         * Waits for setSource when no source is wrapped yet. On interrupt it closes itself; once
         * closed it returns 0 without opening anything.
         */
        public long open(DataSpec dataSpec) throws IOException {
            this.wrappedLock.lock();

            try {
                while (this.wrapped == null && !this.closed) {
                    try {
                        // await releases wrappedLock while waiting, which lets setSource or close
                        // take it and signal.
                        this.notEmpty.await();
                    } catch (InterruptedException e) {
                        this.close();
                        return 0L;
                    }
                }

                if (this.closed) {
                    return 0L;
                }

                // Here wrapped is non-null, because the loop only exits on a wrapped source or on
                // closed, and closed was handled above.
                return this.wrapped.open(dataSpec);
            } finally {
                this.wrappedLock.unlock();
            }
        }

        public void close() throws IOException {
            this.wrappedLock.lock();

            try {
                this.closed = true;
                if (this.wrapped != null) {
                    this.wrapped.close();
                }

                this.wrapped = null;
                // signalAll rather than signal, so every thread waiting in open sees closed and
                // returns.
                this.notEmpty.signalAll();
            } finally {
                this.wrappedLock.unlock();
            }

        }

        /**
         * Delegates directly to the source given to setSource, without taking wrappedLock.
         */
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return this.wrapped.read(buffer, offset, readLength);
        }

        public void setSource(DataSource dataSource) {
            this.wrappedLock.lock();

            try {
                // A placeholder can be filled only once. add polls each placeholder off the queue
                // before filling it.
                if (this.wrapped != null) {
                    throw new IllegalStateException("Already wrapped");
                }

                // After close nobody will open this placeholder, so the source is closed instead
                // of being kept.
                if (this.closed) {
                    try {
                        dataSource.close();
                    } catch (IOException e) {
                        Log.e(TAG, "while closing not opened ds", e);
                    }
                } else {
                    this.wrapped = dataSource;
                    this.notEmpty.signal();
                }
            } finally {
                this.wrappedLock.unlock();
            }
        }
    }
}
