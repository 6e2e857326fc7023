package com.ralviria.storemanager.di

import javax.inject.Qualifier

/** نطاق عمل عام للتطبيق (يعيش طوال عمر التطبيق — لا يتسرب ولا يُلغى مع الشاشات). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationScope
