/*
 * Routes named events to registered Receivers. A map from event name to ReceiverList is guarded by
 * locking on the map; each list is guarded by locking on itself. dispatch looks up the list under
 * the map lock, then calls the receivers outside it, on the calling thread, in registration order.
 * postEvent runs dispatch on the main thread and blocks the caller until it has finished.
 */
package com.galbevio.emoji;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ReceiverRegistry {
    /**
     * Empty lists are removed by both unregister methods, so isEmpty is true only when no event
     * has a receiver.
     */
    private final HashMap<String, ReceiverList> receivers = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Runs inline on the main thread; otherwise it posts to the main looper and waits. The lock is
     * taken before posting, and wait() releases it, so the notify cannot happen before the wait.
     * The notify sits in finally, so the caller wakes even if the runnable throws. An interrupt
     * restores the flag and returns, possibly before the runnable has run.
     */
    private void runOnMainThread(final Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            final Object lock = new Object();
            synchronized (lock) {
                try {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                runnable.run();
                            } finally {
                                synchronized (lock) {
                                    lock.notify();
                                }
                            }
                        }
                    });
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes receiver from every event. It uses iterator.remove to drop lists that become empty
     * during iteration without a ConcurrentModificationException.
     */
    public final void unregisterAll(Receiver receiver) {
        synchronized (receivers) {
            Iterator<Map.Entry<String, ReceiverList>> iterator = receivers.entrySet().iterator();
            while (iterator.hasNext()) {
                ReceiverList list = iterator.next().getValue();
                list.remove(receiver);
                if (list.isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * A null receiver is ignored, and registering the same receiver twice for one event has no
     * extra effect.
     */
    public final void registerReceiver(String event, Receiver receiver) {
        if (receiver == null) {
            return;
        }
        synchronized (receivers) {
            ReceiverList list = receivers.get(event);
            if (list == null) {
                list = new ReceiverList();
                receivers.put(event, list);
            }
            list.add(receiver);
        }
    }

    /**
     * Receivers are called on the calling thread without the map lock held, so a receiver may
     * register or unregister without deadlock. Those changes take effect from the next dispatch,
     * because notifyAll works on a snapshot.
     */
    public final void dispatch(String event, EventMessage message) {
        DebugLog.log(event + " " + message);
        ReceiverList list;
        synchronized (receivers) {
            list = receivers.get(event);
        }
        if (list != null) {
            list.notifyAll(event, message);
        }
    }

    public final boolean isEmpty() {
        synchronized (receivers) {
            return receivers.isEmpty();
        }
    }

    public final void unregisterReceiver(String event, Receiver receiver) {
        synchronized (receivers) {
            ReceiverList list = receivers.get(event);
            if (list != null) {
                list.remove(receiver);
                if (list.isEmpty()) {
                    receivers.remove(event);
                }
            }
        }
    }

    /**
     * Blocks a background caller until every receiver has run on the main thread.
     */
    public final void postEvent(final String event, final EventMessage message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatch(event, message);
            }
        });
    }

    final class ReceiverList {
        private final List<Receiver> receivers = new ArrayList<>();

        final void add(Receiver receiver) {
            synchronized (this) {
                // Duplicates are detected with contains, which uses equals.
                if (receiver != null && !receivers.contains(receiver)) {
                    receivers.add(receiver);
                }
            }
        }

        final boolean isEmpty() {
            return receivers.isEmpty();
        }

        final boolean remove(Receiver receiver) {
            synchronized (this) {
                return receivers.remove(receiver);
            }
        }

        /**
         * Overloads Object.notifyAll() with a different signature. It copies the list under its
         * own lock and then calls receivers on the copy, so changes made during delivery do not
         * disturb the loop. An exception from one receiver stops delivery to the ones after it.
         */
        final void notifyAll(String event, EventMessage eventMessage) {
            Receiver[] receiversArray;
            synchronized (this) {
                receiversArray = new Receiver[receivers.size()];
                receivers.toArray(receiversArray);
            }
            for (Receiver receiver : receiversArray) {
                receiver.onReceive(event, eventMessage);
            }
        }

    }

}
