package traffic;

import java.io.UnsupportedEncodingException;
import java.sql.Time;

import jpcap.packet.IPPacket;
import jpcap.packet.Packet;

import traffic.utils.StringUtils;

/**
 * Wraps a captured packet. Every method casts it to IPPacket and treats packet.data as the
 * payload.
 */
public class MyPacket {
	
	/**
	 * the IP of the client machine */
	public static String clientIP = "";

	public Packet packet = null;
	
	public MyPacket(Packet packet) {
		this.packet = packet;
	}
	
	public static void main(String[] args) {}
	
	/**
	 * hex form of the TLS record header bytes 17 03 01
	 * (application data, version 3.1)
	 */
	private static final String TLS_HEADER = "170301";
	
	/**
	 * always reports the packet as SSL */
	public boolean isSSL(MyPacket pkt) {
		
		return true;
	}
	
	@Override
	public String toString() {
		int payloadLen = packet.data.length;
		IPPacket ippkt = (IPPacket)packet;
		String data = "";
		
		// Only the first 5 payload bytes are shown in hex, which is the size of a TLS record
		// header. Payloads shorter than 5 bytes print no hex at all.
		int len = 5;
		if (packet.data.length >= len) {
			byte []bytes = new byte[len];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = packet.data[i];
			}
			
			try {
				data = StringUtils.getHexString(bytes);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				System.exit(0);
			}
		}
		
