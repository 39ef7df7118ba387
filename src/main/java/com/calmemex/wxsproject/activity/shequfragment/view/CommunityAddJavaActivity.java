package com.calmemex.wxsproject.activity.shequfragment.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.calmemex.wxsproject.R;
import com.calmemex.wxsproject.activity.shequfragment.adapter.CommunityAddJavaAdapter;
import com.calmemex.wxsproject.activity.shequfragment.callback.SpinnerPopuCallBack;
import com.calmemex.wxsproject.activity.shequfragment.model.CommunityAddJavaBeans;
import com.calmemex.wxsproject.base.BaseActivity;
import com.calmemex.wxsproject.base.api.RequestApiJava;
import com.calmemex.wxsproject.utils.StatusBarUtil;
import com.calmemex.wxsproject.utils.popwindow.SpinnerPopuwindow;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CommunityAddJavaActivity extends BaseActivity {
    private Toolbar toolbar;
    private NestedScrollView nested;
    private TextView fenlei_text,title_name;
    private GridView gridview;
    private List<String> imageList;
    private CommunityAddJavaAdapter addJavaAdapter;
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2;
    String path = "/storage/emulated/0/Android/data/com.calmemex.wxsproject/cache/luban_disk_cache/1566876934640907.jpeg";
    String path2 = "/storage/emulated/0/Android/data/com.calmemex.wxsproject/cache/luban_disk_cache/1566877012130776.jpeg";
    private EditText content_text;
    private Button fb_button;
    private String type = "1" ;
    private String videoType = "-1" ;// 1  2  3
    private String imgOrVedeoType = "-1" ;//  0  图片   1 视频
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what ==1){
                String s =(String)msg.obj;
                showToast(s);
            }
        }
    };
    @Override
    public int getContentView() {
        return R.layout.activity_community_add_java;
    }

    @Override
    public void initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f);
        // The toolbar is looked up and padded for the status bar only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar = findViewById(R.id.toolbar);
            StatusBarUtil.setPaddingSmart(this, toolbar);
        }
        nested=findViewById(R.id.nested);
        fenlei_text = findViewById(R.id.fenlei_text);
        title_name = findViewById(R.id.title_name);
        gridview = findViewById(R.id.gridview);
        content_text = findViewById(R.id.content_text);
        fb_button = findViewById(R.id.fb_button);
        // Expected to be "0" for images or "1" for video; selectPhote and fabu both branch on it.
        imgOrVedeoType = getIntent().getStringExtra("imgOrVedeoType");

        imageList = new ArrayList<>();
        addJavaAdapter = new CommunityAddJavaAdapter(this,imageList);
        // The empty entry is appended after the adapter is built from the same list, so it shows
        // up as the last grid item; fabu strips it before upload, and onActivityResult puts it
        // back at the end.
        imageList.add("");
        gridview.setAdapter(addJavaAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.fenlei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerPopuwindow spinnerPopuwindow =
                        new SpinnerPopuwindow( CommunityAddJavaActivity.this, new SpinnerPopuCallBack() {
                    @Override
                    public void selectType(String type) {
                        // videoType stays "-1" until a category is picked, and fabu refuses to
                        // post while it is "-1". Only "1" to "3" change the label.
                        videoType = type ;
                        if(videoType.equals("1")){
                            fenlei_text.setText(getResources().getString(R.string.community_str11));
                        }else if(videoType.equals("2")){
                            fenlei_text.setText(getResources().getString(R.string.community_str12));
                        }else if(videoType.equals("3")){
                            fenlei_text.setText(getResources().getString(R.string.community_str13));
                        }
                    }
                });
                spinnerPopuwindow.setAnimationStyle(R.style.pop_animation);
                spinnerPopuwindow.showPopupWindow(nested);
            }
        });
        fb_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabu();
            }
        });
    }

    private void fabu(){
        String title = title_name.getText().toString();
        String content = content_text.getText().toString();
        if(title.equals("")){
            showToast("请填写话题标题");
            return;
        }
        if(content.equals("")){
            showToast("请填写分享的内容");
            return;
        }
        if(videoType.equals("-1")){
            showToast("请选择内容分类");
            return;
        }
        // 去掉末尾用于添加的空占位项, from a copy: the grid keeps showing its own list
        List<String> imageList = new ArrayList<>(this.imageList);
        int position=-1;
        for (int i = 0; i <imageList.size() ; i++) {
            if(imageList.get(i).equals("")){
                position=i;
            }
        }
        if(position!=-1){
            imageList.remove(position);
        }
        // With nothing attached the post is sent as type "2"; otherwise the intent's mode goes
        // through unchanged, "0" for images and "1" for video.
        String viType = imageList.size()==0?"2":imgOrVedeoType;
        // In video mode with no file left after the placeholder is removed, neither branch posts
        // and the user gets no message.
        if(imgOrVedeoType.equals("1")){
            if(imageList.size()>0) {// 视频的话
                Log.i("info", "shiping-path" + imageList.get(0));
                File file = new File(imageList.get(0));
                try {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(file.getPath());
                    mediaPlayer.prepare();
                    int duration = mediaPlayer.getDuration();
                    mediaPlayer.release();
                    // getDuration is in milliseconds, so 15000 allows clips up to and including 15
                    // s.
                    if(duration<=15000) {
                        postDataWithParame(title,videoType, content, getUserid(), viType, imageList);
                    }else{
                        showToast("用户只能上传15s内的视频");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("视频有误请重新上传");
                    return;
                }
            }
        }else{
            postDataWithParame(title,videoType,content,getUserid(),viType,imageList);
        }
    }

    List<LocalMedia> selectList;
    public void selectPhote(){
        int type = 0;
        int maxSelectNum=9;
        int selectionMode=0;
        // Images allow up to 9 in multiple mode, video allows exactly 1 in single mode. Any other
        // mode keeps type 0, up to 9 items and selection mode 0.
        if(imgOrVedeoType.equals("0")){  // 拍摄照片
            type = PictureMimeType.ofImage();
            maxSelectNum=9;
            selectionMode=PictureConfig.MULTIPLE;
        }else if(imgOrVedeoType.equals("1")){  // 拍摄视频
            type = PictureMimeType.ofVideo();
            maxSelectNum=1;
            selectionMode=PictureConfig.SINGLE;
        }
        // onActivityResult only handles PictureConfig.CHOOSE_REQUEST, so the code passed to
        // forResult has to match it.
        PictureSelector.create(this)
                .openGallery(type)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(selectionMode)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false)
                .isCamera(false)// 是否显示拍照按钮 true or false
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .recordVideoSecond(60)//录制视频秒数 默认60s
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 删除图片
     * @param postion
     */
    public void deleteImage(int postion){
        // The same position is removed from imageList and selectList, so both lists must hold the
        // same items in the same order. A position at or past imageList's size only refreshes the
        // grid.
        if(imageList.size()>postion){
            imageList.remove(postion);
            selectList.remove(postion);
        }
       addJavaAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    imageList.clear();
                    for (int i = 0; i <selectList.size() ; i++) {
                        // Only compressed JPEGs and MP4s are kept. Other MIME types, and JPEGs
                        // that were not compressed, are left out of imageList and, below, of
                        // selectList, so that deleteImage finds each item at the same position.
                        int kept = imageList.size();
                        if(selectList.get(i).getMimeType().equals("image/jpeg")){
                            if(selectList.get(i).isCompressed() ){
                                imageList.add(selectList.get(i).getCompressPath());
                            }
                        }else if(selectList.get(i).getMimeType().equals("video/mp4") ){
                            // For video, the Android Q copy path is used when it is non-empty;
                            // otherwise the original path is used.
                            if(selectList.get(i).getAndroidQToPath() !=null && !selectList.get(i).getAndroidQToPath().isEmpty() ){
                                imageList.add(selectList.get(i).getAndroidQToPath());
                            }else{
                                imageList.add(selectList.get(i).getPath());
                            }
                        }
                        if(imageList.size()==kept){
                            selectList.remove(i--);
                        }
                    }
                    imageList.add("");
                  addJavaAdapter.notifyDataSetChanged();
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true  注意：音视频除外
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true  注意：音视频除外
                    //  如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空图片缓存，包括裁剪、压缩后的图片
        try {
            // Wrapped in try so a failure while clearing the picker's cache cannot crash the
            // activity while it is being destroyed.
            PictureFileUtils.deleteCacheDirFile(this, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postDataWithParame(String topic,String type,String content,String member_id,String img_or_video, List<String> pictures) {
        showLoading();
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //追加参数
        multipartBodyBuilder.addFormDataPart("topic",topic);
        multipartBodyBuilder.addFormDataPart("type",type);
        multipartBodyBuilder.addFormDataPart("content",content);
        multipartBodyBuilder.addFormDataPart("member_id",member_id);
        multipartBodyBuilder.addFormDataPart("img_or_video",img_or_video);
        //追加文件
        for (int i = 0; i <pictures.size() ; i++) {
            if(img_or_video.equals("0")) {
                // Only mode "0" sends parts as image/jpeg; any other mode labels them video/mp4.
                // Parts are named pictures[0], pictures[1], … in list order.
                File file = new File(pictures.get(i)); //  此种方式适用于图片
                multipartBodyBuilder.addFormDataPart("pictures["+i+"]", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            }else{
                File file = new File(pictures.get(i)); //  此种方式适用于视频
                multipartBodyBuilder.addFormDataPart("pictures["+i+"]", file.getName(), RequestBody.create(MediaType.parse("video/mp4"), file));
            }
        }
        // The video's cover frame goes in its own video_surface_plot[0] part, taken from the first
        // list entry only; when no cover file could be made the video goes without it.
        if(img_or_video.equals("1")){
            if(pictures.size()>0) {// 视频的话
                File vedioImage = getVedioImage(pictures.get(0));
                if(vedioImage!=null) {
                    multipartBodyBuilder.addFormDataPart("video_surface_plot[0]", vedioImage.getName(), RequestBody.create(MediaType.parse("image/jpeg"), vedioImage));
                }
            }
        }
        //构建请求
        RequestBody multipartBody = multipartBodyBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(RequestApiJava.getAddDynamic());
        requestBuilder.post(multipartBody);
        Request request = requestBuilder.build();
        //开启网络请求
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msg = response.body().string();
                Log.i("info", "msg=" + msg);
                hideLoading();
                try {
                    CommunityAddJavaBeans addBeans = JSON.parseObject(msg, CommunityAddJavaBeans.class);
                    if (addBeans != null) {
                        // Only code 200 closes the screen. Any other code shows the server's info
                        // text and keeps the form so the user can retry.
                        if(addBeans.getCode()==200){
                            Message message=Message.obtain();
                            message.what=1;
                            message.obj=addBeans.getInfo();
                            handler.sendMessage(message);
                            finish();
                        }else{
                            Message message=Message.obtain();
                            message.what=1;
                            message.obj=addBeans.getInfo();
                            handler.sendMessage(message);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    List<String> mPermissionList = new ArrayList<>();// 没有通过的权限
    public String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
             Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Only permissions not yet granted are requested. When all are already granted, the picker
     * opens at once.
     */
    public void setPermiss(Activity activity) {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.isEmpty()) {
            selectPhote();
        } else {//请求权限方法
            String[] strings = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            ActivityCompat.requestPermissions(activity, strings, MY_PERMISSIONS_REQUEST_CALL_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled here; other codes just pass through to super.
        switch (requestCode) {  //requestCode即所声明的权限获取码，在requestPermissions时传入
            case MY_PERMISSIONS_REQUEST_CALL_CAMERA:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // This returns false once the user has chosen not to be asked again, so in
                        // that case the denial is silent.
                        boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                        if (showRequestPermission) {
                            showToast("权限未申请");
                        }
                    }
                }
                // The picker opens whatever the outcome, even when some permissions were denied.
                selectPhote();
                break;
        }
    }

    private File getVedioImage(String viedoPath){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(viedoPath);
        // getFrameAtTime() with no argument returns a representative frame, which serves as the
        // cover image.
        Bitmap bitmap=mmr.getFrameAtTime();
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saveBitmapFile(bitmap);
    }

    /**
     * Returns null when external storage is not mounted, when bitmap is null, or when writing
     * fails.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (bitmap != null) {

                String path = Environment.getExternalStorageDirectory().getPath();
                // mkdir creates only the last folder level, so it relies on the Android folder
                // already existing.
                path  += "/Android/screen";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                long time = System.currentTimeMillis();
                String timeText = time+"";
                // The file is named after the current time in milliseconds, for example
                // 1700000000000.jpg.
                String fileName = timeText + ".jpg";
                file = new File(dir, fileName);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // A quality of 100 gives the largest JPEG; the value is ignored for lossless
                    // formats but used here.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100,  fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    file = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    file = null;
                }
            }
        }
        return file;
    }
}
