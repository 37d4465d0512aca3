// Stand-in for the EspBlufi SDK's BlufiConfigureParams (blufi.espressif.params): the Wi-Fi settings sent to a device.
package blufi.espressif.params;

public class BlufiConfigureParams {
    private int opMode;
    private byte[] staSSIDBytes;
    private String staPassword;

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    public int getOpMode() {
        return opMode;
    }

    public void setStaSSIDBytes(byte[] ssid) {
        staSSIDBytes = ssid;
    }

    public byte[] getStaSSIDBytes() {
        return staSSIDBytes;
    }

    public void setStaPassword(String password) {
        staPassword = password;
    }

    public String getStaPassword() {
        return staPassword;
    }
}
