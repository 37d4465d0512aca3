// Stand-in for the Chainway (rscja) scanner API's OnUhfWorkStateListener (com.rscja.scanner): UHF reader busy/idle.
package com.rscja.scanner;

public interface OnUhfWorkStateListener {
    void onStateChanged(int state);
}
