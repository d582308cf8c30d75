/*
 * Sends user actions to Google Analytics as events, each made of a category, an action and a
 * label. The constructor keeps the context and sets up the tracker. Setup turns on automatic
 * activity tracking, exception reporting and advertising-id collection, then applies the opt-out
 * stored in shared preferences. Each public track method fixes the category, and often the label,
 * before passing to sendEvent. sendEvent sets the tracker up again if it is missing, then sends
 * one hit.
 */
package com.dalratix.av.avcontroller.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class AnalyticsTracker {
	public static boolean bDebug = false;
	public static boolean skipMenuTracking = false;

	//インスタンスに固有のコンテキストを持つ
	public Context context;

	//コンストラクタ
	public AnalyticsTracker(Context context){
		//コンテキストを覚えておく
		this.context = context;
		// The context must be stored first, because initTracker reads shared preferences through
		// it.
		initTracker();
	}

	public final void trackAllPower(String on_off) {
		sendEvent("All_Power", on_off, "Select");
	}

	public final void trackDsp(String sub_dsp_name, String on_off) {
		sendEvent("DSP", sub_dsp_name, on_off);
	}

	public final void trackGeneration(String menu_name, String sub_menu_name) {
		sendEvent("Generation", menu_name, sub_menu_name);
	}

	public final void trackInfo() {
		sendEvent("Info", "Info", "Select");
	}

	public final void trackInput(String sub_input_name, String on_off) {
		sendEvent("Input", sub_input_name, on_off);
	}

	public final void trackLayout(String main_sub_name, String layout_no) {
		sendEvent("Layout", main_sub_name, layout_no);
	}

	public final void trackMain(String menu_name, String input_name) {
		String value = "";
		// input_name itself is never sent: an empty input_name gives the label "Select" and any
		// other gives an empty label; a null input_name throws NullPointerException.
		if(input_name.equals("")) {
			value = "Select";
		}
		sendEvent("Main", menu_name, value);
	}

	public final void trackMenu(String sub_menu_name) {
		sendEvent("Menu", sub_menu_name, "Select");
	}

	public final void trackNowPlaying() {
		sendEvent("Now_Playing", "Album Art", "Select");
	}

	public final void trackOption(String sub_menu_name) {
		sendEvent("Option", sub_menu_name, "Select");
	}

	public final void trackParty(String menu_name) {
		sendEvent("Party", menu_name, "Select");
	}

	public final void trackOptOut(boolean on_off) {
		String location = "Disable";
		if(on_off) {
			location = "Enable";
		}
		// The label is null, so only the category and the action, "Enable" or "Disable", carry the
		// choice.
		sendEvent("OptOut", location, null);
	}

	/**
	 * Set if you want to track analytics or not.
	 * 
	 * @param bOptedOut
	 *            true to opt out of Google Analytics.
	 */
	public final void setOptOut(boolean bOptedOut) {
		// The opt-out is set on the GoogleAnalytics singleton, so it covers the whole app and not
		// only this instance's tracker.
		GoogleAnalytics.getInstance(context).setAppOptOut(bOptedOut);
	}

	public final void trackScene(String scene_no) {
		sendEvent("Scene", scene_no, "Select");
	}

	public final void trackSettings(String setting_name) {
		sendEvent("Settings", setting_name, "Select");
	}

	public final void trackSituationDsp(String input_name, String repeat_name, String on_off) {
		// The label joins two arguments with an underscore, e.g. input "AV1" and "On" give
		// "AV1_On", while repeat_name becomes the action.
		sendEvent("Situation_DSP", repeat_name, input_name + "_" + on_off);
	}

	public final void trackSituationInput(String input_name, String on_off, String situation_no) {
		sendEvent("Situation_Input", input_name, on_off + "_" + situation_no);
	}

	public final void trackWeb() {
		sendEvent("Web", "Web", "Select");
	}

	public final void trackZone(String main_name, String main_no) {
		sendEvent("Zone", main_name, main_no);
	}

	/**
	 * Send events to Google Analytics.
	 * 
	 * @param category
	 *            event category.
	 * @param action
	 *            event action.
	 * @param label
	 *            event label.
	 */
	private void sendEvent(String category, String action, String label) {
		
		//カテゴリが空なら中止
		if( category.length() <= 0 )return;
		
		//tracker取得
		if (this.tracker == null) {
			// When the tracker is missing, all of setup runs again, including the stored opt-out.
			initTracker();
		}
		
		HitBuilders.EventBuilder mob = new HitBuilders.EventBuilder();
		// The event is built from raw hit keys: &ec is the category, &ea the action and &el the
		// label.
		mob.set("&ec", category);
		mob.set("&ea", action);
		mob.set("&el", label);
		// The event value is always 0, sent as the string "0".
		mob.set("&ev", Long.toString(0));
		tracker.send(mob.build());
	}

	private void initTracker() {
		// The first getTracker call creates and stores the tracker, so the assignment on the next
		// line gets back that same instance.
		getTracker().enableAutoActivityTracking(true);
		tracker = getTracker();
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		//アナリティクス設定読み込み　オプトアウト
		SharedPreferences settings = context.getSharedPreferences("file_analytics",0);
		// The opt-out comes from the "file_analytics" preferences under "key_optout". When nothing
		// is stored it defaults to false, so tracking stays on.
		setOptOut(settings.getBoolean(String.valueOf("key_optout"), false));
	}
	
	/**
	 * Created lazily by getTracker and used by sendEvent and initTracker.
	 */
	private Tracker tracker;
	
	//get tracker
	private Tracker getTracker() {
		// A tracker is created at most once per instance, so later calls return the same object.
		if(this.tracker == null) {
			this.tracker = GoogleAnalytics.getInstance(context).newTracker("UA-XXXXXXXX-X");
		}
		return this.tracker;
	}
}
