/*
 * Posted after a volume-up key moves the selection. Once the list has laid out, it reads the
 * visible range and fills loading rows in it.
 */
package com.dalratix.av.avcontroller.phone.fragment;

final class KeyScrollTask implements Runnable {
	private final ListBrowseFragment outer;

	KeyScrollTask(ListBrowseFragment listBrowseFragment) {
		outer = listBrowseFragment;
	}

	@Override
	public final void run() {
		outer.firstVisible = outer.listView.getFirstVisiblePosition();
		outer.lastVisible = outer.listView.getLastVisiblePosition();
		outer.replaceVisibleItems();
	}
}
