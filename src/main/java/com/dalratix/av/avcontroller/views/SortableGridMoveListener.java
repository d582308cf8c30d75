package com.dalratix.av.avcontroller.views;

/**
 * An interface to be notified when a grid item has been moved to a new position.
 */
public interface SortableGridMoveListener
{
    /**
     * Called when an item of this grid view has been moved to a new position in the grid.
     * @param fromPosition the position the item came from.
     * @param toPosition the position to which the item was moved.
     */
    public void onItemMoved(int fromPosition, int toPosition);
}
