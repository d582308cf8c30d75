/*
 * Drives a numeric keypad for typing a tuner frequency digit by digit, next to Back, Go and Close
 * buttons. onCreateView binds the keys and the five digit slots into arrays ordered by digit and
 * by position. onClick turns each key into a code for handleKeyPress: 0 to 9 for digits, -1 for
 * Enter and -2 for Clear. handleKeyPress fills the first slot still showing "-" and uses
 * digitsToValue to test whether the partial entry can still reach a value within the current
 * band's min, max and step. After each accepted digit, keys that could not lead to a valid value
 * are greyed out and made unclickable, while Enter and Clear restore a fixed starting key set
 * through refreshNumPad. updateBandUnit, run from onResume, resets the entry and switches unit and
 * decimal point whenever the band label differs from lastBand.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

/**
 * This is the fragment for Tuner Option panel.
 */
public final class TunerOptionFragment extends BaseFragment implements View.OnClickListener {
	
	
	/** The root View. */
	private View rootView;
	
	/** The back button view. */
	private View backButton;
	/** The go button view. */
	private View goButton;
	
	/** The close button view. */
	private View closeButton;
	
	/** The view of the title text. */
	private TextView titleText;

	
	/** The Constant colorDarkGray. */
	private final static int colorDarkGray = Color.argb(255,51,51,51);
	
	/**
	 * Display width in pixels, read in onCreate; it stays 0 until then, and onCreateView only uses
	 * it when it is positive.
	 */
	private int screenWidth;
	
	/**
	 * Individual key views; onCreateView also stores them by digit in numButtons, so numButtons[d]
	 * is the key for digit d.
	 */
	private ImageView numButton3, numButton4, numButton5, numButton6;
	private ImageView numButton7, numButton8, numButton9, numButton0;
	private ImageView numButton1, numButton2;
	private TextView  numLabel1, numLabel2, numLabel3, numLabel4, numLabel5; 
	private TextView  numLabel6, numLabel7, numLabel8, numLabel9, numLabel0;
	private ImageView numClearButton, numEnterButton;
	/**
	 * Digit slots on screen: each shows "-" while empty, a digit once entered, or "" for a hidden
	 * leading zero or an unused fifth slot.
	 */
	private TextView optionValue1, optionValue2, optionValue3, optionValue4, optionValue0;
	private TextView optionValueDot, optionHz;
	

	/**
	 * Sets the keys allowed for the first digit of a new entry. AM enables every key but 0, 2, 3
	 * and 4. FM enables 7, 8 and 9 when the band minimum is below 8000, adding 1 only if the
	 * maximum reaches 10000, and otherwise enables 1, 8 and 9. A key enabled here is never
	 * rejected by the first-digit switch in handleKeyPress.
	 */
	private void refreshNumPad() {
		String[] band;
		
		// Leaves every key unchanged while remote is null; handleKeyPress and updateBandUnit open
		// with the same guard.
		if(remote==null) return;
		
		band = AppSettings.getUnitLabels();
	    if(band[0].equals("AM")){ // AMモード
	    	for(int i=0; i<10; i++){
	    		numButtons[i].setAlpha(255);
	    		numLabels[i].setTextColor(Color.WHITE);
	    		numButtons[i].setClickable(true);
	    	}
	    	
	    	numButton0.setAlpha(100);
	    	numLabel0.setTextColor(colorDarkGray);
	    	numButton0.setClickable(false);
	    	
	    	numButton2.setAlpha(100);
	    	numLabel2.setTextColor(colorDarkGray);
	    	numButton2.setClickable(false);
	    	
	    	numButton3.setAlpha(100);
	    	numLabel3.setTextColor(colorDarkGray);
	    	numButton3.setClickable(false);
	    	
	    	numButton4.setAlpha(100);
	    	numLabel4.setTextColor(colorDarkGray);
	    	numButton4.setClickable(false);
	    }
	    else{ // FMモード
	    	for(int i=0; i<10; i++){
	    		numButtons[i].setAlpha(100);
	    		numLabels[i].setTextColor(colorDarkGray);
	    		numButtons[i].setClickable(false);
	    	}
	    	
	    	// Example: a minimum of 7600 enables 7, 8 and 9, and a maximum of 10800 also enables
	    	// 1; a minimum of 8750 takes the else branch and enables 1, 8 and 9.
	    	if(AppSettings.tunerState.fmBand.getMin() < 8000){
	    		numButton7.setAlpha(255);
		    	numLabel7.setTextColor(Color.WHITE);
		    	numButton7.setClickable(true);
		    	
		    	numButton8.setAlpha(255);
		    	numLabel8.setTextColor(Color.WHITE);
		    	numButton8.setClickable(true);
		    	
		    	numButton9.setAlpha(255);
		    	numLabel9.setTextColor(Color.WHITE);
		    	numButton9.setClickable(true);
		    	
		    	if(AppSettings.tunerState.fmBand.getMax() >= 10000){
			    	numButton1.setAlpha(255);
			    	numLabel1.setTextColor(Color.WHITE);
			    	numButton1.setClickable(true);
		    	}
		    }
		    else{
		    	numButton1.setAlpha(255);
		    	numLabel1.setTextColor(Color.WHITE);
		    	numButton1.setClickable(true);
		    	
		    	numButton8.setAlpha(255);
		    	numLabel8.setTextColor(Color.WHITE);
		    	numButton8.setClickable(true);
		    	
		    	numButton9.setAlpha(255);
		    	numLabel9.setTextColor(Color.WHITE);
		    	numButton9.setClickable(true);
		    }
	    }
	}
	
