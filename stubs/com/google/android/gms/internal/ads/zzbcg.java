// Stand-in for Google Mobile Ads zzbcg (the SDK's executors); zzepp runs a task at once on the
// calling thread.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class zzbcg {
    public static final Executor zzepp = new Executor() {
        @Override
        public void execute(Runnable task) {
            task.run();
        }
    };
}
