/*
 * Creating an instance at once sends one ApiClient request to URLUtils.EDITPRURL with a map
 * holding a single empty key and value. Replies go to a handler whose handleMessage body is empty.
 */
package com.dornenex.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dornenex.utils.ApiClient;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.URLUtils;

import java.util.HashMap;
import java.util.Map;

public class Test {
	public Test(Context context) {
		super();

		send(context);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};
	public void send(Context context){
		ApiClient newInstance =ApiClient.newInstance(context);
		Map<String, String> map=new HashMap<String, String>();
		map.put("","");
		newInstance.getData(URLUtils.EDITPRURL, handler, map, null,false);
		LogUtil.e("Test", "text");
	}
}
