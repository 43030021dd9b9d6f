/*
 * Starts and stops a pair of background actions that share one bounded SampleInfo queue.
 * startGenerator builds a fresh queue and a cached thread pool, hands the queue to both a
 * MonitorAction, which also gets the device, and a CalculateAction. It submits both to the pool
 * and then calls syncExecute on each in that order. stopGenerator flags both actions to stop,
 * interrupts the pool and drops the action references.
 */
package com.talvaria.cgmadi.bluetooth.generator;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.action.CalculateAction;
import com.talvaria.cgmadi.bluetooth.action.MonitorAction;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class GlucoseGenerator {

    private CalculateAction calculateAction;

    private MonitorAction monitorAction;

    private ExecutorService service;

    private BlockingQueue<SampleInfo> infoQueue;

    public void startGenerator(Context context, BluetoothDevice device) {
        // The capacity of 128 means a put on this queue blocks while 128 samples are waiting.
        infoQueue = new LinkedBlockingQueue<SampleInfo>(128);
        service = Executors.newCachedThreadPool();
        monitorAction = new MonitorAction(infoQueue, context, device);
        calculateAction = new CalculateAction(infoQueue, context);
        service.submit(monitorAction);
        service.submit(calculateAction);
        monitorAction.syncExecute();
        calculateAction.syncExecute();
    }

    /**
     * Each step is null-checked, so calling this before startGenerator, or calling it twice, does
     * nothing harmful; the pool reference is kept and only shut down again.
     */
    public void stopGenerator() {
        if (monitorAction != null) {
            monitorAction.setStop(true);
        }
        if (calculateAction != null) {
            calculateAction.setStop(true);
        }
        if (service != null) {
            service.shutdownNow();
        }
        monitorAction = null;
        calculateAction = null;
    }

}
