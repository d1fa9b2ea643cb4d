/*
 * Offers three ways to unlock an item, tried in a fixed order: rating in the store, a like dialog
 * and a share dialog. Each path applies only when the item allows it and NetworkUtil2 reports it
 * available. isUnlockable checks the same three conditions without acting on them.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.view.View;

public final class UnlockHelper {
    /**
     * The rate path opens the store for s and never runs runnable. The like and share paths run
     * runnable, when the item grants on unlock, 3 s after their dialog's click, then post an alert
     * event.
     */
    public static void tryUnlock(final Context context, final String s, final UnlockItem unlockItem, final Runnable runnable) {
        if (unlockItem.isRateUnlock() && NetworkUtil2.isStoreAvailable()) {
            NetworkUtil2.openStore(s);
            return;
        }
        if (unlockItem.isLikeUnlock() && NetworkUtil2.isLikeAvailable()) {
            // When showLikeDialog returns false, the method ends here without trying share and
            // without running runnable.
            if (NetworkUtil2.showLikeDialog(s, new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    MainHandler.getInstance().mainHandler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // Runs on the main handler 3 s after the click; runnable may be null
                            // and is then skipped, but the event is still posted.
                            if (unlockItem.isGrantedOnUnlock() && runnable != null) {
                                runnable.run();
                            }
                            EventBus.post("UNLOCK_RATE_ALERT_SHOW");
                        }
                    }, 3000L);
                }
            })) {
                return;
            }
        } else {
            // Sharing needs the item to allow it, the Instagram app to be installed and sharing
            // not to be blocked.
            if (unlockItem.isShareUnlock() && NetworkUtil2.isAppInstalled("com.instagram.android") && !NetworkUtil2.isShareBlocked()) {
                NetworkUtil2.showShareDialog(s, context, new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        MainHandler.getInstance().mainHandler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (unlockItem.isGrantedOnUnlock() && runnable != null) {
                                    runnable.run();
                                }
                                EventBus.post("UNLOCK_SHARE_ALERT_SHOW");
                            }
                        }, 3000L);
                    }
                });
                return;
            }
            // When none of the paths applies, runnable runs at once with no dialog.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public static boolean isUnlockable(final UnlockItem unlockItem) {
        return (unlockItem.isRateUnlock() && NetworkUtil2.isStoreAvailable()) || (unlockItem.isLikeUnlock() && NetworkUtil2.isLikeAvailable()) || (unlockItem.isShareUnlock() && NetworkUtil2.isAppInstalled("com.instagram.android") && !NetworkUtil2.isShareBlocked());
    }
}