	/**
	 * Band label the slots are currently set up for. It starts empty, so the first updateBandUnit
	 * always resets them, and digitsToValue reads it to pick the digit count.
	 */
	private String lastBand = "";
	private TextView[] optionValues = new TextView[5];
	private ImageView[] numButtons = new ImageView[10];
	private TextView[] numLabels = new TextView[10];
	
	/**
	 * Writes digitToUse into values[indexToUse], then builds the decimal number formed by the
	 * first lengthToUse slots, with slot 0 most significant. The write changes the caller's array,
	 * so repeated calls with the same index just replace that slot. A "-" counts as 9 when
	 * substBlankWithNine is set and as 0 otherwise, giving the highest and lowest value the entry
	 * can still reach; "" counts as 0. Example: with lastBand "FM", slots {"8","-","-","-",""} and
	 * digit 7 at index 1 give 87990 with nines and 87000 without.
	 */
	private int digitsToValue(String[] values, int lengthToUse, int digitToUse, int indexToUse, boolean substBlankWithNine)
	{
		int val = 0;
		
		// 5桁表示時の値に4桁表示をあわせる
		if(lengthToUse==4 && lastBand.equals("FM")) lengthToUse += 1;
		
		if(indexToUse>=0) values[indexToUse] = String.valueOf(digitToUse);
		for(int i=0; i<lengthToUse; i++)
		{
			val *= 10;
			if(values[i].equals("-")){
				if(substBlankWithNine)
					val += 9;
				else
					val += 0;
			}
			else if(values[i].equals("")){
				val += 0;
			}
			else{
				val += Integer.valueOf(values[i]);
			}
		}
		
		return val;
	}
	
