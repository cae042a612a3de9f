package com.ttgfhh.ausjz

import androidx.lifecycle.ViewModel
import app.repository.SplashRepository

class SplashViewModel(private val repository: SplashRepository) : ViewModel()
