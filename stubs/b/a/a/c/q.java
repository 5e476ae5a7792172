/*
 * Stand-in for the crash-reporting SDK's core settings that MainApplication builds by their
 * obfuscated name. The SDK is a remote service that can't be had here; this class does nothing.
 */
package b.a.a.c;

public class q {
	public static class a_2 {
		public a_2 a(boolean disabled) {
			return this;
		}

		public q a() {
			return new q();
		}
	}
}
