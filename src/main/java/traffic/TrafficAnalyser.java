package traffic;

import java.util.Vector;

import jpcap.JpcapCaptor;
import jpcap.NetworkInterface;
import jpcap.NetworkInterfaceAddress;
import jpcap.packet.Packet;

import testframework.TestResult;

/**
 * Starts capture either through main with arguments, or through defaultStart after clientIP, NIC
 * and proto are set.
 */
public class TrafficAnalyser {

	public static boolean InTransaction = false;
	
	private static Vector<MyPacket> packets = new Vector<MyPacket>();
	
	public static long lastReceiveTime = System.currentTimeMillis(); 
	
	private static int timestamp = 0;
	
	public static String clientIP, NIC, proto;
	
	public static TestResult result;

	private static Tcpdump tcpdump;
	
	public static void main(String[] args) throws Exception {
		
		if(args.length!=3){
			System.out.println("usage: java -jar test.jar NIC clientIP protocol");
			System.out.println("NIC is the index of the network device");
			System.out.println("clientIP is client IP address");
			System.out.println("protocol denotes the protocol of the sniffed traffic");
			printDeviceList();
			System.exit(0);
		}
		
		// This must be set before capture starts, because matchByString reads it.
		MyPacket.clientIP = args[1];
		Tcpdump.proto = Tcpdump.getProtocolFromString(args[2]);
		
		// Restricting the filter to TCP is what the TCPPacket casts in Tcpdump rely on.
		String filter = "tcp and host " + MyPacket.clientIP;
		// tcpdump is static, so a second start replaces it and stop closes only the latest one.
		tcpdump = new Tcpdump(Integer.valueOf(args[0]), filter, Tcpdump.TransactionStatus.NoTransaction, MyPacket.clientIP);
		
	}
	
	/**
	 * NIC must parse as a device index and proto must name a Protocol, or this throws.
	 */
	public static void defaultStart() throws Exception {
		MyPacket.clientIP = clientIP;
		Tcpdump.proto = Tcpdump.getProtocolFromString(proto);
		
		String filter = "tcp and host " + MyPacket.clientIP;
		tcpdump = new Tcpdump(Integer.valueOf(NIC), filter, Tcpdump.TransactionStatus.NoTransaction, clientIP);
		
	}
	
	public static void stop() throws Exception {
		 if (tcpdump != null) {	
			 tcpdump.stop();
		 }
	}
	
	/**
	 * print the information of the devices to support a user-defined settings
	 */
	private static void printDeviceList() {
		NetworkInterface[] devices = JpcapCaptor.getDeviceList();
		
		for(int i = 0; i < devices.length; i++) {
			System.out.println(i + ": " + devices[i].name + "(" + devices[i].description + ")");
			
			System.out.println(" datalink: " + devices[i].datalink_name + "(" + devices[i].datalink_description + ")");
			System.out.print(" MAC address:");
			
			for(byte b:devices[i].mac_address) {
				// The & 0xff prints bytes as unsigned. There is no zero padding, so 0x0a prints
				// "a".
				System.out.print(Integer.toHexString(b & 0xff) + ":");
			}
			
			System.out.println();
			
			for(NetworkInterfaceAddress a : devices[i].addresses) {
				System.out.println(" address:" + a.address + " " + a.subnet + " " + a.broadcast);
			}
		}	
	}
	
	/**
	 * get the arrival time of the packet	 */
	private static double getPacketArrivalTime(Packet packet) {
		return (double)packet.sec + (double)packet.usec * 1e-6;
	}	
	
	public static void appendToPacketPool(MyPacket packet) {
		packets.add(packet);
	}
}
