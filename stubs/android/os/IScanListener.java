// Stand-in for the iData handhelds' hidden platform interface IScanListener (android.os): receives scan results.
package android.os;

public interface IScanListener {
    void onScanResults(String data, int codeType, long scanTime, long decodeTime, String imagePath);
}
