/*
 * Common accessors for a stored record: local row id, record id, update and create times, the
 * names of those fields, and two numeric values.
 */
package com.dornenex.dao.offline;

public interface BaseDataInterFace {
	public  int getBase_id();
	public  long getBaseId();
    public void setBase_id(int base_id);
    public  long getBaseUpdateTime();
    public long getBaseCreaTime() ;
    public String getBaseIDStr() ;
    public String getBaseUpdateTimeStr();
    public String getBaseCreateTimeStr();
    public String getBaseApproval_statusStr() ;
    public double getVal1();
    public double getVal2();
}
