/*
 * Shows the splash layout for two seconds, then opens LoginActivity when AppPreferences holds no
 * user id, or HomeActivity when it does, and finishes itself.
 */
package com.solmeria.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.solmeria.R
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The check runs after 2000 ms, so it sees whatever userId is stored at that moment; the
        // finish() that follows keeps the splash off the back stack.
        Handler().postDelayed({
            if (TextUtils.isEmpty(AppPreferences.userId)) {
                val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
            finish()
        }, 2000)
    }
}
