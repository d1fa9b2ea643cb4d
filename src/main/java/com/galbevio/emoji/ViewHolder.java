/*
 * Declares one getter for the View that an implementer holds.
 */
package com.galbevio.emoji;

import android.view.View;

public interface ViewHolder {
    View getView();
}
