/*
 * GridLayoutManager that always reports no support for predictive item animations.
 */
package com.tormerio.inputmethod.uimodules.ui.customize.view;

import android.support.v7.widget.GridLayoutManager;

public class SafeGridLayoutManager extends GridLayoutManager {
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    /**
     * Protected, so only subclasses can create it, with a null context and one span.
     */
    protected SafeGridLayoutManager() {
        super(null, 1);
    }
}
