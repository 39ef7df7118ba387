/*
 * Reuses the MyProjectActivity2 screen: an instance initializer puts an inline privacy policy page
 * into the inherited html field, and onCreate sets the title after the superclass has run.
 */
package com.calmemex.wxsproject.activity.loginactivity.view;

import android.os.Bundle;

/**
 * Shows the privacy policy: the user agreement screen (MyProjectActivity2) with its own title and
 * fixed HTML page.
 */
public class MyProjectActivity extends MyProjectActivity2 {

    {
        // Runs during construction, before onCreate, so html holds this page by then; the page
        // declares utf-8 and a device-width viewport for phone screens.
        html = "<!DOCTYPE html>\n" +
                "<html><head><meta charset=\"utf-8\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                "<style>body{font-size:15px;color:#333333;line-height:1.7;padding:0 12px;}h3{font-size:16px;}</style>" +
                "</head><body>" +
                "<h3>隐私政策</h3>" +
                "<p>我们重视您的个人信息和隐私保护。使用本应用前，请您仔细阅读本政策。</p>" +
                "<h3>一、我们收集的信息</h3>" +
                "<p>注册和登录时，我们会收集您的手机号码和密码，用于创建和验证您的账号；" +
                "您主动填写或上传的昵称、头像、客户资料、收货地址、图片和视频，仅用于向您提供相应的功能。</p>" +
                "<h3>二、设备权限</h3>" +
                "<p>相机、存储、位置、电话状态和蓝牙等权限只在您使用相关功能时申请，您可以随时在系统设置中关闭。</p>" +
                "<h3>三、信息的使用和保护</h3>" +
                "<p>我们不会出售您的个人信息，也不会在未经您同意的情况下向第三方提供，法律法规另有规定的除外。</p>" +
                "<h3>四、您的权利</h3>" +
                "<p>您可以在“我的”页面修改昵称和头像，也可以注销账户；注销后您的账户信息将被删除。</p>" +
                "<h3>五、联系我们</h3>" +
                "<p>如对本政策有任何疑问，请通过应用内的帮助中心与我们联系。</p>" +
                "</body></html>";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Required: Activity throws SuperNotCalledException if super.onCreate is skipped.
        super.onCreate(savedInstanceState);
        title_name.setText("隐私政策");
    }
}
