// Stand-in for the StartApp ad SDK's ADpps: build() shows no ads.
package com.startapp.android.publish.adpps;

import android.app.Activity;

public class ADpps {

	public static void build(Activity activity) {
	}
}
