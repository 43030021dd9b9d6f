/*
 * Listener contract whose single method hands the listener an Android Handler.
 */
package com.drametia.event;

import android.os.Handler;

import java.util.EventListener;

public interface IListener extends EventListener{
	
	public void setHandler(Handler handler);
}
