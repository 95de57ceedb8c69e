package vn.lorveno.sdk.adapter;

/**
 * class dữ liệu ArrayAdapter cho bảng giá
 * 
 */
public class PaymentPackageAdapterItem {
	
	/**
	 * PaymentPackageAdapter reads only point, price, oldPoint, oldPrice and image. orderInfo,
	 * noEnough and buyScoin are only stored here.
	 */
	public String buyScoin;
	public String point;
	public String price;
	public String oldPoint;
	public String oldPrice;
	public String image;
	public String orderInfo;
	public String noEnough;
	/**
	 * 
	 * @param orderInfo là key order
	 * @param image là url image
	 * @param price là giá tiền
	 * @param oldPrice là giá cũ
	 * @param point là giá trị gảnh lại
	 * @param oldPoint là giá trị gảnh lại cũ
	 * @param noEnough là label
	 * @param buyScoin là label
	 */
	public PaymentPackageAdapterItem(String orderInfo, String image, String price, String oldPrice, String point, String oldPoint, String noEnough, String buyScoin) {
		this.orderInfo = orderInfo;
		this.image = image;
		this.price = price;
		this.oldPrice = oldPrice;
		this.point = point;
		this.oldPoint = oldPoint;
		this.noEnough = noEnough;
		this.buyScoin = buyScoin;
	}
	
}
