package com.teldetix.aclib.exceptions;

import com.teldetix.aclib.constant.SDKStatusEnum;

/**
 * Common exception of the SDK, thrown when an operation fails.
 */
public class ACException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Error code of the exception
     */
    protected int errorCode = -1;

    /**
     * detail message
     */
    protected String desc = "";

    /**
     * Initialize the exception with the default error code and an empty message
     */
    public ACException() {
    }

    /**
     * Get the detail message
     * @return                  detail message
     */
    public String getDescription() {
        // Stays empty when only the String constructors ran; those set just the Throwable message.
        return this.desc;
    }

    /**
     * Get the error code
     * @return                  error code
     */
    public int getErrorCode() {
        // Still -1 unless a code was passed in or set later.
        return this.errorCode;
    }

    /**
     * set error code of the exception
     * @param  error          error code
     */
    public void setErrorCode(int error) {
        this.errorCode = error;
    }

    /**
     * Initialize exception with error code and detail message
     *
     * @param  error         error code
     * @param  desc          detail message
     */
    public ACException(int error, String desc) {
        super(desc);
        this.errorCode = error;
        this.desc = desc;
    }

    /**
     * Initialize the exception with error code
     * The detail message will be set to the description of the given error code
     * @param  errCode      error code
     */
    public ACException(SDKStatusEnum.ErrorCode errCode) {
        super(errCode.getMessage());
        this.errorCode = errCode.getValue();
        this.desc = errCode.getMessage();
    }

    /**
     * Initialize the exception with detail message
     * The error code keeps its default value
     * @param  desc          detail message
     */
    public ACException(String desc) {
        // desc keeps its empty default, so getDescription returns "" while getMessage returns this
        // text.
        super(desc);
    }

    /**
     * Initialize the exception with detail message and throwable
     * The error code keeps its default value
     * @param  desc          detail message
     * @param  throwable     causing throwable
     */
    public ACException(String desc, Throwable throwable) {
        super(desc);
        // No cause is set by super(desc), so this first initCause call succeeds; a later initCause
        // on this exception throws IllegalStateException.
        super.initCause(throwable);
    }

}
