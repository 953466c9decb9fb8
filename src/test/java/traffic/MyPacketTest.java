package traffic;

import static org.junit.Assert.*;

import java.net.InetAddress;

import jpcap.packet.TCPPacket;

import org.junit.Test;

public class MyPacketTest {

	static MyPacket packet(String src, String dst, int... bytes) throws Exception {
		TCPPacket p = new TCPPacket();
		p.src_ip = InetAddress.getByName(src);
		p.dst_ip = InetAddress.getByName(dst);
		p.data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			p.data[i] = (byte)bytes[i];
		return new MyPacket(p);
	}

	@Test
	public void tlsRecordsAreFoundAndMeasured() throws Exception {
		MyPacket.clientIP = "10.0.0.1";
		// a record of 0x0040 bytes, then one of 0x0180 starting at byte 7
		MyPacket pkt = packet("10.0.0.1", "10.0.0.2", 0x17, 0x03, 0x01, 0x00, 0x40, 0xaa, 0xbb,
				0x17, 0x03, 0x01, 0x01, 0x80, 0xcc);
		assertTrue(pkt.isSSLDataPacket());
		assertEquals("64;384;", pkt.toSimplifiedPacketString());
		assertTrue(pkt.toSSLDataPacketString().endsWith("(    13B):0-1703010040/64;14-1703010180/384;"));
		assertTrue(pkt.toString().endsWith("10.0.0.1->10.0.0.2(    13B):1703010040"));

		// sent from the client: plain patterns match, '-' patterns (to the client) do not
		assertTrue(pkt.matchByString("170301"));
		assertFalse(pkt.matchByString("-1703"));
		assertFalse(pkt.matchByString("170302"));
		MyPacket reply = packet("10.0.0.2", "10.0.0.1", 0x17, 0x03, 0x01, 0x00, 0xff);
		assertTrue(reply.matchByString("-1703"));
		assertFalse(reply.matchByString("1703"));

		// length bytes over 127 count unsigned
		MyTLSPacket tls = new MyTLSPacket(new MySSLPacket(reply));
		assertEquals(255, tls.getLength());
		assertEquals(0x80 * 256 + 0x90, new MyTLSPacket(new MySSLPacket(
				packet("10.0.0.2", "10.0.0.1", 0x17, 0x03, 0x01, 0x80, 0x90))).getLength());
		assertTrue(new MySSLPacket(reply).isApplicationData());
	}

	@Test
	public void otherPayloadsAreNotTls() throws Exception {
		MyPacket http = packet("10.0.0.1", "10.0.0.2", 'G', 'E', 'T');
		assertFalse(http.isSSLDataPacket());
		assertEquals("", http.toSimplifiedPacketString());
		// under 5 bytes: no hex shown, TLS length 0, too short to match a longer pattern
		assertTrue(http.toString().endsWith("(     3B):"));
		assertEquals(0, new MyTLSPacket(new MySSLPacket(http)).getLength());
		MyPacket.clientIP = "10.0.0.1";
		assertFalse(http.matchByString("4745540000"));
		assertTrue(http.matchByString("474554"));
	}

	@Test
	public void visualizeDrawsSizesAndBins() throws Exception {
		int[] bytes = new int[25];
		MyPacket pkt = packet("10.0.0.1", "10.0.0.2", bytes);
		assertEquals("--25", pkt.visualize(MyPacket.ExplicitFeature.PacketSize, 0));
		pkt.packet.sec = 1000;
		MyPacket next = packet("10.0.0.1", "10.0.0.2", bytes);
		next.packet.sec = 1000;
		next.packet.usec = 500000;
		pkt.visualize(MyPacket.ExplicitFeature.Traffic_Bin, 1.0);
		// within one second of the bin start: added to the bin
		assertEquals("-----50", next.visualize(MyPacket.ExplicitFeature.Traffic_Bin, 1.0));
		next.packet.sec = 1002;
		assertEquals("--25", next.visualize(MyPacket.ExplicitFeature.Traffic_Bin, 1.0));
	}
}
