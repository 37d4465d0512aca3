// Stand-in for the HPRT printer SDK's HPRTPrinterHelper (HPRTAndroidSDK): a printer that opens any port, has paper, and keeps
// every byte it is sent (getSentBytes).
package HPRTAndroidSDK;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class HPRTPrinterHelper {
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private final String printerName;
    private String port;

    public HPRTPrinterHelper(Context context, String printerName) {
        this.printerName = printerName;
    }

    /** 0 when the port opens. */
    public int PortOpen(String portSetting) throws Exception {
        port = portSetting;
        return 0;
    }

    public boolean PortClose() {
        port = null;
        return true;
    }

    public boolean IsOpened() {
        return port != null;
    }

    /** 0: paper present. */
    public int Getpaperstatus() {
        return port == null ? -1 : 0;
    }

    /** Prints the template fields, one line each; answers the count of bytes kept, or -1 when the port is closed. */
    public int Single(String[] data) {
        if (port == null) return -1;
        int before = sent.size();
        for (String s : data) {
            byte[] b = (s == null ? "" : s).getBytes(Charset.forName("GBK"));
            sent.write(b, 0, b.length);
            sent.write('\n');
        }
        return sent.size() - before;
    }

    /** Everything sent to the printer so far. */
    public byte[] getSentBytes() {
        return sent.toByteArray();
    }
}