	private void handleKeyPress(int keycode)
	{
		int firstSpace = -1;
		String[] optionValuesString = {"","","","",""};
		// Four slots are edited by default, and FM with a step of 5 edits all five. Slots past
		// lengthToUse stay "" in optionValuesString and count as 0.
		int lengthToUse = 4;
		String[] band;
		int max=0,min=0,step=0;
		int i;
		int tmpValue = -100;
		int checkValue = -100;
		
		if(remote==null) return;
		
		band = AppSettings.getUnitLabels();
		
		// 5桁表示時の値に4桁表示をあわせる
		if(band[0].equals("FM") && AppSettings.tunerState.fmBand.getStep()==5){
			lengthToUse = 5;
		}
		
		for(i=0; i<lengthToUse; i++) {
			optionValuesString[i] = optionValues[i].getText().toString();
			if(optionValuesString[i].equals("-") && firstSpace==-1) firstSpace = i;
		}
		
		if(band[0].equals("AM")){ // AMチューナー時の処理
			max = AppSettings.tunerState.amBand.getMax();
			min = AppSettings.tunerState.amBand.getMin();
			step = AppSettings.tunerState.amBand.getStep();
			
			// For the leading digit, keys 0, 2, 3 and 4 are dropped. Any other key, Enter and
			// Clear included, turns slot 0 into a hidden leading zero ("" on screen, "0" here) and
			// moves firstSpace to 1. So 5, 3, 1 fills 0,5,3,1 (531), while a 1 stays in slot 0.
			if(firstSpace == 0){ // 先頭の桁を入力する
			    switch(keycode) {
			    	case 0 : return;
			    	case 2 : case 3 : case 4 : return;
			    	default: break;
			    }
			    if(keycode != 1){
			    	//値が入力されたら空白を0に戻す
			    	optionValues[firstSpace].setText("");
			    	optionValuesString[firstSpace] = "0";
			    	firstSpace++;
			    }
			}
		}
		else{ // FMチューナー時の処理
			max = AppSettings.tunerState.fmBand.getMax();
			min = AppSettings.tunerState.fmBand.getMin();
			step = AppSettings.tunerState.fmBand.getStep();
			
			// Works like the AM case, but 0 and 2 to 6 are always dropped and 7 is dropped when
			// the band minimum is 8000 or more; 1, 8 and 9 always pass this switch.
			if(firstSpace == 0){ // 先頭の桁を入力する
			    switch(keycode) {
			    	case 0 : return;
			    	case 2 : case 3 : case 4 : case 5 : return;
			    	case 6 : return;
			    	case 7 : if(min >= 8000) return; else break;
			    	default: break;
			    }
			    if(keycode != 1){
			    	//値が入力されたら空白を0に戻す
			    	optionValues[firstSpace].setText("");
			    	optionValuesString[firstSpace] = "0";
			    	firstSpace++;
			    }
			}
		}
		
		// Enter writes 0 into the first empty slot, and the remaining blanks also count as 0. A
		// complete entry is sent only if it lies within [min, max]. A partial one is clamped to
		// min or max, or rounded down onto the step grid, e.g. min 500, step 10, val 537 gives 500
		// + 10*3 = 530. Enter with nothing typed yields 0, which becomes min whenever min is
		// positive.
		if(keycode==-1){ // Enterボタンが押された場合
			int val = digitsToValue(optionValuesString, lengthToUse, 0, firstSpace, false);
			boolean inRange = true;
			if(firstSpace==-1){
				if(val > max || val < min) inRange = false;
			}
			else{
				if(val < min){ // 最小周波数より小さい場合
					val = min;
				}
				else if(val > max) { // 最大周波数より大きい場合
					val = max;
				}
				else {
					if( (val-min)%step != 0){
						val = min + step*((val-min)/step);
					}
				}
			}
			if(inRange && remote!=null) AppSettings.setTunerFrequency(val);
			
			// Whether or not a frequency was sent, Enter always resets the slots and the keypad.
			for(i=0; i<lengthToUse; i++) optionValues[i].setText("-");
			refreshNumPad();
			return;
		}
		
		if(keycode==-2){ // 消去
			for(i=0; i<lengthToUse; i++) optionValues[i].setText("-");
			refreshNumPad();
			return;
		}
		
		//////////////////////////////////////////////////////////////////////////////////////////
		// ここからは数字が押された場合の処理
		if(firstSpace<0) return;
			
		// A digit is kept if either completion, with the remaining blanks all 9 (tmpValue) or all
		// 0 (checkValue), lies within [min, max]. In the last slot the value must also land on the
		// step grid: with min 500 and step 10, an entry of 53_ accepts only 0.
		tmpValue = digitsToValue(optionValuesString, lengthToUse, keycode, firstSpace, true);
		checkValue = digitsToValue(optionValuesString, lengthToUse, keycode, firstSpace, false);
		if(( (tmpValue > max) || (tmpValue < min)) && ( (checkValue > max) || (checkValue < min) )){
			return;
		}
		else{
			if((lengthToUse-1) == firstSpace){ // 最終桁の場合
				if( (tmpValue-min)%step != 0 ) return;
			}
		}
		// The digit is shown only after passing the checks. The slot strings are then re-read,
		// because digitsToValue already overwrote one of them.
		optionValues[firstSpace].setText(String.valueOf(keycode));
		
		///////////////////////////////////////////////////
		for(i=0; i<lengthToUse; i++) optionValuesString[i] = optionValues[i].getText().toString();
		
		firstSpace = -1;
		for(i=0; i<lengthToUse; i++) {
			if(optionValuesString[i].equals("-") && firstSpace==-1) firstSpace = i;
		}
		
		// With every slot filled, only Enter and Clear remain useful, so all digit keys are
		// disabled.
		if(firstSpace==-1){ // 空いている桁が無い場合
			for(i=0; i<10; i++){
				numButtons[i].setAlpha(100);
	    		numLabels[i].setTextColor(colorDarkGray);
	    		numButtons[i].setClickable(false);
			}
			return;
		}
		
		// 次に操作できる桁以外のボタンを無効化
		for(i=0; i<10; i++){
			// Each digit is tried as the next entry with the same two completions and step rule as
			// above, so exactly the keys the next handleKeyPress call would accept stay enabled.
			int val = digitsToValue(optionValuesString, lengthToUse, i, firstSpace, true);
			int val2 = digitsToValue(optionValuesString, lengthToUse, i, firstSpace, false);
			
			if(( (val > max) || (val < min)) && ( (val2 > max) || (val2 < min) )){
				numButtons[i].setAlpha(100);
	    		numLabels[i].setTextColor(colorDarkGray);
	    		numButtons[i].setClickable(false);
	    		continue;
			}
			if((lengthToUse-1) == firstSpace){ // 最終桁の場合
				if( (val-min)%step != 0 ){
					numButtons[i].setAlpha(100);
		    		numLabels[i].setTextColor(colorDarkGray);
		    		numButtons[i].setClickable(false);
		    		continue;
				}
			}
			
			numButtons[i].setAlpha(255);
    		numLabels[i].setTextColor(Color.WHITE);
    		numButtons[i].setClickable(true);
			
			
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		// Shows manual entry only when AppSettings.isMainFlagE() is true, and only then syncs it
		// to the band. The RDS section follows AppSettings.isTuned(), and the spacer appears only
		// when both sections are visible.
		super.onResume();
		
		LinearLayout manualLayout = (LinearLayout)this.rootView.findViewById(R.id.layout_tablet_tuner_option_manual);
		if(AppSettings.isMainFlagE()){
			manualLayout.setVisibility(View.VISIBLE);
		
			updateBandUnit();
		}
		else{
			manualLayout.setVisibility(View.GONE);
		}
		
		LinearLayout optionLayout = (LinearLayout)this.rootView.findViewById(R.id.layout_tablet_tuner_option_rds);
		if(AppSettings.isTuned())
			optionLayout.setVisibility(View.VISIBLE);
		else
			optionLayout.setVisibility(View.GONE);
		
		// 手動入力とRDSが両方あれば間にスペースを挟む
		if(AppSettings.isMainFlagE() && AppSettings.isTuned())
			this.rootView.findViewById(R.id.layout_tablet_tuner_option_spacer).setVisibility(View.VISIBLE);
		else
			this.rootView.findViewById(R.id.layout_tablet_tuner_option_spacer).setVisibility(View.GONE);
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		ViewCleaner.clearViewTree(this.rootView);
	}
	
	/* (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the view has no layout params from a container; the width
		// is set explicitly at the end of this method.
		this.rootView = inflater.inflate(R.layout.tablet_tuner_option, null);
		
		this.titleText = (TextView)this.rootView.findViewById(R.id.title_traffic_prg);
		
		// タイトルバックの透明度設定
		ImageView bg = (ImageView)this.rootView.findViewById(R.id.img_bg_slideview_header);
		// 0xbf is 191 of 255, leaving the header background about 75% opaque.
		bg.setAlpha(0xbf);
		
		this.backButton = this.rootView.findViewById(R.id.btn_traffic_prg_back);
		this.backButton.setOnClickListener(this);
		
		this.goButton = this.rootView.findViewById(R.id.btn_traffic_prg_go);
		this.goButton.setOnClickListener(this);
		
		this.closeButton = this.rootView.findViewById(R.id.btn_tablet_rds_close);
		this.closeButton.setOnClickListener(this);
		
		this.rootView.setBackgroundColor(Color.argb(180, 0, 0, 0));
		
		// 10キーに対するリスナ登録
		numButton1 = (ImageView)this.rootView.findViewById(R.id.btn_tuner_num_1);
		numButton1.setOnClickListener(this);
		numButton2 = (ImageView)this.rootView.findViewById(R.id.btn_tuner_num_2);
		numButton2.setOnClickListener(this);
		numButton3 = (ImageView)this.rootView.findViewById(R.id.btn_tuner_num_3);
		numButton3.setOnClickListener(this);
		numButton4 = (ImageView)this.rootView.findViewById(R.id.btn_tuner_num_4);
		numButton4.setOnClickListener(this);
		numButton5 = (ImageView)this.rootView.findViewById(R.id.btn_tuner_num_5);
		numButton5.setOnClickListener(this);
		numButton6 = (ImageView)this.rootView.findViewById(R.id.btn_tuner_num_6);
		numButton6.setOnClickListener(this);
		numButton7 = (ImageView)this.rootView.findViewById(R.id.btn_tuner_num_7);
		numButton7.setOnClickListener(this);
		numButton8 = (ImageView)this.rootView.findViewById(R.id.btn_tuner_num_8);
		numButton8.setOnClickListener(this);
		numButton9 = (ImageView)this.rootView.findViewById(R.id.btn_tuner_num_9);
		numButton9.setOnClickListener(this);
		numButton0 = (ImageView)this.rootView.findViewById(R.id.btn_tuner_num_0);
		numButton0.setOnClickListener(this);
		numClearButton = (ImageView)this.rootView.findViewById(R.id.btn_tuner_num_clr);
		numClearButton.setOnClickListener(this);
		numEnterButton = (ImageView)this.rootView.findViewById(R.id.btn_tuner_num_ent);
		numEnterButton.setOnClickListener(this);
		
		// テンキーのビューをラベルを配列に登録
		numButtons[0] = numButton0;
		numButtons[1] = numButton1;
		numButtons[2] = numButton2;
		numButtons[3] = numButton3;
		numButtons[4] = numButton4;
		numButtons[5] = numButton5;
		numButtons[6] = numButton6;
		numButtons[7] = numButton7;
		numButtons[8] = numButton8;
		numButtons[9] = numButton9;
		
		numLabel1 = (TextView)this.rootView.findViewById(R.id.text_tuner_num_1);
		numLabel2 = (TextView)this.rootView.findViewById(R.id.text_tuner_num_2);
		numLabel3 = (TextView)this.rootView.findViewById(R.id.text_tuner_num_3);
		numLabel4 = (TextView)this.rootView.findViewById(R.id.text_tuner_num_4);
		numLabel5 = (TextView)this.rootView.findViewById(R.id.text_tuner_num_5);
		numLabel6 = (TextView)this.rootView.findViewById(R.id.text_tuner_num_6);
		numLabel7 = (TextView)this.rootView.findViewById(R.id.text_tuner_num_7);
		numLabel8 = (TextView)this.rootView.findViewById(R.id.text_tuner_num_8);
		numLabel9 = (TextView)this.rootView.findViewById(R.id.text_tuner_num_9);
		numLabel0 = (TextView)this.rootView.findViewById(R.id.text_tuner_num_0);

		// テンキーのラベルを配列に登録
		numLabels[0] = numLabel0;
		numLabels[1] = numLabel1;
		numLabels[2] = numLabel2;
		numLabels[3] = numLabel3;
		numLabels[4] = numLabel4;
		numLabels[5] = numLabel5;
		numLabels[6] = numLabel6;
		numLabels[7] = numLabel7;
		numLabels[8] = numLabel8;
		numLabels[9] = numLabel9;
		
		// 数値テキストを登録
		optionValue0 = (TextView)this.rootView.findViewById(R.id.text_tuner_option_value_0);
		optionValue1 = (TextView)this.rootView.findViewById(R.id.text_tuner_option_value_1);
		optionValue2 = (TextView)this.rootView.findViewById(R.id.text_tuner_option_value_2);
		optionValue3 = (TextView)this.rootView.findViewById(R.id.text_tuner_option_value_3);
		optionValue4 = (TextView)this.rootView.findViewById(R.id.text_tuner_option_value_4);
		// Position in optionValues is the order digitsToValue reads digits in, most significant
		// first.
		optionValues[0] = optionValue0;
		optionValues[1] = optionValue1;
		optionValues[2] = optionValue2;
		optionValues[3] = optionValue3;
		optionValues[4] = optionValue4;
		
		optionValueDot = (TextView)this.rootView.findViewById(R.id.text_tuner_option_value_dot);
		optionValueDot.setText(StringUtils.toLocalDecimal(optionValueDot.getText().toString()));
		optionHz = (TextView)this.rootView.findViewById(R.id.text_tuner_option_hz);
		
		// ポップアップの幅設定
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rootView.setLayoutParams(new LinearLayout.LayoutParams((int) (460 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.MATCH_PARENT));
		}
		else if(screenWidth>0 && screenWidth < (int) (800 * getResources().getDisplayMetrics().density)){
			rootView.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth/2), LinearLayout.LayoutParams.MATCH_PARENT));
		}
		else {
			rootView.setLayoutParams(new LinearLayout.LayoutParams((int) (400 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.MATCH_PARENT));
		}
		
		return this.rootView;
	}
	
	/**
	 * Resets the entry only when the band label differs from lastBand. All five slots are blanked,
	 * then Clear refills the edited ones with "-" and restores the keypad, so an unused fifth slot
	 * stays "". AM hides the decimal point and shows kHz; any other label shows the point and MHz.
	 */
	public void updateBandUnit()
	{
		String[] band;

		if(remote==null) return;
		
		// bandがAMであれば単位や桁を変更
		band = AppSettings.getUnitLabels();
		if(!band[0].equals(lastBand)){
			for(int i=0; i<5; i++) optionValues[i].setText("");
			handleKeyPress(-2);
			
			if(band[0].equals("AM")){
				optionValueDot.setVisibility(View.GONE);
				optionHz.setText("kHz");
			}
			else{
				optionValueDot.setVisibility(View.VISIBLE);
				optionHz.setText("MHz");
			}
			lastBand = band[0];
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// デバイスの縦横の取得
		WindowManager windowmanager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display d = windowmanager.getDefaultDisplay();
		// Width in pixels from Display.getWidth. onCreate runs before onCreateView, so the value
		// is ready for the width choice there.
		screenWidth = d.getWidth();
	}
	
	/* (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@SuppressWarnings("deprecation")
    @Override
	public void onClick(View view) {
		// Maps each keypad view to the code handleKeyPress expects: its digit, -2 for clear and -1
		// for enter.
		int id = view.getId();
		
		switch(id) {
		case R.id.btn_tablet_rds_close: // Close ボタンが押された場合
			((Tablet_Main)this.getActivity()).hideListPanel(true); // パネルを閉じる
			break;
		case R.id.btn_traffic_prg_back: // Back ボタンが押された場合
			AppSettings.trafficBack(); // Traffic Program放送局の変更
			break;
		case R.id.btn_traffic_prg_go: // Go ボタンが押された場合
			AppSettings.trafficGo(); // Traffic Program放送局の変更
			break;
		case R.id.btn_tuner_num_1: handleKeyPress(1); break;
		case R.id.btn_tuner_num_2: handleKeyPress(2); break;
		case R.id.btn_tuner_num_3: handleKeyPress(3); break;
		case R.id.btn_tuner_num_4: handleKeyPress(4); break;
		case R.id.btn_tuner_num_5: handleKeyPress(5); break;
		case R.id.btn_tuner_num_6: handleKeyPress(6); break;
		case R.id.btn_tuner_num_7: handleKeyPress(7); break;
		case R.id.btn_tuner_num_8: handleKeyPress(8); break;
		case R.id.btn_tuner_num_9: handleKeyPress(9); break;
		case R.id.btn_tuner_num_0: handleKeyPress(0); break;
		case R.id.btn_tuner_num_clr: handleKeyPress(-2); break;
		case R.id.btn_tuner_num_ent: handleKeyPress(-1); break;

		default:
			break;
		}
	}
}
