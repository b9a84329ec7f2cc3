/*
 * Mutable holder of an int named left and two flags, hasPackage and offline, all set together by
 * the constructor and changeable afterwards through setters.
 */
package com.teldetix.aclib.bean;

public class ReceivedProfile {

	public ReceivedProfile(int left, boolean hasPackage, boolean offline) {
		this.left = left;
		this.hasPackage = hasPackage;
		this.offline = offline;
	}

	public boolean isOffline() {
		return offline;
	}

	public boolean isHasPackage() {
		return hasPackage;
	}

	public int getLeft() {
		return left;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public void setHasPackage(boolean hasPackage) {
		this.hasPackage = hasPackage;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	private boolean offline;

	private boolean hasPackage;

	private int left;

}
