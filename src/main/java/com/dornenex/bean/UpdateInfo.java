/*
 * Wraps one Update payload. A new instance already holds a fresh Update, so getData is non-null
 * unless setData(null) is called.
 */
package com.dornenex.bean;

public class UpdateInfo {
    /**
     * 返回的版本升级所需数据对象
     */
    private Update data;

    public UpdateInfo() {
        super();
        // 防止空指针
        data = new Update();
    }

    public Update getData() {
        return data;
    }

    public void setData(Update data) {
        this.data = data;
    }
}
