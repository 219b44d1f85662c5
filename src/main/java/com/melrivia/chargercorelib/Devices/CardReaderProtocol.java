/*
 * Frames commands for a card reader on a serial port, sends them, and parses the reply into a
 * CardReaderProtoData. startCheckCard builds a fixed 0x34/0x31 command. packageProtocol turns it
 * into bytes, the inherited LoopRxUart send and receive move it across the link, and
 * unPackageProtocol validates the reply before the card number reaches the listener. Both
 * directions use the layout STX, two length bytes, command, parameter, payload, ETX, then an XOR
 * check byte.
 */
package com.melrivia.chargercorelib.Devices;

import com.melrivia.chargercorelib.hardware.serialport.LoopRxUart;
import com.melrivia.common.utilslib.ByteUtils;
import com.melrivia.common.utilslib.LogUtils;

public class CardReaderProtocol extends LoopRxUart {

    private static final String TAG = "CardReaderProtocol";

    private static final int STX_INDEX = 0;
    private static final int CMD_LEN_H_INDEX = 1;
    private static final int CMD_LEN_L_INDEX = 2;
    private static final int CMD_INDEX = 3;
    private static final int CMD_PAR_INDEX = 4;

    /**
     * Smallest outgoing frame: STX, two length bytes, command, parameter, ETX and check byte, with
     * no payload.
     */
    private static final int SEND_MSG_PROTOCOL_MIN_LEN = 7;

    /**
     * A reply carries one more byte than a request: the status byte at RECEIVE_STATUS_INDEX.
     */
    private static final int RECEIVE_MSG_PROTOCOL_MIN_LEN = 8;

    private static final int STX = 0x02;
    private static final int ETX = 0x03;
    private static final byte STATUS_SUCC = (byte) 0x59;
    private static final int SEND_MSG_DATA_START_INDEX = 5;

    private static final int RECEIVE_STATUS_INDEX = 5;
    private static final int RECEIVE_START_ADDR = 6;

    private static final byte STATUS_FAIL = (byte) 0x4E;

    private OnDiscoverCardListener onDiscoverCardListener;

    public CardReaderProtocol(String portName, int baudRate) {
        super(portName, baudRate);
        LogUtils.LOGD(TAG, "CardReaderProtocol init");
    }

    /**
     * 开启卡检测
     * 第一步：发送命令0x34、参数0x31，启动检测
     * 第二步：接收应答，解析出卡号
     *
     * @param onDiscoverCardListener 卡通知
     */
    public boolean startCheckCard(OnDiscoverCardListener onDiscoverCardListener) {
        this.onDiscoverCardListener = onDiscoverCardListener;
        //创建包
        CardReaderProtoData sendProtoData = new CardReaderProtoData();
        sendProtoData.setData(null);
        sendProtoData.setCmd((byte) 0x34);
        sendProtoData.setCmdPar((byte) 0x31);
        //数据打包
        byte[] txData = packageProtocol(sendProtoData);
        //清除缓存数据
        clearReceiveBuffer();
        //发送数据
        LogUtils.LOGD("test_card txData = " + ByteUtils.bytesToString(txData));
        // The receive buffer is emptied just before sending, so leftover bytes from an earlier
        // exchange are not parsed as this reply.
        send(txData);
        //等待接受数据
        byte[] rxData = receive_2(50, 15);
        // Only a missing reply returns false. A reply that fails parsing or carries a non-success
        // status still returns true without calling the listener, and onCheckCardFailed is not
        // called anywhere in this class.
        if (rxData == null) {
            LogUtils.LOGE("null == rxData");
            return false;
        }
        LogUtils.LOGD("test_card rxData = " + ByteUtils.bytesToString(rxData));
        //解析接收到的数据
        CardReaderProtoData protoData = unPackageProtocol(rxData);
        if (protoData != null
                && protoData.getStatus() == STATUS_SUCC
                && (onDiscoverCardListener != null)) {
            CardInfo cardInfo = new CardInfo();
            // The card number is the text that ByteUtils.bytesToString makes from the payload
            // bytes that follow the status byte.
            cardInfo.setCardNumber(ByteUtils.bytesToString(protoData.getData()));
            LogUtils.LOGD("test_card info = " + cardInfo.toString());
            onDiscoverCardListener.onDiscoverCard(cardInfo);
        }
        return true;
    }

