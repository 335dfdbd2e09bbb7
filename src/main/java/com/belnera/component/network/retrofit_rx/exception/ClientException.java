/*
 * Unchecked error for client-side failures, carrying a string code and display text that
 * ExceptionEngine copies into an ApiException.
 */
package com.belnera.component.network.retrofit_rx.exception;

public class ClientException extends RuntimeException{
    private String code;//自定义异常标记
    private String displayMessage;//中文提示

    /**
     * No message is passed to the superclass, so getMessage returns null; readers use
     * getDisplayMessage instead.
     */
    public ClientException(String displayMessage,String code){
        this.code  = code;
        this.displayMessage = displayMessage;
    }

    public ClientException(String displayMessage,int code){
        this(displayMessage,String.valueOf(code));
    }

    public String getDisplayMessage(){
        return displayMessage;
    }

    public String getCode() {
        return code;
    }
}
