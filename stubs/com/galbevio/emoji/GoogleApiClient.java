// Stand-in for Play services GoogleApiClient: enqueue queues an API call and gives it back as its
// pending result.
package com.galbevio.emoji;

public abstract class GoogleApiClient {
    public abstract <T extends PendingResult<?>> T enqueue(T call);
}
