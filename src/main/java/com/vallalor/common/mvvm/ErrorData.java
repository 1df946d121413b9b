/*
 * An error a view model posts through errorLiveData: type tells the screen which request failed
 * (2 is the generic one), msg is the text to show and may be null.
 */
package com.vallalor.common.mvvm;

public class ErrorData {
    public int type;
    public String msg;
}
