/*
 * Unchecked error for a failure the server reports in its response, holding a string code, a raw
 * message and the text meant for the user.
 */
package com.belnera.component.network.retrofit_rx.exception;

/**
 * 响应异常
 */
public class ServerException extends RuntimeException {
    private String code;//自定义异常标记
    /**
     * This field, not the superclass message, backs getMessage, since no message is passed to the
     * superclass constructor.
     */
    private String message;
    private String displayMessage;//中文提示

    public ServerException(String code, String displayMessage, String message){
        this.code  = code;
        this.message =  message;
        this.displayMessage = displayMessage;
    }

    /**
     * The int code is stored as its decimal string, matching the codes ExceptionEngine parses back
     * with Integer.valueOf.
     */
    public ServerException(int code, String displayMessage, String message){
        this(String.valueOf(code),displayMessage,message);
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getDisplayMessage(){
        return displayMessage;
    }
}
