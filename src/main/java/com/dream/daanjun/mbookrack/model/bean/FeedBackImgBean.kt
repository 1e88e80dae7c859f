package com.dream.daanjun.mbookrack.model.bean

/**
 * A picture slot of a feedback form: img is the picked picture's URI, empty for the add-a-picture slot.
 */
data class FeedBackImgBean(val img: String)
