/*
 * Holds a scene root and exit action, and reads the Scene stored on a view under the
 * transition_current_scene tag key.
 */
package com.galbevio.emoji;

import android.view.View;
import android.view.ViewGroup;

public final class Scene {
    Runnable exitAction;
    ViewGroup sceneRoot;

    static Scene getCurrentScene(View view) {
        return (Scene) view.getTag(R.id.transition_current_scene);
    }
}
