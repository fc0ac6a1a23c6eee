/*
 * Drives the personal center screen: it builds the module list, supplies the user name, the styled
 * class text and the camera dialog, and turns UI actions into params objects for the model.
 * Changing the avatar takes three steps: takeSuccess stores the compressed path and uploads it.
 * The upload's success sends a type-0 modify request with the uploaded path. The modify success
 * reloads the weakly held ImageView and sends a local broadcast. For the account, requestAccount
 * asks the model for it, and the listener adds up remaining hours for the view. The view is always
 * reached through mViewRef.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.main;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.basezhf.SPUtils;
import com.norbeza.ehelloformembers.data.bean.localBean.UploadFileParamsInfo;
import com.norbeza.ehelloformembers.data.bean.netBean.AccountBean;
import com.norbeza.ehelloformembers.data.bean.netBean.CardBean;
import com.norbeza.ehelloformembers.data.bean.netBean.UploadBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;
import com.norbeza.ehelloformembers.feature.modifymemberdata.headportrait.HeadPortraitUtils;
import com.norbeza.ehelloformembers.ui.adapter.SpaceItemDecoration;
import com.norbeza.ehelloformembers.ui.bottomsheetdialogfragment.CameraBSDialogFragment;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.TResult;

class PersonalCenterPresenter extends PersonalCenterContract.Presenter<PersonalCenterContract.View, PersonalCenterContract.Model> {

    /**
     * Set by getCameraBSDialogFragment; the photo callback and the modify-success callback both
     * dereference it, so the dialog must be created through that method first.
     */
    private WeakReference<ImageView> ivHeadPortraitRef;
    /**
     * A non-empty value marks that this presenter started an avatar change, which is the only case
     * in which onModifyMemberDataSuccess refreshes the image and broadcasts.
     */
    private String mFilePath;//存储头像压缩图的路径

    @Override
    public PersonalCenterContract.Model initModel() {
        return new PersonalCenterModel(new PersonalCenterContract.Listener() {
            @Override
            public void onGetAccountSuccess(AccountBean accountBean) {
                if (accountBean == null) {
                    showToast(R.string.error_get_account);
                    return;
                }
                // Example: cards with 3 and 5 remaining hours plus 2 available courses give the
                // view 10; with no cards only the available courses are shown.
                int remainingClassHour = 0;
                if (accountBean.getCards() != null && accountBean.getCards().size() > 0) {
                    for (CardBean cardBean : accountBean.getCards()) {
                        remainingClassHour += cardBean.getRemainClassHour();
                    }
                }
                if (mViewRef != null && mViewRef.get() != null) {
                    mViewRef.get().setRemainingClassHours(remainingClassHour + accountBean.getAvailableCourses());
                }
            }

            @Override
            public void onGetUploadFileSuccess(UploadBean uploadBean) {
                if (uploadBean == null || TextUtils.isEmpty(uploadBean.getUrl())) {
                    showToast(R.string.error_upload_head_portrait);
                    return;
                }
                //把上传路径存入网络请求参数中，服务器更新后再回调过来执行修改头像操作
                ToastUtils.showToast(R.string.Waiting_review);
                // Tells the user the avatar awaits review, then submits the upload's path, not the
                // URL checked above, as the avatar in a type-0 modify request with the current
                // token.
                mViewRef.get().onUserReview(8);
                ModifyMemberDataParamsInfo paramsInfo = new ModifyMemberDataParamsInfo();
                paramsInfo.setAvatar(uploadBean.getPath());
                paramsInfo.setToken(getToken());
                paramsInfo.setRequestType(0);
                setParamsInfo(paramsInfo);
            }

            @Override
            public void onModifyMemberDataSuccess() {
                dismissLoadingDialog();
                // Without a stored path the modification came from elsewhere, so only the loading
                // dialog is dismissed.
                if (TextUtils.isEmpty(mFilePath)) return;
                HeadPortraitUtils.showHeadPortrait(mViewRef.get().getCurrentContext(), ivHeadPortraitRef.get());
                //发送本地广播通知头像已更改
                Intent intent = new Intent("com.norbeza.ehelloformembers.headPortrait");
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getAppContext());
                localBroadcastManager.sendBroadcast(intent);
            }

            @Override
            public void onFailure(String reason) {
                showToastAndDismissLoadingDialog(reason);
            }

            @Override
            public void onFailure(int reasonId) {
                showToastAndDismissLoadingDialog(reasonId);
            }
        });
    }

    @Override
    public void release() {
        ivHeadPortraitRef = null;
        mFilePath = null;
    }

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {
        // The params go unchanged to the model, whose getRequest chooses the call by request type.
        mModel.setParamsInfo(paramsInfo);
    }

    @Override
    protected void disconnectNet() {
        dismissLoadingDialog();
    }

    @Override
    void initModuleList(RecyclerView rvPersonalCenterModules) {
        // The list is left unset when the RecyclerView, the view or its context is gone.
        if (rvPersonalCenterModules == null || checkViewRefIsNull() || mViewRef.get().getCurrentContext() == null)
            return;
        rvPersonalCenterModules.setLayoutManager(new LinearLayoutManager(mViewRef.get().getCurrentContext()));
        Resources resources = mViewRef.get().getCurrentContext().getResources();
        if (resources == null) {
            return;
        }
        // Example for the third argument: on a 1080 px wide screen at density 3 it is 90 + 129.6 =
        // 219.6, cast down to 219 px.
        rvPersonalCenterModules.addItemDecoration(
                new SpaceItemDecoration((int) ScreenUtils.getPxFromDp(resources, 1),
                        Color.parseColor("#f2f2f2"),
                        (int) (ScreenUtils.getPxFromDp(resources, 30) + resources.getDisplayMetrics().widthPixels * 0.12f),
                        4, Color.parseColor("#f8f8f8"), (int) ScreenUtils.getPxFromDp(resources, 10)));
        PersonalCenterAdapter adapter = new PersonalCenterAdapter(getModuleList(resources));
        // A click on the advertisement child opens the advertisement page; any other child opens
        // the module page for that adapter position.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (checkViewRefIsNull()) return;
            if (view.getId() == R.id.iv_personal_center_head_item_advertisement) {
                mViewRef.get().startAdvertisementPage();
            } else {
                mViewRef.get().startModulePage(position);
            }
        });
        rvPersonalCenterModules.setAdapter(adapter);
    }

    @Override
    String getUserName() {
        // A logged-out user gets the nickname review flag reset to false in the "ehl" preferences
        // and the login/register label; a logged-in user without a nickname gets a placeholder.
        if (!UserManager.INSTANCE.checkIsLoggedUser()) {
            SPUtils.putBoolean(MyApplication.getAppContext(), "ehl", "is_nick_name_review", false);
            return "登录/注册";
        }
        String nickName = UserManager.INSTANCE.getCurrentUser().getNickname();
        return TextUtils.isEmpty(nickName) ? "暂未设置昵称" : nickName;
    }

    @Override
    CameraBSDialogFragment getCameraBSDialogFragment(ImageView ivHeadPortrait) {
        // Held weakly so a pending photo callback does not keep the view alive.
        ivHeadPortraitRef = new WeakReference<>(ivHeadPortrait);
        // Example: user id "42" gives "42_head_portrait.png"; without a logged-in user the name is
        // just "_head_portrait.png".
        return CameraBSDialogFragment.newInstance((UserManager.INSTANCE.checkIsLoggedUser() ? UserManager.INSTANCE.getCurrentUser().getId() : "") + "_head_portrait.png",
                true, new TakePhoto.TakeResultListener() {
                    @Override
                    public void takeSuccess(TResult result) {
                        // Aborts when compression gave no path or the ImageView has been
                        // collected, since both are needed later.
                        if (TextUtils.isEmpty(result.getImage().getCompressPath()) || ivHeadPortraitRef.get() == null) {
                            showToast(R.string.error_take_photo);
                            return;
                        }
                        mFilePath = result.getImage().getCompressPath();
                        // The loading dialog stays up through the upload and the modify request
                        // until a success or failure callback dismisses it.
                        showLoadingDialog(null, false);
                        //上传图片
                        setUploadHeadPortraitParams(mFilePath);
                    }

                    @Override
                    public void takeFail(TResult result, String msg) {
                        showToast(R.string.error_take_photo);
                        LogManagerProvider.d(PersonalCenterPresenter.class.getSimpleName(), msg);
                    }

                    @Override
                    public void takeCancel() {
                    }
                });
    }

    @Override
    void requestAccount() {
        // Tourists send no request, so the remaining hours shown are left unchanged.
        if (UserManager.INSTANCE.checkIsTourist()) return;
        ModifyMemberDataParamsInfo paramsInfo = new ModifyMemberDataParamsInfo();
        paramsInfo.setToken(getToken());
        paramsInfo.setRequestType(PersonalCenterModel.REQUEST_GET_ACCOUNT);
        setParamsInfo(paramsInfo);
    }

    @Override
    SpannableString getClassSpannableString(String className, String classHours) {
        if (mViewRef == null || mViewRef.get() == null || mViewRef.get().getCurrentContext() == null ||
                mViewRef.get().getCurrentContext().getResources() == null) {
            // Without a usable context the text is returned plain, with no styles.
            return new SpannableString(className + classHours);
        }
        SpannableString classSpannableString = new SpannableString(className + classHours);
        TextAppearanceSpan typefaceSpan = new TextAppearanceSpan(mViewRef.get().getCurrentContext(), R.style.AppCompatTextView_Remaining_Class_Name);
        TextAppearanceSpan typefaceSpan2 = new TextAppearanceSpan(mViewRef.get().getCurrentContext(), R.style.AppCompatTextView_Remaining_Class_Number);
        // Example: className "Math" and classHours "12" give the name style on 0–4 and the number
        // style on 4–6.
        classSpannableString.setSpan(typefaceSpan, 0, className.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        classSpannableString.setSpan(typefaceSpan2, className.length(), classSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return classSpannableString;
    }

    /**
     * 获取模块列表
     *
     * @param resources 传递资源类对象，方便获取String数组
     * @return 返回模块列表项数组
     */
    private List<PersonalCenterAdapter.PersonalCenterAdapterItem> getModuleList(Resources resources) {
        List<PersonalCenterAdapter.PersonalCenterAdapterItem> list = new ArrayList<>();
        int[] resourceIds = getDrawableIds(resources);
        String[] moduleNames = resources.getStringArray(R.array.personal_center_module_names);
        // The icon array sets the item count; the names array needs at least as many entries or
        // indexing it fails.
        for (int i = 0, len = resourceIds.length; i < len; i++) {
            list.add(new PersonalCenterAdapter.PersonalCenterAdapterItem(1,
                    resourceIds[i], moduleNames[i]));
        }
        return list;
    }

    /**
     * 获取图标drawable资源的id值
     */
    private int[] getDrawableIds(Resources resources) {
        TypedArray ta = resources.obtainTypedArray(R.array.personal_center_module_icons);
        final int len = ta.length();
        final int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            // An entry that is not a resource reference gives 0.
            resIds[i] = ta.getResourceId(i, 0);
        }
        // The TypedArray is recycled only after all ids are copied into the plain int array.
        ta.recycle();
        return resIds;
    }

    /**
     * 设置上传头像参数
     *
     * @param filePath 要上传的文件的路径
     */
    private void setUploadHeadPortraitParams(String filePath) {
        UploadFileParamsInfo paramsInfo = new UploadFileParamsInfo();
        paramsInfo.setFiles(filePath);
        // The "avatar" bucket and the upload type make the model send this file through
        // startUploadFile.
        paramsInfo.setBucket("avatar");
        paramsInfo.setRequestType(PersonalCenterModel.REQUEST_UPLOAD_HEAD_PORTRAIT);
        setParamsInfo(paramsInfo);
    }
}
