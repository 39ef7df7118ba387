/*
 * Shows the shopping cart rows and keeps the hosting activity's selection totals in sync.
 * Selection state lives in map, keyed by position in dataList. Entries are seeded as unselected
 * when holders are created, flipped by either of two select views, and set to selected for every
 * row by setMap. After each change, and on every bind, allPrice gathers the selected rows, sums
 * price times quantity, joins their trolley ids and passes the result to the activity's
 * changePrice. Delete, quantity minus/plus and row taps are forwarded to the activity, and each
 * handler needs the context to be a TrolleyListActivity.
 */
package com.calmemex.wxsproject.activity.shopfragment.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.shopfragment.model.TrolleyListBeans
import com.calmemex.wxsproject.activity.shopfragment.view.TrolleyListActivity
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder

class TrolleyListAdapter(
    mContext: Context,
    val dataList: ArrayList<TrolleyListBeans.DataBeanX.DataBean>,
    layoutId: Int
) :
    CommonAdapter<TrolleyListBeans.DataBeanX.DataBean>(mContext, dataList, layoutId) {

    /**
     * Maps a dataList position to whether that row is selected. bindData and the click handlers
     * read it with !!, so every bound position needs an entry first.
     */
    var map = HashMap<Int,Boolean>()

    /**
     * Every holder creation gives each position that has no entry yet the unselected state.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Nothing is added when dataList is empty. getOrPut leaves existing entries alone, so
        // selections survive later holder creation.
        for(i in 0..(dataList.size-1)){
            map.getOrPut(i) { false }
        }

        return super.onCreateViewHolder(parent, viewType)
    }

    override fun bindData(
        holder: ViewHolder,
        data: TrolleyListBeans.DataBeanX.DataBean,
        position: Int
    ) {

        val itemSelectView1 = holder.getView<View>(R.id.item_select_view1)
        val itemSelectView3 = holder.getView<View>(R.id.item_select_view3)
        val itemGoodsLayout = holder.getView<RelativeLayout>(R.id.itemgoods_layout)
        val itemImage = holder.getView<ImageView>(R.id.item_image)
        val itemTitle = holder.getView<TextView>(R.id.item_title)
        val itemGuige = holder.getView<TextView>(R.id.item_guige)
        val itemPrice = holder.getView<TextView>(R.id.item_price)
        val itemPurchaseNumber = holder.getView<TextView>(R.id.item_purchase_number)
        val itemJianLayout = holder.getView<RelativeLayout>(R.id.item_jian_layout)
        val itemAddLayout = holder.getView<RelativeLayout>(R.id.item_add_layout)
        val deleteButton = holder.getView<View>(R.id.deleteButton)


        // Toggles this position's flag. Both select views are repainted together, with wx63 when
        // selected and wx60 when not, and the totals are then recomputed.
        itemSelectView1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (map.get(position)!!) {
                    map.put(position, false)
                    itemSelectView1.setBackgroundResource(R.drawable.wx60)
                    itemSelectView3.setBackgroundResource(R.drawable.wx60)
                } else {
                    map.put(position, true)
                    itemSelectView1.setBackgroundResource(R.drawable.wx63)
                    itemSelectView3.setBackgroundResource(R.drawable.wx63)
                }
                allPrice(map)
            }

        })
        // Mirrors the handler above, so tapping either select view gives the same result.
        itemSelectView3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (map.get(position)!!) {
                    map.put(position, false)
                    itemSelectView1.setBackgroundResource(R.drawable.wx60)
                    itemSelectView3.setBackgroundResource(R.drawable.wx60)
                } else {
                    map.put(position, true)
                    itemSelectView1.setBackgroundResource(R.drawable.wx63)
                    itemSelectView3.setBackgroundResource(R.drawable.wx63)

                }
                allPrice(map)
            }

        })
        // Repaints both select views from map on every bind, because a reused holder may still
        // show the state of the row it last displayed.
        if (map.get(position)!!) {
            itemSelectView1.setBackgroundResource(R.drawable.wx63)
            itemSelectView3.setBackgroundResource(R.drawable.wx63)
        } else {
            itemSelectView1.setBackgroundResource(R.drawable.wx60)
            itemSelectView3.setBackgroundResource(R.drawable.wx60)
        }
        // Recalculates the totals on every bind, so the activity's total follows whatever map
        // holds.
        allPrice(map)
        // Only the trolley id is passed, and the removal is left to the activity.
        deleteButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (mContext as TrolleyListActivity).deleteTrolleClick(
                    data.trolley_id
                )
            }

        })

        // The activity gets both the id and the row bean, so it can read the current quantity
        // before changing it.
        itemJianLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (mContext as TrolleyListActivity).editTrolleyJian(
                    data.trolley_id, data
                )
            }

        })

        itemAddLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (mContext as TrolleyListActivity).editTrolleyAdd(
                    data.trolley_id, data
                )
            }

        })

        itemTitle.setText(data.title.toString())
        itemGuige.setText("商品市场价格 ¥ " + data.price_market)
        itemPurchaseNumber.setText(data.trolley_purchase_number.toString())
        itemPrice.setText("¥" + data.price)
        var imageurl = ""
        // relative image paths are prefixed with the image server address
        if (data.face_img.contains("http")) {
            imageurl = data.face_img
        } else {
            imageurl = "http://203.0.113.10:80/" + data.face_img
        }


        itemGoodsLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (mContext as TrolleyListActivity).openCommodityDetails(data)
            }
        })
        Glide.with(mContext)
            .load(imageurl)
            .transition(DrawableTransitionOptions().crossFade())
            .into(itemImage)
    }

    /**
     * Walks every map entry and keeps the dataList element for each true key. For example,
     * selected rows with price 2.5 and quantity 2 and price 10 and quantity 1 give number "2",
     * price "15.0" and trolleyId "a,b".
     */
    fun allPrice(map: HashMap<Int, Boolean>) {
        var list =
            ArrayList<TrolleyListBeans.DataBeanX.DataBean>()
        var iterator = map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            val value = entry.value
            if (value) {
                list.add(dataList.get(key))
            }
        }
        val number = list.size.toString()
        var price = 0.0
        var trolleyId = ""
        for (bean in list) {
            price += bean.price.toDouble() * bean.trolley_purchase_number.toDouble()
            trolleyId += bean.trolley_id + ","
        }
        // isAll compares only counts. An empty dataList with nothing selected gives 0 == 0 and so
        // reports true.
        val isAll = list.size == dataList.size
        // Strips the trailing comma, turning "a," into "a". When nothing is selected the string
        // stays empty.
        if (trolleyId.length > 1) {
            trolleyId = trolleyId.substring(0, trolleyId.length - 1)
        }
        (mContext as TrolleyListActivity).changePrice(
            isAll,
            number,
            price.toString(),
            trolleyId
        )
    }

    /**
     * Marks every row as selected and recomputes the totals. notifyDataSetChanged makes the
     * visible rows rebind, so their select views are repainted from map.
     */
    fun setMap() {
        for (i in dataList.indices) {
            map.put(i, true)
        }
        allPrice(map)
        notifyDataSetChanged()
    }
}
