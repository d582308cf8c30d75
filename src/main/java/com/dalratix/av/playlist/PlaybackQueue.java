package com.dalratix.av.playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * Only one instance is ever created, since the constructor is private and getInstance() returns
 * the field set here. The list, selection and shuffle state are static and shared; the modes,
 * status and wrap state belong to that instance.
 */
public final class PlaybackQueue {
	private static PlaybackQueue playbackQueue = new PlaybackQueue();
	
	/**
	 * Holds item ids as String; itemAt() casts each entry back to String.
	 */
	private static List items = new ArrayList();
	
	/**
	 * -1 means no item is selected.
	 */
	private static int selectedIndex = -1;

    /**
     * A permutation of indexes into items, in play order; shuffleCursor is the position in it,
     * with -1 for none.
     */
    private static int[] shuffleOrder = new int[0];

    private static int shuffleCursor = -1;

    /**
     * 1 plays in shuffled order, 0 in straight order.
     */
    private int shuffleMode = 0;

    /**
     * 1 repeats the current item, 2 repeats the whole queue,
     * other values don't repeat.
     */
    private int repeatMode = 0;

    /**
     * The last playback status set on the queue.
     */
    private String status = "OK_STOPPED";

    /**
     * True if the shuffle order should be regenerated on the next forward
     * step. Set when shuffle is turned on.
     */
    private boolean reshuffleOnNext = false;

    /**
     * True if a wrap sequence already began for the current playback.
     */
	private boolean wrapPending = false;

    /**
     * The index of the song that we reached once in the curernt wrap.
     * So if we need to wrap again - we stop.
     */
    private int wrapIndex = -1;

    public static PlaybackQueue getInstance() {
        return playbackQueue;
    }
	
	private PlaybackQueue() {}

    /**
     * Select a new item in the queue.
     * The queue will internally seek the index of the item.
     */
    public static void selectItem(String itemId) {
        if (itemId != null) {
            // indexOf() matches with equals(), so a duplicate id selects its first occurrence.
            final int index = items.indexOf(itemId);
            if (index >= 0) {
                selectedIndex = index;
                // If the index is not in the shuffle order, the cursor keeps its old position.
                if (shuffleOrder != null) {
                    for (int i = 0; i < shuffleOrder.length; i++) {
                        if (index == shuffleOrder[i]) { 
                            shuffleCursor = i;
                            break;
                        }
                    }
                }

                return;
            }
        }

        // A null or unknown id clears both the selection and the shuffle position.
        selectedIndex = -1;
        shuffleCursor = -1;
    }

    /**
     * Select an index from the queue.
     * An index beyond the size selects index 0 instead.
     * The shuffle cursor moves to the index's place in the shuffle order,
     * if it is found there.
     */
    private static void selectIndex(int index) {
        // A negative index passes this check and is stored as is, leaving no selection.
        if (index < items.size()) {
            selectedIndex = index;
            // Fallback cursor for an index that is not found in the shuffle order below.
            shuffleCursor = index;
        } else {
            selectedIndex = 0;
            shuffleCursor = 0;
        }

        // Searches for the requested index, not the substituted 0, so an index beyond the size
        // leaves the cursor at 0.
        for (int i = 0; i < shuffleOrder.length; i++) {
            if (shuffleOrder[i] == index) { 
                shuffleCursor = i;
                break;
            }
        }
    }

    /**
     * Fetch the item at index.
     * Returns null if index is out of bounds.
     */
    private static String itemAt(int index) {
        if (items == null
          || index >= items.size()
          || index < 0) {
            return null;
        }

        return (String) items.get(index);
    }

    /**
     * Returns the item pointed by the queue.
     */
    public static String getCurrent() {
        return itemAt(selectedIndex);
    }

