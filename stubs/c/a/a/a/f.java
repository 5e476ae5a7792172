/*
 * Stand-in for the crash-reporting SDK's entry point that MainApplication calls by its obfuscated
 * name. The SDK is a remote service that can't be had here; this class does nothing.
 */
package c.a.a.a;

import android.content.Context;

public class f {
	public static void a(Context context, Object... kits) {
	}
}
