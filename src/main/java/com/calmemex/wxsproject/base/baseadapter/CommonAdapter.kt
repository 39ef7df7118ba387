/*
 * Generic RecyclerView adapter that inflates either one fixed layout or, when given a
 * MultipleType, the layout id it picks for each item, which also serves as the view type.
 * Subclasses fill each row in bindData. After binding, the adapter attaches click and long-click
 * handlers that report the row's item and position to listeners registered beforehand.
 */
package com.calmemex.wxsproject.base.baseadapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class CommonAdapter<T> : RecyclerView.Adapter<ViewHolder> {

    protected var mInflater: LayoutInflater? = null
    /**
     * The list is held by reference, and item count, binding and the click callbacks all read from
     * it directly.
     */
    var mData: ArrayList<T>
    var mContext: Context
    /**
     * In multi-layout mode this starts at -1 and is overwritten by each viewType in
     * onCreateViewHolder before inflation.
     */
    private var mLayoutId: Int = 0
    private var mTypeSupport: MultipleType<in T>? = null
    private var mItemClickListener: OnItemClickListener? = null
    private var mItemLongClickListener: OnItemLongClickListener? = null


    /**
     * 单一布局
     */
    /**
     * int 类型的构造方法
     *
     * @param data     隶属list
     */
    constructor(context: Context, data: ArrayList<T>, layoutId : Int, ){
        mContext = context
        mData = data
        mLayoutId = layoutId
        mInflater = LayoutInflater.from(context)
    }

    /**
     * 多布局
     */
    constructor(context: Context, data: ArrayList<T>, typeSupport: MultipleType<in T> ) : this(context,data,-1){
        mTypeSupport = typeSupport
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if(mTypeSupport!=null){
            // The view type here is itself a layout resource id returned by getItemViewType, so it
            // can be inflated directly.
            mLayoutId = viewType
        }
        return ViewHolder(mInflater?.inflate(mLayoutId,parent,false)!!)
    }

    /**
     * 提供多布局的ViewType
     * @param position
     * @return
     */
    override fun getItemViewType(position: Int): Int {
        if(mTypeSupport!=null){
            // For example, if getLayoutId returns a header layout for position 0, that layout id
            // becomes the view type for position 0.
            return mTypeSupport!!.getLayoutId(mData[position],position)
        }
        // With a single layout, the RecyclerView default type of 0 applies to every row.
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        bindData(holder,mData[position],position)

        // Handlers are attached only if a listener is already set when the row is bound, so
        // setting one later affects only rows bound after that.
        if(mItemClickListener != null ){
            holder.itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    mItemClickListener!!.onItemClick(mData[position],position)
                }
            })
        }

        if( mItemLongClickListener!=null ){
            holder.itemView.setOnLongClickListener (object :View.OnLongClickListener{
                override fun onLongClick(view: View?): Boolean {
                    // The listener's return value tells the view whether the long press was
                    // consumed.
                    return mItemLongClickListener!!.onItemLongClick(mData[position],position)
                }
            })
        }
    }

    /**
     * Called on every bind, before listeners are attached, with the item already looked up at this
     * position.
     */
    protected abstract fun bindData( holder : ViewHolder, data : T, position: Int)

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.mItemClickListener = itemClickListener
    }

    fun setOnItemLongClickListener(itemLongClickListener: OnItemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener
    }


}
