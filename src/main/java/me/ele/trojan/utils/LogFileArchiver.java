package me.ele.trojan.utils;

import java.io.IOException;
import java.io.Writer;

/** Closes the day's log file when the date changes, so that file is kept for upload. */
public class LogFileArchiver {

    public static void archive(Writer writer) throws IOException {
        if (writer != null) {
            try {
                writer.flush();
            } finally {
                writer.close();
            }
        }
    }
}
