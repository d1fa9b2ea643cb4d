/*
 * Receives a request's result list together with the request itself, or an error.
 */
package com.galbevio.emoji;

import java.util.List;

public interface SearchCallback {
    void onResults(List<?> search, DispatchCallback request);
    void onError();
}
