// Stand-in for the UC 9game SDK (sign-in and billing service), not the real SDK: the order the SDK
// reports with its pay events (7 order made, 8 pay screen closed).
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private final String orderId;
    private final float orderAmount;
    private final int payWay;
    private final String payWayName;

    public OrderInfo(String orderId, float orderAmount, int payWay, String payWayName) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
        this.payWay = payWay;
        this.payWayName = payWayName;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getPayWayName() {
        return payWayName;
    }
}
