/*
 * Facade for sending requests to a Bluetooth device. Every operation takes a context that is both
 * a Context and a DisposeBTCallback, so results can be reported back through the callback. Each
 * operation also takes the target device and a loop flag. The enum names the message types that
 * the batch execute methods accept, and each constant carries the request code that is forwarded
 * to the matching action.
 */
package com.talvaria.cgmadi.bluetooth.generator;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.DisposeBTCallback;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;

import java.util.List;
import java.util.concurrent.BlockingQueue;

public interface TcFacade {
    enum BTMsgType {
        /**
         * All six constants currently carry request code 1, so callbacks cannot tell these message
         * types apart by code alone unless it is changed.
         */
        GetTcParams(1), GetTcUser(1), SetTcUser(1), EndMonitor(1), DataTransfer(
                1), DisconnectLink(1);

        private BTMsgType(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * Returns the code that TcFacadeImpl passes into each action it builds for this message
         * type.
         */
        public int getResquestCode() {
            return requestCode;
        }

        /**
         * Enum constants are single shared instances, so changing the code here changes it for
         * every later use of that constant anywhere in the process.
         */
        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * This field is mutable and not final, which is what lets setRequestCode rewrite it after
         * the constants are created.
         */
        private int requestCode;
    }

    /**
     * @param context
     *            当前连接蓝牙设备的activity<br>
     *            注意实现DisposeBTCallback接口返回的数据处理
     * 
     */
    <T extends Context & DisposeBTCallback> void setTcUser(T context,
            BluetoothDevice device, int requestCode, boolean loope);

    /**
     * @param context
     *            当前连接蓝牙设备的activity<br>
     *            注意实现DisposeBTCallback接口返回的数据处理
     * 
     */
    <T extends Context & DisposeBTCallback> void getTcUser(T context,
            BluetoothDevice device, int requestCode, boolean loope);

    /**
     * @param context
     *            当前连接蓝牙设备的activity<br>
     *            注意实现DisposeBTCallback接口返回的数据处理
     * 
     */
    <T extends Context & DisposeBTCallback> void getTcParam(T context,
            BluetoothDevice device, int requestCode, boolean loope);

    /**
     * @param context
     *            当前连接蓝牙设备的activity<br>
     *            注意实现DisposeBTCallback接口返回的数据处理
     * 
     */
    <T extends Context & DisposeBTCallback> void execute(T context,
            BluetoothDevice device, List<BTMsgType> msgTypes, boolean loope);

    /**
     * @param context
     *            当前连接蓝牙设备的activity<br>
     *            注意实现DisposeBTCallback接口返回的数据处理
     * @param queue
     *            生成数据的SampleInfo队列
     * 
     */
    <T extends Context & DisposeBTCallback> void dataTransfer(T context,
            BluetoothDevice device, int requestCode, int dataId,
            BlockingQueue<SampleInfo> queue, boolean loop);

    /**
     * @param context
     *            当前连接蓝牙设备的activity<br>
     *            注意实现DisposeBTCallback接口返回的结果处理
     * @param queue
     *            生成数据的SampleInfo队列
     * 
     */
    <T extends Context & DisposeBTCallback> void execute(T context,
            BluetoothDevice device, List<BTMsgType> msgTypes, int dataId,
            BlockingQueue<SampleInfo> queue, boolean loop);
}
