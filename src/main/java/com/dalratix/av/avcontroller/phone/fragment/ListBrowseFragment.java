/*
 * Shows a device's paged browse list in a dialog and drives it through a CommandController.
 * onCreateDialog builds the views and listeners. onResume connects the controller, registers this
 * fragment as its listener and starts polling; onPause stops polling and onDestroyView releases
 * the controller. The controller answers through ResultListener callbacks: onFinish refills the
 * list, onRetry and onCancel2 show and hide the loading dialog, and onResult asks the user for
 * text. Volume keys and vertical flings page the list when volume is not supported and move it one
 * row otherwise, and posted tasks then call replaceVisibleItems on the new visible range.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.adapter.BrowseItem2;
import com.dalratix.av.avcontroller.adapter.ListBrowseAdapter;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.icons.CommandController;
import com.dalratix.av.avcontroller.icons.PagedListController;
import com.dalratix.av.avcontroller.icons.ResultListener;
import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;
import com.dalratix.av.avcontroller.views.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public final class ListBrowseFragment extends BaseDialogFragment implements
		DialogInterface.OnCancelListener, DialogInterface.OnKeyListener,
		View.OnClickListener, AbsListView.OnScrollListener, ResultListener {

	/**
	 * Shown by onRetry and hidden by onCancel2. Cancelling it reaches onCancel, which closes the
	 * whole browse.
	 */
	CustomProgressDialog loadingDialog;
	com.dalratix.av.avcontroller.icons.CommandController controller = null;

	/**
	 * 30 dp in pixels, e.g. 60 px at density 2.0. ListGestureListener uses it as the fling
	 * threshold.
	 */
	float swipeThreshold;
	/**
	 * Shared by the list's touch listener and the content view's touch listener.
	 */
	GestureDetector gestureDetector;

	private ImageView nowPlayingButton;

	ListView listView;
	/**
	 * Backing list of the adapter. It is changed in place, so notifyDataSetChanged shows the
	 * changes.
	 */
	private List items;
	private ListBrowseAdapter adapter;
	/**
	 * Visible row range, read by replaceVisibleItems. The posted tasks and scroll idle refresh it,
	 * and onResume resets it to 0.
	 */
	int firstVisible = 0;
	int lastVisible = 0;

	private TextView noContentsText;
	private int displayWidth;
	private TempData tempData;

	/**
	 * Static, so all instances share it. It is refilled from PagedListController.getInstance() in
	 * onCreateDialog and onResume().
	 */
	private static PagedListController browseState;
	/**
	 * Last total count taken from browseState. The value -1 makes the next onFinish treat the list
	 * as changed.
	 */
	private int lastState = -1;
	/**
	 * Page whose page indicator toast was last shown. It is reset to -1 when the total count
	 * changes, so the indicator appears again.
	 */
	private int lastToastIndex = -1;
	/**
	 * Set by onResult and read by InputOkListener when OK is pressed.
	 */
	EditText inputField;
	Integer inputTarget;

	/**
	 * The loading dialog is dismissed before dismiss(), so no progress dialog is left open.
	 */
	final void closeBrowse() {
		onCancel2();
		dismiss();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Without a selected device, it starts the device chooser and does no controller setup.
		if (this.tempData.getDevice() == null) {
			Intent intent = new Intent(getActivity(), DeviceSelectParent.class);
			intent.setFlags(67108864);
			startActivity(intent);
			return;
		}

		if(this.remote==null){
			dismiss();
			return ;
		}

		if (this.controller == null)
			this.controller = new CommandController(this.tempData.getDevice(),
					getActivity());
		if (browseState == null)
			browseState = PagedListController.getInstance();
		// If reconnect fails, the controller is rebuilt without the activity and reconnected once
		// more.
		if (!this.controller.reconnect()) {
			if (this.tempData.getDevice() == null) {
				dismiss();
				return;
			}
			this.controller = new CommandController(this.tempData.getDevice());
			this.controller.reconnect();
		}
		this.controller.connect(this.tempData.getDevice());
		// Registered before polling starts so that every result reaches this fragment. The range
		// and the change markers are reset so the first onFinish refills the list.
		CommandController.setListener(this);
		this.firstVisible = 0;
		this.lastVisible = 0;
		this.lastState = -1;
		this.lastToastIndex = -1;
		this.controller.startPolling();
		this.controller.scheduleReconnect();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// controller stays null until onCreateDialog or onResume() builds one.
		if (this.controller != null) {
			this.controller.startTimeout();
			this.controller.stopPolling();
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (this.controller != null)
			this.controller.release();
	}

	@Override
	public final void onResult(Integer id, String hint) {
		// The controller calls this when it needs text. The dialog is titled with hint, and id is
		// kept so InputOkListener can send the typed value for it.
		AlertDialog.Builder inputDialog = new AlertDialog.Builder(getActivity());
		inputDialog.setTitle(hint);
		inputField = new EditText(getActivity());
		inputField.setInputType(InputType.TYPE_CLASS_TEXT);
		this.inputTarget = id;
		inputDialog.setView(inputField);
		inputDialog.setPositiveButton(getText(R.string.text_ok),
				new InputOkListener(this));
		inputDialog.setNegativeButton(getText(R.string.text_cancel),
				new InputCancelListener(this));
		inputDialog.create();
		inputDialog.show();
	}

	@Override
	public final void onMessage(String message) {
		// A null message leaves the current title unchanged.
		if (message != null)
			((TextView) this.findChildView(R.id.title_listbrowse))
					.setText(message);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		this.contentView = getActivity().getLayoutInflater()
				.inflate(R.layout.listbrowse, null, false);
		this.tempData = (TempData) getActivity().getApplication();
		this.controller = new CommandController(this.tempData.getDevice(), getActivity());
		// Fetched here so the shared browse state exists before any onFinish reads it.
		browseState = PagedListController.getInstance();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.nowPlayingButton = ((ImageView) this
				.findChildView(R.id.btn_listbrowse_nowplaying));
		this.nowPlayingButton.setOnClickListener(this);
		this.items = new ArrayList();
		this.adapter = new ListBrowseAdapter(getActivity(), R.layout.listbrowse_row,
				this.items);
		this.listView = ((ListView) this
				.findChildView(R.id.listview_listbrowse));
		this.listView.setAdapter(this.adapter);
		this.listView.setSelection(0);
		// One handler serves both taps and long presses.
		ItemClickHandler listItemController = new ItemClickHandler(this, (byte) 0);
		this.listView.setOnItemClickListener(listItemController);
		this.listView.setOnItemLongClickListener(listItemController);
		// Only the row-scroll mode needs the scroll listener, because settling on a new range must
		// fill loading rows.
		if (CommandController.isVolumeSupported())
			this.listView.setOnScrollListener(this);
		// List touches go to the gesture detector first. The list handles them only when no
		// gesture is recognized.
		this.listView.setOnTouchListener(this.listTouchListener);
		this.noContentsText = ((TextView) this
				.findChildView(R.id.text_listbrowse_no_contents));
		this.loadingDialog = new CustomProgressDialog(getActivity());
		this.loadingDialog.setCancelable(true);
		this.loadingDialog.setOnCancelListener(this);
		this.gestureDetector = new GestureDetector(this.getActivity(),
				this.listGestureListener);
		this.displayWidth = ((WindowManager) this.getActivity().getSystemService("window"))
				.getDefaultDisplay().getWidth();
		this.swipeThreshold = (30.0F * (this.getResources().getDisplayMetrics().density));
		// Touches outside the list feed the same detector and are always consumed.
		this.contentView.setOnTouchListener(new OuterTouchListener(this));
		Dialog dialog = super.createDialog();
		dialog.setOnKeyListener(this);
		return dialog;
	}

	@Override
	public final void onControllerStop() {
		// The controller has stopped, so the loading dialog and the browse are both closed.
		this.closeBrowse();
	}

	@Override
	public final void onFinish() {
		if (!CommandController.isVolumeSupported()) {
			ListBrowseFragment.this.adapter
					.setWrapHeight(CommandController.isVolumeSupported());
			// Each row is at least one eighth of the list height, e.g. 100 px for an 800 px list.
			ListBrowseFragment.this.adapter
					.setMinRowHeight(ListBrowseFragment.this.listView
							.getHeight() / 8);
			// A new total count means a new list, so the last toasted page is forgotten.
			if (ListBrowseFragment.browseState.getLastTotalCount() != ListBrowseFragment.this.lastState) {

				ListBrowseFragment.this.lastState = ListBrowseFragment.browseState
						.getLastTotalCount();
				ListBrowseFragment.this.lastToastIndex = -1;
			}

			List<BrowseItem2> newItems = CommandController
					.currentPageItems();
			ListBrowseFragment.this.items.clear();
			for (int i = 0; i < newItems.size(); i++) {
				BrowseItem2 item = newItems.get(i);
				items.add(item);
			}

			// pageOf(total) gives the last page index. When it is 0 there is one page and no
			// toast. Example: currentPage 1 with lastPageIndex 4 shows " 2 / 5 ".
			int lastPageIndex = PagedListController.pageOf(browseState
					.getTotal());
			if ((lastPageIndex != 0)
					&& (lastToastIndex != browseState.getCurrentPage())) {
				String message = String.format(" %d / %d ",
						new Object[] { Integer.valueOf(browseState.getCurrentPage() + 1),
								Integer.valueOf(lastPageIndex + 1) });
				if (ListBrowseFragment.this.toast != null) {
					ListBrowseFragment.this.toast.cancel();
				}
				ListBrowseFragment.this.toast = Toast.makeText(
						ListBrowseFragment.this.getActivity(), message, 0);
				ListBrowseFragment.this.toast.show();
			}
			// Recorded even when no toast was shown, so staying on the same page stays quiet.
			lastToastIndex = browseState.getCurrentPage();

			// An empty page swaps the list for the no-contents text.
			if (items.size() > 0) {
				adapter.notifyDataSetChanged();
				noContentsText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				noContentsText.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

			return;
		}

		// Copies only when the total has changed. Otherwise the rows on screen, including those
		// filled by replaceVisibleItems, are kept.
		if (browseState.getLastTotalCount() != lastState) {
			items.clear();
			items.addAll(browseState.items);
			adapter.notifyDataSetChanged();
			// The saved position is restored only if it fits, e.g. position 40 with 30 rows falls
			// back to 0.
			if (adapter.getCount() > browseState.getPosition())
				listView.setSelection(browseState.getPosition());
			else
				listView.setSelection(0);
			lastState = browseState.getLastTotalCount();
		}

		if (items.size() > 0) {
			noContentsText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Posted so the visible range is read after the list has laid out the new rows.
			listView.post(new PostLayoutTask(this));
		} else {
			noContentsText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onRetry() {
		// Synchronized on the dialog, so a show here and a dismiss in onCancel2 never overlap. The
		// isShowing check stops repeat calls from showing it twice.
		synchronized (this.loadingDialog) {
			if (!this.loadingDialog.isShowing())
				this.loadingDialog.show();
			return;
		}
	}

	@Override
	public final void onCancel2() {
		synchronized (this.loadingDialog) {
			if (this.loadingDialog.isShowing())
				this.loadingDialog.dismiss();
			return;
		}
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling the loading dialog ends the browse.
		this.closeBrowse();
	}

	@Override
	public final void onClick(View clickButton) {
		if (clickButton.getId() == R.id.btn_listbrowse_nowplaying)
			dismiss();
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Read before the switch because both volume branches step from it.
			this.firstVisible = this.listView.getFirstVisiblePosition();
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Without volume support, the volume keys page the list up and down instead of scrolling.
				if (!CommandController.isVolumeSupported()) {
					if (toast != null)
						toast.cancel();
					controller.pageUp();
					return true;
				}
				// Already at the top row, so the key is swallowed without moving.
				if (this.firstVisible == 0) {
					return true;
				}

				// Moves up one row, then posts KeyScrollTask so the range is read after layout.
				this.listView.setSelection(this.firstVisible - 1);
				this.listView.post(new KeyScrollTask(this));
				return true;

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (!CommandController.isVolumeSupported()) {
					if (this.toast != null) {
						this.toast.cancel();
					}
					controller.pageDown();
					return true;
				}

				this.listView.setSelection(this.firstVisible + 1);
				this.listView.post(new ScrollSyncTask(this));
				return true;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				return true;
			}
		}

		// On key-up of keyCode 4: with playlist items it stops the queue, or swallows the key
		// while loading; without items it closes the browse.
		if ((keyCode == 4) && (event.getAction() == KeyEvent.ACTION_UP)) {
			if (controller.hasPlaylistItems()) {
				if (loadingDialog.isShowing()) {
					return true;
				}
				controller.queueStop();
				return true;
			}
			closeBrowse();
			return true;
		}
		return false;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {

		// Only when scrolling comes to rest is the range read and loading rows filled, not on
		// every scroll step.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			firstVisible = view.getFirstVisiblePosition();
			lastVisible = view.getLastVisiblePosition();
			replaceVisibleItems();
		}
	}

	/**
	 * Created during construction; onCreateDialog later attaches them to the list and to the
	 * gesture detector.
	 */
	private final View.OnTouchListener listTouchListener = new ListGestureTouchListener(
			this);
	private final GestureDetector.SimpleOnGestureListener listGestureListener = new ListGestureListener(
			this);

	/**
	 * ListGestureListener sets this when a fling acts and clears it on each down, so
	 * ItemClickHandler ignores the tap or long press that ends that fling.
	 */
	boolean gestureHandled = false;
	/**
	 * One toast at a time: each new toast cancels the previous one so messages don't queue up.
	 */
	Toast toast = null;

	final void replaceVisibleItems() {
		// If the controller reports items available in the range, it only clears that range and
		// returns.
		if (controller.hasAvailableInRange(firstVisible, lastVisible)) {
			controller.clearRange(firstVisible, lastVisible);
			return;
		}

		// Both ends go through alignToPage. The end reaches one page size past lastVisible and is
		// capped at items.size().
		int start = PagedListController.alignToPage(this.firstVisible);
		int end = PagedListController.alignToPage(this.lastVisible
				+ PagedListController.getPageSize());
		if (end > items.size())
			end = items.size();

		// Indexes in the two lists match only when their sizes are equal; otherwise nothing is
		// replaced.
		if ((items.size() != browseState.items.size())) {
			return;
		}

		boolean refresh = false;
		for (int i = start; i < end; i++) {
			BrowseItem2 item = (BrowseItem2) items.get(i);
			BrowseItem2 dataItem;
			// Only loading placeholders are swapped for the loaded item at the same index; loaded
			// rows are left as they are.
			if (item.isLoading()) {
				items.remove(i);
				dataItem = (BrowseItem2) browseState.items.get(i);
				items.add(i, dataItem);
				refresh = true;
			}
		}
		// A single notify after the loop, and only if some row changed.
		if (refresh)
			adapter.notifyDataSetChanged();
	}

}
