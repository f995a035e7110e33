package com.google.ads;

/* Stand-in for the ad SDK's AdRequest: an empty request, since no ad is ever fetched. */
public class AdRequest {
}
