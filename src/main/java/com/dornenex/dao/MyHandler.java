/*
 * A Handler that adds nothing except being declared Serializable.
 */
package com.dornenex.dao;

import android.os.Handler;

import java.io.Serializable;

public class MyHandler extends Handler implements Serializable {

    private static final long serialVersionUID = 1L;
}
