/*
 * Binds a list of package items to RecyclerView rows. setData swaps in a new list and redraws
 * every row. onBindViewHolder first totals the item's product entries by type, then fills the
 * texts, loads the image with Glide, and shows or hides the optional title tag. A tap on the
 * purchase view hands that row's item to the OnClick listener registered through setOnclickLiner.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.norbeza.ehelloformembers.R

import java.util.ArrayList

/**
 * <pre>
 *     desc   : 我的套餐的适配器
</pre> *
 */
class MyPackageListAdapterkt(private var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var list: ArrayList<PackageBean.DataBean> = ArrayList()

    fun setData(mList: List<PackageBean.DataBean>) {
        // The cast keeps the caller's own list object rather than a copy, and it fails at runtime
        // unless the argument really is an ArrayList.
        list = mList as ArrayList<PackageBean.DataBean>
        notifyDataSetChanged()
    }
    interface OnClick {
        fun click(bean: PackageBean.DataBean)
    }

    /**
     * Stays null until setOnclickLiner is called, and purchase taps are ignored while it is null.
     */
    var monClick: OnClick? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = View.inflate(context, R.layout.item_mypackage_list, null)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var doubleRiderNumber = 0 //双骑数量
        var singleRider = 0   //单骑数量
        // Entries of type 1 set the double-rider count and entries of type 2 set the single-rider
        // count. Any other type is ignored, and if a type appears twice the later entry wins.
        list[position].productPackageContent.forEach {
            if (it.productType == 1) {
                doubleRiderNumber = it.num
            } else if (it.productType == 2) {
                singleRider = it.num
            }
        }
        with(holder as ViewHolder) {
            tv_package_title.text = list!![position].packageName
            tv_packagePrice.text = context?.getString(R.string.money, list!![position].packagePrice)
            tv_discount.text = context?.getString(R.string.money, list!![position].discount)

            // Both counts are doubled before formatting. With 3 double and 2 single entries,
            // package_msg gets 6 and 4; with no single entries, package_main_msg gets only 6.
            tv_package_msg.text = when (singleRider != 0) {
                true -> {
                    context.getString(R.string.package_msg, doubleRiderNumber * 2, singleRider * 2)
                }
                false -> {
                    context.getString(R.string.package_main_msg, doubleRiderNumber * 2)
                }
            }


            context?.run {
                val options = RequestOptions()
                        .placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(24)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                // Image requests load into iv_package: center crop, then corners rounded by 24 px.
                // A failed load shows the same drawable as the placeholder.
                Glide.with(context).load(list!![position].image).apply(options).into(iv_package)
            }

            // Assigning the flags replaces any other paint flags with just strike-through and
            // anti-aliasing, so the original price is shown crossed out.
            tv_packagePrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

            // Holders are recycled, so VISIBLE must be set again in the else branch; otherwise a
            // row that once lacked a title could stay hidden.
            if (list[position].packageTitle == null || list[position].packageTitle.isEmpty()) {
                tv_package_mood.visibility = View.GONE
            } else {
                tv_package_mood.text = list[position].packageTitle
                tv_package_mood.visibility = View.VISIBLE
            }


            // The listener is replaced on every bind and uses the position from that bind to pick
            // the item.
            tv_package_purchase.setOnClickListener {
                monClick?.click(list[position])
            }
        }
    }

    fun setOnclickLiner(onclick: OnClick) {
        monClick = onclick
    }



    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Looks up each child view once per holder, so binding does not search the layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_package_title: TextView = itemView.findViewById(R.id.tv_package_title)
        val tv_package_purchase: TextView = itemView.findViewById(R.id.tv_package_purchase)
        val tv_packagePrice: TextView = itemView.findViewById(R.id.tv_packagePrice)
        val tv_discount: TextView = itemView.findViewById(R.id.tv_discount)
        val tv_package_msg: TextView = itemView.findViewById(R.id.tv_package_msg)
        val iv_package: ImageView = itemView.findViewById(R.id.iv_package)
        val tv_package_mood: TextView = itemView.findViewById(R.id.tv_package_mood)
    }


}
