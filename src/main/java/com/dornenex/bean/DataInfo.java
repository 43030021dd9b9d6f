package com.dornenex.bean;

/**
 * 体征录入界面的数据信息。四个录入界面只把它声明为字段，没有读取任何成员。
 */
public class DataInfo {

}
