package traffic;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jpcap.JpcapCaptor;
import jpcap.NetworkInterface;
import jpcap.NetworkInterfaceAddress;
import jpcap.PacketReceiver;
import jpcap.packet.Packet;
import jpcap.packet.TCPPacket;

import testframework.TestResult;
import testframework.utils.Tracer;

/**
 * captures packets on a network device and records the traffic sizes
 */
class Tcpdump implements PacketReceiver, Runnable {
	public enum Protocol {
		http,
		https,
		unknown
	};
	
	/**
	 * the status of the captured packets
	 * in transaction is transaction begins, out transaction if transaction ends
	 * out transaction also no transaction	  */
	public enum TransactionStatus{
		InTransaction, OutTransaction, NoTransaction
	}
	
	/** traffic protocol setting */
	public static Protocol proto = Protocol.unknown;
	
	/** gap in milliseconds between packets after which a blank line is printed */
	public static long longestWaitingTime = 1000; 
	
	/** the operator for the thread	 */
	Thread t;
	
	public void receivePacket(Packet packet) {
		
		// While transStatus is InTransaction, the thread spins here until another thread changes
		// it.
		MyPacket pkt = null;
		
		/**
		 * wait until the current transaction is over	 */
		while (Tcpdump.transStatus == TransactionStatus.InTransaction);
		
		// Empty payloads are skipped, but they still reach the status update at the end.
		if (packet.data.length > 0) {
			pkt = new MyPacket(packet);
			
			currentReceiveTime = System.currentTimeMillis();
			// This uses the wall-clock receive time, not the capture timestamp. Port 3389 packets
			// also reset it, because they are filtered only afterwards.
			if (currentReceiveTime - lastReceiveTime > longestWaitingTime) {
				System.out.println();
			}
			lastReceiveTime = System.currentTimeMillis();
			
			// skip remote desktop traffic
			if (((TCPPacket)pkt.packet).src_port == 3389 || ((TCPPacket)pkt.packet).dst_port == 3389) {
				// The capture filter must limit traffic to TCP, or the TCPPacket casts throw.
				return;
			}
			
			try {
				String direction = "";
				String src_ip = "";
				String traffic = "";
				String []traffic_parts = null;
				int i = 0;
				String text = "";
				switch (Tcpdump.proto) {
				case http:
					System.out.println(pkt.toString());
					
					direction = "";
					src_ip = ((TCPPacket)pkt.packet).src_ip.toString();
					// InetAddress.toString may include a host name, hence contains rather than
					// equality. This uses this instance's clientIP, not MyPacket.clientIP.
					if (src_ip.contains(clientIP)) {
						direction = "<";
					}
					else {
						direction = ">";
					}
					
					int size = pkt.getHttpPacketLength(); /** the method causes protocol-dependent */
					
					/**
					 * format are the same as that is previously printed	 */
					text = direction + size;

					/**
					 * append the traffic
					 */
					Tracer.updateTraffic(direction, String.valueOf(size));

					/**
					 * record	 */
					TestResult.updateEntry(text);
					break;
				case https:
					// Only payloads containing the TLS header are recorded. Each record length
					// becomes one entry, so records of 64 and 32 bytes from the client give
					// "<64<32".
					if (pkt.isSSLDataPacket()) {
						/**
						 * print the packet to the console */
						System.out.println(pkt.toSSLDataPacketString());
					
						direction = "";
						src_ip = ((TCPPacket)pkt.packet).src_ip.toString();
						if (src_ip.contains(clientIP)) {
							direction = "<";
						}
						else {
							direction = ">";
						}
						
						/**
						 * the lengths of the TLS records				 */
						traffic = pkt.toSimplifiedPacketString();
						// split drops the trailing empty string left by the final ';'.
						traffic_parts = traffic.split(";");
						i = 0;
						
						/**
						 * format are the same as that is previously printed	 */
						
						
						text = "";
						
						for (i = 0; i < traffic_parts.length; i++) {
							text += direction + traffic_parts[i];
							/**
							 * append the traffic */
							Tracer.updateTraffic(direction, traffic_parts[i]);
						}
						
						/**
						 * record	 */
						TestResult.updateEntry(text);
					}					
					
					break;
				case unknown:
					System.out.println(pkt.toString());
					break;
				default:
					System.out.println(pkt.toString());
					break;
				}
				
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				System.exit(0);
			}			
		}
		
		/**
		 * take effect
		 */
		if (Tcpdump.transStatus == TransactionStatus.InTransaction) {
			// This is only reached if another thread set InTransaction while this packet was
			// handled, since the wait above blocks otherwise.
			Tcpdump.transStatus = TransactionStatus.OutTransaction;
		}
	}
	
	
	private long lastReceiveTime = System.currentTimeMillis();
	private long currentReceiveTime = System.currentTimeMillis();

	public static TransactionStatus transStatus = TransactionStatus.NoTransaction;

	JpcapCaptor captor=null;
	
	public TestResult result;
	
	public String clientIP;
	
	public Tcpdump(int interfaceID, String filter, TransactionStatus status, String clientIP) throws IOException{
		NetworkInterface[] devices=JpcapCaptor.getDeviceList();
		// Snapshot length 2000 bytes, non-promiscuous, 20 ms read timeout. Longer packets are
		// captured truncated, which caps the reported sizes.
		captor=JpcapCaptor.openDevice(devices[interfaceID],2000,false,20);
		captor.setFilter(filter,false);
		
		// transStatus is static, so constructing a capture resets it for every instance.
		transStatus = status;
		
		this.clientIP = clientIP;
		
		// Capture starts inside the constructor; run blocks in loopPacket with no packet limit.
		t = new Thread(this, "My thread");
		t.start();
	}
	
	public void stop() {
		if (captor != null) {
			captor.close();
		}
		
	}
	
	
	
	public static void main(String[] s) throws Exception{
		if(s.length<1){
			NetworkInterface[] devices=JpcapCaptor.getDeviceList();
			System.out.println("usage: java Tcpdump <select a number from the following>");
			for(int i=0;i<devices.length;i++){
				System.out.println(i+" :"+devices[i].name+"("+devices[i].description+")");
				System.out.println("    data link:"+devices[i].datalink_name+"("+devices[i].datalink_description+")");
				System.out.print("    MAC address:");
				for(byte b:devices[i].mac_address)
					System.out.print(Integer.toHexString(b&0xff) + ":");
				System.out.println();
				for(NetworkInterfaceAddress a:devices[i].addresses)
					System.out.println("    address:"+a.address+" "+a.subnet+" "+a.broadcast);
			}
			System.exit(0);
		}
		
		new Tcpdump(Integer.valueOf(s[0]), "host " + (s.length > 1 ? s[1] : "172.31.42.13"), TransactionStatus.NoTransaction, s.length > 2 ? s[2] : "192.168.2.2");
	}
	
	@Override
	public void run() {
		captor.loopPacket(-1, this);
	}

	/**
	 * Read a protocol from the string
	 * @throws Exception */
	public static Protocol getProtocolFromString(String protoStr) throws Exception {
		// The match is case-insensitive against the enum constant names.
		if (protoStr.compareToIgnoreCase(Protocol.http.toString()) == 0) {
			return Protocol.http;
		}
		else if (protoStr.compareToIgnoreCase(Protocol.https.toString()) == 0) {
			return Protocol.https;
		}
		else if (protoStr.compareToIgnoreCase(Protocol.unknown.toString()) == 0) {
			return Protocol.unknown;
		}
		else {
			throw new Exception("unknown or invalid protocol name " + protoStr);
		}
	}
}
