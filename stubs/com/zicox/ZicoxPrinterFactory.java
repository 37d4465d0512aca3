// Stand-in for the Zicox printer driver's ZicoxPrinterFactory (com.zicox): a printer that connects to any address, has paper, and
// keeps each drawn command it is sent as one text line (getSentBytes), as the JQ stand-in does.
package com.zicox;

import com.jiqiang.JqPrinterFactory;

public class ZicoxPrinterFactory extends JqPrinterFactory {
}
