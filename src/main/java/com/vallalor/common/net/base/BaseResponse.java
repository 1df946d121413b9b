/*
 * The service's JSON envelope {"code": …, "msg": …, "data": …}. Callers read the fields
 * directly; code is boxed and may be null when the server leaves it out.
 */
package com.vallalor.common.net.base;

public class BaseResponse<T> {
    public Integer code;
    public String msg;
    public T data;
}
