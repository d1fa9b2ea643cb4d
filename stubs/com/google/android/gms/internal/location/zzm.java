// Stand-in for Play services com.google.android.gms.internal.location.zzm (a request with its
// client identities and tag); ClientIdentityRequestCreator is its CREATOR.
package com.google.android.gms.internal.location;

import android.os.Parcelable;

import com.galbevio.emoji.ClientIdentityRequestCreator;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.location.zzj;

import java.util.Collections;
import java.util.List;

public final class zzm {
    public static final List<ClientIdentity> zzcd = Collections.emptyList();
    public static final zzj zzce = new zzj();
    public static final Parcelable.Creator<zzm> CREATOR = new ClientIdentityRequestCreator();

    private final zzj request;
    private final List<ClientIdentity> clients;
    private final String tag;

    public zzm(zzj request, List<ClientIdentity> clients, String tag) {
        this.request = request;
        this.clients = clients;
        this.tag = tag;
    }
}
