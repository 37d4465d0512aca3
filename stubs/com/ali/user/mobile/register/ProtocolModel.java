// Stand-in for the account SDK's ProtocolModel (com.ali.user.mobile.register): protocol links shown on login screens.
package com.ali.user.mobile.register;

public class ProtocolModel {
    public int protocolItemColor;
}
