/*
 * Shows the bundled Google Play services license text: onCreateView inflates the layout, reads the
 * asset file into a string and sets it on a TextView. The remaining lifecycle overrides only call
 * their super methods, except onDestroyView, which also clears the view tree.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LicenseFragment extends Fragment {
	private View rootView = null;

	/**
	 * Reads the asset line by line and ends each line with a newline, so lines a and b give a,
	 * newline, b, newline. Any exception while opening or reading, or while closing in finally,
	 * returns an empty string, so the view shows nothing rather than the fragment failing.
	 */
	private String readAssetText(String fileName)
	{
		String result = "";
		InputStream is = null;
		BufferedReader reader = null;
		try
		{
			is = getActivity().getAssets().open(fileName);

			if (is != null)
			{
				reader = new BufferedReader(new InputStreamReader(is));

				String line = "";
				while((line = reader.readLine()) != null)
				{
					result += line + "\n";
				}
			}
		}
		catch(Exception e)
		{
			return "";
		}
		finally
		{
			try {
				if (is != null)
					is.close();
				if (reader != null)
					reader.close();

			} catch (Exception e) {
				return "";
			}
		}
		return result;
	}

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
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.tablet_license, null);

		rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));

		TextView licenseView = (TextView) rootView.findViewById(R.id.textView_license);
		licenseView.setText(readAssetText("googleplayservices-License.txt"));

		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
}
