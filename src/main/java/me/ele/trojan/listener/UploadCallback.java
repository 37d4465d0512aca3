package me.ele.trojan.listener;

/** Told when an upload ends: with the uploaded file's name on success, with none when refused or failed. */
public interface UploadCallback {

    void onFinish();

    void onFinish(String name);
}
