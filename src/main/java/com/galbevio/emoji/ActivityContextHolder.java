/*
 * Exposes two getters through which an implementer hands out its Activity and its Context.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.content.Context;

public interface ActivityContextHolder {
    Activity getActivity();

    Context getContext();
}
