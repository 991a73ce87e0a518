// Stands in for the Google Maps Android API v2; a plain view, no drawing and no networking.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Map fragment declared in layouts with {@code <fragment class="com.google.android.gms.maps.MapFragment">}.
 * It shows an empty light view and hands out one {@link GoogleMap} that records what the code draws.
 */
public class MapFragment extends Fragment {
	/**
	 * Made with the fragment, so it exists before onCreateView.
	 */
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new FrameLayout(inflater.getContext());
		view.setBackgroundColor(0xFFE8E6E0);
		return view;
	}

	/** The map of this fragment, never null. */
	public GoogleMap getMap() {
		return map;
	}
}
