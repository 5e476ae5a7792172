/*
 * Stand-in for the crash-reporting SDK's kit that MainApplication builds by its obfuscated name.
 * The SDK is a remote service that can't be had here; this class does nothing.
 */
package b.a.a;

import b.a.a.c.q;

public class a_2 {
	public static class a_3 {
		public a_3 a(q core) {
			return this;
		}

		public a_2 a() {
			return new a_2();
		}
	}
}
