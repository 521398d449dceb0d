// Stand-in for kotlinx.android.synthetic.main.item_order_info_tutorial.view (the retired kotlin-android-extensions plugin):
// one View extension property per view id of layout item_order_info_tutorial that the item class uses.
package kotlinx.android.synthetic.main.item_order_info_tutorial.view

import android.view.View
import android.widget.TextView
import ru.sytania.courier.R

val View.tutorialTitle: TextView get() = findViewById(R.id.tutorialTitle)
