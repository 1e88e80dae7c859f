package com.dream.daanjun.manswer.model.bean

/** A page of the floating-window guide: the picture it shows. */
class GuideBannerBean(val imageRes: Int)
