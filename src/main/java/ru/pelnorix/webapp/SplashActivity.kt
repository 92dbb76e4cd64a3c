/*
 * Shows a splash screen with an animated logo, then hands off to MainActivity. The logo's scale
 * and rise animations play together for 1050 ms, and the handoff is posted at 1100 ms, just after
 * they end.
 */
package ru.pelnorix.webapp

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val logo = findViewById<ImageView>(R.id.splashLogo)
        playSplashAnimation(logo)
    }

    private fun playSplashAnimation(logo: ImageView) {
        val scaleX = ObjectAnimator.ofFloat(logo, View.SCALE_X, 0.82f, 1.14f)
        val scaleY = ObjectAnimator.ofFloat(logo, View.SCALE_Y, 0.82f, 1.14f)
        // The logo grows from 82% to 114% of its size while moving from 42 px below its place to
        // 16 px above it.
        val translateY = ObjectAnimator.ofFloat(logo, View.TRANSLATION_Y, 42f, -16f)

        AnimatorSet().apply {
            duration = 1050L
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(scaleX, scaleY, translateY)
            start()
        }

        // The launching intent's action, data and extras are copied onto the new intent. finish()
        // then removes the splash from the back stack.
        logo.postDelayed({
            val nextIntent = Intent(this, MainActivity::class.java).apply {
                action = intent?.action
                data = intent?.data
                putExtras(intent ?: Intent())
            }
            startActivity(nextIntent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }, 1100L)
    }
}
