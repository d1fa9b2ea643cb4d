// Stand-in for Play services measurement zzdy (a parcelable measurement configuration): holds the
// seven values FlagConfigCreator reads.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class zzdy {
    public final long id;
    public final long extensionId;
    public final boolean data;
    public final String packageName;
    public final String configVersion;
    public final String experimentToken;
    public final Bundle historicalOperations;

    public zzdy(long id, long extensionId, boolean data, String packageName, String configVersion,
                String experimentToken, Bundle historicalOperations) {
        this.id = id;
        this.extensionId = extensionId;
        this.data = data;
        this.packageName = packageName;
        this.configVersion = configVersion;
        this.experimentToken = experimentToken;
        this.historicalOperations = historicalOperations;
    }
}
