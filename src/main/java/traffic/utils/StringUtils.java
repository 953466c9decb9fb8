package traffic.utils;

import java.io.UnsupportedEncodingException;

public class StringUtils {
	private static final byte[] HEX_DIGITS = "0123456789abcdef".getBytes();

	/**
	 * two lowercase hex digits per byte, no separators, so byte n starts at index 2*n
	 */
	public static String getHexString(byte[] raw) throws UnsupportedEncodingException {
		byte[] hex = new byte[2 * raw.length];
		for (int i = 0; i < raw.length; i++) {
			hex[2 * i] = HEX_DIGITS[(raw[i] & 0xff) >> 4];
			hex[2 * i + 1] = HEX_DIGITS[raw[i] & 0x0f];
		}
		return new String(hex, "ASCII");
	}
}
