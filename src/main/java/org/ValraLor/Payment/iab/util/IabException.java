/*
 * Checked exception that carries an IabResult; every constructor ends in the (IabResult,
 * Exception) one, which uses the result's message as the exception message.
 */
package org.ValraLor.Payment.iab.util;

/**
 * 异常!支付
 */
public class IabException extends Exception {
    /**
     * Set once by the constructor and returned as is by getResult.
     */
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IAB Result 代表购买代码*/
    public IabResult getResult() { return mResult; }
}
