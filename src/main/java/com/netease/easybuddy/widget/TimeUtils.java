/*
 * Two timing helpers built on the monotonic SystemClock.elapsedRealtime clock. TimedValue holds
 * one value with an expiry time and clears itself lazily when read after that time. PollingTask
 * checks a condition at once, then again on a Handler every interval until it holds or the timeout
 * passes, calling onSuccess or onTimeout once.
 */
package com.netease.easybuddy.widget;

import android.os.Handler;
import android.os.SystemClock;

import java.io.Serializable;

public class TimeUtils {
    /**
     * A holder to data which is valid only for a certain duration
     */
    public static class TimedValue<T> implements Serializable {
        private static final long serialVersionUID = 7692599207683087778L;
        private T mValue;
        private Long mDefaultDurMillis;
        private Long mExpiresAt;

        public TimedValue(long defaultDurMillis) {
            mDefaultDurMillis = defaultDurMillis;
        }

        public TimedValue<T> set(T value) {
            return set(value, mDefaultDurMillis);
        }

        public TimedValue<T> set(T value, long durationMillis) {
            mValue = value;
            // Each set restarts the window, e.g. a set at 1000 ms with a duration of 5000 gives an
            // expiry of 6000.
            mExpiresAt = SystemClock.elapsedRealtime() + durationMillis;
            return this;
        }

        public void clear() {
            mValue = null;
            mExpiresAt = null;
        }

        public T get() {
            // The test is strictly greater, so a read at exactly 6000 still returns the value and
            // one at 6001 clears it; with no expiry set, the stored value (null at first) is
            // returned.
            if (mExpiresAt != null && SystemClock.elapsedRealtime() > mExpiresAt) {
                mValue = null;
                mExpiresAt = null;
                return null;
            } else {
                return mValue;
            }
        }
    }

    public static abstract class PollingTask {

        private long startTime;
        private long intervalMillis;
        private long timeoutMillis;

        public PollingTask(long intervalMillis, long timeoutMillis) {
            // new Handler() binds to the calling thread's Looper, so tasks must be built on a
            // looper thread, and later checks run on that thread.
            final Handler handler = new Handler();
            // A one-slot array lets the Runnable repost itself, since a local variable cannot be
            // read inside its own initializer.
            final Runnable[] task = new Runnable[1];
            startTime = SystemClock.elapsedRealtime();
            this.intervalMillis = intervalMillis;
            this.timeoutMillis = timeoutMillis;
            task[0] = new Runnable() {
                @Override
                public void run() {
                    if (checkCondition()) {
                        onSuccess();
                        return;
                    } else {
                        if (startTime + PollingTask.this.timeoutMillis < SystemClock.elapsedRealtime()) {
                            onTimeout();
                            return;
                        } else {
                            handler.postDelayed(task[0], PollingTask.this.intervalMillis);
                        }
                    }
                }
            };

            // The first check, and possibly onSuccess, runs inside this constructor, before any
            // subclass constructor body has run.
            task[0].run(); // Start immediately
        }

        public abstract boolean checkCondition();

        public abstract void onSuccess();

        public void onTimeout() {};
    }

}
