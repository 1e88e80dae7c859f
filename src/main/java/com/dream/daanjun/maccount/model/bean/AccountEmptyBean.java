/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.dream.daanjun.maccount.model.bean;

public class AccountEmptyBean {
}
