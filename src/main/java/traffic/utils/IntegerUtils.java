package traffic.utils;

public class IntegerUtils {
	/**
	 * the byte read unsigned, 0..255
	 */
	public static int valueOf(byte b) {
		return b & 0xff;
	}
}
