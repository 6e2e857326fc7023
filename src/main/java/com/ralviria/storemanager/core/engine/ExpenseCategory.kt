package com.ralviria.storemanager.core.engine

/** تصنيفات شائعة للمصاريف. */
enum class ExpenseCategory { RENT, ELECTRICITY, WATER, SALARIES, TRANSPORT, MAINTENANCE, DAILY, OTHER }
