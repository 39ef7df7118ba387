/*
 * Grid adapter for a post's picked images. Each list entry is a local file path shown as a square
 * thumbnail, and an empty entry is the add slot, shown with a fixed drawable. Taps go back to the
 * hosting CommunityAddJavaActivity, which starts picking for the empty slot or removes the tapped
 * image by position.
 */
package com.calmemex.wxsproject.activity.shequfragment.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.calmemex.wxsproject.R;
import com.calmemex.wxsproject.activity.shequfragment.view.CommunityAddJavaActivity;
import com.calmemex.wxsproject.utils.UnitUtil;

import java.util.List;

public class CommunityAddJavaAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;

    /**
     * context must be a CommunityAddJavaActivity, since the click handler casts it to one.
     */
    public CommunityAddJavaAdapter(Context context, List<String> list) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommunityAddJavaAdapter.ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CommunityAddJavaAdapter.ViewHolder();
            // Inflated views keep their holder in the tag, so recycled cells skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.community_add_grid_item_layout, null);
            viewHolder.item_image = convertView.findViewById(R.id.item_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommunityAddJavaAdapter.ViewHolder) convertView.getTag();
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels; // 屏幕宽度（像素）
        // Four cells share the screen width less 50dp. If dp2Px gives 150 on a 1080-pixel-wide
        // screen, each cell is (1080 - 150) / 4 = 232 pixels square.
        int parentNewWidth = (screenWidth - (int) UnitUtil.dp2Px(mContext, 50)) / 4;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(parentNewWidth, parentNewWidth);
        viewHolder.item_image.setLayoutParams(layoutParams);
        if (list.get(position).equals("")) {
            Glide.with(mContext).load(Integer.valueOf(R.drawable.comadd_bg3)).into(viewHolder.item_image);
        } else {
            Glide.with(mContext).load("file://" + list.get(position)).into(viewHolder.item_image);
        }
        //点击事件:
        viewHolder.item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set on every call, so a recycled view acts on its current
                // position and not the one it was made for.
                if (list.get(position).equals("")) {
                    //添加图片
                    ((CommunityAddJavaActivity) mContext).setPermiss((CommunityAddJavaActivity) mContext);
                } else {
                    //删除图片:
                    ((CommunityAddJavaActivity) mContext).deleteImage(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView item_image;//图片
    }

}
