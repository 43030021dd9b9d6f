/*
 * Checks sensor samples before use: whether a new sample lies within one minute of the first
 * stored one, and whether a sample's id and current are acceptable. The time check exists in a
 * stateful form that decides once per instance, and a stateless form.
 */
package com.dornenex.bean.shebei;

import com.dornenex.utils.LogUtil;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class CheckUtil {

	int times = 1;
	public boolean isContinue = true; // 判断当前最近的两条数据是否连续
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");

	/**
	 * Only the first call compares times; later calls return the stored isContinue, so one
	 * detected gap keeps the answer false for this instance. Example: stored 10:00:00 and new
	 * 10:01:30 give 90000 ms > 60000, so false.
	 */
	public boolean IsDataCanContinue(List<SampleInfo> last2Sample,
			SampleInfo recentSample) {
		if (times == 1) {
			times++;
			// With fewer than two stored samples no comparison is made and isContinue stays true.
			if (last2Sample.size() >= 2) {
				long val = Math.abs(last2Sample.get(0).getSampleTime()
						.getTime()
						- recentSample.getSampleTime().getTime());// 毫秒
				if (val > 60 * 1000)// 一分钟
				{
					isContinue = false;// 则不继续取点

					LogUtil.e("CheckUtil",
							sdf.format(last2Sample.get(0).getSampleTime())
									+ "  "
									+ sdf.format(recentSample.getSampleTime())
									+ "数据已经不连贯"
									+ Math.abs(last2Sample.get(0).getSampleTime()
											.getTime()
											- recentSample.getSampleTime()
													.getTime()));
				}
			}
		} else {
			times++;
		}
		return isContinue;
	}

	public boolean isDataIdOK(SampleInfo sampleInfo) {
		// Accepts ids that are multiples of 16 from 16 upward (0 fails the second test) with
		// current strictly between 30 and 600.
		if ((sampleInfo.getDataid() % 16 == 0) && sampleInfo.getDataid() >= 16) {
			if (sampleInfo.getSampleElectric() > 30d
					&& sampleInfo.getSampleElectric() < 600d) {
				return true;
			}
		}
		return false;
	}

	public boolean isDataContinue(List<SampleInfo> infos, SampleInfo info) {
		// A null or empty history counts as continuous; otherwise the gap may be at most 60000 ms
		// inclusive.
		if (infos == null || infos.size() == 0) {
			return true;
		}
		return (Math.abs(info.getSampleTime().getTime()
				- infos.get(0).getSampleTime().getTime()) <= 60000);
	}
}
