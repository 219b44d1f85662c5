package com.melrivia.chargercorelib.Devices.pasim30;

/**
 * An approved TransactionStart kept per connector in PasimPosGunTransMap, so that its completion or
 * reversal can name it (host reference number and host data) even after a restart.
 */
public class Original {

	private String account;
	private String amount;
	private String hostReferenceNumber;
	private String hostData;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getHostReferenceNumber() {
		return hostReferenceNumber;
	}

	public void setHostReferenceNumber(String hostReferenceNumber) {
		this.hostReferenceNumber = hostReferenceNumber;
	}

	public String getHostData() {
		return hostData;
	}

	public void setHostData(String hostData) {
		this.hostData = hostData;
	}
}
