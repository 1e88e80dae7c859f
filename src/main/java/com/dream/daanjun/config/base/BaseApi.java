package com.dream.daanjun.config.base;

/**
 * Common base of the static API facades (ApiRequests, HomeApi, ClassroomApi, BookRequestHelper).
 */
public class BaseApi {
}
