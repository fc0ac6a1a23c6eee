/*
 * Groups the timetable page's MVP types: an abstract Presenter on BaseNetPresenter tied to a View
 * and a Model, a View on IBaseNetView, a Model on BaseTokenNetModelImpl built around a Listener,
 * and the Listener itself. None of them add members; they only fix the generic links between the
 * layers.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.container;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

/**
 * <p>描述：课表页面的契约接口类，主要用于管理V、P、M层的接口</p>
 * 1.需要与V、P、M相应的类实现对应的接口<br>
 * 2.现将所有的接口聚合于此，方便管理和开发<br>
 */
interface TimetableContainerContract {

    /**
     * Presenter层需要处理的行为
     */
    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

    }

    /**
     * View层需要处理的显示数据
     */
    interface View<P extends Presenter> extends IBaseNetView<P> {

    }

    /**
     * Model层的接口定义，主要用来定义数据相关操作
     */
    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        /**
         * The constructor is package-private, so only classes in this package can subclass Model.
         * The listener is passed straight to BaseTokenNetModelImpl.
         */
        Model(I listener) {
            super(listener);
        }

    }

    /**
     * 监听器接口
     */
    interface Listener extends IBaseListener {

    }


}
