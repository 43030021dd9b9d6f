package com.dornenex.adapter;

import android.content.Context;

import com.dornenex.bean.OlderEgress;
import com.dornenex.utils.Utils;

import java.util.List;

/**
 * 已返回老人: one row per closed leave, with the elder's name, the time of leaving and the
 * actual return time. The row is built in code.
 */
public class OverOlderEgressFragmentAdapter extends BeingOlderEgressFragmentAdapter {

	public OverOlderEgressFragmentAdapter(Context context, List<OlderEgress> list) {
		super(context, list);
	}

	@Override
	String backText(OlderEgress egress) {
		return "返回时间：" + Utils.getYMD(egress.getReal_return_dt(), FORMAT);
	}
}
