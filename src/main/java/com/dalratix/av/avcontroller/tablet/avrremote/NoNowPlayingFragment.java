/*
 * Fills a tablet panel with the current input's icon and label, or with a party title when the
 * current zone is a party guest. onCreateView inflates the panel, makes it transparent and hides
 * repeat and shuffle controls that live in the host activity's layout. onResume refreshes the
 * display and then asks the Tablet_Main host to hide its list fragment and refresh its connection.
 * onDestroyView clears the view tree.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

public final class NoNowPlayingFragment extends BaseFragment {

	/**
	 * Kept so that onDestroyView can clear the same tree that onCreateView inflated.
	 */
	private View rootView;
	private ImageView imageView;
	private TextView textView;

	@Override
	public void onResume() {
		super.onResume();

		// Relies on imageView and textView from onCreateView, which the fragment lifecycle runs
		// before onResume.
		updateNowPlaying();
		
		((Tablet_Main) getActivity()).hideListFragment();
		((Tablet_Main) getActivity()).refreshConnection();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ViewCleaner.clearViewTree(rootView);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tablet_layout_no_nowplaying, null);
		imageView = (ImageView) rootView.findViewById(R.id.img_input_tablet_nowplaying);
		textView = (TextView) rootView.findViewById(R.id.text_input_tablet_nowplaying);

		// These views are looked up in the activity rather than in rootView, so they must already
		// exist in the host layout when this view is created; if one is missing, findViewById
		// returns null and setVisibility throws.
		final ImageView repeatOff = (ImageView) getActivity().findViewById(R.id.btn_playcontent_repeat_thumbdown);
        repeatOff.setVisibility(View.GONE);
        final TextView repeatOffText = (TextView) getActivity().findViewById(R.id.text_playcontent_repeat_thumbdown);
        repeatOffText.setVisibility(View.GONE);
        final ImageView shuffleOff = (ImageView) getActivity().findViewById(R.id.btn_playcontent_shuffle_thumbup);
        shuffleOff.setVisibility(View.GONE);
        final TextView shuffleOffText = (TextView) getActivity().findViewById(R.id.text_playcontent_shuffle_tumbup);
        shuffleOffText.setVisibility(View.GONE);
		// A fully transparent background lets the host layout show through the panel.
		rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		return rootView;
	}

	/**
	 * Chooses what to show. A party guest in the current zone gets the party title. Otherwise the
	 * label is, in order of preference, the user's edited title for this device and input, the
	 * string resource that DisplayLookup maps the label to, or the raw label when that lookup
	 * gives 0.
	 */
	public void updateNowPlaying() {
    	if (AppSettings.isPartyGuest(AppSettings.getCurrentZone())) {
    		textView.setText(R.string.text_option_party_title);
    		// Generations below 11 outside demo mode get the party-mode image. Any other case,
    		// such as generation 12 or any generation in demo mode, gets the generic audio image.
    		if (AppSettings.getYncGeneration() < 11 && !AppSettings.isDemoMode()) {
	   			imageView.setImageResource(R.drawable.img_input_party_mode);
	   		} else {
	   			imageView.setImageResource(R.drawable.img_input2_audio);
	   		}
    	} else {
	    	final String inp = AppSettings.getCurrentInput();
	    	if (inp != null) {
		    	int resource = AppSettings.getInputIcon(inp);
		    	// An input without a positive icon resource leaves both the image and the text as
		    	// they were.
		    	if (resource > 0) {
		        	imageView.setImageResource(resource);
			    	String text = AppSettings.getInputLabel(inp);
			        int	aindex = DisplayLookup.getTextResource(text);
			        String str = null;
			        if (aindex == 0) {
			        	str = text;
			        } else {
			        	str = getString(aindex);
			        }

			        // The user's edited title for this device and input overrides the label chosen
			        // above.
			        final String edittitle = AppPrefs.getEditTitle(getActivity(), AppSettings.getCurrentDevice().getUdn(), 0, inp);
			        if (edittitle != null) {
			        	str = edittitle;
			        }
		        	textView.setText(str);
		    	}
	    	}
    	}
	}

	/**
	 * Overwrites the label without touching the icon; it needs onCreateView to have run first.
	 */
	public void setInputText(final String text) {
		textView.setText(text);
	}
}