		return getArrivalTimeAsString() + " " + ippkt.src_ip.getHostAddress() + "->" + ippkt.dst_ip.getHostAddress() + 
				"(" + String.format("%6d", payloadLen) + "B):" + data;
	}
	
	/**
	 * determine the length of a http packet
	 */
	public int getHttpPacketLength() {
		return this.packet.data.length;
	}
	
	/**
	 * determine if a packet is a SSL data packet*/
	public boolean isSSLDataPacket() throws UnsupportedEncodingException {
		// The whole payload is hex-encoded and then searched, so the header matches anywhere in
		// the payload, not only at offset 0.
		String hex = StringUtils.getHexString(this.packet.data);
		if (hex.contains(TLS_HEADER)) {
			return true;
		}
		return false;
	}
	
	/**
	 * match this packet with the expect pattern
	 * represented with a string	 */
	public boolean matchByString(String bytes) throws UnsupportedEncodingException {
		// An odd-length pattern starting with '-' only matches packets sent to clientIP. Any other
		// pattern only matches packets sent from clientIP. The remaining hex digits are compared
		// with the first length/2 payload bytes, so "-1703" checks 2 bytes of a packet to the
		// client.
		if (bytes.length() % 2 == 1 && bytes.charAt(0) == '-') {
			if (((IPPacket)packet).dst_ip.getHostAddress().compareTo(clientIP) != 0) {
				return false;
			}
			
			return matchByString(packet.data, bytes.substring(1), (bytes.length() - 1) / 2);
		}
		else {
			if (((IPPacket)packet).src_ip.getHostAddress().compareTo(clientIP) != 0) {
				return false;
			}
			return matchByString(packet.data, bytes, bytes.length() / 2);
		}
		
		
	}
	
	/**
	 * This is a prefix match. A payload shorter than len never matches, and the expected hex must
	 * be spelled exactly as StringUtils.getHexString writes it.
	 */
	private boolean matchByString(byte []data, String expected, int len) throws UnsupportedEncodingException {
		if (data.length < len) {
			return false;
		}
		
		byte []bytes = new byte[len];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = data[i];
		}
		
		if (expected.compareTo(StringUtils.getHexString(bytes))  == 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * present the packet in textual form, according to the explicit feature
	 * @param explicitFeature the feature to visualize
	 * @param param the precision for timing gaps, or the bin width for traffic bins
	 * @return the textual presentation
	 */
	public String visualize(ExplicitFeature explicitFeature, double param) {
		String text = "";
		
		switch (explicitFeature) {
			case PacketSize:
				// One dash is drawn per 10 payload bytes, then the length, so 25 bytes gives
				// "--25".
				for (int i = 0; i < packet.data.length / 10; i++) {
					text += "-";
				}
				text += this.packet.data.length;
				break;
			case PacketNum:
				break;
			case Timing_Gap:
				double time = this.getArrivalTime();
				// The gap is truncated to milliseconds, so 0.12345 s becomes 0.123. priorTime is
				// static and shared by all packets, so the first gap is measured from 0.
				double gap = (int)((time - priorTime) * 1000) * 1.0 / 1000.0;
				text += textualPresentation(gap, param) + gap;
				
				priorTime = time;
				break;
			case Traffic_Bin:
				time = this.getArrivalTime();
				gap = time - priorTime;
				// Packets arriving within param seconds of the bin start are added to the bin. A
				// later packet starts a new bin and becomes its start. The bar uses one dash per
				// 10 bytes.
				if (gap <= param) {
					packetLengthInBin += this.packet.data.length;
				}
				else {
					packetLengthInBin = this.packet.data.length;
					priorTime = time;
				}
				text += textualPresentation(packetLengthInBin, 10)  + packetLengthInBin;
				
				break;
			default:
				System.err.println("unsupported explicit feature " + explicitFeature);
				System.exit(0);
				break;
		}
		
		return text;
	}
	
	private String textualPresentation(double num, double precision) {
		String text = "";
		
		// The count is truncated and capped at 100 dashes, so 250 with precision 10 gives 25
		// dashes.
		int count = (int)(num / precision);
		int limit = 100;
		if (count > limit) {
			count = limit;
		}
		
		for (int i = 0; i < count; i++) {
			text += "-";
		}
		
		return text;
	}
	
	/**
	 * get the arrival time of this packet
	 */
	public double getArrivalTime() {
		// Seconds plus microseconds, as fractional seconds.
		return (double)this.packet.sec + (double)this.packet.usec * 1e-6;
	}
	
	/**
	 * decide the arrival time of this packet as a String	 */
	public String getArrivalTimeAsString() {
		// Time prints hh:mm:ss in the local time zone. The milliseconds are not zero-padded, so 5
		// ms prints ".5".
		return (new Time(this.packet.sec * 1000)).toString() + "." + Integer.toString((int)this.packet.usec/1000);		
	}
	
	/**
	 * get all TLS records starting within the packet
	 */
	public String toSimplifiedPacketString() throws UnsupportedEncodingException {
		int payloadLen = packet.data.length;
		IPPacket ippkt = (IPPacket)packet;
		String data = StringUtils.getHexString(packet.data);
		
		int len = 5;
		int headIndex = 0;
		int fromIndex = 0;
		String text = "";
		// Hex digits 6..9 after a match are the two length bytes that follow the type and version.
		// "1703010040" gives 64. The result ends with ';'.
		while ((headIndex = data.indexOf(TLS_HEADER, fromIndex)) >= 0) {
			text += Integer.valueOf(data.substring(headIndex + 6, headIndex + 10), 16) + ";";
			
			// The search resumes just past the 5-byte header, i.e. 10 hex digits.
			fromIndex = headIndex + len * 2;
		}
		
		return text;
	}
	
	
	/**
	 * the used explicit feature
	 * 
	 * the packet size is defined as follows
	 * ((text.length() - 2) * 10 .. (text.length() - 1) * 10
	 * 
	 * the packet gap is the differences between the timestamp of two packets
	 * 
	 * traffic in a bin is the total traffic within a range of time	 */
	public enum ExplicitFeature{PacketSize, PacketNum, Timing_Gap, Traffic_Bin};
	
	/**
	 * save the length of the packet appended to the visual model for visualization
	 */
	private static int packetLengthInBin = 0;
	
	/**
	 * save the last functional time
	 */
	private static double priorTime = 0;
	
	public String toSSLDataPacketString() throws UnsupportedEncodingException {
		int payloadLen = packet.data.length;
		IPPacket ippkt = (IPPacket)packet;
		String data = StringUtils.getHexString(packet.data);
		
		int len = 5;
		int headIndex = 0;
		int fromIndex = 0;
		String text = getArrivalTimeAsString() + " " + ippkt.src_ip.getHostAddress() + "->" + ippkt.dst_ip.getHostAddress() + 
				"(" + String.format("%6d", payloadLen) + "B):";
		while ((headIndex = data.indexOf(TLS_HEADER, fromIndex)) >= 0) {
			// Each entry is hexIndex-header/length. The index counts hex digits, which is twice
			// the byte offset.
			text += headIndex + "-" + data.substring(headIndex, headIndex + len * 2) + "/" +
					Integer.valueOf(data.substring(headIndex + 6, headIndex + 10), 16) + ";";
			
			fromIndex = headIndex + len * 2;
		}
		
		return text;	}
	
	
}
