/*
 * Shows a fixed user agreement page, written in Chinese, inside a WebView, with a return button
 * that closes the screen. The agreement is an inline HTML string held in a field. onCreate
 * inflates the layout and then calls initView, which looks up the views, sets the title,
 * configures the WebView and loads that string. No network request or file read is involved in
 * getting the page content.
 */
package com.calmemex.wxsproject.activity.loginactivity.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calmemex.wxsproject.R;
import com.calmemex.wxsproject.utils.StatusBarUtil;

/**
 * Each instance renders the same static HTML, so the screen shows identical content whenever it is
 * opened.
 */
public class MyProjectActivity2 extends AppCompatActivity {

    TextView title_name;
    WebView webView;
    /**
     * A complete HTML document with a viewport meta tag that pins the scale to 1 and disables user
     * zoom, a small stylesheet, and the agreement text split into lines with br tags. The
     * stylesheet link is commented out, which matters because the page is loaded without a base
     * URL and a relative href could not resolve.
     */
    String html = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "\t<head>\n" +
            "\t\t<meta charset=\"UTF-8\">\n" +
            "\t\t<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />\n" +
            "\t\t<title></title>\n" +
            "\t\t<!--<link rel=\"stylesheet\" type=\"text/css\" href=\"css/mui.css\" />-->\n" +
            "\t\t<style type=\"text/css\">\n" +
            "\t\t\theader{\n" +
            "\t\t\t\ttext-align: center;\n" +
            "\t\t\t}\n" +
            "\t\t\t.mui-content{\n" +
            "\t\t\t\tfont-size: 16px;\n" +
            "\t\t\t\tfont-family: \"微软雅黑\";\n" +
            "\t\t\t\tmargin-top: 10px;\n" +
            "\t\t\t}\n" +
            "\t\t</style>\n" +
            "\t</head>\n" +
            "\n" +
            "\t<body>\n" +
            "\t\t<header class=\"mui-bar mui-bar-nav\">\n" +
            "\t\t</header>\n" +
            "\t\t<div class=\"mui-content\">\n" +
            "\t\t\t用户注册及使用APP隐私协议 在此特别提醒您（用户）在注册成为用户之前，请认真阅读本《用户协议》（以下简称“协议”），确保您充分理解本协议中各条款。<br/>\n" +
            "\t\t\t请您审慎阅读并选择接受或不接受本协议。您的注册、登录、使用等行为将视为对本协议的接受，并同意接受本协议各项条款的约束。本协议约定示例实业集团（以下简称“智能美妆”）与用户之间关于“智能美妆”软件服务（以下简称“服务“）的权利义务。“用户”是指注册、登录、使用本服务的个人。本协议可由智能美妆随时更新，更新后的协议条款一旦公布即代替原来的协议条款，恕不再另行通知，用户可在本APP中查阅最新版协议条款。在修改协议条款后，如果用户不接受修改后的条款，请立即停止使用智能美妆提供的服务，用户继续使用服务将被视为接受修改后的协议。<br/>\n" +
            "\t\t\t 一、账号注册<br/>\n" +
            "\t\t\t  1、用户在使用本服务前需要注册一个“智能美妆”账号。“智能美妆”账号应当使用手机号码绑定注册，请用户使用尚未与“智能美妆”账号绑定的手机号码，以及未被服务根据本协议封禁的手机号码注册“智能美妆”账号。服务可以根据用户需求或产品需要对账号注册和绑定的方式进行变更，而无须事先通知用户。<br/>\n" +
            "\t\t\t  2、“智能美妆”系基于“智能美妆“的APP产品，用户注册时应当授权智能美妆及使用其个人信息方可成功注册“智能美妆”账号。故用户完成注册即表明用户同意服务提取、公开及使用用户的信息。 <br/>\n" +
            "\t\t\t  3、鉴于“智能美妆”账号的绑定注册方式，您同意服务在注册时将允许您的手机号码及手机设备识别码等信息用于注册。<br/>\n" +
            "\t\t\t  4、在用户注册及使用本服务时，智能美妆需要搜集能识别用户身份的个人信息以便服务可以在必要时联系用户，或为用户提供更好的使用体验。智能美妆搜集的信息包括但不限于用户的姓名、地址；智能美妆同意对这些信息的使用将受限于第三条用户个人隐私信息保护的约束。<br/>\n" +
            "\t\t\t    二、用户个人隐私信息保护 <br/>\n" +
            "\t\t\t  1、如果智能美妆发现或收到他人举报或投诉用户违反本协议约定的，智能美妆有权不经通知随时对相关内容，包括但不限于用户资料、发贴记录进行审查、删除，并视情节轻重对违规账号处以包括但不限于警告、账号封禁 、设备封禁 、功能封禁 的处罚，且通知用户处理结果。<br/>\n" +
            "\t\t\t  2、因违反用户协议被封禁的用户，可以自行与智能美妆联系。其中，被实施功能封禁的用户会在封禁期届满后自动恢复被封禁功能。被封禁用户可提交申诉，智能美妆将对申诉进行审查，并自行合理判断决定是否变更处罚措施。<br/>\n" +
            "\t\t\t  3、用户理解并同意，智能美妆有权依合理判断对违反有关法律法规或本协议规定的行为进行处罚，对违法违规的任何用户采取适当的法律行动，并依据法律法规保存有关信息向有关部门报告等，用户应承担由此而产生的一切法律责任。<br/>\n" +
            "\t\t\t  4、用户理解并同意，因用户违反本协议约定，导致或产生的任何第三方主张的任何索赔、要求或损失，包括合理的律师费，用户应当赔偿智能美妆与合作公司、关联公司，并使之免受损害。<br/>\n" +
            "\t\t\t   三、用户发布内容规范<br/>\n" +
            "\t\t\t    1、本条所述内容是指用户使用服务的过程中所制作、上载、复制、发布、传播的任何内容，包括但不限于账号头像、名称、用户说明等注册信息及认证资料，或文字、语音、图片、视频、图文等发送、回复或自动回复消息和相关链接页面，以及其他使用账号或本服务所产生的内容。<br/>\n" +
            "\t\t\t    2、用户不得利用“智能美妆”账号或本服务制作、上载、复制、发布、传播如下法律、法规和政策禁止的内容：<br/>\n" +
            "\t\t\t    (1) 反对宪法所确定的基本原则的；<br/>\n" +
            "\t\t\t    (2) 危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；<br/>\n" +
            "\t\t\t    (3) 损害国家荣誉和利益的；<br/>\n" +
            "\t\t\t    (4) 煽动民族仇恨、民族歧视，破坏民族团结的;<br/>\n" +
            "\t\t\t    (5) 破坏国家宗教政策，宣扬邪教和封建迷信的;<br/>\n" +
            "\t\t\t    (6) 散布谣言，扰乱社会秩序，破坏社会稳定的； <br/>\n" +
            "\t\t\t    (7) 散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；<br/> \n" +
            "\t\t\t    (8) 侮辱或者诽谤他人，侵害他人合法权益的； \n" +
            "\t\t\t    (9) 含有法律、行政法规禁止的其他内容的信息。<br/>\n" +
            "\t\t\t    3、用户不得利用“智能美妆”账号或本服务制作、上载、复制、发布、传播如下干扰“服务”正常运营，以及侵犯其他用户或第三方合法权益的内容： <br/>\n" +
            "\t\t\t    (1) 含有任何性或性暗示的； <br/>\n" +
            "\t\t\t    (2) 含有辱骂、恐吓、威胁内容的； <br/>\n" +
            "\t\t\t    (3) 含有骚扰、垃圾广告、恶意信息、诱骗信息的； <br/>\n" +
            "\t\t\t    (4) 涉及他人隐私、个人信息或资料的； <br/>\n" +
            "\t\t\t    (5) 侵害他人名誉权、肖像权、知识产权、商业秘密等合法权利的； <br/>\n" +
            "\t\t\t    (6) 含有其他干扰本服务正常运营和侵犯其他用户或第三方合法权益内容的信息。 <br/>\n" +
            "\t\t\t  四、使用规则 <br/>\n" +
            "\t\t\t  1、用户在本服务中或通过本服务所传送、发布的任何内容并不反映或代表，也不得被视为反映或代表智能美妆的观点、立场或政策，智能美妆对此不承担任何责任。<br/>\n" +
            "\t\t\t  2、用户不得利用“智能美妆”账号或本服务进行如下行为： <br/>\n" +
            "\t\t\t  (1) 提交、发布虚假信息，或盗用他人头像或资料，冒充、利用他人名义的； <br/>\n" +
            "\t\t\t  (2) 强制、诱导其他用户关注、点击链接页面或分享信息的； <br/>\n" +
            "\t\t\t  (3) 虚构事实、隐瞒真相以误导、欺骗他人的； <br/>\n" +
            "\t\t\t  (4) 利用技术手段批量建立虚假账号的； <br/>\n" +
            "\t\t\t  (5) 利用“智能美妆”账号或本服务从事任何违法犯罪活动的； <br/>\n" +
            "\t\t\t  (6) 制作、发布与以上行为相关的方法、工具，或对此类方法、工具进行运营或传播，无论这些行为是否为商业目的； <br/>\n" +
            "\t\t\t  (7) 其他违反法律法规规定、侵犯其他用户合法权益、干扰“智能美妆”正常运营或服务未明示授权的行为。 <br/>\n" +
            "\t\t\t  3、用户须对利用“智能美妆”账号或本服务传送信息的真实性、合法性、无害性、准确性、有效性等全权负责，与用户所传播的信息相关的任何法律责任由用户自行承担，与智能美妆无关。 如因此给智能美妆或第三方造成损害的，用户应当依法予以赔偿。<br/>\n" +
            "\t\t\t   4、智能美妆提供的服务中可能包括广告，用户同意在使用过程中显示智能美妆和第三方供应商、合作伙伴提供的广告。除法律法规明确规定外，用户应自行对依该广告信息进行的交易负责， 对用户因依该广告信息进行的交易或前述广告商提供的内容而遭受的损失或损害，智能美妆不承担任何责任。 <br/>\n" +
            "\t\t\t   五、其他 <br/>\n" +
            "\t\t\t  1、智能美妆郑重提醒用户注意本协议中免除智能美妆责任和限制用户权利的条款，请用户仔细阅读，自主考虑风险。未成年人应在法定监护人的陪同下阅读本协议。<br/>\n" +
            "\t\t\t  2、本协议的效力、解释及纠纷的解决，适用于中华人民共和国法律。若用户和智能美妆之间发生任何纠纷或争议，首先应友好协商解决，协商不成的，用户同意将纠纷或争议提交智能美妆住所地有管辖权的人民法院管辖。 <br/>\n" +
            "\t\t\t  3、本协议的任何条款无论因何种原因无效或不具可执行性，其余条款仍有效，对双方具有约束力。 本《协议》版权由智能美妆所有，智能美妆保留一切对本《协议》解释的权利。<br/>\n" +
            "\t\t</div>\n" +
            "\t</body>\n" +
            "\n" +
            "</html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because every findViewById call there
        // depends on it and would return null otherwise.
        setContentView(R.layout.activity_my_project);
        StatusBarUtil.darkMode(this, R.color.white,0f);
        initView();
    }

    /**
     * Must run after setContentView. title_name, webView and the view with id iv_return are
     * assumed present in activity_my_project, so a missing id fails with a NullPointerException on
     * first use.
     */
    private void initView() {
        title_name = findViewById(R.id.title_name);
        webView = findViewById(R.id.webView);
        title_name.setText("用户协议");
        // The return button only finishes this activity, handing control back to whatever screen
        // started it.
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        // NARROW_COLUMNS tries to keep text columns no wider than the screen, so the long
        // agreement paragraphs wrap instead of scrolling sideways.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // With the wide viewport off and overview mode on, the layout width is the WebView's own
        // width, which matches the page's width=device-width meta tag.
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        // Enabling JavaScript has no visible effect on this page, since the HTML string contains
        // no script.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        // Setting a plain WebViewClient keeps any link navigation inside this WebView instead of
        // handing the URL to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // The default WebChromeClient returns false from onCreateWindow, so even with multiple
        // windows supported a window.open request opens no new window.
        webView.setWebChromeClient(new WebChromeClient());
        settings.setDomStorageEnabled(true);
        // The null base URL means the page loads as about:blank, so it has no origin for relative
        // resources. Passing utf-8 as the encoding is what lets the Chinese text and the font name
        // in the stylesheet decode correctly. Unlike loadData, this call does not need characters
        // such as percent or hash escaped in the HTML string.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
