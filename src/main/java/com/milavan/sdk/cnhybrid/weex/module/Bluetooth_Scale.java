/*
 * Holds one serial Bluetooth connection to a scale and turns its byte stream into weight strings.
 * A process-wide singleton owns at most one ConnectThread, which opens an RFCOMM socket, reports
 * success or failure, then reads and decodes records until the stream ends or the thread is
 * cancelled. Results travel as Messages to whichever Handler was last given through setHandler, so
 * callers swap Handlers to redirect status and weights. connect keeps a live thread for the same
 * device and replaces any other; stop tears the current thread down.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class Bluetooth_Scale {
    /**
     * These are the what codes posted to the Handler: 1 and 2 after a connect attempt, and 10 for
     * each decoded weight, whose value sits in the Bundle under the key weight.
     */
    public static final int MSG_CONNECTION_OK = 1;
    public static final int MSG_CONNECTION_FAILED = 2;
    public static final int MSG_WEIGHT = 10;

    private static final String TAG = "BluetoothAdService";

    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord when the socket is opened.
     */
    private static final UUID MY_UUID_SECURE =
            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private ConnectThread mConnectThread;
    private BluetoothAdapter mAdapter;
    private Handler mHandler;

    private static volatile Bluetooth_Scale instance = null;

    /**
     * Lazy creation with double-checked locking; because the field is volatile, a thread that sees
     * a non-null instance also sees it fully constructed.
     */
    public static Bluetooth_Scale getInstance() {
        if (instance == null) {
            synchronized (Bluetooth_Scale.class) {
                if (instance == null) {
                    instance = new Bluetooth_Scale();
                }
            }
        }
        return instance;
    }


    /**
     * 将蓝牙通讯实例中的handler设置为调用者
     * 返回蓝牙连接的状态
     */
    public void setHandler(Handler handler) {
        // The running thread is updated too, so a Handler set after connect still receives later
        // messages. Passing null silences all messages without closing the link.
        mHandler = handler;
        if (null != mConnectThread) {
            mConnectThread.mHandler = handler;
        }
    }

    private Bluetooth_Scale() {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }


    /**
     * 发起连接
     *
     * @param device 要连接的设备
     * @return 返回是否连接了设备
     */
    public boolean connect(BluetoothDevice device) {

        // A live link to the same address returns false and is kept. Any other existing thread,
        // live or not, is cancelled and replaced.
        if (null != mConnectThread) {
            if (mConnectThread.isConnect(device)) {
                return false; // 如果之前连接设备就是当前设备，不需要重新连接
            } else {
                mConnectThread.cancel();
                mConnectThread = null;
            }
        }

        // 终止正在搜索设备
        mAdapter.cancelDiscovery();

        // 进行连接
        mConnectThread = new ConnectThread(device, mHandler);
        // The thread captures the Handler current at this moment, and both the connect and the
        // reading happen on it. This method therefore returns true before the outcome is known.
        mConnectThread.start();

        return true;
    }


    public synchronized void stop() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
    }

    /**
     * 判断设备是否连接成功
     */
    public boolean isConnect() {
        // A link counts as live when it is bound to the thread's own device, the socket is
        // connected, and both streams are set.
        if (null != mConnectThread && mConnectThread.isConnect(mConnectThread.mDeviece)) {
            return true;
        }

        return false;
    }

    /**
     * 获取已连接的设备
     */
    public BluetoothDevice getConnectDevice() {
        // Returns null whenever isConnect is false, including before any connect and after stop.
        if (isConnect()) {
            return mConnectThread.mDeviece;
        }

        return null;
    }

    //=============================== ConnectThread begin ===========================================

    private static class ConnectThread extends Thread {
        private BluetoothSocket mmSocket;
        private InputStream mmInStream;
        private OutputStream mmOutStream;
        /**
         * cancel clears this flag, and the decoder checks it only between reads. A thread blocked
         * in read therefore exits when closing the socket makes that read fail.
         */
        private boolean loop;


        private BluetoothDevice mDeviece;

        private Handler mHandler;

        public ConnectThread(BluetoothDevice device, Handler handler) {
            mDeviece = device;
            mHandler = handler;
            this.loop = true;
        }


        /**
         * Matching is by address only, so a different BluetoothDevice object with the same address
         * counts as connected.
         */
        private boolean isConnect(BluetoothDevice device) {

            return mDeviece != null
                    && mDeviece.getAddress().equals(device.getAddress())
                    && mmSocket != null && mmSocket.isConnected()
                    && mmInStream != null && mmOutStream != null;
        }

        private void closeQuietly(Closeable c) {
            if (c == null) return;
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            try {
                // The steps run in order: create the socket, block in connect, take both streams,
                // report MSG_CONNECTION_OK, then decode until the stream ends. Any exception,
                // including one raised when cancel closes the socket, reaches connectionFailed.
                mmSocket = mDeviece.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
                // 进行连接
                mmSocket.connect();
                mmInStream = mmSocket.getInputStream();
                mmOutStream = mmSocket.getOutputStream();
                connectionok();

                // 连接成功，开始工作
                dataYaohuaDecoder();

            } catch (Exception e) {
                connectionFailed();
            } finally {
                // The streams and socket are closed on every exit path, whether decoding ended or
                // connecting failed.
                closeQuietly(mmInStream);
                closeQuietly(mmOutStream);
                try {
                    mmSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        public void cancel() {
            // The Handler is cleared before anything is closed, so the failure that the closing
            // socket raises in run posts no message.
            mHandler = null;
            this.loop = false;
            closeQuietly(mmInStream);
            closeQuietly(mmOutStream);
            try {
                mmSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 连接失败
         */
        private void connectionFailed() {
            if (null != mHandler) {
                Message msg = new Message();
                msg.what = Bluetooth_Scale.MSG_CONNECTION_FAILED;
                mHandler.sendMessage(msg);
            }
        }

        /**
         * 连接成功
         */
        private void connectionok() {
            if (null != mHandler) {
                Message msg = new Message();
                msg.what = Bluetooth_Scale.MSG_CONNECTION_OK;
                mHandler.sendMessage(msg);
            }
        }


        /**
         * 解析电子秤数据：两个'='之间为一条倒序的重量记录
         */
        private void dataYaohuaDecoder() throws IOException {
            // pos counts the buffered bytes, while start and end hold the indexes of the first two
            // '=' bytes. Each read appends to the 2 KB buffer from pos onward.
            int pos = 0, start = -1, end = -1, num;
            byte[] buf = new byte[2 * 1024];
            byte c;

            while (this.loop) {

                num = mmInStream.read(buf, pos, buf.length - pos);
                if (-1 == num) {
                    return;
                }

                pos += num;
                // Decoding begins once at least 16 bytes are buffered, then keeps parsing while
                // more than 8 remain.
                if (pos < 16) {
                    // 如果少于16字节，继续读取
                    continue;
                }
                // 处理之前的数据
                while (pos > 8) {
                    start = -1;
                    end = -1;

                    for (int i = 0; i < pos; i++) {
                        c = buf[i];
                        if (c == (byte) '=') {
                            if (start < 0) {
                                start = i;
                            } else if (end < 0) {
                                end = i;
                            }
                        }

                        // 找到完整的一条记录
                        if ((end > 0) && (start >= 0)) {
                            // The text from the first '=' up to, but not including, the second
                            // becomes weightStr with its '=' stripped; for example, the bytes
                            // =5.0000= give 5.0000.
                            String weightStr =
                                    (new String(buf, start, end - start)).replaceAll("=", "");

                            // 表头部分0舍弃
                            StringBuffer buffer = new StringBuffer(8);
                            // weightStr is read backwards, dropping zeros until the first other
                            // character, and a 0 is written before a leading point. For 5.0000 the
                            // four zeros are skipped, '.' becomes "0.", and 5 gives 0.5; likewise
                            // 00.210 gives 12.00.
                            for (int j = 0; j < weightStr.length(); j++) {
                                char cc = weightStr.charAt(weightStr.length() - j - 1);
                                if (cc != '0' || buffer.length() != 0) {
                                    if (cc == '.' && buffer.length() == 0) {
                                        buffer.append('0');
                                    }
                                    buffer.append(cc);
                                }

                            }

                            // 通知调用者，拿到了重量数据
                            if (null != mHandler) {
                                // The weight is posted only while a Handler is set; with none, the
                                // record is still consumed and discarded.
                                Message msg = Message.obtain();
                                msg.what = MSG_WEIGHT;
                                Bundle data = new Bundle();
                                data.putString("weight", buffer.toString());
                                msg.setData(data);
                                mHandler.sendMessage(msg);
                            }


                            // 将end后的数据前移， 并重新设置pos的大小
                            for (int j = end; j < pos; j++) {
                                buf[j - end] = buf[j];
                            }

                            pos -= end;
                            break;
                        }
                    }

                    // 没有完整记录，继续读取数据
                    if (end < 0) {
                        // Without a second '=', the buffered bytes are kept and more are read,
                        // unless the buffer is full, in which case they are dropped.
                        if (pos == buf.length) {
                            pos = 0;
                        }
                        break;
                    }
                }
            }
        }
    }

    //=============================== ConnectThread end ===========================================
}
