package com.galbevio.emoji;

/** Parent of the ErrorMessage message type; it has no members. */
public class BaseErrorMessage {
}
