/*
 * The envelope the transformers unwrap; T is the type of data.
 */
package cn.melvotia.mall.base;

/**
 * Server answer {"code": int, "msg": String, "data": ...}; code 200 is success.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
}
