/*
 * Posted by onFinish after new rows are shown. It reads the laid-out visible range, then fills
 * loading placeholders in it.
 */
package com.dalratix.av.avcontroller.phone.fragment;

final class PostLayoutTask implements Runnable {
	private final ListBrowseFragment outer;

	PostLayoutTask(ListBrowseFragment listBrowseFragment) {
		outer = listBrowseFragment;
	}

	@Override
	public final void run() {
		outer.firstVisible = outer.listView.getFirstVisiblePosition();
		outer.lastVisible = outer.listView.getLastVisiblePosition();
		outer.replaceVisibleItems();
	}
}
