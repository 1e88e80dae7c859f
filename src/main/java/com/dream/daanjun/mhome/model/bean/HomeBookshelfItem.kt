package com.dream.daanjun.mhome.model.bean

/**
 * A book or paper of a book list. target and value say what a tap opens (AppConfig's
 * bookDetailRoute with "...id=bookId", or h5Route with a page address); bookType 0 is a book,
 * 1 a paper. isRecord marks an entry of the local "recently opened" list, id is the book's id.
 */
data class HomeBookshelfItem(
    val name: String,
    val imageUrl: String,
    val author: String,
    val publisher: String,
    val bookType: Int,
    val target: String,
    val value: String,
    val isRecord: Boolean,
    val id: String,
    val isSelected: Boolean
)
