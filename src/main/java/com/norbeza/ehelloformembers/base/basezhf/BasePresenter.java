/*
 * Base for presenters that hold their view only weakly, so a destroyed view can be collected;
 * getView returns null after collection or after DetachView.
 */
package com.norbeza.ehelloformembers.base.basezhf;

import java.lang.ref.WeakReference;

/**
 * 使用BasePresenter传入BaseView可以防止内存泄露
 * @param <V> view状态
 */
public abstract class BasePresenter<V extends IBaseView> {
    private WeakReference<V> vWeakReference;

    public BasePresenter(V view){
        vWeakReference=new WeakReference<>(view);
        // Runs before subclass field initialisers, so initModel must not rely on them.
        initModel();
    }

    protected abstract void initModel();

    public V getView(){
        return vWeakReference!=null?vWeakReference.get():null;
    }

    public void DetachView(){
        if(vWeakReference!=null){
            vWeakReference.clear();
            vWeakReference=null;
        }
    }
}
