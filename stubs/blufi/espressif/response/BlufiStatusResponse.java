// Stand-in for the EspBlufi SDK's BlufiStatusResponse (blufi.espressif.response): whether the device's station is on a Wi-Fi.
package blufi.espressif.response;

public class BlufiStatusResponse {
    private final boolean staConnected;
    private final String staSSID;

    public BlufiStatusResponse(boolean staConnected, String staSSID) {
        this.staConnected = staConnected;
        this.staSSID = staSSID;
    }

    public boolean isStaConnectWifi() {
        return staConnected;
    }

    public String getStaSSID() {
        return staSSID;
    }
}
