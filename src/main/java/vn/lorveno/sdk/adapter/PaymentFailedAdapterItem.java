package vn.lorveno.sdk.adapter;

/**
 * One failed purchase, read directly by PaymentFailedAdapter. DBRowId is the key passed to vDelete
 * after a successful verify.
 */
public class PaymentFailedAdapterItem {

	public String DBRowId;
	public String time;
	public String devPayload;
	public String purchaseData;
	public String dataSignature;
	/**
	 * class dữ liệu ArrayAdapter cho giao dịch thất bại
	 * 
	 * @param id trong DB
	 * @param devPayload là developerPayload
	 * @param time thời gian giao dịch lỗi
	 */
	public PaymentFailedAdapterItem(String id, String time, String devPayload, String purchaseData, String dataSignature) {
		this.DBRowId = id;
		this.time = time;
		this.devPayload = devPayload;
		this.purchaseData = purchaseData;
		this.dataSignature = dataSignature;
	}
}
