package com.norbeza.ehelloformembers.base.basezhf;

/**
 * View层的基础接口，本身不定义任何方法
 */
public interface IBaseView {

}
