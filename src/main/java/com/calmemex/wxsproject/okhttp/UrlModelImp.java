/*
 * Callback that receives a request's result text, with a code on success.
 */
package com.calmemex.wxsproject.okhttp;

public interface UrlModelImp {
    void showSuccess(String result, int code);
    void showError(String result);
}
