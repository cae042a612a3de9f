package app.di.modules;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Request builder made by CustomRequestManager.as(). The base builder's chain methods return this
 * instance (or a clone of it, which keeps the class), so CustomRequestManager's casts hold.
 */
public class CustomRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    public CustomRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                                @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        // Adds no state and overrides nothing. Requests behave exactly like RequestBuilder's; only
        // the type differs, which keeps CustomRequestManager's casts valid.
        super(glide, requestManager, transcodeClass, context);
    }
}
