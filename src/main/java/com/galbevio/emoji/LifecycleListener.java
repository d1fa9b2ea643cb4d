/*
 * Resume and pause callbacks that an editing controller receives from its host.
 */
package com.galbevio.emoji;

public interface  LifecycleListener {
    public void onResumeEditor();
    public void onPauseEditor();

}
