package com.dornenex.bean;

/**
 * 接收消息实体类
 */
public class ResponseMessage {
    /**
     * ResponseMsg对象
     */
    public ResponseMsg ResponseMsg = new ResponseMsg();

    /**
     * getter方法： 返回成功信息封装对象
     *
     * @return 成功信息封装对象
     */
    public ResponseMsg getResponseMsg() {
        // Non-null on a new instance, because the public field is initialized at declaration.
        return ResponseMsg;
    }

    /**
     * setter方法： 设置消息封装对象
     *
     * @param responseMsg 响应的消息对象
     */
    public void setResponseMsg(ResponseMsg responseMsg) {
        ResponseMsg = responseMsg;
    }

}
