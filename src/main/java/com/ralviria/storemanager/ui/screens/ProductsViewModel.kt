/*
 * Exposes the DAO's product list as a StateFlow and handles saving and archiving products,
 * reporting results through one nullable message flow. save checks the name before launching, then
 * builds or updates an entity in viewModelScope and persists it. The UI shows message and then
 * calls clearMessage.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.data.local.ProductDao
import com.ralviria.storemanager.data.local.ProductEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** إدارة بطاقات الأصناف. */
@HiltViewModel
class ProductsViewModel @Inject constructor(
    private val productDao: ProductDao,
) : ViewModel() {

    /**
     * Collects the DAO flow only while observed, and keeps it for 5 seconds after the last
     * subscriber leaves. Starts as an empty list.
     */
    val products: StateFlow<List<ProductEntity>> =
        productDao.observeAll().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun save(
        existing: ProductEntity?,
        name: String,
        barcode: String,
        unit: String,
        purchasePrice: String,
        salePrice: String,
        minStock: String,
    ) {
        // A blank name only sets the message and never reaches the DAO.
        if (name.isBlank()) { _message.value = "اسم المنتج مطلوب"; return }
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            // A new product gets an id with the "prd" prefix, while an existing one keeps its id.
            // Blank prices become "0" before normalization through Money.
            val entity = (existing ?: ProductEntity(id = Ids.newId("prd"), name = name, updatedAt = now))
                .copy(
                    name = name.trim(),
                    barcode = barcode.trim(),
                    unit = unit.ifBlank { "قطعة" },
                    purchasePrice = Money.of(purchasePrice.ifBlank { "0" }).toPlainString(),
                    salePrice = Money.of(salePrice.ifBlank { "0" }).toPlainString(),
                    minStock = minStock.ifBlank { "0" },
                    updatedAt = now,
                )
            productDao.save(entity)
            _message.value = "تم حفظ «${name.trim()}»"
        }
    }

    fun deactivate(product: ProductEntity) {
        viewModelScope.launch {
            productDao.deactivate(product.id)
            _message.value = "تم أرشفة «${product.name}»"
        }
    }

    fun clearMessage() { _message.value = null }
}
