package com.ss.union.game.sdk.core.router.base.in;

/**
 * 实现该接口的目标类可以支持添加目标对象（attach）和移除（detach）
 */
public interface Attachable<T> {

    /**
     * attach 一个对象
     */
    void attach(T target);

    /**
     * 移除一个对象
     */
    void detach(T target);
}
