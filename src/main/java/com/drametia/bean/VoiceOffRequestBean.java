/*
 * Builds the 9-byte request frame for command byte 0xD9 with a one-byte payload that defaults to 1
 * and a sequence id that defaults to 0. toBytes joins getHead's two flag bytes, getBody's six-byte
 * body and a checksum the parent computes over the body. The checkSum field is written only as a
 * side effect of toBytes, so getCheckSum and toString report 0 before that call.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractRequestBean;
import com.drametia.utils.ByteUtil;

public class VoiceOffRequestBean extends AbstractRequestBean {
    
    private static final long serialVersionUID = -3980361010832178976L;

    private char [] flagHead={'U','ª'};

    private short datalength=6;

    private short seqId=0;

    private byte dataContent=1;
    
    private byte checkSum;
    
    /**
     * Replaces every field at once. The command byte it stores is only printed by toString,
     * because getBody always writes 0xD9.
     */
    public void set(char [] flagHead,short datalength,short seqId,byte dataContent){
        this.flagHead=flagHead;
        this.datalength=datalength;
        this.seqId=seqId;
        super.setCommondFont((byte) 0xD9);
        this.dataContent=dataContent;
    }

    public byte [] getHead(){

        byte [] head=new byte[2];

        // Each flag char passes through the helper and fills index 0 or 1. A helper result longer
        // than one byte would make the second copy throw.
        byte [] flagHead_bs_a=ByteUtil.getBytes(flagHead[0]);
        byte [] flagHead_bs_b=ByteUtil.getBytes(flagHead[1]);
        System.arraycopy(flagHead_bs_a, 0, head, 0,flagHead_bs_a.length);
        System.arraycopy(flagHead_bs_b, 0, head, 1,flagHead_bs_b.length);

        return head;
    }

    public byte [] getBody(){
        // The body is a fixed six bytes: datalength at offset 0, seqId at 2, command at 4 and
        // payload at 5. The datalength value never resizes it, so getLength always returns 6.
        byte [] bytes=new byte[6];
        byte []datalength_bs=ByteUtil.getBytes(datalength);
        byte []seqId_bs=ByteUtil.getBytes(seqId);
        byte []commondFont_bs={(byte) 0xD9};
        byte []dataContent_bs={dataContent};

        // The helper's last byte is dropped. If a short comes back as two bytes, only its first
        // byte lands and offsets 1 and 3 stay zero.
        System.arraycopy(datalength_bs, 0, bytes, 0,datalength_bs.length-1);
        System.arraycopy(seqId_bs, 0, bytes, 2,seqId_bs.length-1);
        System.arraycopy(commondFont_bs, 0, bytes, 4,commondFont_bs.length);
        System.arraycopy(dataContent_bs, 0, bytes, 5,dataContent_bs.length);
        return bytes;
    }

    @Override
    public byte[] toBytes() {
        // The frame is 2 head bytes plus 6 body bytes plus 1 checksum byte, with the body starting
        // at index 2 and the checksum at index 8.
        byte [] bytes=new byte[9];
        byte []head=getHead();
        byte []body=getBody();
        System.arraycopy(head, 0, bytes, 0,head.length);
        System.arraycopy(body, 0, bytes, 2,body.length);
        // Only the first byte of the parent's checksum result is used, and it is cached in the
        // field as well as written into the frame.
        byte []checkSum_bs=super.checkSum(body,1);
        checkSum=checkSum_bs[0];
        bytes[bytes.length-1]=checkSum;
        return bytes;
    }

    @Override
    public short getLength() {
        return (short)getBody().length;
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append(flagHead[0]+"\t");
        sb.append(flagHead[1]+"\t");
        sb.append(datalength+"\t");
        sb.append(seqId+"\t");
        sb.append(getCommondFont()+"\t");
        sb.append(dataContent+"\t");
        sb.append(checkSum);

        return sb.toString();
    }

    @Override
    public String debug() {
        StringBuilder sb=new StringBuilder("[");
        for (byte b : toBytes()) {
            // Integer.toHexString sign-extends, so 0xD9 appears as ffffffd9 and 1 appears as a
            // single digit.
            sb.append(Integer.toHexString(b)+",");
        }
        // toBytes always yields nine bytes, so the last character here is always the trailing
        // comma.
        sb.setLength(sb.toString().length()-1);
        sb.append("]");
        return sb.toString();

    }

    public char[] getFlagHead() {
        return flagHead;
    }

    public void setFlagHead(char[] flagHead) {
        this.flagHead = flagHead;
    }

    public short getDatalength() {
        return datalength;
    }

    public void setDatalength(short datalength) {
        this.datalength = datalength;
    }

    public short getSeqId() {
        return seqId;
    }

    public void setSeqId(short seqId) {
        this.seqId = seqId;
    }

    public byte getDataContent() {
        return dataContent;
    }

    public void setDataContent(byte dataContent) {
        this.dataContent = dataContent;
    }

    public byte getCheckSum() {
        return checkSum;
    }

}
