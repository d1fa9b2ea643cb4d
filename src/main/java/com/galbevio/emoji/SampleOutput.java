package com.galbevio.emoji;

/** Receiver of the samples a MediaSource writes. */
public interface SampleOutput {
}
