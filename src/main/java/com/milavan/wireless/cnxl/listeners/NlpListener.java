package com.milavan.wireless.cnxl.listeners;

import com.milavan.wireless.cnxl.bean.NlpBean;

/** Answers of the speech-to-text service: its parameters (null when they can't be had), and a converted text (null on failure). */
public interface NlpListener {
    void getNlpParams(NlpBean nlpBean);

    void translateToText(String translateResult);
}
