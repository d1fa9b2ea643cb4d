/*
 * Holds two unrelated helpers: tinting a vector drawable by view state, and checking whether any
 * network is connected through the system connectivity service.
 */
package com.galbevio.emoji;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DrawableNetworkUtils {

    /**
     * State lists pick the first matching row, so the order matters. Disabled uses close, even
     * while pressed. Enabled and pressed uses pressed. The empty row matches everything else and
     * gives normal.
     */
    public static Drawable tintDrawable(Resources res, int resId, int close, int pressed, int normal) {
        Drawable d = VectorDrawableCompat.create(res, resId, null);

        ColorStateList csl = new ColorStateList(new int[][] {
                new int[] { -android.R.attr.state_enabled },
                new int[] { android.R.attr.state_pressed },
                new int[] { }
        }, new int[] { close, pressed, normal });

        DrawableCompat.setTintList(d, csl);
        return d;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);  //获取网络服务
        if (cm == null) {
            return false;
        } else {
            // Returns true at the first connected entry. It returns false when there is no
            // service, no list or no connected network.
            NetworkInfo ni[] = cm.getAllNetworkInfo();
            if (ni != null) {
                for (NetworkInfo info : ni) {
                    if (info.getState() != null) {
                        if (isInfoConnected(info)) {
                            return true;
                        }
                    }
                }
            }

        }
        return false;
    }

    private static boolean isInfoConnected(NetworkInfo info) {
        if (info.isConnected()) {
            return true;
        }
        return false;
    }
}