    /**
     * 打包协议生成byte[]
     *
     * @param protoData protodata
     * @return byte[]
     */
    private byte[] packageProtocol(CardReaderProtoData protoData) {
        if (protoData == null) {
            return null;
        }

        //协议内容数据长度
        int dataLen;
        // The length field counts the command and parameter bytes plus the payload; for the card
        // check, which has no payload, it is 2.
        if (protoData.getData() != null) {
            dataLen = 2 + protoData.getData().length;
        } else {
            dataLen = 2;
        }

        //协议总长度：STX、长度(2字节)、内容、ETX、BCC
        int bytesLength = 5 + dataLen;
        // Total size is 5 + dataLen: STX, two length bytes, ETX and check byte around the counted
        // part, so the card check frame is 7 bytes.
        byte[] sendBytes;
        sendBytes = new byte[bytesLength];

        //byte[0] STX
        sendBytes[STX_INDEX] = STX;

        //byte[1]~byte[2] dataLen
        sendBytes[CMD_LEN_H_INDEX] = (byte) (dataLen >> 8);
        sendBytes[CMD_LEN_L_INDEX] = (byte) (dataLen & 0xFF);

        //byte[3] CMD
        sendBytes[CMD_INDEX] = protoData.getCmd();

        //byte[4] CMD_PAR
        sendBytes[CMD_PAR_INDEX] = protoData.getCmdPar();

        //byte[5]起 content data
        if (protoData.getData() != null) {
            System.arraycopy(protoData.getData(), 0,
                    sendBytes, SEND_MSG_DATA_START_INDEX, protoData.getData().length);
        }

        //byte[] ETX
        sendBytes[1 + 2 + dataLen] = ETX;

        //byte[] BCC
        sendBytes[1 + 2 + dataLen + 1] = doBCC(sendBytes, 0, 1 + 2 + dataLen + 1);

        // Worked example for the card check: 02 00 02 34 31 03 followed by the XOR of those six
        // bytes, 0x06, giving 02 00 02 34 31 03 06.
        return sendBytes;
    }

    /**
     * 解包接收到的byte[]
     *
     * @param data data
     * @return CardReaderProtoData
     */
    private CardReaderProtoData unPackageProtocol(byte[] data) {
        //如果数据为空，或长度不足最小长度
        if (data == null || data.length < RECEIVE_MSG_PROTOCOL_MIN_LEN) {
            LogUtils.LOGE("null == data || data.length < RECEIVE_MSG_PROTOCOL_MIN_LEN");
            return null;
        }

        //如果数据长度小于最小长度
        if (data.length < RECEIVE_MSG_PROTOCOL_MIN_LEN) {
            LogUtils.LOGE("data.length < RECEIVE_MSG_PROTOCOL_MIN_LEN");
            return null;
        }

        //如果没有帧头
        if (data[STX_INDEX] != STX) {
            LogUtils.LOGE("data[STX_INDEX] != STX");
            return null;
        }

        //bcc校验
        byte recBcc = data[data.length - 1];
        // The check byte covers every byte before it, STX included, matching how packageProtocol
        // computes it for outgoing frames.
        byte bcc = doBCC(data, 0, data.length - 1);
        if (recBcc != bcc) {
            LogUtils.LOGE("recBcc != bcc, bcc = " + bcc + ", recBcc = " + recBcc);
            return null;
        }

        //数据域DataLen域的值
        int dataFieldLen = (data[CMD_LEN_H_INDEX] << 8 & 0xFF00 | data[CMD_LEN_L_INDEX] & 0xFF) & 0xFFFF;
        // The two length bytes form an unsigned 16-bit count, high byte first, so 0x00 0x07 gives
        // 7; this test therefore only rejects 0.
        if (dataFieldLen <= 0) {
            LogUtils.LOGE("dataFieldLen <= 0");
            return null;
        }

        //创建包
        CardReaderProtoData protoData = new CardReaderProtoData();
        //Cmd
        protoData.setCmd(data[CMD_INDEX]);
        //CmdPar
        protoData.setCmdPar(data[CMD_PAR_INDEX]);
        //设定data数据长度
        protoData.setData(new byte[dataFieldLen - 3]);
        //设置状态
        protoData.setStatus(data[RECEIVE_STATUS_INDEX]);
        //数据content
        System.arraycopy(data, RECEIVE_START_ADDR, protoData.getData(), 0, protoData.getData().length);

        // The payload length is the length field minus the command, parameter and status bytes. A
        // length of 7 yields 4 payload bytes copied from index 6, in a 12-byte frame.
        return protoData;
    }

    /**
     * XORs len bytes starting at offset, seeding with the first one; a null array gives 0.
     */
    private byte doBCC(byte[] bytes, int offset, int len) {
        if (bytes == null) {
            return 0;
        }

        byte bcc = bytes[offset];
        for (int i = 1; i < len; i++) {
            bcc ^= bytes[offset + i];
        }
        return bcc;
    }
}
