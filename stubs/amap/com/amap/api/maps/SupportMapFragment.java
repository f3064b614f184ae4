// Stand-in for the AMap SDK's SupportMapFragment (not served by any registry): a support Fragment
// with an empty view, holding an AMap (see AMap) that getMap() gives from its creation on.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private final AMap mMap = new AMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}

	public AMap getMap() {
		return mMap;
	}
}
