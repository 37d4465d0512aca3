// Stand-in for com.vivo.push.IPushActionListener (outside SDK, not served): skeleton, members added as the code calls them.
package com.vivo.push;

public interface IPushActionListener {
}
