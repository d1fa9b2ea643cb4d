package com.galbevio.emoji;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The optional keep-alive service started when the config enables the change-keyboard reminder:
 * it asks the system to restart it after the process is killed.
 */
public class WakeKeyboardService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
