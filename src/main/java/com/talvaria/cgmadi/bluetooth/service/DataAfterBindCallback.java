/*
 * Combines the failure and batch callbacks that doTransferDataAfterBind needs.
 */
package com.talvaria.cgmadi.bluetooth.service;

public interface DataAfterBindCallback extends	FailedCallback ,DataTransferCallback{
	 
    
	
	

}
