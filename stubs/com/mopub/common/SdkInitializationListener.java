// Stand-in for MoPub SDK 5.x (com.mopub.common.SdkInitializationListener).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
