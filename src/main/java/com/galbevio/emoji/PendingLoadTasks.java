/*
 * Holds deferred ad-load work as PendingLoadTask objects in the tasks list. A PendingPreloadTask,
 * made in BY_TYPE mode, calls a preload method chosen by its ad type, passing its slot id and
 * placement. A PendingAdLoadTask, made in BY_LOADER mode, hands its slot id and listener to an
 * AdLoader. AdType and LoadMode hold the int codes that both kinds of task rely on.
 */
package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.List;

public final class PendingLoadTasks {
    List<PendingLoadTask> tasks = new ArrayList<>();

    static final class PendingPreloadTask extends PendingLoadTask {
        private int adType;
        private String placement;

        public PendingPreloadTask(int adType, int slotId, String placement) {
            super(LoadMode.BY_TYPE, slotId);
            this.adType = adType;
            this.placement = placement;
        }

        @Override
        public final void run() {
            // Unlike PendingAdLoadTask, this task calls the base run first.
            super.run();

            Logger.infoTagged("PendingLoadTasks", "PendingPreloadTask in");
            // Each known type calls one provider's preload with the same slot id and placement.
            // Any other adType falls to default, so the task only logs entry and exit.
            switch (adType) {
                case AdType.NATIVE:
                    Logger.infoTagged("PendingLoadTasks", "PendingPreloadTask in native");
                    BannerAdProvider.preload(slotId, placement);
                    break;
                case AdType.EXPRESS:
                    Logger.infoTagged("PendingLoadTasks", "PendingPreloadTask in express");
                    InterstitialAdProvider.preload(slotId, placement);
                    break;
                case AdType.INTERSTITIAL:
                    Logger.infoTagged("PendingLoadTasks", "PendingPreloadTask in interstitial");
                    InterstitialAdManager.preload(slotId, placement);
                    break;
                case AdType.VIDEO:
                    Logger.infoTagged("PendingLoadTasks", "PendingPreloadTask in video");
                    AdLoader2.preload(slotId, placement);
                    break;
                default:
            }
            Logger.infoTagged("PendingLoadTasks", "PendingPreloadTask out");
        }
    }

    static final class PendingAdLoadTask extends PendingLoadTask {
        AdLoader loader;
        private AdLoader.AdLoadListener callback;

        public PendingAdLoadTask(int slotId, AdLoader loader, AdLoader.AdLoadListener callback) {
            super(LoadMode.BY_LOADER, slotId);
            this.loader = loader;
            this.callback = callback;
        }

        @Override
        public final void run() {
            // Does not call the base run. The loader gets the slot id and listener given at
            // construction.
            loader.load(this.slotId, this.callback);
        }
    }

    /**
     * The constructor is private, so only classes nested in PendingLoadTasks can extend this
     * class. kind records the LoadMode each subclass passes.
     */
    abstract static class PendingLoadTask {
        private int kind;
        protected int slotId;

        private PendingLoadTask(int kind, int slotId) {
            this.kind = kind;
            this.slotId = slotId;
        }

        public void run() {
        }
    }

    public static final class LoadMode {
        public static final int BY_LOADER = 1;
        public static final int BY_TYPE = 2;
        private static final int[] ALL_KINDS = new int[]{BY_LOADER, BY_TYPE};


        protected LoadMode() {
        }


    }

    public static final class AdType {
        public static final int NATIVE = 1;
        public static final int EXPRESS = 2;
        public static final int INTERSTITIAL = 3;
        public static final int VIDEO = 4;
        private static final int[] ALL_TYPES = new int[]{NATIVE, EXPRESS, INTERSTITIAL, VIDEO};

        /**
         * Returns a copy so that callers cannot change the shared array.
         */
        public static int[] values() {
            return ALL_TYPES.clone();
        }

        protected AdType() {
        }
    }
}
