package traffic;

public class MySSLPacket {
	public MyPacket pkt = null;	
	
	/**
	 * determines whether the packet is an TLS Application Data packet or not*/
	public boolean isApplicationData() {
		// Only the first payload byte is checked; an empty payload throws.
		if (pkt.packet.data[0] == 0x17) {
			return true;
		}
		
		return false;
	}
	
	public MySSLPacket(MyPacket pkt) {
		this.pkt = pkt;
	}
}
