// Stand-in for the Urovo handhelds' platform DeviceManager (android.device): answers setting properties from the system
// properties of the run (empty when unset).
package android.device;

public class DeviceManager {
    public String getSettingProperty(String key) {
        return System.getProperty(key, "");
    }
}
