// Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android, whose own class this one comes before
// on the class path): the served SDK, with no Alipay app on the device, waits on a cashier page of its own
// and never answers here. On this device no payment can be made, so each one ends unpaid, as the SDK
// reports a cashier the user leaves; only a test's own call (StubServer.markPaid) pays an order.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** The result, in the SDK's form: 4001 for an order string with no trade number, else 6001 (not paid). */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        if (orderInfo == null || !orderInfo.contains("out_trade_no=")) {
            return "resultStatus={4001};memo={订单参数错误};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
