package com.dream.daanjun.mhome.model.bean

/**
 * An entry of the home page's zone row: img is the drawable shown for it.
 */
data class ZoneBean(val img: Int)
