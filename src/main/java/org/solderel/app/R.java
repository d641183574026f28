package org.solderel.app;

/**
 * R contains references to resources in the APK.
 */
public final class R {
	private R() {}

	public static final class mipmap {
		public static int ic_launcher = 0x7f080000;

		private mipmap() {}
	}
	public static final class style {
		public static int Theme_Solderel = 0x7f0a0008;

		private style() {}
	}
}
