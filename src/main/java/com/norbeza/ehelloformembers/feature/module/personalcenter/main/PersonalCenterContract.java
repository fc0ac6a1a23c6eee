/*
 * Declares the package-private MVP contract for the personal center page. The View is what
 * PersonalCenterFragment implements: opening module pages, the advertisement entrance, review tags
 * and remaining hours. The Presenter supplies the module list, the account request, the camera
 * sheet, the user name and styled class text. The Model extends the member-data model and requests
 * the account with a parameter map. The Listener receives the account result along with the
 * member-data and upload callbacks.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.main;

import android.text.SpannableString;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.base.framework.IGetModifyMemberDataListener;
import com.norbeza.ehelloformembers.base.framework.IGetUploadFileListener;
import com.norbeza.ehelloformembers.base.model.BaseModifyMemberDataModel;
import com.norbeza.ehelloformembers.data.bean.netBean.AccountBean;
import com.norbeza.ehelloformembers.ui.bottomsheetdialogfragment.CameraBSDialogFragment;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.Map;

interface PersonalCenterContract {

    interface Listener extends IGetModifyMemberDataListener, IGetUploadFileListener {

        /**
         * Called with a non-null account bean once the account request succeeds.
         */
        void onGetAccountSuccess(@NonNull AccountBean account);
    }

    interface View<P extends Presenter> extends IBaseNetView<P> {

        /**
         * type is one of the page codes handled in the fragment's startModulePage switch.
         */
        void startModulePage(int type);

        void startAdvertisementPage();

        /**
         * review is a status flag that the fragment compares against its immediately and
         * no_immediately constants.
         */
        void onUserReview(int review);

        void setRemainingClassHours(int hours);
    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        abstract void initModuleList(@NonNull RecyclerView rvPersonalCenterModules);

        abstract void requestAccount();

        /**
         * Returns the camera bottom sheet bound to the given head-portrait view; the fragment
         * shows it on click.
         */
        abstract CameraBSDialogFragment getCameraBSDialogFragment(@NonNull ImageView imageView);

        @NonNull
        abstract String getUserName();

        @NonNull
        abstract SpannableString getClassSpannableString(@NonNull String clazz, @NonNull String time);
    }

    abstract class Model<I extends Listener> extends BaseModifyMemberDataModel<I> {

        Model(I listener) {
            super(listener);
        }

        /**
         * map holds the request parameters for the account call.
         */
        abstract void requestAccount(Map<String, String> map);
    }
}
