package org.lanvizo.mpnet;

/**
 * 回调函数抽象类
 * 提供各个子类结构参照
 */
abstract public class GeneralCallback<T> implements NetCallback {

}
