package com.dalratix.av.avcontroller.views;

/**
 * A Runnable that scrolls the grid up and, while the autoScrolling flag is set, asks the owner to schedule the next
 * upward scroll.
 */
final class SortableGridScrollUpTask implements Runnable
{
    final SortableGridView owner;

    SortableGridScrollUpTask(SortableGridView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // This scrolls 100 px up over 400 ms. Clearing autoScrolling ends the chain after the
        // current step.
        owner.smoothScrollBy(-100, 400);

        if (owner.autoScrolling)
            owner.scheduleScrollUp();
    }
}
