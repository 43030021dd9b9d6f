/*
 * Consumes sample currents from a shared blocking queue on its own thread and averages each block
 * of 16 into a GlucoseInfo kept in a growing list. dispatchCalculate checks the queue size once a
 * second to choose between batching and reporting, and calculate warns on runs of out-of-range
 * currents. Callbacks go to the main looper and reach the Context, which must implement
 * BtDataCallback, only while the weak reference still holds it.
 */
package com.talvaria.cgmadi.bluetooth.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.itv.framework.base.text.StringUtil;

import com.talvaria.cgmadi.bluetooth.BtDataCallback;
import com.talvaria.cgmadi.bluetooth.bean.GlucoseInfo;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * 计算步骤
 * 
 */
public class CalculateAction implements Runnable {
	private List<GlucoseInfo> glucoseInfoList;
	private WeakReference<Context> weakRef;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 阻塞队列
	 */
	private BlockingQueue<SampleInfo> infoQueue;
	/**
	 * Volatile so a setStop from another thread is seen at the next loop check; a take blocked
	 * inside calculate does not end because of it.
	 */
	private volatile boolean isStop = false;

	public CalculateAction(BlockingQueue<SampleInfo> infoQueue,
			Context callback) {
		this.infoQueue = infoQueue;
		this.weakRef = new WeakReference<Context>(callback);
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	@Override
	public void run() {
		dispatchCalculate();
	}

	/**
	 * 分发计算
	 */
	private void dispatchCalculate() {
		while (true && !isStop && weakRef.get() != null) {
			// Example: with 20 queued, one batch of 16 is taken and 4 remain, so the next pass
			// reports; with 40, a batch runs and 24 remain for the following pass.
			if (16 <= infoQueue.size() && 32 >= infoQueue.size()) {
				calculate();
				compareHighLow();
			} else if (32 < infoQueue.size()) {
				calculate();
			} else if (!StringUtil.isEmpty(glucoseInfoList)) {
				compareHighLow();
				callbackData();
			}
			try {
				Thread.sleep(1 * 1000);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 计算
	 */
	private void calculate() {
		if (glucoseInfoList == null) {
			glucoseInfoList = new ArrayList<GlucoseInfo>();
		}
		double electricValue;
		double glucoseValue;
		double sum = 0;
		Date collectTime = null;
		int errorSampleElectricCount = 0;
		// Posted before this batch's samples are read, so on the main thread it runs before any
		// warning this batch raises.
		cancelWarnNotify();
		for (int i = 0; i < 16; i++) {
			try {
				SampleInfo info = infoQueue.take();
				electricValue = info.getSampleElectric();//电流值
				if (electricValue < 30 || electricValue > 650) { //小于30或者大于650即出错
					// Counts consecutive bad currents: the 8th in a row warns and restarts the
					// count, so 16 bad samples warn twice; a good one resets it.
					if (++errorSampleElectricCount >= 8) {
						errorSampleElectricCount = 0;
						warnNotify();
					}
				} else {
					errorSampleElectricCount=0;
				}
				sum += electricValue;
				if (15 == i) {
					collectTime = info.getSampleTime();
				}

			} catch (Exception e) {
				sum += 0;
			}
		}
		// Always divides by 16 and includes out-of-range currents; a failed take adds nothing, so
		// 15 samples of 160 and one failure give 150.
		glucoseValue = sum / 16;//葡萄糖值
		GlucoseInfo glucoseInfo = new GlucoseInfo();
		glucoseInfo.setGlucoseValue(glucoseValue);
		glucoseInfo.setCollectTime(collectTime);
		glucoseInfoList.add(glucoseInfo);
		// stop once the callback context has been released
		if (weakRef.get() == null) {
			isStop = true;
		}
	}

	/**
	 * 比较高低值
	 */
	private void compareHighLow() {
		if (StringUtil.isEmpty(glucoseInfoList)) {
			return;
		}
		GlucoseInfo glucoseInfo = glucoseInfoList
				.get(glucoseInfoList.size() - 1);

		double gluValue = glucoseInfo.getGlucoseValue();
		if (0 >= gluValue) {
			return;
		}
		double highWarningValue = -1;
		double lowWarningValue = -1;
	}

	public void syncExecute() {
		new Thread(this).start();
	}

	/**
	 * 回调数据
	 */
	private void callbackData() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (null != weakRef && weakRef.get() != null) {
					((BtDataCallback) weakRef.get())
							.callbackData(glucoseInfoList);
				}
			}
		});
	}

	private void warnNotify() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (null != weakRef && weakRef.get() != null) {
					((BtDataCallback) weakRef.get()).warnNotify();
				}
			}
		});
	}

	private void cancelWarnNotify() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (null != weakRef && weakRef.get() != null) {
					((BtDataCallback) weakRef.get()).cancelWarnNotify();
				}
			}
		});
	}
}
