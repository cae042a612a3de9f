package com.ttgfhh.ausjz

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.FeedbackRepository
import com.remote.api.ApiResult
import com.remote.api.FeedbackRequest
import kotlinx.coroutines.launch

/**
 * Submits feedback; [result] gets the text to show: the service's answer, or the error text.
 */
class FeedbackViewModel(private val repository: FeedbackRepository) : ViewModel() {

    val result = MutableLiveData<String>()

    fun submit(request: FeedbackRequest) {
        viewModelScope.launch {
            when (val answer = repository.feedback(request)) {
                is ApiResult.Success -> result.postValue(answer.data)
                is ApiResult.Error -> result.postValue("服务异常，请稍后重试")
            }
        }
    }
}
