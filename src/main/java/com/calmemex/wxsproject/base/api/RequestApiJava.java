package com.calmemex.wxsproject.base.api;

/**
 * Full URLs (RequestApi.HOOT6005 + path) of the endpoints that are called with OkHttp directly
 * (multipart uploads and form posts) instead of through RequestApi.
 */
public class RequestApiJava {

    /**
     * Edits the member's profile: nickname (form field) or avatar (multipart "face"), with
     * member_id; answers data.nickname / data.face.
     */
    public static String upPicture() {
        return RequestApi.Companion.getHOOT6005() + "/ApiConsole/mp/upPicture";
    }

    /**
     * Publishes a dynamic (post) with its pictures or video as multipart parts.
     */
    public static String getAddDynamic() {
        return RequestApi.Companion.getHOOT6005() + "/ApiConsole/dynamic/addDynamic";
    }

    /**
     * Adds a customer (multipart, with the customer's pictures and videos).
     */
    public static String setData() {
        return RequestApi.Companion.getHOOT6005() + "/ApiConsole/customer/setData";
    }

    /**
     * Edits a customer (multipart, with the customer's pictures and videos).
     */
    public static String editData() {
        return RequestApi.Companion.getHOOT6005() + "/ApiConsole/customer/editData";
    }
}
