/*
 * Lists purchasable packages in a RecyclerView: each card shows the name, a struck-through
 * original price, the discounted price, a count message built from the package contents, an
 * optional tag and a rounded image loaded with Glide. setData swaps in the list to show, and
 * tapping the purchase button passes that card's package to the OnClick set through
 * setOnclickLiner.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbeza.ehelloformembers.R;

import java.util.ArrayList;
import java.util.List;

public class MyPackageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<PackageBean.DataBean> list = new ArrayList<>();

    Context context;


    public MyPackageListAdapter(Context mContext) {
        this.context = mContext;

    }

    /**
     * Keeps the caller's list object itself, so changes the caller makes to it later are seen by
     * getItemCount and binding.
     */
    public void setData(List<PackageBean.DataBean> dataBeans) {
        this.list = dataBeans;
        MyPackageListAdapter.this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.item_mypackage_list, null);
        RecyclerView.ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For each product type the num of the last matching entry is taken, not a sum; types
        // other than 1 and 2 are ignored.
        int childNum=0;// 类型1的数量
        int numTwo =0;// 类型2的数量
        for(PackageBean.DataBean.ProductPackageContentBean bean : list.get(position).getProductPackageContent()){
            if (bean.getProductType()==1){
                childNum =bean.getNum();
            }else if (bean.getProductType()==2){
                numTwo=bean.getNum();
            }
        }
        ViewHolder myviewHolder = (ViewHolder) holder;
        // 包名
        myviewHolder.tv_package_title.setText(list.get(position).getPackageName());
        // 售价
        myviewHolder.tv_packagePrice.setText(context.getString(R.string.money,list.get(position).getPackagePrice()));
        // 优惠后价格
        myviewHolder.tv_discount.setText(context.getString(R.string.money,String.valueOf(list.get(position).getDiscount())));
        // 包含
        if (numTwo!=0){
            myviewHolder.tv_package_msg.setText( context.getString(R.string.package_msg,childNum *2,numTwo * 2));
        }else {
            myviewHolder.tv_package_msg.setText( context.getString(R.string.package_main_msg,childNum *2));
        }
        // The same banner_placeholder shows while loading and on failure; the image is
        // centre-cropped before its corners are rounded by 24 px, and all disk cache variants are
        // kept.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.banner_placeholder).error(R.drawable.banner_placeholder);
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), new RoundedCorners(24));
        RequestOptions options = requestOptions.transform(multiTransformation).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(list.get(position).getImage()).apply(options).into(myviewHolder.iv_package);
        // 中划线
        myviewHolder.tv_packagePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
        // Null and empty tags both hide the view; each branch sets visibility because a recycled
        // holder keeps whatever the previous item set.
        if (list.get(position).getPackageTitle()!=null){
            if (list.get(position).getPackageTitle().length()!=0){
                myviewHolder.tv_package_mood.setText(list.get(position).getPackageTitle());
                myviewHolder.tv_package_mood.setVisibility(View.VISIBLE);
            }else {
                myviewHolder.tv_package_mood.setVisibility(View.GONE);
            }
        }else {
            myviewHolder.tv_package_mood.setVisibility(View.GONE);

        }

        myviewHolder.tv_package_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnclickLiner has to be called before a purchase tap; the item comes from the
                // position captured at bind time.
                monClick.click(list.get(position));
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        // 包名
        private final TextView tv_package_title;
        // 立即购买
        private final TextView tv_package_purchase;
        // 售价
        private final TextView tv_packagePrice;
        // 优惠后价格
        private final TextView tv_discount;
        // 包含的多少次
        private final TextView tv_package_msg;
        // imageview
        private final ImageView iv_package;
        // 标签
        private final TextView tv_package_mood;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_package_title = itemView.findViewById(R.id.tv_package_title);
            tv_package_purchase = itemView.findViewById(R.id.tv_package_purchase);
            tv_packagePrice = itemView.findViewById(R.id.tv_packagePrice);
            tv_discount = itemView.findViewById(R.id.tv_discount);
            tv_package_msg = itemView.findViewById(R.id.tv_package_msg);
            iv_package= itemView.findViewById(R.id.iv_package);
            tv_package_mood= itemView.findViewById(R.id.tv_package_mood);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list last passed to setData; it starts empty.
        return list.size();
    }
    private OnClick monClick;

    public void setOnclickLiner(OnClick listener) {
        this.monClick = listener;
    }

    public interface OnClick{
        void click(PackageBean.DataBean dataBean);
    }
}
