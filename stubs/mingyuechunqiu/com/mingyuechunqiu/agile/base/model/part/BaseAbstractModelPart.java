package com.mingyuechunqiu.agile.base.model.part;

/**
 * Stand-in for the Agile framework's BaseAbstractModelPart (not served here): a piece of work a
 * model delegates to; the model destroys it when it is released.
 */
public abstract class BaseAbstractModelPart {

    public abstract void destroy();
}
