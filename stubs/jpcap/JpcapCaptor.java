/* Stand-in for jpcap's jpcap.JpcapCaptor, built on pcap4j over the system's libpcap: only the members this project calls. */
package jpcap;

import java.util.List;

import org.pcap4j.core.BpfProgram.BpfCompileMode;
import org.pcap4j.core.PcapAddress;
import org.pcap4j.core.PcapHandle;
import org.pcap4j.core.PcapNetworkInterface;
import org.pcap4j.core.PcapNetworkInterface.PromiscuousMode;
import org.pcap4j.core.Pcaps;
import org.pcap4j.packet.IpPacket;
import org.pcap4j.packet.TcpPacket;
import org.pcap4j.util.LinkLayerAddress;

import jpcap.packet.IPPacket;
import jpcap.packet.Packet;
import jpcap.packet.TCPPacket;

public class JpcapCaptor {
	private final PcapHandle handle;
	private volatile boolean closed = false;
	private boolean looping = false;

	private JpcapCaptor(PcapHandle handle) {
		this.handle = handle;
	}

	/** the capture devices in libpcap's order; datalink names stay empty where the device cannot be opened */
	public static NetworkInterface[] getDeviceList() {
		try {
			List<PcapNetworkInterface> devs = Pcaps.findAllDevs();
			NetworkInterface[] list = new NetworkInterface[devs.size()];
			for (int i = 0; i < list.length; i++) {
				PcapNetworkInterface dev = devs.get(i);
				NetworkInterface ni = list[i] = new NetworkInterface();
				ni.name = dev.getName();
				ni.description = dev.getDescription();
				if (!dev.isLoopBack() && !dev.getLinkLayerAddresses().isEmpty()) {
					LinkLayerAddress mac = dev.getLinkLayerAddresses().get(0);
					ni.mac_address = mac.getAddress();
				}
				try {
					PcapHandle h = dev.openLive(64, PromiscuousMode.NONPROMISCUOUS, 10);
					ni.datalink_name = Pcaps.dataLinkTypeToName(h.getDlt());
					ni.datalink_description = Pcaps.dataLinkTypeToDescription(h.getDlt());
					h.close();
				} catch (Exception e) {
					// no capture right on this device
				}
				List<PcapAddress> addrs = dev.getAddresses();
				ni.addresses = new NetworkInterfaceAddress[addrs.size()];
				for (int j = 0; j < addrs.size(); j++) {
					NetworkInterfaceAddress a = ni.addresses[j] = new NetworkInterfaceAddress();
					a.address = addrs.get(j).getAddress();
					a.subnet = addrs.get(j).getNetmask();
					a.broadcast = addrs.get(j).getBroadcastAddress();
				}
			}
			return list;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static JpcapCaptor openDevice(NetworkInterface intrface, int snaplen, boolean promisc, int to_ms)
			throws java.io.IOException {
		try {
			PcapNetworkInterface dev = Pcaps.getDevByName(intrface.name);
			return new JpcapCaptor(dev.openLive(snaplen,
					promisc ? PromiscuousMode.PROMISCUOUS : PromiscuousMode.NONPROMISCUOUS, to_ms));
		} catch (Exception e) {
			throw new java.io.IOException(e);
		}
	}

	public void setFilter(String condition, boolean optimize) throws java.io.IOException {
		try {
			handle.setFilter(condition, optimize ? BpfCompileMode.OPTIMIZE : BpfCompileMode.NONOPTIMIZE);
		} catch (Exception e) {
			throw new java.io.IOException(e);
		}
	}

	/** hands count packets to the receiver, or with count -1 every packet until close() */
	public int loopPacket(int count, PacketReceiver handler) {
		synchronized (this) {
			if (closed) {
				return 0;
			}
			looping = true;
		}
		int n = 0;
		try {
			while (!closed && (count < 0 || n < count)) {
				org.pcap4j.packet.Packet raw = handle.getNextPacket();
				if (raw != null) {
					handler.receivePacket(toPacket(raw, handle.getTimestamp()));
					n++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			synchronized (this) {
				looping = false;
				if (closed) {
					handle.close();
				}
			}
		}
		return n;
	}

	/** stops a running loop, which then releases the device */
	public synchronized void close() {
		closed = true;
		if (!looping && handle.isOpen()) {
			handle.close();
		}
	}

	private static Packet toPacket(org.pcap4j.packet.Packet raw, java.sql.Timestamp ts) {
		Packet p;
		IpPacket ip = raw.get(IpPacket.class);
		TcpPacket tcp = raw.get(TcpPacket.class);
		if (tcp != null) {
			TCPPacket t = new TCPPacket();
			t.src_port = tcp.getHeader().getSrcPort().valueAsInt();
			t.dst_port = tcp.getHeader().getDstPort().valueAsInt();
			if (tcp.getPayload() != null) {
				t.data = tcp.getPayload().getRawData();
			}
			p = t;
		} else if (ip != null) {
			p = new IPPacket();
		} else {
			p = new Packet();
		}
		if (ip != null) {
			((IPPacket)p).src_ip = ip.getHeader().getSrcAddr();
			((IPPacket)p).dst_ip = ip.getHeader().getDstAddr();
		}
		p.sec = ts.getTime() / 1000;
		p.usec = ts.getNanos() / 1000;
		return p;
	}
}
