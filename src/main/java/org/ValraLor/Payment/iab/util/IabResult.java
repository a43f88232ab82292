/*
 * Success means exactly code 0, so any other value is a failure, whether it is a service code such
 * as 3 or a negative IabHelper code.
 */
package org.ValraLor.Payment.iab.util;

/**
 * 支付结果: 服务的应答码 (0 为成功) 和说明
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
    public boolean isFailure() { return !isSuccess(); }
}
