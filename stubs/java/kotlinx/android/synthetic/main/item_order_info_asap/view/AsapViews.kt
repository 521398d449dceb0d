// Stand-in for kotlinx.android.synthetic.main.item_order_info_asap.view (the retired kotlin-android-extensions plugin):
// one View extension property per view id of layout item_order_info_asap that the item class uses.
package kotlinx.android.synthetic.main.item_order_info_asap.view

import android.view.View
import android.widget.TextView
import ru.sytania.courier.R

val View.asapTitle: TextView get() = findViewById(R.id.asapTitle)
