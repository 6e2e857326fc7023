package com.ralviria.storemanager.core.money

/** مجموع Money لقائمة. */
fun Iterable<Money>.sumOfMoney(): Money = Money.sum(this)
