package com.dalratix.av.avcontroller.views;

/**
 * A Runnable that scrolls the grid down and, while the autoScrolling flag is set, asks the owner to schedule the next
 * downward scroll.
 */
final class SortableGridScrollDownTask implements Runnable
{
    final SortableGridView owner;

    SortableGridScrollDownTask(SortableGridView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // This scrolls 100 px down over 400 ms. Clearing autoScrolling ends the chain after the
        // current step.
        owner.smoothScrollBy(100, 400);

        if (owner.autoScrolling)
            owner.scheduleScrollDown();
    }
}
