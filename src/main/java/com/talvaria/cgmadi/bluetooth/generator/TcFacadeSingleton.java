/*
 * Lazily creates one shared TcFacadeImpl; getInstace is synchronized, so concurrent first calls
 * build only one.
 */
package com.talvaria.cgmadi.bluetooth.generator;

public class TcFacadeSingleton {
    private static TcFacade instance = null;

    private TcFacadeSingleton() {

    }

    public static synchronized TcFacade getInstace() {
        if (instance == null) {
            instance = new TcFacadeImpl();
        }
        return instance;
    }
}
