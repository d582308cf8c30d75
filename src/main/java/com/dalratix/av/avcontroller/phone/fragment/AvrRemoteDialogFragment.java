/*
 * Builds a remote-control dialog whose buttons and cursor images are shown and wired only for the
 * slots set in AppSettings.getCursorSlots(). onCreateDialog maps each configured slot value to a
 * view id through buttonIdMap, makes that view visible and stores a send code for the id in
 * buttonActions. onClick looks up the code by the clicked view's id and hands it to
 * sendButtonCode, which posts a DeviceSyncRunnable unless the code is null or the class-wide busy
 * flag is set. The top and bottom button rows and their margins are shown or hidden according to
 * which slots landed on the edge buttons.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.command.IntegerSlots;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.views.AnimationImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AvrRemoteDialogFragment extends BaseDialogFragment implements View.OnClickListener {

	private TextView titleView;
	private View cursorColorLayout;
	/**
	 * Static, so one flag covers every instance of this dialog; while it is true, sendButtonCode
	 * drops each press without recording it.
	 */
	static boolean busy = false;	
	/**
	 * Holds the code from the most recent accepted press, and each accepted press overwrites it.
	 */
	Integer pendingButton = null;
	
	/**
	 * Each is filled only when its slot is configured and otherwise stays null; the numbering
	 * follows slots 5, 6, 9, 10 and 7 in that order, not the slot numbers.
	 */
	AnimationImageView cursorImage1, cursorImage2, cursorImage3, cursorImage4, cursorImage5;

	GestureDetector gestureDetector;
	private final GestureDetector.SimpleOnGestureListener gestureListener = new SwipeGestureListener(this);
	/**
	 * One listener instance is shared by all cursor images, and contentView gets its own separate
	 * GestureTouchListener3.
	 */
	private final View.OnTouchListener cursorTouchListener = new GestureTouchListener3(this);

	/**
	 * Maps a view id to the code sent when that view is clicked; keys are boxed Integers, so
	 * onClick's boxed int id matches them by value.
	 */
	private Map buttonActions;
	/**
	 * Maps a slot value from 1 to 18 to the view id of the button it places, and is read-only once
	 * the static block ends.
	 */
	private static final Map buttonIdMap;
	static {
		Map m = new HashMap();
		
		m.put(1, R.id.btn_avr_cursor_index_1);
		m.put(2, R.id.btn_avr_cursor_index_2);
		m.put(3, R.id.btn_avr_cursor_index_3);
		m.put(4, R.id.btn_avr_cursor_index_4);
		m.put(5, R.id.btn_avr_cursor_index_5);
		m.put(6, R.id.btn_avr_cursor_index_6);
		m.put(7, R.id.btn_avr_cursor_index_7);
		m.put(8, R.id.btn_avr_cursor_index_8);
		m.put(9, R.id.btn_avr_cursor_index_9);
		m.put(10, R.id.btn_avr_cursor_index_10);
		m.put(11, R.id.btn_avr_cursor_index_11);
		m.put(12, R.id.btn_avr_cursor_index_12);
		m.put(13, R.id.btn_avr_cursor_index_13);
		m.put(14, R.id.btn_avr_cursor_index_14);
		m.put(15, R.id.btn_avr_cursor_index_15);
		m.put(16, R.id.btn_avr_cursor_index_16);
		m.put(17, R.id.btn_avr_cursor_index_17);

		// 18はindex_11のボタンを共用する
		m.put(18, R.id.btn_avr_cursor_index_11);
		
		buttonIdMap = Collections.unmodifiableMap(m);
	}

	/**
	 * Returns null for a null slot value and also for any value that is not a key, such as 0 or
	 * 19.
	 */
	private static Integer toButtonId(final Integer e) {
		if (e == null) {
			return null;
		}
		return (Integer)buttonIdMap.get(e);
	}

	
	/**
	 * Without a null or busy stop, the code is stored and the runnable runs later through the
	 * current thread's looper, after the click handler has returned.
	 */
	void sendButtonCode(Integer e) {
		if (e == null) {
			return;
		}
		if (busy) {
			return;
		}

		pendingButton = e;
		
		new Handler().post(new DeviceSyncRunnable(this));
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		// Without a remote this calls dismiss() and skips refreshing the title.
		boolean ok = remote != null;
		if (!ok) {
			dismiss();
			return;
		}
		
		titleView.setText(AppSettings.getDeviceName());
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		contentView = inflater.inflate(R.layout.avrremote, null, false);

		titleView = (TextView) findChildView(R.id.title_avr_remote);
		// The title is set here and set again in onResume, so a changed device name shows when the
		// dialog comes back.
		titleView.setText(AppSettings.getDeviceName());
		
		cursorColorLayout = findChildView(R.id.layout_avr_cursor_color);
		
		// ボタンIDと送信コードの対応を登録しておく
		if (buttonActions == null) {
			// Created once per fragment instance; when the dialog is rebuilt, earlier entries stay
			// and are overwritten id by id.
			buttonActions = new HashMap();
		}

		// With no remote, nothing is wired and buttonActions stays empty, so every click looks up
		// null; onResume then dismisses the dialog.
		if (remote == null) {
			
		} else {
			if (buttonActions != null) {
				IntegerSlots slots = AppSettings.getCursorSlots();
				// Without configured slots, every button and row keeps the visibility the layout
				// gives it.
				if (slots != null) {
					
					// hasTop records whether any slot landed on button 1 or 2, and hasBottom
					// whether any landed on 12 or 13; only the button slots 1, 2, 3, 13, 4, 8, 12
					// and 18 update them.
					boolean hasTop = false;
					boolean hasBottom = false;

					// Example: if getSlot1() returns 3, toButtonId gives btn_avr_cursor_index_3,
					// that button becomes visible and clickable, and a later tap on it sends
					// 573571164 through onClick.
					Integer e = slots.getSlot1();
					if (e != null) {
						Integer id = toButtonId(e);
						
						Button b = ((Button) findChildView(id));
						b.setOnClickListener(this);
						b.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571164);
						
						// Comparing the boxed id with an int unboxes it, so this is a value
						// comparison and not an identity check.
						if (id == R.id.btn_avr_cursor_index_1 || id == R.id.btn_avr_cursor_index_2) {
							hasTop = true;
						} else if (id == R.id.btn_avr_cursor_index_12 || id == R.id.btn_avr_cursor_index_13) {
							hasBottom = true;
						}
					}
					
					e = slots.getSlot2();
					if (e != null) {
						Integer id = toButtonId(e);

						Button b = ((Button) findChildView(id));
						b.setOnClickListener(this);
						b.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571165);

						if (id == R.id.btn_avr_cursor_index_1 || id == R.id.btn_avr_cursor_index_2) {
							hasTop = true;
						} else if (id == R.id.btn_avr_cursor_index_12 || id == R.id.btn_avr_cursor_index_13) {
							hasBottom = true;
						}
					}
					
					e = slots.getSlot3();
					if (e != null) {
						Integer id = toButtonId(e);

						Button b = ((Button) findChildView(id));
						b.setOnClickListener(this);
						b.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571163);

						if (id == R.id.btn_avr_cursor_index_1 || id == R.id.btn_avr_cursor_index_2) {
							hasTop = true;
						} else if (id == R.id.btn_avr_cursor_index_12 || id == R.id.btn_avr_cursor_index_13) {
							hasBottom = true;
						}
					}
					
					e = slots.getSlot13();
					if (e != null) {
						Integer id = toButtonId(e);
						
						Button b = ((Button) findChildView(id));
						// Slot 13 also relabels its button, overriding the layout text.
						b.setText("SETUP");
						b.setOnClickListener(this);
						b.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571175);

						if (id == R.id.btn_avr_cursor_index_1 || id == R.id.btn_avr_cursor_index_2) {
							hasTop = true;
						} else if (id == R.id.btn_avr_cursor_index_12 || id == R.id.btn_avr_cursor_index_13) {
							hasBottom = true;
						}
					}
					
					e = slots.getSlot4();
					if (e != null) {
						Integer id = toButtonId(e);
						
						Button b = ((Button) findChildView(id));
						b.setOnClickListener(this);
						b.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571166);

						if (id == R.id.btn_avr_cursor_index_1 || id == R.id.btn_avr_cursor_index_2) {
							hasTop = true;
						} else if (id == R.id.btn_avr_cursor_index_12 || id == R.id.btn_avr_cursor_index_13) {
							hasBottom = true;
						}
					}
					
					e = slots.getSlot8();
					if (e != null) {
						Integer id = toButtonId(e);
						
						Button b = ((Button) findChildView(id));
						b.setOnClickListener(this);
						b.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571160);

						if (id == R.id.btn_avr_cursor_index_1 || id == R.id.btn_avr_cursor_index_2) {
							hasTop = true;
						} else if (id == R.id.btn_avr_cursor_index_12 || id == R.id.btn_avr_cursor_index_13) {
							hasBottom = true;
						}
					}
					
					e = slots.getSlot12();
					if (e != null) {
						Integer id = toButtonId(e);
						
						Button b = ((Button) findChildView(id));
						b.setOnClickListener(this);
						b.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571162);

						if (id == R.id.btn_avr_cursor_index_1 || id == R.id.btn_avr_cursor_index_2) {
							hasTop = true;
						} else if (id == R.id.btn_avr_cursor_index_12 || id == R.id.btn_avr_cursor_index_13) {
							hasBottom = true;
						}
					}
					
					// Runs last among the text buttons, so if its value resolves to a view that
					// another slot already set up (buttonIdMap gives 11 and 18 the same button),
					// the HELP label and this code replace the earlier ones.
					e = slots.getSlot18();
					if (e != null) {
						Integer id = toButtonId(e);
						
						Button b = ((Button) findChildView(id));
						b.setOnClickListener(this);
						b.setVisibility(View.VISIBLE);
						b.setText("HELP");

						if (buttonActions.containsKey(id)) {
							buttonActions.remove(id);
						}
						buttonActions.put(id, 573571207);

						if (id == R.id.btn_avr_cursor_index_1 || id == R.id.btn_avr_cursor_index_2) {
							hasTop = true;
						} else if (id == R.id.btn_avr_cursor_index_12 || id == R.id.btn_avr_cursor_index_13) {
							hasBottom = true;
						}
					}
					
					// These four layouts are fetched only when slots exist, so with no slots the
					// rows keep their layout visibility.
					FrameLayout layoutTop = ((FrameLayout) findChildView(R.id.layout_avr_cursor_top));
					FrameLayout layoutBottom = ((FrameLayout) findChildView(R.id.layout_avr_cursor_bottom));
					FrameLayout layoutUpperMargin = ((FrameLayout) findChildView(R.id.layout_avr_cursor_upper_margin));
					FrameLayout layoutLowerMargin = ((FrameLayout) findChildView(R.id.layout_avr_cursor_lower_margin));
					
					// No edge buttons shows both margins in place of both rows, and one edge shows
					// only that row and drops the margins; with both edges present, none of these
					// four views is changed.
					if (!hasTop && !hasBottom) {
						layoutTop.setVisibility(View.GONE);
						layoutBottom.setVisibility(View.GONE);
						layoutUpperMargin.setVisibility(View.VISIBLE);
						layoutLowerMargin.setVisibility(View.VISIBLE);
						
					} else if (!hasTop && hasBottom) {
						layoutTop.setVisibility(View.GONE);
						layoutBottom.setVisibility(View.VISIBLE);

						layoutUpperMargin.setVisibility(View.GONE);
						layoutLowerMargin.setVisibility(View.GONE);
						
					} else if (hasTop && !hasBottom) {
						layoutTop.setVisibility(View.VISIBLE);
						layoutBottom.setVisibility(View.GONE);
						
						layoutUpperMargin.setVisibility(View.GONE);
						layoutLowerMargin.setVisibility(View.GONE);
					}

					// Cursor images get both the click listener and the shared
					// cursorTouchListener, and they never change hasTop or hasBottom because the
					// row layout is already decided above.
					e = slots.getSlot5();
					if (e != null) {
						Integer id = toButtonId(e);
						
						cursorImage1 = ((AnimationImageView)findChildView(id));
						cursorImage1.setOnClickListener(this);
						cursorImage1.setOnTouchListener(cursorTouchListener);
						cursorImage1.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571156);
					}
					e = slots.getSlot10();
					if (e != null) {
						Integer id = toButtonId(e);
						
						cursorImage4 = ((AnimationImageView)findChildView(id));
						cursorImage4.setOnClickListener(this);
						cursorImage4.setOnTouchListener(cursorTouchListener);
						cursorImage4.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571157);
					}
					
					e = slots.getSlot6();
					if (e != null) {
						Integer id = toButtonId(e);
						
						cursorImage2 = ((AnimationImageView)findChildView(id));
						cursorImage2.setOnClickListener(this);
						cursorImage2.setOnTouchListener(cursorTouchListener);
						cursorImage2.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571158);
					}

					e = slots.getSlot9();
					if (e != null) {
						Integer id = toButtonId(e);

						cursorImage3 = ((AnimationImageView)findChildView(id));
						cursorImage3.setOnClickListener(this);
						cursorImage3.setOnTouchListener(cursorTouchListener);
						cursorImage3.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571159);
					}

					e = slots.getSlot7();
					if (e != null) {
						Integer id = toButtonId(e);

						cursorImage5 = ((AnimationImageView)findChildView(id));
						cursorImage5.setOnClickListener(this);
						cursorImage5.setOnTouchListener(cursorTouchListener);
						cursorImage5.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571161);
					}
					
					// Only slot 14 reveals cursorColorLayout, while slots 15 to 17 make their own
					// buttons visible and leave that layout as it is.
					e = slots.getSlot14();
					if (e != null) {
						Integer id = toButtonId(e);
						
						Button b = ((Button) findChildView(id));
						b.setOnClickListener(this);
						b.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571202);
						cursorColorLayout.setVisibility(View.VISIBLE);
					}

					e = slots.getSlot15();
					if (e != null) {
						Integer id = toButtonId(e);
						
						Button b = ((Button) findChildView(id));
						b.setOnClickListener(this);
						b.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571203);
					}

					e = slots.getSlot16();
					if (e != null) {
						Integer id = toButtonId(e);
						
						Button b = ((Button) findChildView(id));
						b.setOnClickListener(this);
						b.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571204);
					}

					e = slots.getSlot17();
					if (e != null) {
						Integer id = toButtonId(e);
						
						Button b = ((Button) findChildView(id));
						b.setOnClickListener(this);
						b.setVisibility(View.VISIBLE);
						buttonActions.put(id, 573571205);
					}
				}
			}
		}

		// Rebuilt on every onCreateDialog call from the same gestureListener instance, and
		// contentView gets a fresh GestureTouchListener3 each time.
		gestureDetector = new GestureDetector(getActivity(), gestureListener);
		contentView.setOnTouchListener(new GestureTouchListener3(this));
		
		return createDialog();
	}

	@Override
	public final void onClick(View v) {
		// getId() returns a primitive int that is boxed for the lookup; a view with no entry gives
		// null, which sendButtonCode ignores.
		final int id = v.getId();
		sendButtonCode((Integer)buttonActions.get(id));
	}
	
}
