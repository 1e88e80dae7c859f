package com.dream.daanjun.manswer.model.bean

/** The text recognition service's reply: the blocks of text found in the picture, in reading order. */
class OcrBean(val result: Result) {
    class Result(val words_block_list: List<WordsBlock>?)

    class WordsBlock(val words: String)
}