    /**
     * Fix the current index for a valid reference.
     * Depends on shuffle mode and current index.
     */
    private int normalizeIndex() {
        // Shuffle modes other than 0 and 1 leave the index untouched.
        if (shuffleMode == 1) {
            // In shuffle mode, index is random.
            if (selectedIndex == -1) {
                // Shuffle to new sequence and pick first song. 
                shuffle();
                // An empty list gives an empty order, so the selection stays -1.
                if (shuffleOrder.length > 0) {
                    selectedIndex = shuffleOrder[0];
                }
            } else if (selectedIndex > items.size()) {
                // Special for index beyond size.
                selectedIndex = -1;
            }
        } else if (shuffleMode == 0) {
            // In straight mode, index is simply the number.
            if (selectedIndex == -1) {
                // No more items? pick first item.
                selectedIndex = 0;
            } else if (selectedIndex > items.size()) {
                // Special for index beyond size.
                selectedIndex = -1;
            }
        }

        return selectedIndex;
    }

    /**
     * Prepare the shuffle order we use to iterate the playlist.
     * When an item is selected, it comes first in the new order.
     */
    private void shuffle() {
        // Both branches draw without replacement: each pick is swapped to the end of the live
        // range, which then shrinks by one. Example with 4 items and item 2 selected: order[0] =
        // 2, plays becomes [0,1,3,3] with range 3, and the three later picks take 0, 1 and 3 in
        // random order.
        if (selectedIndex != -1) {
            // Random order, has current song as first played.
            // Allocate memory for cursors.
            final int size = items.size();
            // Must be within items, or line 191 throws ArrayIndexOutOfBoundsException. setQueue()
            // passes its index here without a check.
            final int firstIndex = selectedIndex;
            int[] plays = new int[size];
            int[] order = new int[size];

            // Guards the write to order[0] when the list is empty.
            if (size > 0) {
                // Copy the way we would take from. All indexes are set here.
                for (int i = 0; i < size; i++) {
                    plays[i] = i;
                }

                order[0] = firstIndex;

                // Save the played at index 0 by moving last one there.
                // decreate the possible range.
                plays[firstIndex] = plays[size - 1];
                int range = size - 1;

                // Remove one entry in each run, from which we
                // shuffle to the output.
                for (int i = 1; i < size; i++, range--) {
                    // Math.random() is below 1, so base always falls in 0..range-1.
                    int base = (int) (Math.random() * range);
                    order[i] = plays[base];

                    // Switch that position with last, so it will not 
                    // get repeated in the next random pick.
                    // New range will count also one entry back.
                    int temp = plays[base];
                    plays[base] = plays[range - 1];
                    plays[range - 1] = temp;
                }
            }

            shuffleOrder = order;
        } else {
            // Straight shuffled order, from beginning to end.
            final int size = items.size();
            int[] plays = new int[size];
            int[] order = new int[size];

            // Copy the way we would take from. All indexes are set here.
            for (int i = 0; i < size; i++) {
                plays[i] = i;
            }

            // Remove one entry in each run, from which we
            // shuffle to the output.
            for (int i = 0, range = size; i < size; i++, range--) {
                int base = (int) (Math.random() * range);
                order[i] = plays[base];

                // Switch that position with last, so it will not 
                // get repeated in the next random pick.
                // New range will count also one entry back.
                int temp = plays[base];
                plays[base] = plays[range - 1];
                plays[range - 1] = temp;
            }

            shuffleOrder = order;
        }

        // Stand at the beginning of the shuffle.
        shuffleCursor = 0;
        // A fresh order satisfies any pending reshuffle request.
        reshuffleOnNext = false;

        // Builds a description of the first items and of their shuffled
        // order; the result is not used.
        if (items != null) {
            final int begin = 0;
            final int end = items.size() - 1;
            if (end - begin >= 0) {
                int index = begin;
                int count = end - begin + 1;
                if (count > 16) {
                    count = 16;
                }
                count += index;

                String tempItems = String.format("(%d)", items.size());
                for (int i = index; i < count; i++) {
                    tempItems = tempItems.concat((String) items.get(i))
                        					.concat(" ");
                }

                tempItems = String.format("(%d)", items.size());
                for (int i = index; i < count; i++) {
                    int item = shuffleOrder[i];
	    			tempItems = tempItems.concat((String) items.get(item))
						                    .concat(" ");
                }
            }
        }
    }

