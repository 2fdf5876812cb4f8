/*
 * Unchecked, so it can be thrown inside Rx operators; getErrorCode lets a handler tell server
 * codes apart.
 */
package cn.melvotia.mall.base;

/**
 * A server answer with a code other than 200; the message is the server's msg.
 */
public class ResponseError extends RuntimeException {

    private final int errorCode;

    public ResponseError(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
