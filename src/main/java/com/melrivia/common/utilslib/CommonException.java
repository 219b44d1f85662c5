/*
 * Checked exception that carries only a message string to its caller.
 */
package com.melrivia.common.utilslib;

/**
 * 自定义异常
 */
public class CommonException extends Exception {
  	public CommonException(String msg) {
  		super(msg);
    }
}
