/*
 * Glide calls build for each RequestManager it creates, and this returns a CustomRequestManager on
 * the same Glide instance, lifecycle, tree node and context. Requests begun through Glide.with
 * therefore go through that subclass, whose as() yields CustomRequestBuilder.
 */
package app.di.modules;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Makes every RequestManager Glide hands out (Glide.with(...)) a CustomRequestManager. Glide takes it
 * from com.bumptech.glide.GeneratedAppGlideModuleImpl.
 */
public class CustomRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    @NonNull
    @Override
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
        return new CustomRequestManager(glide, lifecycle, requestManagerTreeNode, context);
    }
}
