/*
 * A checked exception carrying an error code, an error message and the underlying throwable. It is
 * created either through the public three-argument constructor or through Builder, which starts
 * from the cause and chains errorCode and errorMsg before build. The values live only in these
 * fields and are not passed to Exception's constructor, so callers read them through the getters.
 */
package com.welrirel.fitopia.errors;

/**
 * 自定义的参数错误类
 */
public final class DXGParamsException extends Exception {

    /** 异常的错误码 **/
    private int dxgErrorCode;
    /** 异常错误信息 **/
    private String dxgErrorMsg;
    /** 异常内部的真正抛出的异常栈 **/
    private Throwable srcThrawable;


    public DXGParamsException(int dxgErrorCode, String dxgErrorMsg, Throwable throwable) {
        this.dxgErrorCode = dxgErrorCode;
        this.dxgErrorMsg = dxgErrorMsg;
        this.srcThrawable = throwable;
    }

    private DXGParamsException() {
    }

    private DXGParamsException(Builder b) {
        this.dxgErrorCode = b.dxgErrorCode;
        this.dxgErrorMsg = b.dxgErrorMsg;
        this.srcThrawable = b.srcThrawable;
    }

    public static class Builder {

        /**
         * Defaults used when a setter isn't called: code -1 and no message.
         */
        private int dxgErrorCode = -1;
        private String dxgErrorMsg = null;
        private Throwable srcThrawable = null;

        /**
         * @param srcThrawable 异常内部的真正抛出的异常栈
         */
        public Builder(Throwable srcThrawable) {
            this.srcThrawable = srcThrawable;
        }

        /**
         * 为异常设定一个错误码
         */
        public Builder errorCode(int code) {
            dxgErrorCode = code;
            return this;
        }

        /**
         * 为异常设定一个错误信息
         */
        public Builder errorMsg(String errorString) {
            dxgErrorMsg = errorString;
            return this;
        }

        /**
         * 获取一个异常对象
         */
        public DXGParamsException build() {
            // Copies the builder's current values, so one builder can produce several exceptions.
            return new DXGParamsException(this);
        }
    }


    public int getDxgErrorCode() {
        return dxgErrorCode;
    }


    public String getDxgErrorMsg() {
        return dxgErrorMsg;
    }


    public Throwable getSrcThrawable() {
        return srcThrawable;
    }


}
