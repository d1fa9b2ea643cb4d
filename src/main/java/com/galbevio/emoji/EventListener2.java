package com.galbevio.emoji;

/**
 * Implementers must handle all four events: open, close, load and fail.
 */
public interface EventListener2 {
    void onOpen();

    void onClose();

    void onLoad();

    void onFail();
}
