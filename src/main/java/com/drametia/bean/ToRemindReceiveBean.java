/*
 * Wraps a received frame and exposes the byte at index 7 as an unsigned int. The value is read
 * once in the constructor, and a frame shorter than 8 bytes throws ArrayIndexOutOfBoundsException.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

public class ToRemindReceiveBean extends AbstractResponseBean
{
   
    private static final long serialVersionUID = 1L;
    /** 未知 **/
	public static final int UNKONW = -1;
    /** 设置失败 **/
	public static final int FAIL = 0;
	/** 设置成功 **/
	public static final int SUCCESS = 1;
	
	private int toRemind;
	
	public ToRemindReceiveBean(byte[] content)
	{
	    this.content = content;
        setToRemind();
	}
	
	public int getToRemind()
	{
	    return toRemind;
	}

    public void setToRemind()
    {
        // The raw value, 0..255, is stored without being mapped onto the constants, so 0xFF yields
        // 255 rather than UNKONW.
        this.toRemind = 0xff&content[7];
    }
    
    @Override
    public String toString()
    {
        return "ToRemindReceiveBean [toRemind=" + toRemind + "]";
    }

}
