package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/** First run: the shop, its first branch and its owner, who is signed in on submit. */
@Composable
fun OnboardingScreen(onDone: () -> Unit, model: OnboardingViewModel = hiltViewModel()) {
    var shopName by remember { mutableStateOf("") }
    var activity by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var branch by remember { mutableStateOf("") }
    var owner by remember { mutableStateOf("") }
    var pin by remember { mutableStateOf("") }
    var taxEnabled by remember { mutableStateOf(false) }
    var taxRate by remember { mutableStateOf("") }

    Scaffold { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 20.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text("أهلًا بيك! جهّز محلك", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(top = 16.dp))
            OutlinedTextField(shopName, { shopName = it }, Modifier.fillMaxWidth(), label = { Text("اسم المحل") }, singleLine = true)
            OutlinedTextField(activity, { activity = it }, Modifier.fillMaxWidth(), label = { Text("نوع النشاط") }, singleLine = true)
            OutlinedTextField(phone, { phone = it }, Modifier.fillMaxWidth(), label = { Text("التليفون") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone))
            OutlinedTextField(branch, { branch = it }, Modifier.fillMaxWidth(), label = { Text("اسم الفرع") }, singleLine = true)
            OutlinedTextField(owner, { owner = it }, Modifier.fillMaxWidth(), label = { Text("اسم صاحب النشاط") }, singleLine = true)
            OutlinedTextField(pin, { if (it.length <= 6) pin = it }, Modifier.fillMaxWidth(), label = { Text("PIN (4-6 أرقام)") },
                singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text("تفعيل الضريبة")
                Switch(checked = taxEnabled, onCheckedChange = { taxEnabled = it })
            }
            if (taxEnabled) {
                OutlinedTextField(taxRate, { taxRate = it }, Modifier.fillMaxWidth(), label = { Text("نسبة الضريبة (%)") },
                    singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
            }
            Button(
                onClick = {
                    model.create(shopName, activity, phone, branch, owner, pin, taxEnabled, if (taxEnabled) taxRate else "0", onDone)
                },
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            ) { Text("ابدأ") }
        }
    }
}
