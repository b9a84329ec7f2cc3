/*
 * Declares an empty abstract class with no fields or methods.
 */
package org.mp.base.fragment;

public abstract class FragmentBase {
}
