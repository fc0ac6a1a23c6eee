package com.mingyuechunqiu.agile.base.model.part.dao;

import com.mingyuechunqiu.agile.base.framework.IBaseListener;

/**
 * Stand-in for the Agile framework's IBaseDao (not served here): a data access object a model
 * owns; the model releases it when the model is released.
 */
public interface IBaseDao {

    void release();

    /**
     * How a DAO hands its results back to the model that owns it.
     */
    interface ModelDaoCallback<I extends IBaseListener> {

        /**
         * Runs the operation on the model's listener; dropped once the model is released.
         */
        void onExecuteResult(ResultOperation<I> operation);

        interface ResultOperation<I> {

            void operate(I listener);
        }
    }
}
