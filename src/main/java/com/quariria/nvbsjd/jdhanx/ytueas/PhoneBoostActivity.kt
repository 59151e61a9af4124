package com.quariria.nvbsjd.jdhanx.ytueas

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Leads to the optimize result page with its from_statu code (2: phone boost) and closes. */
open class PhoneBoostActivity(private val fromStatu: Int = 2) : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, OptimizeResultActivity::class.java).putExtra("from_statu", fromStatu))
        finish()
    }
}
