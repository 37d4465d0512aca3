// Stand-in for the RFID module library's ModuleConnector (com.module.interaction): the serial link to a reader module.
package com.module.interaction;

import android.content.Context;

public interface ModuleConnector {
    boolean connectCom(String port, int baudrate, Context context);

    boolean isConnected();

    void disConnect(Context context);
}
