// Stand-in for the IPAddress library's test suite, which no registry serves: the types that
// src/main/java/inet/ipaddr/test/AddressCreator.java names, types only.
package inet.ipaddr.test;

public class MACAddressTest {
    public static class MACAddressStringKey {}
}
