/*
 * Replays a file of behaviour records through Analysis and writes the records to an output file.
 * Two threads pass them along in a shared LinkedList. The reader thread parses each line and runs
 * analysis.analysisAction on it, then appends it to writePool. The writer thread drains writePool
 * into the output file. Both threads use writePool as their lock and hand off to each other with
 * notify and wait; readFinish tells the writer when input has stopped. The class is a single
 * shared instance, so the files, counters, pool and listener belong to whichever analysis call ran
 * last.
 */
package com.milavan.wireless.danbird.behavior.analysis;

import android.text.TextUtils;

import com.milavan.wireless.danbird.behavior.model.Behavior;
import com.milavan.wireless.danbird.behavior.util.StreamUtils;
import com.milavan.wireless.danbird.behavior.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.LinkedList;

/**
 * 数据分析类
 *
 */
public class LocalAnalysis {

    private static LocalAnalysis instance = new LocalAnalysis();

    private Runnable readRunnable;
    private Runnable writeRunnable;

    private LocalAnalysis() {

    }

    public static LocalAnalysis getInstance() {
        return instance;
    }

    //进池的最大数量
    private static final int POOL_MAX = 1000;
    //行为池
    private LinkedList<Behavior> writePool = new LinkedList<>();
    //读是否结束
    private boolean readFinish = true;

    private File inFile;
    private File outFile;

    private ILocalAnalysisListener localAnalysisListener;

    private int readNum = 0;
    private int writeNum = 0;

    private Analysis analysis = new Analysis();

    /**
     * readFinish is set false here, before either thread starts, so the writer cannot see its
     * initial true value and stop at once.
     */
    private void startRead() {
        //读是否结束
        readFinish = false;

        readRunnable = new Runnable() {
            @Override
            public void run() {
                FileReader fileReader = null;
                BufferedReader bufferedReader = null;
                String line;
                try {
                    fileReader = new FileReader(inFile);
                    bufferedReader = new BufferedReader(fileReader);
                    while ((line = bufferedReader.readLine()) != null) {
                        final Behavior behavior = parse(line);
                        if (behavior != null) {
                            analysis.analysisAction(behavior);
                            synchronized (writePool) {
                                writePool.addLast(behavior);
                                readNum++;
                                // Records are added one at a time, so the pool reaches exactly
                                // POOL_MAX before the reader pauses.
                                if (writePool.size() == POOL_MAX) {
                                    //如果要写的进池里满了，等等待写完再等等(唤醒写)
                                    writePool.notify();
                                    // wait releases the lock so the writer can drain the pool. The
                                    // reader goes on after the writer finds the pool empty and
                                    // calls notify.
                                    writePool.wait();
                                }
                            }
                        }
                    }
                    // The flag is set and notify is called under the lock, so a writer waiting on
                    // an empty pool wakes and can leave its loop.
                    synchronized (writePool) {
                        //读结束
                        readFinish = true;
                        writePool.notify();
                    }
                    Util.log("behavior-sdk", "读结束------------------------------:" + readNum);
                } catch (Exception e) {
                    Util.log("behavior-sdk", e.getMessage());
                    // On a read error the input is still marked finished, so the writer does not
                    // wait forever.
                    synchronized (writePool) {
                        readFinish = true;
                        writePool.notify();
                    }
                } finally {
                    StreamUtils.closeStream(bufferedReader);
                    StreamUtils.closeStream(fileReader);
                }

            }
        };
        new Thread(readRunnable).start();
    }

    private void startWrite() {

        writeRunnable = new Runnable() {
            @Override
            public void run() {
                FileWriter fileWriter = null;
                BufferedWriter bufferedWriter = null;
                try {
                    // Deleting and recreating the file means each run starts from an empty output
                    // file.
                    outFile.delete();
                    outFile.createNewFile();
                    fileWriter = new FileWriter(outFile);
                    bufferedWriter = new BufferedWriter(fileWriter);
                    // The loop keeps going while input may still come or records are left, so the
                    // records in the pool after the last read are still written.
                    while (!readFinish || writePool.size() != 0) {
                        synchronized (writePool) {
                            if (writePool.size() == 0) {
                                //唤醒 read 写了
                                writePool.notify();
                                // When the pool is empty the writer wakes the reader and then
                                // waits for more records or for the end of input.
                                writePool.wait();
                            } else {
                                // Records leave the pool in the order they were read, one per
                                // line, with CRLF line endings.
                                bufferedWriter.write(writePool.removeFirst().toWriteLineTimeFormat() + "\r\n");
                                writeNum++;
                            }
                        }
                    }
                    Util.log("behavior-sdk", "写结束--------------------------------:" + writeNum);
                } catch (Exception e) {
                    Util.log("behavior-sdk", e.getMessage());
                } finally {
                    StreamUtils.closeStream(bufferedWriter);
                    StreamUtils.closeStream(fileWriter);
                }
                if (localAnalysisListener != null) {
                    // The listener is called even after a write error, and the argument is always
                    // null. Receivers must not rely on it for the output path.
                    localAnalysisListener.onFinish(null);
                }
            }
        };
        new Thread(writeRunnable).start();
    }

    /**
     * 分析行为文件
     */
    public void analysis(File in, File out, ILocalAnalysisListener localAnalysisListener) {
        // A missing input file, a non-file input or a null output ends the call quietly; the
        // listener is not notified.
        if (in == null || !in.exists() || !in.isFile()) {
            return;
        }
        if (out == null) {
            return;
        }

        this.inFile = in;
        this.outFile = out;
        this.localAnalysisListener = localAnalysisListener;

        readNum = 0;
        writeNum = 0;

        // startRead must run before startWrite so that readFinish is already false when the writer
        // checks it.
        startRead();

        startWrite();

    }

    private Behavior parse(String lineContent) {

        Behavior behavior = null;
        try {
            if (TextUtils.isEmpty(lineContent)) {
                return behavior;
            }
            String[] behaviorStrs = lineContent.split(",");
            // A line needs exactly five comma-separated fields: longitude, latitude, air pressure,
            // action and time.
            if (behaviorStrs.length != 5) {
                return behavior;
            }
            behavior = new Behavior();
            // Coordinates are stored as ints scaled by 1E7, e.g. 30.5 becomes 305000000. If a
            // field fails to parse, null is returned and the line is skipped.
            try {
                behavior.setLongitude((int) (Double.parseDouble(behaviorStrs[0]) * 1E7));
                behavior.setLatitude((int) (Double.parseDouble(behaviorStrs[1]) * 1E7));
                behavior.setAirpressure(Integer.parseInt(behaviorStrs[2]));
                // The action must fit in a byte, -128..127. A larger value throws, and the line is
                // dropped.
                behavior.setAction(Byte.parseByte(behaviorStrs[3]));
                behavior.setTime(Long.parseLong(behaviorStrs[4]));
            } catch (Exception e) {
                return null;
            }
        } catch (Exception e) {
            return behavior;
        }

        return behavior;
    }

    public interface ILocalAnalysisListener {

        //计算结束
        void onFinish(File outFile);
    }
}
