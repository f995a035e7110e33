package com.google.ads;

/* Stand-in for the ad SDK's AdSize: only the banner size that MainActivity asks for. */
public final class AdSize {
	/**
	 * Only BANNER is defined here, unlike the SDK, which has more sizes.
	 */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