    /**
     * Reset the repeat-all sequence.
     */
    private void resetPending() {
        // Called whenever shuffle or repeat mode changes, so a wrap never spans a mode change.
        wrapPending = false;
        wrapIndex = -1;
    }

	public final void setShuffleMode(int newMode) {
        // When toggling to shuffle-on mode, the shuffled sequence must 
        // be regenerated next time we go forward.
        int oldMode = shuffleMode;
        // Only the 0-to-1 switch requests a reshuffle. The order itself is rebuilt lazily, on the
        // next forward step.
        if (oldMode == 0
          && newMode == 1) {
            reshuffleOnNext = true;
        }

        shuffleMode = newMode;

        resetPending();
	}

	public final void setQueue(int index, List newItems) {
        // Set before the shuffle so that the given index comes first in the new order.
        selectedIndex = index;
		// The list is copied, so later changes to the caller's list do not reach the queue; null
		// gives an empty queue.
		items = (newItems != null) ? new ArrayList(newItems) : new ArrayList();

        shuffle();
	}

	/**
	 * The wrap state lets repeat-all stop after one lap. A status that is neither playing, paused
	 * nor stopped starts a wrap and records where it began. next() selects nothing once playback
	 * comes back to that item, and a later playing or paused status cancels the wrap.
	 */
	public final void setStatus(String newStatus) {
        status = newStatus;

        // A stopped player leaves the wrap state unchanged.
        final boolean isPlayerStopped =
			"OK_STOPPED".equals(newStatus);

        // In repeat-all mode, a wrap begins when the player turns
        // inactive without being stopped.
        final boolean isPlayerActive =
			"OK_PLAYING".equals(status)
          || "OK_PAUSED_PLAYBACK".equals(status);

        final boolean isPlayerInactive = !isPlayerActive;

        if (!isPlayerStopped) {
            // Reset the repeat-all sequence when player becomes active again.
            if (wrapPending) {
                if (isPlayerActive) {
                    wrapPending = false;
                    wrapIndex = -1;
                }
            } else {
                if (isPlayerInactive && repeatMode == 2) {
                    wrapPending = true;

                    int tempWrapIndex = -1;
                    // In shuffle mode with the cursor away from 0, wrapIndex stays -1. No shuffle
                    // entry matches -1, so next() keeps looping.
                    if (shuffleMode == 0) {
                        // In straight mode, index is simply the number.
                        tempWrapIndex = selectedIndex;
                    } else if (shuffleMode == 1
					  && shuffleCursor == 0
					  && shuffleOrder != null) {
                        // In shuffle mode, the beginning of the list
                        // is at the end of the sequence.
                        tempWrapIndex = shuffleOrder[shuffleOrder.length - 1];
                    }

                    wrapIndex = tempWrapIndex;
                }
            }
        }
	}

	public final int getShuffleMode() {
		return shuffleMode;
	}

	public final void setRepeatMode(int newMode) {
        repeatMode = newMode;

        resetPending();
	}

	public final int getRepeatMode() {
		return repeatMode;
	}

	public final String getStatus() {
		return status;
	}

	/**
	 * Not read-only: normalizeIndex() may change the selection or build a new shuffle order.
	 */
	public final String peekCurrent() {
        // Fix the index in case current is now unusable.
        normalizeIndex();

        return itemAt(selectedIndex);
	}

