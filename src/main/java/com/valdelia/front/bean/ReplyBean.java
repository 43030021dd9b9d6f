/*
 * Adds an integer status to the fields inherited from BaseBean, for use as a reply. toString wraps
 * the fields in a JSON-like object under the key "ReplyBean". main puts one ReplyBean into a map
 * and prints the map, which shows that output.
 */
package com.valdelia.front.bean;

import java.util.HashMap;
import java.util.Map;

public class ReplyBean extends BaseBean {

    private static final long serialVersionUID = 7936332963676306624L;
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Only some inherited fields appear here; machineId, sensorId, verify and handleId are
        // left out.
        return "{\"ReplyBean\":{" +
        		"\"status\":" + status + 
        		"," +
        		"\"osCode\":" + getOsCode() + 
        		"," +
        		"\"operation\":" + getOperation() + 
        		"," +
        		"\"version\":" + getVersion() + 
        		"," +
        		"\"factoryId\":" + getFactoryId() + 
        		"," +
        		"\"type\":" + getType() + 
        		"," +
        		"\"user\":" + getUser() + 
        		"," +
        		"\"MD5Code\":" + getMD5Code() + 
        		"," +
        		"\"datas\":" + getDatas() +
        		"}}";
    }

    public static void main(String[] args) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("reply", new ReplyBean());
        System.out.println(map);

    }

}
