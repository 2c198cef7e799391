// Stand-in for the Google Mobile Ads request: holds nothing, as no ad is requested.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
