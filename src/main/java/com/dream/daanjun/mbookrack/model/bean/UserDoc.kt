/*
 * Same seven fields and generated equals, hashCode and copy as BookDoc, except uploadUserId is an
 * Int here.
 */
package com.dream.daanjun.mbookrack.model.bean

data class UserDoc(val catalog: Boolean,

                   val collection: Boolean,

                   val letterOfThanks: Int,

                   val remark: String,

                   val uploadUserId: Int,

                   val userDocId: Int,

                   val userName: String
                   )
