// Stand-in for kotlinx.android.synthetic.main.item_order_info_service_text.view (the retired kotlin-android-extensions plugin):
// one View extension property per view id of layout item_order_info_service_text that the item class uses.
package kotlinx.android.synthetic.main.item_order_info_service_text.view

import android.view.View
import android.widget.TextView
import ru.sytania.courier.R

val View.textTitle: TextView get() = findViewById(R.id.textTitle)
