/*
 * Decodes a received sample packet: half of the unsigned byte at content[8] sets the sample count,
 * each sample spans four bytes from offset 10 holding a hydrostatic and a dynamic value, and the
 * heart rate is read three bytes before the end. setSamplingNum must run first, because both array
 * setters size their arrays from it.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

import java.util.Arrays;

/**
 * 接收到测量过程数据
 *
 */
public class MeasurePressureReceiveBean extends AbstractResponseBean{

	private static final long serialVersionUID = 1L;
	
	/**
	 *一次采样数量
	 */
	private int samplingNum;			
	
	/**
	 * 静水压集合
	 */
	private int[] hydrostatic;
	
	/**
	 * 动态压集合
	 */
	private int[] dynamic;
	
	/**
	 * 心率
	 */
	private int heartRate;

	/**
	 * 构造方法
	 * @param content 测量过程数据的byte数组
	 */
	public MeasurePressureReceiveBean(byte[] content){
		this.content = content;
		
		setSamplingNum();
		setHydrostatic();
		setDynamic();
		setHeartRate();
	}
	
	
	
	public int getSamplingNum() {
		return samplingNum;
	}



	private void setSamplingNum() {
		// Integer division of the unsigned byte: 21 gives 10 samples.
		this.samplingNum = (content[8] & 0xFF) / 2;
	}



	public int[] getHydrostatic() {
		return hydrostatic;
	}



	private void setHydrostatic() {
		this.hydrostatic = new int[samplingNum];
		for(int i=0; i<hydrostatic.length; i++){
			// Sample i is read at 10+4i and divided by 12.6, truncating toward zero: a raw 1260
			// becomes 100.
			hydrostatic[i] = (int) (getShort(4 * i + 10) / 12.6f);
		}
	}



	public int[] getDynamic() {
		return dynamic;
	}



	private void setDynamic() {
		this.dynamic = new int[samplingNum];
		for(int i=0; i<dynamic.length; i++){
			// Dynamic values sit two bytes after each hydrostatic one, at 12+4i, and are kept
			// unscaled.
			dynamic[i] = getShort(4* i + 12);
		}
	}



	public int getHeartRate() {
		return heartRate;
	}



	private void setHeartRate() {
		this.heartRate = getShort(content.length - 3);
	}



	@Override
	public String toString() {
		return "MeasurePressureReceiveBean [samplingNum=" + samplingNum
				+ ", hydrostatic=" + Arrays.toString(hydrostatic) + ", dynamic="
				+ Arrays.toString(dynamic) + ", heartRate=" + heartRate + "]";
	}

	
}
