// Stand-in for the StartApp ad SDK's Pub annotation: it only carries its three values.
package com.startapp.android.publish.adpps.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Pub {
	boolean main();

	int banner();

	boolean forcePub();
}
