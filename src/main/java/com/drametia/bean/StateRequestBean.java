/*
 * Builds the 9-byte state query sent to the device: two head bytes from flagHead, a 6-byte body
 * with command 0xA1, and a checksum computed over the body and placed last. toBytes calls getHead
 * and getBody, then stores the checksum both in the frame and in the checkSum field. getLength and
 * debug rebuild from the same methods, so they always follow the current field values. set fills
 * all fields together and records 0xA1 in the base class.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractRequestBean;
import com.drametia.utils.ByteUtil;

/**
 * 用于向血压机请求状态时用的实体类
 *
 */
public class StateRequestBean extends AbstractRequestBean {
    private static final long serialVersionUID = -3980361010832178976L;
    /**
     * The first two entries become the frame's first two bytes through ByteUtil.getBytes.
     */
    private char[] flagHead = new char[]{0x55, 0xAA};
    /**
     * Defaults to 6, the size of the generated body; getLength measures the body instead of
     * reading this field.
     */
    private short datalength = 6;
    /**
     * Written at body offset 2; the default here is 6.
     */
    private short seqId = 6;
    /**
     * Single payload byte at body offset 5.
     */
    private byte dataContent = 0;
    /**
     * Stays 0 until toBytes runs, directly or through debug.
     */
    private byte checkSum;

    /**
     * 填充消息，命令字固定为0xA1
     *
     * @param flagHead    包头
     * @param datalength  数据长度
     * @param seqId       编号
     * @param dataContent 数据内容
     */
    public void set(char[] flagHead, short datalength, short seqId, byte dataContent) {
        this.flagHead = flagHead;
        this.datalength = datalength;
        this.seqId = seqId;
        // getBody writes 0xA1 on its own, so this stored value reaches only getCommondFont and
        // toString.
        setCommondFont((byte) 0xA1);
        this.dataContent = dataContent;
    }

    @Override
    public byte[] getHead() {
        // flagHead[0] goes to offset 0 and flagHead[1] to offset 1 after conversion; flagHead
        // needs at least two entries.
        byte[] head = new byte[2];
        byte[] flagHead_bs_a = ByteUtil.getBytes(flagHead[0]);
        byte[] flagHead_bs_b = ByteUtil.getBytes(flagHead[1]);
        System.arraycopy(flagHead_bs_a, 0, head, 0, flagHead_bs_a.length);
        System.arraycopy(flagHead_bs_b, 0, head, 1, flagHead_bs_b.length);
        return head;
    }

    @Override
    public byte[] getBody() {
        // Offsets: 0 data length and 2 seqId (each takes all but the last byte of its conversion),
        // 4 command 0xA1, 5 dataContent. Bytes not written stay 0.
        byte[] bytes = new byte[6];
        byte[] datalength_bs = ByteUtil.getBytes(datalength);
        byte[] seqId_bs = ByteUtil.getBytes(seqId);
        byte[] commondFont_bs = new byte[]{(byte) 0xA1};
        byte[] dataContent_bs = new byte[]{dataContent};

        System.arraycopy(datalength_bs, 0, bytes, 0, datalength_bs.length - 1);
        System.arraycopy(seqId_bs, 0, bytes, 2, seqId_bs.length - 1);
        System.arraycopy(commondFont_bs, 0, bytes, 4, commondFont_bs.length);
        System.arraycopy(dataContent_bs, 0, bytes, 5, dataContent_bs.length);
        return bytes;
    }

    @Override
    public byte[] toBytes() {
        // 2 head + 6 body + 1 checksum = 9 bytes.
        byte[] bytes = new byte[9];
        byte[] head = getHead();
        byte[] body = getBody();
        System.arraycopy(head, 0, bytes, 0, head.length);
        System.arraycopy(body, 0, bytes, 2, body.length);
        // The checksum is taken over the body only; its first byte goes into the field and into
        // index 8.
        checkSum = super.checkSum(body, 1)[0];
        bytes[bytes.length - 1] = checkSum;
        return bytes;
    }

    @Override
    public short getLength() {
        // Always 6, because a new body is built and measured.
        return (short) this.getBody().length;
    }

    @Override
    public String toString() {
        // The head chars print as characters; checkSum prints 0 before any frame is built.
        return "" + flagHead[0] + "\t" + flagHead[1] + "\t" + datalength + "\t" + seqId + "\t" + this.getCommondFont()
                + "\t" + dataContent + "\t" + checkSum;
    }

    @Override
    public String debug() {
        StringBuilder sb = new StringBuilder("[");
        // Rebuilding the frame recomputes checkSum. Negative bytes print sign-extended, so 0xA1
        // becomes ffffffa1.
        byte[] bytes = toBytes();
        for (byte b : bytes) {
            sb.append(Integer.toHexString(b) + ",");
        }
        // Removes the trailing comma, which is always present because nine bytes are appended.
        sb.setLength(sb.toString().length() - 1);
        sb.append("]");
        return sb.toString();
    }

    /**
     * @return the flagHead
     */
    public char[] getFlagHead() {
        return flagHead;
    }

    /**
     * @param flagHead the flagHead to set
     */
    public void setFlagHead(char[] flagHead) {
        this.flagHead = flagHead;
    }

    /**
     * @return the datalength
     */
    public short getDatalength() {
        return datalength;
    }

    /**
     * @param datalength the datalength to set
     */
    public void setDatalength(short datalength) {
        this.datalength = datalength;
    }

    /**
     * @return the seqId
     */
    public short getSeqId() {
        return seqId;
    }

    /**
     * @param seqId the seqId to set
     */
    public void setSeqId(short seqId) {
        this.seqId = seqId;
    }

    /**
     * @return the dataContent
     */
    public byte getDataContent() {
        return dataContent;
    }

    /**
     * @param dataContent the dataContent to set
     */
    public void setDataContent(byte dataContent) {
        this.dataContent = dataContent;
    }

    /**
     * @return the checkSum
     */
    public byte getCheckSum() {
        return checkSum;
    }

}
