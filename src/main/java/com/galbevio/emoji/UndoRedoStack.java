/*
 * Holds a history list of StrokeCommand entries and a separate redo stack; hasUndo and hasRedo
 * only report whether each one is non-empty. The listener and marker fields are stored for callers
 * to use.
 */
package com.galbevio.emoji;

import java.util.LinkedList;
import java.util.Stack;

public final class UndoRedoStack {
    Marker tag;
    Listener listener;
    LinkedList<StrokeCommand> history;
    Stack<StrokeCommand> redoStack;
    int maxSize;

    public UndoRedoStack() {
        this.history = new LinkedList<StrokeCommand>();
        this.redoStack = new Stack<StrokeCommand>();
        this.maxSize = -1;
    }

    public final boolean hasRedo() {
        return !this.redoStack.isEmpty();
    }

    public final boolean hasUndo() {
        return !this.history.isEmpty();
    }

    public interface Listener {
        void onUndo();

        void onRedo();
    }

    public interface Marker {
    }
}
