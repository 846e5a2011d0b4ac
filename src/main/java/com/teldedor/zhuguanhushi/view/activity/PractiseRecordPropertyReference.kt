/*
 * A mutable bound property reference that reads and writes practiseRecord on the one
 * AnswerQuestionActivity passed at construction. It also reports the property's name, its JVM
 * getter signature and its owning class, for use by reflection.
 */
package com.teldedor.zhuguanhushi.view.activity

import com.teldedor.zhuguanhushi.database.business.room.entity.MKQuestion

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound property reference to [AnswerQuestionActivity.practiseRecord].
 */
internal class PractiseRecordPropertyReference(
    receiver: AnswerQuestionActivity
) :
    MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (this.receiver as AnswerQuestionActivity).practiseRecord
    }

    /**
     * The value is cast to MKQuestion, so passing null or another type fails with an exception
     * instead of setting the property.
     */
    override fun set(value: Any?) {
        (this.receiver as AnswerQuestionActivity).practiseRecord = value as MKQuestion
    }

    override val name: String
        get() = "practiseRecord"

    /**
     * This string must match the getter's JVM name and return descriptor, or reflection will not
     * resolve the property.
     */
    override fun getSignature(): String {
        return "getPractiseRecord()Lcom/teldedor/zhuguanhushi/database/business/room/entity/MKQuestion;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AnswerQuestionActivity::class.java)
    }
}
