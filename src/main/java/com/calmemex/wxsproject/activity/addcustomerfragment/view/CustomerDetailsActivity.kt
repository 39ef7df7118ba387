/*
 * Shows one customer's details on a read-only screen and lets the user open any of up to six
 * photos full screen. initView reads the customer and member ids from the launching intent, and
 * initData passes them to the presenter. The presenter answers through setData, which parses the
 * JSON reply and fills the text fields. It also sets up the before and after videos, loads up to
 * three photos per group with Glide, and stores their URLs in the stringImage fields. The click
 * listeners read those fields at tap time, so a photo opens only once setData has filled its slot.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.view

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.CustomerDeteilsContract
import com.calmemex.wxsproject.activity.addcustomerfragment.model.CustomerDetailsBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.fragment.homefragment.presenter.CustomerDetailsPresenter
import com.calmemex.wxsproject.utils.StatusBarUtil
import com.calmemex.wxsproject.utils.activity.PinchImageActivity

import kotlinx.android.synthetic.main.activity_customer_details.*

class CustomerDetailsActivity : BaseActivity(), CustomerDeteilsContract.View {

    // Created on first access, which happens in initData; this activity is passed in as the
    // contract view that receives setData callbacks.
    private val mPresenter by lazy {
        CustomerDetailsPresenter(this)
    }
    // Both ids come from the intent extras in initView and are sent unchanged as the arguments of
    // the details request.
    var id:String = ""
    var member_id:String = ""
    // Slots 1 to 3 hold full URLs of the first photo group and slots 4 to 6 hold the second group.
    // Only setData writes them, and the listeners read them when tapped, so a tap before the
    // reply, or on a slot the reply did not fill, sends the initial value.
    var stringImage1:String = ""
    var stringImage2:String = ""
    var stringImage3:String = ""
    var stringImage4:String = ""
    var stringImage5:String = ""
    var stringImage6:String = ""

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        val bundle: Bundle? = intent.extras
        // Both extras are required: if the intent has no extras or lacks "id", this throws. Once
        // this line succeeds, bundle is known to be non-null, so the next line can call it
        // without a safe call.
        id = bundle?.getString("id")!!
        member_id = bundle.getString("member_id")!!
    }

    override fun initListener() {
        // Closing the activity is the only action of the back area.
        back_layout.setOnClickListener {
            finish()
        }
        // Each of the six photo areas starts PinchImageActivity with its slot's URL under the
        // "imagePath" extra. The slot is read inside the click lambda, so it holds whatever
        // setData stored last.
        image1_layout.setOnClickListener {
            val intent= Intent(this,PinchImageActivity::class.java)
            intent.putExtra("imagePath",stringImage1)
            startActivity(intent)
        }
        image2_layout.setOnClickListener {
            val intent= Intent(this,PinchImageActivity::class.java)
            intent.putExtra("imagePath",stringImage2)
            startActivity(intent)
        }
        image3_layout.setOnClickListener {
            val intent= Intent(this,PinchImageActivity::class.java)
            intent.putExtra("imagePath",stringImage3)
            startActivity(intent)
        }
        image4_layout.setOnClickListener {
            val intent= Intent(this,PinchImageActivity::class.java)
            intent.putExtra("imagePath",stringImage4)
            startActivity(intent)
        }
        image5_layout.setOnClickListener {
            val intent= Intent(this,PinchImageActivity::class.java)
            intent.putExtra("imagePath",stringImage5)
            startActivity(intent)
        }
        image6_layout.setOnClickListener {
            val intent= Intent(this,PinchImageActivity::class.java)
            intent.putExtra("imagePath",stringImage6)
            startActivity(intent)
        }
    }

    override fun initData() {
        // Relies on initView having already set id and member_id, because the request is sent with
        // whatever values those fields hold at this point.
        mPresenter.customerDetails(id,member_id)
    }

    // Called with the raw reply text and a type code. Only the details type is handled; any other
    // type is ignored and leaves the screen unchanged.
    override fun setData(msg: String, type: Int) {
        if(type==CustomerDeteilsContract.TYPEDETAILS){
            try {
                // A parse error, or any other exception in the rest of this block, skips all
                // remaining updates. Fields already set before the failure keep their new values.
                val detailsBeans = JSON.parseObject(msg, CustomerDetailsBeans::class.java)
                if(detailsBeans!=null){
                    if(detailsBeans.data!=null){
                        add_name.text = detailsBeans.data.name
                        add_phone.text = detailsBeans.data.phone_number
                        // The sex field is compared as a string: "1" shows the first label, and
                        // any other value, including null, shows the second.
                        if("1"==detailsBeans.data.sex){
                            add_sex.text = "男"
                        }else{
                            add_sex.text = "女"
                        }
                        wxq_edit.text = detailsBeans.data.scontent
                        wxh_edit.text = detailsBeans.data.econtent
                        // Only the first entry of each video list is used; a null or empty list
                        // leaves the video area with its layout default.
                        if(detailsBeans.data.front_video!=null){
                            if(detailsBeans.data.front_video.size>0){
                                wxq_vedio.visibility = View.VISIBLE
                                // The URL is the fixed host prefix followed by the entry's path,
                                // so a path "v/1.mp4" plays from the prefix plus "v/1.mp4".
                                jz_video_qian.setUp("http://203.0.113.10:80/"+detailsBeans.data.front_video[0].path,
                                    0, "")
                            }
                        }
                        if(detailsBeans.data.front_img!=null){
                            if(detailsBeans.data.front_img.size>0){
                                q_img_layout.visibility = View.VISIBLE
                                // Picks the layout by list size. For example, with 2 entries,
                                // slots 1 and 2 are shown, loaded and stored, while slot 3 is made
                                // INVISIBLE, which keeps its space in the row. A list with more
                                // than three entries matches no branch, so the row is shown but no
                                // slot is loaded or stored.
                                if(detailsBeans.data.front_img.size==1){
                                    image1_layout.visibility = View.VISIBLE
                                    image2_layout.visibility = View.INVISIBLE
                                    image3_layout.visibility = View.INVISIBLE
                                    Glide.with(this).load("http://203.0.113.10:80/"+detailsBeans.data.front_img[0].path).into(wxq_img1)
                                    stringImage1 = "http://203.0.113.10:80/"+detailsBeans.data.front_img[0].path
                                }else if(detailsBeans.data.front_img.size==2){
                                    image1_layout.visibility = View.VISIBLE
                                    image2_layout.visibility = View.VISIBLE
                                    image3_layout.visibility = View.INVISIBLE
                                    Glide.with(this).load("http://203.0.113.10:80/"+detailsBeans.data.front_img[0].path).into(wxq_img1)
                                    Glide.with(this).load("http://203.0.113.10:80/"+detailsBeans.data.front_img[1].path).into(wxq_img2)
                                    stringImage1 = "http://203.0.113.10:80/"+detailsBeans.data.front_img[0].path
                                    stringImage2 = "http://203.0.113.10:80/"+detailsBeans.data.front_img[1].path
                                }else if(detailsBeans.data.front_img.size==3){
                                    image1_layout.visibility = View.VISIBLE
                                    image2_layout.visibility = View.VISIBLE
                                    image3_layout.visibility = View.VISIBLE
                                    Glide.with(this).load("http://203.0.113.10:80/"+detailsBeans.data.front_img[0].path).into(wxq_img1)
                                    Glide.with(this).load("http://203.0.113.10:80/"+detailsBeans.data.front_img[1].path).into(wxq_img2)
                                    Glide.with(this).load("http://203.0.113.10:80/"+detailsBeans.data.front_img[2].path).into(wxq_img3)
                                    stringImage1 = "http://203.0.113.10:80/"+detailsBeans.data.front_img[0].path
                                    stringImage2 = "http://203.0.113.10:80/"+detailsBeans.data.front_img[1].path
                                    stringImage3 = "http://203.0.113.10:80/"+detailsBeans.data.front_img[2].path
                                }
                            }
                        }
                        // The second video follows the same rule as the first: shown only for a
                        // non-empty list and using its first entry.
                        if(detailsBeans.data.later_video!=null){
                            if(detailsBeans.data.later_video.size>0){
                                wxh_vedio.visibility = View.VISIBLE
                                jz_video.setUp("http://203.0.113.10:80/"+detailsBeans.data.later_video[0].path,
                                    0, "")
                            }
                        }
                        if(detailsBeans.data.later_img!=null){
                            if(detailsBeans.data.later_img.size>0){
                                h_img_layout.visibility = View.VISIBLE
                                // Mirrors the first photo group for the second group, writing into
                                // slots 4 to 6 and the wxh image views.
                                if(detailsBeans.data.later_img.size==1){
                                    image4_layout.visibility = View.VISIBLE
                                    image5_layout.visibility = View.INVISIBLE
                                    image6_layout.visibility = View.INVISIBLE
                                    Glide.with(this).load("http://203.0.113.10:80/"+detailsBeans.data.later_img[0].path).into(wxh_img1)
                                    stringImage4 = "http://203.0.113.10:80/"+detailsBeans.data.later_img[0].path
                                }else if(detailsBeans.data.later_img.size==2){
                                    image4_layout.visibility = View.VISIBLE
                                    image5_layout.visibility = View.VISIBLE
                                    image6_layout.visibility = View.INVISIBLE
                                    Glide.with(this).load("http://203.0.113.10:80/"+detailsBeans.data.later_img[0].path).into(wxh_img1)
                                    Glide.with(this).load("http://203.0.113.10:80/"+detailsBeans.data.later_img[1].path).into(wxh_img2)
                                    stringImage4 = "http://203.0.113.10:80/"+detailsBeans.data.later_img[0].path
                                    stringImage5 = "http://203.0.113.10:80/"+detailsBeans.data.later_img[1].path
                                }else if(detailsBeans.data.later_img.size==3){
                                    image4_layout.visibility = View.VISIBLE
                                    image5_layout.visibility = View.VISIBLE
                                    image6_layout.visibility = View.VISIBLE
                                    Glide.with(this).load("http://203.0.113.10:80/"+detailsBeans.data.later_img[0].path).into(wxh_img1)
                                    Glide.with(this).load("http://203.0.113.10:80/"+detailsBeans.data.later_img[1].path).into(wxh_img2)
                                    Glide.with(this).load("http://203.0.113.10:80/"+detailsBeans.data.later_img[2].path).into(wxh_img3)
                                    stringImage4 = "http://203.0.113.10:80/"+detailsBeans.data.later_img[0].path
                                    stringImage5 = "http://203.0.113.10:80/"+detailsBeans.data.later_img[1].path
                                    stringImage6 = "http://203.0.113.10:80/"+detailsBeans.data.later_img[2].path
                                }
                            }
                        }
                    }
                }
            }catch (e:Exception){
                // Failures are only printed, and no error is shown to the user.
                e.printStackTrace()
            }
        }
    }

    override fun getContentView(): Int {
        // Returns the layout whose views the synthetic imports above reach, such as toolbar and
        // the image layouts.
        return R.layout.activity_customer_details
    }
}
