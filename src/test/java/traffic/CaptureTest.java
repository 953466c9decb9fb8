package traffic;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.URL;

import jpcap.JpcapCaptor;
import jpcap.NetworkInterface;

import org.junit.Test;

import testframework.LocalSite;
import testframework.TestResult;

/** Captures on loopback: needs root and libpcap. */
public class CaptureTest {

	static String loopbackIndex() {
		NetworkInterface[] devices = JpcapCaptor.getDeviceList();
		for (int i = 0; i < devices.length; i++)
			if (devices[i].name.equals("lo"))
				return String.valueOf(i);
		throw new IllegalStateException("no lo device");
	}

	@Test
	public void httpTrafficIsRecordedPerKey() throws Exception {
		String url = LocalSite.start();
		TrafficAnalyser.clientIP = "127.0.0.1";
		TrafficAnalyser.NIC = loopbackIndex();
		TrafficAnalyser.proto = "http";
		TrafficAnalyser.defaultStart();
		try {
			Thread.sleep(500);
			TestResult.clear();
			TestResult.changeKey("fetch");
			try (InputStream in = new URL(url).openStream()) {
				in.readAllBytes();
			}
			Thread.sleep(1000);
			String result = TestResult.getResult();
			// loopback packets come from the client IP, so every size counts as upload
			assertTrue(result, result.matches("(<\\d+)+"));
			assertTrue(result.length() > 4);
		} finally {
			TrafficAnalyser.stop();
			TestResult.clear();
		}
	}

	@Test
	public void unknownProtocolNameIsRefused() throws Exception {
		assertEquals(Tcpdump.Protocol.https, Tcpdump.getProtocolFromString("HTTPS"));
		try {
			Tcpdump.getProtocolFromString("ftp");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("ftp"));
		}
	}
}
