/*
 * Keeps per-ViewHolder animation bookkeeping for a RecyclerView: each holder's InfoRecord holds
 * pre-layout info (flag 4), post-layout info (flag 8) and flag bit 1, and offscreenHolders maps
 * long keys to holders. The add methods create records lazily from a shared pool of up to 20, and
 * popFlaggedInfo hands one piece of info back at a time, returning the record to the pool once
 * neither pre nor post info is left.
 */
package com.galbevio.emoji;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.Pools;
import android.support.v7.widget.RecyclerView;

public final class ViewInfoStore {

    /**
     * Holder to record map, keyed by holder identity and equality as ArrayMap uses them.
     */
    public final ArrayMap<RecyclerView.ViewHolder, InfoRecord> infoMap = new ArrayMap<>();

    public final LongSparseArray<RecyclerView.ViewHolder> offscreenHolders = new LongSparseArray<>();

    public final void clear() {
        this.infoMap.clear();
        this.offscreenHolders.clear();
    }

    public final void addOffscreenHolder(long key, RecyclerView.ViewHolder holder) {
        this.offscreenHolders.put(key, holder);
    }

    public final void addPreInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        // Creates the record on first use so the pre and post info can be added in either order.
        InfoRecord infoRecord = this.infoMap.get(holder);
        if (infoRecord == null) {
            infoRecord = InfoRecord.obtain();
            this.infoMap.put(holder, infoRecord);
        }
        infoRecord.preInfo = info;
        infoRecord.flags |= 4;
    }

    public final boolean isDisappearing(RecyclerView.ViewHolder holder) {
        InfoRecord infoRecord = this.infoMap.get(holder);
        // True only when a record exists and has bit 1 set.
        return (infoRecord == null || (infoRecord.flags & 1) == 0) ? false : true;
    }

    public final void addAppearingFlag(RecyclerView.ViewHolder holder) {
        InfoRecord infoRecord = this.infoMap.get(holder);
        if (infoRecord == null) {
            infoRecord = InfoRecord.obtain();
            this.infoMap.put(holder, infoRecord);
        }
        infoRecord.flags |= 1;
    }

    public final void addPostInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord infoRecord = this.infoMap.get(holder);
        if (infoRecord == null) {
            infoRecord = InfoRecord.obtain();
            this.infoMap.put(holder, infoRecord);
        }
        infoRecord.postInfo = info;
        infoRecord.flags |= 8;
    }

    public final void clearAppearingFlag(RecyclerView.ViewHolder holder) {
        InfoRecord infoRecord = this.infoMap.get(holder);
        if (infoRecord == null) {
            return;
        }
        // -2 is every bit except 1, so only bit 1 is cleared; a holder with no record is left
        // without one.
        infoRecord.flags &= -2;
    }

    public final void removeHolder(RecyclerView.ViewHolder holder) {
        // Compares by reference and removes only the first match found from the end.
        for (int i = this.offscreenHolders.size() - 1; i >= 0; i--) {
            if (holder == this.offscreenHolders.valueAt(i)) {
                this.offscreenHolders.removeAt(i);
                break;
            }
        }
        InfoRecord record = this.infoMap.remove(holder);
        if (record != null) {
            // The record goes back to the pool so obtain can reuse it.
            InfoRecord.recycle(record);
        }
    }

    public interface ProcessCallback {

        void processAppeared(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void processDisappeared(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void processPersistent(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void unused(RecyclerView.ViewHolder holder);
    }

    /**
     * Pooled holder of a flag word and the pre and post info for one ViewHolder.
     */
    public static final class InfoRecord {
        /**
         * SimplePool keeps at most 20 released records; records released beyond that are just not
         * kept.
         */
        static Pools.Pool<InfoRecord> pool = new Pools.SimplePool<>(20);
        public int flags;
        public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;
        public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;

        private InfoRecord() {
        }

        public static InfoRecord obtain() {
            InfoRecord record = pool.acquire();
            return record == null ? new InfoRecord() : record;
        }

        public static void recycle(InfoRecord infoRecord) {
            // Resets every field so a reused record starts with no flags and holds no info.
            infoRecord.flags = 0;
            infoRecord.preInfo = null;
            infoRecord.postInfo = null;
            pool.release(infoRecord);
        }

        // Empties the pool.
        public static void clearPool() {
            // Acquires until the pool returns null, leaving the records to be garbage-collected.
            do {
            } while (pool.acquire() != null);
        }
    }

    public final RecyclerView.ItemAnimator.ItemHolderInfo popFlaggedInfo(RecyclerView.ViewHolder holder, int flag) {
        int index = this.infoMap.indexOfKey(holder);
        if (index < 0) {
            return null;
        }
        InfoRecord record = this.infoMap.valueAt(index);
        // A missing record or a cleared bit both yield null; e.g. flags 8 asked for flag 4 returns
        // null.
        if (record == null || (record.flags & flag) == 0) {
            return null;
        }
        // flag ^ -1 is the bitwise complement of flag, so only the requested bit is cleared; flags
        // 12 popped with flag 4 leave 8.
        record.flags &= flag ^ -1;
        RecyclerView.ItemAnimator.ItemHolderInfo info;
        if (flag == 4) {
            info = record.preInfo;
        } else if (flag == 8) {
            info = record.postInfo;
        } else {
            // This check comes after the bit has been cleared, so a value other than 4 or 8 that
            // is set in the record is still removed before the throw.
            throw new IllegalArgumentException("Must provide flag PRE or POST");
        }
        // Recycle the record once neither pre (4) nor post (8) info is left.
        if ((record.flags & 12) == 0) {
            this.infoMap.removeAt(index);
            InfoRecord.recycle(record);
        }
        return info;
    }
}
