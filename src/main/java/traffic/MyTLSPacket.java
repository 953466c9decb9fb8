package traffic;

import java.io.UnsupportedEncodingException;

import traffic.utils.IntegerUtils;

public class MyTLSPacket {
	public MySSLPacket pkt = null;
	
	public MyTLSPacket(MySSLPacket sslPkt) {
		this.pkt = sslPkt;
	}

	/**
	 * determine the length of the TLS packet*/
	public int getLength() throws UnsupportedEncodingException {
		if (pkt.pkt.packet.data.length >= 5) {
			// Bytes 3 and 4 form the length, high byte first. A payload under 5 bytes gives 0.
			return IntegerUtils.valueOf(pkt.pkt.packet.data[3])* 256 + IntegerUtils.valueOf(pkt.pkt.packet.data[4]);
		}
		else {
			return 0;
		}
		
	}
}
