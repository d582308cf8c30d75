/*
 * Fragment that only inflates the policy layout with a fully transparent background and clears its
 * view tree when its view is destroyed. Its other lifecycle overrides just call super.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;

public final class PolicyFragment extends Fragment {
	private View rootView;

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		ViewCleaner.clearViewTree(rootView);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so container is not used.
		rootView = inflater.inflate(R.layout.tablet_policy, null);
		rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		return rootView;
	}

	@Override
	public final void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	public final void onActivityCreated(Bundle outState) {
		super.onActivityCreated(outState);
	}
}
