/*
 * Turns each facade call into a ProcessorAction built from the context, device and loop flag. It
 * adds one filter per requested operation to that action and then runs process once. The
 * single-operation methods add exactly one filter, using the caller's request code. The two
 * execute methods walk a list of message types in order and use each constant's own request code.
 * The message types they do not map are skipped without error.
 */
package com.talvaria.cgmadi.bluetooth.generator;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.DisposeBTCallback;
import com.talvaria.cgmadi.bluetooth.action.AbstractActionFilter;
import com.talvaria.cgmadi.bluetooth.action.DataTransferAction;
import com.talvaria.cgmadi.bluetooth.action.GetTcAction;
import com.talvaria.cgmadi.bluetooth.action.GetTcParamAtion;
import com.talvaria.cgmadi.bluetooth.action.ProcessorAction;
import com.talvaria.cgmadi.bluetooth.action.SetTcAction;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;

import java.util.List;
import java.util.concurrent.BlockingQueue;

public class TcFacadeImpl implements TcFacade {


    /**
     * SetTcAction is the only filter here that is built with the caller's type parameter T; the
     * other filters take the context without it.
     */
    @Override
    public <T extends Context & DisposeBTCallback> void setTcUser(T context,
            BluetoothDevice device, int requestCode, boolean loop) {
        AbstractActionFilter abstractActionFilter = new SetTcAction<T>(context,
                device, requestCode);
        ProcessorAction processorAction = new ProcessorAction(context,
                device, loop);
        processorAction.addAbstractActionFilter(abstractActionFilter);
        processorAction.process();
    }

    @Override
    public <T extends Context & DisposeBTCallback> void getTcUser(T context,
            BluetoothDevice device, int requestCode, boolean loop) {
        AbstractActionFilter abstractActionFilter = new GetTcAction(context,
                device, requestCode);
        ProcessorAction processorAction = new ProcessorAction(context,
                device, loop);
        processorAction.addAbstractActionFilter(abstractActionFilter);
        processorAction.process();
    }

    @Override
    public <T extends Context & DisposeBTCallback> void getTcParam(T context,
            BluetoothDevice device, int requestCode, boolean loop) {
        AbstractActionFilter abstractActionFilter = new GetTcParamAtion(
                context, device, requestCode);
        ProcessorAction processorAction = new ProcessorAction(context,
                device, loop);
        processorAction.addAbstractActionFilter(abstractActionFilter);
        processorAction.process();
    }

    /**
     * Filters are added in list order, and a repeated type adds a repeated filter. For example,
     * [GetTcParams, DataTransfer, SetTcUser] yields two filters, GetTcParamAtion then SetTcAction.
     * An empty list still calls process, with no filters.
     */
    @Override
    public <T extends Context & DisposeBTCallback> void execute(T context,
            BluetoothDevice device, List<BTMsgType> btMsgTypes, boolean loop) {
        ProcessorAction processorAction = new ProcessorAction(context,
                device, loop);
        for (BTMsgType msgType : btMsgTypes) {
            switch (msgType) {
            case GetTcParams: {
                AbstractActionFilter getTcParamAtion = new GetTcParamAtion(
                        context, device, msgType.getResquestCode());
                processorAction.addAbstractActionFilter(getTcParamAtion);
                break;
            }
            case GetTcUser: {
                AbstractActionFilter getTcAction = new GetTcAction(context,
                        device, msgType.getResquestCode());
                processorAction.addAbstractActionFilter(getTcAction);
                break;
            }
            case SetTcUser: {
                AbstractActionFilter setTcActiont = new SetTcAction<T>(
                        context, device, msgType.getResquestCode());
                processorAction.addAbstractActionFilter(setTcActiont);
                break;
            }
            // EndMonitor, DisconnectLink and DataTransfer fall here and are ignored by this
            // overload, because it has no queue or data id to build a transfer with.
            default:
                break;
            }
        }
        processorAction.process();
    }

    /**
     * This overload matches the one above, but it also maps DataTransfer, using the supplied
     * dataId and queue. Only EndMonitor and DisconnectLink are skipped.
     */
    @Override
    public <T extends Context & DisposeBTCallback> void execute(T context,
            BluetoothDevice device, List<BTMsgType> btMsgTypes, int dataId,
            BlockingQueue<SampleInfo> infoQueue, boolean loop) {
        ProcessorAction processorAction = new ProcessorAction(context,
                device, loop);
        for (BTMsgType msgType : btMsgTypes) {
            switch (msgType) {
            case GetTcParams: {
                AbstractActionFilter getTcParamAtion = new GetTcParamAtion(
                        context, device, msgType.getResquestCode());
                processorAction.addAbstractActionFilter(getTcParamAtion);
                break;
            }
            case GetTcUser: {
                AbstractActionFilter getTcAction = new GetTcAction(context,
                        device, msgType.getResquestCode());
                processorAction.addAbstractActionFilter(getTcAction);
                break;
            }
            case SetTcUser: {
                AbstractActionFilter setTcActiont = new SetTcAction<T>(
                        context, device, msgType.getResquestCode());
                processorAction.addAbstractActionFilter(setTcActiont);
                break;
            }
            // Every DataTransfer entry in the list shares the same dataId and queue, so two
            // entries would feed one queue.
            case DataTransfer: {
                AbstractActionFilter dataTransferAction = new DataTransferAction(
                        context, device, msgType.getResquestCode(), dataId,
                        infoQueue);
                processorAction.addAbstractActionFilter(dataTransferAction);
                break;
            }
            default:
                break;
            }
        }
        processorAction.process();
    }

    /**
     * Builds a single transfer filter with the caller's request code rather than the enum's code.
     */
    @Override
    public <T extends Context & DisposeBTCallback> void dataTransfer(T context,
            BluetoothDevice device, int requestCode, int dataId,
            BlockingQueue<SampleInfo> queue, boolean loop) {
        AbstractActionFilter dataTransferAction = new DataTransferAction(
                context, device, requestCode, dataId, queue);
        ProcessorAction processorAction = new ProcessorAction(context,
                device, loop);
        processorAction.addAbstractActionFilter(dataTransferAction);
        processorAction.process();
    }
}
