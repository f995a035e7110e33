package com.google.ads;

import android.app.Activity;
import android.view.View;

/*
 * Stand-in for the ad SDK's AdView: a plain, empty view that takes a banner's place in its parent.
 * It loads and shows no ad.
 */
public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
	}

	/**
	 * Empty here: the SDK's loadAd requests and shows an ad, but this fetches nothing.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
