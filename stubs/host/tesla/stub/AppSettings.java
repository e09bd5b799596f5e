/*
 * Stand-in for the native core (libtesla_native): the app settings the workspace is drawn and
 * worked with (theme colours, grid, labels).
 */
package tesla.stub;

public final class AppSettings {
	private AppSettings() {
	}

	public static int color(String key, int fallback) {
		return fallback;
	}

	public static boolean bool(String key, boolean fallback) {
		return fallback;
	}
}
