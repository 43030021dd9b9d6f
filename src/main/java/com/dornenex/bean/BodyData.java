package com.dornenex.bean;

/**
 * 体征数据条目。BodyDataInfo 只把它当作 data 列表的元素类型，没有读取任何字段。
 */
public class BodyData {

}
