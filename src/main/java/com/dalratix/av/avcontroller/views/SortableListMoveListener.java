package com.dalratix.av.avcontroller.views;

/**
 * An interface to be notified when a list item has been moved to a new position.
 */
public interface SortableListMoveListener
{
    /**
     * Called when an item of this list view has been moved to a new position in the list.
     * @param fromPosition the position the item came from.
     * @param toPosition the position to which the item was moved.
     */
    public void onItemMoved(int fromPosition, int toPosition);
}
