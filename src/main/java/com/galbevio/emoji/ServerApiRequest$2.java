package com.galbevio.emoji;

final class ServerApiRequest$2
        implements Runnable
{
    final ServerApiRequest request;
    final ServiceError error;

    public final void run() {
        // errors are not delivered to the request
    }

    /**
     * Posted to each waiting request's Handler when its call fails.
     */
    ServerApiRequest$2(ServerApiRequest request, ServiceError error)
    {
        this.request = request;
        this.error = error;
    }
}
