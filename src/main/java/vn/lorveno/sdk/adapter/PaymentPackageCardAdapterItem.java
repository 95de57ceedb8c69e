package vn.lorveno.sdk.adapter;

/**
 * PaymentPackageCardAdapter shows only price and point; orderInfo, image and oldPoint are only
 * stored here.
 */
public class PaymentPackageCardAdapterItem {

    public String point;
    public String price;
    public String oldPoint;
    public String image;
    public String orderInfo;
    /**
     * @param orderInfo là key order
     * @param image     là url image
     * @param price     là giá tiền
     * @param point     là giá trị gảnh lại
     * @param oldPoint  là giá trị gảnh lại cũ
     */
    public PaymentPackageCardAdapterItem(String orderInfo, String image, String price, String point, String oldPoint) {
        this.orderInfo = orderInfo;
        this.image = image;
        this.price = price;
        this.point = point;
        this.oldPoint = oldPoint;
    }

}
