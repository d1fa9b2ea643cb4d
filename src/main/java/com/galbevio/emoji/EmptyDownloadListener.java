package com.galbevio.emoji;

/**
 * No-op listener; subclasses override only the callbacks they need.
 */
public class EmptyDownloadListener implements Transition.DownloadListener {
    @Override
    public void onStart() {}

    @Override
    public void onResult(Transition get) {}
    @Override
    public void onError() {}
    @Override
    public void onFinish() {}
}
