package com.galbevio.emoji;

/** Parent of the SecondaryMessage message type; it has no members. */
public class BaseSecondaryMessage {
}
