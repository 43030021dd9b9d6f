/*
 * Wraps a ReplyBean, starting with an empty one so getReply is non-null by default.
 */
package com.dornenex.bean.shebei;

import com.valdelia.front.bean.ReplyBean;

public class ReplyData {
	ReplyBean reply=new ReplyBean();
	public ReplyBean getReply() {
		return reply;
	}
	public void setReply(ReplyBean reply) {
		this.reply = reply;
	}

}
