package com.galbevio.emoji;

/** Parent of the ResultMessage message type; it has no members. */
public class BaseResultMessage {
}
