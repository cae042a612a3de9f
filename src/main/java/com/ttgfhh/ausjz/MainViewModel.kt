package com.ttgfhh.ausjz

import androidx.lifecycle.ViewModel
import app.repository.MainRepository

class MainViewModel(private val repository: MainRepository) : ViewModel()
