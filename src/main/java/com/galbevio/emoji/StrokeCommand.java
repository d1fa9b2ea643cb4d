package com.galbevio.emoji;

/**
 * A drawing step that is applied to the canvas and kept in the undo history.
 */
public interface StrokeCommand
{
    /**
     * Applies this step.
     */
    void apply();

    /**
     * Commands are undoable unless they override this, as StrokeAction does.
     */
    default boolean isUndoable() {
        return true;
    }
}
