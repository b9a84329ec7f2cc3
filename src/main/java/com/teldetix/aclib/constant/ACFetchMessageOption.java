/*
 * Declares a class with no fields or methods, so instances carry no state.
 */
package com.teldetix.aclib.constant;

public class ACFetchMessageOption {
}