    /**
     * Unlike forward(), a step that finds no item leaves the selection at -1; the previous item is
     * not restored.
     */
    public final String next() {
        if (shuffleMode == 1) {
            // In shuffle mode, we need to move from shuffleOrder list.
            switch (repeatMode) {
            case 1:
                // Repeat-one keeps the current item.
                break;
            // Repeat-none mode doesnt need much logic - just return a song 
            // if exist, or none.
            case 0:
            default:
                // Special support for shuffled item that is 
                // unexpectedly removed from playlist.
                if (shuffleCursor != -1) {
                    if (shuffleCursor < shuffleOrder.length - 1) {
                        // In shuffle mode, always advnace by order.
                        shuffleCursor++;
                        selectedIndex = shuffleOrder[shuffleCursor];
                        break;
                    } else {
                        // Out of range - clear shuffle cursor.
                        shuffleCursor = -1;
                    }
                }

                selectedIndex = -1;
                break;
            case 2:
                // In shuffle mode, repeat-all - provide a shuffled looping.
                if (shuffleOrder.length == 0) {
                    // Nothing to play in an empty queue.
                    selectedIndex = -1;
                } else if (shuffleCursor < shuffleOrder.length - 1) {
                    // If it was requested to reshuffle, do it now.
                    if (reshuffleOnNext) {
                        // shuffle() puts the current item at position 0 and resets the cursor, so
                        // the increment moves on to a different item.
                        shuffle();
                    }

                    shuffleCursor++;
                    selectedIndex = shuffleOrder[shuffleCursor];
                } else {
                    // When player is on last song, stop if the wrap came
                    // back to where it began.
                    final int currentSong = shuffleOrder[shuffleCursor];
                    if (wrapPending && wrapIndex == currentSong) {
                        selectedIndex = -1;
                    } else {
                        // Re-shuffle and use the song after the current one in the new order.
                        shuffle();
                        // shuffle() keeps the current item at position 0, so step past it unless
                        // it is the only item.
                        if (shuffleCursor < shuffleOrder.length - 1) {
                            shuffleCursor++;
                        }
                        selectedIndex = shuffleOrder[shuffleCursor];
                    }
                }
                break;
            }
        } else {
            // In straight play mode, we need to move from queue list.
            switch (repeatMode) {
            case 1:
                // Repeat-one keeps the current item.
                break;
            // Repeat-none mode doesnt need much logic - just return a song 
            // if exist, or none.
            case 0:
            default:
                // Special support for regular index that is unexpectedly 
                // removed from playlist.
                if (selectedIndex != -1
				  && selectedIndex < items.size() - 1) {
                    selectedIndex++;
                } else {
                    selectedIndex = -1;
                }
                break;
            case 2:
                // In straight mode, repeat-all wraps from the last song
                // to the first.
                if (selectedIndex < items.size() - 1) {
                    // Advance to the next song.
                    selectedIndex++;
                } else {
                    selectedIndex = 0;
                }

                // Stop when the wrap came back to where it began.
                if (wrapPending && wrapIndex == selectedIndex) {
                    selectedIndex = -1;
                }
                break;
            }
        }

        // -1 or any out-of-range index gives null.
        return itemAt(selectedIndex);
	}

