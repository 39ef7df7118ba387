/*
 * Screen for changing the user's nickname. initView binds the toolbar, button and text field and
 * pads the toolbar below the status bar. initListener makes the back button close the screen and
 * makes the submit button check the text and call updataName. That method posts the member id and
 * the new nickname. On a 200 reply with a non-empty returned nickname, it stores that nickname
 * under the "nickname" key and closes the screen; every other outcome leaves the screen open.
 */
package com.calmemex.wxsproject.activity.settingfragment.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.calmemex.wxsproject.R;
import com.calmemex.wxsproject.activity.settingfragment.model.UpLoadImageHeadBeans;
import com.calmemex.wxsproject.base.BaseActivity;
import com.calmemex.wxsproject.base.api.RequestApiJava;
import com.calmemex.wxsproject.okhttp.UrlModel;
import com.calmemex.wxsproject.okhttp.UrlModelImp;
import com.calmemex.wxsproject.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdataNameActivity extends BaseActivity {
    Toolbar toolbar;
    Button login_btn;
    EditText edit_username;
    @Override
    public int getContentView() {
        return R.layout.activity_updata_name;
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.darkMode(this, R.color.white, 0f);
        //重要！第一个参数为要沉浸的 Activity，第二个参数为顶部预留出状态栏位置的 View。
        StatusBarUtil.setPaddingSmart(this, toolbar);
        login_btn = findViewById(R.id.login_btn);
        edit_username = findViewById(R.id.edit_username);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nickname = edit_username.getText().toString();
                // Only an exactly empty string is rejected, so input of spaces alone is still
                // sent.
                if (nickname.equals("")) {
                    Toast.makeText(UpdataNameActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    updataName(nickname);
                }
            }
        });
    }


    private void updataName(String nickname) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", getUserid());//用户id
        params.put("nickname", nickname);//昵称
        // The request tag 1 comes back as i in showSuccess, but it is not checked there.
        UrlModel.getInstance(this).HttpPost(RequestApiJava.upPicture(), params, 1, new UrlModelImp() {
            @Override
            public void showSuccess(String json, int i) {
                hideLoading();
                try {
                    UpLoadImageHeadBeans upLoadImageHeadBeans = JSON.parseObject(json, UpLoadImageHeadBeans.class);
                    // A null parse result falls through with no toast, and the screen stays open.
                    if (upLoadImageHeadBeans != null) {
                        if (upLoadImageHeadBeans.getCode() == 200) {
                            if (upLoadImageHeadBeans.getData() != null) {
                                // The saved value is the nickname from the reply, not the typed
                                // text, so a reply without one counts as a failure.
                                if (upLoadImageHeadBeans.getData().getNickname() != null && !upLoadImageHeadBeans.getData().getNickname().equals("")) {
                                    setShareKey("nickname", upLoadImageHeadBeans.getData().getNickname());
                                    Toast.makeText(UpdataNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(UpdataNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(UpdataNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {//失败的toast:
                            Toast.makeText(UpdataNameActivity.this, upLoadImageHeadBeans.getInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(UpdataNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void showError(String json) {
                // Network errors only hide the loading indicator, so no message is shown and the
                // screen stays open.
                hideLoading();
            }
        });
    }
}
