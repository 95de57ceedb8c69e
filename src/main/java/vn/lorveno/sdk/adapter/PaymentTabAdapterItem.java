package vn.lorveno.sdk.adapter;

/**
 * class dữ liệu ArrayAdapter cho tab thanh toán
 * 
 */
public class PaymentTabAdapterItem {
	
	/**
	 * isSelected decides only whether the tab's second label is visible.
	 */
	public String paymentMethod;
	public boolean isSelected;
	/**
	 * class dữ liệu ArrayAdapter cho tab thanh toán
	 * 
	 * @param value là label
	 */
	public PaymentTabAdapterItem(String value, boolean selected) {
		this.paymentMethod = value;
		this.isSelected = selected;
	}
	
}
