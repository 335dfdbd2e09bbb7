/*
 * Unchecked wrapper that ExceptionEngine returns for every failure, carrying a string code and an
 * optional text to show to the user.
 */
package com.belnera.component.network.retrofit_rx.exception;

public class ApiException extends RuntimeException{
    private String code;
    private String displayMessage;//中文提示

    /**
     * The cause's toString becomes this exception's message, as Throwable does for a cause-only
     * constructor.
     */
    public  ApiException(Throwable throwable, String code){
        super(throwable);
        this.code  = code;
    }

    /**
     * Numeric codes are stored as their decimal string, so 2003 becomes "2003".
     */
    public  ApiException(Throwable throwable, int code){
        this(throwable,String.valueOf(code));
    }

    public void setDisplayMessage(String displayMessage){
        this.displayMessage = displayMessage;
    }

    public String getDisplayMessage(){
        return displayMessage;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
