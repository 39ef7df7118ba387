/*
 * Adds a Cookie header to each outgoing OkHttp request, using the value stored in SPUtils under
 * the request's host, but only while the stored userId is not 0.
 */
package com.calmemex.wxsproject.base.api

import com.blankj.utilcode.util.SPUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AddCookieInterceptor : Interceptor {

    private val cookieName: String = "Cookie"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain?): Response {
        val request = chain?.request()
        val host = request?.url()?.host()
        val builder = request?.newBuilder()

        // Attach the stored cookie for this host only when a user is logged in
        val userId = SPUtils.getInstance().getInt("userId")
        if(host!!.isNotEmpty() && userId != 0){
            val cookie = SPUtils.getInstance().getString(host)
            if( cookie.isNotEmpty() && builder != null){
                builder.addHeader(cookieName, cookie)
            }
        }
        // The rebuilt request proceeds whether or not the header was added.
        return chain!!.proceed(builder?.build())
    }
}
