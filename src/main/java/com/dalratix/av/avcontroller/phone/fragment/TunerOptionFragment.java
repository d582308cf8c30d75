/*
 * Shows a manual tuner-frequency keypad as a dialog. Ten digit buttons fill up to five value
 * places, clear resets them, and enter hands the result to AppSettings.setTunerFrequency.
 * onCreateDialog fills the numButtons, numTexts and valueTexts arrays that enterDigit and
 * updateNumPad index by digit or place, so it must run first. onResume reads the source and band
 * from AppSettings and calls updateBandView, which resets the entry whenever the band label
 * changes. Each digit press is checked against the band's min, max and step, and digits that can
 * no longer lead to a valid value are greyed out.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.command.IntegerConstants;
import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;

public final class TunerOptionFragment extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * Opaque dark grey for the labels of disabled digits; enabled labels use -1, which as an ARGB
	 * int is opaque white.
	 */
	private static final int DISABLED_COLOR = Color.argb(255, 0x33, 0x33, 0x33);

	/**
	 * Input code from DisplayLookup for the current source, or 1 when there is no display name;
	 * 0x11 selects the DAB label in onResume and the DAB band in onClick.
	 */
	private int inputCode;

	private TextView titleView;
	private TextView bandLabel;

	private ImageView amFmLeftButton;
	private ImageView amFmRightButton;

	private ImageView numButton0;
	private ImageView numButton1;
	private ImageView numButton2;
	private ImageView numButton3;
	private ImageView numButton4;
	private ImageView numButton5;
	private ImageView numButton6;
	private ImageView numButton7;
	private ImageView numButton8;
	private ImageView numButton9;
	private ImageView clearButton;
	private ImageView enterButton;

	private TextView textNum0;
	private TextView textNum1;
	private TextView textNum2;
	private TextView textNum3;
	private TextView textNum4;
	private TextView textNum5;
	private TextView textNum6;
	private TextView textNum7;
	private TextView textNum8;
	private TextView textNum9;

	/**
	 * Indexed by digit, so numButtons[d] is the button for digit d; filled in onCreateDialog.
	 */
	private ImageView[] numButtons = new ImageView[10];
	private TextView[] numTexts = new TextView[10];
	/**
	 * The five value places, left to right: "-" marks a place still to fill, "" a blank place that
	 * counts as 0, anything else one digit.
	 */
	private TextView[] valueTexts = new TextView[5];

	private TextView valueText0;
	private TextView valueText1;
	private TextView valueText2;
	private TextView valueText3;
	private TextView valueText4;

	private TextView dotText;
	private TextView hzText;

	/**
	 * The source key at the last onResume(); refreshIfSourceChanged compares against it.
	 */
	private String lastTunerKey = null;

	@Override
	public final void onResume()
	{
		super.onResume();

		// Without a remote, call dismiss() and stop before reading any settings.
		boolean isConnected = remote != null;
		if (!isConnected) {
			dismiss();
			return;
		}

		lastTunerKey = AppSettings.getDisplayName();

		String inputCodeStr = AppSettings.getDisplayName();
		// A default of 1 keeps inputCode away from 0x11 when the display name is null, so the
		// label falls back to AM.
		inputCode = Integer.valueOf(1).intValue();
		if (inputCodeStr != null) {
			inputCode = DisplayLookup.getInputCode(inputCodeStr);
		}
		if (inputCode != 0x11) {
			bandLabel.setText("AM");
		} else {
			bandLabel.setText("DAB");
		}

		// updateBandView runs only when the manual layout is shown, so a hidden keypad is never
		// reset or re-enabled here.
		if (AppSettings.isMainFlagE()) {
			((LinearLayout) findChildView(R.id.layout_tablet_tuner_option_manual)).setVisibility(View.VISIBLE);
			updateBandView();
		} else {
			((LinearLayout) findChildView(R.id.layout_tablet_tuner_option_manual)).setVisibility(View.GONE);
		}
	}

	@Override
	public final void onPause()
	{
		super.onPause();
	}

	// Builds the number from the entered digits; unfilled places ("-") count as 9 when isPlus, else 0.
	private int computeValue(String[] values, int size, int last, int divider, boolean isPlus)
	{
		// currentBand, not the size passed in, decides the widening: for FM a size of 4 becomes 5,
		// so place 4 (left "" by enterDigit) joins as a trailing 0 and the result is ten times the
		// four-place number.
		boolean isFM = currentBand.equals("FM");
		if (size == 4 && isFM) {
			size = Integer.valueOf(5).intValue();
		}
		// divider is the place being tried; writing last into it changes the caller's array, and a
		// negative divider (no place to fill) writes nothing.
		if (divider >= 0) {
			values[divider] = String.valueOf(last);
		}
		int res = 0;
		// Example with a non-FM band: values {"1","5","-","-"}, size 4, last 3, divider 2 gives 1,
		// 15, 153, then 1539 with isPlus or 1530 without, the highest and lowest values that
		// prefix can still reach.
		for (int i = 0; i < size; ++i) {
			res *= 10;
			String value = values[i];
			if (value.equals("-")) {
				if (isPlus) {
					res += 9;
				} else {
					res += 0;
				}
			} else if (!values[i].equals("")) {
				res += Integer.valueOf(values[i]).intValue();
			} else {
				res += 0;
			}
		}
		return res;
	}

	/**
	 * Band label last applied by updateBandView; it starts as "", so the first call always resets
	 * the entry and the unit labels.
	 */
	private String currentBand = "";

	// digit -1 is enter, -2 is clear
	private void enterDigit(int digit) {
		// Scratch copy of the places; the fifth stays "" when only four are in use.
		String[] values = new String[] { "", "", "", "", "" };

		boolean isConnected = remote != null;
		if (!isConnected) {
			return;
		}
		String[] current = AppSettings.getUnitLabels();
		// Five places only for FM with a step of 5, otherwise four.
		int size = current[0].equals("FM") && AppSettings.tunerState.fmBand.getStep() == 5 ? Integer.valueOf(5).intValue() : Integer.valueOf(4).intValue();
		int empty = -1;
		// empty ends as the index of the first "-" place, which the next digit fills, or stays -1
		// when every place is filled or blank.
		for (int i = 0; i < size; ++i) {
			values[i] = valueTexts[i].getText().toString();
			if (values[i].equals("-") && empty == -1) {
				empty = i;
			}
		}
		int bottom;
		int top;
		int step;
		if (current[0].equals("AM")) {
			top = AppSettings.tunerState.amBand.getMax();
			bottom = AppSettings.tunerState.amBand.getMin();
			step = AppSettings.tunerState.amBand.getStep();
			// First-place rules for AM: 0, 2, 3 and 4 are ignored and 1 fills the place. Any other
			// code, including -1 and -2, blanks the first place, stores it as "0" and moves empty
			// to the second, so 5 to 9 start a three-digit value.
			if (empty == 0) {
				if (digit == 0) {
					return;
				}
				if (digit >= 2 && digit <= 4) {
					return;
				}
				if (digit != 1) {
					valueTexts[empty].setText("");
					values[empty] = "0";
					++empty;
				}
			}
		} else {
			top = AppSettings.tunerState.fmBand.getMax();
			bottom = AppSettings.tunerState.fmBand.getMin();
			step = AppSettings.tunerState.fmBand.getStep();
			// First-place rules for FM: 0 and 2 to 6 are ignored, and 7 is also ignored when the
			// band minimum is at least 8000. 1 fills the place, and other codes blank it as a
			// leading 0, as for AM.
			if (empty == 0) {
				if (digit == 0 || digit == 2 || digit == 3 || digit == 4 || digit == 5) {
					return;
				}
				if (digit == 6) {
					return;
				}
				if (digit == 7 && bottom >= 8000) {
					return;
				}
				if (digit != 1) {
					valueTexts[empty].setText("");
					values[empty] = "0";
					++empty;
				}
			}
		}
		if (digit == -1) {
			int value = computeValue(values, size, 0, empty, false);
			// With places still unfilled, the missing ones count as 0 and the value is pulled into
			// [bottom, top] and down onto the step grid. For example, bottom 531, step 9 and value
			// 1000 give 531 + 9 * 52 = 999. A fully filled value outside the range is dropped
			// without being sent.
			if (empty != -1) {
				if (value < bottom) {
					value = bottom;
				} else if (value > top) {
					value = top;
				} else if (((value - bottom) % step) != 0) {
					value = bottom + step * ((value - bottom) / step);
				}
				if (remote != null) {
					AppSettings.setTunerFrequency(value);
				}
			}
			else if (value > top || value < bottom) {
			} else {
				if (remote != null) {
					AppSettings.setTunerFrequency(value);
				}
			}
			// Whether or not a frequency was sent, every place in use goes back to "-", the keypad
			// returns to its first-place state and the dialog closes.
			for (int i = 0; i < size; ++i) {
				valueTexts[i].setText("-");
			}
			updateNumPad();
			dismiss();
		} else if (digit == -2) {
			// Clear does the same reset without closing; updateBandView relies on this to refill
			// the places with "-".
			for (int i = 0; i < size; ++i) {
				valueTexts[i].setText("-");
			}
			updateNumPad();
		} else if (empty < 0) {
		} else {
			// A digit with every place already filled is ignored. Otherwise max treats the
			// remaining "-" places as 9 and min treats them as 0, and the digit is kept if either
			// lies in [bottom, top]. For example, with bottom 531 and top 1602, "1","6" then 9
			// gives 1690 to 1699 and is rejected, while 0 gives 1600 to 1609 and is kept.
			int max = computeValue(values, size, digit, empty, true);
			int min = computeValue(values, size, digit, empty, false);
			if (max <= top && max >= bottom || min <= top && min >= bottom) {
				boolean isValueOk = false;
				// On the last place nothing is left unfilled, so max equals min, and the digit is
				// kept only if it lands on the step grid counted from bottom.
				if (size - 1 == empty) {
					if (((max - bottom) % step) != 0) {
					} else {
						valueTexts[empty].setText(String.valueOf(digit));
						isValueOk = true;
					}
				} else {
					valueTexts[empty].setText(String.valueOf(digit));
					isValueOk = true;
				}
				if (isValueOk) {
					String[] fixedValues = new String[] { "", "", "", "", "" };

					// Re-reads the places after the new digit to find the next place to fill, then
					// decides for each digit 0 to 9 whether it could still reach a valid value
					// there.
					int empty2 = -1;
					for (int i = 0; i < size; ++i) {
						fixedValues[i] = valueTexts[i].getText().toString();
						if (fixedValues[i].equals("-") && empty2 == -1) {
							empty2 = i;
						}
					}
					// With every place filled, all digits are disabled; enter and clear are not in
					// numButtons, so they stay usable.
					if (empty2 == -1) {
						for (int i = 0; i < 10; ++i) {
							numButtons[i].setAlpha(100);
							numTexts[i].setTextColor(DISABLED_COLOR);
							numButtons[i].setClickable(false);
						}
					} else {
						for (int i = 0; i < 10; ++i) {
							int min2 = computeValue(fixedValues, size, i, empty2, true);
							int max2 = computeValue(fixedValues, size, i, empty2, false);
							if (min2 <= top && min2 >= bottom || max2 <= top && max2 >= bottom) {
								// Before the last place, any digit whose range overlaps [bottom,
								// top] is enabled; on the last place it must also sit on the step
								// grid.
								if (size - 1 != empty2) {
									numButtons[i].setAlpha(255);
									numTexts[i].setTextColor(-1);
									numButtons[i].setClickable(true);
								} else if (((min2 - bottom) % step) == 0) {
									numButtons[i].setAlpha(255);
									numTexts[i].setTextColor(-1);
									numButtons[i].setClickable(true);
								} else {
									numButtons[i].setAlpha(100);
									numTexts[i].setTextColor(DISABLED_COLOR);
									numButtons[i].setClickable(false);
								}
							} else {
								numButtons[i].setAlpha(100);
								numTexts[i].setTextColor(DISABLED_COLOR);
								numButtons[i].setClickable(false);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Calls dismiss() when the source has changed since onResume() recorded it. Does nothing before onResume() has run
	 * with a remote.
	 */
	public final void refreshIfSourceChanged() {
		if (this.lastTunerKey == null) {
			return;
		}
		boolean isConnected = remote != null;
		if (!isConnected) {
			return;
		}
		if (!this.lastTunerKey.equals(AppSettings.getDisplayName())) {
			dismiss();
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		LayoutInflater inflater =  getActivity().getLayoutInflater();
		contentView = inflater.inflate(R.layout.tuner_option, null, false);

		// gestureListener is a field initializer, so it already exists here; both touch listeners
		// below feed this detector, which calls dismiss() on a right swipe.
		gestureDetector = new GestureDetector(this.getActivity(), gestureListener);

		// The content view's listener always reports the touch as handled, while the scroll view's
		// touchListener passes on touches the detector ignores, so the view can still scroll.
		contentView.setOnTouchListener(new TunerTouchListener(this));

		WindowManager wm = (WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();

		// 30 dp in pixels, for example 60 at a density of 2.0; TunerFlingListener hands it to
		// GestureUtils.isSwipeRight.
		swipeThreshold = 30 * getResources().getDisplayMetrics().density;

		titleView = (TextView) findChildView(R.id.title_traffic_prg);

		this.amFmLeftButton = (ImageView) this.findChildView(R.id.btn_tuner_am_fm_tuner_l);
		this.amFmLeftButton.setOnClickListener(this);
		this.amFmRightButton = (ImageView) this.findChildView(R.id.btn_tuner_am_fm_tuner_r);
		this.amFmRightButton.setOnClickListener(this);
		bandLabel = (TextView) this.findChildView(R.id.text_tuner_am_fm_tuner_l);

		findChildView(R.id.scrollView_tuner_option).setOnTouchListener(touchListener);

		this.numButton1 = (ImageView) this.findChildView(R.id.btn_tuner_num_1);
		this.numButton1.setOnClickListener(this);

		this.numButton2 = (ImageView) this.findChildView(R.id.btn_tuner_num_2);
		this.numButton2.setOnClickListener(this);

		this.numButton3 = (ImageView) this.findChildView(R.id.btn_tuner_num_3);
		this.numButton3.setOnClickListener(this);

		this.numButton4 = (ImageView) this.findChildView(R.id.btn_tuner_num_4);
		this.numButton4.setOnClickListener(this);

		this.numButton5 = (ImageView) this.findChildView(R.id.btn_tuner_num_5);
		this.numButton5.setOnClickListener(this);

		this.numButton6 = (ImageView) this.findChildView(R.id.btn_tuner_num_6);
		this.numButton6.setOnClickListener(this);

		this.numButton7 = (ImageView) this.findChildView(R.id.btn_tuner_num_7);
		this.numButton7.setOnClickListener(this);

		this.numButton8 = (ImageView) this.findChildView(R.id.btn_tuner_num_8);
		this.numButton8.setOnClickListener(this);

		this.numButton9 = (ImageView) this.findChildView(R.id.btn_tuner_num_9);
		this.numButton9.setOnClickListener(this);

		this.numButton0 = (ImageView) this.findChildView(R.id.btn_tuner_num_0);
		this.numButton0.setOnClickListener(this);

		this.clearButton = (ImageView) this.findChildView(R.id.btn_tuner_num_clr);
		this.clearButton.setOnClickListener(this);

		this.enterButton = (ImageView) this.findChildView(R.id.btn_tuner_num_ent);
		this.enterButton.setOnClickListener(this);

		// The arrays are filled from the individual fields so that enterDigit and updateNumPad can
		// reach buttons, labels and places by index.
		this.numButtons[0] = numButton0;
		this.numButtons[1] = numButton1;
		this.numButtons[2] = numButton2;
		this.numButtons[3] = numButton3;
		this.numButtons[4] = numButton4;
		this.numButtons[5] = numButton5;
		this.numButtons[6] = numButton6;
		this.numButtons[7] = numButton7;
		this.numButtons[8] = numButton8;
		this.numButtons[9] = numButton9;

		this.textNum1 = ((TextView) this.findChildView(R.id.text_tuner_num_1));
		this.textNum2 = ((TextView) this.findChildView(R.id.text_tuner_num_2));
		this.textNum3 = ((TextView) this.findChildView(R.id.text_tuner_num_3));
		this.textNum4 = ((TextView) this.findChildView(R.id.text_tuner_num_4));
		this.textNum5 = ((TextView) this.findChildView(R.id.text_tuner_num_5));
		this.textNum6 = ((TextView) this.findChildView(R.id.text_tuner_num_6));
		this.textNum7 = ((TextView) this.findChildView(R.id.text_tuner_num_7));
		this.textNum8 = ((TextView) this.findChildView(R.id.text_tuner_num_8));
		this.textNum9 = ((TextView) this.findChildView(R.id.text_tuner_num_9));
		this.textNum0 = ((TextView) this.findChildView(R.id.text_tuner_num_0));

		this.numTexts[0] = textNum0;
		this.numTexts[1] = textNum1;
		this.numTexts[2] = textNum2;
		this.numTexts[3] = textNum3;
		this.numTexts[4] = textNum4;
		this.numTexts[5] = textNum5;
		this.numTexts[6] = textNum6;
		this.numTexts[7] = textNum7;
		this.numTexts[8] = textNum8;
		this.numTexts[9] = textNum9;

		this.valueText0 = ((TextView) this.findChildView(R.id.text_tuner_option_value_0));
		this.valueText1 = ((TextView) this.findChildView(R.id.text_tuner_option_value_1));
		this.valueText2 = ((TextView) this.findChildView(R.id.text_tuner_option_value_2));
		this.valueText3 = ((TextView) this.findChildView(R.id.text_tuner_option_value_3));
		this.valueText4 = ((TextView) this.findChildView(R.id.text_tuner_option_value_4));

		this.valueTexts[0] = valueText0;
		this.valueTexts[1] = valueText1;
		this.valueTexts[2] = valueText2;
		this.valueTexts[3] = valueText3;
		this.valueTexts[4] = valueText4;

		dotText = (TextView) findChildView(R.id.text_tuner_option_value_dot);
		dotText.setText(StringUtils.toLocalDecimal(dotText.getText().toString()));

		hzText = (TextView) findChildView(R.id.text_tuner_option_hz);

		return createDialog();
	}

	@Override
	public final void onClick(View v)
	{
		// Digit buttons map to enterDigit(0) to enterDigit(9), enter to -1 and clear to -2.
		switch (v.getId()) {
		case R.id.btn_tuner_num_0: {
			enterDigit(0);
			break;
		}
		case R.id.btn_tuner_num_1: {
			enterDigit(1);
			break;
		}
		case R.id.btn_tuner_num_2: {
			enterDigit(2);
			break;
		}
		case R.id.btn_tuner_num_3: {
			enterDigit(3);
			break;
		}
		case R.id.btn_tuner_num_4: {
			enterDigit(4);
			break;
		}
		case R.id.btn_tuner_num_5: {
			enterDigit(5);
			break;
		}
		case R.id.btn_tuner_num_6: {
			enterDigit(6);
			break;
		}
		case R.id.btn_tuner_num_7: {
			enterDigit(7);
			break;
		}
		case R.id.btn_tuner_num_8: {
			enterDigit(8);
			break;
		}
		case R.id.btn_tuner_num_9: {
			enterDigit(9);
			break;
		}
		case R.id.btn_tuner_num_ent: {
			enterDigit(-1);
			break;
		}
		case R.id.btn_tuner_num_clr: {
			enterDigit(-2);
			break;
		}
		case R.id.btn_tuner_am_fm_tuner_l: {
			// The left band button selects DAB when the source's input code is 0x11 and AM
			// otherwise; the right button always selects FM. Only the band is set here;
			// updateBandView sets the button images.
			if (this.inputCode == 0x11) {
				AppSettings.setBand(IntegerConstants.tunerBandDab.intValue());
			} else {
				AppSettings.setBand(IntegerConstants.tunerBandAm.intValue());
			}
			break;
		}
		case R.id.btn_tuner_am_fm_tuner_r: {
			AppSettings.setBand(IntegerConstants.tunerBandFm.intValue());
			break;
		}
		}
	}

	private void updateNumPad()
	{
		if (remote == null) {
			return;
		}
		// Sets which digits may start a value, following the first-place rules in enterDigit: for
		// AM, every digit except 0, 2, 3 and 4.
		String[] current = AppSettings.getUnitLabels();
		if (current[0].equals("AM")) {
			for (int i = 0; i < 10; ++i) {
				numButtons[i].setAlpha(0xFF);
				numTexts[i].setTextColor(-1);
				numButtons[i].setClickable(true);
			}
			numButton0.setAlpha(100);
			textNum0.setTextColor(DISABLED_COLOR);
			numButton0.setClickable(false);
			numButton2.setAlpha(100);
			textNum2.setTextColor(DISABLED_COLOR);
			numButton2.setClickable(false);
			numButton3.setAlpha(100);
			textNum3.setTextColor(DISABLED_COLOR);
			numButton3.setClickable(false);
			numButton4.setAlpha(100);
			textNum4.setTextColor(DISABLED_COLOR);
			numButton4.setClickable(false);
		} else {
			// For FM, all digits start disabled. 1, 8 and 9 are enabled when the band minimum is
			// at least 8000; otherwise 7, 8 and 9 are enabled, plus 1 when the maximum is at least
			// 10000.
			for (int i = 0; i < 10; ++i) {
				numButtons[i].setAlpha(100);
				numTexts[i].setTextColor(DISABLED_COLOR);
				numButtons[i].setClickable(false);
			}
			if (AppSettings.tunerState.fmBand.getMin() >= 8000) {
				numButton1.setAlpha(255);
				textNum1.setTextColor(-1);
				numButton1.setClickable(true);
				numButton8.setAlpha(255);
				textNum8.setTextColor(-1);
				numButton8.setClickable(true);
				numButton9.setAlpha(255);
				textNum9.setTextColor(-1);
				numButton9.setClickable(true);
			} else {
				numButton7.setAlpha(255);
				textNum7.setTextColor(-1);
				numButton7.setClickable(true);
				numButton8.setAlpha(255);
				textNum8.setTextColor(-1);
				numButton8.setClickable(true);
				numButton9.setAlpha(255);
				textNum9.setTextColor(-1);
				numButton9.setClickable(true);
				if (AppSettings.tunerState.fmBand.getMax() >= 10000) {
					numButton1.setAlpha(255);
					textNum1.setTextColor(-1);
					numButton1.setClickable(true);
				}
			}
		}
	}

	public final void updateBandView()
	{
		if (remote == null) {
			return;
		}
		// AM lights the left image and any label other than AM or DAB lights the right one,
		// matching the band each button selects in onClick.
		String[] current = AppSettings.getUnitLabels();
		if (current[0].equals("AM")) {
			amFmLeftButton.setImageResource(R.drawable.btn_general_left_on);
			amFmRightButton.setImageResource(R.drawable.btn_general_right_off);
		} else if (current[0].equals("DAB")) {
			// DAB has no manual entry here; dismiss() is called instead of updating the buttons.
			dismiss();
		} else {
			amFmLeftButton.setImageResource(R.drawable.btn_general_left_off);
			amFmRightButton.setImageResource(R.drawable.btn_general_right_on);
		}
		// Only a change of band label resets the entry. Blanking all five places first leaves no
		// "-" at place 0, so enterDigit(-2) skips the first-place rules. It then writes "-" into
		// the places in use, leaving place 4 blank when only four are used, and resets the keypad.
		if (!current[0].equals(currentBand)) {
			for (int i = 0; i < 5; ++i) {
				valueTexts[i].setText("");
			}
			enterDigit(-2);

			// AM shows kHz without the decimal dot; every other label shows MHz with the dot.
			if (current[0].equals("AM")) {
				dotText.setVisibility(View.GONE);
				hzText.setText("kHz");
			} else {
				dotText.setVisibility(View.VISIBLE);
				hzText.setText("MHz");
			}
			currentBand = current[0];
		}
	}

	/**
	 * Package-visible so the touch listeners can forward events to it; null until onCreateDialog
	 * assigns it.
	 */
	GestureDetector gestureDetector;

	/**
	 * Attached to the scroll view in onCreateDialog; it returns the detector's result instead of
	 * always consuming the touch.
	 */
	private final View.OnTouchListener touchListener = new TunerOptionTouchListener(this);

	/**
	 * Threshold in pixels that TunerFlingListener passes to GestureUtils.isSwipeRight; set in
	 * onCreateDialog.
	 */
	float swipeThreshold;
	private int screenWidth;

	/**
	 * Created along with the fragment, before onCreateDialog builds gestureDetector from it.
	 */
	private final GestureDetector.SimpleOnGestureListener gestureListener = new TunerFlingListener(this);
}
