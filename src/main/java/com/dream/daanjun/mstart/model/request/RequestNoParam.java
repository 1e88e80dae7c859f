/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.dream.daanjun.mstart.model.request;

public class RequestNoParam {}
