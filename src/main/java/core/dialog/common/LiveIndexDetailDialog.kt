/*
 * Fills the life-index detail dialog from the tapped card with an icon, a "city · title" heading,
 * the level and the description, plus a close button that dismisses it.
 */
package core.dialog.common

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseDialog
import com.lf.weather.knowcloud.R
import com.model.bean.CardItem
import com.model.bean.moji.MojiForecastBean

/**
 * 生活指数详情：城市名、指数名称、等级与说明
 *
 * @param cityName 详情页标题（城市名）
 * @param card 点中的指数卡片
 * @param dailyForecasts hf 的逐日预报（未用）
 * @param forecasts moji 的逐日预报（未用）
 */
class LiveIndexDetailDialog(
    activity: Activity,
    private val cityName: String,
    private val card: CardItem?,
    dailyForecasts: List<*>?,
    forecasts: List<MojiForecastBean>?
) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_live_index_detail

    override fun initView() {
        // With a null card, the icon keeps the layout's image, the heading ends after the dot, and
        // both text lines are set to null, which shows them empty.
        card?.let { findViewById<ImageView>(R.id.iv_detail_icon).setImageResource(it.iconRes) }
        findViewById<TextView>(R.id.tv_detail_title).text = "$cityName · ${card?.title ?: ""}"
        findViewById<TextView>(R.id.tv_detail_status).text = card?.status
        findViewById<TextView>(R.id.tv_detail_desc).text = card?.desc
        findViewById<TextView>(R.id.tv_detail_close).setOnClickListener { dismiss() }
    }
}