    /**
     * Moves forward and returns the new item, or null if there is none.
     */
    public final String forward() {
        // Any runtime failure during the step ends in a null result instead of an exception.
        try {
            // Fix the index in case current is now unusable.
            final int firstIndex = normalizeIndex();

            if (shuffleMode == 1) {
                // In shuffle mode, we need to move from shuffleOrder list.
                switch (repeatMode) {
                // Repeat-none mode doesnt need much logic - just return a song 
                // if exist, or none.
                case 0:
                case 1:
                default:
                    if (shuffleCursor == -1) {
                        // No position in the shuffle order yet.
                        if (!"OK_STOPPED".equals(status)) {
                            selectedIndex = -1;
                        } else {
                            // A stopped player starts from a new shuffle.
                            shuffle();
                            // shuffle() has set the cursor to 0.
                            selectedIndex = shuffleOrder[shuffleCursor];
                        }
                    } else if (shuffleCursor >= shuffleOrder.length - 1) {
                        // With no repeat at all, when player is on last song,
                        // we force it to stop.
                        shuffleCursor = -1;
                        selectedIndex = -1;
                    } else {
                        // If it was requested to reshuffle, do it now.
                        if (reshuffleOnNext) {
                            shuffle();
                        }

                        shuffleCursor++;
                        selectedIndex = shuffleOrder[shuffleCursor];
                    }
                    break;
                case 2:
                    // In shuffle mode, repeat-all - provide a shuffled looping.
                    if (shuffleCursor < 0) {
                        // No position yet - shuffle and use the start.
                        shuffle();
                        selectedIndex = shuffleOrder[shuffleCursor];
                    } else if (shuffleCursor < shuffleOrder.length - 1) {
                        // If it was requested to reshuffle, do it now.
                        if (reshuffleOnNext) {
                            shuffle();
                        }

                        shuffleCursor++;
                        selectedIndex = shuffleOrder[shuffleCursor];
                    } else {
                        // When player is on last song, re-shuffle with the
                        // current song first and advance past it.
                        shuffle();
                        shuffleCursor++;
                        selectedIndex = shuffleOrder[shuffleCursor];
                     }
                    break;
                }
            } else {
                // In straight play mode, we need to move from queue list.
                switch (repeatMode) {
                // Repeat-none and repeat-one modes both advance by one.
                case 0:
                case 1:
                default:
                    // Special support for regular index that is unexpectedly 
                    // removed from playlist.
                    if (selectedIndex != -1) {
                        if (selectedIndex < items.size() - 1) {
                            selectedIndex++;
                        } else {
                            // When we are on last song or beyond.
                            selectedIndex = -1;
                        }
                    } else  {
                        if (!"OK_STOPPED".equals(status)) {
                            // Player is not stopped: don't forward beyond
                            // the list.
                            selectedIndex = -1;
                        } else  {
                            // Player is stopped: start again from song 0.
                            selectedIndex = 0;
                        }
                    }
                    break;
                case 2:
                    // In straight mode, repeat-all wraps from the last song
                    // to the first.
                    if (selectedIndex < items.size() - 1) {
                        // Advance to the next song.
                        selectedIndex++;
                    } else {
                        // When player is on last song, let it roll and restart
                        // from the first song.
                        selectedIndex = 0;
                    }
                    break;
                }
            }

            // If there is no new item, restore the selection from before
            // the move.
            int newIndex = selectedIndex;
            // A step that finds no item keeps the old selection and shuffle position, but the
            // caller still gets null.
            if (newIndex < 0) {
                selectIndex(firstIndex);
            }

            // Assume what would happen and return the item there.
            // We use the new location.
            return itemAt(newIndex);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Return the item before what is the current.
     */
    public final String previous() {
        // Fix the index in case current is now unusable.
        final int firstIndex = normalizeIndex();

        // Shuffle mode never wraps backwards, whatever the repeat mode.
        if (shuffleMode == 1) {
            // In random mode, move to the previous place in the shuffle order.
            if (shuffleCursor > 0) {
                shuffleCursor--;
                selectedIndex = shuffleOrder[shuffleCursor];
            } else {
                // Block from rolling over.
                shuffleCursor = 0;
                selectedIndex = -1;
            }
        } else {
            // In straight mode, move to last index, wrap over in repeat
            if (selectedIndex > 0) {
                // Normal prev.
                selectedIndex--;
            } else if (repeatMode == 2) {
                // When at beginning and repeat on, we move to last.
                selectedIndex = items.size() - 1;
            } else {
                // Block from rolling over.
                selectedIndex = -1;
            }
        }

        // See forward() for the reason of this condition.
        int newIndex = selectedIndex;
        if (newIndex < 0) {
            selectIndex(firstIndex);
        }

        // Assume what would happen and return the item there.
        // We use the new location.
        return itemAt(newIndex);
    }
}
