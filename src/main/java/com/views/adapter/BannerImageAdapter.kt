package com.views.adapter

import com.bumptech.glide.Glide
import com.youth.banner.holder.BannerImageHolder

/**
 * Banner pages of mipmap ids, loaded through Glide.
 */
class BannerImageAdapter(images: List<Int>) : com.youth.banner.adapter.BannerImageAdapter<Int>(images) {

    override fun onBindView(holder: BannerImageHolder, data: Int, position: Int, size: Int) {
        Glide.with(holder.itemView).load(data).into(holder.imageView)
    }
}
