/*
 * Drives a payment terminal over a serial port by exchanging JSON requests and responses wrapped
 * in framed packets. The public request methods record the connector in use, build a request
 * object and pass its JSON to send, which adds the header and the XOR check byte. Incoming bytes
 * collect in a shared buffer inside the receive listener. analysis cuts out one frame at a time,
 * decodeOneFrame checks its XOR byte, and messageDispatch parses the JSON, notifies the listener
 * and acknowledges. Approved transactions are kept per connector in a map that is persisted to a
 * JSON file, and later completion and reversal requests read them back. The setters must be called
 * before init, and the card, start, completion and reversal requests are refused until run is
 * called.
 */
package com.melrivia.chargercorelib.Devices.pasim30;

import android_serialport_api.Device;
import android_serialport_api.SerialPortManager;

import com.google.gson.Gson;
import com.melrivia.chargercorelib.Devices.pos.PosVendListener;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PasimPosManager {
	
	/**
	 * Single shared manager created by getInstance; the setters and init return it so calls can be
	 * chained.
	 */
	public static PasimPosManager instacnce;
	private final static String TAG = "PasimPosManager";
	/**
	 * JSON file holding the per-connector approved transactions across restarts; writeJson
	 * rewrites it whole.
	 */
	private final String recordsPath = GlobalValue.FILE_ROOT_PATH + "PasimPosManager.json";
	private int mDeviceBaudSpeed;
	private String mDevicePath;
	private SerialPortManager mSerialPortManager;
	/**
	 * messageDispatch attributes every response to this connector, so a response is credited to
	 * whichever connector the latest request set.
	 */
	private int mActiveConnectorId;
	/**
	 * Card account expected by the pending GetCardInfo request; a response matches only if its
	 * account equals this exactly.
	 */
	private String mCheckCardId = "";
	
	private PasimPosGunTransMap pasimPosGunTransIDMap;
	
	/**
	 * Gson instance used to load and save the persisted transaction map.
	 */
	private Gson runTimeRecords = new Gson();
	
	private PosVendListener mVendListener = null;
	/**
	 * Lazily creates the instance under a class lock and checks again inside it, so a thread that
	 * waited on the lock does not build a second one.
	 */
	public static PasimPosManager getInstance() {
		if (instacnce == null) {
			synchronized (PasimPosManager.class){
				if (instacnce == null){
					instacnce = new PasimPosManager();
				}
			}
		}
		return instacnce;
	}
	public PasimPosManager setmDevicePath(String mDevicePath) {
		this.mDevicePath = mDevicePath;
		return PasimPosManager.instacnce;
	}
	
	public PasimPosManager setmDeviceBaudSpeed(int mDeviceBaudSpeed) {
		this.mDeviceBaudSpeed = mDeviceBaudSpeed;
		return PasimPosManager.instacnce;
	}
	
	public PasimPosManager setVendListener(PosVendListener VendListener) {
		this.mVendListener = VendListener;
		return PasimPosManager.instacnce;
	}
	/**
	 * Opens the serial port from the stored path and baud rate, closing any earlier port first so
	 * a repeated init does not leave two open. It then requests terminal info and loads the
	 * transaction map; failing to create or read the file ends init with a RuntimeException.
	 */
	public PasimPosManager init(){
		Device mDevice = new Device();
		mDevice.speed = mDeviceBaudSpeed;
		mDevice.path = mDevicePath;
		mDevice.block = true;
		if (mSerialPortManager != null) mSerialPortManager.closeSerialPort();
		mSerialPortManager = new SerialPortManager(mDevice);
		mSerialPortManager.setOnDataReceiveListener(mDefaultListener);
		// This request goes out before the map is loaded; a successful reply triggers onReady.
		getTerminalinfo();
		try {
			File jsonFile = new File(recordsPath);
			if (!jsonFile.exists()) {
				try {
					jsonFile.createNewFile();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				
				pasimPosGunTransIDMap = new PasimPosGunTransMap();
				
			} else {
				try (FileReader reader = new FileReader(recordsPath)) {
					pasimPosGunTransIDMap = runTimeRecords.fromJson(reader, PasimPosGunTransMap.class);
				}
				// Gson returns null for an empty file, such as one created by an earlier init, so
				// fall back to an empty map.
				if (pasimPosGunTransIDMap == null) {
					pasimPosGunTransIDMap = new PasimPosGunTransMap();
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		LogUtils.LOGV(TAG, "pasimPosGunTransIDMap: " + new Gson().toJson(pasimPosGunTransIDMap));
		return PasimPosManager.instacnce;
	}
	
	/**
	 * Set by run and cleared by close; volatile so a change made on one thread is seen by request
	 * calls on another.
	 */
	private volatile boolean isRunable = false;
	/**
	 * Receive buffer for partial frames; tempLength counts the valid bytes at its start.
	 */
	private byte[] tempData = new byte[4096];
	private int tempLength = 0;
	SerialPortManager.OnDataReceiveListener mDefaultListener = new SerialPortManager.OnDataReceiveListener() {
		@Override
		public void onDataReceive(byte[] buffer, int size) {
			if (buffer != null && buffer.length > 0) {
				try {
					if (buffer != null && buffer.length > 0) {
						// A chunk that would overflow the 4096-byte buffer clears everything
						// already buffered and is itself dropped.
						if (tempLength + size > tempData.length) {
							tempLength = 0;
							return;
						}
						System.arraycopy(buffer, 0, tempData, tempLength, size);
						tempLength += size;
						try {
							int before;
							// Keeps cutting frames while each analysis call shrinks the buffer,
							// and stops when the buffer is empty or a call removes nothing because
							// the next frame is still incomplete.
							do {
								before = tempLength;
								analysis();
							} while (tempLength > 0 && tempLength < before);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// If more than 4000 unparsed bytes remain afterwards, the buffer is reset
						// rather than left to fill.
						if (tempLength > 4000) {
							tempLength = 0;
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        }
    };
	// Frame: 0x02, 17-byte header with a 6-digit content length at offset 6, content, XOR byte
	private void analysis(){
		// Handles at most one frame per call. Any further complete frame stays buffered until the
		// next call. Bytes before the first 0x02 are discarded together with that frame.
		boolean isComplete = false;
		int completeLength = 0;
		int cmdLength = 0;
		int frameStart = 0;
		// Only the first 0x02 is examined; the loop breaks there whether or not its frame is
		// complete.
		for (int i = 0; i < tempLength; i++) {
			if (tempData[i] == 0x02) {
				// The six length digits sit at i+6 to i+11, so they are read only once byte i+11
				// is buffered.
				if (tempLength > (11 + i)){
					byte[] lengthBytes = new byte[]{
							tempData[i + 6], tempData[i + 7], tempData[i + 8], tempData[i + 9], tempData[i + 10],
							tempData[i + 10 + 1]
					};
					int parsedLength = parseFrameLength(lengthBytes);
					// Non-digit length bytes mean this 0x02 was not a frame start, so it is
					// dropped along with everything before it and the next call looks for another
					// 0x02.
					if (parsedLength < 0) {
						System.arraycopy(tempData, i + 1, tempData, 0, tempLength - i - 1);
						tempLength -= (i + 1);
						return;
					}
					cmdLength = parsedLength;
					// completeLength is the index of the XOR byte, because the 0x02 plus 17 header
					// bytes puts the content at i+18. Example: 0x02 at index 0 with length
					// "000020" gives 38, so the frame needs 39 buffered bytes.
					completeLength = cmdLength + i + 18;
				}
				
				// Strictly less than tempLength means the XOR byte itself is already buffered.
				if ((completeLength > 0) && (completeLength < tempLength)) {
					isComplete = true;
					frameStart = i;
				}
				break;
			}
		}
		if (isComplete && completeLength > 0) {
			int length = completeLength - frameStart + 1;
			byte[] completeFrame = new byte[length];
			System.arraycopy(tempData, frameStart, completeFrame, 0, length);
			try {
				decodeOneFrame(completeFrame, cmdLength);
			} finally {
				// Runs in finally so a frame whose handling throws is still removed; otherwise it
				// would be parsed again on every call.
				System.arraycopy(tempData, completeLength + 1, tempData, 0, tempLength - completeLength - 1);
				tempLength -= (completeLength + 1);
			}
		}
	}
	/**
	 * Reads ASCII digits as a decimal number, so "000123" gives 123; any other byte gives -1.
	 */
	private int parseFrameLength(byte[] lengthBytes) {
		int value = 0;
		for (byte b : lengthBytes) {
			if (b < '0' || b > '9') {
				return -1;
			}
			value = value * 10 + (b - '0');
		}
		return value;
	}
	private void decodeOneFrame(byte[] frame, int cmdLength) {
		// XORs every byte between the leading 0x02 and the last byte, matching how send computes
		// its check byte; a frame that does not match is dropped with no ACK.
		byte bcc = frame[1];
		for (int i = 2; i < frame.length - 1; i++){
			bcc =   (byte) (bcc ^ frame[i]);
		}
		if (bcc == frame[frame.length - 1]){
			try {
				messageDispatch(frame, cmdLength);
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}
		
	}
	
	/**
	 * run and close only switch the flag the request methods check; the serial port stays open.
	 */
	public void run(){
		isRunable = true;
	}
	
	public void close(){
		isRunable = false;
	}
	
	/**
	 * Content starts at offset 18, after the 0x02 and the 17 header bytes. Only the first response
	 * entry is handled, and "000000" counts as success. The raw JSON reaches the listener before
	 * it is parsed, and if parsing throws, no ACK is sent.
	 */
	public void messageDispatch(byte[] buffer, int contentLength) {
		byte[] content = new byte[contentLength];
		System.arraycopy(buffer, 18, content, 0, contentLength);
		String getStr = new String(content);
		LogUtils.LOGI(TAG, "messageDispatch getStr: " + getStr);
		if (mVendListener!= null) mVendListener.onTransactionInfo(getStr);
		PasimPosResponse pasimPosResponse = new Gson().fromJson(getStr, PasimPosResponse.class);
		PasimPosResponse.ResponseBean responseBean = pasimPosResponse.getResponse().get(0);
		switch (responseBean.getCommand()) {
			case "GetTerminalInfo":
				if (responseBean.getProperties().getResponseCode().equals("000000")) {
					if (mVendListener!= null) mVendListener.onReady();
				}
				break;
			case "GetCardInfo":
				if (responseBean.getProperties().getResponseCode().equals("000000")) {
					// The card passes only when its account equals the one given to
					// onVerifyCardPan.
					if (responseBean.getProperties().getAccount().equals(mCheckCardId)) {
						mVendListener.onVerifyCardPan(true,
								responseBean.getProperties().getAccount(), mActiveConnectorId);
					} else {
						mVendListener.onVerifyCardPan(false,
								"", mActiveConnectorId);
					}
				} else {
					mVendListener.onVerifyCardPan(false,
							"", mActiveConnectorId);
				}
				break;
			case "TransactionStart":
				if (responseBean.getProperties().getResponseCode().equals("000000")){
					Original original = new Original();
					original.setAccount(responseBean.getProperties().getAccount());
					original.setAmount(responseBean.getProperties().getAmountInformation().getApprovedAmount());
					original.setHostReferenceNumber(responseBean.getProperties().getHostReferenceNumber());
					original.setHostData(responseBean.getProperties().getHostData());
					
					// Stores the host reference and host data that completeVend and reversal need
					// later, replacing any earlier entry for this connector.
					pasimPosGunTransIDMap.originalMap.put(mActiveConnectorId, original);
					if (mVendListener != null) mVendListener.onVendApproved(true,
							responseBean.getProperties().getAccount(),
							responseBean.getProperties().getHostReferenceNumber(),
							mActiveConnectorId);
				} else{
					if (mVendListener != null) mVendListener.onVendDenied();
				}
				// Persisted after approvals and denials alike.
				writeJson(runTimeRecords.toJson(pasimPosGunTransIDMap));
				break;
			case "TransactionCompletion":
			case "TransactionReversal":
				if (responseBean.getProperties().getResponseCode().equals("000000")) {
					// A success for a connector with no stored transaction changes nothing and
					// notifies no one.
					if (pasimPosGunTransIDMap.originalMap.containsKey(mActiveConnectorId)) {
						pasimPosGunTransIDMap.originalMap.remove(mActiveConnectorId);
						writeJson(runTimeRecords.toJson(pasimPosGunTransIDMap));
						if (mVendListener != null) mVendListener.onVendFinished(true,
								responseBean.getProperties().getHostReferenceNumber(),
								mActiveConnectorId);
					}
				} else {
					mVendListener.onVendFinished(false,
							responseBean.getProperties().getHostReferenceNumber(),
							mActiveConnectorId);
				}
				break;
		}
		// The 0x06 acknowledgement goes out for every parsed response, including commands not
		// listed above.
		sendACK();
	}
	
	/**
	 * Sent by init regardless of the run flag.
	 */
	public void getTerminalinfo() {
		PasimPosRequest pasimPosRequest = new PasimPosRequest();
		List<PasimPosRequest.RequestBean> request = new ArrayList<>();
		PasimPosRequest.RequestBean requestBean = new PasimPosRequest.RequestBean();
		requestBean.setCommand("GetTerminalInfo");
		request.add(requestBean);
		pasimPosRequest.setRequest(request);
		pasimPosRequest.setVersion("2.00");
		send(new Gson().toJson(pasimPosRequest));
	}
	
	/**
	 * Unlike the other requests, a refusal here is reported to the listener as a failed check as
	 * well as by returning false.
	 */
	public boolean onVerifyCardPan(int connectorId, String id) {
		if (!isRunable) {
			LogUtils.LOGI(TAG, "receive not running");
			mVendListener.onVerifyCardPan(false,
					"", connectorId);
			return false;
		}
		mCheckCardId = id;
		mActiveConnectorId = connectorId;
		PasimPosRequest pasimPosRequest = new PasimPosRequest();
		List<PasimPosRequest.RequestBean> request = new ArrayList<>();
		PasimPosRequest.RequestBean requestBean = new PasimPosRequest.RequestBean();
		requestBean.setCommand("GetCardInfo");
		PasimPosRequest.RequestBean.PropertiesBean properties = new PasimPosRequest.RequestBean.PropertiesBean();
		// The timeout is passed as a string.
		properties.setTimeout("300");
		requestBean.setProperties(properties);
		request.add(requestBean);
		pasimPosRequest.setRequest(request);
		pasimPosRequest.setVersion("2.00");
		send(new Gson().toJson(pasimPosRequest));
		
		return true;
	}
	
	/**
	 * Replaces the file contents with the given JSON; an IOException surfaces as a
	 * RuntimeException.
	 */
	public void writeJson(String json) {
		try {
			try (FileWriter writer = new FileWriter(recordsPath)){
				writer.write(json);
				writer.flush();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns 0 for null or empty input; otherwise returns the XOR of all the bytes.
	 */
	public byte calculateXor(byte[] byteArray) {
		if (byteArray == null || byteArray.length == 0) {
			return 0;
		}
		byte result = byteArray[0];
		for (int i = 1; i < byteArray.length; i++) {
			result = (byte) (result ^ byteArray[i]);
		}
		return result;
	}
	
	/**
	 * Starts a transaction for the connector; the outcome arrives later through onVendApproved or
	 * onVendDenied.
	 */
	public boolean preAuthorizationReq(int connectorId, String amount) {
		if (!isRunable) {
			LogUtils.LOGI(TAG, "receive not running");
			return false;
		}
		mActiveConnectorId = connectorId;
		PasimPosRequest pasimPosRequest = new PasimPosRequest();
		pasimPosRequest.setVersion("2.00");
		List<PasimPosRequest.RequestBean> request = new ArrayList<>();
		PasimPosRequest.RequestBean requestBean = new PasimPosRequest.RequestBean();
		requestBean.setCommand("TransactionStart");
		PasimPosRequest.RequestBean.PropertiesBean properties = new PasimPosRequest.RequestBean.PropertiesBean();
		// Reference number taken from local time to the second, so two requests within one second
		// get the same number.
		properties.setRegisterReferenceNumber(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		properties.setTransactionAmount(amount);
		requestBean.setProperties(properties);
		request.add(requestBean);
		pasimPosRequest.setRequest(request);
		send(new Gson().toJson(pasimPosRequest));
		return true;
	}
	
	/**
	 * Returns false with nothing sent when the connector has no stored approved transaction;
	 * otherwise sends the final amount with the stored host reference and host data.
	 */
	public boolean completeVend(int connectorId, String amount) {
		if (!isRunable) {
			LogUtils.LOGI(TAG, "receive not running");
			return false;
		}
		if (pasimPosGunTransIDMap.originalMap.containsKey(connectorId)) {
			mActiveConnectorId = connectorId;
			PasimPosRequest pasimPosRequest = new PasimPosRequest();
			pasimPosRequest.setVersion("2.00");
			List<PasimPosRequest.RequestBean> request = new ArrayList<>();
			PasimPosRequest.RequestBean requestBean = new PasimPosRequest.RequestBean();
			requestBean.setCommand("TransactionCompletion");
			
			PasimPosRequest.RequestBean.PropertiesBean properties = new PasimPosRequest.RequestBean.PropertiesBean();
			Original original = pasimPosGunTransIDMap.originalMap.get(connectorId);
			properties.setTransactionAmount(amount);
			properties.setOriginalHostReferenceNumber(original.getHostReferenceNumber());
			properties.setOriginalHostData(original.getHostData());
			requestBean.setProperties(properties);
			request.add(requestBean);
			pasimPosRequest.setRequest(request);
			send(new Gson().toJson(pasimPosRequest));
			return true;
		}
		return false;
	}
	
	/**
	 * Uses the same lookup as completeVend, but the request carries only the stored references and
	 * no amount.
	 */
	public boolean reversal(int connectorId, String amount) {
		if (!isRunable) {
			LogUtils.LOGI(TAG, "receive not running");
			return false;
		}
		if (pasimPosGunTransIDMap.originalMap.containsKey(connectorId)) {
			mActiveConnectorId = connectorId;
			PasimPosRequest pasimPosRequest = new PasimPosRequest();
			pasimPosRequest.setVersion("2.00");
			List<PasimPosRequest.RequestBean> request = new ArrayList<>();
			PasimPosRequest.RequestBean requestBean = new PasimPosRequest.RequestBean();
			requestBean.setCommand("TransactionReversal");
			
			PasimPosRequest.RequestBean.PropertiesBean properties = new PasimPosRequest.RequestBean.PropertiesBean();
			Original original = pasimPosGunTransIDMap.originalMap.get(connectorId);
			properties.setOriginalHostReferenceNumber(original.getHostReferenceNumber());
			properties.setOriginalHostData(original.getHostData());
			requestBean.setProperties(properties);
			request.add(requestBean);
			pasimPosRequest.setRequest(request);
			send(new Gson().toJson(pasimPosRequest));
			return true;
		}
		return false;
	}
	
	void send(String SendData){
		// The header is "PJ017", the payload length as six zero-padded digits, then "000001", so a
		// 20-character payload gives "PJ017000020000001". The whole frame is 0x02, these 17 header
		// characters, the payload, and one XOR byte over everything after the 0x02.
		String sendStr = "PJ017" + String.format("%06d", SendData.length()) + "000001" + SendData;
		byte[] sendDatas = sendStr.getBytes();
		byte[] dataToSend = new byte[sendDatas.length + 2];
		dataToSend[0] = 0x02;
		System.arraycopy(sendDatas, 0, dataToSend, 1, sendDatas.length);
		byte xorValue = calculateXor(sendDatas);
		dataToSend[dataToSend.length - 1] = xorValue;
		LogUtils.LOGI(TAG, "sendStr: " + sendStr);
		mSerialPortManager.sendPacket(dataToSend);
	}
	
	/**
	 * A single 0x06 byte that acknowledges a received frame.
	 */
	void sendACK(){
		byte[] dataToSend = new byte[1];
		dataToSend[0] = 0x06;
		mSerialPortManager.sendPacket(dataToSend);
	}
	
}
