/*
 * Passes result objects to a shared static Handler as messages with what = 1, or logs them when no
 * handler has been set.
 */
package com.drametia.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ResponseUtil {
	private static Handler send = null;

	/**
	 * An interrupted sleep is ignored and the message is still delivered.
	 */
	public static void receive(Object msg, int millis){
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
		receive(msg);
	}
	public static void receive(Object msg){
		if(send != null){
			Message m = Message.obtain();
			m.what = 1;
			m.obj = msg;
			send.sendMessage(m);
		}else{
			Log.d("send", msg.toString());
		}
	}

	public static void setHandler(Handler h){
		send = h;
	}
}
