/*
 * One server reply item: result is compared with SUCCESS ("1") or FAIL ("0"), message holds
 * optional text, and setSuccess writes result.
 */
package com.lornetro.threediondark.data;

public class ServerResponseItem {

    public static final String SUCCESS = "1";
    public static final String FAIL = "0";

    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public void setSuccess(String value) {
        this.result = value;
    }

    public String getMsg() {
        return message;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }
}
