/* Stand-in for jpcap's jpcap.NetworkInterface, built on pcap4j: only the members this project reads. */
package jpcap;

public class NetworkInterface {
	public String name;
	public String description;
	public String datalink_name = "";
	public String datalink_description = "";
	/** empty for loopback */
	public byte[] mac_address = new byte[0];
	public NetworkInterfaceAddress[] addresses;
}
