// Stand-in for the IAB Open Measurement SDK 1.2 (its device volume observer, flattened into this package
// as DeviceAudio): the device's music stream volume, 0 to 1.
package com.galbevio.emoji;

import android.content.Context;
import android.media.AudioManager;

public final class DeviceAudio {
    private static final DeviceAudio instance = new DeviceAudio();

    public float deviceVolume;

    public static DeviceAudio getInstance() {
        AudioManager audio = (AudioManager) AppContexts.getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        instance.deviceVolume = max <= 0 ? 0f : audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
        return instance;
    }
}
