/*
 * Empty abstract base type declaring no fields or methods.
 */
package com.teldetix.aclib.bean;

public abstract class AbstractBean {

}
