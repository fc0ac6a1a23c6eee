/*
 * Bottom dialog that lets the user pick one of two payment methods and hands the chosen index to
 * the host activity when its view is destroyed. The selection flags are built first, either by
 * returnMethod before showing or in initView from the saved or current index. initData then builds
 * the two display rows, wires the adapter and copies the selected flag's index into the method
 * field. Each tap updates method the same way, and onDestroyView sends it under the key onMethod.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.choosemypackage;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.order.MyItemDecoration;
import com.mingyuechunqiu.agile.ui.diaglogfragment.BaseDialogFragment;

import java.util.ArrayList;

public class ChoosePaymentMethodMyPackageDialogFragment extends BaseDialogFragment {

    /**
     * Chosen index, 0 for the first row and 1 for the second; saved in onSaveInstanceState and
     * read back in initView.
     */
    private int method;
    private RecyclerView rv_package_dialog;
    private ArrayList<ChoosePaymentMethodMyPackageDialogBean> choosePaymentMethodMyPackageDialogBeans;
    /**
     * Null until returnMethod or initView builds it; initView builds it only while null, so an
     * index given to returnMethod wins over the saved one.
     */
    private ArrayList<ChoosePaymentMethodMypackageSelectBean> choosePaymentMethodMypackageSelectBeans;


    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window exists: full screen width, content height, anchored to the
        // bottom edge.
        getDialog().getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);//可设置dialog的位置
        getDialog().getWindow().setWindowAnimations(R.style.Dialog_Bottom_Animation);// 添加动画
    }

    /**
     * Runs from initView, which builds the selection list from the saved index when returnMethod
     * was not called.
     */
    public void initData() {
        initialWxAliData();
        ChoosePaymentMethodMyPackageDialogAdapter choosePaymentMethodMyPackageDialogAdapter = new ChoosePaymentMethodMyPackageDialogAdapter(getContext(), choosePaymentMethodMyPackageDialogBeans);
        choosePaymentMethodMyPackageDialogAdapter.setData(choosePaymentMethodMypackageSelectBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        MyItemDecoration dividerItemDecoration = new MyItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.shape_item_decoration));
        rv_package_dialog.addItemDecoration(dividerItemDecoration);
        rv_package_dialog.setLayoutManager(linearLayoutManager);
        rv_package_dialog.setAdapter(choosePaymentMethodMyPackageDialogAdapter);
        // Copies the preselected index into method; when no flag is set, as after an index other
        // than 0 or 1, method keeps its earlier value.
        for (ChoosePaymentMethodMypackageSelectBean choosePaymentMethodMypackageSelectBean : choosePaymentMethodMypackageSelectBeans) {
            if (choosePaymentMethodMypackageSelectBean.isSelect()) {
                // This local shadows the field; payMethod is what writes the field.
                int method = choosePaymentMethodMypackageSelectBean.getPosition();
                payMethod(method);

            }
        }
        choosePaymentMethodMyPackageDialogAdapter.setOnClickLiner(new ChoosePaymentMethodMyPackageDialogAdapter.Onclick() {
            @Override
            public void onClick(ArrayList<ChoosePaymentMethodMypackageSelectBean> selectBeanArrayList) {
                // The adapter already rewrote this same list, so setData here only triggers the
                // redraw before the new index is stored.
                choosePaymentMethodMyPackageDialogAdapter.setData(selectBeanArrayList);
                for (ChoosePaymentMethodMypackageSelectBean choosePaymentMethodMypackageSelectBean : selectBeanArrayList) {
                    if (choosePaymentMethodMypackageSelectBean.isSelect()) {
                        int method = choosePaymentMethodMypackageSelectBean.getPosition();
                        payMethod(method);

                    }
                }
            }
        });

    }


    /**
     * Builds flags for positions 0 and 1 and sets the one matching select; select 1 gives [false,
     * true], and any other value leaves both false.
     */
    private void initialSelectData(int select) {
        choosePaymentMethodMypackageSelectBeans = new ArrayList<>();
        ChoosePaymentMethodMypackageSelectBean choosePaymentMethodMypackageSelectBeanZFB = new ChoosePaymentMethodMypackageSelectBean();
        choosePaymentMethodMypackageSelectBeanZFB.setPosition(0);
        choosePaymentMethodMypackageSelectBeanZFB.setSelect(false);
        ChoosePaymentMethodMypackageSelectBean choosePaymentMethodMypackageSelectBeanWX = new ChoosePaymentMethodMypackageSelectBean();
        choosePaymentMethodMypackageSelectBeanWX.setPosition(1);
        choosePaymentMethodMypackageSelectBeanWX.setSelect(false);
        if (select == 0) {
            choosePaymentMethodMypackageSelectBeanZFB.setSelect(true);
        } else if (select == 1) {
            choosePaymentMethodMypackageSelectBeanWX.setSelect(true);
        }
        choosePaymentMethodMypackageSelectBeans.add(choosePaymentMethodMypackageSelectBeanZFB);
        choosePaymentMethodMypackageSelectBeans.add(choosePaymentMethodMypackageSelectBeanWX);
    }

    /**
     * Rows are added in the same order as the flags, so row 0 pairs with position 0 and row 1 with
     * position 1.
     */
    private void initialWxAliData() {
        choosePaymentMethodMyPackageDialogBeans = new ArrayList<>();
        ChoosePaymentMethodMyPackageDialogBean choosePaymentMethodMyPackageDialogBeanZFB = new ChoosePaymentMethodMyPackageDialogBean();
        choosePaymentMethodMyPackageDialogBeanZFB.setImage(R.drawable.alipay_icon);
        choosePaymentMethodMyPackageDialogBeanZFB.setName("支付宝");
        ChoosePaymentMethodMyPackageDialogBean choosePaymentMethodMyPackageDialogBeanWX = new ChoosePaymentMethodMyPackageDialogBean();
        choosePaymentMethodMyPackageDialogBeanWX.setImage(R.drawable.wxpay_icon);
        choosePaymentMethodMyPackageDialogBeanWX.setName("微信");
        choosePaymentMethodMyPackageDialogBeans.add(choosePaymentMethodMyPackageDialogBeanZFB);
        choosePaymentMethodMyPackageDialogBeans.add(choosePaymentMethodMyPackageDialogBeanWX);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reports the chosen index to the host under onMethod; the host activity must implement
        // Callback, or the cast throws a ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putInt("onMethod", method);
        ((Callback) getActivity()).onCall(this, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under method, a different key from the onMethod sent to the host.
        outState.putInt("method", method);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); // 通过这行代码，四个角变成弧形

        }

        View view = inflater.inflate(R.layout.dialog_fragment_choose_payment_method_my_package, container, false);
        rv_package_dialog = view.findViewById(R.id.rv_package_dialog);
        if (choosePaymentMethodMypackageSelectBeans == null) {
            // Without saved state the current field is used, which is 0 unless set earlier.
            initialSelectData(savedInstanceState != null ? savedInstanceState.getInt("method", method) : method);
        }
        initData();
        return view;
    }

    private void payMethod(int method) {
        this.method = method;
    }

    /**
     * Call before the view is built so this index drives the first selection; a later call
     * replaces the flag list without reaching the adapter.
     */
    public void returnMethod(int method) {
        initialSelectData(method);
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    protected void releaseOnDestroyView() {

    }
}
