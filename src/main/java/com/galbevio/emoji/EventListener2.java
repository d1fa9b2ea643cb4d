package com.galbevio.emoji;

/**
 * Implementers must handle all five events: open, click, close, load and fail.
 */
public interface EventListener2 {
    void onOpen();

    void onClick();
    void onClose();

    void onLoad();

    void onFail();
}
