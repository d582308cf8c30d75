package com.dalratix.av.avcontroller.tablet.avrremote;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.adapter.BrowseItem2;
import com.dalratix.av.avcontroller.adapter.ListBrowseAdapter;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.icons.CommandController;
import com.dalratix.av.avcontroller.icons.PagedListController;
import com.dalratix.av.avcontroller.icons.ResultListener;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

import java.util.ArrayList;
import java.util.List;

/**
 * Tablet list panel ("Ync") for the receiver's own list browser (net radio, USB and the like):
 * the tablet twin of the phone's list dialog, shown in Tablet_Main's list container. While a
 * request runs, progress_tablet_listbrowse is visible; Tablet_Main's back key then cancels.
 */
public final class YncFragment extends BaseFragment implements ResultListener,
		DialogInterface.OnCancelListener, View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private View rootView;
	private View progressView;
	private ListView listView;
	private TextView noContentsText;
	private final List items = new ArrayList();
	private ListBrowseAdapter adapter;
	private CommandController controller;
	private PagedListController browseState;
	private TempData tempData;
	private Toast toast;
	private EditText inputField;
	private int firstVisible = 0;
	private int lastVisible = 0;
	/** Total count last rendered and page last announced by toast; -1 means none yet. */
	private int lastState = -1;
	private int lastToastIndex = -1;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tablet_listbrowse, container, false);
		tempData = (TempData) getActivity().getApplication();
		progressView = rootView.findViewById(R.id.progress_tablet_listbrowse);
		progressView.setVisibility(View.GONE);
		rootView.findViewById(R.id.btn_listbrowse_nowplaying).setOnClickListener(this);
		rootView.findViewById(R.id.btn_tablet_listbrowse_back).setOnClickListener(this);
		adapter = new ListBrowseAdapter(getActivity(), R.layout.listbrowse_row, items);
		listView = (ListView) rootView.findViewById(R.id.listview_listbrowse);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		noContentsText = (TextView) rootView.findViewById(R.id.text_listbrowse_no_contents);
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (tempData.getDevice() == null || remote == null) {
			close();
			return;
		}
		if (controller == null) {
			controller = new CommandController(tempData.getDevice(), getActivity());
		}
		browseState = PagedListController.getInstance();
		// A failed reconnect is retried once with a new controller for the current device.
		if (!controller.reconnect()) {
			controller = new CommandController(tempData.getDevice());
			controller.reconnect();
		}
		controller.connect(tempData.getDevice());
		// As on the phone, loading rows are swapped in on scroll only in volume mode, known once connected.
		listView.setOnScrollListener(CommandController.isVolumeSupported() ? this : null);
		CommandController.setListener(this);
		firstVisible = 0;
		lastVisible = 0;
		lastState = -1;
		lastToastIndex = -1;
		controller.startPolling();
		controller.scheduleReconnect();
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (controller != null) {
			controller.startTimeout();
			controller.stopPolling();
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (controller != null) {
			controller.release();
		}
		ViewCleaner.clearViewTree(rootView);
	}

	/**
	 * Called by Tablet_Main when the list panel has opened: the list now has its final height, so
	 * the current page is laid out again.
	 */
	public final void onPanelShown() {
		if (browseState != null && listView != null) {
			lastState = -1;
			onFinish();
		}
	}

	/** Hides the progress and removes the list panel. */
	private void close() {
		onCancel2();
		if (getActivity() instanceof Tablet_Main) {
			((Tablet_Main) getActivity()).hideListFragment();
		}
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		close();
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.btn_listbrowse_nowplaying) {
			close();
		} else if (v.getId() == R.id.btn_tablet_listbrowse_back && progressView.getVisibility() != View.VISIBLE) {
			// As the phone's list goes back: one layer up while the list has items, else the panel closes.
			if (CommandController.hasPlaylistItems()) {
				controller.queueStop();
			} else {
				close();
			}
		}
	}

	/** Asks the user for text; the entered value is sent for the given id. */
	@Override
	public final void onResult(final Integer id, String hint) {
		AlertDialog.Builder inputDialog = new AlertDialog.Builder(getActivity());
		inputDialog.setTitle(hint);
		inputField = new EditText(getActivity());
		inputField.setInputType(InputType.TYPE_CLASS_TEXT);
		inputDialog.setView(inputField);
		inputDialog.setPositiveButton(getText(R.string.text_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				controller.queueSelectByName(id, inputField.getText().toString());
			}
		});
		inputDialog.setNegativeButton(getText(R.string.text_cancel), null);
		inputDialog.show();
	}

	@Override
	public final void onMessage(String message) {
		if (message != null && rootView != null) {
			((TextView) rootView.findViewById(R.id.title_listbrowse)).setText(message);
		}
	}

	@Override
	public final void onControllerStop() {
		close();
	}

	@Override
	public final void onFinish() {
		if (listView == null || browseState == null) {
			return;
		}
		if (!CommandController.isVolumeSupported()) {
			// One page at a time; rows are at least an eighth of the list height.
			adapter.setWrapHeight(false);
			adapter.setMinRowHeight(listView.getHeight() / 8);
			if (browseState.getLastTotalCount() != lastState) {
				lastState = browseState.getLastTotalCount();
				lastToastIndex = -1;
			}
			List pageItems = CommandController.currentPageItems();
			items.clear();
			items.addAll(pageItems);
			int lastPageIndex = PagedListController.pageOf(browseState.getTotal());
			if (lastPageIndex != 0 && lastToastIndex != browseState.getCurrentPage()) {
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(getActivity(), String.format(" %d / %d ",
						Integer.valueOf(browseState.getCurrentPage() + 1), Integer.valueOf(lastPageIndex + 1)),
						Toast.LENGTH_SHORT);
				toast.show();
			}
			lastToastIndex = browseState.getCurrentPage();
			adapter.notifyDataSetChanged();
		} else if (browseState.getLastTotalCount() != lastState) {
			// The whole list is mirrored; a saved position past the new end falls back to the top.
			items.clear();
			items.addAll(browseState.items);
			adapter.notifyDataSetChanged();
			listView.setSelection(adapter.getCount() > browseState.getPosition() ? browseState.getPosition() : 0);
			lastState = browseState.getLastTotalCount();
		}
		if (items.size() > 0) {
			noContentsText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (CommandController.isVolumeSupported()) {
				// Posted so the visible range is read after the new rows are laid out, as on the phone.
				listView.post(new Runnable() {
					@Override
					public void run() {
						onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
					}
				});
			}
		} else {
			noContentsText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onRetry() {
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onCancel2() {
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			if (CommandController.isVolumeSupported()) {
				controller.selectItem(position);
			} else {
				controller.activateItem(position);
			}
		} catch (IllegalStateException e) {
			controller.refreshQueue();
		}
	}

	/** Shows the whole item text in a short toast. */
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		BrowseItem2 item = (BrowseItem2) parent.getItemAtPosition(position);
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(getActivity(), item.getText(), Toast.LENGTH_SHORT);
		toast.show();
		return true;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** When scrolling stops (or a page has come, from onFinish), loading rows in the visible range are swapped for loaded ones. */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			return;
		}
		firstVisible = view.getFirstVisiblePosition();
		lastVisible = view.getLastVisiblePosition();
		if (CommandController.hasAvailableInRange(firstVisible, lastVisible)) {
			controller.clearRange(firstVisible, lastVisible);
			return;
		}
		if (items.size() != browseState.items.size()) {
			return;
		}
		int start = PagedListController.alignToPage(firstVisible);
		int end = Math.min(items.size(), PagedListController.alignToPage(lastVisible + PagedListController.getPageSize()));
		boolean refresh = false;
		for (int i = start; i < end; i++) {
			if (((BrowseItem2) items.get(i)).isLoading()) {
				items.set(i, browseState.items.get(i));
				refresh = true;
			}
		}
		if (refresh) {
			adapter.notifyDataSetChanged();
		}
	}
}
