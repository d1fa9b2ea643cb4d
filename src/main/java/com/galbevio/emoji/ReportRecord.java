package com.galbevio.emoji;

/**
 * A row for the report database; DatabaseRegistry hands out its builder.
 */
public final class ReportRecord {
    public static final class Builder {
    }
}
