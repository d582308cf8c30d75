/*
 * Posted after a volume-down key moves the selection one row. Once laid out, it reads the visible
 * range and fills loading rows there.
 */
package com.dalratix.av.avcontroller.phone.fragment;

final class ScrollSyncTask implements Runnable {
	private final ListBrowseFragment outer;

	ScrollSyncTask(ListBrowseFragment listBrowseFragment) {
		outer = listBrowseFragment;
	}

	@Override
	public final void run() {
		outer.firstVisible = outer.listView.getFirstVisiblePosition();
		outer.lastVisible = outer.listView.getLastVisiblePosition();
		outer.replaceVisibleItems();
	}
}
