/*
 * Declares factory methods that build MAC address strings, MAC addresses, IP address strings, IPv4
 * addresses and host names from test keys, long, int or byte values, so each test class can supply
 * its own instances.
 */
package inet.ipaddr.test;

import inet.ipaddr.HostName;
import inet.ipaddr.IPAddress;
import inet.ipaddr.IPAddressString;
import inet.ipaddr.MACAddressString;
import inet.ipaddr.ipv4.IPv4Address;
import inet.ipaddr.mac.MACAddress;

// this interface exists to test various address instances
abstract interface AddressCreator {

	MACAddressString createMACAddress(MACAddressTest.MACAddressStringKey key);
	MACAddress createMACAddress(long val, boolean extended);
	MACAddress createMACAddress(byte bytes[]);
	
	IPAddressString createAddress(TestBase.IPAddressStringKey str);
	IPAddress createAddress(byte bytes[]);
	IPv4Address createAddress(int val);
	
	HostName createHost(TestBase.HostKey host);
	
}
