/*
 * Event object that carries only its source, as held by EventObject.
 */
package com.drametia.event;

import java.util.EventObject;

public class IEvent extends EventObject{

	public IEvent(Object source) {
		super(source);
	}

	private static final long serialVersionUID = 1L;

}
