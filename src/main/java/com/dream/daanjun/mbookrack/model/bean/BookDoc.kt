/*
 * Immutable value type whose generated equals, hashCode and copy use all seven fields; here
 * uploadUserId is a Long.
 */
package com.dream.daanjun.mbookrack.model.bean

data class BookDoc(val catalog: Boolean,

                   val collection: Boolean,

                   val letterOfThanks: Int,

                   val remark: String,

                   val uploadUserId: Long,

                   val userDocId: Int,

                   val userName: String
                   )
