package com.galvonex.newappcenter.adapter;

/**
 * An adapter whose items a drag can move.
 */
public interface AppTouchHelper {
    /** Moves the item at from to to; false when the move is refused. */
    boolean move(int from, int to);

    /** The drag has ended: the order it left is kept. */
    void onDragEnd();
}
